/*
 * Shows a menu of member features in which each tapped entry first logs a named event through the
 * host BaseActivity and then opens the matching screen. Recharge, consumption and points entries
 * all open RechargeConsumptionActivity and differ only in the "recharge_or_consumption" extra (0,
 * 1 or 2). The two record entries open the same list activity and differ only in "payment_method"
 * (0 or 1). Most entries reuse one shared Intent field; the points entry builds its own.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.member.membershipCardTrend.MembershipCardTrendActivity;
import com.yl.shuazhanggui.activity.member.membershipList.WeChatCardMemberActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.RechargeConsumptionActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumptionRecord.WeChatMembershipCardListActivity;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

/**
 * @describe 会员轻应用
 */
public class Member_F extends Fragment implements View.OnClickListener {

    private LinearLayout consumption_recharge;        //消费充值
    private LinearLayout recharge_record;             //充值记录
    private LinearLayout consumption_record;          //消费记录
    private LinearLayout membership_list;             //会员列表
    private LinearLayout membership_card_trend;       //会员卡趋势
    private LinearLayout ll_integral_recharge;        //积分充值
    /**
     * Fetched in onCreateView and cleared in onDestroy.
     */
    private OkHttpHelper mHttpHelper;
    /**
     * Shared by most click cases. setClass replaces the target on each use, but extras put by an
     * earlier click stay on the object. A later launch therefore can carry leftover keys, for
     * example payment_method on a recharge screen.
     */
    private Intent intent = new Intent();
    private LinearLayout recharge_consumption;        //会员单独充值

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout_ attributes on the root element of member_f are
        // not applied from a parent here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.member_f, null);
        mHttpHelper = OkHttpHelper.getInstance();
        initView(view);
        return view;
    }

    private void initView(View view) {
        //消费充值
        consumption_recharge = view.findViewById(R.id.consumption_recharge);
        consumption_recharge.setOnClickListener(this);
        //充值记录
        recharge_record = view.findViewById(R.id.recharge_record);
        recharge_record.setOnClickListener(this);
        //消费记录
        consumption_record = view.findViewById(R.id.consumption_record);
        consumption_record.setOnClickListener(this);
        //会员列表
        membership_list = view.findViewById(R.id.membership_list);
        membership_list.setOnClickListener(this);
        //会员卡趋势
        membership_card_trend = view.findViewById(R.id.membership_card_trend);
        membership_card_trend.setOnClickListener(this);
        //积分充值
        ll_integral_recharge = view.findViewById(R.id.ll_integral_recharge);
        ll_integral_recharge.setOnClickListener(this);
        //会员单独充值
        recharge_consumption = view.findViewById(R.id.recharge_consumption);
        recharge_consumption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case casts the host to BaseActivity for onevent, so hosting this fragment in any
        // other activity throws ClassCastException on the first tap.
        switch (v.getId()) {
            case R.id.membership_list:                  //会员列表
                ((BaseActivity)getActivity()).onevent("member_list");
                intent.setClass(getActivity(), WeChatCardMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.membership_card_trend:            //会员卡趋势
                ((BaseActivity)getActivity()).onevent("member_analyse");
                intent.setClass(getActivity(), MembershipCardTrendActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_integral_recharge: {
                ((BaseActivity)getActivity()).onevent("recharge_point");
                // A local Intent that shadows the shared field, so this launch carries only
                // recharge_or_consumption = 2 and leaves the shared Intent's extras alone.
                Intent intent = new Intent(getActivity(), RechargeConsumptionActivity.class);
                intent.putExtra("recharge_or_consumption", 2);
                startActivity(intent);
                break;
            }
            case R.id.recharge_consumption:             //会员单独充值
                ((BaseActivity)getActivity()).onevent("member_charge");
                intent.setClass(getActivity(), RechargeConsumptionActivity.class);
                intent.putExtra("recharge_or_consumption", 1);   //充值
                startActivity(intent);
                break;
            case R.id.consumption_record:               //消费记录
                ((BaseActivity)getActivity()).onevent("pay_record");
                intent.setClass(getActivity(), WeChatMembershipCardListActivity.class);
                intent.putExtra("payment_method", 0);
                startActivity(intent);
                break;
            case R.id.recharge_record:                  //充值记录
                ((BaseActivity)getActivity()).onevent("recharge_record");
                intent.setClass(getActivity(), WeChatMembershipCardListActivity.class);
                intent.putExtra("payment_method", 1);
                startActivity(intent);
                break;
            case R.id.consumption_recharge:             //消费充值
                ((BaseActivity)getActivity()).onevent("member_pay");
                intent.setClass(getActivity(), RechargeConsumptionActivity.class);
                intent.putExtra("recharge_or_consumption", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The helper reference is released before the base class finishes destruction.
        mHttpHelper = null;
        super.onDestroy();
    }
}
