/*
 * Builds the merchant home screen: a pull-to-refresh page with today's sales and member figures, a
 * banner, coupon-verification figures and a grid of feature tiles that open payment, statistics,
 * refund, verification and cash-out screens. onCreateView inflates the layout. initView and
 * initFunctionListButtonTable then wire the views and show or hide entries by device model, user
 * level, package name and login account, and three requests fill in the figures and the banner.
 * Most taps go through onClick, which checks permissions and retargets one shared Intent before
 * starting an activity. Scan results come back through onScanResult, which picks the handler
 * registered under currentScanKey; the D0 cash-out status arrives through a LiveData observer that
 * also releases the isRequesting guard.
 */
package com.yl.shuazhanggui.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.tool.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanExecuteEvent;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.google.gson.internal.LinkedTreeMap;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.GeneralLoadHtmlActivity;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.TongjiActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics.CashierStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics.StoreStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.XingYiPayActivity;
import com.yl.shuazhanggui.activity.homePage.AdvertisingUrlActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.AlipayPreAuthorizationActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.CommodityManagementActivity;
import com.yl.shuazhanggui.activity.homePage.douyinVerifyStat.VerifyStatViewModel;
import com.yl.shuazhanggui.activity.homePage.guotongxyf.OpenD0ViewModel;
import com.yl.shuazhanggui.activity.homePage.memberInformation.IncreasedMemberActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.SelfHelpCollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.TransactionStatisticsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.BanksYuLiBaoActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.borrowMoney.BorrowMoneyActivity;
import com.yl.shuazhanggui.activity.payafteruse.VerifiCodeSuccess;
import com.yl.shuazhanggui.activity.payafteruse.VerifyCodeService;
import com.yl.shuazhanggui.adapter.AdapterHomePageGV;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.dykq.DyKqEntryNewActivity;
import com.yl.shuazhanggui.dykq.DykqList;
import com.yl.shuazhanggui.dykq.DykqSuccess;
import com.yl.shuazhanggui.dykq.HexiaoResult;
import com.yl.shuazhanggui.json.AdvertisingResult;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.DensityUtil;
import com.yl.shuazhanggui.mytools.MoneyUtil;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.remoteOrder.RemoteOrder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click listener, its own PullToRefreshLayout listener and its own
 * scan-result receiver. One instance therefore handles taps from the static layout and from the
 * inflated grid tiles, the pull gestures, and the results handed back after it registers itself in
 * ScanResult.act.
 */
public class HomePage_F extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, ScanResultInterface {
    private ImageView online_shop;
    private LinearLayout collection;
    private LinearLayout zfbnfc_pengyipeng;
    private LinearLayout self_payment_qr_code, scan_coupon_verify, pay_by_card, open_anxinfu;
    private LinearLayout business_report;
    private LinearLayout ll_today_statistics;
    private LinearLayout extra_function_ll, functional_support, quick_payment, self_service_payment, payment_code,
            xing_yi_pay_balance_inquiry, pos_sign_in;
    private TextView home_text;
    private PullToRefreshLayout ptrl;
    private ImageView button_menu;
    private LinearLayout card_dy_vouchers_verification;//抖音团购核销
    private LinearLayout dy_order_list;//精选列表
    private LinearLayout daily_listing, recharge_consumption, refund;
    private TextView total_amount, refund_amount, income_amount, dy_total_pay_amount, dy_merchant_goods_amount, tg_verify_count;
    private LinearLayout event_md2_list_lay1, event_md2_list_lay2, event_tg_list;
    private TextView new_members, coupons_number, membership_recharge;
    private LinearLayout new_members_lin, coupons_number_lin, membership_recharge_lin;
    private ImageView advertising;
    /**
     * One Intent object is reused by most onClick branches, by the layout-15 tile and by the D0
     * observer. Each branch calls setClass to retarget it, but extras put by earlier branches are
     * never removed, so a launch carries every extra key set on any earlier tap, with the latest
     * value for each key. The remote-order tile, the scan handler and the sign-in branch build
     * their own Intent instead.
     */
    private Intent intent = new Intent();
    private LinearLayout pre_authorized_payment, pre_authorized_thawing, alipay_pre_authorization;
    private LinearLayout lease_sweep_code, lease_order;

    private LinearLayout pre_licensing, credit_card_settlement;
    private LinearLayout pay_after_use_order, pay_after_use_order_plan, pay_fail_order;
    private LinearLayout xing_yi_pay, store_statistics, cashier_statistics, hui_fu_pay, leshua_cashout, guotongxyf_d0_cash_out;
    private LinearLayout online_order, application_market_ll, self_help_pay_list;
    private String advertising_title, advertising_url;
    private OkHttpHelper mHttpHelper;

    /**
     * Persisted visibility flag for the today-statistics panel: the empty string means shown and
     * "1" means hidden. initView restores it from stored data, the eye button toggles and saves
     * it, and getTodayStatisticsNewData writes figures to the views only while it is empty.
     */
    private String open_close_today_statistics = "";
    private ImageButton im_open_close;

    private LinearLayout quick_loan;//快速贷款

    private LinearLayout banks_yu_li_bao, borrow_money;

    private VerifyStatViewModel viewModelDyVerifyStat;
    private LinearLayout charge_account;

    private static final String TAG = HomePage_F.class.getSimpleName();
    private VerifyCodeService verifyCodeService;
    /**
     * Static, so it is shared by every instance of this fragment. This class never assigns it. It
     * only logs it in initView and passes it to VerifiCodeSuccess when a non-coupon code is
     * scanned, so whatever value it holds at scan time is what gets sent.
     */
    public static String pay_after_use_appId;

    //扫码事件
    private Map<String, ScanExecuteEvent> scanCallbacks = new HashMap<>();

    /**
     * Guards the D0 status query against repeated taps. The cash-out branch of onClick sets it and
     * disables the tile before querying; the observer in observeOpenD0Result clears it and
     * re-enables the tile whenever the view model posts any result.
     */
    private boolean isRequesting = false;

    /**
     * Created only when the D0 cash-out tile is added to the grid, which is skipped on POS
     * devices. On those devices it stays null, and its only caller is the click on that tile,
     * which is never inflated there.
     */
    private OpenD0ViewModel viewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and returned. initView must run before any request
        // below, because the request callbacks write into the TextViews it looks up.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_page_f, null);
        mHttpHelper = OkHttpHelper.getInstance();
        initView(view);

        // Registers the scan handlers before any tile can start a scan, so onScanResult finds the
        // handler for the key that onClick sets.
        initScanExecuteEvent();

        // Creates the verify-stat view model and attaches its observer. This must come before
        // queryVerifyStat a few lines down, otherwise that call would dereference a null field.
        initDyVerifyStatViewModel();

