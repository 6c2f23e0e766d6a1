/*
 * Runs a bank-card sale for the amount passed in the total_fee extra, picking a payment channel by
 * the device model that CacheInstance reports. Depending on the model and which of two buttons is
 * pressed, it launches an external card app for a result, calls a vendor SDK directly, or first
 * asks the server to pre-create an order and then hands that order id to whichever card helper is
 * present. Results return through onActivityResult or SDK callbacks, which copy amount, trace,
 * card and terminal data into shared fields and then report them to the server. The creat_order
 * flag refuses back navigation while the pre-create request runs, and PromptDialog ends the flow
 * by finishing the activity from its buttons.
 */
package com.yl.shuazhanggui.activity.homePage;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.tool.StringUtils;
import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.enums.DgTransType;
import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.BackShopInfo;
import com.dallanex.payplugin.bean.BankCardPayRequest;
import com.dallanex.payplugin.bean.BankCardPayResponse;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.callback.UMBankCardPayCallback;
import com.dallanex.payplugin.callback.UMCancelCardCallback;
import com.dallanex.payplugin.callback.UMMerInfoCallBack;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.GetTermid;
import com.yl.shuazhanggui.differentModelsPrinters.syt.ResultReceiver;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.SyncResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * Listens to its own button clicks. The two confirm buttons start different card flows per model
 * group, and onActivityResult handles replies by the request codes 9, 10, 11, 12 and 14 used in
 * this class.
 */
