/*
 * Shows per-channel payment statistics for a time range and prints them as a receipt on whichever
 * POS printer the device has. onCreate inflates the layout, prepares a printer handle for the
 * detected model, and calls initView, which fills the header and fetches figures for today through
 * getTodayStatisticsNewData. The screening fragment, toggled by pkdate, reports a new range
 * through determine, which stores it in startTime/endTime and fetches again. The print button
 * makes goToGetPic read the numbers back from the on-screen TextViews, so a receipt always
 * reflects the last rendered figures, and route the text to a model-specific printer.
 */
package com.yl.shuazhanggui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.newland.mtype.module.common.printer.Printer;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.fragment.DailyListingScreeningFragment;
import com.yl.shuazhanggui.json.OrderStatBean;
import com.yl.shuazhanggui.json.TongjiResult;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计
 */
public class TongjiActivity extends BaseActivity implements View.OnClickListener,DailyListingScreeningFragment.OnDailyListingScreening {
	/**
	 * Back button; onClick closes the screen with onBackPressed.
	 */
	private Button button_back;
	/**
	 * Print button; disabled on tap and re-enabled only after goToGetPic has handed the receipt to
	 * a printer, so repeated taps cannot start overlapping prints.
	 */
	private Button confirm;
	/**
	 * Shared HTTP helper taken from OkHttpHelper.getInstance(); every statistics request is posted
	 * through it.
	 */
	private OkHttpHelper mHttpHelper;
	/**
	 * Start of the queried range; defaults to midnight of the current day and is replaced only by
	 * determine, then sent as the startTime request parameter and printed on the receipt.
	 */
	private String startTime  = DateUtils.getCurrentDate()+" 00:00:00";
	/**
	 * End of the queried range; defaults to the last second of the current day, so a fresh screen
	 * covers the whole day.
	 */
	private String endTime  = DateUtils.getCurrentDate()+" 23:59:59";
	/**
	 * Toggle state for pkdate: while true the next pkdate shows the screening fragment and flips
	 * this to false; determine sets it back to true after hiding the fragment.
	 */
	private boolean condition =  true;//true表示选择,false表示不选中
	/**
	 * View holding the start/end date and time TextViews that datePk and timePk write into; it
	 * must be set before either picker reports a value.
	 */
	private View pop;
	/**
	 * Selects which field datePk writes: 0 means start_time_text, any other value means
	 * end_time_text.
	 */
	private int dateNo;
	/**
	 * Selects which field timePk writes: 0 means start_time with seconds "00", any other value
	 * means end_time with seconds "59".
	 */
	private int timeNo;
	/**
	 * Printer obtained from N900Device in onCreate, only for models "N910" and "N900"; goToGetPic
	 * passes it to N900Printer.print for those same models.
	 */
	private Printer printer;
	/**
	 * Device singleton for the N910/N900 branch, kept so its printer can be obtained once in
	 * onCreate.
	 */
	private N900Device n900Device;
	/**
	 * Root of the inflated layout, passed to setContentView.
	 */
	private RelativeLayout root;
	/**
	 * Printer wrapper created and initialised in onResume for the SUNMI models listed there, with
	 * empty crash and info callbacks.
	 */
	private PrinterImpl printer2;
	/**
	 * Screening fragment, created lazily on the first setChioceItem(0) and then only shown or
	 * hidden.
	 */
	private DailyListingScreeningFragment screening_f;
	Handler handler = new Handler();
	/**
	 * Order matters: the layout must be set before initView looks up views, and initView already
	 * starts the first statistics request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a null parent keeps a direct reference to the root RelativeLayout.
		root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_tongji, null);
		setContentView(root);
		mHttpHelper=OkHttpHelper.getInstance();
		initView();
		// Model "N910" or "N900" gets a device printer here; the exact comparison means "N910 Pro"
		// does not match and is handled only in goToGetPic.
		if(CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")){
			n900Device = N900Device.getInstance(TongjiActivity.this);
			printer = n900Device.getPrinter();
		}else if ((CacheInstance.getBrandModel().equals("SUNMI-V1")||
				CacheInstance.getBrandModel().equals("SUNMI-V2")||
				CacheInstance.getBrandModel().equals("SUNMI-t1host")||
				CacheInstance.getBrandModel().equals("SUNMI-P1")||
				CacheInstance.getBrandModel().equals("SUNMI-P1N"))&&!Syt.hasSYT&&!Lakala.hasLakala ) {
			// For the listed SUNMI brand models, with neither Syt nor Lakala present, the printer
			// service is started and then bound by explicit package and action; BIND_AUTO_CREATE
			// creates it if it is not running. SUNMI-V2 is in this list but not in the
			// onResume/onPause lists, so for that model only this binding takes place.
			Intent intent = new Intent();
			intent.setPackage("woyou.aidlservice.jiuiv5");
			intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
			startService(intent);
			bindService(intent, connService, Context.BIND_AUTO_CREATE);
		}

	}
	/**
	 * Wires the two buttons, fills the header according to the user level, shows the current range
	 * and requests the first figures.
	 */
	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		confirm = (Button) findViewById(R.id.print_list);
		button_back.setOnClickListener(this);
		confirm.setOnClickListener(this);

