/*
 * Android fragment for customer management with two panels, gather-guest and ju-bao, switched by a
 * radio group. onCreateView inflates the layout, gets the shared OkHttpHelper and binds the views
 * through initView. It then reads the cached open_jukecrm flag to set the status label and lock or
 * unlock the four analysis tiles, and posts a request whose callback fills the four
 * voucher-statistics labels. Clicks on tiles go through onClick, which starts a screen using one
 * reused Intent. initView must run before the two loading calls, because both write to the view
 * fields it assigns.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.BuyTimeActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.DistributionPurchaseMoneyActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.PeriodicConsumptionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.PurchaseFrequencyDistributionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.CardVoucherListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.FriendVouchersListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.MessageListActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.JuBaoBuyTimeActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.JuBaoDistributionPurchaseMoneyActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StatisticsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *客户管理
 */
public class CustomerManagement_F extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    /**
     * One Intent is shared by every tile click; onClick only swaps its target class, so any extra
     * put on it would stay on it for later launches to other screens.
     */
    private Intent intent = new Intent();
    private RadioGroup radioderGroup;//聚客与聚宝的滑动tab
    private TextView level;
    private TextView whether_opening_primary;

    private ScrollView scroll_gather_guest;
    private LinearLayout buy_time;//购买次数分布
    private LinearLayout distribution_purchase_money;//购买金额分布
    private LinearLayout purchase_frequency_distribution;//购买频次分布
    private LinearLayout cycle_consumer_customers;//周期消费客户

    private LinearLayout friend_vouchers_list;
    private LinearLayout card_voucher_list;
    private LinearLayout message_list;
    private TextView sending_card_voucher_time;//发送卡券的情况
    private TextView sending_card_voucher_amount;
    private TextView sending_card_voucher_number;
    private TextView sending_card_voucher_cycle;


    private LinearLayout ju_bao_linearLayout;

    private LinearLayout ju_bao_buy_time_distribution;
    private LinearLayout ju_bao_distribution_purchase_money;

    /**
     * Assigned in onCreateView and cleared in onDestroy; getStatisticsData uses it in between.
     */
    private OkHttpHelper mHttpHelper;

    public CustomerManagement_F() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container argument goes unused and the
        // root's layout parameters are not resolved against it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.customer_management_f, null);

        mHttpHelper = OkHttpHelper.getInstance();

        initView(view);

        // Any exception from either call is caught and dropped, so the view is still returned. If
        // the first call throws, for example on a null flag in its String switch, the statistics
        // request is never sent.
        try {
            whetherOpeningGatherGuest();//查询是否开通聚客
            getStatisticsData();//获取发送卡券情况的统计信息
        } catch (Exception e){}

        return view;
    }

    /**
     * Looks up every view and registers this fragment as the click and checked-change listener.
     * Registering a click listener makes a view clickable, so whetherOpeningGatherGuest must run
     * afterwards for its setClickable(false) calls to take effect.
     */
    private void initView(View view) {

        radioderGroup = view.findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        scroll_gather_guest = view.findViewById(R.id.scroll_gather_guest);

        level = view.findViewById(R.id.level);//聚客的会员等级
        whether_opening_primary = view.findViewById(R.id.whether_opening_primary);//是否开通聚客
        buy_time = view.findViewById(R.id.buy_time_distribution);//购买次数分布
        buy_time.setOnClickListener(this);
        distribution_purchase_money = view.findViewById(R.id.distribution_purchase_money);//购买金额分布
        distribution_purchase_money.setOnClickListener(this);
        purchase_frequency_distribution = view.findViewById(R.id.purchase_frequency_distribution);
        purchase_frequency_distribution.setOnClickListener(this);
        cycle_consumer_customers = view.findViewById(R.id.cycle_consumer_customers);
        cycle_consumer_customers.setOnClickListener(this);
        friend_vouchers_list = view.findViewById(R.id.friend_vouchers_list);
        friend_vouchers_list.setOnClickListener(this);
        card_voucher_list = view.findViewById(R.id.card_voucher_list);
        card_voucher_list.setOnClickListener(this);
        message_list = view.findViewById(R.id.message_list);
        message_list.setOnClickListener(this);
        sending_card_voucher_time = view.findViewById(R.id.sending_card_voucher_time);
        sending_card_voucher_amount = view.findViewById(R.id.sending_card_voucher_amount);
        sending_card_voucher_number = view.findViewById(R.id.sending_card_voucher_number);
        sending_card_voucher_cycle = view.findViewById(R.id.sending_card_voucher_cycle);

        //聚宝
        ju_bao_linearLayout = view.findViewById(R.id.ju_bao_linearLayout);
        // Ju-bao tiles get click listeners here, but whetherOpeningGatherGuest never changes them,
        // so they stay clickable whatever the gather-guest status.
        ju_bao_buy_time_distribution = view.findViewById(R.id.ju_bao_buy_time_distribution);
        ju_bao_buy_time_distribution.setOnClickListener(this);
        ju_bao_distribution_purchase_money = view.findViewById(R.id.ju_bao_distribution_purchase_money);
        ju_bao_distribution_purchase_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each known id sets the target activity on the shared intent and starts it. Any other id
        // falls through and does nothing. Tiles made unclickable by whetherOpeningGatherGuest
        // never reach this method.
        switch (v.getId()){
            case R.id.buy_time_distribution://购买次数分布
                intent.setClass(getActivity(), BuyTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.distribution_purchase_money://购买金额分布
                intent.setClass(getActivity(), DistributionPurchaseMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.purchase_frequency_distribution://购买频次分布
                intent.setClass(getActivity(), PurchaseFrequencyDistributionActivity.class);
                startActivity(intent);
                break;
            case R.id.cycle_consumer_customers://周期消费客户
                intent.setClass(getActivity(), PeriodicConsumptionActivity.class);
                startActivity(intent);
                break;
            case R.id.friend_vouchers_list://好友卡券列表
                intent.setClass(getActivity(), FriendVouchersListActivity.class);
                startActivity(intent);
                break;
            case R.id.card_voucher_list://卡券列表
                intent.setClass(getActivity(), CardVoucherListActivity.class);
                startActivity(intent);
                break;
            case R.id.message_list://短信列表
                intent.setClass(getActivity(), MessageListActivity.class);
                startActivity(intent);
                break;
            case R.id.ju_bao_buy_time_distribution://聚宝的  购买次数分布
                intent.setClass(getActivity(), JuBaoBuyTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.ju_bao_distribution_purchase_money://聚宝的  购买金额分布
                intent.setClass(getActivity(), JuBaoDistributionPurchaseMoneyActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio_button0 shows the gather-guest scroll panel and radio_button1 shows the ju-bao
        // panel. Other ids are ignored, and the panels keep their layout visibility until the
        // first change.
        switch (checkedId){
            case R.id.radio_button0://聚客
                gatherGuestButton();
                break;
            case R.id.radio_button1:
                juBaoButton();
                break;
        }
    }

    private void whetherOpeningGatherGuest() {
        // Switching on a String throws NullPointerException when the cached value is null;
        // onCreateView swallows it. Any value other than "0", "1" or "2" leaves the label at its
        // layout text and all tiles clickable.
        String open_jukecrm = CacheInstance.getInstance().getOpen_jukecrm();
        switch (open_jukecrm) {
            case "0":
                whether_opening_primary.setText("(未开通)");
                whether_opening_primary.setTextColor(getResources().getColor(R.color.national_address));
                // Only the four analysis tiles are locked here. The friend-voucher, voucher-list
                // and message-list tiles stay clickable.
                buy_time.setClickable(false);
                distribution_purchase_money.setClickable(false);
                purchase_frequency_distribution.setClickable(false);
                cycle_consumer_customers.setClickable(false);
                break;

            case "1":
                whether_opening_primary.setText("(已开通)");
                whether_opening_primary.setTextColor(getResources().getColor(R.color.color_blue));
                buy_time.setClickable(true);
                distribution_purchase_money.setClickable(true);
                purchase_frequency_distribution.setClickable(true);
                cycle_consumer_customers.setClickable(true);
                break;

            case "2":
                // Only "2" changes the level label. For "1" the label keeps its layout text while
                // the same tiles unlock.
                level.setText("高级版") ;
                whether_opening_primary.setText("(已开通)");
                whether_opening_primary.setTextColor(getResources().getColor(R.color.color_blue));
                buy_time.setClickable(true);
                distribution_purchase_money.setClickable(true);
                purchase_frequency_distribution.setClickable(true);
                cycle_consumer_customers.setClickable(true);
                break;
        }
    }

    /**
     * Inverse of juBaoButton; after either call exactly one of the two panels is visible.
     */
    public void gatherGuestButton() {//滑动的radioButton切换显示
        scroll_gather_guest.setVisibility(View.VISIBLE);
        ju_bao_linearLayout.setVisibility(View.GONE);
    }

    public void juBaoButton() {//滑动的radioButton切换显示
        scroll_gather_guest.setVisibility(View.GONE);
        ju_bao_linearLayout.setVisibility(View.VISIBLE);
    }

    private void getStatisticsData() {//获取发送卡券情况的统计信息
        // The base path gets the g and m query parameters, while the action "sendCardNum" and the
        // cached token go as form fields in the POST body.
        String url = HttpPath.httpPathCustomerManagement + "?g=AppApi&m=Oder";
        Map<String, String> map = new HashMap<>();
        map.put("a", "sendCardNum");
        map.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, map, new FBSimpleCallBack<StatisticsResult>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {}

            // Network failure is ignored, so the four labels keep their layout text and nothing
            // tells the user.
            @Override
            public void onFail(Request request, IOException e) {}

            @Override
            public void onSuccess(Response response, StatisticsResult result) {
                // The labels update only when the result reports success. Each of the four fields
                // is compared as text to "0". For example, buy "0" gives the not-yet-sent message,
                // while buy "3" gives "本月已发送3次卡券". The price, num and circle branches build the
                // same sentence from their own values.
                if (result.is_success()) {
                    if (result.getBuy().equals("0")){
                        sending_card_voucher_time.setText("本月暂未发送卡券");
                    } else sending_card_voucher_time.setText("本月已发送" + result.getBuy() + "次卡券");
                    if (result.getPrice().equals("0")){
                        sending_card_voucher_amount.setText("本月暂未发送卡券");
                    } else sending_card_voucher_amount.setText("本月已发送" + result.getPrice() + "次卡券");
                    if (result.getNum().equals("0")){
                        sending_card_voucher_number.setText("本月暂未发送卡券");
                    } else sending_card_voucher_number.setText("本月已发送" + result.getNum() + "次卡券");
                    if (result.getCircle().equals("0")){
                        sending_card_voucher_cycle.setText("本月暂未发送卡券");
                    } else sending_card_voucher_cycle.setText("本月已发送" + result.getCircle() + "次卡券");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Error responses show the server's msg through CustomToast, with 1000 as the
                // duration argument. The labels are left unchanged.
                CustomToast.showToast(CustomerManagement_F.this.getActivity(), msg, 1000);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only this fragment's reference to the shared helper is dropped; a request already posted
        // can still deliver its callback.
        mHttpHelper = null;
        super.onDestroy();
    }
}
