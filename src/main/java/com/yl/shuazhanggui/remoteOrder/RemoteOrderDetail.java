/*
 * Shows the details of one remote order. onCreate reads the "id" extra and calls getData. getData
 * sends a GET to remoteOrderStat with that id and fills the screen's text views from the first
 * order in the reply. A swipe-to-refresh calls getData again, and every callback path stops the
 * refresh indicator so it never stays spinning. The id must be set before the first getData,
 * because the URL embeds it.
 */
package com.yl.shuazhanggui.remoteOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;

public class RemoteOrderDetail extends BaseActivity {

    private OkHttpHelper mHttpHelper;
    SwipeRefreshLayout ptrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.remote_order_details);

        View view = super.findViewById(R.id.button_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishcalled = true;
                RemoteOrderDetail.this.finish();
            }
        });

        ptrl = (SwipeRefreshLayout) findViewById(R.id.srf_ll);
        ptrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        mHttpHelper = OkHttpHelper.getInstance();



        // A missing extra leaves id null, which string concatenation turns into "id=null" in the
        // URL.
        id = getIntent().getStringExtra("id");
        getData();


    }

    String id;

    public void getData() {


        // For example, id "42" yields httpPath3() + "/unipay2/remoteOrderStat?id=42".
        final String url = HttpPath.httpPath3() + "/unipay2/remoteOrderStat?id=" + id;
        if (HttpPath.isDebug)
            System.out.println("===" + url);
        mHttpHelper.get(url, true, this, new FBSimpleCallBack<RemoteOrderListData>(RemoteOrderDetail.this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RemoteOrderListData result) {
                try {
                    // The indicator is stopped before any parsing, so an exception further down
                    // still leaves it off.
                    if (ptrl.isRefreshing())
                        ptrl.setRefreshing(false);

                    // Only the code "SUCCESS" fills the screen. Any other code shows the server's
                    // message. A null result falls to the else branch, and the exception thrown
                    // there is caught below, which shows the generic error toast.
                    if (result != null && result.getResultCode().equals("SUCCESS")) {

                        // Only the first order is shown. An empty list throws here and ends in the
                        // catch block.
                        RemoteOrderListData.RemoteOrderListResultData.OrderListBean data = result.getResultData().getOrderList().get(0);


                        //设置界面数据
                        TextView tt = (TextView) findViewById(R.id.amount);
                        // pay_fee holds hundredths as a string: "1250" becomes 12.5 and is shown
                        // as "12.5". Non-numeric text throws and is caught below.
                        tt.setText("" + Integer.parseInt(data.getPay_fee()) / 100.0);

                        TextView tt1 = (TextView) findViewById(R.id.name);
                        tt1.setText(data.getPayer_nickname());
                        TextView tt2 = (TextView) findViewById(R.id.pay_type);
                        // A pay_client of 1 shows WeChat; every other value shows Alipay.
                        tt2.setText(data.getPay_client() == 1 ? "微信" : "支付宝");
                        TextView tt3 = (TextView) findViewById(R.id.rmk);
                        tt3.setText(data.getPayer_remark());
                        TextView tt4 = (TextView) findViewById(R.id.faqi);
                        tt4.setText(data.getShare_nickname());
                        TextView tt5 = (TextView) findViewById(R.id.order_stat);
                        // Only "0" shows unpaid. Any other status, null included, shows success,
                        // which differs from the list's "0"/"2"/blank mapping.
                        tt5.setText("0".equals(data.getStatus()) ? "未支付" : "交易成功");
                        TextView tt6 = (TextView) findViewById(R.id.no);
                        // Prefixing "" turns a null order number into the text "null" instead of
                        // throwing.
                        tt6.setText("" + data.getOrderNum());
                        TextView tt7 = (TextView) findViewById(R.id.start);
                        tt7.setText(data.getShare_at());
                        TextView tt8 = (TextView) findViewById(R.id.end);
                        tt8.setText(data.getTransTime());
                        TextView tt9 = (TextView) findViewById(R.id.rmk2);
                        tt9.setText(data.getShare_remark());

                    } else
                        BToast.show(result.getResultMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                    BToast.show("服务端返回异常！");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Both failure callbacks show a toast and stop the refresh indicator, mirroring
                // the success path.
                BToast.show("服务端返回异常！");
                if (ptrl.isRefreshing())
                    ptrl.setRefreshing(false);
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
                if (ptrl.isRefreshing())
                    ptrl.setRefreshing(false);
            }
        });

    }
}
