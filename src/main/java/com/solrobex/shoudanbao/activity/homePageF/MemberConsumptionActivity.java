/*
 * Lets a cashier enter an amount on a calculator fragment and a member card number, typed or
 * scanned, and then posts one of three requests: member consumption, member top-up or points
 * consumption. The calculator's valueChanged and confirm callbacks write the amount field, and the
 * field's watcher keeps getPayment in step with it. onClick checks getPayment with isCheck, copies
 * both fields into total_fee and cardid with goToRechager, and then posts. On the NX50 model a
 * BarcodeManager scans on the device and handleResult fills the card field, paced by scanIdle and
 * scanType. Other models open CaptureActivity and receive the code in onActivityResult.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minevan.barcode.BarcodeEvent;
import com.minevan.barcode.BarcodeListener;
import com.minevan.barcode.BarcodeManager;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.CalculatorFragment;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.solrobex.shoudanbao.zxing.android.CaptureActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功 能：会员消费Activity
 *
 */
public class MemberConsumptionActivity extends FragmentActivity implements CalculatorFragment.OnCalculator,View.OnClickListener{

	private Button button_back;
	private Button saoma_hyxf;
	private ImageView image_hyxf;
	private ImageView image_hycz;
	private ImageView image_jfxf;
	private TextView show_text;
	
	/**
	 * onActivityResult uses this request code to tell the camera scan result apart from other
	 * results.
	 */
	private final int    REQUEST_LUCK_CODE = 66;              // 为我的二维码扫描返回结果

	private EditText huiyuan_edit_0;
	private EditText huiyuan_edit_1;
	
	/**
	 * This is created only when the model is NX50, and every use below is behind the same model
	 * check.
	 */
	private BarcodeManager mBarcodeManager;				//NX50机器扫码管理器

	
	FragmentManager fManager;
	CalculatorFragment fg;
	public OkHttpHelper mHttpHelper;
	
	/**
	 * total_fee and cardid hold the values goToRechager copied from the fields, and the three
	 * request methods read only these copies.
	 */
	private String total_fee = "";
	private String cardid = "";
	private String luck_code = "";
	/**
	 * Holds the trimmed amount text, set by afterTextChanged and by confirm; onClick validates
	 * this value, not the field itself.
	 */
	private String getPayment="";
	/**
	 * goToScan sets this to false; a scan result or a second press of the scan button sets it back
	 * to true, so the button starts and stops the scanner in turn.
	 */
	private boolean scanIdle = true;				//是否进行扫码的状态
	private String scanCode = "";
	/**
	 * handleResult acts only on type 1, which routes the scanned code into the card number field.
	 */
	private int scanType = 0;		//扫码的类型

