/*
 * Shows today's additional shop statistics. onCreate binds five text views, then sends one POST
 * with the action todayOtherStatistics and the cached token. A success response copies five string
 * fields into those views, one field to one view. Error responses show the server message as a
 * toast, while network failures leave the views as laid out.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.dataCenterActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.OtherStatisticsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OtherStatisticsTodayActivity extends Activity {

    private Button button_back;
    private TextView members_top_up, integral_top_up, weChat_card_voucher, pay_treasure_card_voucher, total_number_of_fans;
    private OkHttpHelper mHttpHelper;  // okhttp

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_statistics_today_activity);
        // The helper must exist before getOtherStatisticsData runs at the end of onCreate.
        mHttpHelper = OkHttpHelper.getInstance();  // okhttp请求，实例化
        // Views are bound before the request is sent, so onSuccess can write to them.
        initView();
        getOtherStatisticsData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);  //返回
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //点击返回事件
                OtherStatisticsTodayActivity.this.onBackPressed();
            }
        });
        members_top_up = (TextView) findViewById(R.id.members_top_up);  // 会员充值
        integral_top_up = (TextView) findViewById(R.id.integral_top_up);    // 积分充值
        weChat_card_voucher = (TextView) findViewById(R.id.weChat_card_voucher);    // 微信卡券消耗
        pay_treasure_card_voucher = (TextView) findViewById(R.id.pay_treasure_card_voucher);  //支付宝卡券消耗
        total_number_of_fans = (TextView) findViewById(R.id.total_number_of_fans);  //粉丝总数
    }

    private void getOtherStatisticsData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "todayOtherStatistics");
        params.put("token", CacheInstance.getInstance().getToken());
        //http post
        mHttpHelper.post(url, params, new FBSimpleCallBack<OtherStatisticsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, OtherStatisticsResult result) {
                // Any code other than "success" leaves the views unchanged; a null getCode would
                // throw here.
                if (result != null && result.getCode().equals("success")) {
                    members_top_up.setText(result.getData().getCashier_card_recharge());
                    integral_top_up.setText(result.getData().getCashier_score_recharge());
                    weChat_card_voucher.setText(result.getData().getWx_card_fee());
                    pay_treasure_card_voucher.setText(result.getData().getAlipay_card_fee());
                    total_number_of_fans.setText(result.getData().getGroup_count());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Error responses surface the server's msg as a toast; the views keep their
                // current text.
                CustomToast.showToast(OtherStatisticsTodayActivity.this,msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