		// The three level checks are separate ifs; only the values 0, 1 and 2 change the header,
		// and any other level leaves the layout's own text. Level 0 shows the company name and
		// serial number, levels 1 and 2 the merchant name and number, and only level 2 shows a
		// specific cashier number.
		if(CacheInstance.getInstance().getUserLevel()==0){
			//所有门店
			((TextView) super.findViewById(R.id.name)).setText(CacheInstance.getInstance().getCompany_name());
			((TextView) super.findViewById(R.id.no)).setText(CacheInstance.getInstance().getSerial_no());
			((TextView) super.findViewById(R.id.ca)).setText("所有收银员");


		}if(CacheInstance.getInstance().getUserLevel()==1){
			//单个店
			((TextView) super.findViewById(R.id.name)).setText(CacheInstance.getInstance().getMerchant_name());
			((TextView) super.findViewById(R.id.no)).setText(CacheInstance.getInstance().getMerchant_num());
			((TextView) super.findViewById(R.id.ca)).setText("所有收银员");

		}if(CacheInstance.getInstance().getUserLevel()==2){
			//收银员
			((TextView) super.findViewById(R.id.name)).setText(CacheInstance.getInstance().getMerchant_name());
			((TextView) super.findViewById(R.id.no)).setText(CacheInstance.getInstance().getMerchant_num());
			((TextView) super.findViewById(R.id.ca)).setText(CacheInstance.getInstance().getCashier_num());

		}