        // The three loads share one try block, so an exception thrown while building the first
        // request also skips the banner and verify-stat loads. Failures reported later through the
        // request callbacks are not caught here.
        try {
            getTodayStatisticsNewData();
            getAdvertisingData();
            viewModelDyVerifyStat.queryVerifyStat(getActivity(), mHttpHelper);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Reports whether the external payment app's main activity cannot be resolved. getActivityInfo
     * throws NameNotFoundException when the component is absent, which yields true; it returns
     * normally when the component is installed, which yields false. The gv2 loop uses a true
     * answer to drop the sign-in tile on the two models it checks.
     */
    private boolean isNew910() {
        final PackageManager pm = getActivity().getPackageManager();
        //获取对应包名的应用程序
        try {
            pm.getActivityInfo(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"), PackageManager.GET_META_DATA);
            Log.d("", "");
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return false;

    }

    /**
     * Tile layouts for the main grid, in display order. initFunctionListButtonTable inflates each
     * entry once, may skip some, and binds a click target according to which layout it is. A
     * layout added here also needs a matching branch there, or the tile shows but does nothing on
     * tap.
     */
    final int gv1[] = {
            R.layout.home_page_gv_item_1,   //二维码收款
            R.layout.home_page_gv_item_2,   //抖音核销
            R.layout.home_page_gv_item_21,   //精选列表
            R.layout.home_page_gv_item_3,   //自助收款
            R.layout.home_page_gv_item_4,   //支付流水
            R.layout.home_page_gv_item_9,   //门店统计
            R.layout.home_page_gv_item_6,   //线上订单
            R.layout.home_page_gv_item_15,   //订单统计
            R.layout.home_page_gv_item_8,   //收银统计
            R.layout.home_page_gv_item_10,   //新益付
            R.layout.home_page_gv_item_7,   //汇付
            R.layout.home_page_gv_item_16,   //乐刷cash_out
            R.layout.home_page_gv_item_17,   //国通信用付cash_out
            R.layout.home_page_gv_item_18   //记账
    };

    /**
     * Extra tiles appended after gv1 only when CacheInstance reports a POS device. The sign-in
     * tile can still be dropped on two models when isNew910 returns true.
     */
    final int gv2[] = {
            R.layout.home_page_gv_item_11,   //签到
            R.layout.home_page_gv_item_12   //余额查询
    };

    /**
     * Extra tile appended only on non-POS devices, and only when the app's package name matches
     * the one checked in initFunctionListButtonTable.
     */
    final int gv3[] = {
            R.layout.home_page_gv_item_13,  //远程收款
    };

    /**
     * Looks up every fixed view, sets this fragment as its click listener, and applies the
     * visibility rules. User level picks the title, the package name decides the banner, device
     * model and brand decide the card-payment section, and stored data restores the statistics
     * panel. The grid is built first because it sizes itself from its own tile count.
     */
    private void initView(View view) {

        initFunctionListButtonTable(view);


        button_menu = view.findViewById(R.id.button_menu);
        button_menu.setOnClickListener(this);
        home_text = view.findViewById(R.id.home_text);
        home_text.setOnClickListener(this);

        // User level 0 shows the company name; any other level shows the merchant name. The same
        // levels gate several onClick branches, where level 2 is treated as a cashier.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            home_text.setText(CacheInstance.getInstance().getCompany_name());
        } else {
            home_text.setText(CacheInstance.getInstance().getMerchant_name());
        }
        // Debug builds prefix the title, so a device pointed at the pre-release server is visibly
        // marked.
        if (HttpPath.isDebug) {
            home_text.setText("预发--" + home_text.getText());
        }

        online_shop = view.findViewById(R.id.online_shop);//展示商品
        online_shop.setOnClickListener(this);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);

        collection = view.findViewById(R.id.collection);//收款
        collection.setOnClickListener(this);
        collection.requestFocus();

        //支付宝NFC-碰一碰.
        zfbnfc_pengyipeng = view.findViewById(R.id.zfbnfc_pengyipeng);
        zfbnfc_pengyipeng.setOnClickListener(this);
        zfbnfc_pengyipeng.setVisibility(View.GONE);


        self_payment_qr_code = view.findViewById(R.id.self_payment_qr_code);//聚合收款
        self_payment_qr_code.setOnClickListener(this);

        scan_coupon_verify = view.findViewById(R.id.scan_coupon_verify);//扫码核销
        scan_coupon_verify.setOnClickListener(this);

        pay_by_card = view.findViewById(R.id.pay_by_card);//刷卡支付
        pay_by_card.setOnClickListener(this);
        pay_by_card.setVisibility(View.GONE);

        open_anxinfu = view.findViewById(R.id.open_anxinfu);
        open_anxinfu.setOnClickListener(this);

        business_report = view.findViewById(R.id.business_report);//营业报表
        business_report.setOnClickListener(this);

        total_amount = view.findViewById(R.id.total_amount);
        refund_amount = view.findViewById(R.id.refund_amount);
        income_amount = view.findViewById(R.id.income_amount);

        dy_total_pay_amount = view.findViewById(R.id.dy_total_pay_amount);
        dy_merchant_goods_amount = view.findViewById(R.id.dy_merchant_goods_amount);

        tg_verify_count = view.findViewById(R.id.tg_verify_count);


        event_md2_list_lay1 = view.findViewById(R.id.event_md2_list_lay1);
        event_md2_list_lay1.setOnClickListener(this);
        event_md2_list_lay2 = view.findViewById(R.id.event_md2_list_lay2);
        event_md2_list_lay2.setOnClickListener(this);

        event_tg_list = view.findViewById(R.id.event_tg_list);
        event_tg_list.setOnClickListener(this);

        new_members_lin = view.findViewById(R.id.new_members_lin);
        new_members_lin.setOnClickListener(this);
        new_members = view.findViewById(R.id.new_members);
        coupons_number_lin = view.findViewById(R.id.coupons_number_lin);
        coupons_number_lin.setOnClickListener(this);
        coupons_number = view.findViewById(R.id.coupons_number);
        membership_recharge_lin = view.findViewById(R.id.membership_recharge_lin);
        membership_recharge_lin.setOnClickListener(this);
        membership_recharge = view.findViewById(R.id.membership_recharge);

        String s = getActivity().getPackageName();
        advertising = view.findViewById(R.id.advertising);//首页轮播广告图
        // The banner is shown and clickable only for one package name. Other builds hide it, yet
        // getAdvertisingData still runs for them from onCreateView and loads into the hidden view.
        if (s.equals("com.solrobex.shoudanbao")) {
            advertising.setOnClickListener(this);
            Adapter_content_Adapter.setImageViewAdvertising(advertising);
        } else {
            advertising.setVisibility(View.GONE);
        }

        alipay_pre_authorization = view.findViewById(R.id.alipay_pre_authorization);
        alipay_pre_authorization.setOnClickListener(this);

        pre_authorized_payment = view.findViewById(R.id.pre_authorized_payment);
        pre_authorized_payment.setOnClickListener(this);

        pre_authorized_thawing = view.findViewById(R.id.pre_authorized_thawing);
        pre_authorized_thawing.setOnClickListener(this);

        functional_support = view.findViewById(R.id.functional_support);//功能支持
        functional_support.setVisibility(View.GONE);

        pre_licensing = view.findViewById(R.id.pre_licensing);//验证
        pre_licensing.setOnClickListener(this);

        credit_card_settlement = view.findViewById(R.id.credit_card_settlement);//信用卡结算
        credit_card_settlement.setOnClickListener(this);

        pay_after_use_order_plan = view.findViewById(R.id.pay_after_use_order_plan);//订单码
        pay_after_use_order_plan.setOnClickListener(this);

        pay_after_use_order = view.findViewById(R.id.pay_after_use_order);//订单列表
        pay_after_use_order.setOnClickListener(this);

        pay_fail_order = view.findViewById(R.id.pay_fail_order);//后付用失败列表
        pay_fail_order.setOnClickListener(this);

        view.findViewById(R.id.pay_after_use_goods2).setOnClickListener(this);//商品列表

        lease_sweep_code = view.findViewById(R.id.lease_sweep_code);//租赁扫码
        lease_sweep_code.setOnClickListener(this);

        lease_order = view.findViewById(R.id.lease_order);//租赁订单列表
        lease_order.setOnClickListener(this);

        banks_yu_li_bao = view.findViewById(R.id.banks_yu_li_bao);
        banks_yu_li_bao.setOnClickListener(this);

        borrow_money = view.findViewById(R.id.borrow_money);
        borrow_money.setOnClickListener(this);

        // The model and brand checks below run in sequence, and a later match overwrites the
        // visibility an earlier one set. zfbnfc_pengyipeng, pay_by_card and functional_support
        // were hidden above and are revealed only by a matching check; the other rows start from
        // their layout state.
        if (CacheInstance.getmodel().equals("NFCH_AlipayBoxN5H")) {
            zfbnfc_pengyipeng.setVisibility(View.VISIBLE);
        }

        //刷卡支付
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            functional_support.setVisibility(View.VISIBLE);
            pay_by_card.setVisibility(View.VISIBLE);
            pre_licensing.setVisibility(View.VISIBLE);
            credit_card_settlement.setVisibility(View.GONE);
        }

        // For model "N910" this block shows pay_by_card and hides functional_support. The block
        // after the brand check then repeats that and also hides pre_licensing and
        // credit_card_settlement. "N910 Pro" and "P2000L" match only this block, so those two rows
        // keep the visibility the layout gave them.
        if (CacheInstance.getmodel().equals("P2000L") || CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910 Pro")) {
            functional_support.setVisibility(View.GONE);
            pay_by_card.setVisibility(View.VISIBLE);
        }
        if (CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            functional_support.setVisibility(View.VISIBLE);
            pay_by_card.setVisibility(View.VISIBLE);
            pre_licensing.setVisibility(View.GONE);
            credit_card_settlement.setVisibility(View.VISIBLE);
        }
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            functional_support.setVisibility(View.GONE);
            pay_by_card.setVisibility(View.VISIBLE);
            pre_licensing.setVisibility(View.GONE);
            credit_card_settlement.setVisibility(View.GONE);

        }
        //快速贷款
        quick_loan = view.findViewById(R.id.quickness_loans);
        quick_loan.setOnClickListener(this);

