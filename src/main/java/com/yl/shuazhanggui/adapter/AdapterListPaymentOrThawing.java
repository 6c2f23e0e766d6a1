/*
 * Lists pre-authorized orders and lets the cashier pay, fully thaw or partly thaw one. Each row
 * shows trace number, amount, cashier and start time, and the mode string given to the constructor
 * decides which button gets a click listener: "payment" wires the payment button, while "thawing"
 * shows the thaw button for an order with nothing refunded and the partial-thaw button otherwise.
 * Every click builds an Intent for ConfirmPaymentOrThawingActivity with the order's fields and its
 * refundable amount, and starts it for a result with request code 10 through the hosting activity.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterListPaymentOrThawing extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself; each click reads records.get(position) when the click happens, so
     * it sees the order at that position then, not when the row was bound.
     */
    private ArrayList<PreAuthorizationStateResult.Orders> records;
    /**
     * Only "payment" and "thawing" attach listeners; any other value binds the texts and leaves
     * the buttons as the layout or a recycled row left them.
     */
    private String pre_authorization_state;
    /**
     * A new Intent is put here on every click, so no extra set on one click, such as
     * pos_freeze_txt, stays on a later launch.
     */
    private Intent intent = new Intent();

    //构造方法
    public AdapterListPaymentOrThawing(Context context, ArrayList<PreAuthorizationStateResult.Orders> records, String pre_authorization_state) {
        this.context = context;
        this.records = records;
        this.pre_authorization_state = pre_authorization_state;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the order object so callers can read a row's data by position.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_payment_or_thawing, null);
            holder = new ViewHolder();
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.pre_authorized_amount = (TextView) convertView.findViewById(R.id.pre_authorized_amount);
            holder.payment = (Button) convertView.findViewById(R.id.payment);
            holder.thaw = (Button) convertView.findViewById(R.id.thaw);
            holder.partial_thawing = (Button) convertView.findViewById(R.id.partial_thawing);
            holder.cashier = (TextView) convertView.findViewById(R.id.cashier);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //1:订单号
        holder.order_number.setText(records.get(position).getTrace_num());
        //2:预授权金额
        holder.pre_authorized_amount.setText(String.valueOf("￥" + records.get(position).getTotal_fee()));
        //3:收银员
        holder.cashier.setText(records.get(position).getCashier_num());
        //4:交易时间
        holder.time.setText(records.get(position).getTrans_begin());

        // 可退预授权金额
        final double fee = Double.valueOf(records.get(position).getTotal_fee()) - Double.valueOf(records.get(position).getRefund_fee());


        //1.付款==>跳转到确认界面
        if (pre_authorization_state.equals("payment")) {
            // Payment mode sets no button visibility, so which buttons show is left to the layout.
            holder.payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(context,ConfirmPaymentOrThawingActivity.class);
                    intent.putExtra("trace_num",records.get(position).getTrace_num());
                    intent.putExtra("total_fee",String.valueOf(records.get(position).getTotal_fee()));
                    // The refundable amount is total_fee minus refund_fee, worked out when the row
                    // is bound and formatted with two decimals: a total of 100.5 with 20 refunded
                    // sends "80.50".
                    intent.putExtra("refundable_amount",String.valueOf(new DecimalFormat("0.00").format(fee)));
                    intent.putExtra("merchant_num", records.get(position).getMerchant_num());
                    intent.putExtra("pre_authorization_state",pre_authorization_state);
                    intent.putExtra("dynamic_type", "" + records.get(position).getDynamic_type());
                    // The dynamic type is compared in its string form, so pos_freeze_txt travels
                    // only when that form is exactly "7" and the text is not null.
                    if("7".equals(""+records.get(position).getDynamic_type()) && records.get(position).getPos_freeze_txt() != null){
                        intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
                    }
                    // optString yields an empty string for a missing key, so all three POS extras
                    // are put even when some are absent; only a data_extra that is not valid JSON
                    // lands in the catch, and the confirm screen still opens without them.
                    if(records.get(position).getData_extra() != null){
                        try{
                            JSONObject jsonObject = new JSONObject(records.get(position).getData_extra());
                            String pos_reference_number = jsonObject.optString("pos_reference_number");
                            String pos_flow_id = jsonObject.optString("pos_flow_id");
                            String pos_authorize_code = jsonObject.optString("pos_authorize_code");

                            intent.putExtra("pos_reference_number",pos_reference_number);
                            intent.putExtra("pos_authorize_code",pos_authorize_code);
                            intent.putExtra("pos_flow_id",pos_flow_id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    ((PreAuthorizationPaymentOrThawingActivity) context).startActivityForResult(intent, 10);
                }
            });
        }
        //2.解冻
        else if (pre_authorization_state.equals("thawing")) {
            // Exact comparison with 0.00: any refunded amount, however small, leads to the
            // partial-thaw branch.
            if (records.get(position).getRefund_fee() == 0.00) {//显示解冻按钮
                // All three visibilities are set in both thawing branches because a recycled row
                // may come from an order of the other kind.
                holder.payment.setVisibility(View.GONE);
                holder.thaw.setVisibility(View.VISIBLE);
                holder.partial_thawing.setVisibility(View.GONE);
                holder.thaw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent();
                        intent.setClass(context, ConfirmPaymentOrThawingActivity.class);
                        intent.putExtra("trace_num", records.get(position).getTrace_num()); //交易号
                        intent.putExtra("total_fee", String.valueOf(records.get(position).getTotal_fee()));//预授权金额
                        intent.putExtra("refundable_amount",String.valueOf(new DecimalFormat("0.00").format(fee)));//可退金额
                        intent.putExtra("merchant_num", records.get(position).getMerchant_num()); //商户号
                        intent.putExtra("pre_authorization_state",pre_authorization_state);
                        intent.putExtra("dynamic_type", "" + records.get(position).getDynamic_type());
                        if("7".equals(""+records.get(position).getDynamic_type()) && records.get(position).getPos_freeze_txt() != null){
                            intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
                        }
                        if(records.get(position).getData_extra() != null){
                            try{
                                JSONObject jsonObject = new JSONObject(records.get(position).getData_extra());
                                // Unlike the payment branch, getString throws JSONException on a
                                // missing key, and since the extras are put only after all three
                                // reads succeed, one missing key leaves out all three.
                                String pos_reference_number = jsonObject.getString("pos_reference_number");
                                String pos_flow_id = jsonObject.getString("pos_flow_id");
                                String pos_authorize_code = jsonObject.getString("pos_authorize_code");
                                intent.putExtra("pos_reference_number",pos_reference_number);
                                intent.putExtra("pos_authorize_code",pos_authorize_code);
                                intent.putExtra("pos_flow_id",pos_flow_id);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        //需要返回值
                        ((PreAuthorizationPaymentOrThawingActivity) context).startActivityForResult(intent, 10);
                    }
                });

            } else {//显示部分解冻按钮
                holder.payment.setVisibility(View.GONE);
                holder.thaw.setVisibility(View.GONE);
                holder.partial_thawing.setVisibility(View.VISIBLE);
                holder.partial_thawing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Partial thawing sends only five extras: no dynamic type, pos_freeze_txt
                        // or POS fields from data_extra.
                        intent = new Intent();
                        intent.setClass(context, ConfirmPaymentOrThawingActivity.class);
                        intent.putExtra("trace_num", records.get(position).getTrace_num()); //交易号
                        intent.putExtra("total_fee", String.valueOf(records.get(position).getTotal_fee()));//预授权金额
                        intent.putExtra("refundable_amount",String.valueOf(new DecimalFormat("0.00").format(fee)));//可退金额
                        intent.putExtra("merchant_num", records.get(position).getMerchant_num()); //商户号
                        intent.putExtra("pre_authorization_state", pre_authorization_state);
                        ((PreAuthorizationPaymentOrThawingActivity) context).startActivityForResult(intent,10);
                    }
                });
            }
        }
        return convertView;
    }


    //绑定View
    static class ViewHolder {
        TextView order_number;
        TextView pre_authorized_amount;
        Button payment;
        Button thaw;
        Button partial_thawing;
        TextView cashier;
        TextView time;
    }

}
