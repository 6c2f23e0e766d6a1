/*
 * Shows the day's hand-entered income records as swipeable rows, each revealing edit and delete
 * buttons on a right-hand menu screen. getView binds a record to a SwLin row, remembers that row
 * in mapView by position and wires its swipe callbacks. mTouch and showMenuTag track which row's
 * menu is open, so touching another row first closes all menus through showMainLayout. Editing,
 * from the edit button or a tap on the row body, starts EditHandAccountActivity for a result
 * through the hosting ChargeAccountActivity. Deleting posts a delete request and, on success,
 * reloads the day's records with a second request and replaces the list contents in place.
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

public class AdapterTodayChargeAccountList extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference and is cleared and refilled by
     * getTodayChargeAccountData, so the caller sees the reloaded records too.
     */
    private ArrayList<ChargeAccountResult.Result_data> data;
    /**
     * Sent as both start_time and end_time of the reload request, limiting it to that single
     * value.
     */
    private String todayTime;
    /**
     * Maps position to SwLin for every row bound so far, and showMainLayout walks it to close all
     * menus. Recycled views can leave one SwLin stored under several positions, and entries are
     * never removed.
     */
    private Map<Integer,SwLin> mapView;
    private OkHttpHelper mHttpHelper;
    /**
     * One Intent is reused by both edit paths; each use resets the target class and overwrites the
     * same four extras before starting the activity.
     */
    private Intent intent = new Intent();//意图对象：实现动作
    private boolean mTouch = false;//是否能touch右滑
    /**
     * Tag string SwLin reported for the row whose menu is open; it is set in changeScreen and read
     * in startTouch only while mTouch is true.
     */
    private String showMenuTag;
    public AdapterTodayChargeAccountList(Context context,OkHttpHelper mHttpHelper,ArrayList<ChargeAccountResult.Result_data> data,String todayTime){
        this.context = context;
        this.mHttpHelper = mHttpHelper;
        this.data = data;
        this.todayTime = todayTime;
        mapView=new HashMap<>();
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
        ViewHolder viewHolder = null;
        if (convertView== null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_charge_account,null);
            viewHolder = new ViewHolder();
            viewHolder.sw_lin = (SwLin) convertView.findViewById(R.id.layout);
            viewHolder.main = (RelativeLayout)convertView.findViewById(R.id.main);
            viewHolder.category_image = (ImageView)convertView.findViewById(R.id.category_image);
            viewHolder.category_name = (TextView)convertView.findViewById(R.id.category_name);
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            viewHolder.remark = (TextView)convertView.findViewById(R.id.remark);
            viewHolder.money = (TextView)convertView.findViewById(R.id.money);
            viewHolder.edit_btn = (TextView)convertView.findViewById(R.id.edit_btn);
            viewHolder.delete_btn = (TextView)convertView.findViewById(R.id.delete_btn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled row may now stand for a different
        // position.
        viewHolder.sw_lin.setTag(position);//把该view的位置等于该View的Tag值
        viewHolder.main.setTag(position);
        viewHolder.edit_btn.setTag(position);
        viewHolder.delete_btn.setTag(position);
        // A recycled SwLin is filed again under its new position, replacing any entry already
        // there.
        mapView.put(position, viewHolder.sw_lin);
        viewHolder.sw_lin.setScreenListener(new SwLin.ScreenListener() {
            @Override
            public boolean startTouch(String postion) {
                if(mTouch){
                    if(showMenuTag.equals(postion)){
                        mTouch=false;
                    }else{
                        Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }
                }
                return mTouch;
            }

            //屏幕1为右侧菜单
            @Override
            public void changeScreen(int screen, String tag) {
                // Only a switch to screen 1 records an open menu; a switch to any other screen
                // leaves mTouch as it is until canTouch or startTouch clears it.
                if(screen==1){
                    mTouch=true;
                    showMenuTag=tag;
                }
            }

            @Override
            public void canTouch(boolean canTouch) {
                System.out.println("canTouch:"+canTouch);
                mTouch=false;
            }
        });
        // A tap on the row body closes this row's menu if it is open; otherwise it opens the
        // editor for the record and then closes all menus.
        viewHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwLin swLin=mapView.get(position);
                if(swLin!=null&&swLin.getCurrentScreen()==1){
                    swLin.showScreen(0);
                }else{
                    // context must be a ChargeAccountActivity for the cast below, and the editor's
                    // result returns to that activity under request code 1.
                    intent.setClass(context, EditHandAccountActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("category_id", data.get(position).getCategory_id());
                    intent.putExtra("money", data.get(position).getMoney());
                    intent.putExtra("remark", data.get(position).getRemark());
                    ((ChargeAccountActivity)context).startActivityForResult(intent,1);

                    showMainLayout();


                }

            }
        });
        // The null check is needed because a switch on a null String throws. Category ids "1" to
        // "11" each pick an icon and a label; ids "4" and "7" share one icon, as do "5" and "9".
        // An unknown id sets nothing, so a recycled row keeps its previous icon and label.
        if(data.get(position).getCategory_id()!=null){
            switch (data.get(position).getCategory_id()){
                case  "1":
                    viewHolder.category_image.setImageResource(R.drawable.cash_collection);
                    viewHolder.category_name.setText("现金收款");
                    break;
                case  "2":
                    viewHolder.category_image.setImageResource(R.drawable.wechat_transfer);
                    viewHolder.category_name.setText("微信转账");
                    break;
                case  "3":
                    viewHolder.category_image.setImageResource(R.drawable.alipay_transfer);
                    viewHolder.category_name.setText("支付宝转账");
                    break;
                case  "4":
                    viewHolder.category_image.setImageResource(R.drawable.beautiful_regiment);
                    viewHolder.category_name.setText("美团团购");
                    break;
                case  "5":
                    viewHolder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
                    viewHolder.category_name.setText("口碑买单");
                    break;
                case  "6":
                    viewHolder.category_image.setImageResource(R.drawable.public_comment);
                    viewHolder.category_name.setText("大众点评");
                    break;
                case  "7":
                    viewHolder.category_image.setImageResource(R.drawable.beautiful_regiment);
                    viewHolder.category_name.setText("美团外卖");
                    break;
                case  "8":
                    viewHolder.category_image.setImageResource(R.drawable.are_you_hungry);
                    viewHolder.category_name.setText("饿了么外卖");
                    break;
                case  "9":
                    viewHolder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
                    viewHolder.category_name.setText("口碑外卖");
                    break;
                case  "10":
                    viewHolder.category_image.setImageResource(R.drawable.baidu_takeaway);
                    viewHolder.category_name.setText("百度外卖");
                    break;
                case  "11":
                    viewHolder.category_image.setImageResource(R.drawable.other_categories);
                    viewHolder.category_name.setText("其他类型");
                    break;
            }
        }
        // create_time is split on spaces and only the second piece is shown, so a value of the
        // form "day time" displays the time. A value without a space has no s[1] and throws.
        if(data.get(position).getCreate_time()!=null){
            String[] s = data.get(position).getCreate_time().split(" ");
            viewHolder.time.setText(s[1]);
        }
        viewHolder.remark.setText(data.get(position).getRemark());
        viewHolder.money.setText("￥"+data.get(position).getMoney());
        viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context,EditHandAccountActivity.class);
                intent.putExtra("id",data.get(position).getId());
                intent.putExtra("category_id",data.get(position).getCategory_id());
                intent.putExtra("money",data.get(position).getMoney());
                intent.putExtra("remark",data.get(position).getRemark());
                ((ChargeAccountActivity)context).startActivityForResult(intent,1);
                showMainLayout();

            }
        });
        // Deleting sends the record id to the server and closes all menus at once; the row stays
        // until the reload after a successful delete replaces the list.
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeleteChargeAccountData(data.get(position).getId());
                showMainLayout();
            }
        });
        return convertView;
    }
    /**
     * Sets every remembered row back to screen 0, closing any open menu, including rows no longer
     * on screen.
     */
    public void showMainLayout(){
        Iterator<Integer> iter = mapView.keySet().iterator();
        while(iter.hasNext()) {
            int key = iter.next();
            mapView.get(key).showScreen(0);
        }
    }
    /**
     * Posts action delAccounting with the cached merchant number and the record id. On success the
     * list is reloaded; a refusal from the server shows its message, an error response shows a
     * one-second toast, and a failed request is ignored.
     */
    private void getDeleteChargeAccountData(final String ids){
        String url = HttpPath.httpPath2()+ "?g=AppApi&m=Accounting";
        Map<String,String> param = new HashMap<>();
        param.put("a","delAccounting");
        param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        param.put("id",ids);
        mHttpHelper.post(url, param, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result res) {
                if(res.is_success()){
                    getTodayChargeAccountData();
                }else {
                    BToast.show(res.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(context, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }
    /**
     * Requests action listAccounting for page 1, up to 100 rows, from todayTime to todayTime. On
     * success the shared list is cleared and refilled in place and notifyDataSetChanged redraws
     * it; an unsuccessful result leaves the list unchanged.
     */
    private void getTodayChargeAccountData(){
        String url = HttpPath.httpPath2()+ "?g=AppApi&m=Accounting";
        Map<String,String> param = new HashMap<>();
        param.put("a","listAccounting");
        param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        param.put("listRows","100");
        param.put("pages","1");
        param.put("start_time",todayTime);
        param.put("end_time",todayTime);
        mHttpHelper.post(url, param, new FBSimpleCallBack<ChargeAccountResult>(context) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ChargeAccountResult res) {
                if(res.is_success()){
                    data.clear();
                    // Because the list is cleared before the size check, an empty result empties
                    // the list instead of keeping the old rows.
                    if (res.getResult_data().size()>0){
                        data.addAll(res.getResult_data());
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(context, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }
    /**
     * Views are looked up once per inflated row and reused through the row's tag.
     */
    static class ViewHolder{
        SwLin sw_lin;
        RelativeLayout main;
        ImageView category_image;
        TextView category_name,time,remark,money,
                edit_btn,delete_btn;

    }
}
