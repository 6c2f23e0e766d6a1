/*
 * Runs the remote-collection screen: the operator types an amount and, depending on merchant
 * config, a remark, and the app creates a payment request to share with the payer. getRemark loads
 * the remark rule and fee rate when the screen opens. ok() checks those values and the amount,
 * renders a cover bitmap, fetches a server key into paytoken, and shows the share panel (pop1).
 * Each share path first posts save-order-data with the same paytoken, fee in cents and remark,
 * then opens a WeChat mini-program or image share, an Alipay deep link or share, or a QR panel.
 * Panels are added to root once and then only shown or hidden, with the kk mask behind them.
 */
package com.yl.shuazhanggui.remoteOrder;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RemoteOrder extends BaseActivity {

	private static final String TAG = "RemoteOrder";
	/**
	 * Amount field; the TextWatcher in onCreate reads and rewrites it on every edit, and pop2's
	 * success handler reads it again for the displayed amount.
	 */
	EditText ed;
	private OkHttpHelper mHttpHelper;
	/**
	 * Key returned by generate-key; sent as request_id in every save-order-data call and embedded
	 * in the QR URL, the mini-program path and the Alipay page. It stays null until ok() succeeds,
	 * and each successful ok() replaces it.
	 */
	String paytoken;
	/**
	 * Raw amount text as typed, captured in ok(); captrue prints it on the snapshot.
	 */
	String feey;
	/**
	 * The three panels are inflated lazily, added to root once, and afterwards only toggled
	 * between VISIBLE and GONE, so their click listeners are bound a single time.
	 */
	View pop2;
	View pop3;
	View pop1;
	/**
	 * Used both in the Alipay deep link built by share2 and when share4 creates the Alipay share
	 * API.
	 */
	private static final String app_id_ali = "YOUR_ALIPAY_APP_ID";
	RelativeLayout root;
	/**
	 * Bitmap rendered offscreen by captrue during ok(); used as the cover image of the WeChat
	 * mini-program card.
	 */
	private Bitmap snap;
	/**
	 * Remark captured in ok(); an empty field becomes "" so share_remark is never null.
	 */
	String rmk;
	/**
	 * True only when the server's collection_remark is "2"; ok() then refuses an empty remark.
	 */
	boolean req;
	/**
	 * Stays 0.0 until getRemark succeeds with a config, so ok() refuses to start a collection
	 * before the config arrives, since 0.0 is below the 0.0025 minimum.
	 */
	double rate;
	/**
	 * Amount in cents, computed in ok() and sent as pay_fee by every save-order-data call.
	 */
	int fee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a RelativeLayout field so the panels can later be added to it with bottom or
		// centre alignment rules.
		root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.remote_order, null);
		super.setContentView(root);
		mHttpHelper = OkHttpHelper.getInstance();
		super.findViewById(R.id.button_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.finishcalled = true;
				finish();
			}
		});
		super.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ok();
			}
		});
		// kk is the mask shown behind the panels (pop1, pop3) and hidden by cancel().
		super.findViewById(R.id.kk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消费遮罩层的点击，不做处理
			}
		});
		super.findViewById(R.id.list).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemoteOrder.this, RemoteOrderList.class);
				startActivity(intent);
			}
		});

		// User level 0 sees the company name; every other level sees the merchant name. ok() also
		// refuses level 0.
		if (CacheInstance.getInstance().getUserLevel() == 0) {
			((TextView) findViewById(R.id.name)).setText(CacheInstance.getInstance().getCompany_name());
		} else {
			((TextView) findViewById(R.id.name)).setText(CacheInstance.getInstance().getMerchant_name());
		}
		ed = (EditText) super.findViewById(R.id.mnt);
		ed.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// An Enter key event is consumed (true) so it has no effect; a null event, as sent by an
		// IME action button, returns false so default handling continues.
		ed.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 修改回车键功能
				if (event == null) {
					return false;
				}
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});
		//对输入值进行小数点、数值的验证
		ed.addTextChangedListener(new TextWatcher() {
			/**
			 * 限制        1、不能第一位输入小数点; 2、第一位输入0后面只能输入小数点; 3、小数点后最多能输入两位;
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 判断小数点后只能输入两位
				//判断点的位置
				if (s.toString().contains(".")) { //判断当前数值是否存在点
					// Example: "12.345" has length 6 and the dot at index 2, so 6-1-2 = 3 > 2 and
					// the text is cut to "12.34". setText calls this watcher again, but the second
					// pass finds only two decimals and leaves the text alone.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {     //判断小数点后是否多于两位
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3); //截取到小数点后两位
						ed.setText(s);
						ed.setSelection(s.length());
					}
				}
				// 判断内容是否只有一个小数点
				if (s.toString().trim().substring(0).equals(".")) {    //判断内容是否为小数点
					// A lone "." becomes "0." with the cursor after the dot. The next check sees a
					// '.' as the second character and leaves it.
					s = "0" + s;
					ed.setText(s);   //自动补零
					ed.setSelection(2); //光标自动移动
				}
				// 如果第一个数字为0，第二个不为点，就不允许输入
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) { //判断第一个数字
					if (!s.toString().substring(1, 2).equals(".")) {   //判断第二个字符是否为小数点
						ed.setText(s.subSequence(0, 1));
						ed.setSelection(1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 设置新的光标所在位置
				ed.setSelection(ed.getText().toString().trim().length());
			}
		});
		getRemark();
	}

	//获取备注配置
	private void getRemark() {
		// Loads the current merchant's remote-collection settings. The results only set fields and
		// view visibility; nothing waits on this call.
		String httpPath = HttpPath.httpPath6() + "business-platform/payment/business/merchant?merchant_num=" + CacheInstance.getInstance().getMerchant_num();
		if (HttpPath.isDebug) {
			System.out.println("===" + httpPath);
		}
		mHttpHelper.get(httpPath, true, this, new FBSimpleCallBack<RemarkBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, RemarkBean bean) {

				// If the bean, its data or the config is missing, nothing changes: rate stays 0.0
				// and req stays false, so ok() keeps refusing.
				if (bean != null && bean.getData() != null && bean.getData().getRemote_extend_config() != null) {
					// "0" hides the whole remark row; any other value, including null, shows it.
					if ("0".equals(bean.getData().getRemote_extend_config().getCollection_remark())) {
						findViewById(R.id.ll).setVisibility(View.GONE);
						findViewById(R.id.mrk).setVisibility(View.GONE);
						findViewById(R.id.rmkt).setVisibility(View.GONE);
					} else {
						findViewById(R.id.mrk).setVisibility(View.VISIBLE);
						findViewById(R.id.rmkt).setVisibility(View.VISIBLE);
						findViewById(R.id.ll).setVisibility(View.VISIBLE);
					}

					if ("2".equals(bean.getData().getRemote_extend_config().getCollection_remark())) {
						req = true;
						((EditText) findViewById(R.id.mrk)).setHint("必填");
					} else {
						req = false;
						((EditText) findViewById(R.id.mrk)).setHint("选填");
					}

					try {
						// An unparsable or null rate falls back to 0.0, which ok() treats as too
						// low.
						rate = Double.parseDouble(bean.getData().getRemote_extend_config().getRate());
					} catch (Exception e) {
						e.printStackTrace();
						rate = 0.00d;
					}
				}
			}

		});
	}


	/**
	 * Checks run in this order: user level, rate, non-empty amount. Then the keyboard is hidden,
	 * the cover is rendered, the remark rule is checked, and the key is requested. Only a
	 * successful key response opens the share panel.
	 */
	public void ok() {
		if (CacheInstance.getInstance().getUserLevel() == 0) {
			Toast.makeText(this, "管理员不能发起收款", Toast.LENGTH_LONG).show();
			return;
		}
		// The float literal is widened to double for the compare. Any rate below about a quarter
		// percent, including the 0.0 default, stops here.
		if (rate < 0.0025f) {
			Toast.makeText(this, "当前门店费率设置过低，请重新设置费率", Toast.LENGTH_LONG).show();
			return;
		}
		EditText ed = (EditText) super.findViewById(R.id.mnt);
		feey = ed.getText().toString();
		if (feey == null || feey.length() == 0) {
			Toast.makeText(this, "收款金额必填", Toast.LENGTH_LONG).show();
			return;
		}
		// Rounding, not truncating, keeps binary error out of the cents. Example: "0.29" times 100
		// is 28.999999999999996 as a double, and Math.round gives 29, where a plain cast would
		// give 28. "0." from the watcher parses to 0.
		fee = (int) Math.round(Double.parseDouble(feey) * 100);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// The cover is rendered before the remark check, so snap is refreshed even when ok() stops
		// on a missing required remark.
		captrue();

		rmk = ((EditText) super.findViewById(R.id.mrk)).getText().toString();

		// An empty remark is accepted as "" unless the config marked it required.
		if (rmk == null || rmk.length() == 0) {
			rmk = "";
			if (req) {
				Toast.makeText(this, "备注必填", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Each press of ok requests a fresh key from the server.
		String path = HttpPath.httpPath6() + "business-platform/payment/gateway/order/generate-key";
		if (HttpPath.isDebug) {
			System.out.println("===" + path);
		}
		mHttpHelper.get(path, true, this, new FBSimpleCallBack<KeyBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, KeyBean keyBean) {
				JSONObject codeData = keyBean.getData();

				// A null data object or a blank key is handled like a request failure: paytoken is
				// left as it was and no panel opens.
				if (codeData == null || StringUtils.isBlank(codeData.getString("key"))) {
					Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
					return;
				}
				String key = codeData.getString("key");

				paytoken = key;
				// paytoken must be set before pop1, because every share action reads it.
				pop1();

			}
		});
	}


	/**
	 * Shows the mask and the bottom share panel. It is inflated and wired only on first use. it1
	 * leads to the WeChat mini-program share, it2 to the Alipay deep link, it3 to the image panel
	 * plus the QR panel, and cancal closes everything.
	 */
	private void pop1() {
		super.findViewById(R.id.kk).setVisibility(View.VISIBLE);
		if (pop1 == null) {
			pop1 = LayoutInflater.from(this).inflate(R.layout.remote_order_pop1, null);
			LayoutParams laypar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			laypar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			root.addView(pop1, laypar);

			pop1.findViewById(R.id.it1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share();
				}
			});
			pop1.findViewById(R.id.it2).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share2();
				}
			});
			pop1.findViewById(R.id.it3).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel() first hides pop1. pop3 then appears at once at the bottom, while
					// pop2 appears only after its save-order-data call succeeds.
					cancel();
					pop3();
					pop2();
				}
			});
			pop1.findViewById(R.id.cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
		pop1.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the image-share panel over the mask. Its first item leads to the WeChat image share,
	 * the second to the Alipay share, and its cancel returns to pop1.
	 */
	private void pop3() {
		super.findViewById(R.id.kk).setVisibility(View.VISIBLE);
		if (pop3 == null) {
			pop3 = LayoutInflater.from(this).inflate(R.layout.remote_order_pop3, null);
			LayoutParams laypar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			laypar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			root.addView(pop3, laypar);

			pop3.findViewById(R.id.it1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share3();
				}
			});
			pop3.findViewById(R.id.it2).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share4();
				}
			});
			pop3.findViewById(R.id.cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
					pop1();
				}
			});
		}
		pop3.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the mask and every panel created so far; panels never inflated are skipped through the
	 * null checks.
	 */
	public void cancel() {
		super.findViewById(R.id.kk).setVisibility(View.GONE);
		if (pop1 != null) {
			pop1.setVisibility(View.GONE);
		}
		if (pop2 != null) {
			pop2.setVisibility(View.GONE);
		}
		if (pop3 != null) {
			pop3.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts save-order-data without a pay_client value. On success it shows the centred QR panel;
	 * that panel's sa button saves it as an image through pop().
	 */
	public void pop2() {
		String httpPath = HttpPath.httpPath6() + "business-platform/payment/remote-collection/save-order-data";
		Map params = new HashMap();
		params.put("request_id", paytoken);
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("pay_fee", fee + "");
		params.put("share_nickname", CacheInstance.getInstance().getStoredData(this, "username"));
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("share_remark", rmk);
		params.put("share_id", "");
		if (HttpPath.isDebug) {
			System.out.println("===" + httpPath + params);
		}
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<OrdernumBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, OrdernumBean bean) {
				// Created and wired only on the first success; later calls just refresh the QR
				// image and the amount.
				if (pop2 == null) {
					pop2 = LayoutInflater.from(RemoteOrder.this).inflate(R.layout.remote_order_pop2, null);
					LayoutParams laypar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					laypar.addRule(RelativeLayout.CENTER_IN_PARENT);
					root.addView(pop2, laypar);
					pop2.findViewById(R.id.sa).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pop();
						}
					});
				}
				EditText edt = (EditText) findViewById(R.id.mnt);
				String mnt = edt.getText().toString();
				ImageView img = (ImageView) pop2.findViewById(R.id.qr);
				String qrCodeUrl = HttpPath.httpPath6() + "ylpay/remotepayment/?request_id=" + paytoken;
				Log.i(TAG, "qrCodeUrl==" + qrCodeUrl);
				// The QR encodes the remote-payment URL carrying paytoken, rendered at 500x500
				// pixels.
				Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(HttpPath.httpPath6() + "ylpay/remotepayment/?request_id=" + paytoken, 500, 500);
				img.setImageBitmap(bitmap);
				// This second call replaces the image just set with a drawable wrapping the same
				// bitmap.
				img.setImageDrawable(new BitmapDrawable(bitmap));
				TextView mntt = (TextView) pop2.findViewById(R.id.mnt);
				// Shows the field's current text, not feey, so an edit made after ok() shows up
				// here but not in fee.
				mntt.setText("￥" + edt.getText());
				pop2.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Renders the snapshot layout offscreen. UNSPECIFIED measure specs let each view take its
	 * natural size, layout places it at that size, and the drawing cache is turned into snap
	 * before the cache is disabled and destroyed.
	 */
	private void captrue() {
		final View root = LayoutInflater.from(this).inflate(R.layout.remote_order_snap, null);
		TextView tv = (TextView) root.findViewById(R.id.mnt);
		tv.setText(feey + "元");
		root.setDrawingCacheEnabled(true);
		root.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		root.buildDrawingCache();
		snap = Bitmap.createBitmap(root.getDrawingCache());
		root.setDrawingCacheEnabled(false);
		root.destroyDrawingCache();
	}

	/**
	 * Draws pop2 at its current on-screen size into an ARGB_8888 bitmap and halves it; example:
	 * 800x1000 becomes 400x500. It is saved under one fixed name, so each save replaces the last.
	 * pop2 must already be laid out, because a zero width or height makes createBitmap throw
	 * IllegalArgumentException.
	 */
	public void save() {
		View v1 = pop2;
		int h = v1.getHeight();
		int w = v1.getWidth();
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		v1.draw(canvas);
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		saveBitmap(resizeBmp, "ycsk.jpg");
	}

	/**
	 * Same rendering as save() but returns the half-size bitmap; the WeChat image share (share
	 * type "3") sends it. It has the same precondition that pop2 is inflated and laid out.
	 */
	public Bitmap getImg() {
		View v1 = pop2;
		int h = v1.getHeight();
		int w = v1.getWidth();
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		v1.draw(canvas);
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		return resizeBmp;
	}

	/**
	 * POS devices save at once. Otherwise the save goes ahead directly only when the stored flag
	 * under the hashed key reads "true" and write permission is granted. Every other case first
	 * shows an explanation dialog whose ok button saves and whose cancel button only closes it.
	 */
	private void pop() {
		if (CacheInstance.getInstance().isPOS()) {
			save();
			return;
		}
		if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要存储权限保存远程收款二维码"))) && PermissionTool.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			save();
			return;
		}

		final LinearLayout dialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
		TextView t = (TextView) dialog.findViewById(R.id.t);
		t.setText("需要存储权限保存远程收款二维码");
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
		Button okBtn = (Button) dialog.findViewById(R.id.ok);
		// The content's minimum width and, after show(), the dialog window's width are both set to
		// 80% of the display width; example: a 1080-pixel-wide screen gives 864.
		dialog.setMinimumWidth((int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8));
		final Dialog d = new Dialog(this);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 无边框
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题
		d.setContentView(dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		d.show();  //显示dialog
		Display display = this.getWindowManager().getDefaultDisplay();          //为获取屏幕宽、高
		WindowManager.LayoutParams p = d.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = (int) (display.getWidth() * 0.8);    //宽度设置为屏幕的0.8
		p.height = p.height;

		// The changed attributes take effect only once they are written back to the window.
		d.getWindow().setAttributes(p);     //设置生效
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				save();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

	}

	/**
	 * Writes the bitmap as JPEG quality 90 into the DCIM folder and asks the media scanner to
	 * index it. requestPermissions only starts an asynchronous prompt, so the write below still
	 * runs in this same call; if it fails, the failure toast is shown.
	 */
	public void saveBitmap(Bitmap photo, String bitName) {
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, permissions, 1);
		}
		String fileName;
		File file;
		// One device brand gets the DCIM/Camera subfolder; all others write directly under DCIM.
		if (Build.BRAND.equals("Xiaomi")) { // 小米手机
			fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
		} else {  // 其他品牌
			fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
		}
		file = new File(fileName);

		// Deleting first means the fixed file name always holds only the latest saved image.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream outStream = null;
		boolean saved = false;
		try {
			outStream = new FileOutputStream(file);
			// 以JPEG格式压缩保存
			if (photo.compress(Bitmap.CompressFormat.JPEG, 90, outStream)) {
				outStream.flush();
				outStream.close();
				saved = true;
				//通知相册更新
				MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
						new String[]{"image/jpeg"}, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!saved) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
			return;
		}
		// Sent in addition to the scanFile call, and only after a successful write.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));  //刷新文件夹
		Toast.makeText(this, "已保存到相册", Toast.LENGTH_LONG).show();
	}

	/**
	 * WeChat mini-program share: logs an analytics event, records the order with pay_client "1",
	 * then resolves the app id and mini-program user name with share type "1".
	 */
	public void share() {
		onevent("remote_coll_wechat");
		String httpPath = HttpPath.httpPath6() + "business-platform/payment/remote-collection/save-order-data";
		Map params = new HashMap();
		params.put("request_id", paytoken);
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("pay_fee", fee + "");
		params.put("share_nickname", CacheInstance.getInstance().getStoredData(this, "username"));
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("share_remark", rmk);
		params.put("share_id", "");
		params.put("pay_client", "1");
		if (HttpPath.isDebug) {
			System.out.println("===" + httpPath + params);
		}
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<OrdernumBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, OrdernumBean bean) {
				// params is read back only for the merchant number; the save response body is not
				// used.
				getWxAppIdByMerchantNum((String) params.get("merchant_num"), "1");
			}
		});
	}

	/**
	 * Asks the server which WeChat app id is bound to the merchant, sending the stored jwtToken as
	 * a header. A case-insensitive "SUCCESS" code with a non-blank bind_default_appid continues to
	 * the user-name lookup; any other success response ends silently.
	 */
	public void getWxAppIdByMerchantNum(String merchantNum, String shareType) {
		String url = HttpPath.httpPath6();
		Map headers = new HashMap();
		headers.put("jwtToken", CacheInstance.getInstance().getStoredData(this, "jwtToken"));

		Map params = new HashMap();
		mHttpHelper.get(url + "business/remote-collection-set/bind-query?query_type=mp&merchant_num=" + merchantNum, headers, params, this,
				new FBSimpleCallBack<JSONObject>(this) {
					@Override
					public void onError(Response response, int code, String msg, Exception e) {
						Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {
						Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(Response response, JSONObject result) {
						String code = result.getString("code");
						String msg = result.getString("msg");
						if ("SUCCESS".equalsIgnoreCase(code)) {
							JSONObject data = result.getJSONObject("data");
							String wxAppId = data.getString("bind_default_appid");
							if (StringUtils.isNotBlank(wxAppId)) {
								getUserNameByWxAppId(merchantNum, wxAppId, shareType);
							}
						}
					}
				});
	}

	/**
	 * Looks up the mini-program user name for the merchant and app id on the httpPath5 host. Share
	 * type "1" sends a mini-program card, and "3" sends the rendered QR panel as an image. A
	 * non-success code, missing resultData or a blank userName shows the failure toast.
	 */
	public void getUserNameByWxAppId(String merchantNum, String wxAppId, String shareType) {
		String url = HttpPath.httpPath5();
		mHttpHelper.get(url + "customWay/v3/wxBiz/getAppIdByMerchantNum?merchantNum=" + merchantNum + "&wxAppId=" + wxAppId, false, this,
				new FBSimpleCallBack<JSONObject>(this) {
					@Override
					public void onError(Response response, int code, String msg, Exception e) {
						Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {
						Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(Response response, JSONObject result) {
						String code = result.getString("resultCode");
						String resultMsg = result.getString("resultMsg");
						if ("SUCCESS".equalsIgnoreCase(code)) {
							JSONObject data = result.getJSONObject("resultData");
							if (data == null) {
								Toast.makeText(RemoteOrder.this, "获取跳转信息失败", Toast.LENGTH_SHORT).show();
								return;
							}
							String userName = data.getString("userName");
							if (StringUtils.isNotBlank(userName)) {
								if ("1".equals(shareType)) {
									Log.i(TAG, "wxAppId==" + wxAppId);
									Log.i(TAG, "userName==" + userName);
									// Drops the last character of the base path; a base ending in
									// "/" loses that slash. The result is the fallback web link
									// for clients that cannot open mini-programs.
									String currentUrl = HttpPath.httpPath6().substring(0, HttpPath.httpPath6().length() - 1);
									IWXAPI wxapi = WXAPIFactory.createWXAPI(RemoteOrder.this, wxAppId, true);
									Log.d("WXAPI", "微信是否安装: " + wxapi.isWXAppInstalled());
									// registerApp runs inside this log call, so removing the log
									// line would also drop the registration before sendReq.
									Log.d("WXAPI", "注册结果: " + wxapi.registerApp(wxAppId));
									WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
									miniProgramObj.webpageUrl = currentUrl; // 兼容低版本的网页链接即分享出来，点击可以跳转到网页
									miniProgramObj.userName = userName;     // 小程序原始id
									miniProgramObj.path = "pages/merchant_gather/merchant_gather?request_id=" + paytoken;            //小程序页面路径；
									WXMediaMessage msg2 = new WXMediaMessage(miniProgramObj);
									msg2.title = "请点击，进行付款";
									msg2.description = "";
									// snap comes from captrue in the last ok(), so the cover shows
									// the amount entered at that time.
									Bitmap thumb = snap;
									msg2.thumbData = Util.bmpToByteArray(thumb, false);   //小程序消息封面图片
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = "";
									// Session scene sends the card to a single chat chosen by the
									// user in WeChat.
									req.scene = SendMessageToWX.Req.WXSceneSession;
									req.message = msg2;
									wxapi.sendReq(req);
								}
								if ("3".equals(shareType)) {
									IWXAPI wxapi = WXAPIFactory.createWXAPI(RemoteOrder.this, wxAppId, true);
									wxapi.registerApp(wxAppId);
									Bitmap image = getImg();
									WXImageObject imgObj = new WXImageObject(image);
									WXMediaMessage msg = new WXMediaMessage();
									msg.mediaObject = imgObj;
									// The thumbnail halves the already halved image; example: a
									// 800x1000 pop2 gives a 400x500 image and a 200x250 thumbnail.
									Bitmap thumbBmp = Bitmap.createScaledBitmap(image, image.getWidth() / 2, image.getHeight() / 2, false);
									msg.thumbData = Util.bmpToByteArray(thumbBmp, false);
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									// The timestamp makes each request's transaction string
									// distinct.
									req.transaction = "imgshareappdata" + System.currentTimeMillis();
									req.message = msg;
									req.scene = SendMessageToWX.Req.WXSceneSession;
									wxapi.sendReq(req);
								}
							} else {
								Toast.makeText(RemoteOrder.this, "获取跳转信息失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(RemoteOrder.this, "获取跳转信息失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void share2() {
		onevent("remote_coll_alipay");
		String httpPath = HttpPath.httpPath6() + "business-platform/payment/remote-collection/save-order-data";
		Map params = new HashMap();
		params.put("request_id", paytoken);
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("pay_fee", fee + "");
		params.put("share_nickname", CacheInstance.getInstance().getStoredData(this, "username"));
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("share_remark", rmk);
		params.put("share_id", "");
		params.put("pay_client", "2");
		if (HttpPath.isDebug) {
			System.out.println("===" + httpPath + params);
		}
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<OrdernumBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();

			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, OrdernumBean bean) {
				String authCallbackUrl = "alipays://platformapi/startapp?appId=" + app_id_ali +
						"&page=pages/remotepayment/gater_remotepayment?request_id=" + paytoken;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(authCallbackUrl));
				// The intent carries NEW_TASK, so the target app starts in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.d(TAG, "尝试直接打开支付宝...");
				startActivity(intent);
			}
		});
	}

	/**
	 * WeChat image share from the image panel: records the order with pay_client "1", then runs
	 * the lookup chain with share type "3", which sends getImg()'s rendering of pop2.
	 */
	public void share3() {
		onevent("remote_coll_picture");
		String httpPath = HttpPath.httpPath6() + "business-platform/payment/remote-collection/save-order-data";
		Map params = new HashMap();
		params.put("request_id", paytoken);
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("pay_fee", fee + "");
		params.put("share_nickname", CacheInstance.getInstance().getStoredData(this, "username"));
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("share_remark", rmk);
		params.put("share_id", "");
		params.put("pay_client", "1");
		if (HttpPath.isDebug) {
			System.out.println("===" + httpPath + params);
		}
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<OrdernumBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestBefore(Request request) {

			}


			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, OrdernumBean bean) {
				getWxAppIdByMerchantNum((String) params.get("merchant_num"), "3");
			}
		});
	}

	/**
	 * Second item of the image panel: records the order with pay_client "2", then sends an image
	 * message through the Alipay share API.
	 */
	private void share4() {
		onevent("remote_coll_picture");
		String httpPath = HttpPath.httpPath6() + "business-platform/payment/remote-collection/save-order-data";
		Map params = new HashMap();
		params.put("request_id", paytoken);
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("pay_fee", fee + "");
		params.put("share_nickname", CacheInstance.getInstance().getStoredData(this, "username"));
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("share_remark", rmk);
		params.put("share_id", "");
		params.put("pay_client", "2");
		if (HttpPath.isDebug) {
			System.out.println("===" + httpPath + params);
		}
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<OrdernumBean>(this) {

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				Toast.makeText(RemoteOrder.this, "接口返回失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Response response, OrdernumBean bean) {
				// 创建一个非空的测试 Bitmap
				int width = 100;  // 至少要 > 0
				int height = 100; // 至少要 > 0
				Bitmap testBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				testBitmap.eraseColor(Color.BLUE);  // 用蓝色填充，避免空白
				// 封装图片对象
				APImageObject imageObject = new APImageObject(testBitmap);
				// 组装消息
				APMediaMessage mediaMessage = new APMediaMessage();
				mediaMessage.mediaObject = imageObject;
				// 创建发送请求
				SendMessageToZFB.Req req = new SendMessageToZFB.Req();
				req.message = mediaMessage;
				req.transaction = "test_" + System.currentTimeMillis();
				// 创建支付宝分享 API（开启 debug）
				boolean debug = true;
				// The API is created with app_id_ali and debug enabled; sendReq's boolean result
				// is only logged.
				IAPApi api = APAPIFactory.createZFBApi(RemoteOrder.this, app_id_ali, debug);
				boolean result = api.sendReq(req);
				Log.d(TAG, "最小测试结果: " + result);
				// The bitmap is recycled only after sendReq has returned.
				testBitmap.recycle(); // 回收避免内存泄漏
			}
		});
	}

}
