/*
 * Shows the logged-in user's cashier summary for a time window and prints it, with an optional
 * itemised list, on whichever terminal printer the device model selects. The screen loads 20
 * records per page from the records endpoint, starting at page 1 on create, with the next page
 * loaded when the scroll view is released at its bottom. A screening fragment supplies a new start
 * and end time through determine, which clears the list and reloads from page 1. Printing starts
 * from the header text built from the first page's totals. After each printed block a dialog asks
 * whether to keep going, and a separate page cursor then fetches and prints detail pages until the
 * user cancels, a page comes back empty or a request fails.
 */
package com.yl.shuazhanggui.activity.bills;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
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
import com.yl.shuazhanggui.adapter.AdapterPrintAllBilling;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.fragment.PrintAllBillingScreeningFragment;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDailyListingScreening so the screening fragment can hand back a chosen time range
 * through determine.
 */
public class PrintAllBillingDetailsActivity extends BaseActivity implements View.OnClickListener, PrintAllBillingScreeningFragment.OnDailyListingScreening {

	private Button button_back,screening,print_list;
	private ListView listView;
	private AdapterPrintAllBilling recordsAdapter;
	/**
	 * Rows shown in the list, owned by the adapter built in initView; pages are appended here and
	 * it is cleared only by determine and onDestroy.
	 */
	private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
	/**
	 * True while the screening fragment is hidden, so the next screening click shows it; determine
	 * sets it back to true after hiding the fragment.
	 */
	private boolean condition=true;

	private OkHttpHelper mHttpHelper;
	private PrintAllBillingScreeningFragment screening_F;//下拉界面

