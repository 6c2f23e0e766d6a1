/*
 * Lists voucher records, one row per record with its name, start date and end date, and an
 * operation label that sends that voucher at once. Tapping the label copies the row's id into a
 * shared field and then builds a request URL from the cached token, the flag given to the
 * constructor and that id. The request goes out through the HTTP helper of the hosting activity,
 * so the context must be that voucher activity. The reply's message, or the error text, is then
 * shown to the user as a toast.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.juBao.fansManagement.groupSent.JuBaoGroupHairCardVouchersActivity;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData;
import com.solrobex.shoudanbao.json.Result;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterJuBaoGroupHairCardVoucher extends BaseAdapter {
	
	private ArrayList<JuBaoCardVouchersData> records;
	private Context context;
	/**
	 * Id of the last tapped row. It is written just before each request and read only when the URL
	 * is built, so those two steps must stay in that order.
	 */
	private String id;
	/**
	 * Passed unchanged into the flag query parameter of every send request.
	 */
	private int flag;

	/**
	 * 构造器
	 * @param context  上下文对象
	 * @param records  数据集
	 */
	public AdapterJuBaoGroupHairCardVoucher(Context context,
			ArrayList<JuBaoCardVouchersData> records, int flag) {
		super();
		this.context = context;
		this.records = records;
		this.flag = flag;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is given. The holder is kept in the tag
		// so that later binds skip the findViewById lookups.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_jubao_card_vouchers, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.effective_time = (TextView) convertView.findViewById(R.id.effective_time);
			holder.failure_time = (TextView) convertView.findViewById(R.id.failure_time);
			holder.operation = (TextView) convertView.findViewById(R.id.operation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JuBaoCardVouchersData record = records.get(position);
		holder.title.setText(record.getFilmName());
		holder.effective_time.setText(record.getStartDate());
		holder.failure_time.setText(record.getEndDate());
		holder.operation.setText("立即发送");
		// A fresh listener is set on every bind, so a recycled row always sends the record now at
		// its position rather than the one it showed before.
		holder.operation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				id = record.getId();
				getSendImmediatelyCardVouchersData();
			}
		});
		return convertView;
	}
	
	 /**
     * 聚宝立即发送代金券数据请求 
     */
    private void getSendImmediatelyCardVouchersData() {
    	// All request data travels in the query string; for flag 2 and id 15 the URL ends with
    	// &flag=2&id=15.
    	String url = HttpPath.HttpPath() +
    			"index.php?g=AppApi&m=GetOrderinfo&a=tosendAllali" +
        		"&token=" + CacheInstance.getInstance().getToken()+
        		"&flag="+flag+
        		"&id="+id;
        // The body map stays empty because the URL already carries every parameter. The context is
        // cast to the voucher activity to reach its HTTP helper, so any other context throws
        // ClassCastException.
        Map<String, String> params = new HashMap<String, String>();//设置请求参数
        ((JuBaoGroupHairCardVouchersActivity)context).mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(context) {
			
			@Override
			public void onRequestBefore(Request request) {
				
			}
			
			@Override
			public void onSuccess(Response response, Result result) {
				// Both outcomes show the server's message, so to the user a result code of "0"
				// looks the same as any other code.
				if (result.getResult_code().equals("0")) {
					BToast.show(result.getResult_msg());
				} else {
					BToast.show(result.getResult_msg());
				}
			}
			
			@Override
			public void onError(Response response, int statusCode, String errorMsg,
					Exception e) {
				// Errors that come with a response show the helper's error text instead of a
				// result message.
				CustomToast.showToast(context, errorMsg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
				
			}
		});

    }
    
    /**
     * Caches the four row views, which are found once for each inflated row.
     */
    static class ViewHolder {
		private TextView title;
		private TextView effective_time;
		private TextView failure_time;
		private TextView operation;
	}

}
