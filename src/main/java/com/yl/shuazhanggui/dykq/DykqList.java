/*
 * Shows a paged, filterable list of coupon verification records for the cached merchant, and opens
 * DykqDetail for a tapped row. getData posts the shared query fields (order number, time range,
 * page, state list and cashier). Depending on ismore, it either replaces or extends records, then
 * advances page. Pull-down refresh, load-more, the search box, the four state tabs and the filter
 * popup each set those fields before calling it. The filter popup exists only after
 * getShopsCashierNumbersData succeeds, and onCreate starts that request before the first getData;
 * cb tracks which tab label carries the record count.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.myView.refresh.PullableListView;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.MoneyUtil;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DykqList extends BaseActivity {
    /**
     * True while the filter popup is open: row taps are ignored, and the next filter() call closes
     * the popup instead of opening it.
     */
    boolean filetrShown = false;

    RelativeLayout root;
    PullToRefreshLayout ptrl;
    //默认的开始时间和结束时间
    String start_time_value = "00:00:00";
    String end_time_value = "23:59:59";
    /**
     * startDate and endDate are computed once, when the activity is constructed. Search and a
     * filter reset rebuild startTime and endTime from them, while a filter result overrides both
     * strings with its own values.
     */
    Date endDate = Util.Date.getEndDate();
    Date startDate = Util.Date.getFirstDate();
    String startTime = Util.Date.getDateString(startDate) +" 00:00:00";
    String endTime = DateFormat.dateToStrLong(endDate);

    /**
     * Backs the adapter: a fresh query replaces its contents and a load-more appends to it.
     */
    private ArrayList<HexiaoListResult.Data.Kq> records = new ArrayList<>();
    DykqListAdapter adapter;
    private List<Cashier_numList.LoginResult> cashiersData = new ArrayList<Cashier_numList.LoginResult>();
    private List<Cashier_numList.LoginResult> merchantList = new ArrayList<Cashier_numList.LoginResult>();

    /**
     * Next page to request. Every new query resets it to 1, and only a successful response
     * increments it, so a failed load-more asks for the same page again.
     */
    int page = 1;
    String no;
    /**
     * Comma-separated state codes sent as couponStateList; the tabs set "0,1,2,3,4,5,6", "2", "1"
     * or "4".
     */
    String state="1,2,3,4,5,6";
    /**
     * Cashier number filter; when empty, no cashierNum parameter is sent.
     */
    String ch = "";
    boolean first = true;
    /**
     * Which tab label shows the loaded count: 0 is st1, 1 is st2, 2 is st3, 4 is st4; any other
     * value updates no label.
     */
    int cb;
    /**
     * True after a load-more, making success append instead of clear. It stays true until search,
     * a tab, the filter, onError or onFail sets it false.
     */
    boolean ismore;

    /**
     * Stays null until the shop and cashier lists arrive, and filter() returns at once while it is
     * null.
     */
    Dykq_filter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dykq_hexiao_list, null);
        super.setContentView(root);

        // Runs asynchronously; until its success callback builds the filter, the filter button
        // does nothing.
        getShopsCashierNumbersData();


        adapter = new DykqListAdapter(this,records);
        PullableListView listView = (PullableListView) super.findViewById(R.id.content_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // While the popup is open, tapping a row does not open the detail screen.
                if(filetrShown){
                    return;
                }
                Intent i = new Intent(DykqList.this, DykqDetail.class);
                //传递参数
                i.putExtra("verifyToken", records.get(position).getVerifyToken());
                startActivity(i);
            }
        });

        listView.setAdapter(adapter);

        ptrl = ((PullToRefreshLayout)findViewById(R.id.refresh_view));

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                page = 1;
                // Emptied here, so the list is blank while page 1 loads; ismore is not reset, and
                // a leftover true only appends to this empty list.
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                getData();

                // The refresh indicator is closed after a fixed 500 ms, whether or not getData has
                // answered by then.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                ismore = true;
                getData();

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        final EditText et = (EditText) root.findViewById(R.id.et);

        TextView tv_search = (TextView) root.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search keeps the current state and cashier, but restores the default date
                // range, dropping any range chosen in the filter.
                hideKeyboard(et);
                page = 1;
                no = et.getText().toString().trim();
                ismore = false;
                startTime = Util.Date.getDateString(startDate) +" 00:00:00";
                endTime = DateFormat.dateToStrLong(endDate);

                getData();
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The key-up that follows a consumed Enter key-down is consumed without acting.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // Search, Done and a hardware Enter key all submit the same way as the search
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    hideKeyboard(et);
                    page = 1;
                    no = et.getText().toString().trim();
                    ismore = false;
                    startTime = Util.Date.getDateString(startDate) +" 00:00:00";
                    endTime = DateFormat.dateToStrLong(endDate);


                    getData();
                    return true;
                }
                return false;
            }
        });

        getData();
    }

    /**
     * Sends the query built from the shared fields; the success path is the only place that fills
     * records, updates the tab count and advances page.
     */
    private void getData() {
        StartHintDialog();
        String url = HttpPath.httpPath7() + "mc/v3/douyin.certificate.querylist";
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // An order number is sent only when non-empty, so an empty search box queries without it.
        if (no != null && no.length() > 0) {
            map.put("orderId", no);
        }
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("page", page + "");
        map.put("couponStateList", state);
        if (ch != null && ch.length() > 0) {
            map.put("cashierNum", ch);
        }

        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<HexiaoListResult>(this) {
            @Override
            public void onSuccess(com.squareup.okhttp.Response response, HexiaoListResult hexiaoListResult) {
                ShutHintDialog();
                try {
                    // A null result, a code other than SUCCESS, or missing data shows a toast and
                    // leaves records and page unchanged.
                    if (hexiaoListResult == null || !hexiaoListResult.getResultCode().equals("SUCCESS") || hexiaoListResult.getResultData() == null) {
                        BToast.show(hexiaoListResult == null ? "服务端返回异常！" : hexiaoListResult.getResultMsg());
                        return;
                    }

                    //stat set
                    HexiaoListResult.StatData stat = hexiaoListResult.getResultData().getStat();
                    if (stat != null) {
                        TextView stat_pay_amount_value = (TextView) root.findViewById(R.id.stat_pay_amount_value);
                        // The pay amount goes through MoneyUtil.changeF2Y before being shown after
                        // a ￥ sign.
                        stat_pay_amount_value.setText("￥" + MoneyUtil.changeF2Y(stat.getPayAmount()));
                    }
                    //end stat set

                    //add, for paging
                    if (!ismore) {
                        records.clear();
                    }

                    // If the list is null, ArrayList.addAll throws; the catch below logs it, and
                    // page is not advanced.
                    List<HexiaoListResult.Data.Kq> recordsList = hexiaoListResult.getResultData().getList();
                    records.addAll(recordsList);
                    adapter.notifyDataSetChanged();

                    // This is the number of records loaded so far, not a server total: two
                    // successful pages of 10 rows each give a label ending "(20)".
                    String cnt = records.size() + "";
                    if (cb == 0) {
                        Button st1 = (Button) findViewById(R.id.st1);
                        st1.setText("全部" + "(" + cnt + ")");
                    }
                    if (cb == 1) {
                        Button st2 = (Button) findViewById(R.id.st2);
                        st2.setText("已核销" + "(" + cnt + ")");
                    }
                    if (cb == 2) {
                        Button st3 = (Button) findViewById(R.id.st3);
                        st3.setText("已撤销核销" + "(" + cnt + ")");
                    }
                    if (cb == 4) {
                        Button st4 = (Button) findViewById(R.id.st4);
                        st4.setText("已退款" + "(" + cnt + ")");
                    }
                    // Reached only when the response was parsed and appended, so the next
                    // load-more asks for the following page.
                    page++;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(com.squareup.okhttp.Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                BToast.show("服务端返回异常！");
                // On a server error the query fields, page, cb and the tab highlight keep their
                // current values, so the next load repeats the same query.
                ismore = false;
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                BToast.show("服务端连接异常！");
                // A connection failure keeps the fields the same way as onError.
                ismore = false;

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    HintDialog hintDialog = null;

    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private long sendDelayedBegin = 0L;
    private long sendDelayedEnd = 0L;
    private long delayedTimes = 0L;

    /**
     * The loading dialog is shown only while sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0L)
            getHintDialog().setTitle("正在加载数据...").show();
    }

    /**
     * Also called from onPause, so a dialog left open by an unanswered request is dismissed when
     * the screen is paused.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0L;
            sendDelayedBegin = 0L;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    /**
     * Toggles the filter popup and the mask behind it; the callback closes both, then reloads with
     * the chosen criteria.
     */
    public void filter(View v) {
        if(filter == null) return;
        if (filetrShown) {
            filter.dis();
            filetrShown = false;

            root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
            return;
        }

        filetrShown = true;
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);

        // The current state list is handed to the popup along with the root view it is shown over.
        filter.pop1(this, state, root, new Callbackfilter() {
            @Override
            public void call(String[] result) {
                filetrShown = false;
                root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);

                Log.i("从新筛选", "返回数据   " + (result == null ? "" : Arrays.toString(result)));

                // A null result means reset. All query fields go back to their defaults with every
                // state code, the cashier is cleared, and the first tab is highlighted with plain
                // labels.
                if(result == null){
                    resetViewShow();

                    page = 1;
                    state="0,1,2,3,4,5,6";
                    no = "";
                    ch = "";
                    cb = 0;
                    ismore = false;
                    startTime = Util.Date.getDateString(startDate) +" 00:00:00";
                    endTime = DateFormat.dateToStrLong(endDate);

                    getData();
                }else{
                    page = 1;
                    // Result layout: [0] start date, [1] start time, [2] end date, [3] end time,
                    // [4] state list, [5] cashier number.
                    state = result[4];
                    ch = result[5];

                    // Maps the state to cb the same way the tabs do. Only the all-states value
                    // resets the tab appearance; the other values move the count label without
                    // re-highlighting, and an unmatched value leaves cb as it was.
                    if(state.equals("0,1,2,3,4,5,6")){
                        resetViewShow();
                        cb = 0;
                    }else if(state.equals("2")){
                        cb = 1;
                    }else if(state.equals("1")){
                        cb = 2;
                    }else if(state.equals("4")){
                        cb = 4;
                    }


                    // Filtering clears the order number, though the search box text is left as
                    // typed.
                    no = "";
                    ismore = false;
                    startTime = result[0] + " " + result[1];
                    endTime = result[2] + " " + result[3];

                    getData();
                }
            }
        });

    }


    /**
     * Loads shops and cashiers so that the filter popup can be built; no loading dialog is shown
     * for it.
     */
    private void getShopsCashierNumbersData() {
        String url = HttpPath.httpPath() + "?";
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("service", "unipay.checkstand.shops");
        map2.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map2.put("parentid", CacheInstance.getInstance().getParentid());

        if (HttpPath.isDebug) {
            System.out.println("===" + url + map2);
        }

        OkHttpHelper.getInstance().post(url, map2, new FBSimpleCallBack<Cashier_numList>(DykqList.this) {
            @Override
            public void onSuccess(com.squareup.okhttp.Response response, final Cashier_numList cashier_numList) {
                // An empty merchant list returns before the filter is built, and onError and
                // onFail do nothing, so in these cases filter stays null.
                if (cashier_numList == null || cashier_numList.getMerchant().size() <= 0) {
                    return;
                }

                cashiersData.clear();
                for (int i = 0; i < cashier_numList.getCashiers().size(); i++) {
                    // Keeps only cashiers whose merchant number matches the cached merchant; the
                    // merchant list is copied whole.
                    if (cashier_numList.getCashiers().get(i).getMerchant_num().equals(CacheInstance.getInstance().getMerchant_num())) {
                        cashiersData.add(cashier_numList.getCashiers().get(i));
                    }
                }
                merchantList.clear();
                merchantList.addAll(cashier_numList.getMerchant());

                filter = new Dykq_filter(cashiersData, merchantList);

            }

            @Override
            public void onError(com.squareup.okhttp.Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(com.squareup.okhttp.Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(com.squareup.okhttp.Request request) {

            }
        });


    }

    public void back(View v) {
        this.finish();
    }

    /**
     * Highlights the first tab, greys the others, and strips the count suffix from all four
     * labels.
     */
    private void resetViewShow(){
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        Button st4 = (Button) super.findViewById(R.id.st4);
        st1.setTextColor(Color.BLACK);
        st2.setTextColor(0xFF808080);
        st3.setTextColor(0xFF808080);
        st4.setTextColor(0xFF808080);
        st1.setBackgroundResource(R.drawable.buttonstyle29);
        st2.setBackgroundColor(Color.WHITE);
        st3.setBackgroundColor(Color.WHITE);
        st4.setBackgroundColor(Color.WHITE);

        Button st11 = (Button) findViewById(R.id.st1);
        st11.setText("全部");
        Button st22 = (Button) findViewById(R.id.st2);
        st22.setText("已核销");
        Button st33 = (Button) findViewById(R.id.st3);
        st33.setText("已撤销核销");
        Button st44 = (Button) findViewById(R.id.st4);
        st44.setText("已退款");
    }

    /**
     * First tab: all states. Each tab handler highlights its own button, restores the label of the
     * previous tab, sets cb and state, and starts a fresh page-1 query.
     */
    public void btnst1(View v){
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        Button st4 = (Button) super.findViewById(R.id.st4);
        st1.setTextColor(Color.BLACK);
        st2.setTextColor(0xFF808080);
        st3.setTextColor(0xFF808080);
        st4.setTextColor(0xFF808080);
        st1.setBackgroundResource(R.drawable.buttonstyle29);
        st2.setBackgroundColor(Color.WHITE);
        st3.setBackgroundColor(Color.WHITE);
        st4.setBackgroundColor(Color.WHITE);

        // The previous tab's label is reset before cb changes, so when the response arrives only
        // the new tab shows a count.
        if (cb == 0) {
            Button st1b = (Button) findViewById(R.id.st1);
            st1b.setText("全部");
        }
        if (cb == 1) {
            Button st2b = (Button) findViewById(R.id.st2);
            st2b.setText("已核销");
        }
        if (cb == 2) {
            Button st3b = (Button) findViewById(R.id.st3);
            st3b.setText("已撤销核销");
        }
        if (cb == 4) {
            Button st4b = (Button) findViewById(R.id.st4);
            st4b.setText("已退款");
        }

        cb = 0;
        page = 1;
        state = "0,1,2,3,4,5,6";
        ismore = false;
        Log.i("点击 bt1 state", state);

        getData();
    }

    /**
     * Second tab: state "2", count tracked with cb 1.
     */
    public void btnst2(View v){
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        Button st4 = (Button) super.findViewById(R.id.st4);
        st1.setTextColor(0xFF808080);
        st2.setTextColor(Color.BLACK);
        st3.setTextColor(0xFF808080);
        st4.setTextColor(0xFF808080);
        st1.setBackgroundColor(Color.WHITE);
        st2.setBackgroundResource(R.drawable.buttonstyle29);
        st3.setBackgroundColor(Color.WHITE);
        st4.setBackgroundColor(Color.WHITE);

        if (cb == 0) {
            Button st1b = (Button) findViewById(R.id.st1);
            st1b.setText("全部");
        }
        if (cb == 1) {
            Button st2b = (Button) findViewById(R.id.st2);
            st2b.setText("已核销");
        }
        if (cb == 2) {
            Button st3b = (Button) findViewById(R.id.st3);
            st3b.setText("已撤销核销");
        }
        if (cb == 4) {
            Button st4b = (Button) findViewById(R.id.st4);
            st4b.setText("已退款");
        }

        cb = 1;
        page = 1;
        state = "2";
        Log.i("点击 bt2 state", state);
        ismore = false;

        getData();
    }

    /**
     * Third tab: state "1", count tracked with cb 2.
     */
    public void btnst3(View v){
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        Button st4 = (Button) super.findViewById(R.id.st4);
        st1.setTextColor(0xFF808080);
        st2.setTextColor(0xFF808080);
        st3.setTextColor(Color.BLACK);
        st4.setTextColor(0xFF808080);
        st1.setBackgroundColor(Color.WHITE);
        st2.setBackgroundColor(Color.WHITE);
        st3.setBackgroundResource(R.drawable.buttonstyle29);
        st4.setBackgroundColor(Color.WHITE);

        if (cb == 0) {
            Button st1b = (Button) findViewById(R.id.st1);
            st1b.setText("全部");
        }
        if (cb == 1) {
            Button st2b = (Button) findViewById(R.id.st2);
            st2b.setText("已核销");
        }
        if (cb == 2) {
            Button st3b = (Button) findViewById(R.id.st3);
            st3b.setText("已撤销核销");
        }
        if (cb == 4) {
            Button st4b = (Button) findViewById(R.id.st4);
            st4b.setText("已退款");
        }

        cb = 2;
        page = 1;
        state = "1";
        Log.i("点击 bt3 state", state);
        ismore = false;

        getData();
    }

    /**
     * Fourth tab: state "4", count tracked with cb 4; cb 3 is never used.
     */
    public void btnst4(View v){
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        Button st4 = (Button) super.findViewById(R.id.st4);
        st1.setTextColor(0xFF808080);
        st2.setTextColor(0xFF808080);
        st3.setTextColor(0xFF808080);
        st4.setTextColor(Color.BLACK);
        st1.setBackgroundColor(Color.WHITE);
        st2.setBackgroundColor(Color.WHITE);
        st3.setBackgroundColor(Color.WHITE);
        st4.setBackgroundResource(R.drawable.buttonstyle29);

        if (cb == 0) {
            Button st1b = (Button) findViewById(R.id.st1);
            st1b.setText("全部");
        }
        if (cb == 1) {
            Button st2b = (Button) findViewById(R.id.st2);
            st2b.setText("已核销");
        }
        if (cb == 2) {
            Button st3b = (Button) findViewById(R.id.st3);
            st3b.setText("已撤销核销");
        }
        if (cb == 4) {
            Button st4b = (Button) findViewById(R.id.st4);
            st4b.setText("已退款");
        }

        cb = 4;
        page = 1;
        state = "4";
        Log.i("点击 bt4 state", state);
        ismore = false;

        getData();
    }

    /**
     * Hides the soft keyboard using the given view's window token; it does nothing when the input
     * method service is unavailable.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