        //隐藏显示今日统计
        im_open_close = view.findViewById(R.id.im_open_close);
        im_open_close.setOnClickListener(this);
        // Restores the panel state saved by the eye button. An empty stored value keeps the panel
        // open; anything else hides it and shows the closed-eye icon.
        open_close_today_statistics = CacheInstance.getInstance().getStoredData(getActivity(), "open_close_today_statistics");
        ll_today_statistics = view.findViewById(R.id.ll_today_statistics);
        if (open_close_today_statistics.isEmpty()) {
            im_open_close.setImageResource(R.drawable.open_the_eyes);
            ll_today_statistics.setVisibility(View.VISIBLE);
        } else {
            im_open_close.setImageResource(R.drawable.close_the_eyes);
            ll_today_statistics.setVisibility(View.GONE);
        }

        view.findViewById(R.id.llb).setVisibility(View.GONE);
        view.findViewById(R.id.llb1).setVisibility(View.GONE);

        view.scrollTo(0, 0);

        // Starts the lookup of the verify app id with the host activity as context. The log on the
        // next line prints the static field as it stands at this moment.
        verifyCodeService = new VerifyCodeService();
        verifyCodeService.initGetVerifyAppId(getActivity());
        Log.i(TAG, "pay_after_use_appId=" + pay_after_use_appId);
    }

    private GridView gv;
    private AdapterHomePageGV gvadapter;

    /**
     * Builds the feature grid. It reads the login account and walks gv1, skipping tiles ruled out
     * for that account or for POS devices. It inflates each remaining layout, adds it to the
     * adapter and binds the click target inside it to this fragment. It then appends the gv3 tiles
     * on non-POS devices or the gv2 tiles on POS devices, and finally sets the grid's height to
     * fit all of its rows.
     */
    private void initFunctionListButtonTable(View view) {

        String login_account = CacheInstance.getInstance().getStoredData(getContext(), "login_account");

        gv = view.findViewById(R.id.gv);
        gvadapter = new AdapterHomePageGV(getContext());

        for (int i = 0; i < gv1.length; i++) {

            // For this one login account the tiles for layouts 10 and 5 are skipped, so their
            // fields and listeners are never set and onClick never sees their ids.
            if ("13800000000".equals(login_account) && (gv1[i] == R.layout.home_page_gv_item_10 || gv1[i] == R.layout.home_page_gv_item_5)) {
                continue;
            }

            // POS devices never get tile 17, which also means viewModel is never created and
            // observeOpenD0Result is never attached on them.
            if (CacheInstance.getInstance().isPOS() && gv1[i] == R.layout.home_page_gv_item_17) {
                continue;
            }

            // The view is added to the adapter before its click target is looked up, so every
            // inflated layout shows even if it matches none of the branches below.
            View v = LayoutInflater.from(getActivity()).inflate(gv1[i], null);
            gvadapter.add(v);
            if (gv1[i] == R.layout.home_page_gv_item_1) {
                payment_code = v.findViewById(R.id.payment_code);
                payment_code.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_2) {
                card_dy_vouchers_verification = v.findViewById(R.id.card_dy_vouchers_verification);
                card_dy_vouchers_verification.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_21) {
                dy_order_list = v.findViewById(R.id.dy_order_list);
                dy_order_list.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_3) {
                self_service_payment = v.findViewById(R.id.self_service_payment);
                self_service_payment.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_4) {
                daily_listing = v.findViewById(R.id.daily_listing);
                daily_listing.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_6) {
                online_order = v.findViewById(R.id.online_order);
                online_order.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_10) {
                xing_yi_pay = v.findViewById(R.id.xing_yi_pay);
                xing_yi_pay.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_9) {
                store_statistics = v.findViewById(R.id.store_statistics);
                store_statistics.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_8) {
                cashier_statistics = v.findViewById(R.id.cashier_statistics);
                cashier_statistics.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_7) {
                hui_fu_pay = v.findViewById(R.id.hui_fu_pay);
                hui_fu_pay.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_5) {
                application_market_ll = v.findViewById(R.id.application_market_ll);
                application_market_ll.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_15) {
                // Layout 15 has no inner id to look up, so the listener goes on the inflated root
                // and uses the shared intent directly instead of going through onClick.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(getActivity(), TongjiActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (gv1[i] == R.layout.home_page_gv_item_16) {
                leshua_cashout = v.findViewById(R.id.leshua_cashout);
                leshua_cashout.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_17) {
                guotongxyf_d0_cash_out = v.findViewById(R.id.guotongxyf_d0_cash_out);
                guotongxyf_d0_cash_out.setOnClickListener(this);
                // The view model is scoped to this fragment and the observer is attached right
                // away, so replies to taps on this tile are delivered.
                viewModel = ViewModelProviders.of(this).get(OpenD0ViewModel.class);
                observeOpenD0Result();
            } else if (gv1[i] == R.layout.home_page_gv_item_18) {
                charge_account = v.findViewById(R.id.charge_account);
                charge_account.setOnClickListener(this);
            }
        }

        //版本判断
        if (!CacheInstance.getInstance().isPOS()) {
            for (int i = 0; i < gv3.length; i++) {
                if (gv3[i] == R.layout.home_page_gv_item_13 && !getActivity().getPackageName().equals("com.solrobex.shoudanbao")) {
                    continue;
                }
                View v = LayoutInflater.from(getActivity()).inflate(gv3[i], null);
                gvadapter.add(v);
                if (gv3[i] == R.layout.home_page_gv_item_13) {
                    // Uses a fresh Intent rather than the shared field, so extras left by other
                    // tiles are not passed to RemoteOrder.
                    v.findViewById(R.id.remote_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseActivity) getActivity()).onevent("remote_coll");
                            Intent intent = new Intent(getActivity(), RemoteOrder.class);
                            getActivity().startActivity(intent);
                        }
                    });
                }

            }
        } else {
            for (int i = 0; i < gv2.length; i++) {
                View v = LayoutInflater.from(getActivity()).inflate(gv2[i], null);
                // Unlike the gv1 loop, adapter.add runs at the end of the body. The continue below
                // therefore drops the sign-in tile entirely instead of showing an unbound one.
                if (gv2[i] == R.layout.home_page_gv_item_12) {
                    xing_yi_pay_balance_inquiry = v.findViewById(R.id.xing_yi_pay_balance_inquiry);
                    xing_yi_pay_balance_inquiry.setOnClickListener(this);
                } else if (gv2[i] == R.layout.home_page_gv_item_11) {
                    if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                        if (isNew910()) continue;
                    }
                    pos_sign_in = v.findViewById(R.id.pos_sign_in);
                    pos_sign_in.setOnClickListener(this);
                }
                gvadapter.add(v);

            }
        }

        gv.setAdapter(gvadapter);
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        // Rows are the tile count divided by three, rounded up, at 70 dp each. A POS device
        // keeping both gv2 tiles has 13 + 2 = 15 tiles: 15 / 3 = 5 with no remainder, giving 5
        // rows and 350 dp. 14 tiles give 4 + 1 = 5 rows, also 350 dp, and 12 tiles give 4 rows,
        // 280 dp.
        params.height = DensityUtil.dp2px(getActivity(), (gvadapter.getCount() / 3 + (gvadapter.getCount() % 3 == 0 ? 0 : 1)) * 70);// 调用方法得到总的行数，并赋值给GridView控件
        ((ViewGroup) gv.getParent()).updateViewLayout(gv, params);
    }

    /**
     * Wires the verify-stat figures. The view model is scoped to this fragment, but its LiveData
     * is observed with the host activity as lifecycle owner, so updates arrive while that activity
     * is at least started. Each queryVerifyStat call, from onCreateView and from onRefresh, ends
     * up here.
     */
    private void initDyVerifyStatViewModel() {

        viewModelDyVerifyStat = ViewModelProviders.of(this).get(VerifyStatViewModel.class);
        viewModelDyVerifyStat.getResult().observe(getActivity(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject result) {


                // A null result is ignored. On SUCCESS with resultData, the two amounts go through
                // MoneyUtil.changeF2Y and the count is shown as given. SUCCESS without resultData
                // changes nothing, and any other code shows resultMsg as a toast.
                if (result == null) return;

                if ("SUCCESS".equals(result.getString("resultCode"))) {

                    JSONObject jsonObject = result.getJSONObject("resultData");
                    if (jsonObject != null) {

                        String merchant_goods = jsonObject.getString("merchant_goods");
                        String total_pay_amount = jsonObject.getString("total_pay_amount");

                        dy_total_pay_amount.setText(MoneyUtil.changeF2Y(total_pay_amount));
                        dy_merchant_goods_amount.setText(MoneyUtil.changeF2Y(merchant_goods));

                        String tgCount = jsonObject.getString("tuanGouCount");
                        tg_verify_count.setText(tgCount);


                    }
                } else {

                    BToast.show(result.getString("resultMsg"));
                }
            }
        });

    }

    /**
     * Dispatches taps by view id. Most branches log an event through the host BaseActivity,
     * retarget the shared intent with setClass, add extras and start the activity. Some first
     * check user level, device model or stored data and show a toast or dialog instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection://收款
                // Accounts whose stored username starts with this prefix get a prompt dialog
                // instead of the payment screen; the same test guards the NFC branch below.
                if (CacheInstance.getInstance().getStoredData(getActivity(), "username").startsWith("0960")) {
                    PromptDialog("管理员不支持扫码收款");
                } else {
                    ((BaseActivity) getActivity()).onevent("Scan_receipt");
                    // InputAmountActivity receives payment_method. Across this switch the values
                    // sent are 0, 1, 2, 3, 4 and 6, chosen by the branch that was tapped and, for
                    // card payment, by the device.
                    intent.setClass(getActivity(), InputAmountActivity.class);
                    intent.putExtra("payment_method", 0);
                    startActivity(intent);
                }
                break;
            case R.id.zfbnfc_pengyipeng://支付宝NFC--碰一碰！
                if (CacheInstance.getInstance().getStoredData(getActivity(), "username").startsWith("0960")) {
                    PromptDialog("管理员不支持收款");
                } else {
                    ((BaseActivity) getActivity()).onevent("Scan_receipt");
                    intent.setClass(getActivity(), InputAmountActivity.class);
                    intent.putExtra("payment_method", 6);
                    startActivity(intent);
                }
                break;
            case R.id.self_payment_qr_code://聚合收款
                ((BaseActivity) getActivity()).onevent("aggregation_pay");
                intent.setClass(getActivity(), SelfHelpCollectMoneyQrCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.scan_coupon_verify://扫码核销
                // The order matters here. currentScanKey and ScanResult.act are set before the
                // scanner starts, so onScanResult, which clears both, can route the decoded text
                // to the handler registered in initScanExecuteEvent. If startActivity throws, the
                // toast is shown but the key and receiver stay set until the next scan result.
                currentScanKey = "scan_coupon_verify_event_key";
                ScanResult.act = this;
                try {
                    intent.setClass(getActivity(), MipcaActivityCapture.class);
                    intent.putExtra("state", "ScanCouponVerify");
                    intent.putExtra("popt", "扫码核销需要使用摄像头扫码获取券码 ");
                    startActivity(intent);
                } catch (Exception e) {
                    BToast.show("此机器上没有摄像头");
                }


                break;
            case R.id.pay_by_card://刷卡支付
                ((BaseActivity) getActivity()).onevent("pay_card");
                // Card payment only goes ahead when ClickIntervalUtils.isClickAllowed() returns true.
                // Devices in neither model list do nothing.
                if (ClickIntervalUtils.isClickAllowed()) {
                    // Brand is checked before model, so a device matching both lists gets
                    // payment_method 3. Model "N910" falls through to the second test and sends 4.
                    if (CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                        intent.setClass(getActivity(), InputAmountActivity.class);
                        intent.putExtra("payment_method", 3);
                        startActivity(intent);
                    } else if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0 || CacheInstance.getmodel().equals("P2000L") || CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910 Pro")) {
                        intent.setClass(getActivity(), InputAmountActivity.class);
                        intent.putExtra("payment_method", 4);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.open_anxinfu://开通安信付
                ((BaseActivity) getActivity()).onevent("open_anxinfu");
                intent.putExtra("html_page", "open_anxinfu");
                intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.business_report://营业报表
                // Any level except 2 may open the report; level 2 only sees a toast.
                if (CacheInstance.getInstance().getUserLevel() != 2) {
                    ((BaseActivity) getActivity()).onevent("today_trade");
                    intent.setClass(getActivity(), TransactionStatisticsActivity.class);
                    startActivity(intent);
                } else
                    BToast.show("收银员无权限访问！");
                break;
            case R.id.online_shop://展示商品
                intent.setClass(getActivity(), CommodityManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.payment_code://二维码收款
                ((BaseActivity) getActivity()).onevent("payment_code");
                intent.setClass(getActivity(), InputAmountActivity.class);
                intent.putExtra("payment_method", 1);
                startActivity(intent);
                break;
            case R.id.quick_payment://快速收款
                intent.setClass(getActivity(), InputAmountActivity.class);
                intent.putExtra("payment_method", 2);
                startActivity(intent);
                break;
            case R.id.self_service_payment://自助收款
                ((BaseActivity) getActivity()).onevent("aggregation_pay");
                intent.setClass(getActivity(), SelfHelpCollectMoneyQrCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.self_help_pay_list:
                intent.setClass(getActivity(), SelfHelpPayActivity.class);
                startActivity(intent);
                break;
            case R.id.quickness_loans://快速贷款
                intent.setClass(getActivity(), QuickLoanActivity.class);
                startActivity(intent);
                break;
            // The braces scope marketIntent, a fresh Intent that carries only the Source extra,
            // unlike the shared one.
            case R.id.application_market_ll: {
                ((BaseActivity) getActivity()).onevent("app_market");
                Intent marketIntent = new Intent();
                marketIntent.setClass(getActivity(), QuickLoanActivity.class);
                marketIntent.putExtra("Source", "application_market");
                startActivity(marketIntent);
                break;
            }
            case R.id.daily_listing://支付流水
                ((BaseActivity) getActivity()).onevent("daily_list");
                intent.setClass(getActivity(), DailyListingActivity.class);
                startActivity(intent);
                break;
            // Three different tiles open the same web page, so a change to that page affects all
            // three.
            case R.id.dy_order_list:
            case R.id.event_md2_list_lay1:
            case R.id.event_md2_list_lay2:
                intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                intent.putExtra("html_page", "maidan2_list");
                startActivity(intent);
                break;
            case R.id.event_tg_list:
                intent.setClass(getActivity(), DykqList.class);
                startActivity(intent);
                break;
            case R.id.new_members_lin:
                ((BaseActivity) getActivity()).onevent("today_new_member");
                intent.setClass(getActivity(), IncreasedMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.online_order://线上订单
                intent.setClass(getActivity(), OnlineOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.refund:
                // Levels 0 and 1 open refunds and level 2 gets a toast; any other level does
                // nothing.
                if (CacheInstance.getInstance().getUserLevel() == 0 || CacheInstance.getInstance().getUserLevel() == 1) {
                    intent.setClass(getActivity(), RefundActivity.class);
                    startActivity(intent);
                } else if (CacheInstance.getInstance().getUserLevel() == 2) {
                    BToast.show("收银员没有退款的权限！");
                }
                break;
            case R.id.im_open_close://iv 显示或者隐藏今日统计
                // Toggles the panel. Reopening also reloads the figures, because
                // getTodayStatisticsNewData drops any response that arrives while the flag is
                // non-empty; without the reload the visible numbers could be out of date.
                if (open_close_today_statistics.isEmpty()) {
                    open_close_today_statistics = "1";
                    im_open_close.setImageResource(R.drawable.close_the_eyes);
                    ll_today_statistics.setVisibility(View.GONE);
                } else {
                    open_close_today_statistics = "";
                    im_open_close.setImageResource(R.drawable.open_the_eyes);
                    ll_today_statistics.setVisibility(View.VISIBLE);
                    getTodayStatisticsNewData();
                }
                // The new flag is saved on every toggle, so initView restores the same state the
                // next time the screen is built.
                CacheInstance.getInstance().setStoredData(getActivity(), "open_close_today_statistics", open_close_today_statistics);
                break;
            case R.id.store_statistics://门店统计
                // Only level 0 may open store statistics; every other level gets the toast.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    ((BaseActivity) getActivity()).onevent("sta_merchant");
                    intent.setClass(getActivity(), StoreStatisticsActivity.class);
                    startActivity(intent);
                } else {
                    BToast.show("你不是管理员，没有权限！");
                }
                break;
            case R.id.xing_yi_pay://新益付
                ((BaseActivity) getActivity()).onevent("postar");
                intent.setClass(getActivity(), XingYiPayActivity.class);
                intent.putExtra("Cash_Method", 0);
                startActivity(intent);
                break;
            case R.id.xing_yi_pay_balance_inquiry://智能POS余额查询
                ((BaseActivity) getActivity()).onevent("balance_query");
                // Checks the Syt flag first, then the Lakala flag. Only when neither is set does
                // it call xingYiPayBalanceInquiry.
                if (Syt.hasSYT) {
                    Syt.queryBalanceInfo(getActivity());
                } else if (Lakala.hasLakala) {

                } else {
                    xingYiPayBalanceInquiry();
                }
                break;
            case R.id.cashier_statistics://收银统计
                ((BaseActivity) getActivity()).onevent("sta_cashier");
                intent.setClass(getActivity(), CashierStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.hui_fu_pay://汇付
                ((BaseActivity) getActivity()).onevent("chinapnr");
                intent.setClass(getActivity(), XingYiPayActivity.class);
                intent.putExtra("Cash_Method", 1);
                startActivity(intent);
                break;
            case R.id.card_dy_vouchers_verification://抖音团购
                ((BaseActivity) getActivity()).onevent("coupon");
                intent.setClass(getActivity(), DyKqEntryNewActivity.class);
                startActivity(intent);
                break;
            case R.id.lease_sweep_code://租赁扫码
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("popt", "需要使用摄像头扫码获取订单号");
                intent.putExtra("state", "AlipayLease");
                intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(getActivity()));
                intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                startActivity(intent);
                break;
            case R.id.lease_order://租赁订单列表
                intent.setClass(getActivity(), LeaseOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.alipay_pre_authorization://支付宝预授权
                ((BaseActivity) getActivity()).onevent("pre_auth");
                intent.setClass(getActivity(), AlipayPreAuthorizationActivity.class);
                startActivity(intent);
                break;
            case R.id.pre_authorized_payment://预授权付款
                ((BaseActivity) getActivity()).onevent("pre_pay");
                intent.setClass(getActivity(), PreAuthorizationPaymentOrThawingActivity.class);
                intent.putExtra("pre_authorization_state", "payment");
                startActivity(intent);
                break;
            case R.id.pre_authorized_thawing://预授权解冻
                ((BaseActivity) getActivity()).onevent("pre_unfreez");
                intent.setClass(getActivity(), PreAuthorizationPaymentOrThawingActivity.class);
                intent.putExtra("pre_authorization_state", "thawing");
                startActivity(intent);
                break;
            case R.id.charge_account://记账
                ((BaseActivity) getActivity()).onevent("tally");
                intent.setClass(getActivity(), ChargeAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.pre_licensing://功能支持：付后用验证
                intent.setClass(getActivity(), PreLicensingActivity.class);
                startActivity(intent);
                break;
            case R.id.credit_card_settlement://功能支持：信用卡结算

                try {
                    // Starts an implicit intent by action, with transType 7, paymentType 0, this
                    // app's package as appId and FLAG_INCLUDE_STOPPED_PACKAGES. When no app
                    // handles the action, startActivity throws and the toast runs. The stored
                    // marker "2" is written only after a successful start, because it follows
                    // startActivity inside the try.
                    Intent ysePayIntent = new Intent("sunmi.payment.L3");
                    ysePayIntent.putExtra("transType", 7);
                    ysePayIntent.putExtra("paymentType", 0);
                    ysePayIntent.putExtra("appId", getActivity().getPackageName());
                    ysePayIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    startActivity(ysePayIntent);
                    CacheInstance.getInstance().setStoredData(getActivity(), "p1_paybycard_or_refund", "2");
                } catch (Exception e) {
                    BToast.show("此机器上没有安装L3应用");
                }
                break;
            case R.id.pay_after_use_order_plan://后付用订单码
                ((BaseActivity) getActivity()).onevent("place_order_list");
                intent.putExtra("html_page", "place_order_list");
                intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_after_use_order://后付用订单列表
                ((BaseActivity) getActivity()).onevent("verification_order_list");
                intent.putExtra("html_page", "verification_order_list");
                intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_after_use_goods2://后付用商品列表
                ((BaseActivity) getActivity()).onevent("verification_goods_list");
                intent.putExtra("html_page", "verification_goods_list");
                intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_fail_order://后付用失败列表
                ((BaseActivity) getActivity()).onevent("pay_after_use_fail_order");
                intent.putExtra("html_page", "pay_after_use_fail_order");
                intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.advertising://轮播广告图
                // advertising_url stays null until getAdvertisingData receives code 1000, so taps
                // on the banner before then do nothing.
                if (advertising_url != null) {
                    intent.setClass(getActivity(), AdvertisingUrlActivity.class);
                    intent.putExtra("advertising_title", advertising_title);
                    intent.putExtra("advertising_url", advertising_url);
                    startActivity(intent);
                }
                break;
            case R.id.banks_yu_li_bao:
                intent.setClass(getActivity(), BanksYuLiBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.borrow_money:
                intent.setClass(getActivity(), BorrowMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.leshua_cashout://乐刷提现
                // The tile opens the cash-out page when any of the four channel entries equals
                // "171". The entries are checked left to right with short-circuit ||; otherwise a
                // toast is shown.
                JSONObject index_pay_channel = CacheInstance.getInstance().getIndex_pay_channel();
                Log.i(TAG, "获取当前门店配置通道==" + index_pay_channel.toString());
                if (index_pay_channel.getString("wx").equals("171") || index_pay_channel.getString("zfb").equals("171") ||
                        index_pay_channel.getString("ysf").equals("171") || index_pay_channel.getString("yl").equals("171")) {
                    ((BaseActivity) getActivity()).onevent("chinapnr");
                    intent.putExtra("html_page", "leshua_cash_out");
                    intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                    startActivity(intent);
                } else {
                    BToast.show("没有开通乐刷D0提现权限！");
                }
                break;
            case R.id.guotongxyf_d0_cash_out://国通信用付提现
                // Disables the tile and sets isRequesting before the query, so a second tap while
                // it runs is ignored. observeOpenD0Result undoes both on any reply.
                if(!isRequesting){
                    guotongxyf_d0_cash_out.setEnabled(false);
                    isRequesting=true;
                    viewModel.queryD0Status(getActivity(),mHttpHelper);
                }

                break;
            case R.id.pos_sign_in:
                ((BaseActivity) getActivity()).onevent("sign_in");
                // Sign-in tries the Syt flag, then the Lakala flag. Otherwise it launches the
                // external app's main activity by explicit component, with a bundle of message
                // fields and request code 1001, the same code xingYiPayBalanceInquiry uses. A
                // local Intent shadows the shared field here, so these fields do not carry over to
                // later launches.
                if (Syt.hasSYT) {
                    Syt.sign(this.getContext());
                } else if (Lakala.hasLakala) {
                    Lakala.sign(this.getContext());
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_cd", "100000");
                    bundle.putString("appid", getActivity().getPackageName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1001);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 通用弹框 只显示文字提示框 dialog_prompt
     */
    private void PromptDialog(String msg) {
        //创建 linearlayout
        final LinearLayout mLayoutInflater = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_prompt, null);
        ((TextView) mLayoutInflater.findViewById(R.id.text)).setText(msg);
        // The minimum width is 80 percent of the display width, truncated to int; on a display
        // 1080 pixels wide that is 864 pixels.
        mLayoutInflater.setMinimumWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8));//设置布局的最小的宽度，这样可以方便的调整布局的宽度

        //创建 Dialog 对象
        final Dialog dialog = new Dialog(getActivity());
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows around the text.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature must come before any content is set, or the framework throws; here
        // it removes the title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除dialog的title
        dialog.setContentView(mLayoutInflater, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置 layout  给对话框
        dialog.show();
        dialog.getWindow().setContentView(mLayoutInflater);

        // 3 秒后自动关闭
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A background thread checks the clock every 100 ms until 3000 ms have passed,
                // then dismisses the dialog. An interrupt dismisses it at once, but the loop still
                // runs to the 3 s mark before the final dismiss; this class never interrupts the
                // thread.
                long l = System.currentTimeMillis();
                while (System.currentTimeMillis() - l < 3000) {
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
     * 余额查询
     */
    private void xingYiPayBalanceInquiry() {
        // Asks the external app for a balance by explicit component, using the shared intent,
        // message fields and request code 1001. The component set here stays on the shared intent
        // until a later setClass replaces it. If the start throws, the exception is printed and
        // PostarUtils.getBalance is called instead; its callback only forwards to the
        // DefaultCallback defaults, so this class does nothing with the reply.
        try {
            //设置包名  类名
            intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "3");
            bundle.putString("appid", getActivity().getPackageName());
            intent.putExtras(bundle);//把包包塞进intent
            //开启另外一个Acitvity也就是银信通的Activity,并约定requestcode（pos返回请求码），用于pos返回流水和订单状态
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
            PostarUtils.getBalance(getActivity(), new DefaultCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(String bizCode, String data) {
                    super.onResponse(bizCode, data);
                }

                @Override
                public void onFailed(String failedCode, String message) {
                    super.onFailed(failedCode, message);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }
            });
        }
    }

    /**
     * 今日统计
     */
    private void getTodayStatisticsNewData() {
        // Requests today's order and member statistics. Level 0 sends only businessId, level 1
        // adds merchantNum, and level 2 adds both cashierNum and merchantNum. The time window runs
        // from 00:00:00 to 23:59:59 on the date returned by DateUtils.getCurrentDate.
        String str_url = HttpPath.httpPath5() + "checkstand/v3/orderStat?";
        //初始化参数
        Map<String, String> map = new HashMap<>();
        if (CacheInstance.getInstance().getUserLevel() != 0) {
            if (CacheInstance.getInstance().getUserLevel() == 1) {//门店
                map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
            } else if (CacheInstance.getInstance().getUserLevel() == 2) {//收银员
                map.put("cashierNum", CacheInstance.getInstance().getCashier_num());
                map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
            }
        }
        map.put("businessId", CacheInstance.getInstance().getParentid());
        map.put("startTime", DateUtils.getCurrentDate() + " 00:00:00");
        map.put("endTime", DateUtils.getCurrentDate() + " 23:59:59");

        mHttpHelper.post(str_url, map, new FBSimpleCallBack<RecordsResult2>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RecordsResult2 mRecordsResult) {
                if (mRecordsResult != null && mRecordsResult.getResultCode().equals("SUCCESS")) {
                    // A response that arrives while the panel is hidden is dropped entirely,
                    // leaving the views with their previous text.
                    if (open_close_today_statistics.isEmpty()) {
                        // Collections sum the totalFee of stat keys "1" and "7", refunds sum "2"
                        // and "8", and income is the difference; missing keys or null fields add
                        // nothing. Example: "1" totalFee 100.5 and "7" totalFee 20 give 120.5, and
                        // "2" totalFee 10 gives refunds of 10. Income is then 110.5, and the three
                        // values show as 120.50, 10.00 and 110.50.
                        Double mAmountAll = 0.0, rAmountAll = 0.0, aAmountAll = 0.0;
                        int mCountAll = 0;
                        //收款 "1"、"7"
                        if (mRecordsResult.getResultData().getOrderStat().containsKey("1")) {
                            // Each stat entry is cast to a Gson LinkedTreeMap, and every value
                            // goes through toString before parsing. A totalFee that is not numeric
                            // throws NumberFormatException inside onSuccess.
                            if (((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("1")).get("totalFee") != null)
                                mAmountAll += Double.valueOf(((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("1")).get("totalFee").toString());
                            if (((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("1")).get("orderCount") != null)
                                mCountAll += Integer.parseInt(((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("1")).get("orderCount").toString());
                        }
                        if (mRecordsResult.getResultData().getOrderStat().containsKey("7")) {
                            if (((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("7")).get("totalFee") != null)
                                mAmountAll += Double.valueOf(((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("7")).get("totalFee").toString());
                            if (((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("7")).get("orderCount") != null)
                                mCountAll += Integer.parseInt(((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("7")).get("orderCount").toString());
                        }
                        //退款 "2"、"8"
                        if (mRecordsResult.getResultData().getOrderStat().containsKey("2")) {
                            if (((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("2")).get("totalFee") != null)
                                rAmountAll += Double.valueOf(((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("2")).get("totalFee").toString());
                        }
                        if (mRecordsResult.getResultData().getOrderStat().containsKey("8")) {
                            if (((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("8")).get("totalFee") != null)
                                rAmountAll += Double.valueOf(((LinkedTreeMap) mRecordsResult.getResultData().getOrderStat().get("8")).get("totalFee").toString());
                        }

                        aAmountAll = mAmountAll - rAmountAll;
                        // The pattern "0.00" always prints two decimals and at least one integer
                        // digit, so zero shows as 0.00. DecimalFormat rounds half-even by default,
                        // so 0.125 prints as 0.12.
                        DecimalFormat df = new DecimalFormat("0.00");

                        total_amount.setText(df.format(mAmountAll));
                        refund_amount.setText(df.format(rAmountAll));
                        income_amount.setText(df.format(aAmountAll));

                        // Member count and card count are shown as plain numbers; the recharge
                        // amount uses the same two-decimal format.
                        new_members.setText(mRecordsResult.getResultData().getMemberStat().getMemberCount() + "");
                        coupons_number.setText(mRecordsResult.getResultData().getMemberStat().getCardCount() + "");
                        membership_recharge.setText(df.format(mRecordsResult.getResultData().getMemberStat().getMemberRecharge()));
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Errors and network failures only print the stack trace, so the statistics keep
                // whatever text they had.
                e.printStackTrace();
            }

            @Override
            public void onFail(Request request, IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void getAdvertisingData() {
        // Loads the banner. The parameters travel in the URL query, so the posted map is empty.
        // Only code 1000 updates the image and the title and URL that the banner click uses; any
        // other code, an error or a failure leaves the view and both fields unchanged.
        String str_url = HttpPath.httpAdvertising + "Home/Ajax/advertisement?business_id=" + CacheInstance.getInstance().getParentid() + "&show_type=1&position_id=2";
        //初始化参数
        HashMap<String, String> map = new HashMap<String, String>();
        mHttpHelper.post(str_url, map, new FBSimpleCallBack<AdvertisingResult>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, AdvertisingResult mAdvertisingResult) {

                if (mAdvertisingResult.getCode() == 1000) {
                    System.out.println("result.getData().getPic()===" + mAdvertisingResult.getData().getPic());
                    // Glide shows advertising_default while loading and on error. It skips the
                    // memory cache, so each load goes back to disk or network, and with
                    // DiskCacheStrategy.RESULT it keeps only the transformed image on disk.
                    Glide.with(getActivity()).load(mAdvertisingResult.getData().getPic())
                            .fitCenter()
                            .placeholder(R.drawable.advertising_default) //站位图  查出结果之前显示的图片
                            .crossFade() //动画效果  图片切图切换不会太生硬吧
                            .skipMemoryCache(true) // 不使用内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .error(R.drawable.advertising_default) // 设置错误图片
                            .into(advertising);//目标View
                    // Title and URL are stored only after a successful response; onClick checks
                    // advertising_url for null before opening the page.
                    advertising_title = mAdvertisingResult.getData().getTitle();
                    advertising_url = mAdvertisingResult.getData().getUrl();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        getTodayStatisticsNewData();
        viewModelDyVerifyStat.queryVerifyStat(getActivity(), mHttpHelper);
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 上拉加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onDestroy() {
        // Drops the helper reference and unregisters from ScanResult before the superclass
        // teardown.
        mHttpHelper = null;
        ScanResult.release(this);
        super.onDestroy();
    }

    /**
     * Checks a scanned coupon. Null or empty content only shows a toast. Otherwise it posts the
     * merchant number, cashier number and scanned text to the prepare endpoint. Coupon state "2"
     * opens DykqSuccess with the returned fields, and any other state or a non-SUCCESS code shows
     * resultMsg. Any exception inside onSuccess, including one from a null result, ends in the
     * generic failure toast.
     */
    private void dyKqVerify(String content) {

        if (content == null || content.length() == 0) {

            BToast.show("请先扫卡券或输入卡券码！");
            return;
        }

        //开始获取核销需要的信息
        String url = HttpPath.httpPath7() + "mc/v3/douyin.certificate.prepare";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("couponURL", content);
        params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<HexiaoResult>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, HexiaoResult result) {
                try {

                    if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {

                        if ("2".equals(result.getResultData().getCouponState())) {
                            Intent intent = new Intent(getActivity(), DykqSuccess.class);
                            intent.putExtra("code", result.getResultData().getCode());
                            intent.putExtra("verifyToken", result.getResultData().getVerifyToken());
                            intent.putExtra("originCode", result.getResultData().getOriginCode());
                            intent.putExtra("cashierNum", result.getResultData().getCashierNum());
                            intent.putExtra("orderId", result.getResultData().getOrderId());
                            intent.putExtra("certificateType", result.getResultData().getCertificateType());
                            intent.putExtra("couponTime", result.getResultData().getCouponTime());
                            // amount is a JSON string. coupon_pay_amount is read from it and
                            // converted with MoneyUtil.changeF2Y; an empty couponPayAmount is sent
                            // as "0" before the same conversion.
                            JSONObject jsonObject = JSON.parseObject(result.getResultData().getAmount());
                            intent.putExtra("mnt", MoneyUtil.changeF2Y(jsonObject.getString("coupon_pay_amount")));
                            intent.putExtra("couponPayAmount", MoneyUtil.changeF2Y(StringUtils.isEmpty(result.getResultData().getCouponPayAmount()) ? "0" : result.getResultData().getCouponPayAmount()));
                            startActivity(intent);
                        } else {
                            BToast.show(result.getResultMsg());
                        }
                    } else {
                        BToast.show(result.getResultMsg());
                    }
                } catch (Exception e) {
                    BToast.show("核销功能异常，请联系管理员！！！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }
        });
    }

    /**
     * Registers the scan handler under the key that the scan_coupon_verify branch of onClick
     * stores in currentScanKey. The two strings must stay identical, otherwise scans are silently
     * dropped.
     */
    private void initScanExecuteEvent() {

        //先享后付 扫码 核销
        scanCallbacks.put("scan_coupon_verify_event_key", new ScanExecuteEvent() {
            @Override
            public void onScanEvent(String codedContent) {

                // Content containing this host substring goes to the coupon check. Everything else
                // is treated as a verification code and opened in VerifiCodeSuccess with the
                // static app id and the merchant, cashier and terminal numbers.
                if (codedContent.contains("douyin.com")) {
                    Log.i(TAG, "抖音核销扫码事件");
                    dyKqVerify(codedContent);
                } else {
                    Log.i(TAG, "先享后付扫码事件");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), VerifiCodeSuccess.class);
                    intent.putExtra("codedContent", codedContent);
                    intent.putExtra("pay_after_use_appId", pay_after_use_appId);
                    intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                    intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                    intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(getActivity()));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Key of the handler that should receive the next scan result. It is set just before the
     * scanner starts and cleared after a handler runs.
     */
    private String currentScanKey;

    @Override
    public void onScanResult(Intent data) {

        // The static receiver is cleared first, so this fragment stops getting results even when
        // the content turns out to be empty.
        ScanResult.act = null;

        if (data != null) {
            String codeContent = data.getStringExtra("codedContent");
            Log.i(TAG, "扫码回调内容==" + codeContent);
            //扫码内容为空时不处理
            if (codeContent == null || codeContent.trim().isEmpty()) {
                return;
            }
            // A null or unknown key finds no handler in the HashMap, and the result is then
            // ignored.
            ScanExecuteEvent event = scanCallbacks.get(currentScanKey);
            if (event != null) {
                event.onScanEvent(codeContent);
            }
            currentScanKey = null;
        }
    }

    /**
     * Handles the D0 status reply. Every reply first re-enables the tile and clears isRequesting.
     * A non-null value that does not start with '{' is a message and is shown as a toast.
     * Otherwise the JSON decides: SUCCESS with opType equal to the fixed opened text goes to the
     * cash-out page, and SUCCESS with any other opType goes to the opening page. A failure whose
     * resultMsg contains the fixed not-found text also goes to the opening page; other failures
     * show resultMsg.
     */
    private void observeOpenD0Result(){
        viewModel.getResult().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                isRequesting = false;
                guotongxyf_d0_cash_out.setEnabled(true);
                Log.i(TAG,"D0开通 收到viewModel信息........"+value);

                if(value!=null && !value.startsWith("{")){
                    BToast.show(value);
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(value);

                // Example: for {"resultCode":"SUCCESS","resultData":{"opType":"x"}} the opType is
                // not the opened text, so the opening page is loaded.
                if("SUCCESS".equals(jsonObject.getString("resultCode"))){

                    String opType = jsonObject.getJSONObject("resultData").getString("opType");

                    //未开通
                    if(!"开通".equals(opType)){
                        // Each target page uses the shared intent, so the html_page extra here
                        // overwrites whatever an earlier tap left under that key.
                        intent.putExtra("html_page", "guotong_xyf_d0_open");
                        intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                        startActivity(intent);
                    }else{
                        intent.putExtra("html_page", "guotong_xyf_cash_out");
                        intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                        startActivity(intent);
                    }

                }else {
                    if(jsonObject.getString("resultMsg").contains("D0商户不存在")){
                        intent.putExtra("html_page", "guotong_xyf_d0_open");
                        intent.setClass(getActivity(), GeneralLoadHtmlActivity.class);
                        startActivity(intent);
                    }else {
                       BToast.show("D0开通状态获取失败："+jsonObject.getString("resultMsg"));
                    }
                }

            }
        });
    }

}