public class PayByCardActivity extends BaseActivity implements
        View.OnClickListener {

	private OkHttpHelper mHttpHelper;

	private TextView payment_amount;
	/**
	 * Yuan amount as a decimal string, as received. Result handlers overwrite it with the amount
	 * the terminal reports, converted back to yuan, so the server report carries the charged
	 * amount.
	 */
	private String amount = "";
	/**
	 * Starts as the yuan extra and is rewritten in onCreate to a 12-digit fen string, the form the
	 * intent extras and the DallaNex request use; amount keeps the yuan form.
	 */
	private String total_fee;
	/**
	 * Trace or voucher id from the terminal, sent as out_transaction_id in the server report.
	 */
	private String traceNo = "";
	/**
	 * Terminal id parsed from the txndetail JSON of results 11 and 12; stays empty on other paths.
	 */
	private String termid = "";
	private String cardNo = "";
	/**
	 * Label of the channel that completed the payment, sent as mch_type.
	 */
	private String card_passageway = "";
	/**
	 * Local order number of the form "01" plus epoch milliseconds, created before some launches;
	 * paths that do not set it report whatever value it last held.
	 */
	private String outOrderNo = "";
	/**
	 * Only the DallaNex success callback sets this; other channels report it empty.
	 */
	private String payType = "";
	private Button confirmation_card;
	private Button confirmation_card2;
	private Button button_back;
	/**
	 * One Intent object shared by the click paths and getoutOrderNo; package, action, component
	 * and extras are set onto the same instance each time.
	 */
	private Intent intent = new Intent();
	private String time;
	private String merchant_name;
	private String merchant_number;
	/**
	 * True while the pre-create order request is in flight; onBackPressed and onKeyDown refuse to
	 * close the screen while it is set.
	 */
	private boolean creat_order = false;
	private String referenceNo;
	/**
	 * Set only by the request-14 result and sent only by the PlaceOrder report.
	 */
	private String ali_trade_no = "";
	/**
	 * Created with the activity, so it posts to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler = new Handler();
	/**
	 * Single progress dialog reused by StartHintDialog; null until first shown.
	 */
	HintDialog hintDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_by_card);
		mHttpHelper = OkHttpHelper.getInstance();
		total_fee = getIntent().getStringExtra("total_fee");
		amount = total_fee;
		initView();
		// amount in fen, left-padded with zeros to 12 digits
		double m = Double.valueOf(total_fee);
		// DecimalFormat rounds with its default HALF_EVEN mode: "12.5" gives 1250.0, formatted as
		// "1250".
		total_fee = new DecimalFormat("0").format(m * 100);
		StringBuffer buffer = new StringBuffer();
		// Pads to 12 characters, so "1250" becomes "000000001250"; a value already 12 or more
		// digits long gets no padding.
		for (int i = 0; i < 12 - total_fee.length(); i++) {
			buffer.append("0");
		}
		buffer.append(total_fee);
		total_fee = buffer.toString();

		// The second button is hidden for the model whose first button runs search(), so that
		// model only uses the DallaNex flow.
		if (CacheInstance.getmodel().equals("P2000L")) {
			confirmation_card2.setVisibility(View.GONE);
		}

		// Loads the merchant name and number asynchronously regardless of model; only the slip
		// printed by goToPrintP2000LData reads them.
		getInfoMerchantData();
		if (CacheInstance.getmodel().equals("N910")
                || CacheInstance.getmodel().equals("N900")
                || CacheInstance.getmodel().equals("N910 Pro")) {
			confirmation_card2.setVisibility(View.GONE);
		}
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		payment_amount = (TextView) findViewById(R.id.payment_amount);
		// initView runs before the fen conversion in onCreate, so this shows the yuan value as
		// received, with a currency sign.
		payment_amount.setText("\uffe5" + total_fee);
		confirmation_card = (Button) findViewById(R.id.confirmation_card);
		confirmation_card.setOnClickListener(this);
		confirmation_card2 = (Button) findViewById(R.id.confirmation_card2);
		confirmation_card2.setOnClickListener(this);
    }

    private void showDelayedToast() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BToast.show("aaa");
            }
        },1000);
    }

	@Override
	public void onClick(View v) {
		// Both confirm branches are throttled by ClickIntervalUtils.isClickAllowed so a quick
		// double tap does not start two payments.
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
            break;
        case R.id.confirmation_card:
			if (ClickIntervalUtils.isClickAllowed()) {
				// This model group creates the order on the server first: the hint dialog appears
				// and the button stays disabled until getoutOrderNo's callbacks re-enable it.
				if (CacheInstance.getmodel().equals("APOS A7")
                        || CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS")>=0) {
					StartHintDialog("\u6b63\u5728\u53d1\u8d77\u652f\u4ed8\uff0c\u8bf7\u7a0d\u5019\u3002\u3002\u3002");
					confirmation_card.setClickable(false);
					getoutOrderNo();
				} else if (CacheInstance.getmodel().equals("P2000L")) {
					// This model pays through the DallaNex SDK directly, without a server
					// pre-order.
					search();
				} else if (CacheInstance.getmodel().equals("N910")
                        || CacheInstance.getmodel().equals("N900")
                        || CacheInstance.getmodel().equals("N910 Pro")) {
                	try {
                		// Local order id of "01" plus epoch milliseconds, sent to the payment app
                		// and kept for the server report.
                		outOrderNo = "01" + String.valueOf(System.currentTimeMillis());
						// Implicit intent limited to one package; the reply comes back as request
						// 11 carrying a responseCode extra.
						this.intent.setPackage("com.newland.payment");
						String ACTION_PAYMENT_RESULT_BROADCAST = "android.intent.action.NEWLAND.PAYMENT";
						this.intent.setAction(ACTION_PAYMENT_RESULT_BROADCAST);
						int transType = 2;
						this.intent.putExtra("transType", transType);
						String operatorNo = "01";
						this.intent.putExtra("operatorNo", operatorNo);
						int channelId = 6;
						this.intent.putExtra("channelId", channelId);
						boolean printPreAuthQr = false;
                        this.intent.putExtra("is_print_pre_auth_qr", printPreAuthQr);
                        // The padded fen string parses to a long: "000000001250" becomes 1250.
                        this.intent.putExtra("amount", Long.parseLong(total_fee));
                        this.intent.putExtra("outOrderNo", outOrderNo);
						startActivityForResult(this.intent, 11);
					} catch (Exception e) {
						// payment app missing: create the order on the server instead
						try {
							// startActivityForResult throws when nothing resolves the intent; this
							// branch then follows the server pre-order path of the first model
							// group, whose callbacks choose the card helper.
							StartHintDialog("\u6b63\u5728\u53d1\u8d77\u652f\u4ed8\uff0c\u8bf7\u7a0d\u5019\u3002\u3002\u3002");
							hintDialog.show();
							confirmation_card.setClickable(false);
							getoutOrderNo();
						} catch (Exception e1) {
						}
					}
                }
            }
            break;

		case R.id.confirmation_card2:
			// Second button: launches an external card app directly, with no server pre-order.
			if (ClickIntervalUtils.isClickAllowed()) {
				if (CacheInstance.getmodel().equals("APOS A7")
                        || CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS")>=0) {
                	try {
						// The first candidate app gets the padded fen string as amount; its reply
						// arrives as request 9.
						ComponentName componentName = new ComponentName(
                                "com.fuyousf.android.fuious",
								"com.fuyousf.android.fuious.MainActivity");
						intent.setComponent(componentName);
						intent.putExtra("transName", "\u6d88\u8d39");
						intent.putExtra("amount", total_fee);
						intent.putExtra("version", "1.0.7");
						startActivityForResult(intent, 9);
						// break leaves the switch once the launch succeeds, so the second
						// candidate below is tried only when the first launch throws.
						break;
					} catch (Exception e1) {
						try {
							// Second candidate app, reply as request 10; if it is also missing,
							// only a toast is shown.
							ComponentName componentName = new ComponentName(
                                    "cn.fengfu.zhejiang.fengfupay",
									"cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity");
							intent.setComponent(componentName);
							intent.putExtra("transName", "\u5b9e\u65f6\u6d88\u8d39");
							intent.putExtra("amount", total_fee);
							startActivityForResult(intent, 10);
							break;
						} catch (Exception e1_1) {
							BToast.show("\u627e\u4e0d\u5230\u6d3b\u52a8");
						}
					}
                } else if (CacheInstance.getmodel().equals("N910")
                        || CacheInstance.getmodel().equals("N900")
                        || CacheInstance.getmodel().equals("N910 Pro")) {
                	try {
                    	outOrderNo = "01" + String.valueOf(System.currentTimeMillis());
                    	intent.setPackage("com.newland.payment");
    					String ACTION_PAYMENT_RESULT_BROADCAST = "android.intent.action.NEWLAND.PAYMENT";
    					intent.setAction(ACTION_PAYMENT_RESULT_BROADCAST);
    					// Same package and action as the first button's path but with transType
    					// 94; case 11 of onActivityResult handles types 2 and 94 the same way.
    					int transType = 94;
    					String operatorNo = "01";
    					intent.putExtra("transType", transType);
    					intent.putExtra("operatorNo", operatorNo);
    					intent.putExtra("amount", Long.parseLong(total_fee));
    					intent.putExtra("outOrderNo", outOrderNo);
    					startActivityForResult(intent, 11);
					} catch (Exception e) {
						try {
							// Component launch that takes a Bundle; unlike the intent extras
							// above, amt here is the yuan string, not fen.
							outOrderNo = "01"
									+ String.valueOf(System
											.currentTimeMillis());
							ComponentName componentName = new ComponentName(
                                    "com.newland.caishen",
									"com.newland.caishen.ui.activity.MainActivity");
							intent.setComponent(componentName);

							Bundle bundle = new Bundle();
							bundle.putString("msg_tp", "0200");
							bundle.putString("pay_tp", "0");
							bundle.putString("proc_tp", "00");
							bundle.putString("proc_cd", "000000");
							bundle.putString("amt", amount);
							bundle.putString("order_no", outOrderNo);
							bundle.putString("appid", getPackageName());
							// substring(15) throws on ids shorter than 15 characters, hence the
							// guard; for a 20-character id the last 5 characters are sent.
							if (outOrderNo.length() >= 15) {
								bundle.putString("customize_pre_auth_qr",
                                        outOrderNo.substring(15));
								bundle.putString("print_info",
                                        outOrderNo.substring(15));
							}
							intent.putExtras(bundle);
							startActivityForResult(intent, 12);
						} catch (Exception e1) {
						}
					}
                }
            }
            break;
        default:
            break;
        }
    }

	/**
	 * Launches a card app through a payment URI with the order amount in fen and outOrderNo as the
	 * merchant order id; the reply comes back as request 14. The button is re-enabled first
	 * because the launch does not wait for the payment.
	 */
	private void huiFuTianXiaPayByCard() {
		confirmation_card.setClickable(true);

		// setScale(0) has no rounding mode, so amount may carry at most two decimal places: "12.5"
		// times 100 gives 1250.0, rescaled to "1250", while "12.345" raises ArithmeticException
		// before the try below.
		String strLoginUrl = String
				.format("payment://com.pnr.pospp/payment?channelId=acquire&ordAmt=%s&merOrdId=%s",
						new BigDecimal(this.amount)
								.multiply(BigDecimal.valueOf(100)).setScale(0)
								.toString(), outOrderNo);

		Uri uri = Uri.parse(strLoginUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivityForResult(intent, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 9 to 12 copy the returned fields into the shared payment fields and then call
		// getPayByCardData, which reads them, so the assignments must come before that call.
		switch (requestCode) {
		case 9:
			// Exceptions, such as a null data intent after a cancelled launch, are caught here,
			// leaving the screen as it was.
			try {
				if (resultCode == RESULT_OK) {
					// The app returns fen; dividing by 100 gives yuan for the report: "1250"
					// becomes 12.5 and then "12.5".
					amount = data.getStringExtra("amount");
					Double m = Double.valueOf(amount);
					amount = String.valueOf((m / 100)).toString().trim();
					traceNo = data.getStringExtra("traceNo");
					this.referenceNo = data.getStringExtra("referenceNo");
					cardNo = data.getStringExtra("cardNo");
					this.card_passageway = "APOS A8 fuyou";
					getPayByCardData();
				} else {
					// A non-OK result shows the app's reason in the gray style; a missing reason
					// shows nothing.
					String errorInfo = data.getStringExtra("reason");
					if (errorInfo != null) {
						PromptDialog(errorInfo, 1);
					}
				}
			} catch (Exception e) {
			}
			break;

		// Same handling as request 9, differing only in the channel label.
		case 10:
			try {
				if (resultCode == RESULT_OK) {
					amount = data.getStringExtra("amount");
					Double m1 = Double.valueOf(amount);
					amount = String.valueOf((m1 / 100)).toString().trim();
					traceNo = data.getStringExtra("traceNo");
					this.referenceNo = data.getStringExtra("referenceNo");
					cardNo = data.getStringExtra("cardNo");
					this.card_passageway = "APOS A8 fengfu";
					getPayByCardData();
				} else {
					String errorInfo = data.getStringExtra("reason");
					if (errorInfo != null) {
						PromptDialog(errorInfo, 1);
					}
				}
			} catch (Exception e) {
			}
			break;

		case 11:
			try {
				// This app signals success by responseCode "00" regardless of resultCode;
				// transType tells which of the two launches produced the reply.
				int transType = data.getIntExtra("transType", 0);
				if (data.getStringExtra("responseCode").equals("00")) {
					// termid is taken from the txndetail JSON when present; otherwise it keeps its
					// earlier value.
					if (data.getExtras().getString("txndetail") != null) {
						JSONObject object = new JSONObject(data.getStringExtra("txndetail"));
						this.termid = object.getString("termid");
					}

					if (transType == 2) {
						// The amount extra is a long in fen: 1250 becomes "1250.0", then 12.5 and
						// "12.5".
						amount = String.valueOf((double) data.getLongExtra("amount", 0)).toString().trim();
						double m = Double.valueOf(amount);
						amount = String.valueOf((m / 100)).toString().trim();
						traceNo = data.getStringExtra("voucherNo");
						cardNo = data.getStringExtra("cardNo");
						this.card_passageway = "N910";
						getPayByCardData();
					} else if (transType == 94) {
						amount = String.valueOf((double) data.getLongExtra("amount", 0)).toString().trim();
						double m = Double.valueOf(amount);
						amount = String.valueOf((m / 100)).toString().trim();
						traceNo = data.getStringExtra("voucherNo");
						cardNo = data.getStringExtra("cardNo");
						this.card_passageway = "N910";
						getPayByCardData();
					}
				} else {
					// A failed reply shows the app's message in style 3.
					String error = data.getStringExtra("message");
					PromptDialog(error, 3);
				}
			} catch (Exception e) {
			}
			break;

		case 12: {
			try {
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					String msg_tp = bundle.getString("msg_tp");
					// Only message type "0210" is treated as a payment reply; anything else breaks
					// out of the switch without a report.
					if (!TextUtils.equals(msg_tp, "0210")) break;
					try {
						String txndetail = bundle.getString("txndetail");
						if (HttpPath.isDebug) {
							Log.d("detail:", txndetail);
						}
						// Unlike requests 9 to 11, amt is used without dividing by 100, matching
						// the yuan value sent in the launch Bundle.
						amount = data.getStringExtra("amt");
						// order_no becomes traceNo; cardNo and termid come from the priaccount and
						// termid keys of txndetail, and a missing key throws JSONException,
						// skipping the report.
						traceNo = data.getStringExtra("order_no");
						String time = data.getStringExtra("time_stamp");
						JSONObject object = new JSONObject(data.getStringExtra("txndetail"));
						cardNo = object.getString("priaccount");
						this.termid = object.getString("termid");
						this.card_passageway = "N910";
						getPayByCardData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                else {
                    String errorInfo = data.getStringExtra("reason");
                    if (errorInfo != null) {
                        PromptDialog(errorInfo, 1);
                    }
                }
            } catch (Exception e) {
            }
        }
        break;
        case 14: {
			// A null responseCode returns early, skipping super.onActivityResult.
			String respCode = data.getStringExtra("responseCode");

			if(respCode == null)
			{
				return;
			}
			if (respCode.equals("00")) {
				Bundle bundle = data.getExtras();
				String tradeDate = bundle.getString("transDate");
				String time = bundle.getString("transTime");
				amount = bundle.get("ordAmt").toString();
				// ordAmt is fen; divide then setScale(2) gives yuan with two decimals, so "1250"
				// becomes "12.50". Dividing an integer by 100 always terminates, so no rounding
				// mode is needed.
				amount = new BigDecimal(this.amount).divide(BigDecimal.valueOf(100)).setScale(2).toString();
				cardNo = bundle.getString("payCardId");
				traceNo = bundle.getString("outOrdId");
				// voucherNo is kept as ali_trade_no, which only the PlaceOrder report sends; this
				// case records the fields without reporting them.
				ali_trade_no = bundle.getString("voucherNo");
				this.card_passageway = "N910";
				break;

			} else {
				BToast.show(data.getStringExtra("responseCode"));
			}
        }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Asks the server to pre-create an order for amount, then starts a card payment for the
	 * returned out_transaction_id on the first channel present: the Lakala helper, the Syt helper,
	 * the HuiFuPos SDK, or an external app launched for request 12. creat_order is set for the
	 * request's duration so back navigation is refused.
	 */
	private void getoutOrderNo() {
		creat_order = true;

		String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("total_fee", amount);
		// This request sends create_status "000", while the PlaceOrder report in
		// getPayByCardData(String) sends "999".
		map.put("create_status", "000");
		map.put("trans_status", "0");
		// GetTermid.id is a static value read as is, separate from the termid field filled from
		// results.
		map.put("termid", GetTermid.id);
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(this));
		mHttpHelper.post(url, map, new FBSimpleCallBack<PayByCardGetOrderNumResult>(
				this) {

			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onError(Response response, int errorCode, String msg,
                                Exception e) {
				// A network or server error clears the flag and re-enables the button so the
				// cashier can start again.
				ShutHintDialog();
				creat_order = false;
				BToast.show("\u652f\u4ed8\u53d1\u8d77\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u53d1\u8d77\uff01");
				confirmation_card.setClickable(true);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
				creat_order = false;
				BToast.show("\u652f\u4ed8\u53d1\u8d77\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u53d1\u8d77\uff01");
				confirmation_card.setClickable(true);
			}

			@Override
			public void onSuccess(Response response,
                                  PayByCardGetOrderNumResult result) {
				System.out.println(JSON.toJSONString(result));
				// Proceeds only on result_code "SUCCESS"; the dialog and flag are cleared before
				// dispatching, so the screen can be closed even if a channel call fails.
				if (result != null
						&& "SUCCESS".equals(result.getResult_code())) {
					ShutHintDialog();
					creat_order = false;
					String out_transaction_id = result
							.getOut_transaction_id();
					// Only a non-blank id starts a card payment.
					if (!out_transaction_id.trim().isEmpty()) {
						try {
							// Channels are tried in a fixed order, and the first one present
							// returns early after re-enabling the button.
							if (Lakala.hasLakala) {
								Lakala.swipeCardTrans(PayByCardActivity.this,amount,out_transaction_id);
								confirmation_card.setClickable(true);
								creat_order = false;
								return;
							}
							if(Syt.hasSYT) {
								// ResultReceiver.act is set to this activity before the
								// transaction starts.
								ResultReceiver.act = PayByCardActivity.this;
                                int fenAmount = 0;
                                try {
                                    // This helper takes an int amount produced by SysUtils.toFen;
                                    // a conversion or parse failure aborts with a toast and
                                    // re-enables the button.
                                    fenAmount = Integer.parseInt(SysUtils.toFen(amount));
                                } catch (Exception e) {
                                    BToast.show("\u91d1\u989d\u683c\u5f0f\u9519\u8bef");
									confirmation_card.setClickable(true);
									creat_order = false;
                                    return;
                                }
								Syt.swipeCardTrans(PayByCardActivity.this, fenAmount,out_transaction_id);
								confirmation_card.setClickable(true);
								creat_order = false;
								return;
							}

							if(HuiFuPos.hasHuiFuPos) {
								int fenAmount = 0;
								try {
									fenAmount = Integer.parseInt(SysUtils.toFen(amount));
								} catch (Exception e) {
									BToast.show("\u91d1\u989d\u683c\u5f0f\u9519\u8bef");
									confirmation_card.setClickable(true);
									creat_order = false;
									return;
								}
								// The SDK request is a JSON string with the int amount and the
								// server order id; its callback only logs the response.
								JSONObject object = new JSONObject();
								object.put("transAmount", fenAmount);
								object.put("thirdOrderId", out_transaction_id);
								object.put("thirdRemark", "");

								DgApi.getInstance(PayByCardActivity.this).trans(DgTransType.SALE.value, object.toString(), new DgPayListener() {
									@Override
									public void callback(String responseData) {
										Log.i("TEST", "\u94f6\u884c\u5361\u6d88\u8d39\u7ed3\u679c:" + responseData);
									}
								});

								confirmation_card.setClickable(true);
								creat_order = false;
								return;
							}

							// Bundle-based app with the server order id as order_no and the amount
							// in yuan; its reply comes back as request 12 and is reported from
							// there.
							intent.setComponent(new ComponentName(
                                    "com.newland.caishen",
									"com.newland.caishen.ui.activity.MainActivity"));
							Bundle bundle = new Bundle();
							bundle.putString("msg_tp", "0200");
							bundle.putString("pay_tp", "0");
							bundle.putString("proc_tp", "00");
							bundle.putString("proc_cd", "000000");
							bundle.putString("amt", amount);
							bundle.putString("order_no", out_transaction_id);
							bundle.putString("appid", getPackageName());
							bundle.putString("discount_infos", "\u8ba2\u5355\u53f7\uff1a" + out_transaction_id);
							if (out_transaction_id.length() >= 15) {
								bundle.putString("customize_pre_auth_qr",
                                        out_transaction_id.substring(15));
								bundle.putString("print_info",
                                        out_transaction_id.substring(15));
							}
							intent.putExtras(bundle);
							confirmation_card.setClickable(true);
							startActivityForResult(intent, 12);
							creat_order = false;
						} catch (Exception e) {
                            newN910(out_transaction_id, amount);
							confirmation_card.setClickable(true);
							creat_order = false;
						}
					}
				} else {
					// A non-SUCCESS result shows the server message; a null result shows nothing.
					creat_order = false;
					if (result != null) {
						PromptDialog(result.getResult_msg(), 3);
					}
				}
			}
		});
	}

    /**
     * Runs a card payment through PostarUtils.cardPay with the yuan amount and server order id.
     * The response's second argument must be JSON carrying threeOrderNo, voucherNo and
     * referenceNo, which uploadVoucherNo syncs; a missing key or unparsable JSON finishes the
     * activity without syncing. Failure opens the gray prompt dialog.
     */
    private void newN910(String outOrderNo, String amount) {
        PostarUtils.cardPay(this, amount, "", outOrderNo, new DefaultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("newN910 \u5237\u5361", "onStart");
            }

            @Override
            public void onResponse(String s, String s1) {
                super.onResponse(s, s1);
                Log.d("newN910 \u5237\u5361", "onResponse");
                try {
                    JSONObject jsonObject = new JSONObject(s1);
                    String threeOrderNo = jsonObject.getString("threeOrderNo");
                    String voucherNo = jsonObject.getString("voucherNo");
                    String referenceNo = jsonObject.getString("referenceNo");
                    Log.d("uploadVoucherNo", "\u540c\u6b65\u8ba2\u5355\u4fe1\u606f");
                    uploadVoucherNo(threeOrderNo, voucherNo, referenceNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishcalled = true;
                    PayByCardActivity.this.finish();
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("newN910 \u5237\u5361", "onFailed");
                super.onFailed(s, s1);
                PromptDialog(s1, 1);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                Log.d("newN910 \u5237\u5361", "onEnd");
            }
        });
    }

    /**
     * Prints the given bitmaps for an order through PostarUtils.diyPrint; only failure reaches the
     * user, as a gray prompt, while the other callbacks log.
     */
    private void newN910DiyPrint(String threeOrderNo, HashMap<String, Bitmap> imgs) {
        PostarUtils.diyPrint(this, threeOrderNo, imgs, new DefaultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("newN910DiyPrint", "onStart");
            }

            @Override
            public void onResponse(String s, String s1) {
                super.onResponse(s, s1);
                Log.d("newN910DiyPrint", "onResponse|s=" + s + ";s1=" + s1);
            }

            @Override
            public void onFailed(String s, String s1) {
                super.onFailed(s, s1);
                PromptDialog(s1, 1);
                Log.d("newN910DiyPrint", "onFailed|s=" + s + ";s1=" + s1);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                Log.d("newN910DiyPrint", "onEnd");
            }
        });
    }

    /**
     * Builds printer command text: a blank id gives just a line command; otherwise a QR code of
     * the id's tail from index 15, a line and four feed lines. A non-blank id shorter than 15
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    private String getPrintContent(String ali_trade_no) {
        if (StringUtils.isBlank(ali_trade_no)) {
            return "*line\n";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" !qrcode 250 1").append("\n")
                .append("*qrcode c ")
                .append(ali_trade_no.substring(15))
                .append(" ")
                .append("\n")
                .append("*line")
                .append("\n")
                .append("*feedline 4")
                .append("\n");
        return sb.toString();
    }

	// Syncs the POS voucher data of an order to the server, signed with the merchant key
	private void uploadVoucherNo(String threeOrderNo, String voucherNo,String referenceNo) {
		StartHintDialog("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
		String merchantNum = CacheInstance.getInstance().getMerchant_num();
		// The signature covers the fields in alphabetical key order followed by the merchant key,
		// as merchantNum=M&orderNo=O&referenceNo=R&version=3.0&voucherNo=V&key=K, hashed by
		// SysUtils.MD5. The JSON body below must carry the same values; the key itself is not
		// sent.
		StringBuilder sc = new StringBuilder();
		sc.append("merchantNum=").append(merchantNum).append("&");
		sc.append("orderNo=").append(threeOrderNo).append("&");
		sc.append("referenceNo=").append(referenceNo).append("&");
		sc.append("version=").append("3.0").append("&");
		sc.append("voucherNo=").append(voucherNo).append("&");
		sc.append("key=").append(CacheInstance.getInstance().getMerchant_key());
		String sign =  SysUtils.MD5(sc.toString());
		JSONObject obj = new JSONObject();
		try {
			obj.put("merchantNum", merchantNum);
			obj.put("orderNo",threeOrderNo);
			obj.put("referenceNo",referenceNo);
			obj.put("version",  "3.0");
			obj.put("voucherNo",  voucherNo);
			obj.put("sign",  sign);
		}catch (Exception e){

		}
		String json = obj.toString();
		String url = HttpPath.httpPath3() + "unipay/posOrderInfoSync?";
		// Posted as a JSON body; each of the three callbacks closes the hint and finishes the
		// activity, so the screen ends whether or not the sync succeeded.
		mHttpHelper.post(url, true, json,this ,new FBSimpleCallBack<SyncResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}
			@Override
			public void onError(Response response, int errorCode, String msg,Exception e){
				BToast.show(msg);
				ShutHintDialog();
                finishcalled = true;
				finish();
			}
			@Override
			public void onFail(Request request, IOException e){
				BToast.show("\u8bf7\u6c42\u5931\u8d25");
				ShutHintDialog();
                finishcalled = true;
				finish();
			}
			@Override
			public void onSuccess(Response response, SyncResult result) {
				Log.d("", "");
				// A non-SUCCESS code only shows its message; the activity still finishes.
				if(!result.getResultCode().equals("SUCCESS")){
					BToast.show(result.getResultMsg());
				}
				ShutHintDialog();
                finishcalled = true;
				finish();
			}
		});

	}

	// Reports a completed card payment to the server; shows a prompt on failure
	private void getPayByCardData() {
		// The report reads the shared fields set by whichever result handler ran; fields a channel
		// does not set go out empty or with earlier values.
		String url = HttpPath.httpPath3() + "unipay/OrdersDS?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("total_fee", amount);
		map.put("out_transaction_id", traceNo);
		map.put("termid", termid);
		map.put("outOrderNo", outOrderNo);
		map.put("payType", payType);
		map.put("trans_card_num", cardNo);
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		// trans_time is the device's current time at reporting, not the terminal's transaction
		// time.
		map.put("trans_time", DateUtils.getCurrentTime());
		map.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(this));
		map.put("refund_fee", "");
		map.put("refund_id", "");
		map.put("mch_type", card_passageway);

		// Each outcome ends in PromptDialog, whose buttons finish the activity: the blue style for
		// success, style 3 for server or network failure.
		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onError(Response response, int errorCode, String msg,
                                Exception e) {
				PromptDialog(msg, 3);
			}

			@Override
			public void onFail(Request request, IOException e) {
				PromptDialog("\u8bf7\u6c42\u5931\u8d25", 3);
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					PromptDialog(result.getResult_msg(), 2);
				} else {
					PromptDialog(result.getResult_msg(), 3);
				}
			}
		});
    }

	// Places the order on the server with the given transaction time (yyyyMMddHHmmss)
	private void getPayByCardData(String tTime) {
		// On a parse failure time keeps its previous value, null if never set, and the report
		// still goes out.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			java.util.Date date = sdf.parse(tTime);
			SimpleDateFormat sdfTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			time = sdfTime.format(date);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		String url = HttpPath.httpPath3() + "unipay/PlaceOrder?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		map.put("total_fee", amount);
		map.put("out_transaction_id", traceNo);
		map.put("outOrderNo", outOrderNo);
		map.put("termid", termid);
		map.put("payType", payType);
		map.put("trans_card_num", cardNo);
		map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		map.put("trans_time", time);
		map.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(this));
		map.put("refund_fee", "");
		map.put("refund_id", "");
        // Only this report sends ali_trade_no and create_status.
        map.put("ali_trade_no", this.ali_trade_no);
        map.put("mch_type", card_passageway);
        map.put("create_status", "999");
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + map);
        }

        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

			// Network and server errors open no dialog here, so the screen stays as it is.
			@Override
			public void onError(Response response, int errorCode, String msg,
                                Exception e) {
			}

			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					PromptDialog(result.getResult_msg(), 2);
				} else {
					PromptDialog(result.getResult_msg(), 3);
				}
			}
		});
    }

	/**
	 * The code picks the text color: 1 gray, 2 blue, 3 the sales_volume color, and other codes
	 * keep the layout default. The cancel and confirm buttons finish the activity; the back key
	 * closes only the dialog and leaves the screen open.
	 */
	private void PromptDialog(String info, int title_color) {
		try {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
                    this).inflate(R.layout.dialog_prompt2, null);
			TextView txt_info = (TextView) linearLayout.findViewById(R.id.text);
			txt_info.setText(info);
			switch (title_color) {
			case 1:
				txt_info.setTextColor(getResources().getColor(
                        R.color.tv_face_gray));
				break;
			case 2:
				txt_info.setTextColor(getResources().getColor(R.color.color_blue));
				break;
			case 3:
				txt_info.setTextColor(getResources().getColor(
                        R.color.sales_volume));
				break;
			}
			// Minimum width is 80 percent of the display width, for example 576 pixels on a
			// 720-pixel-wide screen.
			linearLayout.setMinimumWidth((int) (this.getWindowManager()
					.getDefaultDisplay().getWidth() * 0.8));
			AnyLayer.dialog(this)
					.contentView(linearLayout)
					.backgroundDrawable(new ColorDrawable(0x00000000))
					.onClickToDismiss(new Layer.OnClickListener() {
						@Override
						public void onClick(Layer layer, View v) {
                            // onBackPressed finishes unless creat_order is set; finish is then
                            // called directly, so the dialog's buttons close the screen even
                            // during a pre-order.
                            onBackPressed();
                            finishcalled = true;
                            PayByCardActivity.this.finish();
                        }
                    }, R.id.cancel).onClickToDismiss(new Layer.OnClickListener() {
				@Override
				public void onClick(Layer layer, View v) {
                    onBackPressed();
                    finishcalled = true;
                    PayByCardActivity.this.finish();
                }
            }, R.id.confirm).cancelableOnKeyBack(true).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * P2000L card payment through DallaNex.
	 */
	private void search() {
		// DallaNex takes the fen amount without padding: Long.parseLong turns "000000001250" into
		// 1250, sent as "1250".
		BankCardPayRequest payRequest = new BankCardPayRequest();
		payRequest.amount = String.valueOf(Long.parseLong(total_fee));
		// A fresh local order id for each search; onPaySuccess replaces it with the orderId the
		// SDK returns.
		outOrderNo = "01" + String.valueOf(System.currentTimeMillis());
		payRequest.orderId = outOrderNo;
		StartHintDialog("\u5f00\u59cb\u641c\u5361...");
		DallaNex.getInstance().cardPay(payRequest, new UMBankCardPayCallback() {
			@Override
			public void onReBind(int resCode, String resMsg) {
				ShutHintDialog();
				PromptDialog(resMsg, 3);
			}

			@Override
			public void onProgressUpdate(BankCardPayResponse response) {
				// Progress codes only change the hint text; an unmatched code leaves the current
				// text.
				if (60020100 == response.code) {
					StartHintDialog("\u5f00\u59cb\u4e0b\u8f7d\u5bc6\u94a5\uff01");
				} else if (60020107 == response.code) {
					StartHintDialog("\u5bc6\u94a5\u4e0b\u8f7d\u6210\u529f\uff0c\u5f00\u59cb\u5237\u5361\uff01");
				} else if (60020107 == response.code) {
					StartHintDialog("\u5237\u5361\u6210\u529f\uff0c\u8bf7\u8f93\u5165\u5bc6\u7801");
				} else if (60020105 == response.code) {
					StartHintDialog("\u5bc6\u7801\u8f93\u5165\u6210\u529f\uff0c\u53d1\u8d77\u652f\u4ed8");
				}
			}

			@Override
			public void onPaySuccess(BankCardPayResponse response) {
				ShutHintDialog();
				// The SDK amount is fen and is converted to yuan before the report and the slip:
				// "1250" becomes "12.5".
				amount = response.amount;
				Double m1 = Double.valueOf(amount);
				amount = String.valueOf((m1 / 100)).toString().trim();
				traceNo = response.tradeNo;
				outOrderNo = response.orderId;
				cardNo = response.account;
				card_passageway = "P2000L";
				payType = response.payType;
				// The report is posted before the slip prints; the two run independently, and
				// goToPrintP2000LData reads amount already in yuan.
				getPayByCardData();
				goToPrintP2000LData(response);
			}

			@Override
			public void onPayFail(BankCardPayResponse response) {
				ShutHintDialog();
				PromptDialog("\u652f\u4ed8\u5931\u8d25:" + response.message, 3);
			}

			@Override
			public void onPayUnknown(BankCardPayResponse response) {
				ShutHintDialog();
				PromptDialog(response.message, 3);
			}
		});
	}

	/**
	 * Loads the merchant name and number from DallaNex.
	 */
	private void getInfoMerchantData() {
		DallaNex.getInstance().getMerInfo(new UMMerInfoCallBack() {

			@Override
			public void onReBind(int resCode, String resMsg) {
			}

			@Override
			public void onSuccess(BackShopInfo response) {
				// Until this callback arrives the slip prints "null" for these fields, since
				// string concatenation of a null reference yields that text.
				merchant_name = response.subMerName;
				merchant_number = response.subMerId;
			}

			@Override
			public void onError(BackShopInfo response) {
			}
		});
	}

	/**
	 * Prints the P2000L sales slip.
	 */
	private void goToPrintP2000LData(BankCardPayResponse bean) {
		// The slip is a JSON array of print lines under the key "spos", passed to DallaNex.print
		// as one string.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(PrintUtils.setStringContent("\u94f6\u8054POS\u7b7e\u8d2d\u5355", 2, 3));
		jsonArray.put(PrintUtils.setStringContent("\u5546\u6237\u8054                \u8bf7\u59a5\u5584\u4fdd\u7ba1", 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u5546\u6237\u540d\u79f0\uff1a" + merchant_name, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u5546\u6237\u7f16\u53f7\uff1a" + merchant_number, 1,2));
		jsonArray.put(PrintUtils.setStringContent("\u94f6\u8054\u5546\u7f16\uff1a" + bean.unionPayMerId, 1,2));
		jsonArray.put(PrintUtils.setStringContent("\u6536 \u5355 \u884c\uff1a\u8054\u52a8\u4f18\u52bf", 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u53d1 \u5361 \u884c\uff1a" + bean.bankName, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u5361    \u53f7\uff1a", 1, 2));
		// The card number line gets a suffix from payType: CT gives /S, IC gives /C, YS gives /F,
		// and any other type is appended as it is.
		String type = bean.payType;
		if (type.equals("CT")) {
			type = "/S";
		} else if (type.equals("IC")) {
			type = "/C";
		} else if (type.equals("YS")) {
			type = "/F";
		}
		jsonArray.put(PrintUtils.setStringContent(bean.account + type, 1, 3));
		jsonArray.put(PrintUtils.setStringContent("\u6709 \u6548 \u671f\uff1a" + bean.cardExpiryDate, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u6d41 \u6c34 \u53f7\uff1a" + bean.tradeNo, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u4ea4\u6613\u7c7b\u578b\uff1a\u6d88\u8d39", 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u51ed \u8bc1 \u53f7\uff1a" + bean.uPayTrace, 1,2));
		jsonArray.put(PrintUtils.setStringContent("\u6388 \u6743 \u7801\uff1a" + bean.authCode, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u6279 \u6b21 \u53f7\uff1a" + bean.batchId, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u53c2 \u8003 \u53f7\uff1a" + bean.paySeq, 1, 2));
		// Date and time share one try, so an unparsable orderDate also drops the time line; the
		// slip prints without them.
		try {
			SimpleDateFormat sdfStart = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
			Date dateStart = sdfStart.parse(bean.orderDate);
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
			jsonArray.put(PrintUtils.setStringContent("\u65e5    \u671f\uff1a" + fmt.format(dateStart), 1, 2));

			SimpleDateFormat df = new SimpleDateFormat("HHmmss",Locale.CHINA);
			Date d1 = df.parse(bean.platTime);
			SimpleDateFormat fmtTime = new SimpleDateFormat("HH:mm",Locale.CHINA);
			jsonArray.put(PrintUtils.setStringContent("\u65f6    \u95f4\uff1a" + fmtTime.format(d1), 1, 2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		jsonArray.put(PrintUtils.setStringContent("\u91d1    \u989d\uff1a", 1, 2));
		// amount here is the yuan value set in onPaySuccess.
		jsonArray.put(PrintUtils.setStringContent("       " + amount + "\u5143", 1, 3));
		jsonArray.put(PrintUtils.setStringContent("\u64cd \u4f5c \u5458\uff1a"+ CacheInstance.getInstance().getCashier_num(), 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u7ec8\u7aef\u7f16\u53f7\uff1a" + bean.unionPayPosId, 1, 2));
		jsonArray.put(PrintUtils.setStringContent("------------------------------", 1, 2));
		jsonArray.put(PrintUtils.setStringContent("\u6301\u5361\u4eba\u7b7e\u540d\uff1a", 1, 2));

		jsonArray.put(PrintUtils.setfreeLine("4"));
		jsonArray.put(PrintUtils.setStringContent("\u672c\u4eba\u786e\u8ba4\u4ee5\u4e0a\u4ea4\u6613", 1, 1));
		jsonArray.put(PrintUtils.setfreeLine("3"));
		try {
			jsonObject.put("spos", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintInfo printInfo = new PrintInfo();
		printInfo.imagePath = null;
		printInfo.fontType =  "simsun.ttc" ;
		printInfo.lineSpace = 4;
		printInfo.printGary = 0;
		// Print callbacks only log, so print errors are not shown to the cashier.
		DallaNex.getInstance().print(jsonObject.toString(), printInfo, new BasePrintCallback() {
			@Override
			public void onReBind(int resCode, String resMsg) {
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
			public void onError(int resCode, String resMsg) {
				System.out.println("onError");
			}
		});
	}

	/**
	 * Creates the dialog once and afterwards only retitles and reshows it, so the same dialog
	 * serves each step message.
	 */
	private void StartHintDialog(String title) {
        if(hintDialog == null) {
            hintDialog = new HintDialog(this);
			hintDialog.setTitle(title).show();
        } else {
            hintDialog.setTitle(title);
            hintDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void ShutHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause hides the progress dialog when an external payment app comes to the
        // foreground.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        // For the DallaNex model an active card search is stopped as the screen closes; cancel
        // callbacks are ignored and exceptions only logged.
        if (CacheInstance.getmodel().equals("P2000L")) {
            try {
                DallaNex.getInstance().stopSearchCard(
                        new UMCancelCardCallback() {
                            @Override
                            public void onReBind(int resCode, String resMsg) {
                            }

                            @Override
                            public void onCancelSuccess() {
                            }

                            @Override
                            public void onCancelFail(String resCode) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the pre-order request runs, back shows a toast and stays; otherwise the inherited
        // finishcalled flag is set before finish, as the other close paths in this class do.
        if (creat_order) {
            BToast.show("\u53d1\u8d77\u652f\u4ed8\u4e2d\uff0c\u8bf7\u4e0d\u8981\u9000\u51fa\u754c\u9762\u3002");
        } else {
            finishcalled = true;
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true to consume it, with the same creat_order rule
        // as onBackPressed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (creat_order) {
                BToast.show("\u53d1\u8d77\u652f\u4ed8\u4e2d\uff0c\u8bf7\u4e0d\u8981\u9000\u51fa\u754c\u9762\u3002");
            } else {
                finishcalled = true;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
