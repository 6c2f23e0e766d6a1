/*
 * Shows a tabbed screen that lists fans or card coupons page by page and lets the user send the
 * card in card_id with the current tab's flag. Tab ids and labels arrive as two parallel intent
 * lists. Each tab becomes a RadioButton whose tag holds its id, and checking one stores that id in
 * flag, clears the visible list and reloads page 1. The list_view boolean chooses which of two
 * adapters and record lists the shared ListView shows, and which request onLoadMore repeats.
 * firstRow is the page counter both requests read and advance. Server replies drive the empty
 * placeholder and the pull-to-refresh footer state, and sending reports its outcome in a dialog
 * that closes itself after about a second.
 */
package com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterJuBaoFansManagement;
import com.yl.shuazhanggui.adapter.AdapterJuBaoGroupHairCardVoucher;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.JuBaoCustomerListResult;
import com.yl.shuazhanggui.json.JuBaoGroupHairCardVouchersResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One object serves as the tab listener, the click listener and the pull-to-refresh listener, so
 * every gesture funnels into the same paging fields below.
 */
public class JuBaoFansManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener , View.OnClickListener, PullToRefreshLayout.OnRefreshListener{

    //标题
    private Button button_back;
    /**
     * Holds the tab strip; setTab scrolls it so the checked tab sits near the screen centre.
     */
    private HorizontalScrollView horizontalListView;
    /**
     * Filled at runtime with one RadioButton per entry of name_list.
     */
    private RadioGroup radioderGroup;

    //下拉刷新
    private PullToRefreshLayout ptrl;
    //内容
    public ListView listView;
    /**
     * Fan rows for the current tab, appended page by page and emptied whenever the tab or list
     * mode changes.
     */
    public ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records = new ArrayList<>();
    /**
     * Card coupon rows shown while list_view is true, under the same paging and clearing rules as
     * records.
     */
    private ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records2 = new ArrayList<>();
    /**
     * Rebuilt each time fan mode is re-entered; it wraps the same records list, so clearing
     * records and notifying keeps the view in step.
     */
    public AdapterJuBaoFansManagement recordsAdapter;
    private AdapterJuBaoGroupHairCardVoucher adapter;

    //论循时间处理
    private long sendDelayedBegin = 0L;
    private long sendDelayedEnd = 0L;
    /**
     * Delay before onRefresh reports success; nothing in this class changes it from 0.
     */
    private long delayedTimes = 0;

    //请求服务器
    private OkHttpHelper mHttpHelper;

    /**
     * Placeholder shown while a list is empty; it is hidden, and the list shown, only once a page
     * with rows arrives.
     */
    private LinearLayout there_is_no_information;

    /**
     * Tab to centre when the delayed tabHandler message runs; set in initView for the initially
     * checked tab, together with its id.
     */
    private RadioButton tempButtonTab;

    private int idTab;

    /**
     * Parallel lists from the intent: entry i of id_list is the id for the label at entry i of
     * name_list, so id_list must be at least as long as name_list.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();

    //当前选中的分类
    private int flag = 1;

    //页数
    private int firstRow = 1;

    //内容页面滑动监听器是否进行到底部
    private int pullToRefreshLayoutStats;

    //true 表示当前显示的是卡券列表，false 表示当前显示的粉丝列表
    public boolean list_view;
    /**
     * Toggle between the two lists; its icon shows arrow_on_grey while cards are shown and
     * arrow_under_grey while fans are shown.
     */
    public ImageView ju_bao_group_hair_card_vouchers;
    private ImageView ju_bao_group_hair_card_vouchers2;
    public LinearLayout linearLayout1, linearLayout2, linearLayout_send;
    public TextView title, effect_time, failure_time;

    //卡券id
    public int card_id;
    private Button send;

