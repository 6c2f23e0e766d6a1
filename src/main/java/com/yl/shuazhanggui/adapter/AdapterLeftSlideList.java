/*
 * Lists the merchant's fixed-amount payment QR codes inside AddPaymentCodeActivity, with each row
 * a SwLin that slides left to reveal edit and delete buttons. getView marks the code whose id is
 * cached as payment_code_id, and shows a slide hint on the first row until scroll_left is stored.
 * It also records each row's SwLin in mapView so that showMainLayout can close every open menu.
 * Tapping a name either closes its open menu or selects the code and goes back. Edit starts
 * AddFixedPaymentCodeActivity for result 100. Delete posts a request and, on success, reloads the
 * list in place. The context must be AddPaymentCodeActivity, since several paths cast it.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.AddFixedPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.AddPaymentCodeActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeListResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Title:AdapterLeftSlideList</p>
 * <p>Description:自助收款二维码列表适配器</p>
 */

public class AdapterLeftSlideList extends BaseAdapter {

    private Context context;

    private ArrayList<FixedPaymentCodeListResult.Lists> data;

    /**
     * One Intent is shared by every edit click. Each click sets the target class and overwrites
     * the same three extras before starting.
     */
    private Intent intent = new Intent();

    /**
     * Maps a position to the SwLin last bound for it. Because rows are recycled, one SwLin can sit
     * under several positions. showMainLayout closes every entry either way.
     */
    private Map<Integer, SwLin> mapView;

    /**
     * Holds the tag of the row whose menu was last opened. changeScreen sets it and startTouch
     * compares against it.
     */
    private String showMenuTag;

    /**
     * True while a row's menu is known to be open. startTouch returns this value to SwLin.
     */
    private boolean mTouch = false;
    private OkHttpHelper mHttpHelper;

    public AdapterLeftSlideList(Context context, OkHttpHelper httpHelper, ArrayList<FixedPaymentCodeListResult.Lists> data) {
        this.context = context;
        this.mHttpHelper = httpHelper;
        this.data = data;
        mapView = new HashMap<>();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int i) {
        return data.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_left_slide, null);
            viewHolder = new ViewHolder();

            viewHolder.sw_lin = (SwLin) view.findViewById(R.id.layout);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.choose = (TextView) view.findViewById(R.id.choose);
            viewHolder.scroll_left = (ImageView) view.findViewById(R.id.scroll_left);
            viewHolder.edit_btn = (TextView) view.findViewById(R.id.edit_btn);
            viewHolder.delete_btn = (TextView) view.findViewById(R.id.delete_btn);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //当前收款码
        if (CacheInstance.getInstance().getStoredData(context, "payment_code_id").equals(data.get(position).getId())) {
            viewHolder.choose.setVisibility(View.VISIBLE);
            ((AddPaymentCodeActivity) context).choose.setVisibility(View.GONE);
        } else {
            viewHolder.choose.setVisibility(View.GONE);
        }
        //左滑视图
        if (CacheInstance.getInstance().getStoredData(context, "scroll_left").isEmpty()) {
            if (position == 0) {
                viewHolder.scroll_left.setVisibility(View.VISIBLE);
            } else {
                viewHolder.scroll_left.setVisibility(View.GONE);
            }
        } else {
            viewHolder.scroll_left.setVisibility(View.GONE);
        }

        viewHolder.sw_lin.setTag(position);
        // Registering the row's SwLin here is what lets showMainLayout reach it later.
        mapView.put(position, viewHolder.sw_lin);
        // 设置滑动监听
        viewHolder.sw_lin.setScreenListener(new SwLin.ScreenListener() {
            @Override
            public void changeScreen(int screen, String tag) {
                // 1：菜单已展开
                if (screen == 1) {
                    // Records which row is open and marks the hint as seen.
                    mTouch = true;
                    showMenuTag = tag;
                    CacheInstance.getInstance().setStoredData(context, "scroll_left", "1");
                }
            }

            @Override
            public boolean startTouch(String tag) {
                // Touching the open row itself clears mTouch and returns false. Touching another
                // row while a menu is open closes all menus through showMainLayout and returns
                // true. When no menu is open, it returns false.
                if (mTouch) {
                    if (showMenuTag
                            .equals(tag)) {
                        mTouch = false;
                    } else {
                        Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }
                }
                return mTouch;

            }

            public void canTouch(boolean flag) {
                System.out.println("canTouch:" + flag);
                // canTouch always resets mTouch, whatever flag it receives.
                mTouch = false;
            }
        });

