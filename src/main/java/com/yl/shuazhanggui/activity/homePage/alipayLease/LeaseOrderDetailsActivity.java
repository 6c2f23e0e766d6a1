/*
 * Shows the details of one lease order and lets the operator pick up its goods or complete it.
 * onCreate reads the "order_num" or "codedContent" extra from the launching intent, and whichever
 * one is present is sent as the order number; order_num wins when both are present.
 * getLeaseOrderDetailsData fills the header fields and the item list, then uses order_state and
 * order_take to choose what the operation button does, storing that choice in type. Tapping the
 * button calls getWriteOffData, which posts that type. Its reply, and any unsuccessful detail
 * reply, appear in a prompt dialog that goes back when cancelled.
 */
package com.yl.shuazhanggui.activity.homePage.alipayLease;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterLeaseDetailsOrder;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.LeaseOrderDetailsResult;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The item rows live in records, which the adapter reads directly, so rows are only appended
 * there, each time followed by notifyDataSetChanged.
 */
public class LeaseOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private OkHttpHelper mHttpHelper;
    private Button button_back;//返回按钮

    private TextView rent_number;//租借的件数
    private TextView order_status;//订单的状态
    private ListView listView;
    private TextView deposit;//押金
    private TextView order_number;//订单编号
    private TextView order_time;//下单时间
    private TextView payment_time;//支付时间
    /**
     * Shared with the adapter built in initView; replacing this list instead of mutating it would
     * leave the adapter showing the old one.
     */
    private ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos> records = new ArrayList<>();
    private AdapterLeaseDetailsOrder adapter;

    private String order_num;//订单号

    private Intent intent = new Intent();
    private Button operation;//动作按钮--取货或核销

    /**
     * Null until a successful detail reply with state "2" assigns "pickup" or "complete";
     * getWriteOffData sends whatever value it holds at tap time.
     */
    private String type;//操作string = pickup时为取货、为complete时表示完成核销


    private String codedContent;//扫描获取到的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_order_details);

        mHttpHelper = OkHttpHelper.getInstance();

        order_num = getIntent().getStringExtra("order_num");
        codedContent = getIntent().getStringExtra("codedContent");

        initView();

        // The button is hidden for a plain order number and shown for a scanned one; when neither
        // extra is present, the layout's own visibility stays.
        if (order_num != null) {
            operation.setVisibility(View.GONE);
        } else if (codedContent != null) {
            operation.setVisibility(View.VISIBLE);
        }

        // Runs after initView, because the reply callback writes into the views that initView
        // looks up.
        getLeaseOrderDetailsData();
    }

    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        rent_number = findViewById(R.id.rent_number);
        order_status = findViewById(R.id.order_status);
        listView = findViewById(R.id.listView);

        adapter = new AdapterLeaseDetailsOrder(this,records);
        listView.setAdapter(adapter);

        deposit = findViewById(R.id.deposit);
        order_number = findViewById(R.id.order_number);
        order_time = findViewById(R.id.order_time);
        payment_time = findViewById(R.id.payment_time);
        operation = findViewById(R.id.operation);
        operation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;
            case R.id.operation:
                getWriteOffData();
                break;
        }
    }

    /**
     * 获取租借订单详情
     */
    private void getLeaseOrderDetailsData() {
        // The flag is true only while the URL is built. httpPath2() is read with isDebug set, and
        // everything afterwards sees its previous value again.
        boolean wasDebug = HttpPath.isDebug;
        HttpPath.isDebug = true;
        String url = HttpPath.httpPath2() + "?g=AppApi&m=RentsOrder&a=orderDetails";

        Map<String, String> map = new HashMap<>();
        map.put("token", "YOUR_TOKEN");
        // Only one order number is sent, and order_num has priority; if both extras are null, the
        // request carries no order_num at all.
        if (order_num != null) {
            map.put("order_num", order_num);
        } else if (codedContent != null) {
            map.put("order_num",codedContent);
        }
        map.put("client_type", CacheInstance.getInstance().getClient_type());
        HttpPath.isDebug = wasDebug;
        mHttpHelper.post(url, map, new FBSimpleCallBack<LeaseOrderDetailsResult>(this) {
            @Override
            public void onSuccess(Response response, final LeaseOrderDetailsResult result) {
                // An unsuccessful reply only shows its message, and cancelling that dialog leaves
                // the screen.
                if (result.is_success()) {
                    // A null or empty item list leaves every field, and the button, as they were.
                    if (result.getResult_data().getDatainfos() != null && result.getResult_data().getDatainfos().size() > 0) {
                        rent_number.setText("（共租" + result.getResult_data().getNumber_total() + "件）");//租借件数
                        order_status.setText(result.getResult_data().getPaytypename());//租借订单的状态内容
                        // The details are requested once, from onCreate, so records is still empty
                        // here and the rows are not duplicated.
                        records.addAll(result.getResult_data().getDatainfos());
                        adapter.notifyDataSetChanged();
                        deposit.setText(result.getResult_data().getTotal_deposit());//租借订单的押金金额
                        order_number.setText(result.getResult_data().getOrder_num());//租借订单的订单号
                        order_time.setText(result.getResult_data().getCreat_time());//租借订单的创建时间
                        payment_time.setText(result.getResult_data().getPay_time());//租借订单的支付时间
                        // Worked cases: order_state "2" with order_take "2" gives pickup; "2" with
                        // "1" gives complete; any other order_state, for example "3", hides the
                        // button.
                        if (result.getResult_data().getOrder_state().equals("2") && result.getResult_data().getOrder_take().equals("2")) {
                            operation.setText("取货");
                            type = "pickup";
                        } else if (result.getResult_data().getOrder_state().equals("2") && result.getResult_data().getOrder_take().equals("1")) {
                            operation.setText("完成订单");
                            type = "complete";
                        } else {
                            operation.setVisibility(View.GONE);
                        }
                    }
                } else {
                    PromptDialog(result.getResult_msg());
                }
            }

            // Error and failure callbacks do nothing, so the views keep their layout defaults.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * 核销或取货
     */
    private void getWriteOffData() {
        boolean wasDebug = HttpPath.isDebug;
        HttpPath.isDebug = true;
        String url = HttpPath.httpPath2() + "?g=AppApi&m=RentsOrder&a=completeOrder";

        Map<String, String> map = new HashMap<>();
        // The action is taken from the last detail reply; the order number follows the same
        // priority as in the detail request.
        map.put("type", type);//取货或核销
        if (order_num != null) {
            map.put("order_num", order_num);
        } else if (codedContent != null) {
            map.put("order_num", codedContent);//订单号
        }
        HttpPath.isDebug = wasDebug;
        // The reply is parsed with the detail result type, but only its success flag and message
        // are used.
        mHttpHelper.post(url, map, new FBSimpleCallBack<LeaseOrderDetailsResult>(this) {
            @Override
            public void onSuccess(Response response, final LeaseOrderDetailsResult result) {
                // Both branches show the server message, so success and failure differ only in the
                // text.
                if (result.is_success()) {
                    PromptDialog(result.getResult_msg());
                } else {
                    PromptDialog(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

        });
    }

    /**
     * 弹出消息框
     *
     * @param msg 消息
     */
    private void PromptDialog(String msg) {
        // Inflated with no parent, and then given a minimum width of 80% of the display; for
        // example, a 1080 px wide display gives 864.
        LinearLayout timelinear = (LinearLayout) LayoutInflater.from(
                this).inflate(R.layout.dialog_prompt, null);
        TextView title = timelinear.findViewById(R.id.text);
        title.setText(msg);
        timelinear.setMinimumWidth((int) (getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this call
        // must stay above setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(timelinear, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(timelinear);
        // Cancel (back key or outside touch) dismisses the dialog and leaves the activity; a plain
        // dismiss does not trigger this.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                LeaseOrderDetailsActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The reply callbacks do not use this field, so a reply arriving after this line still
        // runs its callback.
        mHttpHelper = null;
        super.onDestroy();
    }
}
