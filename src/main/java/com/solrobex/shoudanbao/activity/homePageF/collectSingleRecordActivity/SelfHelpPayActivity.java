/*
 * Shows a paged list of self-service checkout payment records for the current merchant, with one
 * tab per cashier channel ("autoali" and "autowx"), fetched by POSTing the
 * "unipay.checkstand.records" service for the span from startDate to endDate. Tab changes,
 * pull-down refresh and pull-up load all go through reLoading, which sends getSelfHelpPayData and
 * shows a loading dialog only when no pull gesture is pending. Each response closes the dialog
 * and, through pullFinishHandler, tells the pull layout its gesture is finished. Paging state
 * lives in page and records, which every path shares. Separately, getSelfHelpPayShowRedDot queries
 * both channels in turn and compares record trace ids with the id kept per channel in the
 * "trace_id" preferences.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.MainActivity;
import com.solrobex.shoudanbao.adapter.AdapterSelfHelpPay;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.SelfHelpPayResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.HintDialog;
import com.solrobex.shoudanbao.myView.refresh.PullToRefreshLayout;
import com.solrobex.shoudanbao.mytools.DensityUtil;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.solrobex.shoudanbao.okhttp.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自助台收款页面
 */
public class SelfHelpPayActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private OkHttpHelper mHttpHelper;
    /**
     * Next page number to request. It is reset to 1 whenever the list is cleared and advanced by
     * one after each non-empty response, so load-more asks for the following page.
     */
    private int page = 1;
    private RadioGroup radioderGroup;
    private PullToRefreshLayout ptrl;
    private TextView isRecode;
    /**
     * Status passed to loadmoreFinish. It is set to 0 after a page with records and to 2 after an
     * empty page, and left unchanged when the response is null or unsuccessful.
     */
    private int pullToRefreshLayoutStats;
    private ListView content_view;
    private Button bill_to_remind;//定单提醒
    private Button button_back;//返回按钮
    /**
     * Backing list shared with the adapter. It is appended and cleared in place so the adapter
     * keeps the same reference, and it is set to null in onDestroy.
     */
    private ArrayList<SelfHelpPayResult.SelfHelpPayLists> records = new ArrayList<SelfHelpPayResult.SelfHelpPayLists>();
    private AdapterSelfHelpPay adapter;// 自定义的适配器
    private String cashier_num;//客户端编号
    /**
     * Channel the red-dot chain is querying, kept apart from cashier_num so the chain can walk
     * both channels while the visible tab stays put.
     */
    private String cashier_num_show_red_dot;//客户端编号
    private TextView textView1;
    private TextView textView2;
    /**
     * Holds, under the keys "autoali" and "autowx", the trace id taken as the newest one seen. Ids
     * are compared with Integer.parseInt, so stored and server values must parse as int or a
     * NumberFormatException is thrown.
     */
    SharedPreferences trace_id = null;
    SharedPreferences.Editor edTrace_id = null;
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one, e.g. 14 on the 15th. startDate asks Util.Date.getDate for that many
     * Calendar.DATE units before endDate. Both dates are fixed when the activity is built, so the
     * range does not move while the screen stays open.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
    HintDialog hintDialog = null;//加载提示
    /**
     * Nonzero while a pull gesture's request is pending. onRefresh and onLoadMore set it,
     * ShutHintDialog clears it, and StartHintDialog checks it to suppress the dialog.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Created for each pull gesture and fired once by ShutHintDialog. It is then set to null, so a
     * later non-pull response does not finish a gesture again.
     */
    private Handler pullFinishHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_help_pay_activity);
        mHttpHelper = OkHttpHelper.getInstance();
        trace_id = this.getSharedPreferences("trace_id",
                Context.MODE_PRIVATE);
        // The editor is kept for the activity's life and shared by both request paths, which
        // commit through it.
        edTrace_id = trace_id.edit();
        initView();
    }

    private void initView() {
        textView1 = (TextView) findViewById(R.id.textView1);
        //设置支付宝 小红点位置
        RelativeLayout.LayoutParams textView1LayoutParams = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
        // Badge offsets are a quarter of MainActivity's screen width, plus 22 dp in pixels for the
        // left badge and minus 33 dp for the right badge.
        textView1LayoutParams.leftMargin = MainActivity.getScreenWidth / 4 + DensityUtil.dip2px(this, 22);//距左边距离
        textView1.setLayoutParams(textView1LayoutParams);
        textView2 = (TextView) findViewById(R.id.textView2);
        //设置微信 小红点位置
        RelativeLayout.LayoutParams textView2LayoutParams = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
        textView2LayoutParams.rightMargin = MainActivity.getScreenWidth / 4 - DensityUtil.dip2px(this, 33);//距右边距离
        textView2.setLayoutParams(textView2LayoutParams);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bill_to_remind = (Button) findViewById(R.id.bill_to_remind);
        bill_to_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelfHelpPayActivity.this, BillToRemindActivity.class));
            }
        });
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        content_view = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterSelfHelpPay(SelfHelpPayActivity.this, records);
        content_view.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);

        isRecode = (TextView) findViewById(R.id.isRecode);
        //查看最后一条数据，有记录则显示,进行小红点判断
        cashier_num_show_red_dot = "autoali";//第一个请求支付宝，所以cashier_num=”autoali“
        getSelfHelpPayShowRedDot();//支付宝的访问结束后，到微信的访问

        // The visible list also starts on the first channel. This request runs alongside the
        // red-dot chain, and both read and write the same "autoali" key, so whichever stores first
        // sets the baseline the other compares against.
        cashier_num = "autoali";
        reLoading();
    }

    /**
     * Shared entry for tab switches and both pull gestures. The dialog only appears when
     * sendDelayedBegin is 0, that is, outside a pull.
     */
    private void reLoading() {
        getSelfHelpPayData();// 加载初始数据
        StartHintDialog();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows the empty-list label until a non-empty page hides it, and resets paging and
        // empties the list before the new channel loads.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Any other checked id leaves the list emptied without loading anything.
        switch (checkedId) {
            case R.id.radio_button0:
                cashier_num = "autoali";
                reLoading();
                break;
            case R.id.radio_button1:
                cashier_num = "autowx";
                reLoading();
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts from page 1 with an emptied list. sendDelayedBegin is set before
        // reLoading so StartHintDialog skips the dialog and the layout's own indicator shows
        // instead.
        page = 1;
        records.removeAll(records);//清空数据，重新开始加载
        adapter.notifyDataSetChanged();

        sendDelayedBegin = System.currentTimeMillis();
        // 下拉刷新操作
        reLoading();
        // Replaced on each gesture. It calls refreshFinish(0) when ShutHintDialog sends it a
        // message after the response.
        pullFinishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        };
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Unlike refresh, page and records are kept, so the request asks for the page after the
        // last non-empty one and the results are appended.
        sendDelayedBegin = System.currentTimeMillis();
        // 上拉加载操作
        reLoading();
        // handleMessage reads pullToRefreshLayoutStats when the message is handled, not when it is
        // sent. ShutHintDialog sends the message before onSuccess sets that field for the current
        // response.
        pullFinishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
    }

    //小红点标识
    private void getSelfHelpPayShowRedDot() {
        // 读取网络数据
        String url = HttpPath.httpPath() + "index.php?";
        // Uses the same service, date range and page size as the list request, but with
        // cashier_num_show_red_dot and the shared page field as it stands when this request is
        // built.
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.records");
        params.put("start_date", Util.Date.getDateString(startDate));// 开始时间
        params.put("end_date", Util.Date.getDateString(endDate));// 结束时间
        params.put("merchant_num", CacheInstance.getInstance().getMerchantNumber());
        params.put("cashier_num", cashier_num_show_red_dot);
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        mHttpHelper.post(url, params, new FBSimpleCallBack<SelfHelpPayResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, SelfHelpPayResult t) {
                // Only a non-null, successful result moves on. An error, a failure or an
                // unsuccessful result ends the chain without querying the second channel.
                if (t != null && t.isSuccess()) {// 信息记录存在
                    if (t.getLists().size() > 0) {//有数据
                        // First pass: if nothing is stored yet, the first record's id becomes the
                        // baseline and no count is made.
                        if (cashier_num_show_red_dot.equals("autoali")) {
                            if (trace_id.getString("autoali", null) == null) {
                                edTrace_id.putString("autoali", t.getLists().get(0).getTrace_id());
                                edTrace_id.commit();
                                //支付宝的访问结束后，到微信的访问
                                cashier_num_show_red_dot = "autowx";
                                getSelfHelpPayShowRedDot();
                            } else {
                                // Counts the records in this page whose id is greater than the
                                // stored one, e.g. stored 105 and ids 108, 107, 106, 105 give 3.
                                // Unlike the list request, this path does not update the stored
                                // id.
                                if (Integer.parseInt(t.getLists().get(0).getTrace_id()) > Integer.parseInt(trace_id.getString("autoali", null))) {
                                    int redDotNumber = 0;
                                    for (int i = 0; i < t.getLists().size(); i++) {
                                        if (Integer.parseInt(t.getLists().get(i).getTrace_id()) > Integer.parseInt(trace_id.getString("autoali", null))) {
                                            redDotNumber++;
                                        }
                                    }
                                    textView1.setText(redDotNumber + "");
                                    textView1.setVisibility(View.GONE);
                                } else {
                                    textView1.setVisibility(View.GONE);
                                }
                                //支付宝的访问结束后，到微信的访问
                                cashier_num_show_red_dot = "autowx";
                                getSelfHelpPayShowRedDot();
                            }
                        } else if (cashier_num_show_red_dot.equals("autowx")) {
                            if (trace_id.getString("autowx", null) == null) {
                                edTrace_id.putString("autowx", t.getLists().get(0).getTrace_id());
                                edTrace_id.commit();
                            } else {
                                if (Integer.parseInt(t.getLists().get(0).getTrace_id()) > Integer.parseInt(trace_id.getString("autowx", null))) {
                                    int redDotNumber = 0;
                                    for (int i = 0; i < t.getLists().size(); i++) {
                                        if (Integer.parseInt(t.getLists().get(i).getTrace_id()) > Integer.parseInt(trace_id.getString("autowx", null))) {
                                            redDotNumber++;
                                        }
                                    }
                                    textView2.setText(redDotNumber + "");
                                    textView2.setVisibility(View.GONE);
                                } else {
                                    textView2.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {//支付宝没有数据时,继续查看微信
                        // An empty first-channel page still moves the chain on to the second
                        // channel. An empty second-channel page ends it.
                        if (cashier_num_show_red_dot.equals("autoali")) {
                            cashier_num_show_red_dot = "autowx";
                            getSelfHelpPayShowRedDot();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code,
                                String msg, Exception e) {
                // Shows the server message for 1000 ms, and the chain does not continue.
                CustomToast.showToast(SelfHelpPayActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    private void getSelfHelpPayData() {
        // 读取网络数据
        String url = HttpPath.httpPath() + "index.php?";
        // Builds the list request for the visible channel in cashier_num and the current page, at
        // 20 records per page.
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.records");
        params.put("start_date", Util.Date.getDateString(startDate));// 开始时间
        params.put("end_date", Util.Date.getDateString(endDate));// 结束时间
        params.put("merchant_num", CacheInstance.getInstance().getMerchantNumber());
        params.put("cashier_num", cashier_num);
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        mHttpHelper.post(url, params, new FBSimpleCallBack<SelfHelpPayResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, SelfHelpPayResult t) {
                // records is set to null in onDestroy, so a response that arrives after the
                // activity is gone returns here before touching views or preferences.
                if (records == null) {
                    return;
                }
                // Closing the dialog here also fires any pending pull-finish handler, even when
                // the response carries no usable result.
                ShutHintDialog();
                if (t != null && t.isSuccess()) {// 信息记录存在
                    if (t.getLists().size() > 0) {//有数据
                        isRecode.setVisibility(View.GONE);//隐藏暂无记录
                        // page advances only when records came back, so after an empty page the
                        // next load-more asks for the same page again.
                        page = page + 1;
                        records.addAll(t.getLists());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                        if (cashier_num.equals("autoali")) {
                            if (trace_id.getString("autoali", null) == null) {//第一次进来的时候未设置，从服务器获取第一个值进行设置
                                edTrace_id.putString("autoali", t.getLists().get(0).getTrace_id());
                                edTrace_id.commit();
                            } else {
                                // When the first record's id exceeds the stored id, the records in
                                // this page with larger ids are counted, e.g. stored 105 and ids
                                // 108 to 105 give 3. The count becomes the badge text, then the
                                // stored id moves up to the first record's id, so the same records
                                // are not counted on the next load.
                                if (Integer.parseInt(t.getLists().get(0).getTrace_id()) > Integer.parseInt(trace_id.getString("autoali", null))) {
                                    //重复遍历红点数量
                                    int redDotNumber = 0;
                                    for (int i = 0; i < t.getLists().size(); i++) {
                                        if (Integer.parseInt(t.getLists().get(i).getTrace_id()) > Integer.parseInt(trace_id.getString("autoali", null))) {
                                            redDotNumber++;
                                        }
                                    }
                                    textView1.setText(redDotNumber + "");
                                    textView1.setVisibility(View.GONE);
                                    // 本地保存最新一条交易ID
                                    edTrace_id.putString("autoali", t.getLists().get(0).getTrace_id());
                                    edTrace_id.commit();
                                } else {
                                    textView1.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Same bookkeeping for "autowx". This is a separate if rather than
                        // else-if, but cashier_num holds one value at a time, so at most one
                        // branch runs.
                        if (cashier_num.equals("autowx")) {
                            if (trace_id.getString("autowx", null) == null) {
                                edTrace_id.putString("autowx", t.getLists().get(0).getTrace_id());
                                edTrace_id.commit();
                            } else {
                                if (Integer.parseInt(t.getLists().get(0).getTrace_id()) > Integer.parseInt(trace_id.getString("autowx", null))) {
                                    int redDotNumber = 0;
                                    for (int i = 0; i < t.getLists().size(); i++) {
                                        if (Integer.parseInt((t.getLists().get(i)).getTrace_id()) > Integer.parseInt(trace_id.getString("autowx", null))) {
                                            redDotNumber++;
                                        }
                                    }
                                    textView2.setText(redDotNumber + "");
                                    textView2.setVisibility(View.GONE);
                                    // 本地保存最新一条交易ID
                                    edTrace_id.putString("autowx", t.getLists().get(0).getTrace_id());
                                    edTrace_id.commit();
                                } else {
                                    textView2.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // 2 tells loadmoreFinish there was nothing more to load. page is left
                        // unchanged.
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }

            @Override
            public void onError(Response response, int code,
                                String msg, Exception e) {
                // Both error paths close the dialog, which also finishes a pending pull gesture.
                // onFail shows nothing to the user.
                ShutHintDialog();
                CustomToast.showToast(SelfHelpPayActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });
    }


    /**
     * Creates the dialog on first use and reuses it afterwards, so StartHintDialog and
     * ShutHintDialog act on the same instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        // Shows only for the initial load and tab switches, because pulls set sendDelayedBegin
        // first.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        //获取两次网络访问结束会有一个时间差称为延时时间
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (pullFinishHandler != null) {
            // Clearing the field right after sending ensures each gesture is finished only once.
            pullFinishHandler.sendEmptyMessage(0);
            pullFinishHandler = null;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling records is what the records null check in getSelfHelpPayData relies on to ignore
        // late list responses. The adapter and mHttpHelper references are dropped as well.
        adapter = null;
        mHttpHelper = null;
        records.clear();
        records = null;
        super.onDestroy();
    }
}