	private TextView merchant_name,cashiers,print_time,transaction_amount,refund_amount,paid_up_amount,number_transactions;
	private ScrollView scrollView;
	/**
	 * page is the on-screen list cursor and pages is the separate print-detail cursor, so printing
	 * never disturbs the loaded list; pay_type stays 0 as nothing here assigns it.
	 */
	private int page = 1,pages=1,pay_type=0;//查询条件
	private String startTime;
	private String endTime;
	private String all_cashier;
	private String all_merchant;
	/**
	 * print_head stays null until a page-1 response succeeds, and the print button ignores clicks
	 * until then; detail_list holds the block last handed to goToPrintData.
	 */
	private String detail_list = "",print_head;
	/**
	 * Running item number across all printed detail pages, reset to 0 each time printing starts,
	 * so page two continues from where page one stopped.
	 */
	private int detail_list_id = 0;
	/**
	 * While true, every call to goToPrintData ends by showing the continue prompt; it is set false
	 * on cancel, on an empty page or on a failed request, so the final blank-line feed does not
	 * prompt again.
	 */
	private boolean print_data = true;//判断是否直接点击了取消按钮
	private N900Device n900Device;
	private Printer printer;
	private PrinterImpl printer2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_all_billing_details);

		mHttpHelper=OkHttpHelper.getInstance();
		all_cashier = getIntent().getStringExtra("all_cashier");
		all_merchant = getIntent().getStringExtra("all_merchant");
		// Default window comes from DateUtils' current date and current time; endTime also becomes
		// the printed time shown in the header.
		startTime = DateUtils.getCurrentDate();
		endTime = DateUtils.getCurrentTime();

		initView();
		getCollectSingleDetailsData();

		// Only for these model strings is the printer object fetched up front, because
		// goToPrintChargeListDetailsN900Date uses the printer field directly.
		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//新大陆N900打印机
			n900Device = N900Device.getInstance(this);
			printer = n900Device.getPrinter();
		}else if (CacheInstance.getBrandModel().equals("SUNMI-V1")
				|| CacheInstance.getBrandModel().equals("SUNMI-V2")
				|| CacheInstance.getBrandModel().equals( "SUNMI-t1host")
				|| CacheInstance.getBrandModel().equals( "SUNMI-P1")
				|| CacheInstance.getBrandModel().equals( "SUNMI-P1N")) {
			// The printer service is bound only when neither helper flag is set; those helpers
			// print through their own path in goToPrintData.
			if(!Syt.hasSYT && !Lakala.hasLakala){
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

		screening = (Button) findViewById(R.id.screening);
		screening.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				float y = scrollView.getScrollY();//滑动距离

				View contentView =  scrollView.getChildAt(0);
				// Scrollable distance is the content height minus the viewport height, so
				// finalDistance reaches 0 only when scrolled fully to the bottom; for example 1500
				// content, 800 viewport and scrollY 700 give 0.
				int offset = contentView.getHeight() - scrollView.getHeight();
				float finalDistance = offset-y;

				// 滑到底部时加载下一页
				if(finalDistance == 0 && ev.getAction() == MotionEvent.ACTION_UP){
					// Loads the next page on finger release at the bottom; if the request fails
					// the callbacks step page back, so the next release asks for the same page
					// again.
					page++;
					getCollectSingleDetailsData();
				}
				return false;
			}
		});

		merchant_name = (TextView) findViewById(R.id.merchant_name);//商户名称
		// Level 0 users see the company name and others see the merchant name; this text is later
		// copied into the print header.
		if(CacheInstance.getInstance().getUserLevel()==0){
			merchant_name.setText(CacheInstance.getInstance().getCompany_name());
		}else{
			merchant_name.setText(CacheInstance.getInstance().getMerchant_name());
		}

		cashiers = (TextView) findViewById(R.id.cashiers);//收银员
		// Level 2 shows its own cashier number; other levels show the all_cashier extra, replacing
		// the listed special values with readable labels.
		if (CacheInstance.getInstance().getUserLevel() == 2) {
			cashiers.setText(CacheInstance.getInstance().getCashier_num());
		}else {
			cashiers.setText(all_cashier);
			if (all_cashier.equals("all")){
				cashiers.setText("所有收银员");
			}else if (all_cashier.equals("autoali")){
				cashiers.setText("支付宝自助支付");
			}else if (all_cashier.equals("autowx")){
				cashiers.setText("微信自助支付");
			}else if (all_cashier.equals("autojd")){
				cashiers.setText("银联自助支付");
			}
		}

		print_time = (TextView) findViewById(R.id.print_time);//打印时间
		print_time.setText(endTime);

		transaction_amount = (TextView) findViewById(R.id.transaction_amount);
		refund_amount = (TextView) findViewById(R.id.refund_amount);
		paid_up_amount = (TextView) findViewById(R.id.paid_up_amount);
		number_transactions = (TextView) findViewById(R.id.number_transactions);

		listView =  (ListView) findViewById(R.id.content_view);
		recordsAdapter = new AdapterPrintAllBilling(this,records);
		listView.setAdapter(recordsAdapter);

		print_list = (Button) findViewById(R.id.print_list);
		print_list.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			case R.id.print_list:
				onevent("print_list");
				// A click only counts when ClickIntervalUtils allows it and the header exists; it
				// resets both print cursors and re-enables prompting before printing the header.
				if (ClickIntervalUtils.isClickAllowed() && print_head != null) {
					pages = 1;
					print_data = true;
					detail_list_id = 0;
					goToPrintData(print_head);
				}
				break;
			case R.id.screening:
				onevent("print_time");
				// Toggles the screening panel: the first click shows it and the next click hides
				// it.
				if (condition) {
					setChioceItem(0);
					condition = false;
				} else {
					setChioceItem(1);
					condition = true;
				}
				break;
		}
	}

	/**
	 * Index 0 shows the screening fragment, creating and adding it to screening_view on first use;
	 * index 1 hides it. Both paths commit a single transaction.
	 */
	private  void setChioceItem(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding first and then showing in the same transaction is harmless, since the later show
		// wins for case 0.
		hideFragments(transaction);
		switch (index) {
			case 0:
				if (screening_F == null) {
					screening_F = new PrintAllBillingScreeningFragment(this);
					transaction.add(R.id.screening_view, screening_F);
				} else {
					transaction.show(screening_F);
				}
				break;
			case 1:
				if (screening_F != null) {
					transaction.hide(screening_F);
				}
				break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (screening_F != null) {
			transaction.hide(screening_F);
		}
	}

	/**
	 *  收银统计单条详情数据
	 */
	private void getCollectSingleDetailsData() {
		String url;
		if (!HttpPath.isDebug) {//正式版
			url= HttpPath.httpPath4() + "checkstand/unipayRecords";
		}else {//测试版
			url=HttpPath.httpPath4() + "checkstand/unipayRecords";
		}
		// Scope depends on user level: level 0 sends both intent extras, level 1 sends the cashier
		// extra with the cached merchant, and level 2 sends both cached values; any other level
		// sends neither key.
		Map<String, String> map = new HashMap<>();
		map.put("start_date", startTime);
		map.put("end_date", endTime);
		if (CacheInstance.getInstance().getUserLevel() == 0) {
			map.put("cashier_num", all_cashier);
			map.put("merchant_num", all_merchant);
		} else if (CacheInstance.getInstance().getUserLevel() == 1){
			map.put("cashier_num", all_cashier);
			map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		}else if (CacheInstance.getInstance().getUserLevel() == 2){
			map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
			map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		}
		map.put("pay_type", String.valueOf(pay_type));
		map.put("page", String.valueOf(page));
		// Screen paging uses 20 rows per request, unlike the 5 or 10 used for printed detail
		// pages.
		map.put("page_size", "20");
		map.put("record_count", "1");
		map.put("trans_status_all", "1");
		map.put("paytrace_status", "1");
		map.put("dynamic_type", "2");
		map.put("is_admin", "1");
		map.put("mstatus", "1");
		map.put("parentid", CacheInstance.getInstance().getParentid());
		map.put("get_cardfee", "1");
		map.put("paytrace_type", "all");
		map.put("select_branch", "all");
		System.out.println(url+map);
		mHttpHelper.post(url, map, new FBSimpleCallBack<RecordsResult>(this) {
			@Override
			public void onSuccess(Response response, RecordsResult s) {
				if (s != null && s.isSuccess()) {
					DecimalFormat transaction_fee = new DecimalFormat("0.00");
					transaction_amount.setText(transaction_fee.format(s.getTotal_amount())+"元");
					refund_amount.setText(transaction_fee.format(s.getRefund_amount())+"元");
					paid_up_amount.setText(transaction_fee.format(s.getIncome_amount())+"元");
					number_transactions.setText(String.valueOf(s.getRecord_count()));
					// The print header is built only from the page-1 response, so the totals it
					// prints are those of the current window. It uses the raw amounts, while the
					// labels above show them formatted to two decimals.
					if (page == 1) {
						print_head = "";
						print_head = "商户名称："+ merchant_name.getText().toString()+
								"\n收银员："+cashiers.getText().toString()+
								"\n打印时间："+ endTime +
								"\n\n      收银统计\n--------------------" +
								"\n交易金额："+ s.getTotal_amount() +
								"元\n退款金额："+ s.getRefund_amount() +
								"元\n实收金额："+ s.getIncome_amount() +
								"元\n交易笔数："+ s.getRecord_count()+"\n--------------------\n\n";
					}

					// Pages without rows are skipped, so reaching the end simply leaves the list
					// unchanged.
					if (s.getLists() != null && s.getLists().size() > 0) {
						records.addAll(s.getLists());
						recordsAdapter.notifyDataSetChanged();
					}
				} else if (s != null) {
					BToast.show(s.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg,Exception e) {
				// Undoes the increment made by the scroll listener so page keeps pointing at the
				// last page that loaded; it never drops below 1.
				if (page > 1) {
					page--;
				}
				BToast.show(msg != null ? msg : "网络请求失败");
			}

			@Override
			public void onFail(Request request, IOException e) {
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onRequestBefore(Request request) {

			}
		});
	}

	@Override
	public void determine(String startTime, String endTime) {
		// Closes the panel and resets the toggle, then restarts paging at 1 with an empty list so
		// old rows from the previous window do not mix in.
		setChioceItem(1);
		condition=true;
		this.startTime = startTime;
		this.endTime = endTime;
		page = 1;
		records.removeAll(records);
		recordsAdapter.notifyDataSetChanged();
		getCollectSingleDetailsData();
	}

	/**
	 *  开始打印数据
	 */
	private void goToPrintData(String print_str) {
		// Picks a print path by model: any brand containing the marker text goes to the first
		// helper whose static flag is set, falling back to the last helper. Next come the
		// service-bound models, the two device models using the printer field, the model that
		// prints bitmap lines, and the JSON print plugin; all other models use FormatTextActivity.
		if (CacheInstance.getmodel().equals("APOS A7")||
				CacheInstance.getmodel().equals("APOS A8") ||
				CacheInstance.getBrandModel().indexOf("APOS")>=0) {//APOS机型打印
			if(Lakala.hasLakala){//拉卡拉打印
				Lakala.goToPrintSYTData(this, new String[]{print_str}, null);
			} else if (HuiFuPos.hasHuiFuPos){//汇付打印
				HuiFuPos.doPrint(this, new String[]{print_str}, null);
			} else {//Syt打印
				Syt.goToPrintSYTData(this, new String[]{print_str}, null );
			}
		} else if( CacheInstance.getBrandModel().equals("SUNMI-V1") ||
				CacheInstance.getBrandModel().equals("SUNMI-V2") ||
				CacheInstance.getBrandModel().equals( "SUNMI-t1host")
				|| CacheInstance.getBrandModel().equals( "SUNMI-P1")
				|| CacheInstance.getBrandModel().equals( "SUNMI-P1N")) {
			goToPrintChargeListDetailsV1Data(print_str);
		} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//新大陆N900打印机
			goToPrintChargeListDetailsN900Date(print_str);
		} else if(CacheInstance.getmodel().equals("N910 Pro")){
			// This path takes an array of lines, so the text is split on newline characters.
			N910ProPrinter.diyPrintBitmap(this, print_str.split("\\n"), null);//N910Pro打印机
		} else if(CacheInstance.getmodel().equals("P2000L")){
			goToPrintChargeListDetailsP2000LData(print_str);
		} else {
			FormatTextActivity.goToPrintDailyListingData(print_str);//常规打印
		}
		// The prompt appears after the print call returns. For the device-thread path that means
		// it can show while printing is still running.
		if (print_data) {
			PromptDialog();
		}
	}

	/**
	 *  A8打印明细详情
	 *
	 */
	private void goToPrintChargeListDetailsA8Data(String parameter_str) {
		// Needs printer2, which is only created in onResume for the matching model list.
		printer2.startPrint(parameter_str);
	}

	/**
	 *  V1打印明细详情
	 *
	 */
	private void goToPrintChargeListDetailsV1Data(String parameter_str) {
		try {
			// The printer is initialised before the text is sent, and both calls go through the
			// service bound in onCreate; a remote failure is only logged.
			woyouService.printerInit(mCallback);
			woyouService.printText(parameter_str,mCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  N900打印明细详情
	 *
	 * */
	private void goToPrintChargeListDetailsN900Date(final String parameter_str){
		// Runs on a worker thread because print can block for up to 60 seconds and must not freeze
		// the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stops with a failure message if the status is not NORMAL, without calling init
				// or print.
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", 1);
					return;
				}
				try {
					showMessage("打印中......", 0);
					printer.init();
					PrinterResult result = printer.print(parameter_str, 60, TimeUnit.SECONDS);
					showMessage("打印结果：" + result.toString(), 3);
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("打印异常：" + e, 1);
				}
			}
		}).start();
	}

	/**
	 *  P2000L打印明细详情
	 *
	 * */
	private void goToPrintChargeListDetailsP2000LData(String parameter_str){
		JSONObject jsonObject = new JSONObject();
		JSONArray data=new JSONArray();
		try {
			// The plugin expects a JSON object whose "spos" array holds the content entries; if
			// building it throws, the exception is only logged and the object is still sent.
			data.put(PrintUtils.setStringContent(parameter_str, 1, 2 ));
			jsonObject.put("spos", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintInfo printInfo = new PrintInfo();
		printInfo.imagePath = null;
		printInfo.fontType = "simsun.ttc";
		printInfo.lineSpace = 4;
		printInfo.printGary = 0;
		// The callbacks only log their stage, so print errors from this plugin never reach the
		// user or stop the prompt loop.
		DallaNex.getInstance().print(jsonObject.toString(), printInfo, new BasePrintCallback() {
			@Override
			public void onReBind(int i, String s) {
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
			public void onError(int i, String s) {
				System.out.println("onError");
			}
		});
	}

	/**
	 * 提示是否继续打印交易明细
	 */
	private void PromptDialog() {

		final LinearLayout dialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt2, null);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel);
		final Button confirm = (Button) dialog.findViewById(R.id.confirm);

		// The dialog width is set to 70% of the display width; the zero-alpha ColorDrawable makes
		// the window background transparent.
		dialog.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7));
		final Dialog DialogPassword = new Dialog(this);
		DialogPassword.setCanceledOnTouchOutside(false);
		DialogPassword.getWindow().setBackgroundDrawable(new ColorDrawable(0X000000));
		DialogPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		DialogPassword.setContentView(dialog, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		WindowManager.LayoutParams attr = DialogPassword.getWindow().getAttributes();
		attr.gravity = Gravity.CENTER;
		DialogPassword.show();
		DialogPassword.getWindow().setContentView(dialog);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling turns prompting off before printing five newlines, which feeds paper
				// to end the receipt without opening another prompt.
				print_data = false;
				detail_list = "\n\n\n\n\n";
				goToPrintData(detail_list);
				DialogPassword.dismiss();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming fetches and prints the next detail page, and goToPrintData then shows
				// this prompt again while print_data is still true.
				getCollectSingleDetailsData2();
				DialogPassword.dismiss();
			}
		});
	}

	/**  打印交易明细清单
	 *
	 */
	private void getCollectSingleDetailsData2() {
		String url_ = HttpPath.httpPath4() + "checkstand/unipayRecords";
		Map<String, String> map = new HashMap<>();
		map.put("start_date", startTime);
		map.put("end_date", endTime);
		if (CacheInstance.getInstance().getUserLevel() == 0) {
			map.put("cashier_num", all_cashier);
			map.put("merchant_num", all_merchant);
		} else if (CacheInstance.getInstance().getUserLevel() == 1){
			map.put("cashier_num", all_cashier);
			map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		}else if (CacheInstance.getInstance().getUserLevel() == 2){
			map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
			map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		}
		map.put("pay_type", String.valueOf(pay_type));
		// Requests the print cursor pages rather than page, so printing walks the records
		// independently of the loaded list.
		map.put("page", String.valueOf(pages));

		// Marker-brand models get 5 records per printed page and all others get 10.
		if (CacheInstance.getmodel().equals("APOS A7")||
				CacheInstance.getmodel().equals("APOS A8") ||
				CacheInstance.getBrandModel().indexOf("APOS")>=0) {
			map.put("page_size", "5");
		}else {
			map.put("page_size", "10");
		}

		map.put("record_count", "1");
		map.put("trans_status_all", "1");
		map.put("paytrace_status", "1");
		map.put("dynamic_type", "2");
		map.put("is_admin", "1");
		map.put("mstatus", "1");
		map.put("parentid", CacheInstance.getInstance().getParentid());
		map.put("get_cardfee", "1");
		map.put("paytrace_type", "all");
		map.put("select_branch", "all");
		mHttpHelper.post(url_, map, new FBSimpleCallBack<RecordsResult>(this) {
			@Override
			public void onSuccess(Response response, RecordsResult s) {
				if (s != null && s.isSuccess()) {
					if (s.getLists() != null && s.getLists().size() > 0) {
						// Each response replaces detail_list, so only this page's rows are
						// printed; the title line is added only on the first detail page.
						detail_list = "";
						if (pages == 1 && s.getLists() != null && s.getLists().size() > 0) {
							detail_list = detail_list + "      交易明细清单\n\n";
						}
						// Advances the print cursor only after a page with rows, so the next
						// confirm asks for the following page.
						pages++;
						DecimalFormat amount_of_consumption = new DecimalFormat("0.00");
						double Money;
						for (int i = 0; i < s.getLists().size(); i++) {
							detail_list_id++;//自增计数
							// Printed amount is total minus refund; for example 10 and 2.5 print
							// as 7.50 through the two-decimal format.
							Money = Double.valueOf(s.getLists().get(i).getTotal_fee()) - Double.valueOf(s.getLists().get(i).getRefund_fee());

							detail_list = detail_list + detail_list_id + ".订单编号：" + s.getLists().get(i).getTrace_num() +
									"\n消费金额：" + amount_of_consumption.format(Money) +
									"元\n消费时间：" + s.getLists().get(i).getTrans_begin() +
									 "\n";
						}
						// With print_data still true, this print ends by prompting for the next
						// page.
						goToPrintData(detail_list);
					} else {
						//没有数据不需要再打印明细
						print_data = false;
						// An empty page ends the loop: prompting is disabled and only a paper feed
						// of blank lines is printed.
						detail_list = "\n\n\n\n\n";
						goToPrintData(detail_list);
					}
				} else {
					print_data = false;
					detail_list = "\n\n\n\n\n";
					goToPrintData(detail_list);
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg,Exception e) {
				// Network errors end the loop the same way as an empty page, then show the server
				// message or a default text.
				print_data = false;
				detail_list = "\n\n\n\n\n";
				goToPrintData(detail_list);
				BToast.show(msg != null ? msg : "网络请求失败");
			}

			@Override
			public void onFail(Request request, IOException e) {
				print_data = false;
				detail_list = "\n\n\n\n\n";
				goToPrintData(detail_list);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	@Override
	public void onDestroy() {
		// Releases the helper reference and the loaded rows when the screen is destroyed.
		mHttpHelper=null;
		records.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the listed model strings, and when neither helper flag is set, the device service is
		// bound on each resume and a new PrinterImpl is created and initialised with empty message
		// and crash handlers.
		if ( !Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals( "SUNMI-t1host") || CacheInstance.getBrandModel().equals( "SUNMI-P1") || CacheInstance.getBrandModel().equals( "SUNMI-P1N"))) {
			bindDeviceService();
			printer2 = new PrinterImpl(this){
				@Override
				protected void displayInfo(String msg) {
				}
				@Override
				protected void onDeviceServiceCrash() {
				}
			};
			printer2.init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 解除绑定服务
		if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1")
				|| CacheInstance.getBrandModel().equals( "SUNMI-t1host")
				|| CacheInstance.getBrandModel().equals( "SUNMI-P1")
				|| CacheInstance.getBrandModel().equals( "SUNMI-P1N"))
				&& CacheInstance.getInstance().getStoredData(this,"self_help_pay_voice").isEmpty()){
			// The service is unbound on pause only when the stored "self_help_pay_voice" value is
			// empty.
			unbindDeviceService();
		}
	}
}