		((TextView) super.findViewById(R.id.st)).setText(startTime);
		((TextView) super.findViewById(R.id.et)).setText(endTime);
		// Loads statistics for the default range (today) as soon as the screen is built.
		getTodayStatisticsNewData();
	}

	/**
	 * Each call flips the fragment's visibility: the first call shows it (creating it if needed)
	 * and sets condition to false, the second hides it and sets condition back to true.
	 */
	public void pkdate(View view){
		if(condition){
			setChioceItem(0);
			condition=false;
		}else{
			setChioceItem(1);
			condition=true;
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id; only the back and print buttons are registered with this listener
		// in initView.
		switch (view.getId()) {
			case R.id.button_back:// 返回
				this.onBackPressed();
				break;
			case R.id.print_list:
				confirm.setEnabled(false);
				goToGetPic();
				break;
		}
	}
	/**
	 * Shows (index 0) or hides (index 1) the screening fragment in a single transaction.
	 * hideFragments runs first, so index 0 on an already created fragment is hide followed by
	 * show. Index 1 expects screening_f to have been created by an earlier index 0 call.
	 */
	private void setChioceItem(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		hideFragments(transaction);
		switch (index) {
			case 0:
				// First use creates the fragment with this activity as its listener and adds it
				// into the screening_view container; later uses only show it, so its state is kept
				// between toggles.
				if (screening_f == null) {
					screening_f = new DailyListingScreeningFragment(this);
					transaction.add(R.id.screening_view, screening_f);
				} else {
					transaction.show(screening_f);
				}
				break;
			case 1:
				transaction.hide(screening_f);
				break;
		}
		transaction.commit();
	}
	/**
	 * Hides the fragment only if it exists, so a first call with nothing created adds no
	 * operation.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (screening_f != null){
			transaction.hide(screening_f);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops this activity's reference to the shared helper before the normal teardown.
		mHttpHelper=null;
		super.onDestroy();
	}


	/**
	 * Opens a holo-light date picker preset to today and writes the chosen date into the start or
	 * end field of pop according to dateNo.
	 */
	private void datePk() {
		Calendar mycalendar = Calendar.getInstance();
		int mYear = mycalendar.get(Calendar.YEAR);
		int mMonth = mycalendar.get(Calendar.MONTH);
		int mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				// The picker's month is 0-based, so 1 is added, and month and day are padded to
				// two digits: monthOfYear 2 and dayOfMonth 7 give "-03-07" after the year.
				if(dateNo==0){
					((TextView) pop.findViewById(R.id.start_time_text)).setText(year+"-"+(monthOfYear + 1 < 10 ? "0"+(monthOfYear + 1) : (monthOfYear + 1))
							+"-"+(dayOfMonth < 10 ? "0" + (dayOfMonth) : (dayOfMonth)));
				}else{
					((TextView) pop.findViewById(R.id.end_time_text)).setText(year+"-"+(monthOfYear + 1 < 10 ? "0"+(monthOfYear + 1) : (monthOfYear + 1))
							+"-"+(dayOfMonth < 10 ? "0" + (dayOfMonth) : (dayOfMonth)));
				}
			}
		}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}


	//选择时间
	private void timePk() {
		// Initial hour comes from Calendar.HOUR, the 0–11 field, while the dialog is opened in
		// 24-hour mode (last argument true).
		Calendar mCalendar =Calendar.getInstance();
		final int h = mCalendar.get(Calendar.HOUR);//获取当前的时
		final int m = mCalendar.get(Calendar.MINUTE);//获取当前分钟
		TimePickerDialog timePickerDialog = new TimePickerDialog(TongjiActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Inside each branch the seconds ternary is fixed: the start branch always appends
				// "00" and the end branch always "59". Picking 9:05 gives "09:05:00" for the start
				// and "09:05:59" for the end.
				if(timeNo==0){
					((TextView) pop.findViewById(R.id.start_time)).setText((hourOfDay<10?"0"+hourOfDay:hourOfDay)
							+":"+(minute<10?"0"+minute:minute)+":"+(timeNo==0?"00":"59"));
				}else{
					((TextView) pop.findViewById(R.id.end_time)).setText((hourOfDay<10?"0"+hourOfDay:hourOfDay)
							+":"+(minute<10?"0"+minute:minute)+":"+(timeNo==0?"00":"59"));
				}
			}
		}, h, m, true);

		timePickerDialog.show();
	}


	//统计接口
	//请求统计数据
	private void getTodayStatisticsNewData(){
		// The query string is left empty; parameters travel in the post body built from par.
		String url = HttpPath.httpPath5() + "checkstand/v3/orderStat?";
		// Scope parameters depend on user level: level 0 sends cashierNum "all" plus businessId,
		// level 1 "all" plus merchantNum, level 2 the cashier's own number plus merchantNum. Any
		// other level sends only the time and clientType parameters.
		Map<String,String> par=new HashMap<String, String>();	//参数

		//判断是当前权限是否是所有门店
		if(CacheInstance.getInstance().getUserLevel()==0){
			//所有门店
			par.put("cashierNum", "all");
			par.put("businessId", CacheInstance.getInstance().getParentid());
		}else if(CacheInstance.getInstance().getUserLevel()==1){
			//单个店
			par.put("cashierNum","all");
			par.put("merchantNum", CacheInstance.getInstance().getMerchant_num()); //门店编号
		}else if(CacheInstance.getInstance().getUserLevel()==2){
			//收银员角色

			par.put("cashierNum",CacheInstance.getInstance().getCashier_num());
			par.put("merchantNum", CacheInstance.getInstance().getMerchant_num());	//门店编号


		}

		par.put("startTime", startTime);	//开始时间(格式:yyyy-MM-dd HH:mm:ss)
		par.put("endTime",endTime);	//结束时间(格式:yyyy-MM-dd HH:mm:ss)
		// Requests the per-client breakdown that onSuccess reads as getClientTypeStat.
		par.put("containClientType", "true"); //是否需要按客户端统计
		if (HttpPath.isDebug) {
			// Printed only in debug builds, as the URL followed by the parameter map's toString.
			System.out.println("===" +url+par);
		}
		// The callback updates views directly; nothing in it checks whether the activity is still
		// showing.
		mHttpHelper.post(url, par, new FBSimpleCallBack<TongjiResult>(this) {
			@Override
			public void onSuccess(Response response, TongjiResult result) {

				// Only a "SUCCESS" result code updates the screen; any other code leaves the
				// figures from the previous load unchanged.
				if ((result != null) && result.getResultCode().equals("SUCCESS")) {

					// Map from keys like "1-1" to objects holding orderCount and totalFee as
					// strings. Each channel section below sums selected keys into a receipts
					// bucket and a refunds bucket.
					JSONObject clientTypeStats = result.getResultData().getClientTypeStat();

					// Each section first resets its four fields to "0" so that keys missing from
					// this response do not leave numbers from an earlier range.
					TextView w1 = (TextView) findViewById(R.id.wxs1);//微信收款 笔数
					w1.setText("0");
					TextView w2 = (TextView) findViewById(R.id.wxs2);//微信收款 金额
					w2.setText("0");
					TextView w3 = (TextView) findViewById(R.id.wxt1);//微信退款 笔数
					w3.setText("0");
					TextView w4 = (TextView) findViewById(R.id.wxt2);//微信退款 金额
					w4.setText("0");
					// ja1/ii1 sum amount and count for receipts, jb1/ii2 for refunds, in this
					// section.
					double ja1=0, jb1 = 0;
					int ii1=0,ii2=0;
					// Keys with suffix 1 and 7 add to receipts, suffixes 2, 6, 8 and 9 to refunds;
					// this pattern repeats for every channel. Absent keys add nothing. If a value
					// fails to parse, the exception is printed and skipped; should the count parse
					// but the fee fail, the count is still included.
					if(clientTypeStats.containsKey("1-1")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("1-1").toString(),OrderStatBean.class);
							ii1+=Integer.parseInt(pi.getOrderCount());
							ja1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("1-2")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("1-2").toString(),OrderStatBean.class);
							ii2+=Integer.parseInt(pi.getOrderCount());
							jb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("1-7")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("1-7").toString(),OrderStatBean.class);
							ii1+=Integer.parseInt(pi.getOrderCount());
							ja1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("1-6")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("1-6").toString(),OrderStatBean.class);
							ii2+=Integer.parseInt(pi.getOrderCount());
							jb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("1-8")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("1-8").toString(),OrderStatBean.class);
							ii2+=Integer.parseInt(pi.getOrderCount());
							jb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("1-9")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("1-9").toString(),OrderStatBean.class);
							ii2+=Integer.parseInt(pi.getOrderCount());
							jb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


					// Amounts are shown with two decimals, rounded half-up from the exact value of
					// the double: receipts 30 + 5.5 show "35.50".
					w1.setText(ii1+"");
					w2.setText(new BigDecimal(ja1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");
					w3.setText(ii2+"");
					w4.setText(new BigDecimal(jb1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView w5 = (TextView) findViewById(R.id.wxz1);//微信总笔数
					// Total count adds receipts and refunds, while the total amount below is
					// receipts minus refunds. For example 3 + 1 receipts worth 35.50 and 1 refund
					// worth 10 give total count 5 and net amount "25.50".
					w5.setText((ii1+ii2)+"");
					TextView w6 = (TextView) findViewById(R.id.wxz2);//微信总笔金额
					w6.setText(new BigDecimal(ja1-jb1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView z1 = (TextView) findViewById(R.id.zfbs1);//支付宝收款 笔数
					z1.setText("0");
					TextView z2 = (TextView) findViewById(R.id.zfbs2);//支付宝收款 金额
					z2.setText("0");

					TextView z3 = (TextView) findViewById(R.id.zfbt1);//支付宝退款 笔数
					z3.setText("0");
					TextView z4 = (TextView) findViewById(R.id.zfbt2);//支付宝退款 金额
					z4.setText("0");
					// zb1/en1 collect Alipay-section receipts, zc1/en2 refunds.
					double zb1 =0, zc1 = 0;
					int en1 =0, en2=0;
					// Same suffix mapping as the WeChat section, applied to keys with prefix 2.
					if(clientTypeStats.containsKey("2-1")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("2-1").toString(),OrderStatBean.class);
							en1+=Integer.parseInt(pi.getOrderCount());
							zb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("2-2")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("2-2").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("2-7")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("2-7").toString(),OrderStatBean.class);
							en1+=Integer.parseInt(pi.getOrderCount());
							zb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if(clientTypeStats.containsKey("2-6")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("2-6").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					if(clientTypeStats.containsKey("2-8")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("2-8").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					if(clientTypeStats.containsKey("2-9")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("2-9").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


					// Keys with prefix 4 are summed into the same Alipay-section totals with the
					// same suffix mapping, so the screen and receipt show one combined figure for
					// prefixes 2 and 4.
					if(clientTypeStats.containsKey("4-1")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("4-1").toString(),OrderStatBean.class);
							en1+=Integer.parseInt(pi.getOrderCount());
							zb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("4-2")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("4-2").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("4-7")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("4-7").toString(),OrderStatBean.class);
							en1+=Integer.parseInt(pi.getOrderCount());
							zb1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("4-6")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("4-6").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("4-8")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("4-8").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("4-9")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("4-9").toString(),OrderStatBean.class);
							en2+=Integer.parseInt(pi.getOrderCount());
							zc1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


					z1.setText(en1+"");
					z2.setText(new BigDecimal(zb1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");
					z3.setText(en2+"");
					z4.setText(new BigDecimal(zc1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView z5 = (TextView) findViewById(R.id.zfbz1);//支付宝总笔数
					// String concatenation evaluates left to right, so en1+en2 is added
					// numerically before "" is appended: 2 and 1 give "3", not "21".
					z5.setText(en1+en2+"");
					TextView z6 = (TextView) findViewById(R.id.zfbz2);//支付宝总笔金额
					z6.setText(new BigDecimal(zb1-zc1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView t1 = (TextView) findViewById(R.id.yzfs1);//翼支付收款 笔数
					t1.setText("0");
					TextView t2 = (TextView) findViewById(R.id.yzfs2);//翼支付收款 金额
					t2.setText("0");
					TextView t3 = (TextView) findViewById(R.id.yzft1);//翼支付退款 笔数
					t3.setText("0");
					TextView t4 = (TextView) findViewById(R.id.yzft2);//翼支付退款 金额
					t4.setText("0");
					// y3/ie1 collect receipts and y4/ie2 refunds for keys with prefix 5.
					double y3=0,y4=0;
					int ie1=0,ie2=0;
					if(clientTypeStats.containsKey("5-1")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("5-1").toString(),OrderStatBean.class);
							ie1+=Integer.parseInt(pi.getOrderCount());
							y3+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("5-2")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("5-2").toString(),OrderStatBean.class);
							ie2+=Integer.parseInt(pi.getOrderCount());
							y4+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("5-7")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("5-7").toString(),OrderStatBean.class);
							ie1+=Integer.parseInt(pi.getOrderCount());
							y3+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("5-6")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("5-6").toString(),OrderStatBean.class);
							ie2+=Integer.parseInt(pi.getOrderCount());
							y4+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("5-8")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("5-8").toString(),OrderStatBean.class);
							ie2+=Integer.parseInt(pi.getOrderCount());
							y4+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("5-9")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("5-9").toString(),OrderStatBean.class);
							ie2+=Integer.parseInt(pi.getOrderCount());
							y4+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}




					t1.setText(ie1+"");
					t2.setText(new BigDecimal(y3).setScale(2,BigDecimal.ROUND_HALF_UP)+"");
					t3.setText(ie2+"");
					t4.setText(new BigDecimal(y4).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView t5 = (TextView) findViewById(R.id.yzfz1);//翼支付总笔数
					t5.setText(ie1+ie2+"");
					TextView t6 = (TextView) findViewById(R.id.yzfz2);//翼支付总笔金额
					t6.setText(new BigDecimal(y3-y4).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView p1 = (TextView) findViewById(R.id.ysfs1);//云闪付收款 笔数
					p1.setText("0");
					TextView p2 = (TextView) findViewById(R.id.ysfs2);//云闪付收款 金额
					p2.setText("0");
					TextView p3 = (TextView) findViewById(R.id.ysft1);//云闪付退款 笔数
					p3.setText("0");
					TextView p4 = (TextView) findViewById(R.id.ysft2);//云闪付退款 金额
					p4.setText("0");

					// ef1/ief1 collect receipts and ef2/ief2 refunds for keys with prefix 6.
					double ef1=0,ef2=0;
					int ief1=0,ief2=0;
					if(clientTypeStats.containsKey("6-1")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("6-1").toString(),OrderStatBean.class);
							ief1+=Integer.parseInt(pi.getOrderCount());
							ef1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("6-2")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("6-2").toString(),OrderStatBean.class);
							ief2+=Integer.parseInt(pi.getOrderCount());
							ef2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("6-7")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("6-7").toString(),OrderStatBean.class);
							ief1+=Integer.parseInt(pi.getOrderCount());
							ef1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("6-6")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("6-6").toString(),OrderStatBean.class);
							ief2+=Integer.parseInt(pi.getOrderCount());
							ef2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("6-8")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("6-8").toString(),OrderStatBean.class);
							ief2+=Integer.parseInt(pi.getOrderCount());
							ef2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("6-9")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("6-9").toString(),OrderStatBean.class);
							ief2+=Integer.parseInt(pi.getOrderCount());
							ef2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}




					p1.setText(ief1+"");
					p2.setText(new BigDecimal(ef1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");
					p3.setText(ief2+"");
					p4.setText(new BigDecimal(ef2).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					// These two fields are the totals of the prefix-6 section, the same group
					// shown in the ysf* fields above.
					TextView p5 = (TextView) findViewById(R.id.ysfz1);//银联二维码总笔数
					p5.setText(ief1+ief2+"");
					TextView p6 = (TextView) findViewById(R.id.ysfz2);//银联二维码总笔金额
					p6.setText(new BigDecimal(ef1-ef2).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView pa1 = (TextView) findViewById(R.id.poss1);//POS刷卡 笔数
					pa1.setText("0");
					TextView pa2 = (TextView) findViewById(R.id.poss2);//POS刷卡 金额
					pa2.setText("0");
					TextView pa3 = (TextView) findViewById(R.id.post1);//POS刷卡 退款 笔数
					pa3.setText("0");
					TextView pa4 = (TextView) findViewById(R.id.post2);//POS刷卡 退款 金额
					pa4.setText("0");
					// ga1/iga1 collect receipts and ga2/iga2 refunds for keys with prefix 7, shown
					// in the pos* fields.
					double ga1=0,ga2=0;
					int iga1=0,iga2=0;

					if(clientTypeStats.containsKey("7-1")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("7-1").toString(),OrderStatBean.class);
							iga1+=Integer.parseInt(pi.getOrderCount());
							ga1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("7-2")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("7-2").toString(),OrderStatBean.class);
							iga2+=Integer.parseInt(pi.getOrderCount());
							ga2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(clientTypeStats.containsKey("7-7")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("7-7").toString(),OrderStatBean.class);
							iga1+=Integer.parseInt(pi.getOrderCount());
							ga1+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("7-6")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("7-6").toString(),OrderStatBean.class);
							iga2+=Integer.parseInt(pi.getOrderCount());
							ga2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


					if(clientTypeStats.containsKey("7-8")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("7-8").toString(),OrderStatBean.class);
							iga2+=Integer.parseInt(pi.getOrderCount());
							ga2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if(clientTypeStats.containsKey("7-9")){
						try {
							OrderStatBean pi=	JSONObject.parseObject(clientTypeStats.getJSONObject("7-9").toString(),OrderStatBean.class);
							iga2+=Integer.parseInt(pi.getOrderCount());
							ga2+=Double.parseDouble(pi.getTotalFee());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}




					pa1.setText(iga1+"");
					pa2.setText(new BigDecimal(ga1).setScale(2,BigDecimal.ROUND_HALF_UP)+"");
					pa3.setText(iga2+"");
					pa4.setText(new BigDecimal(ga2).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

					TextView pa5 = (TextView) findViewById(R.id.posz1);//POS刷卡 总笔数
					pa5.setText(iga1+iga2+"");
					TextView pa6 = (TextView) findViewById(R.id.posz2);//POS刷卡 总金额
					pa6.setText(new BigDecimal(ga1-ga2).setScale(2,BigDecimal.ROUND_HALF_UP)+"");

				}
			}
			// Server or network failures are only logged, so the screen keeps whatever it showed
			// before.
			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				e.printStackTrace();
			}
			@Override
			public void onFail(Request request, IOException e) {
				e.printStackTrace();
			}
			@Override
			public void onRequestBefore(Request request) {

			}
		});
	}

	/**
	 * For the listed SUNMI models without Syt or Lakala, each resume binds the device service and
	 * builds and initialises a fresh PrinterImpl whose crash and info callbacks do nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!Syt.hasSYT&&!Lakala.hasLakala&&(CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N"))){
			bindDeviceService();
			printer2 = new PrinterImpl(this) {
				@Override
				protected void onDeviceServiceCrash() {
				}
				@Override
				protected void displayInfo(String info) {
				}
			};
			printer2.init();
		}
	}
	/**
	 * Unbinds on pause only when the stored "self_help_pay_voice" value is empty; when it holds
	 * anything, the binding is kept while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(!Syt.hasSYT&&!Lakala.hasLakala&&(CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N"))){
			if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
				unbindDeviceService();
			}
		}
	}

	// 获取空格
	private String getBlank(int num){
		String space = "";
		for (int i = 0; i < num; i++){
			space += " ";
		}
		return space;
	}

	//拼接字符串 传入打印数据
	private void goToGetPic(){
		// The cashier line prints "所有门店" for level 0, "所有收银员" for level 1 and the cashier number
		// otherwise. The name and number lines always use the merchant fields, even for level 0,
		// where the screen shows company name and serial number.
		String data = "商户名称:"+CacheInstance.getInstance().getMerchant_name()+"\n"
				+"商户编号:"+CacheInstance.getInstance().getMerchant_num()+"\n"
				+"收 银 员:"+ (CacheInstance.getInstance().getUserLevel()==0? "所有门店":
						CacheInstance.getInstance().getUserLevel()==1? "所有收银员"
								:CacheInstance.getInstance().getCashier_num())+"\n"
				+"开始时间:"+startTime+"\n"
				+"结束时间:"+endTime+"\n";
		String title = data+"-------------------------------";

		// Thirteen leading spaces place the section heading roughly in the middle of the
		// 31-character divider.
		title = title + "\n"+getBlank(13)+"收银统计";
		String s = "收银统计"+getBlank(4)+"笔数(笔)"+getBlank(3)+"金额(元)";

		title = title + "\n"+s+"\n微信";
		String v5 = ((TextView)findViewById(R.id.wxs1)).getText().toString();
		String v6 = ((TextView)findViewById(R.id.wxs2)).getText().toString();
		// Each row is label, six spaces, the count padded to eight characters, then the amount:
		// count "12" gets six padding spaces, and a count longer than eight gets none, pushing the
		// amount right.
		title = title + "\n收款"+getBlank(6)+v5+getBlank(8-v5.length())+v6;

		String v7 = ((TextView)findViewById(R.id.wxt1)).getText().toString();
		String v8 = ((TextView)findViewById(R.id.wxt2)).getText().toString();
		title = title + "\n退款"+getBlank(6)+v7+getBlank(8-v7.length())+v8;


		String v9 = ((TextView)findViewById(R.id.wxz1)).getText().toString();
		String v10 = ((TextView)findViewById(R.id.wxz2)).getText().toString();
		title = title + "\n总计"+getBlank(6)+v9+getBlank(8-v9.length())+v10;
		title = title + "\n-------------------------------";
		title = title + "\n支付宝";

		String v11 = ((TextView)findViewById(R.id.zfbs1)).getText().toString();
		String v12 = ((TextView)findViewById(R.id.zfbs2)).getText().toString();
		title = title + "\n收款"+getBlank(6)+v11+getBlank(8-v11.length())+v12;

		String v13 = ((TextView)findViewById(R.id.zfbt1)).getText().toString();
		String v14 = ((TextView)findViewById(R.id.zfbt2)).getText().toString();
		title = title + "\n退款"+getBlank(6)+v13+getBlank(8-v13.length())+v14;

		String v15 = ((TextView)findViewById(R.id.zfbz1)).getText().toString();
		String v16 = ((TextView)findViewById(R.id.zfbz2)).getText().toString();
		title = title + "\n总计"+getBlank(6)+v15+getBlank(8-v15.length())+v16;
		title = title + "\n-------------------------------";

		title = title + "\n翼支付";

		String v17 = ((TextView)findViewById(R.id.yzfs1)).getText().toString();
		String v18 = ((TextView)findViewById(R.id.yzfs2)).getText().toString();
		title = title + "\n收款"+getBlank(6)+v17+getBlank(8-v17.length())+v18;

		String v19 = ((TextView)findViewById(R.id.yzft1)).getText().toString();
		String v20 = ((TextView)findViewById(R.id.yzft2)).getText().toString();
		title = title + "\n退款"+getBlank(6)+v19+getBlank(8-v19.length())+v20;

		String v21 = ((TextView)findViewById(R.id.yzfz1)).getText().toString();
		String v22 = ((TextView)findViewById(R.id.yzfz2)).getText().toString();
		title = title + "\n总计"+getBlank(6)+v21+getBlank(8-v21.length())+v22;
		title = title + "\n-------------------------------";

		title = title + "\n云闪付";

		String v23 = ((TextView)findViewById(R.id.ysfs1)).getText().toString();
		String v24 = ((TextView)findViewById(R.id.ysfs2)).getText().toString();
		title = title + "\n收款"+getBlank(6)+v23+getBlank(8-v23.length())+v24;

		String v25 = ((TextView)findViewById(R.id.ysft1)).getText().toString();
		String v26 = ((TextView)findViewById(R.id.ysft2)).getText().toString();
		title = title + "\n退款"+getBlank(6)+v25+getBlank(8-v25.length())+v26;

		String v27 = ((TextView)findViewById(R.id.ysfz1)).getText().toString();
		String v28 = ((TextView)findViewById(R.id.ysfz2)).getText().toString();
		title = title + "\n总计"+getBlank(6)+v27+getBlank(8-v27.length())+v28;
		title = title + "\n-------------------------------";

		title = title + "\nPOS刷卡";

		String v29 = ((TextView)findViewById(R.id.poss1)).getText().toString();
		String v30 = ((TextView)findViewById(R.id.poss2)).getText().toString();
		title = title + "\n收款"+getBlank(6)+v29+getBlank(8-v29.length())+v30;

		String v31 = ((TextView)findViewById(R.id.post1)).getText().toString();
		String v32 = ((TextView)findViewById(R.id.post2)).getText().toString();
		title = title + "\n退款"+getBlank(6)+v31+getBlank(8-v31.length())+v32;

		String v33 = ((TextView)findViewById(R.id.posz1)).getText().toString();
		String v34 = ((TextView)findViewById(R.id.posz2)).getText().toString();
		title = title + "\n总计"+getBlank(6)+v33+getBlank(8-v33.length())+v34;
		title = title + "\n-------------------------------\n\n";

		// The whole receipt travels as a single element; the print routines receive it as an
		// array.
		String[] pstr = new String[]{title};
		// Checks run in order and the first match wins: APOS models (by model name or any brand
		// containing "APOS") go to Lakala, HuiFuPos or Syt depending on which is present; then the
		// SUNMI brand list; then N910/N900; i9100; N910 Pro; P2000L, which prints nothing;
		// everything else goes to the Bluetooth route.
		if(CacheInstance.getmodel().equals("APOS A7")||CacheInstance.getmodel().equals("APOS A8")||CacheInstance.getBrandModel().indexOf("APOS")>=0){
			if(Lakala.hasLakala){
				Lakala.goToPrintSYTData(TongjiActivity.this,pstr, null);
			}else if(HuiFuPos.hasHuiFuPos){
				HuiFuPos.doPrint(TongjiActivity.this,pstr, null);
			}else{
				Syt.goToPrintSYTData(TongjiActivity.this,pstr, null);
			}
		}else if(CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-V2")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N")){
			goToPrintV1Data(pstr);
		}else if(CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")){
			N900Printer.print(this, pstr, printer,null);
		}else if(CacheInstance.getmodel().equals("i9100")){
			I9100Printer.goToPrintN900Data(pstr,null);
		}else if(CacheInstance.getmodel().equals("N910 Pro")){
			// This printer takes individual lines, so the receipt is split on newlines instead of
			// being passed as one string.
			N910ProPrinter.diyPrintBitmapSync(this,title.split("\\n"),null);
		}else if(CacheInstance.getmodel().equals("P2000L")){

		}else {
			FormatTextActivity.goToPrintBlueData(pstr, null);
		}
		// Runs after dispatch returns, including the P2000L case where nothing is printed.
		confirm.setEnabled(true);
	}

	// 打印文档
	private void goToPrintV1Data(String[] pstr){
		try {
			woyouService.printerInit(mCallback);
			List<Object> lp = new ArrayList<Object>();
			for (int i = 0; i < pstr.length; i++){
				String string = pstr[i];
				// Markers are checked only at the start of the string; the receipt from goToGetPic
				// has none, so it becomes one text piece followed by a newline.
				if(string.startsWith("{qrcode}")){
					lp.add(BarCodeGenerateUtils.generateQRCode(string.replace("{qrcode}", "").trim()));
					lp.add("\n");
				}else if(string.startsWith("{barcode}")){
					lp.add("\n");
					lp.add(BarCodeGenerateUtils.generateBarCode(string.replace("{barcode}", "").trim()));
					lp.add("\n");
				}else if(string.startsWith("{enlarge}")){
					lp.add("{enlarge}"+string.replace("{enlarge}", "").trim() + "\n");
				}else{
					lp.add(string);
					lp.add("\n");
				}
			}

			// 合并连续文本，图片和放大文本单独成段
			List<Object> lp_strs = new ArrayList<Object>();
			String str = "";

			for (int i = 0; i < lp.size(); i++){
				Object object = lp.get(i);
				// A bitmap or an enlarged line first flushes the accumulated text, which may be
				// empty, then is added on its own so its size or type is not merged into ordinary
				// text.
				if (object instanceof Bitmap){
					lp_strs.add(str);
					str = "";
					lp_strs.add(object);
				}else if(((String) object).startsWith("{enlarge}")){
					lp_strs.add(str);
					str = "";
					lp_strs.add(object);
				}else{
					str += object;
				}
			}
			// Adds any text left after the last bitmap or enlarged line.
			if (str.length() > 0){
				lp_strs.add(str);
			}

			for (Object object : lp_strs){
				if (object instanceof Bitmap){

					woyouService.printBitmap((Bitmap) object, mCallback);

				}else{
					String string = (String) object;
					// Skips the empty pieces produced when a flush happens with no text
					// accumulated.
					if (string.length() == 0){
						continue;
					}if(string.startsWith("{enlarge}")){
						// Nine is the length of "{enlarge}", so the marker is removed before
						// printing the rest at font size 32; ordinary text is printed at size 24.
						string = string.substring(9);
						woyouService.setFontSize(32, mCallback);
						woyouService.printText(string, mCallback);
					}else{
						woyouService.setFontSize(24, mCallback);
						woyouService.printText(string, mCallback);
					}
				}
			}
			// Feeds four blank lines after the content.
			woyouService.lineWrap(4, mCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void determine(String startTime, String endTime) {
		setChioceItem(1);
		condition = true;
		this.startTime = startTime;
		this.endTime = endTime;
		((TextView) super.findViewById(R.id.st)).setText(startTime);
		((TextView) super.findViewById(R.id.et)).setText(endTime);
		// Without this reload the header would show the new range while the figures still came
		// from the old one.
		getTodayStatisticsNewData();
	}
}
