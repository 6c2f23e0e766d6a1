/*
 * Shows the merchant's saved credit cards as swipeable rows, each card number masked to its first
 * and last four digits, and handles paying with a card or deleting one. getView binds each row,
 * stores its SwLin in mapView and attaches a listener that tracks which row's menu is open, and
 * showMainLayout slides every stored row back. Tapping a closed row posts a payment request for
 * that card and opens PaymentActivity on success. The swipe delete button opens a confirm dialog,
 * posts the delete, then reloads the list into the same records object the caller passed in. All
 * three requests go through the injected OkHttpHelper with the merchant number from CacheInstance.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.quickPayment.PaymentActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CreditCardsResult;
import com.yl.shuazhanggui.json.PaymentResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**

 * Discription: 信用卡列表适配器

 */
public class AdapterCreditCardsList extends BaseAdapter{

    /**
     * Posts the payment, delete and reload requests; supplied by the caller.
     */
    private OkHttpHelper mHttpHelper;
    private Context context;//上下文
    /**
     * Passed unchanged, together with partner_id, into every payment request.
     */
    private String total_fee;
    private String partner_id;
    /**
     * The caller's own list object; getCreditCardsData clears and refills it in place, so the
     * caller sees the same changes.
     */
    private ArrayList<CreditCardsResult.Cards> records;//集合数据源
    /**
     * Maps a row position to the SwLin last bound at that position; getView adds entries and
     * nothing removes them, so showMainLayout reaches every row bound so far.
     */
    private Map<Integer, SwLin> mapView;//ListView的所有View
    /**
     * Tag string of the row that changeScreen last reported as open. It is read only while mTouch
     * is true, and changeScreen sets both together, so it is not null when read.
     */
    private String showMenuTag;//得到滑动菜单的位置
    /**
     * True while a row's swipe menu is open; changeScreen sets it, and startTouch on the same row
     * or any canTouch call clears it.
     */
    private boolean mTouch = false;
    /**
     * One intent reused by every successful payment to launch PaymentActivity.
     */
    private Intent intent = new Intent();

