/*
 * Binds yesterday's charge-account records to a list in which each row is a SwLin view that
 * switches between screen 0, the main content, and screen 1, which holds edit and delete buttons.
 * getView fills each row and wires its listeners. The shared fields mTouch and showMenuTag track
 * which row has screen 1 open, and mapView lets showMainLayout return every tracked row to screen
 * 0. Tapping a row or its edit button starts EditHandAccountActivity for a result from the hosting
 * ChargeAccountActivity. Delete posts a delete request and, on success, reloads yesterday's
 * records into the same list and refreshes the view.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.EditHandAccountActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ChargeAccountResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdapterYesterdayChargeAccountList extends BaseAdapter {

    private Context context;
    /**
     * One Intent is reused for every edit launch, and each launch overwrites the same class and
     * the same four extras, so no values from an earlier row remain.
     */
    private Intent intent = new Intent();
    /**
     * True while some row is on screen 1. changeScreen sets it; startTouch and canTouch clear it.
     */
    private boolean mTouch = false;
    /**
     * Tag of the row that last switched to screen 1, which startTouch compares with the tag of the
     * row being touched.
     */
    private String showMenuTag;
    /**
     * Maps a list position to the SwLin last bound at that position, so click handlers and
     * showMainLayout can reach rows by position.
     */
    private Map<Integer, SwLin> mapView;
    private OkHttpHelper mHttpHelper;
    /**
     * Held by reference and cleared and refilled in place by getYesterdayChargeAccountData, so the
     * list passed in by the caller changes as well.
     */
    private ArrayList<ChargeAccountResult.Result_data> data;
    /**
     * Sent as both start_time and end_time on reload, so the request covers only that one value.
     */
    private String yesterdayTime;

    public AdapterYesterdayChargeAccountList(Context context, OkHttpHelper httpHelper, ArrayList<ChargeAccountResult.Result_data> data, String yesterdayTime) {
        this.context = context;
        this.mHttpHelper = httpHelper;
        this.data = data;
        this.yesterdayTime = yesterdayTime;

        mapView = new HashMap<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflates the layout and looks up the child views only when no recycled view is given; a
        // recycled view brings its holder back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_charge_account, null);

            holder = new ViewHolder();
            holder.sw_lin = (SwLin) convertView.findViewById(R.id.layout);
            holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
            holder.category_image = (ImageView) convertView.findViewById(R.id.category_image);
            holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);
            holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags and listeners are set on every bind, because a recycled view may last have shown a
        // different position.
        holder.sw_lin.setTag(position);
        holder.main.setTag(position);
        holder.edit_btn.setTag(position);
        holder.delete_btn.setTag(position);

        // Overwrites any earlier entry for this position. Entries are never removed, so the map
        // grows to every position ever bound.
        mapView.put(position, holder.sw_lin);

        holder.sw_lin.setScreenListener(new SwLin.ScreenListener() {
            @Override
            public boolean startTouch(String tag) {
                // If the open row is touched again, mTouch is cleared and false is returned. If
                // another row is touched, all rows are sent back to screen 0 and true is returned.
                if (mTouch) {
                    if (showMenuTag.equals(tag)) {
                        mTouch = false;
                    } else {
                        int temp = Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }
                }
                return mTouch;
            }

            @Override
            public void changeScreen(int screen, String tag) {
                // Only a switch to screen 1 is recorded; switching back to screen 0 leaves mTouch
                // and showMenuTag as they are.
                if (screen == 1) {
                    mTouch = true;
                    showMenuTag = tag;
                }
            }

            @Override
            public void canTouch(boolean flag) {
                System.out.println("canTouch:" + flag);
                // Clears mTouch whatever flag is passed.
                mTouch = false;
            }
        });

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwLin lin = mapView.get(position);
                // A tap on a row that is showing screen 1 only closes it; a tap on a row at screen
                // 0 opens the editor.
                if (null != lin && lin.getCurrentScreen() == 1) {
                    lin.showScreen(0);
                } else {

                    // The editor receives the record's id, category, money and remark. The cast
                    // requires the adapter's context to be a ChargeAccountActivity.
                    intent.setClass(context, EditHandAccountActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("category_id", data.get(position).getCategory_id());
                    intent.putExtra("money", data.get(position).getMoney());
                    intent.putExtra("remark", data.get(position).getRemark());

                    ((ChargeAccountActivity)context).startActivityForResult(intent, 0x02);

                    // Closes every row after the editor is launched, so none stays on screen 1
                    // when the user returns.
                    showMainLayout();
                }
            }
        });

        // Category ids "1" to "11" each set an icon and a Chinese label, such as "1" for cash
        // collection and "11" for other types. A null id, or any other value, leaves the image and
        // label as they were.
        if (data.get(position).getCategory_id() != null) {
            switch (data.get(position).getCategory_id()) {
                case "1":
                    holder.category_image.setImageResource(R.drawable.cash_collection);
                    holder.category_name.setText("现金收款");
                    break;
                case "2":
                    holder.category_image.setImageResource(R.drawable.wechat_transfer);
                    holder.category_name.setText("微信转账");
                    break;
                case "3":
                    holder.category_image.setImageResource(R.drawable.alipay_transfer);
                    holder.category_name.setText("支付宝转账");
                    break;
                case "4":
                    holder.category_image.setImageResource(R.drawable.beautiful_regiment);
                    holder.category_name.setText("美团团购");
                    break;
                case "5":
                    holder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
                    holder.category_name.setText("口碑买单");
                    break;
                case "6":
                    holder.category_image.setImageResource(R.drawable.public_comment);
                    holder.category_name.setText("大众点评");
                    break;
                case "7":
                    holder.category_image.setImageResource(R.drawable.beautiful_regiment);
                    holder.category_name.setText("美团外卖");
                    break;
                case "8":
                    holder.category_image.setImageResource(R.drawable.are_you_hungry);
                    holder.category_name.setText("饿了么外卖");
                    break;
                case "9":
                    holder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
                    holder.category_name.setText("口碑外卖");
                    break;
                case "10":
                    holder.category_image.setImageResource(R.drawable.baidu_takeaway);
                    holder.category_name.setText("百度外卖");
                    break;
                case "11":
                    holder.category_image.setImageResource(R.drawable.other_categories);
                    holder.category_name.setText("其他类型");
                    break;
            }
        }

        if (data.get(position).getCreate_time() != null) {
            // Shows the second space-separated token of create_time; for example, "A B" shows "B".
            String[] createTimeArr = data.get(position).getCreate_time().split(" ");
            holder.time.setText(createTimeArr[1]);
        }
        holder.remark.setText(data.get(position).getRemark());
        // The amount is shown as returned by the server, with a yen sign in front and no
        // formatting.
        holder.money.setText("￥" + data.get(position).getMoney());
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent.setClass(context, EditHandAccountActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("category_id", data.get(position).getCategory_id());
                intent.putExtra("money", data.get(position).getMoney());
                intent.putExtra("remark", data.get(position).getRemark());

                ((ChargeAccountActivity)context).startActivityForResult(intent, 0x02);

                showMainLayout();
            }
        });

        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by the record's server id, not by its position. Rows are
                // closed at once, before the response arrives.
                getDeleteChargeAccountData(data.get(position).getId());

                showMainLayout();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView time;
        TextView money;
        SwLin sw_lin;
        RelativeLayout main;
        ImageView category_image;
        TextView category_name;
        TextView remark;
        TextView edit_btn;
        TextView delete_btn;
    }

    public void showMainLayout() {
        // Visits every position ever bound, including ones whose views may since have been
        // recycled for other positions.
        Iterator iter = mapView.keySet().iterator();
        while (iter.hasNext()) {
            Integer index = (Integer) iter.next();
            mapView.get(index).showScreen(0);
        }
    }

    private void getDeleteChargeAccountData(String id) {
        // Posts action delAccounting with the merchant number taken from CacheInstance and the
        // record id.
        String path = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> listParams = new HashMap<>();
        listParams.put("a", "delAccounting");
        listParams.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        listParams.put("id", id);

        mHttpHelper.post(path, listParams, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onSuccess(Response response, Result result) {
                // On success the whole list is fetched again rather than the item being removed
                // locally; on failure the server's message is shown.
                if (result.is_success()) {
                    getYesterdayChargeAccountData();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // The error message is shown for 1000 ms, and data is left unchanged.
                CustomToast.showToast(context, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    private void getYesterdayChargeAccountData() {
        String path = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> listParams = new HashMap<>();
        listParams.put("a", "listAccounting");
        listParams.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Requests page 1 with up to 100 rows, so any records beyond the first 100 are not shown
        // after a reload.
        listParams.put("listRows", "100");
        listParams.put("pages", "1");
        listParams.put("start_time", yesterdayTime);
        listParams.put("end_time", yesterdayTime);

        mHttpHelper.post(path, listParams, new FBSimpleCallBack<ChargeAccountResult>(context) {
            @Override
            public void onSuccess(Response response, ChargeAccountResult result) {
                if (result.is_success()) {
                    // Clears the list first, so a successful but empty result leaves an empty
                    // list. A result that is not successful leaves the current data untouched.
                    data.clear();
                    if (result.getResult_data().size() > 0) {
                        data.addAll(result.getResult_data());
                    }
                    // Called even when nothing was added, so the list redraws to match the cleared
                    // data.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(context, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
}
