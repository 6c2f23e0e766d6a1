/*
 * Lists transactions with amount, time, trace number and cashier, and lets users at level 0 or 1
 * refund a successful payment from its row. A tap on the refund button sends that row's trace
 * number and total fee as a refund request. The request goes through the HTTP helper of the
 * hosting refund activity, so the context must be that activity. On success, a dialog's button
 * reopens the refund activity and finishes the current one. On a failed result, a dialog shows the
 * server message, or a default text when the result is null.
 */
package com.solrobex.shoudanbao.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.homePageF.ARefundActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult.Lists;
import com.yl.shuazhanggui.json.RefundResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description  流水记录交易适配器
 */
public class AdapterListTuikuan extends BaseAdapter {
	
	private Context context;
	/**
	 * The caller's list, read live by the count, by item lookups and by every bind.
	 */
	private ArrayList<Lists> records;
	
	/**
	 * 带上下文参数和列表数据 的构造器, 用于初始化Adapter
	 * @param context  上下文
	 * @param records  用于显示的数据
	 */
    public AdapterListTuikuan(Context context, ArrayList<Lists> records) {
        super();
        this.context = context;
        this.records = records;
    }
    
    /**
     * 返回列表中条目总数
     */
    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * 返回给定位置条目
     */
    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    /**
     * 返回给定位置的条目id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回绘制后条目的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Row views are inflated and looked up only once for each new row, then reused through the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tuikuan, null);
            holder = new ViewHolder();
            holder.btnshow = (TextView) convertView.findViewById(R.id.tuikuan_item_text_name);              // 收银员账户名
            holder.amountText = (TextView) convertView.findViewById(R.id.tuikuan_item_text_jine);                 // 交易金额
            holder.transactionStatusText = (TextView) convertView.findViewById(R.id.tuikuan_item_text_id);  // 交易流水
            holder.timeText = (TextView) convertView.findViewById(R.id.tuikuan_item_text_time);                    // 时间
            holder.tuikuan_but1=(Button) convertView.findViewById(R.id.tuikuan_but1); //显示退款按钮
            holder.tuikuan_but2=(Button) convertView.findViewById(R.id.tuikuan_but2); //不显示退款按钮
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Lists record = (Lists) getItem(position);
        // setText
        holder.amountText.setText(String.valueOf("￥" + record.getTotal_fee()));   // 金额 setText
        holder.timeText.setText(record.getTrans_time());                               // 交易时间
        holder.transactionStatusText.setText(record.getTrace_num());       // 交易流水
        holder.btnshow.setText(record.getCashier_num());                       // 账户名
        
        //判断当前用户级别
        if(CacheInstance.getInstance().getUserLevel()==0||CacheInstance.getInstance().getUserLevel()==1){
        	holder.tuikuan_but1.setVisibility(View.VISIBLE);
        	holder.tuikuan_but2.setVisibility(View.GONE);
        	//非支付成功状态不显示退款按钮
        	if(((Lists)getItem(position)).getTrans_status() != 1){
        		holder.tuikuan_but1.setVisibility(View.GONE);
            	holder.tuikuan_but2.setVisibility(View.VISIBLE);
    		}
        }

        // The listener is rebound on every call and reads the record again at tap time, so a
        // recycled row refunds the record now at its position.
        holder.tuikuan_but1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getRefundData(((Lists)getItem(position)).getTrace_num(),((Lists)getItem(position)).getTotal_fee());
			}
		});
        
        return convertView;
    }

    /**
     * @param status 根据返回的状态码使用对应的 流水状态
     * @return  流水状态
     */
    private String showStatus(int status) {
        String string = "";
        switch (status) {
        case 1:
        	string="支付成功";
        	break;
        case 3:
        	string="退款成功";
        	break;
        case 4: 
        	string="待付款";
        	break;
        case 2:
        	string="订单取消";
        	break;
        }
        return string;
    }

    /* 用于加载文件中条目视图中的元素 */
    static class ViewHolder {
        TextView btnshow;             //退款人
        TextView amountText;                  //退款金额
        TextView transactionStatusText;       //流水号
        TextView timeText;                    //交易时间
        Button   tuikuan_but1;                //退款按钮显示
        Button   tuikuan_but2;                //退款按钮不显示
    }
    
    /**
     * 定义交易状态提示框
     */
    Dialog alertDialog = null;
    
    /**
     * 退款请求
     */
    private void getRefundData(String refund_trace_num, double refund_amount) {
        // All refund data goes in the POST body; the URL is only the base path plus the script
        // name.
        String url = HttpPath.httpPath() + "index.php?";
        Map<String, String> params = new HashMap<String, String>();//设置请求参数
        //退款提交参数
        params.put("service", "unipay.acquire.refund");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("trace_num", refund_trace_num);
        // The double is sent as Java prints it, so 12.5 becomes "12.5" and 10 becomes "10.0".
        params.put("refund_amount", String.valueOf(refund_amount));
        params.put("terminal_unique_no",CacheInstance.getInstance().getTerminal_unique_no(context));
        ((ARefundActivity) context).mHttpHelper.post(url, params, new FBSimpleCallBack<RefundResult>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }
            @Override
            public void onSuccess(Response response, RefundResult refundResult) {
                // A null result counts as a failure, and the else branch guards the message lookup
                // against that null.
                if(refundResult!=null && refundResult.isSuccess()){
                    alertDialog = new AlertDialog.Builder(context)
                    .setMessage("退款成功")
                    .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog,int which){
                        //重新打开退款页面
                        Intent i=new Intent(context,ARefundActivity.class);
                        // Opens a new refund activity with an empty type extra, then dismisses the
                        // dialog and finishes the current activity, so the page is replaced by a
                        // fresh instance.
                        i.putExtra("type","");
                        context.startActivity(i);
                        alertDialog.dismiss();
                        ((ARefundActivity)context).finish();
                        }
                    }).create();
                    alertDialog.show();
                } else {
                    alertDialog = new AlertDialog.Builder(context)
                            .setMessage(refundResult != null ? refundResult.getResult_msg() : "退款失败")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                }
            }
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Errors that come with a response only show a toast; no dialog is opened.
                CustomToast.showToast(context, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }
    
}
