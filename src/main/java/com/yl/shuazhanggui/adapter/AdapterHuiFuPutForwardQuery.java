/*
 * Binds withdrawal query records to list rows showing the merchant order id, the cash-out amount
 * to two decimals, an arrival time when one is present, and a status text derived from the
 * CashOutStat code. Tapping a row starts PutForwardQueryDetailsActivity with the record's amounts,
 * fee, bank name, account code, order id and time, plus Cash_Method 1. A single Intent field is
 * shared by all rows and refilled on each click. Rows are reused through a holder stored in the
 * view tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryDetailsActivity;
import com.yl.shuazhanggui.json.HuiFuPresentQueryResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 功    能：提现查询
 */
public class AdapterHuiFuPutForwardQuery extends BaseAdapter {

    private Context context;
    /**
     * One Intent is shared across all rows; every click writes the same set of keys, so values
     * from an earlier click are overwritten before the next start.
     */
    private Intent intent = new Intent();
    private ArrayList<HuiFuPresentQueryResult.RespBody> records;

    public AdapterHuiFuPutForwardQuery(Context context,ArrayList<HuiFuPresentQueryResult.RespBody> list){
        this.context = context;
        records = list;
    }
    
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_present_query,null);
            viewHolder = new ViewHolder();
            viewHolder.item_linearlayout = (LinearLayout) convertView.findViewById(R.id.item_linearlayout);
            viewHolder.put_forward_id = convertView.findViewById(R.id.put_forward_id);
            viewHolder.put_forward_amount = convertView.findViewById(R.id.put_forward_amount);
            viewHolder.put_forward_time = convertView.findViewById(R.id.put_forward_time);
            viewHolder.put_forward_status = convertView.findViewById(R.id.put_forward_status);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.put_forward_id.setText(records.get(position).getMerOrdId());
        // The amount string is parsed with Double.valueOf, so "12.5" shows "12.50" and "3" shows
        // "3.00"; a non-numeric string throws NumberFormatException and null throws
        // NullPointerException.
        DecimalFormat df = new DecimalFormat("0.00");
        viewHolder.put_forward_amount.setText(df.format(Double.valueOf(records.get(position).getCashOutAmt())));

        // Set only when a time is present. Otherwise the field is cleared.
        if (records.get(position).getTrans_time() != null && !records.get(position).getTrans_time().isEmpty()){
            String dateStr = records.get(position).getTrans_time();
            viewHolder.put_forward_time.setText("到账时间：" + dateStr);
        }else {
            // Clearing is needed because a reused row would otherwise keep the time of the record
            // it showed before.
            viewHolder.put_forward_time.setText("");
        }

        // "SUCCESS" and "FAIL" map to fixed texts; any other value, including an empty string,
        // shows as still processing, and a null status throws on equals.
        if (records.get(position).getCashOutStat().equals("SUCCESS")){
            viewHolder.put_forward_status.setText("提现成功");
        }else if (records.get(position).getCashOutStat().equals("FAIL")){
            viewHolder.put_forward_status.setText("提现失败");
        }else {
            viewHolder.put_forward_status.setText("处理中...");
        }

        /**
         * 详情界面
         */
        viewHolder.item_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read from records at click time using the bound position, so the list
                // must still hold that index when the row is tapped.
                intent.setClass(context,PutForwardQueryDetailsActivity.class);
                intent.putExtra("Cash_Method",1);//公共Cash_Method 1代表汇付提现
                intent.putExtra("txn_amt",records.get(position).getCashOutAmt());//交易金额
                intent.putExtra("transfer_amt",records.get(position).getRelCashOutAmt());//转账金额
                intent.putExtra("corg_fee",records.get(position).getCashOutFee());//手续费
                intent.putExtra("opn_bnk_desc",records.get(position).getBank_name());//银行卡
                intent.putExtra("stl_crp_no",records.get(position).getAccount_code());//银行账号
                intent.putExtra("ord_no",records.get(position).getMerOrdId());//交易流水号
                intent.putExtra("upt_tm",records.get(position).getTrans_time());//转账时间
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    static class ViewHolder{
        LinearLayout item_linearlayout;
        TextView put_forward_id;
        TextView put_forward_amount;
        TextView put_forward_time;
        TextView put_forward_status;
    }
}
