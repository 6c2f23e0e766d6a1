/*
 * Lets a manager reset either the login password or the refund password of the cashier passed in
 * the launching Intent under "data". The pas1 and pas2 tabs switch which of two input panels is
 * visible. edit1 and edit2 each check their pair of fields and post to a reset endpoint through
 * OkHttpHelper. If the login password of the account signed in on this device is reset, a dialog
 * signs the device out: it clears stored data, turns off the push channel, stops
 * VoiceRemindService and restarts at LoginActivity. A successful refund-password reset just closes
 * the screen.
 */
package com.yl.shuazhanggui.managercashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result3;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MCCashierPas extends BaseActivity{
	/**
	 * Cashier being edited, read in onCreate; its username is shown and its id goes into each
	 * reset request, so edit1 and edit2 depend on it being set.
	 */
	CashierBean.Databean.Cashier data;
	RelativeLayout root;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put a Serializable Cashier under "data"; without it data is null and the
		// setText call below throws.
		data=(CashierBean.Databean.Cashier) getIntent().getSerializableExtra("data");
		root=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mc_cashier_pas, null);
		super.setContentView(root);
		((TextView)super.findViewById(R.id.d2)).setText(data.getUsername());
	}
	public void back(View v){
		// finishcalled is set before each finish() in this class.
		finishcalled=true;
		finish();
	}
	/**
	 * INVISIBLE keeps the hidden panel's space, so both panels share one area; the selected tab
	 * gets the filled style with white text and the other goes grey.
	 */
	public void pas1(View v){
		super.findViewById(R.id.llpas1).setVisibility(View.VISIBLE);
		super.findViewById(R.id.llpas2).setVisibility(View.INVISIBLE);
		Button b=(Button)super.findViewById(R.id.pas1);
		b.setBackgroundResource(R.drawable.buttonstyle4a);
		b.setTextColor(Color.WHITE);
		b=(Button)super.findViewById(R.id.pas2);
		b.setBackgroundResource(R.drawable.buttonstyle12a);
		b.setTextColor(0xff808080);
	}
	/**
	 * Mirror of pas1 for the refund-password panel.
	 */
	public void pas2(View v){
		super.findViewById(R.id.llpas2).setVisibility(View.VISIBLE);
		super.findViewById(R.id.llpas1).setVisibility(View.INVISIBLE);
		Button b=(Button)super.findViewById(R.id.pas2);
		b.setBackgroundResource(R.drawable.buttonstyle4a);
		b.setTextColor(Color.WHITE);
		b=(Button)super.findViewById(R.id.pas1);
		b.setBackgroundResource(R.drawable.buttonstyle12a);
		b.setTextColor(0xff808080);
	}
	public void edit1(View v) {
		//修改收银员密码
		String pss1,pss2,url;
		pss1=((TextView)findViewById(R.id.d4)).getText().toString();
		// Bounds are inclusive: 8 and 20 characters pass, 7 or 21 fail; an empty field fails here
		// with length 0.
		if(pss1==null||pss1.length()<8||pss1.length()>20){
			BToast.show("密码不能为空,且8-20位");
			return;
		}
		pss2=((TextView)findViewById(R.id.d5)).getText().toString();
		// The second field only has to be non-empty here; the equality check below makes it match
		// the first.
		if(pss2==null||pss2.length()==0){
			BToast.show("再次输入密码");
			return;
		}
		if(!pss1.equals(pss2)){
			BToast.show("两次密码不一致");
			return;
		}
		
		url= HttpPath.httpPath6()+"platformapi/business/cashier/reset-password";
		Map<String,String> param=new HashMap<String,String>();			
		param.put("new_password", pss1);
		param.put("repeat_password", pss2);
		// Request keys here are snake_case, while edit2's endpoint takes camelCase keys; each must
		// match its own endpoint.
		param.put("cashier_id", data.getId());
		if(HttpPath.isDebug)System.out.println("---"+url+param);			
		OkHttpHelper.getInstance().post(url, param, new FBSimpleCallBack<Result3>(this){
			@Override
			public void onRequestBefore(Request request) {
			}
			@Override
			public void onFail(Request request, IOException e) {
				BToast.show("服务端连接异常！");
			}
			@Override
			public void onSuccess(Response response, Result3 t) {
				try {
					BToast.show(t.getMessage());
					if(t!=null&&t.getCode().equals("SUCCESS")){
						// The sign-out dialog appears only when the edited cashier's username
						// equals the cached username of this session; resetting another cashier's
						// password shows the server message and leaves this screen open.
						if(data.getUsername().equals(CacheInstance.getInstance().getUsername())){
							AlertDialog.Builder builder = new AlertDialog.Builder(MCCashierPas.this,3);
							TextView tv=new TextView(MCCashierPas.this);
							tv.setHeight(96);
							tv.setWidth(600);
							tv.setTextColor(0xff808080);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							tv.setText("您的账号密码已修改，请重新登录");
							builder.setTitle("下线通知");
							builder.setView(tv);
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Clears payment_code_id and sets direct_entry to "1" in
									// stored data before returning to login.
									CacheInstance.getInstance().setStoredData(MCCashierPas.this, "payment_code_id","");
									CacheInstance.getInstance().setStoredData(MCCashierPas.this, "direct_entry","1");
									
									//turnoff push
									turnOffPush();
									Intent ii=new Intent(MCCashierPas.this,VoiceRemindService.class);
									stopService(ii);
									Intent st=new Intent();
									st.setClass(MCCashierPas.this,LoginActivity.class);
									// NEW_TASK with CLEAR_TASK removes every activity of the
									// current task, so pressing back from LoginActivity cannot
									// reach screens of the old session.
									st.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
									startActivity(st);
									finishcalled=true;
									finish();
								}
							});
							builder.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				BToast.show("服务端返回异常！");
			}
		});
	}
	/**
	 * The push callbacks are empty, so the sign-out carries on whatever the push service reports.
	 */
	private void turnOffPush() {
		// 阿里云推送
		PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
	}
	/**
	 * Same checks as edit1, applied to fields d6 and d7, but posted to the refund-password
	 * endpoint.
	 */
	public void edit2(View v) {
		//修改收银员退款密码
		String pss1,pss2,url;
		pss1=((TextView)findViewById(R.id.d6)).getText().toString();
		if(pss1==null||pss1.length()<8||pss1.length()>20){
			BToast.show("密码不能为空,且8-20位");
			return;
		}
		pss2=((TextView)findViewById(R.id.d7)).getText().toString();
		if(pss2==null||pss2.length()==0){
			BToast.show("再次输入密码");
			return;
		}
		if(!pss1.equals(pss2)){
			BToast.show("两次密码不一致");
			return;
		}
		
		url= HttpPath.httpPath6()+"platformapi/business/cashier/reset-refund-password";
		Map<String,String> param=new HashMap<String,String>();			
		param.put("refundPwd", pss1);
		param.put("repeatRefundPwd", pss2);
		param.put("cashierId", data.getId());
		if(HttpPath.isDebug)System.out.println("---"+url+param);			
		OkHttpHelper.getInstance().post(url, param, new FBSimpleCallBack<Result3>(this){
			@Override
			public void onRequestBefore(Request request) {
			}
			@Override
			public void onFail(Request request, IOException e) {
				BToast.show("服务端连接异常！");
			}
			@Override
			public void onSuccess(Response response, Result3 t) {
				try {
					BToast.show(t.getMessage());
					// On SUCCESS the screen closes; on any other code the server message shown
					// above is the only feedback and the form stays open for another try.
					if(t!=null&&t.getCode().equals("SUCCESS")){
						finishcalled=true;
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				BToast.show("服务端返回异常！");
			}
		});
	}
}
