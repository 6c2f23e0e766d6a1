/*
 * Collects a cardholder's name, ID number, card number, expiry, security code and mobile number,
 * and binds the card through one server request. Two text watchers reformat the card number and
 * expiry as the user types; each keeps its last formatted text and a cursor position shared
 * between its onTextChanged and afterTextChanged. Tapping save runs isCheck, which validates the
 * inputs and fills the string fields. Only then does getBindNewCreditCardsData send those fields.
 * On success a dialog shows for about a second and the screen closes.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.editTextUtils.AppUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindNewCreditCardsActivity extends BaseActivity implements View.OnClickListener{
	private OkHttpHelper mHttpHelper;
	private Button button_back;
	private Button preservation;
	private EditText edit_accountName;
	private EditText edit_IdCard;
	private EditText edit_payCardNo;
	private EditText edit_effectiveTime;
	private EditText edit_cnv;
	private EditText edit_mobile;
	/**
	 * Filled by isCheck from the trimmed inputs and read by getBindNewCreditCardsData, so isCheck
	 * has to pass before the request is built.
	 */
	private String accountName;
	private String IdCard;
	private String payCardNo;
	private String effectiveTime;
	private String cnv;
	private String mobile;
	private String effectiveMonth;
	private String effectiveYear;
	
	/**
	 * The last text each watcher's afterTextChanged produced. onTextChanged compares the new text
	 * with it to tell whether a deletion removed only a separator.
	 */
	private String lastString1 ;
    private String lastString2 ;
	/**
	 * Cursor target worked out in onTextChanged and applied in afterTextChanged after any rewrite.
	 * It is clamped to the new text length there.
	 */
	private int selectPosition1;
	private int selectPosition2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new_credit_cards);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
	}
	/**
	   * 初始化View
	   */
	private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        edit_accountName = (EditText) findViewById(R.id.edit_accountName);
        edit_IdCard = (EditText) findViewById(R.id.edit_IdCard);
        edit_payCardNo = (EditText) findViewById(R.id.edit_payCardNo);
        edit_payCardNo.addTextChangedListener(new TextWatcher() {
        	  @Override
              public void onTextChanged(CharSequence s, int start, int before,  
                      int count) {  
                  // A change of more than one character at index 0 skips all cursor bookkeeping.
                  // The setText calls below replace the whole text this way, so the watcher's own
                  // rewrites fall into this branch.
                  if(start==0&&count>1){
                	  
                  }else {
                	String text = edit_payCardNo.getText().toString().replaceAll(" ", "");
                    if (TextUtils.isEmpty(text)) {  
                        return;  
                    }  
                    if(before>0){//删除时，若删掉的是分隔空格则连同前一个字符一起删除
                        selectPosition1 = start ;   
                        if(TextUtils.isEmpty(lastString1))  
                          return;  
                        // The digits are unchanged, so only a space was deleted. The character
                        // before it is then removed from lastString1 instead. For example, if
                        // lastString1 is "1234 5" and the space at index 4 is deleted, start is 4,
                        // "4" at index 3 goes, and the cursor moves to 3.
                        if(text.equals(lastString1.replaceAll(" ", ""))){  
                            StringBuffer sBuffer =new StringBuffer(lastString1);  
                            sBuffer.deleteCharAt(start-1);  
                            selectPosition1 = start -1;  
                            edit_payCardNo.setText(sBuffer.toString());  
                        }
                        
                    }else{//输入时，光标跳过自动插入的空格
                        // With groups of four digits plus a space, every fifth position (4, 9, 14)
                        // is a separator. Typing at one of them puts the cursor one step further.
                        // For example, start 4 and count 1 give 6.
                        if(start %5 == 4){  
                            selectPosition1 = start + count+1;  
                        }else{  
                            selectPosition1 = start +count;  
                        }  
                    }
                }
              } 
			
              @Override  
              public void beforeTextChanged(CharSequence s, int start, int count,  
                      int after) {  
              }  
              @Override  
              public void afterTextChanged(Editable s) {  
            	  String str = edit_payCardNo.getText().toString();  
                  String str1=AppUtils.addSpeaceByCredit(str);  
                  lastString1 = str1;  
                  // setText fires this watcher again. The rewrite happens only when the text
                  // differs, so the second pass finds it equal and the loop ends.
                  if(!str1.equals(str)){ 
                      edit_payCardNo.setText(str1);  
                      edit_payCardNo.setSelection(selectPosition1>str1.length()?str1.length():selectPosition1); 
                  }
              }
              
			});
        edit_effectiveTime = (EditText) findViewById(R.id.edit_effectiveTime);
        // Caps the expiry field at five characters, enough for two digits, the slash and two
        // digits.
        InputFilter[] filters = {new InputFilter.LengthFilter(5)};  
        edit_effectiveTime.setFilters(filters);
        edit_effectiveTime.addTextChangedListener(new TextWatcher() {
        	  @Override
              public void onTextChanged(CharSequence s, int start, int before,  
                      int count) {
              	if(start==0&&count>1){
              		
              	}else {
                	String text = edit_effectiveTime.getText().toString().replaceAll("/", ""); 
                    if (TextUtils.isEmpty(text)) {  
                        return;  
                    }  
                    if(before>0){//删除时，若删掉的是分隔斜杠则连同前一个字符一起删除
                        selectPosition2 = start ;   
                        if(TextUtils.isEmpty(lastString2))  
                          return;  
                        // Same check as for the card number: if the text without slashes is
                        // unchanged, the deleted character was the slash, so the character before
                        // it is removed from lastString2.
                        if(text.equals(lastString2.replaceAll("/", ""))){  
                            StringBuffer sBuffer =new StringBuffer(lastString2);  
                            sBuffer.deleteCharAt(start-1);  
                            selectPosition2 = start -1;  
                            edit_effectiveTime.setText(sBuffer.toString());  
                        }
                        
                    }else{//输入时，光标跳过自动插入的斜杠
                        // The slash follows the two month digits. Typing at index 2 therefore puts
                        // the cursor at 2 + count + 1, which is 4 for one character.
                        if(start==2){  
                            selectPosition2 = start + count+1; 
                        }else{  
                            selectPosition2 = start +count;  
                        }  
                    }
              	}
              }  
              @Override  
              public void beforeTextChanged(CharSequence s, int start, int count,  
                      int after) {  
              }  
              @Override  
              public void afterTextChanged(Editable s) {  
              	String str = edit_effectiveTime.getText().toString();  
                  String str1=AppUtils.addSlashByCredit(str);  
                  lastString2 = str1;  
                  if(!str1.equals(str)){  
                	  edit_effectiveTime.setText(str1);
                	  edit_effectiveTime.setSelection(selectPosition2>str1.length()?str1.length():selectPosition2);  
                  }
                  
              }
              
			});
        edit_cnv = (EditText) findViewById(R.id.edit_cnv);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        preservation = (Button) findViewById(R.id.preservation);
        preservation.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.preservation:
			// A request goes out only when isClickAllowed() returns true and every field passes
			// isCheck().
			if(ClickIntervalUtils.isClickAllowed()){
				if(!isCheck()){
					break;
				}
				getBindNewCreditCardsData();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 输入编辑检查
	 */
	private boolean isCheck() {
		accountName = edit_accountName.getText().toString().trim();
		IdCard = edit_IdCard.getText().toString().trim();
		// The card number has its spaces removed rather than trimmed, so the formatting spaces
		// never reach the request.
		payCardNo = edit_payCardNo.getText().toString().replace(" ", "");
		effectiveTime = edit_effectiveTime.getText().toString().trim();
		cnv = edit_cnv.getText().toString().trim();
		mobile = edit_mobile.getText().toString().trim();
		if(accountName.isEmpty()){
			BToast.show("用户姓名不能为空!");
			return false;
		}
		if(IdCard.isEmpty()){
			BToast.show("身份证号不能为空!");
			return false;
		}
		if(payCardNo.isEmpty()){
			BToast.show("银行卡号不能为空!");
			return false;
		}
		if(effectiveTime.isEmpty()){
			BToast.show("卡有效期不能为空!");
			return false;
		}
		if(cnv.isEmpty()){
			BToast.show("安全码不能为空!");
			return false;
		}
		if(mobile.isEmpty()){
			BToast.show("预留手机号不能为空!");
			return false;
		}
		// A one-digit nonzero month is padded, e.g. "3" becomes "03". A two-digit month from 01 to
		// 12 is kept. Any other value or length is rejected.
		String[] effective = effectiveTime.split("/");
		effectiveMonth = effective[0];
		if(effectiveMonth.length()==1&&Integer.valueOf(effectiveMonth)!=0){
			effectiveMonth = "0"+effectiveMonth;
		}else if(effectiveMonth.length()==2&&Integer.valueOf(effectiveMonth)!=0&&Integer.valueOf(effectiveMonth)<=12){
			
		}else{
			BToast.show("卡有效期格式不正确!");
			return false;
		}
		// Checked only after the month passes. Without a slash, split gives a single element and
		// there is no year part.
		if(effective.length<2){
			BToast.show("卡有效期格式不正确!");
			return false;
		}
		effectiveYear = effective[1];
		// A two-digit nonzero year is kept as is. A four-digit year keeps only its last two digits
		// through substring(2, 4).
		if(effectiveYear.length()==2&&Integer.valueOf(effectiveYear)!=0){
		}else if(effectiveYear.length()==4&&Integer.valueOf(effectiveYear)!=0){
			effectiveYear = effectiveYear.substring(2, 4);
		}else{
			BToast.show("卡有效期格式不正确!");
			return false;
		}
		return true;
	}
	/**
	 * 绑定银行卡数据
	 */
	private void getBindNewCreditCardsData(){
		// Sends type "add" along with every validated field. The merchant number and cashier
		// number come from the shared CacheInstance.
		String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
		Map<String, String> param = new HashMap<>();
		param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 商户编号
		param.put("type", "add");
		param.put("accountName", accountName);
		param.put("IdCard", IdCard);
		param.put("payCardNo", payCardNo);	
		param.put("effectiveMonth", effectiveMonth);
		param.put("effectiveYear", effectiveYear);
		param.put("cnv", cnv);
		param.put("mobile", mobile);
		param.put("user_source", CacheInstance.getInstance().getCashier_num());// 收银员号
		mHttpHelper.post(url, param, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onSuccess(Response response, Result result) {
				// A successful reply opens the success dialog. A rejected one shows the server's
				// result_msg. onFail does nothing, and onError shows a fixed retry message.
				if (result.isSuccess()) {
					BindSuccessDialog();
				} else {
					BToast.show(result.getResult_msg());
				}
			}
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				BToast.show("绑定失败，请稍后重试!");
			}
		});
	}
	
	/**
	 * 添加成功Dialog
	 */
	private void BindSuccessDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_successful, null);
		TextView title = (TextView) layout.findViewById(R.id.state);
		title.setText("添加成功");
		// The dialog content is at least 80% of the display width, for example 864 px on a 1080 px
		// wide display.
		layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		// After show, the layout is set again directly on the dialog's window.
		dialog.getWindow().setContentView(layout);
		// 显示约1秒后关闭并返回
		new Thread() {
			public void run() {
				long l = System.currentTimeMillis();
				while (System.currentTimeMillis() - l < 1000) {
					try {
						sleep(100);
					} catch (
							InterruptedException localInterruptedException) {
						dialog.dismiss();
					}
				}
				dialog.dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				});
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the reference to the HTTP helper when the activity is destroyed.
		mHttpHelper =null;
		super.onDestroy();
	}
	
}