    //默认选中的标签位置
    private int radio_button_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao_fans_management);

        mHttpHelper = OkHttpHelper.getInstance();

        // The caller must supply both extras; they are read with no fallback.
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");

        // The first tab id becomes the initial flag so the first request matches the tab initView
        // checks; with no ids, flag stays 1.
        if (id_list.size() > 0) {
            flag = id_list.get(0);
        }

        // Loads fan page 1 here because the tab check in initView happens before the listener is
        // attached and so starts no request.
        getCorrespondingListInformationData();
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);

        for (int i = 0; i < name_list.size(); i++) {
            RadioButton button = new RadioButton(this);

            // The tag carries the tab id that onCheckedChanged reads back and maps to flag.
            button.setTag(id_list.get(i));

            button.setBackgroundResource(R.drawable.home_btn_bg);
            // A transparent drawable hides the radio circle, leaving only the text on the tab
            // background.
            button.setButtonDrawable(new ColorDrawable(0));
            button.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            button.setPadding(40, 0, 40, 0);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(18);
            button.setText(name_list.get(i));
            // Adding the button first lets RadioGroup give it a generated id, which the check call
            // below needs because the button has no id of its own.
            radioderGroup.addView(button, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            // radio_button_id is never assigned in this class, so it is 0 and the first tab is the
            // one checked.
            if (i == radio_button_id) {
                // Checked before setOnCheckedChangeListener, so this initial selection causes no
                // onCheckedChanged call and no second load.
                radioderGroup.check(button.getId());
                tempButtonTab = button;
                idTab = id_list.get(i);

                // Delayed by 500 ms so the group has been laid out; before layout getLeft and
                // getMeasuredWidth return 0 and setTab would compute the wrong scroll.
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }

        radioderGroup.setOnCheckedChangeListener(this);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        ju_bao_group_hair_card_vouchers = (ImageView) findViewById(R.id.ju_bao_group_hair_card_vouchers);
        ju_bao_group_hair_card_vouchers.setOnClickListener(this);

        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        title = (TextView) findViewById(R.id.title);
        effect_time = (TextView) findViewById(R.id.effect_time);
        failure_time = (TextView) findViewById(R.id.failure_time);
        ju_bao_group_hair_card_vouchers2 = (ImageView) findViewById(R.id.ju_bao_group_hair_card_vouchers2);
        ju_bao_group_hair_card_vouchers2.setOnClickListener(this);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);

        // Fan mode is the default because list_view starts false.
        recordsAdapter = new AdapterJuBaoFansManagement(this, records);
        listView.setAdapter(recordsAdapter);

        ptrl.setOnRefreshListener(this);

        linearLayout_send = (LinearLayout) findViewById(R.id.linearLayout_send);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;

            // Both arrow images flip between the fan list and the card list.
            case R.id.ju_bao_group_hair_card_vouchers://用户点击了发送或者不发送  卡券 按钮
                FansAndCouponsList();
                break;

            case R.id.ju_bao_group_hair_card_vouchers2://用户点击了发送或者不发送  卡券 按钮
                FansAndCouponsList();
                break;

            case R.id.send://用户点击了发送或者不发送，按钮
                // The send branch runs only when isClickAllowed() returns true.
                if (ClickIntervalUtils.isClickAllowed()) {
                    // A card_id of 0 means no card is chosen, so a prompt dialog appears instead
                    // of a send request.
                    if (card_id == 0) {
                        PromptDialog();
                    } else {
                        getSendImmediatelyCardVouchersData();
                    }
                }
                break;
        }
    }

    /**
     * 粉丝和卡券按钮点击事件
     */
    private void FansAndCouponsList() {
        // Each switch restarts paging at page 1 for the list about to be shown.
        firstRow = 1;
        // list_view true means cards are showing, so this branch goes back to fans.
        if (list_view) {
            ju_bao_group_hair_card_vouchers.setImageResource(R.drawable.arrow_under_grey);
            list_view = false;
            recordsAdapter = new AdapterJuBaoFansManagement(this, records);
            listView.setAdapter(recordsAdapter);

            // removeAll with the list itself empties it before page 1 is appended.
            records.removeAll(records);
            recordsAdapter.notifyDataSetChanged();


            getCorrespondingListInformationData();
        } else {
            ju_bao_group_hair_card_vouchers.setImageResource(R.drawable.arrow_on_grey);
            list_view = true;
            // The adapter receives flag's value as it is at the moment it is built.
            adapter = new AdapterJuBaoGroupHairCardVoucher(this, records2, flag);
            listView.setAdapter(adapter);

            records2.removeAll(records2);
            adapter.notifyDataSetChanged();

            // The card request carries no flag, so it fetches the same list whichever tab is
            // checked.
            getGroupHairCardVouchersData();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = 0;

        // checkedId is the id RadioGroup gave the button when initView added it.
        RadioButton tempButton = (RadioButton) findViewById(checkedId);

        // Unboxes the Integer tag stored in initView.
        id = (int) tempButton.getTag();

        setTab(tempButton, id);

        // Shows the placeholder until the reload brings rows back; if the reply has none, the
        // placeholder stays.
        there_is_no_information.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.GONE);

        firstRow = 1;
        // Only the list currently in view is cleared; the other one is cleared when its mode is
        // next entered.
        if (list_view) {
            records2.removeAll(records2);
            adapter.notifyDataSetChanged();
        } else {
            records.removeAll(records);
            recordsAdapter.notifyDataSetChanged();
        }

        // Ids 1 to 7 each set flag to the same id and reload page 1 of the visible list. Any other
        // id leaves flag unchanged and loads nothing, so the emptied list stays behind the
        // placeholder.
        switch (id) {
            case 1:
                flag = 1;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;

            case 2:
                flag = 2;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;

            case 3:
                flag = 3;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;

            case 4:
                flag = 4;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;

            case 5:
                flag = 5;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;

            case 6:
                flag = 6;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;

            case 7:
                flag = 7;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
        }
    }

    /**
     * Scrolls so the button's centre lands at the screen centre: newX = left + width / 2 -
     * screenWidth / 2. Example: left 600, width 200 and screen 1080 give 600 + 100 - 540 = 160.
     * For the first tabs newX is negative, and smoothScrollTo clamps it to 0.
     */
    private void setTab(RadioButton tempButton, int tagId) {
        int x = tempButton.getLeft();
        int width = tempButton.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int offSet = dm.widthPixels / 2;
        int newX = x + width / 2 - offSet;

        horizontalListView.smoothScrollTo(newX, 0);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();

        // Repeats the request that matches the list on screen; firstRow already points at the next
        // page.
        if (list_view) {
            getGroupHairCardVouchersData();
        } else {
            getCorrespondingListInformationData();
        }
    }

    /**
     * 获取   粉丝  列表的数据
     */
    public void getCorrespondingListInformationData() {
        // Posts form fields for one page of fans under the current flag: firstRow is a page number
        // starting at 1, and recoed_count asks for 20 rows per page.
        String URLPath = HttpPath.httpPath2() + "?g=AppApi&m=GetOrderinfo";
        Map<String, String> params = new HashMap<>();
        params.put("a", "index");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("flag", String.valueOf(flag));
        params.put("firstRow", String.valueOf(firstRow));
        params.put("recoed_count", String.valueOf(20));

        mHttpHelper.post(URLPath, params, new FBSimpleCallBack<JuBaoCustomerListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JuBaoCustomerListResult result) {
                // If the result is null or not successful, pullToRefreshLayoutStats keeps its
                // previous value and pullFinish reuses it.
                if (result != null) {
                    if (result.is_success()) {
                        if (result.getLists() != null) {
                            if (result.getLists().size() > 0) {
                                there_is_no_information.setVisibility(View.GONE);
                                ptrl.setVisibility(View.VISIBLE);

                                // firstRow advances by one page, not by row count: after two full
                                // pages of 20 rows it is 3.
                                firstRow += 1;
                                records.addAll(result.getLists());
                                recordsAdapter.notifyDataSetChanged();
                                pullToRefreshLayoutStats = 0;
                            } else {
                                BToast.show("数据加载完毕!");
                                // 2 is passed to loadmoreFinish when a pending load-more finishes;
                                // 0 is passed after a page with rows. An empty or null list both end paging
                                // this way.
                                pullToRefreshLayoutStats = 2;
                            }
                        } else {
                            BToast.show("数据加载完毕!");
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
                // Reached on every success path, so the load-more footer is always released.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(JuBaoFansManagementActivity.this, msg, 1000);
                // Error and transport failure also release the footer, reusing the last state.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    /**
     * 获取   卡券  列表的数据
     */
    private void getGroupHairCardVouchersData() {
        // Every field goes in the query string and the form body is empty; unlike the fan request,
        // no flag is sent.
        String URLPath = HttpPath.httpPath2() + "?g=AppApi&m=GetOrderinfo" +
                "&a=getAliCardCouponsList" +
                "&token=" + CacheInstance.getInstance().getToken() +
                "&firstRow=" + firstRow +
                "&recoed_count=" + 20;
        HashMap<String, String> params = new HashMap<>();

        mHttpHelper.post(URLPath, params, new FBSimpleCallBack<JuBaoGroupHairCardVouchersResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, JuBaoGroupHairCardVouchersResult result) {
                if (result != null) {
                    if (result.is_success()) {
                        if (result.getLists() != null) {
                            if (result.getLists().size() > 0) {
                                there_is_no_information.setVisibility(View.GONE);
                                ptrl.setVisibility(View.VISIBLE);

                                firstRow += 1;
                                records2.addAll(result.getLists());
                                adapter.notifyDataSetChanged();
                                pullToRefreshLayoutStats = 0;
                            } else {
                                // An empty or missing page ends paging with state 2, as in the fan
                                // list, but the message tells the user there are no coupons to
                                // send.
                                BToast.show("暂无卡券，无法发送!");
                                pullToRefreshLayoutStats = 2;
                            }
                        } else {
                            BToast.show("暂无卡券，无法发送!");
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(JuBaoFansManagementActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    /**
     * 立即发送，卡券
     */
    private void getSendImmediatelyCardVouchersData() {
        // Sends card_id together with the current flag in the query string, with an empty form
        // body.
        String URLPath = HttpPath.httpPath2() + "?g=AppApi&m=GetOrderinfo" +
                "&a=tosendAllali" +
                "&token=" + CacheInstance.getInstance().getToken() +
                "&flag=" + flag +
                "&id=" + card_id;
        HashMap<String, String> params = new HashMap<>();

        mHttpHelper.post(URLPath, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Only a result_code of "0" counts as success; any other code shows the failure
                // dialog.
                if (result.getResult_code().equals("0")) {
                    SuccessfulDialog("发送成功");
                } else {
                    FailureDialog("发送失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server errors only show a toast, and a transport failure in onFail shows
                // nothing.
                CustomToast.showToast(JuBaoFansManagementActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * 提示弹窗
     */
    private void PromptDialog() {
        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);

        TextView text = (TextView) mLayout.findViewById(R.id.text);

        // The prompt uses the same self-closing dialog as the send results.
        DialogSetUp(mLayout);
    }

    /**
     * 发送成功弹窗提示
     */
    private void SuccessfulDialog(String str) {
        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = (TextView) mLayout.findViewById(R.id.state);
        // The caller's message replaces the layout's state text.
        state.setText(str);

        DialogSetUp(mLayout);
    }

    /**
     * 发送失败弹窗提示
     */
    private void FailureDialog(String str) {
        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView state = (TextView) mLayout.findViewById(R.id.state);
        state.setText(str);

        DialogSetUp(mLayout);
    }

    /**
     * 此方法用于设置提示弹窗，显示约1秒后自动关闭
     *
     * @param mLayout 弹窗内容
     */
    private void DialogSetUp(View mLayout) {
        // Keeps the content at least 80% of the screen width: on a 1080 px display that is 864 px.
        mLayout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));

        final Dialog dialog = new Dialog(JuBaoFansManagementActivity.this);
        // A transparent window background lets the layout's own background form the dialog's
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature has to run before any content is set, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(mLayout, new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(mLayout);

        // A background thread times the close so the main thread is not blocked. It polls every
        // 100 ms and dismisses once 1000 ms have passed since it began. Dialog.dismiss called off
        // the dialog's thread posts the dismissal to that thread's handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long endTime = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - endTime < 1000) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt dismisses at once, but the loop keeps running and
                            // dismisses again once the second is up.
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                        break;
                    }
                }

            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference and the fan rows; records2 is left as it is.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }

    /**
     * Created with the activity on the main thread, so it handles messages there; message 0
     * re-centres the tab initView stored.
     */
    Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setTab(tempButtonTab, idTab);
            }
        }
    };
}
