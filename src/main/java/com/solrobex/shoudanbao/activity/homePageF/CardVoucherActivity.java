/*
 * Redeems an electronic coupon code that is typed in, read by the built-in hardware scanner on the
 * NX50 model, or returned from the camera scan screen on other models. The code is then posted to
 * the cancellation service. On NX50, onCreate creates the BarcodeManager and registers a listener.
 * The saoma button or the center key then starts the scanner, and a read event copies the barcode
 * into the text field. isScannerIdle tracks whether a hardware scan is running, so that a second
 * press stops it.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minevan.barcode.BarcodeEvent;
import com.minevan.barcode.BarcodeListener;
import com.minevan.barcode.BarcodeManager;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.solrobex.shoudanbao.zxing.android.CaptureActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CardVoucherActivity extends Activity implements View.OnClickListener {

	private Button kaquan_saoma;
	private Button button_back;
	private Button kaquan_tijiao_btn;
	private EditText kaquan_text;

	private OkHttpHelper mHttpHelper;

	/**
	 * Matched in onActivityResult to recognise the camera scan result.
	 */
	private final int REQUEST_COUPONS_CODE = 66;// 扫描电子优惠券二维码的请求码
	private String coupons_code;// 电子优惠券二维码
	private String checkCode;// 电子优惠券码

	private BarcodeManager mBarcodeManager;
	private boolean isScannerIdle = true;
	private String scanCode = "";
	/**
	 * 0 ignores scanner reads; callers of goToScan set it to 1 so that reads fill the coupon
	 * field.
	 */
	private int scanType = 0;// 扫描类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kaquan_hexiao);
		mHttpHelper = OkHttpHelper.getInstance();

		// mBarcodeManager exists only on this model, so every later use of it sits behind the same
		// model check.
		if (CacheInstance.getmodel().equals("NX50")) {
			jrBarcodeManager();
		}
		initView();
	}

	public void jrBarcodeManager() {
		mBarcodeManager = new BarcodeManager(this);
		mBarcodeManager.addListener(new BarcodeListener() {
			@Override
			public void barcodeEvent(BarcodeEvent event) {
				// Events with any other order are ignored.
				if (event.getOrder().equals("SCANNER_READ")) {// 扫描枪读取到条码时
					handleResult();
				}
			}
		});
	}

	/**
	 * 根据scanType处理扫描枪读取到的条码
	 */
	private void handleResult() {
		scanCode = mBarcodeManager.getBarcode().toString().trim();
		if (scanCode != null) {
			// Only scanType 1 is handled; filling the field also marks the scanner idle again.
			switch (scanType) {
			case 1:
				kaquan_text.setText(scanCode);
				isScannerIdle = true;
				break;
			default:
				break;
			}
		}
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		kaquan_saoma = (Button) findViewById(R.id.saoma);
		kaquan_tijiao_btn = (Button) findViewById(R.id.kaquan_tijiao_btn);
		kaquan_saoma.setOnClickListener(this);
		kaquan_tijiao_btn.setOnClickListener(this);

		kaquan_text = (EditText) findViewById(R.id.kaquan_text);
		kaquan_text.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.saoma:
			if (CacheInstance.getmodel().equals("NX50")) {
				kaquan_text.setText("");
				// A press while a scan is running stops the scanner instead of starting another
				// scan.
				if (isScannerIdle) {
					scanType = 1;
					goToScan();
				} else if (!isScannerIdle) {
					mBarcodeManager.stopScanner();
					isScannerIdle = true;
				}
			} else {
				// Other models open the camera scan screen and receive the code in
				// onActivityResult.
				Intent couponsIntent = new Intent(this,
						CaptureActivity.class);
				startActivityForResult(couponsIntent, REQUEST_COUPONS_CODE);
			}
			break;
		case R.id.kaquan_tijiao_btn:
			checkCode = kaquan_text.getText().toString().trim();
			getSubmitCardVoucherData();
			break;
		default:
			break;
		}
	}

	private void getSubmitCardVoucherData() {
		String url = HttpPath.httpPath() + "index.php?";

		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.checkstand.cancellation");
		params.put("merchant_num", CacheInstance.getInstance()
				.getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance()
				.getCashier_num());
		// The code is taken from the text field at the moment submit is pressed.
		params.put("check_code", checkCode);

		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Result result) {
				// On success the field is cleared for the next coupon; a failed result shows the
				// server's message, and a null result shows nothing.
				if (result != null && result.isSuccess()) {
					BToast.show("核销成功！");
					kaquan_text.setText("");
				} else if (result != null) {
					BToast.show(result.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				CustomToast.showToast(CardVoucherActivity.this, msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {

			}
		});
	}

	/**
	 * 启动硬件扫描枪
	 */
	public void goToScan() {
		// Clears the previous code and marks the scanner busy, so the next saoma press stops this
		// scan.
		scanCode = "";
		mBarcodeManager.startScanner();
		isScannerIdle = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_COUPONS_CODE:// 电子优惠券二维码
			// The scan screen returns the decoded text in the codedContent extra; any other result
			// code shows an error toast.
			if (resultCode == RESULT_OK) {
				coupons_code = data.getStringExtra("codedContent");
				kaquan_text.setText(coupons_code);
			} else {
				BToast.show("优惠券卡号错误！- client");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Going through onBackPressed stops the NX50 scanner before the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// On NX50 only, the key-down of the center key starts a scan and is consumed by returning
		// true; every other key returns false.
		if (CacheInstance.getmodel().equals("NX50")) {
			// 按下硬件扫描键时启动扫描
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				scanType = 1;
				goToScan();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (CacheInstance.getmodel().equals("NX50")) {
			mBarcodeManager.stopScanner();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();

		// Dismissed after super.onDestroy, and only on the model where the manager was created.
		if (CacheInstance.getmodel().equals("NX50")) {
			mBarcodeManager.dismiss();
		}
	}
}