    /**
     * 构造方法
     */
    public AdapterCreditCardsList(Context context, OkHttpHelper httpHelper, ArrayList<CreditCardsResult.Cards> records,
                                  String total_fee, String partner_id) {
        this.context = context;
        this.mHttpHelper = httpHelper;
        this.records = records;
        this.total_fee = total_fee;
        this.partner_id = partner_id;
        mapView = new HashMap<Integer, SwLin>();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int arg0) {
        return records.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_crdeit_cards,null);
            holder = new ViewHolder();
            holder.sw_lin = (SwLin) convertView.findViewById(R.id.layout);
            holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
            holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
            holder.bank_card_number = (TextView) convertView.findViewById(R.id.bank_card_number);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);//滑动删除信用卡
            holder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);
            holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Tags are rewritten on every bind because a recycled view may have belonged to another
        // position.
        holder.sw_lin.setTag(position);
        holder.main.setTag(position);
        holder.edit_btn.setTag(position);
        holder.delete_btn.setTag(position);
        // Registering here lets showMainLayout and the row click find this row's SwLin by
        // position.
        mapView.put(position,holder.sw_lin);
        holder.sw_lin.setScreenListener(new SwLin.ScreenListener() {
            @Override
            public boolean startTouch(String s) {
                // If a menu is open and the touch comes from that same row, the flag is cleared
                // and false is returned. If it comes from another row, every menu is slid back and
                // true is returned. With no menu open it returns false.
                if(mTouch){
                    if(showMenuTag.equals(s)){
                        mTouch = false;
                    }else{
                        Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }
                    return mTouch;
                }else{
                    return mTouch;
                }
            }

            @Override
            public void changeScreen(int i, String s) {
                // Only screen 1, the swiped-open menu, is recorded; other screen values leave the
                // state unchanged.
                if(i==1){
                    mTouch = true;
                    showMenuTag = s;
                }
            }

            @Override
            public void canTouch(boolean b) {
                // Any canTouch call clears the open-menu flag; its argument is only logged.
                System.out.println("canTouch:" + b);
                mTouch = false;
            }
        });

        /**
         * 点击条目：已滑开则归位，否则用该卡支付
         */
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ClickIntervalUtils.isClickAllowed do nothing.
                if (ClickIntervalUtils.isClickAllowed()) {
                    SwLin swLin = mapView.get(position);
                    // A tap on a row whose menu is open only slides it back; the payment starts
                    // only when the row is closed.
                    if(swLin != null && swLin.getCurrentScreen() == 1){
                        swLin.showScreen(0);
                    }else{
                        getPaymentData(records.get(position));
                        showMainLayout();
                    }
                }
            }
        });

        holder.bank_name.setText(records.get(position).getBankName());

        // Masking keeps the first and last four characters: 1234567890123456 (16 digits) becomes
        // "1234 **** **** 3456", and any other length gets an extra "***" group. A number shorter
        // than four characters makes substring throw.
        String payCardNo = records.get(position).getPayCardNo();
        String paycardNo1 = payCardNo.substring(0,4);
        String paycardNo2 = payCardNo.substring(payCardNo.length()-4,payCardNo.length());
        if (payCardNo.length() == 16){
            holder.bank_card_number.setText(paycardNo1 + " **** **** " + paycardNo2);
        }else {
            holder.bank_card_number.setText(paycardNo1 + " **** **** *** " + paycardNo2);
        }

        /**
         * 滑动删除
         */
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickIntervalUtils.isClickAllowed()) {
                    // Only the card id goes to the confirm dialog; nothing is deleted until the
                    // user confirms there.
                    DeleteBankCardDialog(String.valueOf(records.get(position).getId()));
                    showMainLayout();
                }
            }
        });

        /**
         * 点击编辑按钮
         */
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击编辑按钮复原
                showMainLayout();
            }
        });

        /**
         * 点击删除按钮
         */
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击删除按钮复原
                if (ClickIntervalUtils.isClickAllowed()) {
                    showMainLayout();
                }
            }
        });



        return convertView;
    }

    /**
     * 让所有条目复原到主布局
     */

    public void showMainLayout(){
        // Walks every position ever stored, not only the visible rows, because mapView is never
        // trimmed.
        Set<Integer> integerSet = mapView.keySet();
        for(int i:integerSet){
            SwLin swLin = mapView.get(i);
            swLin.showScreen(0);//回到主布局
        }

    }

    /**
     * 选择某一张信用卡，再从那张信用卡中扣钱
     */
    private void getPaymentData(CreditCardsResult.Cards cards){
        // Builds the union-pay order from the chosen card's fields plus this adapter's amount and
        // partner id. The card's mobile is sent both as mobile and as cashier_num.
        String merchant_num = CacheInstance.getInstance().getMerchant_num();
        String url = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> params = new HashMap<>();
        params.put("service","union.Order.unionpay");
        params.put("merchant_num", merchant_num);
        params.put("total_fee",total_fee);
        params.put("cnv",cards.getCnv());
        params.put("mobile",cards.getMobile());
        params.put("payCardNo",cards.getPayCardNo());
        params.put("union_id",cards.getUnion_id());
        params.put("cashier_num",cards.getMobile());
        params.put("partner_id",partner_id);
        mHttpHelper.post(url, params, new FBSimpleCallBack<PaymentResult>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, PaymentResult result) {
                // Only a success result opens PaymentActivity; otherwise the server's message is
                // shown as a toast.
                if (result.isSuccess()){
                    intent.setClass(context, PaymentActivity.class);
                    context.startActivity(intent);
                }else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }
        });
    }

    /**
     * 删除银行卡弹框
     */
    private void DeleteBankCardDialog(final String id){
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_delete_bank_card, null);
        //取消删除银行卡按钮
        final TextView cancel = (TextView) relativeLayout.findViewById(R.id.cancel);
        //确定删除银行卡按钮
        TextView delete = (TextView) relativeLayout.findViewById(R.id.delete);
        final ImageView close_choice = (ImageView) relativeLayout.findViewById(R.id.close_choice);
        final Dialog dialog = new Dialog(context);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature has to come before show(); the content view is then set on the
        // shown dialog's window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);

        /**
         * 取消按钮
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /**
         * 删除按钮
         */
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is posted before the dialog closes, and its result arrives later
                // through the callback.
                getDeleteBankCardData(id);
                dialog.dismiss();
            }
        });

        /**
         * 关闭按钮
         */
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除银行卡
     * @param id
     */
    private void getDeleteBankCardData(String id) {
        // Deletes by card id for the cached merchant; on success the whole list is reloaded rather
        // than one row being removed locally.
        String merchant_num = CacheInstance.getInstance().getMerchant_num();
        String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
        Map<String, String> params = new HashMap<>();
        params.put("type","delete");
        params.put("merchant_num", merchant_num);
        params.put("id",id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()){
                    getCreditCardsData();//重新刷新数据
                }else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }
        });
    }

    /**
     * 信用卡列表
     */
    private void getCreditCardsData() {
        String merchant_num = CacheInstance.getInstance().getMerchant_num();
        String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", merchant_num);
        params.put("type", "select");
        params.put("user_source", CacheInstance.getInstance().getCashier_num());//	收银员号码
        mHttpHelper.post(url, params, new FBSimpleCallBack<CreditCardsResult>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, CreditCardsResult result) {
                // The list is cleared and redrawn before the success check, so a result that is
                // not a success shows an empty list alongside the toast.
                records.clear();
                notifyDataSetChanged();
                if (result.isSuccess()){
                    // A null or empty card list leaves the rows cleared.
                    if (result.getCards() != null && result.getCards().size() > 0){
                        records.addAll(result.getCards());
                        notifyDataSetChanged();
                    }
                }else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }
        });
    }


    /**
     * Caches one row's child views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        SwLin sw_lin;
        RelativeLayout main;
        TextView bank_name;//银行名称
        TextView bank_card_number;//银行卡号
        TextView delete;//删除银行卡
        TextView edit_btn;
        TextView delete_btn;

    }
}