        viewHolder.name.setText(data.get(position).getMoney() + "元收款码");
        viewHolder.name.setTag(position);
        viewHolder.edit_btn.setTag(position);
        viewHolder.delete_btn.setTag(position);
        viewHolder.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If this row's menu is open, a tap on the name only slides it closed. Otherwise
                // the tap selects the code.
                SwLin linearLayout = mapView.get(position);
                if (linearLayout != null
                        && linearLayout
                        .getCurrentScreen() == 1) {
                    linearLayout
                            .showScreen(0);
                } else {

                    // The order is: store the choice, close all menus, refresh so the check mark
                    // moves, then go back to the previous screen.
                    CacheInstance.getInstance().setStoredData(context, "scroll_left", "1");
                    CacheInstance.getInstance().setStoredData(context, "payment_code_id", data.get(position).getId());
                    showMainLayout();
                    AdapterLeftSlideList.this.notifyDataSetChanged();
                    ((AddPaymentCodeActivity) context).onBackPressed();
                }
            }
        });

        viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 lets AddPaymentCodeActivity recognise the result of the edit
                // screen.
                intent.setClass(context, AddFixedPaymentCodeActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("money", data.get(position).getMoney());
                intent.putExtra("name", data.get(position).getName());
                ((AddPaymentCodeActivity) context).startActivityForResult(intent, 100);

                showMainLayout();
            }
        });

        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防快速点击
                if (ClickIntervalUtils.isClickAllowed()) {
                    // The menus close at once, but the row itself disappears only after the server
                    // confirms the delete and the reload returns.
                    getDeleteFixedQrCodeData(data.get(position).getId());
                    showMainLayout();
                }
            }
        });
        return view;
    }

    // 让所有项展示正面
    public void showMainLayout() {
        // Each recorded SwLin is set to screen 0, the closed front face.
        Iterator<Integer> iterator = mapView.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            SwLin layout = mapView.get(key);
            layout.showScreen(0);
        }
    }

    /**
     * 删除固定收款二维码
     */
    private void getDeleteFixedQrCodeData(String id) {
        // Posts the token and id to the FixedEwm Del action. On success the full list is fetched
        // again and the server message is shown. On an unsuccessful result only the message is
        // shown and the list stays as it was. Errors show a toast for 1000 ms, and failures are
        // ignored.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=Del";

        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(context) {
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    getFixedPaymentCodeListData();
                    BToast.show(result.getResult_msg());
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(context, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * 获取固定收款码列表
     */
    private void getFixedPaymentCodeListData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getListInfo";

        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        // Only the first page with up to 100 rows is requested, so codes beyond the hundredth are
        // not listed.
        params.put("pages", "1");
        params.put("limitRows", "100");

        mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeListResult>(context) {
            public void onSuccess(Response response, FixedPaymentCodeListResult fixedPaymentCodeListResult) {
                if (fixedPaymentCodeListResult.is_success()) {
                    // The same list object is cleared and refilled rather than replaced, so any
                    // other holder of that reference sees the new rows. An empty result leaves the
                    // list empty.
                    data.clear();
                    if (fixedPaymentCodeListResult.getLists().size() > 0)
                        data.addAll(fixedPaymentCodeListResult.getLists());
                    AdapterLeftSlideList.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(context, msg, 1000);

            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            public void onRequestBefore(Request request) {
            }
        });
    }

    static class ViewHolder {
        ImageView scroll_left;//左滑提示
        TextView name;//名称
        TextView choose;//选中
        TextView edit_btn;//编辑
        TextView delete_btn;//删除
        SwLin sw_lin;//左滑view
    }
}