	/**
	 * 0，当前页是会员消费页面
	 * 1，当前页是积分消费页面
	 */
	private int  consumption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuan_xiaofei);

		mHttpHelper = OkHttpHelper.getInstance();

		Intent  consumptionIntent = getIntent();
		// A missing extra defaults to 0, which gives the member consumption title.
		consumption = consumptionIntent.getIntExtra("consumption", 0);
		if (CacheInstance.getmodel().equals("NX50")) {
			jrBarcodeManager();
		}
		initView();
	}


	/**
	 * 初始化NX50机器扫码管理器及其监听
	 */
	public void jrBarcodeManager(){
		mBarcodeManager = new BarcodeManager(this);
		mBarcodeManager.addListener(new BarcodeListener() {
			@Override
			public void barcodeEvent(BarcodeEvent event) {
				// Only the SCANNER_READ order reads a barcode; other scanner events are ignored.
				if(event.getOrder().equals("SCANNER_READ")){
					handleResult();
				}
			}
		});
	}
	/**
	 * 获取扫描的字符串
	 */
	private void handleResult(){
		scanCode=mBarcodeManager.getBarcode().toString().trim();
		Log.i("******", "code -> ["+scanCode+"]");
		System.err.println("code ===-> ["+scanCode+"]");
		if(scanCode !=null){
			switch (scanType){
				case 1:
					// Marking the scanner idle here means the next press of the scan button starts
					// a new scan instead of stopping one.
					huiyuan_edit_1.setText(scanCode);
					scanIdle=true;
					break;
			}
		}

	}
	
	//初始化控件
	private void initView(){
		
		show_text=(TextView) findViewById(R.id.show_text);

		if(this.consumption == 0){
			show_text.setText("会员消费");
		}
		if(this.consumption == 1){
			show_text.setText("积分消费");
		}
		//Calculator
		FrameLayout layout = (FrameLayout) findViewById(R.id.calculator_view);
		Adapter_content_Adapter.setFrameLayout(layout);
		
		button_back=(Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		saoma_hyxf = (Button) findViewById(R.id.huiyuan_saoma);
		saoma_hyxf.setOnClickListener(this);
		
		image_hyxf = (ImageView) findViewById(R.id.huiyuan_image_0);
		image_hyxf.setOnClickListener(this);

		image_hycz = (ImageView) findViewById(R.id.huiyuan_image_1);
		image_hycz.setOnClickListener(this);

		image_jfxf = (ImageView) findViewById(R.id.huiyuan_image_2);
		image_jfxf.setOnClickListener(this);

		huiyuan_edit_1 = (EditText) findViewById(R.id.huiyuan_edit_1);
		
		fManager = getSupportFragmentManager();
		//交易金额
		huiyuan_edit_0 = (EditText) findViewById(R.id.huiyuan_edit_0);
		// Touching the amount field opens the calculator and hides the soft keyboard. It sets the
		// input type to TYPE_NULL only while the normal touch handler runs, so the cursor still
		// moves but no keyboard appears, and then it restores the type.
		huiyuan_edit_0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				setChioceItem(0);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				int inType = huiyuan_edit_0.getInputType(); // backup the input type
				huiyuan_edit_0.setInputType(InputType.TYPE_NULL); // disable soft input
				huiyuan_edit_0.onTouchEvent(motionEvent); // call native handler
				huiyuan_edit_0.setInputType(inType); // restore input type
				return true; // consume touch even
			}
		});
		huiyuan_edit_0.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Keeps the cursor after the last character; for example, after the calculator
				// writes "12.5" the selection is set to 4.
				huiyuan_edit_0.setSelection(huiyuan_edit_0.getText().toString().trim().length());
				getPayment = huiyuan_edit_0.getText().toString().trim();
			}
		});
		// The calculator is shown as soon as the page opens.
		setChioceItem(0);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back://返回击事件
				onBackPressed();
				break;
			case R.id.huiyuan_saoma:
				if (CacheInstance.getmodel().equals("NX50")) {
					// The card field is cleared before a scan starts or stops, so an old number
					// cannot stay next to a new scan.
					huiyuan_edit_1.setText("");
					if (scanIdle) {
						scanType = 1;
						goToScan();
					}else if (!scanIdle) {
						mBarcodeManager.stopScanner();
						scanIdle = true;
					}
				} else {
					// Models other than NX50 use the camera scanner, whose result arrives in
					// onActivityResult.
					Intent i_04 = new Intent(MemberConsumptionActivity.this, CaptureActivity.class);
					startActivityForResult(i_04, REQUEST_LUCK_CODE);
				}
				break;
			case R.id.huiyuan_image_0:
				// The limit check uses getPayment, the amount currently in the field.
				// goToRechager then reads both fields as they are now. Both fields are cleared
				// once the amount check passes, whether or not a request was sent. This is safe
				// for the request because total_fee and cardid were already copied.
				if(isCheck(getPayment)){
					if(goToRechager()){
						getMemberConsumptionData(); //会员消费请求数据
					}
					huiyuan_edit_0.setText("");
					huiyuan_edit_1.setText("");
				}
				break;
			case R.id.huiyuan_image_1:
				// Top-up follows the same check, copy and clear steps as member consumption.
				if(isCheck(getPayment)){
					if(goToRechager()){
						getMemberTopUpData();  //会员充值请求数据
					}
					huiyuan_edit_0.setText("");
					huiyuan_edit_1.setText("");
				}
				break;
			case R.id.huiyuan_image_2:
				// For points consumption the amount field holds the number of points, which is
				// sent under the score key.
				if(isCheck(getPayment)){
					if(goToRechager()){
						getIntegralConsumptionData(); //积分消费请求数据
					}
					huiyuan_edit_0.setText("");
					huiyuan_edit_1.setText("");
				}
				break;

		}
	}
	/**
	 * 会员消费请求数据
	 */
	private void getMemberConsumptionData() {
		// The service parameter chooses the operation, and the merchant and cashier numbers come
		// from the cached login data.
		String url = HttpPath.httpPath()+"index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.resume");
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("total_fee", total_fee);
		params.put("cardid", cardid); //会员卡号
		// The password is always sent empty.
		params.put("pwd","");
		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onSuccess(Response response, Result result) {
				// onClick has already cleared both fields, so clearing them again on success
				// removes anything typed while the request was pending.
				if (result.isSuccess()){
					huiyuan_edit_0.setText("");
					huiyuan_edit_1.setText("");
					BToast.show(result.getResult_msg());
				}else {
					BToast.show(result.getResult_msg());
				}
			}

			// Transport failures show nothing; only server errors reach the user, as a toast.
			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onError(Response response, int errorCode, String msg,Exception e) {
				CustomToast.showToast(MemberConsumptionActivity.this, msg, 1000);
			}
		});
	}

	/**
	 * 会员充值请求数据
	 */
	private void getMemberTopUpData() {
		String url = HttpPath.httpPath()+"index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.recharge");
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("total_fee", total_fee);
		params.put("cardid", cardid); //会员卡号
		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()){
					huiyuan_edit_0.setText("");
					huiyuan_edit_1.setText("");
					BToast.show(result.getResult_msg());
				}else {
					BToast.show(result.getResult_msg());
				}
			}

			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onError(Response response, int errorCode, String msg,Exception e) {
				CustomToast.showToast(MemberConsumptionActivity.this, msg, 1000);
			}
		});
	}


	/**
	 * 积分消费请求数据
	 */
	private void getIntegralConsumptionData() {
		String url = HttpPath.httpPath()+"index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.score");
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		// The copied amount text is sent under the score key, not total_fee.
		params.put("score", total_fee); //输入的消费积分
		params.put("cardid", cardid); //会员卡号
		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onSuccess(Response response, Result result) {
				// The server message is shown whether or not the request succeeded, and only the
				// amount field is cleared.
				BToast.show(result.getResult_msg());
				huiyuan_edit_0.setText("");
			}

			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onError(Response response, int errorCode, String msg,Exception e) {
				CustomToast.showToast(MemberConsumptionActivity.this, msg, 1000);
			}
		});
	}

	//显示FragmentChioce
	public void setChioceItem(int index) {
		// Index 0 shows the calculator and index 1 hides it. Every call hides it first, so only
		// the index 0 branch leaves it visible.
		FragmentTransaction transaction = fManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				if (fg == null) {
					// The fragment is created and added on the first show only; later shows reuse
					// the same instance.
					fg = new CalculatorFragment(this);
					transaction.add(R.id.calculator_view, fg);
				} else {
					transaction.show(fg);
				}
				break;
			case 1:
				transaction.hide(fg);
				break;
		}
		transaction.commit();
	}
	
	// 隐藏所有的Fragment,,避免fragment混乱
	private void hideFragments(FragmentTransaction transaction) {
		if (fg != null) {
			transaction.hide(fg);
		}
	}


	@Override
	public void valueChanged(String value) {
		// Each calculator change replaces the whole field text, and afterTextChanged then updates
		// getPayment.
		huiyuan_edit_0.setText(value);
	}

	@Override
	public void confirm(String value) {
		// The value argument is not used; the field's text is read instead. isCheck here only
		// shows a warning toast, and getPayment and the calculator closing happen whether or not
		// the check passes.
		final String vaule=huiyuan_edit_0.getText().toString().trim();
		isCheck(vaule);
		getPayment=vaule;
		setChioceItem(1);
	}
	
	@Override
	public void hideCalculator() {
		setChioceItem(1);
	}
	//金额验证
	private boolean isCheck(String value) {
		boolean isCheck = false;
		if(!value.equals("") && value!=null){
			if(value.contains(".")){
				if(value.length()>10){
					Toast.makeText(MemberConsumptionActivity.this, "金额超限！", Toast.LENGTH_SHORT).show();
				}else{
					isCheck = true;
				}
			}else{
				if(value.length()>7){
					Toast.makeText(MemberConsumptionActivity.this, "金额超限！", Toast.LENGTH_SHORT).show();
				}else{
					isCheck = true;
				}
			}
		}else{
			Toast.makeText(MemberConsumptionActivity.this, "请输入金额！", Toast.LENGTH_SHORT).show();
		}
		return isCheck;
	}
	/**
	 * 设置金额和会员卡号
	 */
	protected boolean goToRechager() {
		// Both fields are copied before any check, so total_fee and cardid change even when this
		// returns false. The card number is checked first, so if both fields are empty only the
		// card prompt appears.
		boolean isCheck =false;
		total_fee = huiyuan_edit_0.getText().toString().trim();
		cardid = huiyuan_edit_1.getText().toString().trim();
		
		if(cardid!=null && !cardid.equals("")){
			if(total_fee!=null && !total_fee.equals("")){
				isCheck =true;
			}else{
				BToast.show("请输入金额");
			}
		}else{
			BToast.show("请输入会员卡号");
		}
		return isCheck;
	}

	// /设置二维码调用
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LUCK_CODE) {
			// Any result other than RESULT_OK, including cancelling the scan, shows the error
			// toast.
			if (resultCode == RESULT_OK) {
				// The scanned text is read from the "codedContent" extra and placed in the card
				// field.
				this.luck_code = data.getStringExtra("codedContent");
				huiyuan_edit_1.setText(luck_code);

			} else {
				BToast.show("扫描结果不正确!");
			}
		}
	}

	public void goToScan() {
		// Clears the last code and marks the scanner busy, so the next press of the scan button
		// stops this scan.
		scanCode = "";
		mBarcodeManager.startScanner();
		scanIdle = false;
	}

	/**
	 * 设置返回键和扫码键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed so that the NX50 scanner is stopped before
		// leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// On NX50 a key-down of the centre key starts a scan without checking scanIdle, and the
		// event is consumed.
		if (CacheInstance.getmodel().equals("NX50") && keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			scanType = 1;
			goToScan();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Stops an active hardware scan before the activity closes.
		if(CacheInstance.getmodel().equals("NX50"))
			mBarcodeManager.stopScanner();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
		// The scanner manager is released after the activity's own teardown, again only on NX50.
		if(CacheInstance.getmodel().equals("NX50"))
			mBarcodeManager.dismiss();
	}
}
