/*
 * Polls the server for self-service payment records and plays a sound when a newer order appears.
 * Each onStart switches between the autowx and autoali channels, so successive starts query the
 * two in turn. Each request asks for page 1, 20 records, from the first day of the current month
 * to now. The first record's trace id is kept per channel in SharedPreferences. The first id seen
 * is stored silently; later, a larger id is stored and plays the sound.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.selfHelpPayPollingService;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.SelfHelpPayResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PollingService extends Service {
	private OkHttpHelper mHttpHelper;
	private MediaPlayer mMediaPlayer;
	/**
	 * Starts false, so the first onStart queries autoali, the next autowx, and so on.
	 */
	private boolean mBoolean; 
	public static final String ACTION = "com.solrobex.shoudanbao.pollingService.PollingService";  
	private String cashier_num;
	
	/**
	 * Holds the last trace id per channel under the keys autowx_service and autoali_service.
	 */
	SharedPreferences trace_id = null;
	SharedPreferences.Editor edTrace_id = null;
	
	Calendar calendar = Calendar.getInstance();
	Date endDate = new Date();
	/**
	 * For example, on the 13th this gives 12, and stepping back 12 days from the 13th lands on the
	 * 1st. Both dates are recomputed on each poll.
	 */
	int nowDate = calendar.get(Calendar.DATE) -1;//当前日期减一（当前日期：13，即返回12）
	/*本月第一天*/
	Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only through start
		// requests.
		return null;
	}
	
	@Override  
    public void onCreate() {  
        mHttpHelper = OkHttpHelper.getInstance();  
        // MediaPlayer.create returns null when it fails, which is why every use of mMediaPlayer is
        // null-checked.
        mMediaPlayer = MediaPlayer.create(this,R.raw.you_have_new_orders);

		/*记录当前订单id*/
		trace_id = this.getSharedPreferences("trace_id", MODE_PRIVATE);
	    edTrace_id = trace_id.edit();
    }
	
	@Override  
    public void onStart(Intent intent, int startId) {  
        if (mBoolean) {
        	cashier_num = "autowx";
        	getSelfHelpPayData();  
        	mBoolean = false;
        }else {
        	cashier_num = "autoali";
        	getSelfHelpPayData();
        	mBoolean = true;
        }
    } 
	
	/*自助支付获取订单数据*/
	private void getSelfHelpPayData(){
		String url = HttpPath.httpPath() + "index.php?";
		endDate = new Date();
		calendar.setTime(endDate);
		// The date range is rebuilt on every poll, so it follows the current day and month.
		nowDate = calendar.get(Calendar.DATE) -1;
		startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
		// The anonymous callback reads this local copy rather than the field.
		final String cashier_num = this.cashier_num;
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("service", "unipay.checkstand.records");
		params.put("start_date", Util.Date.getDateString(startDate));
		params.put("end_date", Util.Date.getDateString(endDate));
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num() );
		params.put("cashier_num", cashier_num);
		
		// Only the first page is fetched, and the code treats its first record as the newest
		// order.
		params.put("page", "1" );
		params.put("page_size", "20");
		
		mHttpHelper.post(url, params, new FBSimpleCallBack<SelfHelpPayResult>(this) {
			@Override
			public void onSuccess(Response response, SelfHelpPayResult selfHelpPayResultJson) {
				if(selfHelpPayResultJson != null)  
		        { 
		        	if(selfHelpPayResultJson.getResult_code().equals("SUCCESS")){
		        		if( selfHelpPayResultJson.getLists().size() > 0 ){
		        			// cashier_num is the value captured when the request
		        			// was sent.
		        			if( cashier_num.equals("autowx") ){
								/*进来先记录当前订单id*/
		        				if(trace_id.getString("autowx_service", null) == null){
		        					// First result for this channel: the id is stored and no sound
		        					// plays.
		        					edTrace_id.putString("autowx_service", selfHelpPayResultJson.getLists().get(0).getTrace_id());
		        					edTrace_id.commit();
		        				}else{
		        					/*新订单id大于记录的id时提醒，并且记录当前订单id*/
									if(Integer.parseInt(selfHelpPayResultJson.getLists().get(0).getTrace_id()) > Integer.parseInt(trace_id.getString("autowx_service", null))){
										/*记录当前订单id*/
										edTrace_id.putString("autowx_service", selfHelpPayResultJson.getLists().get(0).getTrace_id());
										// Example: stored 105, new 107, so 107 is stored and the
										// sound plays; a new id of 105 or less changes nothing.
										// Both ids must parse as int or parseInt throws.
										edTrace_id.commit();
										/*进行提醒*/
										if (mMediaPlayer != null) mMediaPlayer.start();
									}
		        				
		        				}
		        			}else if( cashier_num.equals("autoali") ){
		        				/*进来先记录当前订单id*/
		        				if(trace_id.getString("autoali_service", null) == null){
		        					edTrace_id.putString("autoali_service", selfHelpPayResultJson.getLists().get(0).getTrace_id());
		        					// The Alipay branch repeats the WeChat logic but under its own
		        					// key, so each channel's newest id is tracked separately.
		        					edTrace_id.commit();
		        				}else{
		        					/*新订单id大于记录的id时提醒，并且记录当前订单id*/
									if(Integer.parseInt(selfHelpPayResultJson.getLists().get(0).getTrace_id()) > Integer.parseInt(trace_id.getString("autoali_service", null))){
										/*记录当前订单id*/
										edTrace_id.putString("autoali_service", selfHelpPayResultJson.getLists().get(0).getTrace_id());
										edTrace_id.commit();
										/*进行提醒*/
										if (mMediaPlayer != null) mMediaPlayer.start();
									}
		        				
		        				}
		        			}
		        		}
		        	}
		        } 
			}
			
			@Override
			public void onFail(Request request, IOException e) {
			}
			
			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				// Server errors are shown to the user as a one-second toast; network failures in
				// onFail are ignored silently.
				CustomToast.showToast(PollingService.this, msg, 1000);
			}
			
			@Override
			public void onRequestBefore(Request request) {
			}
			
		});
	}
	  
    @Override  
    public void onDestroy() {  
        mHttpHelper = null;  
        if (mMediaPlayer != null) {
        	// Releases the player's native resources; the field is then nulled so the null checks
        	// skip it.
        	mMediaPlayer.release();
        	mMediaPlayer = null;
        }
        super.onDestroy();  
        System.out.println("Service:onDestroy");  
    } 
	
}
