/*
 * Takes a refund amount and password for an existing order, checks them, and sends the refund down
 * a path chosen by the order's client type and whether it was a card payment. Card refunds first
 * ask the server (unipay/preCreateOrder) for a new refund order number, then hand it to whichever
 * terminal class flag is set, or launch the external terminal app and read its reply in
 * onActivityResult. Other refunds post an MD5-signed request, and while the reply says PAYING or
 * DOING they poll the refund status every second for up to a minute. On success a result dialog is
 * shown, and goToGetPic fetches the receipt text and routes it to the printer for the model
 * CacheInstance reports. Confirm is disabled at the start of each attempt and re-enabled by the
 * validation failures and most request failures.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.refund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;

import com.alibaba.sdk.android.tool.StringUtils;
import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.enums.DgTransType;
import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.ResultReceiver;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationRefundResult;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PayResult3;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.RefundResult;
import com.yl.shuazhanggui.json.RefundResult3;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmRefundActivity extends BaseActivity implements
		View.OnClickListener {
	private Button button_back;
	private TextView consumption_amount;
	private TextView can_refund_amount;
	/**
	 * Typed refund amount. Several request builders and asynchronous callbacks read its text
	 * again, rather than a stored value, so it must keep its content until those callbacks run.
	 */
	private EditText refund_amount;
	private EditText password;
	private Button confirm;

	private OkHttpHelper mHttpHelper;
	/**
	 * Taken from the intent, then forced to "7" when the order title marks a card payment.
	 * refundPreAuth is chosen only when it is "7" and iscard holds.
	 */
	private String orderType;

	/**
	 * Client code from the intent, 0 when absent. Throughout the class, the value 7 together with
	 * iscard marks a card order.
	 */
	private int payClient;

	/**
	 * Device printer. onCreate fetches it from N900Device only for the N910 and N900 models, and
	 * the N900 print methods use it on background threads.
	 */
	private Printer printer;

	/**
	 * Set by the receipt-head builders from the result's dynamic type. It picks which logo bitmap
	 * the N900 string print draws.
	 */
	private boolean isWX;
	/**
	 * Created in onResume for the listed brand models when neither Syt nor Lakala is present. The
	 * A8 print methods call it directly.
	 */
	private PrinterImpl printer2;
	private N900Device n900Device;
	/**
	 * Printed once by the no-argument goToPrintN900Data, which then recycles it and sets it to
	 * null, so a second call prints nothing.
	 */
	private Bitmap printPicture;
	private String token;
	private String merchant_num;

	// Intent传递的参数
	private String trace_num;
	private String total_fee;
	/**
	 * Refundable amount as text from the intent. It is the upper bound for the typed amount, and
	 * it is the amount sent for a full card revoke.
	 */
	private String refundable_amount;
	private String client_type;
	/**
	 * The receipt head and tail texts are filled only on the pre-authorization refund path. The
	 * string print methods consume them, and they stay empty otherwise.
	 */
	private String print_contents2 = "";
	private String print_contents2_left = "";
	/**
	 * Order number that is printed as a QR code between the two receipt texts, but only when no
	 * print_qrcode_options value is stored.
	 */
	private String order_num_print = "";
	/**
	 * True only when the intent's order title contains 刷卡. onCreate then also forces payClient to
	 * 7.
	 */
	private boolean iscard = false;
	private String start_trading_time;
	/**
	 * False means a same-day card order that may only be revoked in full: the amount row is hidden
	 * and refundable_amount is sent. True lets a partial amount be typed.
	 */
	private boolean partRefund = false;
	private String orderNumChannel = "";
	/**
	 * Flow id. Together with auth_code it is passed only to Syt.preAuthDoneCancel.
	 */
	private String pingzheng = "";// 流水号
	private String auth_code = "";
	private String pos_reference_number = "";
	private String transBuyerId;
	/**
	 * Original transaction time text. Its first ten characters are compared with today's
	 * yyyy-MM-dd date, and the part before the first space is sent as the card return date.
	 */
	private String transTime;
	/**
	 * JSON text that new910Refund reads for voucherNo or referenceNo. If it is null or malformed,
	 * that call throws and shows the failure toast.
	 */
	private String dataExtra;

	boolean first = true;
	/**
	 * Main-thread handler, used only to delay the first keyboard focus.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_refund);
		mHttpHelper = OkHttpHelper.getInstance();
		// All intent extras are read before initView runs, because initView decides whether the
		// amount row is visible from payClient, iscard and partRefund.
		trace_num = getIntent().getStringExtra("trace_num");
		total_fee = getIntent().getStringExtra("total_fee");
		refundable_amount = getIntent().getStringExtra("refundable_amount");
		client_type = getIntent().getStringExtra("client_type");
		orderType = getIntent().getStringExtra("orderType");
		orderNumChannel = getIntent().getStringExtra("orderNumChannel");
		pos_reference_number = getIntent().getStringExtra(
				"pos_reference_number");
		transBuyerId = getIntent().getStringExtra("transBuyerId");
		transTime = getIntent().getStringExtra("transTime");

		pingzheng = getIntent().getStringExtra("pos_flow_id");// 订单所需要参数
		auth_code = getIntent().getStringExtra("pos_authorize_code");
		dataExtra = getIntent().getStringExtra("dataExtra");
		System.out.println("orderNum===" + trace_num);
		System.out.println("dataExtra===" + dataExtra);
		// A title containing 刷卡 overrides the payClient and orderType the intent carried, so card
		// orders are recognised even when those extras are missing.
		try {
			payClient = getIntent().getIntExtra("payClient", 0);
			String orderTitle = getIntent().getStringExtra("orderTitle");
			if (orderTitle != null && orderTitle.indexOf("刷卡") >= 0) {
				iscard = true;
				payClient = 7;
				orderType = "7";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 刷卡订单当天只能全额撤销，非当天可部分退货
		if (payClient == 7 && iscard) {
			// If the time parse throws, the catch leaves partRefund at its default of false, so
			// the order is treated as revoke-only.
			try {
				start_trading_time = getIntent().getStringExtra(
						"start_trading_time");
				if (start_trading_time == null) {
					// 没有交易时间时默认部分退
					partRefund = true;
				} else {
					// When getDateToTime gives the same value for the trade time and for now, the
					// order counts as same-day and only a full revoke is allowed. Any other result
					// allows a partial return.
					Date d2 = DateUtils.strToDateLong(start_trading_time);
					if (DateUtils.getDateToTime(d2) == DateUtils
							.getDateToTime(new Date())) {
						partRefund = false;
					} else
						partRefund = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		merchant_num = getIntent().getStringExtra("merchant_num");
		token = getIntent().getStringExtra("token");
		initView();
		// 手POS相关初始化==========================================================================================
		if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")){
			n900Device=N900Device.getInstance(this);
			printer = n900Device.getPrinter();
		} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-V2") ||CacheInstance.getBrandModel()
				.equals("SUNMI-t1host") || CacheInstance.getBrandModel()
				.equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
			if (!Syt.hasSYT && !Lakala.hasLakala) {// 非收银通
				Intent intent = new Intent();
				intent.setPackage("woyou.aidlservice.jiuiv5");
				intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
				startService(intent);
				bindService(intent, connService, Context.BIND_AUTO_CREATE);
			}
		}

	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		consumption_amount = (TextView) findViewById(R.id.consumption_amount);
		consumption_amount.setText("￥" + total_fee);

		can_refund_amount = (TextView) findViewById(R.id.can_refund_amount);
		can_refund_amount.setText(refundable_amount);

		refund_amount = (EditText) findViewById(R.id.refund_amount);
		// Number keyboard with a decimal point. The text is still checked with Double.valueOf on
		// confirm, because this input type does not stop input such as two decimal points.
		refund_amount.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		View ll_refund_amount = findViewById(R.id.ll_refund_amount);
		// Only card orders change the amount row here; for every other order it keeps the
		// visibility set in the layout.
		if (payClient == 7 && iscard) {
			if (!partRefund) {// 当天刷卡不能部分退
				ll_refund_amount.setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
			} else {
				ll_refund_amount.setVisibility(View.VISIBLE);
				findViewById(R.id.line).setVisibility(View.VISIBLE);

			}
		}

		// After 600 ms, focus goes to the amount field if its row is visible and to the password
		// otherwise, and the keyboard is forced open. Because of the delay, password, which is
		// assigned below, is already set when the runnable reads it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				View ll_refund_amount = findViewById(R.id.ll_refund_amount);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (ll_refund_amount.getVisibility() == View.VISIBLE) {
					refund_amount.requestFocus();
					// 打开软键盘
					imm.showSoftInput(refund_amount, InputMethodManager.SHOW_FORCED);

				} else {
					password.requestFocus();
					// 打开软键盘
					imm.showSoftInput(password, InputMethodManager.SHOW_FORCED);
				}

			}
		}, 600);

		password = (EditText) findViewById(R.id.password);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.confirm:

			// Disabled at once so that a second tap cannot start a second refund. Each early
			// return below re-enables it, and the asynchronous paths re-enable it in their failure
			// callbacks.
			confirm.setEnabled(false);
			// 管理员不能退款
			if (CacheInstance.getInstance().getUserLevel() == 0) {
				PromptDialog("管理员不能退款");
				confirm.setEnabled(true);
				return;
			}
			String refundAmount = refund_amount.getText().toString().trim();
			// For card orders the amount falls back to the refundable amount: always when
			// partRefund is false, and otherwise when the field is left empty. Example: refundable
			// 50.00 with an empty field gives 50.00.
			if (payClient == 7 && iscard) {
				if (!partRefund) {
					refundAmount = refundable_amount + "";
				}
				if (refundAmount.isEmpty())
					refundAmount = refundable_amount + "";
			}
			// 退款金额不能为空
			if (refundAmount.isEmpty()) {
				PromptDialog("退款金额不能为空");
				confirm.setEnabled(true);
				return;
			}

			// Parsed here only to reject text that is not a number, such as "1.2.3". Each
			// comparison below parses the value again.
			try {
				Double.valueOf(refundAmount);
			} catch (NumberFormatException e) {
				PromptDialog("退款金额错误，无法退款");
				confirm.setEnabled(true);
				return;
			}
			// 退款金额不能为0
			if (Double.valueOf(refundAmount) == 0) {
				PromptDialog("退款金额不能为0");
				confirm.setEnabled(true);
				return;
			}

			// 退款金额大于可退金额
			if (Double.valueOf(refundAmount) > Double.valueOf(refundable_amount)) {
				PromptDialog("退款金额错误，无法退款");
				confirm.setEnabled(true);
				return;
			}

			// 退款密码验证====================================
			if (CacheInstance.getInstance().getUserLevel() != 0
					&& password.getText().toString().trim().isEmpty()) {
				PromptDialog("退款密码不正确");
				confirm.setEnabled(true);
				return;
			}

			// Pre-authorization client types use the card pre-auth path for card orders and the
			// server pre-auth refund for the rest. All other types use the card refund or the
			// signed refund request.
			if (client_type.equals("freezepay_1")|| client_type.equals("freezerefund_1")) {
				if (Double.valueOf(refundAmount) > Double.valueOf(refundable_amount)) {
					PromptDialog("退款金额错误，无法退款");
					confirm.setEnabled(true);
				} else {
					if ("7".equals(orderType) && iscard) {
						// 刷卡解冻使用刷卡接口
						refundPreAuth();
					} else {
						getAlipayPreAuthorizationRefundData();
					}

				}
			} else {
				if (payClient == 7 && iscard) {
					// 刷卡退款使用刷卡接口
					refundCard();
				} else {
					getRefundData();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 刷卡退款
	 */
	private void refundCard() {
		// First step of a card refund. The server creates a refund order for the original
		// trace_num and returns its own number, which every terminal path below uses as the new
		// order id.
		String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 门店编号
		// total_fee and refund_fee carry the same amount. It is the refundable amount for a
		// revoke-only card order, and otherwise the text currently in the amount field.
		if (!partRefund && iscard) {
			params.put("total_fee", refundable_amount);// 总金额
			params.put("refund_fee", refundable_amount);// 退款金额
		} else {
			params.put("total_fee", refund_amount.getText().toString().trim());// 总金额
			params.put("refund_fee", refund_amount.getText().toString().trim());// 退款金额
		}

		params.put("create_status", "000");// 创建订单状态
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员
		params.put("terminal_unique_no",
				CacheInstance.getInstance().getTerminal_unique_no(this));// 设备标识
		params.put("trans_status", "3");// 交易状态
		params.put("payType", "");// 支付类型
		params.put("out_transaction_id", trace_num);// 源订单号
		params.put("refund_pwd", password.getText().toString().trim());// 退款密码
		if (HttpPath.isDebug)
			System.out.println("Bundle===" + url);
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
					@Override
					public void onSuccess(Response response,
										  PayByCardGetOrderNumResult t) {
						// A null body or any result code other than SUCCESS re-enables confirm. A
						// message is shown only when a body arrived.
						if (t == null
								|| !"SUCCESS".equals(t.getResult_code())) {
							confirm.setEnabled(true);
							if (t != null)
								BToast.show(t.getResult_msg());
						} else {
							// 新生成的退款订单号
							String trace_num = t.getOut_transaction_id();
							if (trace_num.trim().isEmpty()) {
								confirm.setEnabled(true);
								BToast.show("生成订单号失败！");
							} else {
								// Terminal flags are tried in the order Lakala, Syt, HuiFuPos, and
								// the external terminal app is the fallback; only the first flag
								// that is set acts. With Lakala only a full revoke is sent, and a
								// partial return makes no call.
								if (Lakala.hasLakala) {
									try {
										if (!partRefund && iscard) {// 全额撤销
											Lakala.swipeCardRevoke(
													ConfirmRefundActivity.this,
													refundable_amount,
													ConfirmRefundActivity.this.trace_num,
													trace_num);

										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								else if (Syt.hasSYT) {
									try {
										// ResultReceiver.act is set before each terminal call so
										// that ResultReceiver refers to this activity when the
										// terminal answers.
										ResultReceiver.act = ConfirmRefundActivity.this;
										if (partRefund || !iscard) {// 部分退货
											// The amount is converted by SysUtils.toFen and parsed
											// as an int, fen being the unit the revoke branch
											// notes. Any exception, such as a parse failure on an
											// empty field, is caught and only logged, and confirm
											// stays disabled.
											int payAmount = Integer.parseInt(SysUtils
													.toFen(refund_amount
															.getText()
															.toString()
															.trim()));

											Syt.swipeCardRefund(
													ConfirmRefundActivity.this,
													payAmount, orderNumChannel,
													trace_num,
													pos_reference_number,
													transBuyerId, transTime);
										} else {// 全额撤销
											int payAmount = Integer.parseInt(SysUtils
													.toFen(refundable_amount)); // 分
											Syt.swipeCardRevoke(
													ConfirmRefundActivity.this,
													payAmount, orderNumChannel,
													trace_num,
													pos_reference_number,
													transBuyerId, transTime);

										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (HuiFuPos.hasHuiFuPos){
									ResultReceiver.act = ConfirmRefundActivity.this;
									try {
										if (partRefund || !iscard) {// 部分退货
											int payAmount = Integer.parseInt(SysUtils
													.toFen(refund_amount
															.getText()
															.toString()
															.trim()));

											// orgOrderId joins merchant_num and the original order
											// number; for example, merchant "M1" and order "A9"
											// give "M1A9". thirdOrderId is the new refund order.
											JSONObject data = new JSONObject();
											data.put("thirdOrderId", trace_num);
											data.put("transAmount", payAmount);
											data.put("thirdRemark", "退货");
											data.put("orgOrderId", merchant_num + ConfirmRefundActivity.this.trace_num);
											Log.i("TEST", "银行卡退货上送参数:" + data.toString());
											// The callback only logs the reply, so this path shows
											// no result dialog and does not re-enable confirm
											// itself.
											DgApi.getInstance(ConfirmRefundActivity.this).trans(DgTransType.REFUND.value, data.toString(), new DgPayListener() {
												@Override
												public void callback(String info) {
													Log.i("TEST", "银行卡退货结果:" + info);
												}
											});
										} else {// 全额撤销
                                                // The revoke carries no amount, only the new and
                                                // original order ids and a remark.
                                                JSONObject data = new JSONObject();
                                                data.put("thirdOrderId", trace_num);

                                                data.put("thirdRemark", "撤销");
                                                data.put("orgOrderId", merchant_num + ConfirmRefundActivity.this.trace_num);
                                                Log.i("TEST", "银行卡撤销上送参数:" + data.toString());
                                                DgApi.getInstance(ConfirmRefundActivity.this).trans(DgTransType.VOID.value, data.toString(), new DgPayListener() {
                                                    @Override
                                                    public void callback(String info) {
                                                        Log.i("TEST", "银行卡撤销结果:" + info);
                                                    }
                                                });
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {//===============================
									// Launches the terminal app's main activity, whose reply comes
									// to onActivityResult with request code 930. If building or
									// starting the intent throws, for instance when the app is
									// absent, the catch runs new910Refund with the new order
									// number.
									try {// 其他手POS机器
									{
										Intent intent = new Intent();
										intent.setComponent(new ComponentName(
												"com.newland.caishen",
												"com.newland.caishen.ui.activity.MainActivity"));
										Bundle bundle = new Bundle();
										bundle.putString("msg_tp", "0200");
										bundle.putString("pay_tp", "0");
										bundle.putString("proc_tp", "00");
										// A partial return and a full revoke differ only in
										// proc_cd and amt. The revoke sends the whole refundable
										// amount.
										if (partRefund || !iscard) {
											// 部分退货
											bundle.putString("proc_cd",
													"500000");
											bundle.putString("amt",
													refund_amount.getText()
															.toString().trim());
										} else {
											// 全额撤销
											bundle.putString("proc_cd",
													"200000");
											bundle.putString("amt",
													refundable_amount);
										}
										bundle.putString("order_no", trace_num);
										bundle.putString("appid",
												getPackageName());
										// The printed text keeps the order number from its
										// sixteenth character on; for example, a 20-character
										// number prints its last 5 characters. A number shorter
										// than 15 characters throws and falls into the catch.
										bundle.putString("print_info",
												"订单号："
														+ trace_num
														.substring(15));
										bundle.putString("discount_infos", "订单号："
												+ trace_num.substring(15));
										intent.putExtras(bundle);
										startActivityForResult(intent, 930);
									}

								} catch (Exception e) {
									e.printStackTrace();
									new910Refund(trace_num);
								}
								}
							}

						}
					}

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {
						// A network failure only re-enables confirm; nothing is shown.
						confirm.setEnabled(true);
					}

					@Override
					public void onError(Response response, int errorCode,
										String msg, Exception e) {
						confirm.setEnabled(true);

					}

				});

	}

	/**
	 * A full revoke needs voucherNo from the dataExtra JSON; getString throws when it is missing,
	 * which ends in the "退款失败" toast. A return uses referenceNo, which is empty when missing, and
	 * the date part of transTime. It sends the typed amount, as the refund order was created with, or
	 * the refundable amount when none was typed.
	 */
	private void new910Refund(final String orderno) {
		if (!partRefund && iscard) {// 刷卡不能部分退
			// 撤销
			try {
				JSONObject jsonObject = new JSONObject(dataExtra);
				String voucherNo = jsonObject.getString("voucherNo");
				// A response shows the success dialog, which closes the activity when cancelled,
				// and a failure shows the failure dialog, which keeps it open.
				PostarUtils.cardCancel(ConfirmRefundActivity.this, voucherNo,
						orderno, new DefaultCallback() {

							@Override
							public void onStart() {
								super.onStart();

							}

							@Override
							public void onResponse(String s, String s1) {
								super.onResponse(s, s1);
								ShutDownAfter1Second(1);
							}

							@Override
							public void onFailed(String s, String s1) {
								super.onFailed(s, s1);
								ShutDownAfter1Second(2);
							}

							@Override
							public void onEnd() {
								super.onEnd();

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				BToast.show("退款失败");
			}

		} else {// 刷卡能部分退
			// 退货
			try {
				JSONObject jsonObject = new JSONObject(dataExtra);
				System.out.println("dataExtra==" + dataExtra);
				String refrenceNO = jsonObject.optString("referenceNo");
				// Only the text before the first space is sent as the date; for example, a date
				// and a time separated by one space send just the date. A null transTime throws
				// into the catch.
				String[] transTimes = transTime.split(" ");
				PostarUtils.cardReturn(ConfirmRefundActivity.this, refrenceNO,
						refund_amount.getText().toString().trim().isEmpty() ? refundable_amount
								: refund_amount.getText().toString().trim(), transTimes[0], orderno, null,
						new DefaultCallback() {

							@Override
							public void onStart() {
								super.onStart();

							}

							@Override
							public void onResponse(String s, String s1) {
								super.onResponse(s, s1);
								ShutDownAfter1Second(1);
							}

							@Override
							public void onFailed(String s, String s1) {
								super.onFailed(s, s1);
								ShutDownAfter1Second(2);
							}

							@Override
							public void onEnd() {
								super.onEnd();

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				BToast.show("退款失败");

			}
		}

	}

	/**
	 * Sends a map of bitmaps with the given type to PostarUtils.diyPrint. Only a failure reaches
	 * the screen, and it shows the result dialog with code 1, which closes the activity when
	 * cancelled; the other callbacks only log.
	 */
	private void newN910DiyPrint(String type, HashMap<String, Bitmap> map) {
		PostarUtils.diyPrint(ConfirmRefundActivity.this, type, map,
				new DefaultCallback() {

					@Override
					public void onStart() {
						super.onStart();
						Log.d("newN910DiyPrint", "onStart");

					}

					@Override
					public void onResponse(String s, String s1) {
						super.onResponse(s, s1);
						Log.d("newN910DiyPrint", "onResponse|s="+s+";s1="+s1);
					}

					@Override
					public void onFailed(String s, String s1) {
						super.onFailed(s, s1);
						ShutDownAfter1Second(1);
						Log.d("newN910DiyPrint", "onFailed|s="+s+";s1="+s1);
					}

					@Override
					public void onEnd() {
						super.onEnd();
						Log.d("newN910DiyPrint", "onEnd");
					}
				});
	}

	/**
	 * Builds a print script. Blank input gives only a line command. Otherwise it gives a QR code
	 * of the text from its sixteenth character on, then a line and four feed lines. Non-blank
	 * input shorter than 15 characters throws.
	 */
	private String getPrintContent(String str) {
		if (StringUtils.isBlank(str)) {
			return "*line\n";
		}
		return "!qrcode 250 1\n" + "*qrcode c " + str.substring(15)
				+ " \n*line\n*feedline 4\n";
	}

	/**
	 * 请求冻结退款
	 */
	private void refundPreAuth() {
		// 手POS相关================================================================================
		if (Syt.hasSYT||Lakala.hasLakala||HuiFuPos.hasHuiFuPos) {
			String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
			Map<String, String> params = new HashMap<String, String>();
			params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 门店编号
			// Same amount rule as refundCard: the refundable amount for a revoke-only card order,
			// and otherwise the typed text.
			String preAuthFee = (!partRefund && iscard) ? refundable_amount
					: refund_amount.getText().toString().trim();
			params.put("total_fee", preAuthFee);// 总金额
			params.put("refund_fee", preAuthFee);// 退款金额
			params.put("create_status", "000");// 创建订单状态
			params.put("cashier_num", CacheInstance.getInstance()
					.getCashier_num());// 收银员
			params.put("terminal_unique_no", CacheInstance.getInstance()
					.getTerminal_unique_no(this));// 设备标识
			params.put("trans_status", "3");// 交易状态
			params.put("payType", "");// 支付类型
			params.put("out_transaction_id", trace_num);// 源订单号
			params.put("refund_pwd", password.getText().toString().trim());// 退款密码
			if (HttpPath.isDebug)
				System.out.println("Bundle===" + url);
			mHttpHelper
					.post(url,
							params,
							new FBSimpleCallBack<PayByCardGetOrderNumResult>(
									this) {
								@Override
								public void onSuccess(Response response,
													  PayByCardGetOrderNumResult t) {
									if (t == null
											|| !"SUCCESS".equals(t
											.getResult_code())) {
										confirm.setEnabled(true);
										if (t != null)
											BToast.show(t.getResult_msg());
									} else {
										// 新生成的退款订单号
										String trace_num = t
												.getOut_transaction_id();
										if (trace_num.trim().isEmpty()) {
											confirm.setEnabled(true);
											BToast.show("生成订单号失败！");
										} else {
											try {
												// Lakala receives both the original and the new
												// order number, HuiFuPos only the new one, and Syt
												// the stored flow id and authorization code with the
												// new order.
												if (Lakala.hasLakala){// 拉卡拉
													Lakala.preAuthDoneCancel(
															ConfirmRefundActivity.this,
															ConfirmRefundActivity.this.trace_num,
															trace_num);
												}else if (HuiFuPos.hasHuiFuPos){
													JSONObject datas = new JSONObject();
													datas.put("thirdOrderId", trace_num);
													datas.put("thirdRemark", "预授权完成撤销备注");

													DgApi.getInstance(ConfirmRefundActivity.this).trans(DgTransType.AUTH_CM_VOID.value, datas.toString(), new DgPayListener() {
														@Override
														public void callback(String info) {
															Log.i("TEST", "银行卡预授权完成撤销接口结果:" + info);
														}
													});
												}
												else if(Syt.hasSYT){// 收银通
													ResultReceiver.act = ConfirmRefundActivity.this;
													Syt.preAuthDoneCancel(
															ConfirmRefundActivity.this,
															pingzheng,
															auth_code,
															trace_num);
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}

								@Override
								public void onRequestBefore(Request request) {

								}

								@Override
								public void onFail(Request request, IOException e) {
									confirm.setEnabled(true);
								}

								@Override
								public void onError(Response response,
													int errorCode, String msg, Exception e) {
									confirm.setEnabled(true);

								}

							});

		} else {
			// The reply comes to onActivityResult with request code 940. amt is the typed text as
			// it stands, without the refundable-amount fallback that onClick applies.
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.newland.caishen",
						"com.newland.caishen.ui.activity.MainActivity"));

				Bundle bundle = new Bundle();
				bundle.putString("msg_tp", "0200");
				bundle.putString("pay_tp", "0");
				bundle.putString("proc_tp", "00");
				bundle.putString("proc_cd", "440000");
				bundle.putString("amt", refund_amount.getText().toString()
						.trim());
				bundle.putString("order_no", trace_num);
				bundle.putString("appid", getPackageName());
				bundle.putString("customize_pre_auth_qr", trace_num);
				bundle.putString("print_info", trace_num);
				intent.putExtras(bundle);
				startActivityForResult(intent, 940);
			} catch (Exception e) {
				e.printStackTrace();
				// If the app cannot be started, a same-day trade (first ten characters of
				// transTime equal to today's yyyy-MM-dd) only shows a toast. An older trade goes
				// to n910Pro_PreAuthTK, which creates a refund order and runs new910Refund.
				if (transTime.substring(0, 10).equals(
						DateUtils.format(new Date(), "yyyy-MM-dd"))) {
					BToast.show("当天不支持预授权完成撤销！");
				} else
					n910Pro_PreAuthTK();

			}

		}

	}

	// 创建退款订单后预授权完成撤销
	private void n910Pro_PreAuthCX() {
		// Creates a refund order with the typed amount, then requests a pre-authorization
		// completion return for it through new910PreAuthFinishCancel. An empty order number from
		// the server shows a toast, and confirm stays disabled.
		String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 门店编号
		params.put("total_fee", refund_amount.getText().toString().trim());// 总金额
		params.put("refund_fee", refund_amount.getText().toString().trim());// 退款金额
		params.put("create_status", "000");// 创建订单状态
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员
		params.put("terminal_unique_no",
				CacheInstance.getInstance().getTerminal_unique_no(this));// 设备标识
		params.put("trans_status", "3");// 交易状态
		params.put("payType", "");// 支付类型
		params.put("out_transaction_id", trace_num);// 源订单号
		params.put("refund_pwd", password.getText().toString().trim());// 退款密码
		if (HttpPath.isDebug)
			System.out.println("Bundle===" + url);
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
					@Override
					public void onSuccess(Response response,
										  PayByCardGetOrderNumResult t) {
						if (t == null
								|| !"SUCCESS".equals(t.getResult_code())) {
							confirm.setEnabled(true);
							if (t != null)
								BToast.show(t.getResult_msg());
						} else {
							String trace_num = t.getOut_transaction_id();
							if (trace_num.trim().isEmpty()) {
								BToast.show("生成订单号失败！");
							} else {
								new910PreAuthFinishCancel(trace_num);
							}
						}
					}

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {
						confirm.setEnabled(true);
					}

					@Override
					public void onError(Response response, int errorCode,
										String msg, Exception e) {
						confirm.setEnabled(true);

					}

				});

	}

	// 创建退款订单后退货
	private void n910Pro_PreAuthTK() {
		// Same order request as n910Pro_PreAuthCX, but the new number goes to new910Refund, which
		// chooses a revoke or a return from partRefund.
		String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 门店编号
		params.put("total_fee", refund_amount.getText().toString().trim());// 总金额
		params.put("refund_fee", refund_amount.getText().toString().trim());// 退款金额
		params.put("create_status", "000");// 创建订单状态
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员
		params.put("terminal_unique_no",
				CacheInstance.getInstance().getTerminal_unique_no(this));// 设备标识
		params.put("trans_status", "3");// 交易状态
		params.put("payType", "");// 支付类型
		params.put("out_transaction_id", trace_num);// 源订单号
		params.put("refund_pwd", password.getText().toString().trim());// 退款密码
		if (HttpPath.isDebug)
			System.out.println("Bundle===" + url);
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
					@Override
					public void onSuccess(Response response,
										  PayByCardGetOrderNumResult t) {
						if (t == null
								|| !"SUCCESS".equals(t.getResult_code())) {
							confirm.setEnabled(true);
							if (t != null)
								BToast.show(t.getResult_msg());
						} else {
							String trace_num = t.getOut_transaction_id();
							if (trace_num.trim().isEmpty()) {
								BToast.show("生成订单号失败！");
							} else {
								new910Refund(trace_num);
							}
						}
					}

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {
						confirm.setEnabled(true);
					}

					@Override
					public void onError(Response response, int errorCode,
										String msg, Exception e) {
						confirm.setEnabled(true);

					}

				});

	}

	private void new910PreAuthFinishCancel(final String orderno) {
		// A response shows the success dialog (code 1), and a failure shows the failure dialog
		// (code 2). Start and end do nothing beyond the defaults.
		PostarUtils.preAuthFinishReturn(ConfirmRefundActivity.this, orderno,
				null, new DefaultCallback() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onResponse(String s, String s1) {
						super.onResponse(s, s1);
						ShutDownAfter1Second(1);
					}

					@Override
					public void onFailed(String s, String s1) {
						super.onFailed(s, s1);
						ShutDownAfter1Second(2);
					}

					@Override
					public void onEnd() {
						super.onEnd();
					}
				});

	}

	/**
	 * Returns true only when the external terminal app's main activity cannot be found, that is,
	 * when the lookup throws NameNotFoundException. It returns false when the activity is found.
	 */
	private boolean isNew910() {
		PackageManager pm = getPackageManager();
		try {
			pm.getActivityInfo(new ComponentName("com.newland.caishen",
					"com.newland.caishen.ui.activity.MainActivity"),
					PackageManager.GET_META_DATA);
			Log.d("", "");
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("", "");
			return true;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes re-enable confirm. Only RESULT_OK shows the success dialog.
		// txndetail is only parsed, and a JSONException is logged while success is still shown.
		// Any other result code shows nothing.
		if (requestCode == 930 || requestCode == 940) {
			confirm.setEnabled(true);
			if (resultCode == RESULT_OK) {
				try {
					new JSONObject(data.getStringExtra("txndetail"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ShutDownAfter1Second(1);
			}
		}
	}

	private void getRefundData() {
		StartHintDialog();

		// onClick calls this only for orders that are not card orders, so the condition fails and
		// the typed amount is sent.
		String refundAmount;
		if (payClient == 7 && !partRefund && iscard)
			refundAmount = refundable_amount;
		else
			refundAmount = refund_amount.getText().toString().trim();
		// The parameters are listed in alphabetical key order, joined with &, followed by &key=
		// and the merchant key, and MD5-hashed. refundPwd is included only when the user level is
		// not 0, as in the params map. Any change to the params must be made here too, or the
		// signature will no longer match.
		String signs = "cashierNum=" + CacheInstance.getInstance().getCashier_num()
				+ "&clientType="
				+ CacheInstance.getInstance().getClient_type()
				+ "&macModel="
				+ CacheInstance.getmodel()
				+ "&merchantNum="
				+ CacheInstance.getInstance().getMerchant_num() + "&orderNum="
				+ trace_num + "&refundFee=" + refundAmount
				+ (CacheInstance.getInstance().getUserLevel() == 0 ? "" : ("&refundPwd=" + password.getText().toString().trim()))
				+ "&service=unipay.acquire.refund"
				+ "&terminalUniqueNo="
				+ CacheInstance.getInstance().getTerminal_unique_no(this)
				+ "&token=" + token + "&version=3.0" + "&key="
				+ CacheInstance.getInstance().getMerchant_key();
		String sign = SysUtils.MD5(signs);
		String url = HttpPath.httpPath3() + "unipay/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.refund");
		params.put("version", "3.0");

		params.put("merchantNum", merchant_num);
		params.put("orderNum", trace_num);
		params.put("refundFee", refundAmount);

		params.put("terminalUniqueNo",
				CacheInstance.getInstance().getTerminal_unique_no(this));
		params.put("macModel", CacheInstance.getmodel());
		params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
		params.put("token", token);
		params.put("clientType", CacheInstance.getInstance().getClient_type());
		params.put("sign", sign);
		if (CacheInstance.getInstance().getUserLevel() != 0)
			params.put("refundPwd", password.getText().toString().trim());
		if (HttpPath.isDebug)
			System.out.println("===" + url);
		mHttpHelper.post(url, params, new FBSimpleCallBack<RefundResult3>(this) {
			@Override
			public void onSuccess(Response response, RefundResult3 t) {

				// PAYING or DOING starts the one-second status poll and leaves the progress dialog
				// open. A successful body shows success and fetches the receipt with print type 5.
				// Anything else re-enables confirm and shows failure.
				if (t != null && ("PAYING".equals(t.getResult_code())||"DOING".equals(t.getResult_code()))){// 如果是正在支付状态，则启动轮循
					startPoll(t.getOrderNum(), t.getMerchantNum());
				}else if (t != null && t.isSuccess()) {
					ShutHintDialog();
					ShutDownAfter1Second(1);
					goToGetPic(t.getOrderNum(), 5);
				} else {
					confirm.setEnabled(true);
					ShutHintDialog();
					ShutDownAfter1Second(2);
					if (t != null)
						BToast.show(t.getResult_msg());
				}
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				confirm.setEnabled(true);
				ShutHintDialog();
			}

			@Override
			public void onError(Response response, int errorCode, String msg,
								Exception e) {
				confirm.setEnabled(true);
				ShutHintDialog();
			}

		});
	}

	private void getAlipayPreAuthorizationRefundData() {
		StartHintDialog();
		// Unlike getRefundData, this request is not signed. It sends the typed amount, which
		// onClick has already checked against the refundable amount.
		String url = HttpPath.httpPath3() + "unipay/?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "Alipay.Fund.Auth.AuthOrderRefund");
		params.put("merchant_num", merchant_num);
		params.put("trace_num", trace_num);
		params.put("refund_amount", refund_amount.getText().toString().trim());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		if (CacheInstance.getInstance().getUserLevel() != 0)
			params.put("refund_pwd", password.getText().toString().trim());
		params.put("macModel", CacheInstance.getmodel());

		mHttpHelper
				.post(url,
						params,
						new FBSimpleCallBack<AlipayPreAuthorizationRefundResult>(
								this) {

							@Override
							public void onRequestBefore(Request request) {

							}

							@Override
							public void onFail(Request request, IOException e) {
								confirm.setEnabled(true);
								ShutHintDialog();
							}

							@Override
							public void onSuccess(Response response,
												  AlipayPreAuthorizationRefundResult t) {
								// Only PAYING starts polling here; DOING does not. On success the
								// receipt texts are built from the result before goToGetPic is
								// called with the sub-order number and print type 4.
								if (t != null && "PAYING".equals(t.getResult_code())) {
									startPoll(t.getTrace_num(),
											t.getMerchant_num());
								} else {
									if (t != null && t.isSuccess()) {
										ShutHintDialog();
										ShutDownAfter1Second(1);
										order_num_print = t.getTrace_num();

										print_contents2 = getPrintCotentPaymentFront(t);
										print_contents2_left = getPrintCotentPaymentleft(t);

										goToGetPic(t.getSubOrderNum(), 4);

									} else {
										confirm.setEnabled(true);
										ShutHintDialog();
										ShutDownAfter1Second(2);
										if (t != null)
											BToast.show(t.getResult_msg());
									}
								}

							}

							@Override
							public void onError(Response response,
												int errorCode, String msg, Exception e) {
								confirm.setEnabled(true);
								ShutHintDialog();
							}

						});
	}

	/**
	 * Status poll timer. Null means no poll is running, and while one runs, startPoll does
	 * nothing.
	 */
	Timer poll;
	/**
	 * Time the current poll started. The timer task stops the poll with a timeout toast once 60000
	 * ms have passed.
	 */
	long startTime;
	/**
	 * Set on the first SUCCESS so that overlapping replies from the one-second queries do not show
	 * the result or print twice. This class never resets it.
	 */
	boolean pollSucceeded = false;

	/**
	 * Queries at once and then every 1000 ms on the timer thread, which fits about 60 queries into
	 * the minute. Each query is asynchronous, so a slow reply can arrive after the next tick has
	 * already sent another query.
	 */
	private void startPoll(final String ordernum, final String merchantnum) {// 启动订单状态查询
		if (poll == null) {
			startTime = System.currentTimeMillis();
			poll = new Timer();
			poll.schedule(new TimerTask() {

				@Override
				public void run() {
					if (System.currentTimeMillis() - startTime < 60000)
						getQueryStatusData(ordernum, merchantnum);
					else {
						BToast.show("退款超时");
						stopPoll();
					}
				}
			}, 0, 1000);
		}
	}

	private void stopPoll() {// 停止订单状态查询
		// Cancelling and nulling the timer lets a later startPoll begin a new poll with a fresh
		// start time.
		if (poll != null) {
			poll.cancel();
			poll = null;
		}
	}

	private void getQueryStatusData(final String ordernum,
			final String merchantnum) {
		// onDestroy sets mHttpHelper to null, so a timer tick that runs after destruction ends
		// here.
		if (mHttpHelper == null)
			return;
		// Signed the same way as the refund request: keys in alphabetical order, then &key= with
		// the merchant key, then MD5.
		String signs = "macModel="
				+ CacheInstance.getmodel()
				+ "&merchantNum="
				+ merchantnum
				+ "&orderNum="
				+ ordernum
				+ "&service=unipay.acquire.queryrefund"
				+ "&version=3.0"
				+ "&key="
				+ CacheInstance.getInstance().getMerchant_key();
		String sign = SysUtils.MD5(signs);
		String url = HttpPath.httpPath3() + "unipay/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.queryrefund");
		params.put("version", "3.0");
		params.put("macModel", CacheInstance.getmodel());
		params.put("merchantNum", merchantnum);
		params.put("orderNum", ordernum);
		params.put("sign", sign);
		if (HttpPath.isDebug)
			System.out.println("===" + url + params);
		mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult3>(this) {
			@Override
			public void onSuccess(Response response, PayResult3 t) {

				// An isSuccess result with code SUCCESS finishes the refund. An isSuccess result
				// with any other code only shows that code and keeps polling. FAIL stops polling
				// and shows failure. Network errors stop polling without re-enabling confirm or
				// closing the progress dialog.
				if (t != null && t.isSuccess()) {
					ShutHintDialog();
					BToast.show(t.getResult_code());
					if (t.getResult_code().equals("SUCCESS") && !pollSucceeded) {
						pollSucceeded = true;
						ShutHintDialog();
						ShutDownAfter1Second(1);
						stopPoll();
						goToGetPic(ordernum, 5);
					}
				} else if (t != null && t.getResult_code().equals("FAIL")) {
					confirm.setEnabled(true);
					ShutHintDialog();
					ShutDownAfter1Second(2);
					stopPoll();
				}
			}

			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				stopPoll();
			}

			@Override
			public void onError(Response response, int errorCode, String msg,
					Exception e) {
				stopPoll();
			}

		});
	}

	private void ShutDownAfter1Second(final int successFail) {
		ShutDownAfter1Second(successFail, null);
	}

	// 1成功2失败3文字提示
	private void ShutDownAfter1Second(final int successFail, String text) {
		// No timer is set here, and the dialog stays until it is cancelled. Cancelling calls
		// onBackPressed for every code except 2, so a success or text prompt closes the activity,
		// while a failure keeps it open for another try. Codes other than 1 to 3 show the layout
		// unchanged.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.pop_refund_success_fail, null);
		ImageView success_fail = (ImageView) layout
				.findViewById(R.id.success_fail);
		TextView success_or_fail = (TextView) layout
				.findViewById(R.id.success_or_fail);
		if (successFail == 1) {
			success_fail.setImageResource(R.drawable.success_green);
			success_or_fail.setText("退款成功");
		} else if (successFail == 2) {
			success_fail.setImageResource(R.drawable.fail_red_x);
			success_or_fail.setText("退款失败");
		} else if (successFail == 3) {
			success_fail.setVisibility(View.GONE);
			success_or_fail.setText(text);

		}
		// 创建Dialog弹窗，Dialog样式
		final Dialog alertDialog = new AlertDialog.Builder(this).create();
		// show() comes before getWindow().setContentView, because the alert dialog installs its
		// own content when it is first shown and would replace a layout set earlier.
		alertDialog.show();
		// 使用window.setContentView,替换整个对话框窗口的布局
		alertDialog.getWindow().setContentView(layout);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alertDialog.dismiss();
				if (successFail != 2)
					onBackPressed();
			}
		});
	}

	/**
	 * Shows a borderless prompt at least 80% of the screen width; for example, a 1080-pixel-wide
	 * display gives a minimum width of 864. A background thread checks every 100 ms and dismisses
	 * the prompt after about 1000 ms.
	 */
	private void PromptDialog(String text) {

		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_prompt, null);

		// 提示文字
		TextView pause_pay = (TextView) layout.findViewById(R.id.text);
		pause_pay.setText(text);

		layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay()
				.getWidth() * 0.8));
		// 创建Dialog弹窗
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		// 使用window.setContentView,替换整个对话框窗口的布局
		dialog.getWindow().setContentView(layout);

		// 1秒后自动关闭
		new Thread(new Runnable() {

			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				while (System.currentTimeMillis() - startTime < 1000) {
					try {
						Thread.sleep(100);

					} catch (InterruptedException e) {
						dialog.dismiss();
					}
				}
				dialog.dismiss();
			}
		}).start();
	}

	/**
	 * Routes a text receipt by model. A7, A8 or any brand containing APOS go to printer2; the
	 * listed brand models go to the bound service; N910 and N900 go to the device printer; P2000L
	 * goes to its print SDK. Any other model prints the receipt head, an optional QR code and the
	 * tail through FormatTextActivity, and the argument is not used.
	 */
	private void goToPrintData(String print_contents) {// 打印简略版
		if (CacheInstance.getmodel().equals("APOS A7")||CacheInstance.getmodel().equals("APOS A8") ||CacheInstance.getBrandModel()
				.indexOf("APOS") >= 0) {
			goToPrintA8Data(print_contents);
		} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-V2") ||CacheInstance.getBrandModel()
				.equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
			goToPrintV1Data(print_contents);
		} else if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")) {
			goToPrintN900Data(print_contents);
		} else if (CacheInstance.getmodel().equals("P2000L")) {
			goToPrintP2000LData(print_contents);
		} else {
			FormatTextActivity.goToPrintDailyListingData(print_contents2);
			if (CacheInstance.getInstance().getStoredData(this, "print_qrcode_options").isEmpty())
				FormatTextActivity.goToPrintFixedReceivingQrCodeData(order_num_print);
			FormatTextActivity.goToPrintDailyListingData(print_contents2_left);
		}
	}

	private void goToPrintA8Data(String content) {
		printer2.startPrint(content);
	}

	private void goToPrintV1Data(String content) {
		// The service is initialised before each text print. A RemoteException is only logged.
		try {
			// 开始打印
			woyouService.printerInit(mCallback);
			woyouService.printText(content, mCallback);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread because each printer call may block for up to 60 seconds. It prints a
	 * fixed title script, then a logo chosen by isWX, then the receipt head, an optional order QR
	 * code and the tail; the argument itself is not printed.
	 */
	private void goToPrintN900Data(final String content) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", 1);
					return;
				}
				try {
					showMessage("打印中......", 0);
					printer.init();
					printer.printByScript(PrintContext.defaultContext(),
							"!hz l\n !asc l\n!yspace 10\n*text l        退款签购单\n".getBytes("GBK"), 60,
							TimeUnit.SECONDS);
					if (isWX)
						printer.print(160, BitmapFactory.decodeResource(
								getResources(), R.drawable.print_wei), 60,
								TimeUnit.SECONDS);
					else
						printer.print(160, BitmapFactory.decodeResource(
								getResources(), R.drawable.print_zhi), 60,
								TimeUnit.SECONDS);
					printer.setWordStock(WordStockType.PIX_24);
					PrinterResult printerResult = printer.print(
							print_contents2, 60, TimeUnit.SECONDS);
					if (CacheInstance.getInstance().getStoredData(ConfirmRefundActivity.this,
							"print_qrcode_options").isEmpty())
						printer.print(
								60,
								BarCodeGenerateUtils
										.generateQRCode(order_num_print), 60,
								TimeUnit.SECONDS);
					printer.print(print_contents2_left, 60, TimeUnit.SECONDS);
					// The result shown is the one from printing the receipt head only.
					showMessage("打印结果：" + printerResult.toString(), 3);
					printer.paperThrow(ThrowType.BY_LINE, 2);
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("打印字符串异常：" + e, 1);
				}
			}
		}).start();
	}

	/**
	 * Wraps the text as the single entry of the spos array that DallaNex.print expects. The
	 * callbacks only write to standard output, so print errors do not reach the user.
	 */
	private void goToPrintP2000LData(String content) {
		JSONObject data = new JSONObject();
		JSONArray spos = new JSONArray();
		try {
			JSONObject title = PrintUtils.setStringContent(content, 1, 2);
			spos.put(title);
			data.put("spos", spos);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintInfo printInfo = new PrintInfo();
		printInfo.imagePath = null;
		printInfo.fontType = "simsun.ttc";
		printInfo.lineSpace = 4;
		printInfo.printGary = 0;
		DallaNex.getInstance().print(data.toString(), printInfo,
				new BasePrintCallback() {

					@Override
					public void onReBind(int orderStatus, String orderMessage) {
						System.out.println("onReBind");

					}

					@Override
					public void onStart() {
						System.out.println("onStart");
					}

					@Override
					public void onFinish() {
						System.out.println("onFinish");

					}

					@Override
					public void onError(int code, String message) {
						System.out.println("onError");

					}
				});
	}

	HintDialog hintDialog = null;

	/**
	 * Created on first use and reused afterwards, so StartHintDialog and ShutHintDialog act on the
	 * same dialog.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;

	/**
	 * Shows the progress dialog titled 正在退款 when sendDelayedBegin is 0.
	 */
	private void StartHintDialog() {
		if (sendDelayedBegin == 0)
			getHintDialog().setTitle("正在退款...").show();

	}

	private void ShutHintDialog() {
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}

		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the poll and setting mHttpHelper to null make late timer ticks and goToGetPic
		// calls return early, instead of posting requests for a destroyed activity.
		stopPoll();
		mHttpHelper=null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For the listed brand models without Syt or Lakala, each resume binds the device service
		// and creates and initialises a new printer2.
		if (!Syt.hasSYT &&!Lakala.hasLakala&&( CacheInstance.getBrandModel().equals("SUNMI-V1")|| CacheInstance
				.getBrandModel().equals("SUNMI-t1host")|| CacheInstance.getBrandModel()
				.equals("SUNMI-P1") ||CacheInstance.getBrandModel()
				.equals("SUNMI-P1N"))) {
			bindDeviceService();
			printer2 = new PrinterImpl(this) {
				@Override
				protected void onDeviceServiceCrash() {
					// 连接服务失败
				}

				@Override
				protected void displayInfo(String msg) {

				}
			};
			printer2.init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog is closed whenever the activity leaves the foreground. The device
		// service is unbound only when no self_help_pay_voice value is stored. The keyboard is
		// hidden from whichever field initView focused.
		ShutHintDialog();
		if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance
				.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel()
				.equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))
				&& CacheInstance.getInstance()
				.getStoredData(ConfirmRefundActivity.this, "self_help_pay_voice")
				.isEmpty()) {
			unbindDeviceService();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View ll_refund_amount = findViewById(R.id.ll_refund_amount);
		if (ll_refund_amount.getVisibility() == View.VISIBLE) {
			imm.hideSoftInputFromWindow(refund_amount.getWindowToken(), 0); // 强制关闭软键盘
		} else {
			imm.hideSoftInputFromWindow(password.getWindowToken(), 0); // 强制关闭软键盘
		}
	}

	/**
	 * Builds the receipt head: store name, order type, channel, transaction time, order number,
	 * consumed amount, and refund amount with two decimals (refund_fee "5" prints 5.00). Dynamic
	 * type "1" is labelled 微信 and sets isWX; any other value gives 支付宝. A null or non-numeric
	 * refund_fee throws.
	 */
	private String getPrintCotentPaymentFront(RefundResult rst) {
		String TotalFee = this.total_fee;
		String orderNum = rst.getTrace_num();
		String refund_fee = rst.getRefund_fee();
		Double refund_fee2 = Double.valueOf(refund_fee);
		// 支付通道
		String payTagNum = rst.getDynamic_type();
		String payClient;
		if ("1".equals(payTagNum)) {
			payClient = "微信";
			isWX = true;

		} else {
			payClient = "支付宝";
			isWX = false;
		}
		String transTime = rst.getTrans_time();
		DecimalFormat df = new DecimalFormat("0.00");
		return "门店名称:"
				+ CacheInstance.getInstance().getMerchant_name() + "\n"
				+ "订单类型:退款\n"+ "支付方式:"
				+ payClient + "\n"+ "交易时间:"
				+ transTime
				+ "\n=============================\n"+ "订单号:"+ orderNum + "\n"
				+ "-----------------------------\n"+ "消费金额(元):"
				+ TotalFee + "\n"+ "退款金额(元):"
				+ df.format(refund_fee2) + "\n"
				+ "=============================";
	}

	/**
	 * Receipt tail with the cashier, store number and print time, all from CacheInstance and
	 * DateFormat. The result argument is not read.
	 */
	private String getPrintCotentPaymentleft(RefundResult rst) {
		return "=============================\n"
				+ "收银员:"
				+ CacheInstance.getInstance().getCashier_num() + "\n门店编号:"
				+ CacheInstance.getInstance().getMerchant_num() + "\n打印时间:"
				+ DateFormat.getFakeStringDate() + "\n";
	}

	/**
	 * Same layout as the RefundResult version, but labelled 预授权退款 and stamped with the current
	 * time rather than a time from the result.
	 */
	private String getPrintCotentPaymentFront(
			AlipayPreAuthorizationRefundResult rst) {
		String TotalFee = this.total_fee;
		String orderNum = rst.getTrace_num();
		String refund_fee = rst.getRefund_fee();
		Double refund_fee2 = Double.valueOf(refund_fee);
		// 支付通道
		String payTagNum = rst.getDynamic_type();
		String payClient;
		if ("1".equals(payTagNum)) {
			payClient = "微信";
			isWX = true;

		} else {
			payClient = "支付宝";
			isWX = false;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		return "门店名称:"
				+ CacheInstance.getInstance().getMerchant_name() + "\n"
				+ "订单类型:预授权退款\n"+ "支付方式:"
				+ payClient
				+ "\n"+ "交易时间:"
				+ DateUtils.getCurrentTime()
				+ "\n=============================\n"+ "订单号:"+ orderNum + "\n"
				+ "-----------------------------\n"+ "消费金额(元):"
				+ TotalFee + "\n"+ "退款金额(元):"
				+ df.format(refund_fee2) + "\n"
				+ "=============================";
	}

	private String getPrintCotentPaymentleft(
			AlipayPreAuthorizationRefundResult rst) {
		return "=============================\n"
				+ "收银员:"
				+ CacheInstance.getInstance().getCashier_num() + "\n门店编号:"
				+ CacheInstance.getInstance().getMerchant_num() + "\n打印时间:"
				+ DateFormat.getFakeStringDate() + "\n";
	}

	/**
	 * Asks the print endpoint for the order's receipt text. The normal refund path passes type 5,
	 * and the pre-authorization path passes type 4. All failures are ignored, so a refund can
	 * succeed with no receipt.
	 */
	private void goToGetPic(String ordernum, int payType) {
		if (mHttpHelper == null)
			return;
		String url = HttpPath.httpPath5() + "checkstand/v3/print";
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
		params.put("orderNum", ordernum);
		params.put("type", payType + "");
		params.put("quickMark", "1");
		params.put("picturePrint", "1");
		params.put("machineType", "pos");

		if (HttpPath.isDebug)
			Log.d("print:", url + params);
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<PrintPictureResult>(this) {

					@Override
					public void onSuccess(Response response,
										  PrintPictureResult t) {
						if (t != null && t.getResultCode().equals("SUCCESS")) {
							if (t.getResultData() != null) {
								String printstr = t.getResultData()
										.getPrintstr();
								// {split} markers are removed, and the text is split on CRLF. For
								// example, "A\r\n{qrcode}X" becomes the lines "A" and "{qrcode}X".
								printstr = printstr.replace("{split}", "");
								String[] pstr = printstr.split("\r\n");

								// APOS models print through whichever terminal class is present,
								// with Syt as the default. P2000L prints nothing here, and any
								// model not listed goes to FormatTextActivity's printing.
								if (CacheInstance.getmodel().equals("APOS A7")||CacheInstance.getmodel()
										.equals("APOS A8") ||CacheInstance.getBrandModel()
										.indexOf("APOS") >= 0) {
									if (Lakala.hasLakala)
									{
										Lakala.goToPrintSYTData(
												ConfirmRefundActivity.this, pstr,
												null);
									}else if (HuiFuPos.hasHuiFuPos)
									{
										HuiFuPos.doPrint(
												ConfirmRefundActivity.this, pstr,
												null);
									}else
									{
										Syt.goToPrintSYTData(
												ConfirmRefundActivity.this, pstr,
												null);
									}
								} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance
										.getBrandModel().equals("SUNMI-t1host") || CacheInstance
										.getBrandModel().equals("SUNMI-P1") ||CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
									goToPrintV1Data(pstr);
								} else if (CacheInstance.getmodel().equals(
										"N910")||CacheInstance.getmodel()
										.equals("N900")) {
									N900Printer.print(
											ConfirmRefundActivity.this, pstr,
											printer, null);
								} else if (CacheInstance.getmodel().equals(
										"i9100")) {
									I9100Printer.goToPrintN900Data(pstr, null);
								} else if (CacheInstance.getmodel().equals(
										"N910 Pro")) {
									N910ProPrinter.diyPrintBitmap(
											ConfirmRefundActivity.this, pstr,
											null);
								} else if (!CacheInstance.getmodel().equals(
										"P2000L")) {
									FormatTextActivity.goToPrintBlueData(pstr,
											null);
								}
							}
						}
					}

					@Override
					public void onError(Response response, int errorCode,
										String msg, Exception e) {
					}

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {

					}
				});
	}

	/**
	 * The tag at the start of a line picks the call. {qrcode} adds a QR code, {barcode} adds a
	 * barcode between blank lines, {enlarge} adds large text, and other lines are plain text; each
	 * is followed by a newline. For example, "{qrcode} ABC" prints a QR code of "ABC".
	 */
	private void goToPrintA8Data(String[] pstr) {
		try {
			for (int i = 0; i < pstr.length; i++) {
				if (pstr[i].startsWith("{qrcode}")) {
					String temp = pstr[i];
					temp = temp.replace("{qrcode}", "").trim();
					printer2.addQR(temp);
					printer2.addText("\n");
				} else if (pstr[i].startsWith("{barcode}")) {
					String temp = pstr[i];
					printer2.addText("\n");
					temp = temp.replace("{barcode}", "").trim();
					printer2.addBR(temp);
					printer2.addText("\n");
				} else if (pstr[i].startsWith("{enlarge}")) {
					String temp = pstr[i];
					temp = temp.replace("{enlarge}", "").trim();
					printer2.addText2(temp + "\n");
				} else {
					printer2.addText(pstr[i]);
					printer2.addText("\n");
				}
			}
			// Nothing is sent to the printer until start() is called after all lines have been
			// added.
			printer2.start();
			printer2.feedLine();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void goToPrintV1Data(String[] pstr) {
		try {
			// 开始打印
			woyouService.printerInit(mCallback);

			// First pass: each tagged line becomes a Bitmap or marked string, and each plain line
			// becomes its text plus a separate newline entry.
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < pstr.length; i++) {
				if (pstr[i].startsWith("{qrcode}")) {
					String temp = pstr[i];
					temp = temp.replace("{qrcode}", "").trim();
					list.add(BarCodeGenerateUtils.generateQRCode(temp));
					list.add("\n");
				} else if (pstr[i].startsWith("{barcode}")) {
					String temp = pstr[i];
					list.add("\n");
					temp = temp.replace("{barcode}", "").trim();
					list.add(BarCodeGenerateUtils.generateBarCode(temp));
					list.add("\n");
				} else if (pstr[i].startsWith("{enlarge}")) {
					String temp = pstr[i];
					temp = temp.replace("{enlarge}", "").trim();
					list.add("{enlarge}" + temp + "\n");

				} else {
					list.add(pstr[i]);
					list.add("\n");
				}
			}
			// 合并相邻文字，图片和放大文字单独成段
			ArrayList<Object> objectList = new ArrayList<Object>();
			String temp = "";
			for (Object object : list) {
				if (object instanceof Bitmap) {
					objectList.add(temp);
					objectList.add(object);
					temp = "";
				} else if (((String) (object)).startsWith("{enlarge}")) {

					objectList.add(temp);
					objectList.add(object);
					temp = "";
				}

				else {
					temp += object;
				}

			}
			if (temp.length() > 0) {
				objectList.add(temp);
			}
			for (Object object : objectList) {
				if (object instanceof Bitmap) {
					woyouService.printBitmap((Bitmap) object, mCallback);
				} else {
					String str = (String) object;
					if (str.length() == 0)
						continue;
					if (str.startsWith("{enlarge}")) {
						// ("" + "").length() is 0, so this only drops the nine-character {enlarge}
						// prefix.
						String temp1 = str.substring("{enlarge}".length()
								+ ("" + "").length());
						// Enlarged text prints at font size 32, and every plain run resets the
						// size to 24 first, so the large size never carries over.
						woyouService.setFontSize(32, mCallback);
						woyouService.printText(temp1, mCallback);

					} else {
						woyouService.setFontSize(24, mCallback);// 小票默认的字体大小为24.
						woyouService.printText(str, mCallback);
					}
				}
			}
			// Four line feeds after the receipt.
			woyouService.lineWrap(4, mCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks the printer status on the background thread, then prints printPicture once and
	 * recycles it. A null picture prints nothing.
	 */
	private void goToPrintN900Data() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					BToast.show("打印机不正常！");
					return;
				}
				try {
					printer.init();
					if (printPicture != null) {
						printer.print(
								0,
								printPicture,
								60,
								TimeUnit.SECONDS);
						printer.paperThrow(ThrowType.BY_LINE, 1);
						if (printPicture != null && !printPicture.isRecycled()) {
							printPicture.recycle();
							printPicture = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void goToPrintN900Data(final String[] pstr) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					// Status failures are shown on the UI thread through runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							BToast.show("打印机不正常！");
						}
					});
					return;
				}
				try {
					ArrayList<Object> list = new ArrayList<Object>();

					for (int i = 0; i < pstr.length; i++) {
						if (pstr[i].startsWith("{qrcode}")) {
							String temp = pstr[i];
							temp = temp.replace("{qrcode}", "").trim();
							list.add(BarCodeGenerateUtils.generateQRCode(temp));
							list.add("\n");
						} else if (pstr[i].startsWith("{barcode}")) {
							String temp = pstr[i];
							list.add("\n");
							temp = temp.replace("{barcode}", "").trim();
							list.add(BarCodeGenerateUtils.generateBarCode(temp));
							list.add("\n");
						} else if (pstr[i].startsWith("{enlarge}")) {
							String temp = pstr[i];
							// Enlarged lines become a print script with its own header commands,
							// run by printByScript; plain lines get a leading space.
							temp = "!hz l\n !asc l\n!yspace 10\n*text l  "
									+ temp.replace("{enlarge}", "").trim();

							list.add("{enlarge}" + temp + "\n");
						} else {
							list.add(" " + pstr[i]);
							list.add("\n");
						}
					}
					// 合并相邻文字，图片和放大文字单独成段
					ArrayList<Object> objectList = new ArrayList<Object>();
					String temp = "";
					for (Object object : list) {
						if (object instanceof Bitmap) {

							objectList.add(temp);
							objectList.add(object);
							temp = "";
						} else if (((String) (object)).startsWith("{enlarge}")) {

							objectList.add(temp);
							objectList.add(object);
							temp = "";
						}

						else {
							temp += object;
						}

					}
					if (temp.length() > 0) {
						objectList.add(temp);
					}
					printer.init();
					for (Object object : objectList) {
						if (object instanceof Bitmap) {
							printer.print(65,
									(Bitmap) object, 60,
									TimeUnit.SECONDS);
						} else {
							String str = (String) object;
							if (str.length() == 0)
								continue;
							if (str.startsWith("{enlarge}")) {
								String temp1 = str.substring("{enlarge}"
										.length() + ("" + "").length());
								// After each script the printer is initialised again with init(),
								// so the plain text that follows is printed with its default
								// settings.
								printer.printByScript(
										PrintContext.defaultContext(),
										temp1.getBytes("GBK"), 60,
										TimeUnit.SECONDS);
								printer.init();
							} else {
								printer.print(str, 60, TimeUnit.SECONDS);
							}

						}
					}
					// Two lines of paper are fed after the last entry.
					printer.paperThrow(ThrowType.BY_LINE, 2);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
