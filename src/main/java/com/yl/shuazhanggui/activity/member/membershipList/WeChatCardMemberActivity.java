/*
 * Shows a paged list of WeChat membership-card members, their total count and a keyword search.
 * onCreate loads the count and the first page; pull-to-refresh and load-more call the same list
 * loader, which appends each non-empty page of 20 to records, the list the adapter draws from, and
 * advances page. A search box takes the place of the count row, and one button acts as search or
 * cancel depending on whether the box has text. Tapping a row opens one of two dialogs chosen by
 * the member's status, and the detail dialog can start the card or consumption screens with that
 * member's openid.
 */
package com.yl.shuazhanggui.activity.member.membershipList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterWeChatCardMembership;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.MembersTotalNumberResult;
import com.yl.shuazhanggui.json.WeChatCardMemberResult;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微信会员卡会员列表
 */
public class WeChatCardMemberActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{

    /**
     * 返回
     * */
    private Button button_back;
    /**
     * 会员总数
     * */
    private TextView members_total_number;
    /**
     * 查询会员数布局
     * */
    private LinearLayout enter_room_number_lin;
    /**
     * 输入查询会员控件
     * */
    private TextView enter_room_number;
    /**
     * 查询会员条件输入布局
     * */
    private LinearLayout search_layout;
    /**
     * Keyword input; its text decides the label of search_or_cancel, and onClick branches on that
     * label.
     */
    private EditText room_number;
    /***
     * 搜索或者取消
     * */
    private Button search_or_cancel;
    /**
     * Empty-state view, shown only when a successful load returns no rows while records is also
     * empty.
     */
    private TextView isRecode;
    /**
     * 会员列表相关的参数
     * */
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterWeChatCardMembership adapter;
    /**
     * The adapter is built on this same list instance, so every change is made in place and
     * followed by notifyDataSetChanged; removeAll(records) is used to empty it.
     */
    private ArrayList<WeChatCardMemberResult.Result_msg> records = new ArrayList<WeChatCardMemberResult.Result_msg>();
    /**
     * Keyword saved at the moment of a search, because the input box is cleared right after it is
     * read.
     */
    private String search_num = "";
    /**
     * Next page to request, starting at 1; after two non-empty loads it is 3, so the next
     * load-more asks for pages=3.
     */
    private int page = 1;
    /**
     * 请求和响应
     */
    private OkHttpHelper mHttpHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after the layout is set and before either loader, since both callbacks
        // write to views it looks up.
        setContentView(R.layout.activity_we_chat_membership_card_membership);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getMembersTotalNumberData();
        getWeChatMembershipCardMembershipData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        members_total_number = (TextView) findViewById(R.id.members_total_number);
        enter_room_number_lin = (LinearLayout) findViewById(R.id.enter_room_number_lin);
        enter_room_number = (TextView) findViewById(R.id.enter_room_number);
        enter_room_number.setOnClickListener(this);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        room_number = (EditText) findViewById(R.id.room_number);
        // The watcher uses search_or_cancel, which is assigned a few lines below; this works only
        // because no text change happens before initView returns.
        room_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or blank box labels the button "取消", so tapping it then leaves search
                // mode; any text labels it "搜索".
                if (room_number.getText().toString().trim().isEmpty()){
                    search_or_cancel.setText("取消");
                }else {
                    search_or_cancel.setText("搜索");
                }
            }
        });
        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterWeChatCardMembership(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            // Enters search mode: the current list is cleared and the count row hidden, then the
            // input gets focus and the soft keyboard is asked to show on it.
            case R.id.enter_room_number:
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                members_total_number.setVisibility(View.GONE);
                enter_room_number_lin.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                room_number.setFocusable(true);
                room_number.setFocusableInTouchMode(true);
                room_number.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(room_number,0);
                break;
            case R.id.search_or_cancel:
                switch (search_or_cancel.getText().toString().trim()){
                    case "搜索":
                        // The box is cleared after reading it, which fires the watcher and turns
                        // the label back to "取消", so a second tap leaves search mode.
                        search_num = room_number.getText().toString().trim();
                        page = 1;
                        records.removeAll(records);
                        adapter.notifyDataSetChanged();
                        room_number.setText("");
                        getMembershipSearchData();
                        break;
                    // Leaves search mode by restoring the count row and reloading the normal list
                    // from page 1; the total count is not fetched again.
                    case "取消":
                        members_total_number.setVisibility(View.VISIBLE);
                        enter_room_number_lin.setVisibility(View.VISIBLE);
                        search_layout.setVisibility(View.GONE);
                        page = 1;
                        records.removeAll(records);
                        adapter.notifyDataSetChanged();
                        getWeChatMembershipCardMembershipData();
                        break;
                }
                break;

        }
    }

    /**
     * One Intent shared by both dialog buttons; setClass swaps the target and putExtra overwrites
     * the same "openid" key on each tap.
     */
    private Intent intent = new Intent();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Status "1" opens the detail dialog with actions; any other value opens the plain dialog
        // with only a close button.
        if (records.get(position).getStatus().equals("1")){
            FanInformationDialog(position);
        }else {
            NOFanInformationDialog();
        }
    }

    /**
     * Builds the detail dialog for records.get(position); position is final so the button
     * listeners can read the member's openid when they are tapped.
     */
    private void FanInformationDialog(final int position) {
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_fan_information, null);
        ((TextView) layout.findViewById(R.id.name)).setText(records.get(position).getName());
        ((TextView) layout.findViewById(R.id.balance)).setText((records.get(position).getBalance()+"元"));
        ((TextView) layout.findViewById(R.id.integral)).setText((records.get(position).getScore()+"分"));
        TextView cell_phone_number = (TextView) layout.findViewById(R.id.cell_phone_number);
        // Only a non-null mobile of at least 11 characters is written; otherwise the field keeps
        // whatever text the layout gives it.
        if (records.get(position).getMobile()!=null&&!records.get(position).getMobile().isEmpty()&&records.get(position).getMobile().length()>=11){
            // Shows the first 3 and the characters at positions 7 to 10, for example 12345678901
            // becomes 123****8901. A number shorter than 11 characters is not shown.
            String tel = records.get(position).getMobile().substring(0, 3)+"****"+records.get(position).getMobile().substring(7, 11);
            cell_phone_number.setText(tel);
        }
        ((TextView) layout.findViewById(R.id.membership_card_number)).setText(records.get(position).getCode());
        Button send_card = (Button) layout.findViewById(R.id.send_card);
        Button consumption_records = (Button) layout.findViewById(R.id.consumption_records);
        ImageView close_choice = (ImageView) layout.findViewById(R.id.close_choice);
        final Dialog dialog = new Dialog(this);
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android requires window features to be requested before content is added, which is why
        // this comes before show and setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        //发卡
        send_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(WeChatCardMemberActivity.this,SendCardActivity.class);
                intent.putExtra("openid",records.get(position).getOpenid());
                startActivity(intent);
            }
        });
        //消费记录
        consumption_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(WeChatCardMemberActivity.this,ConsumptionRecordsActivity.class);
                intent.putExtra("openid",records.get(position).getOpenid());
                startActivity(intent);
            }
        });
        //关闭
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog setup as the detail dialog, but with a layout that carries only a close control.
     */
    private void NOFanInformationDialog() {
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_no_fan_information, null);
        ImageView close_choice = (ImageView) layout.findViewById(R.id.close_choice);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        //关闭
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * sendDelayedBegin is nonzero only while a pull-triggered request is pending; StartHintDialog
     * skips the loading dialog in that case and ShutHintDialog resets it to 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Status handed to ptrl.pullFinish: set to 0 after a non-empty page and 2 after an empty one,
     * and reused unchanged on error or failure.
     */
    private int pullToRefreshLayoutStats;
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A refresh starts over from page 1 with an empty list, and the timestamp set here keeps
        // the loading dialog from opening on top of the pull.
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getWeChatMembershipCardMembershipData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The search request has no paging, so load-more in search mode ends at once with NO_MORE.
        if (search_layout.getVisibility() == View.VISIBLE) {
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            return;
        }
        // Unlike refresh, page and records are kept, so the next page is appended to the rows
        // already shown.
        sendDelayedBegin = System.currentTimeMillis();
        getWeChatMembershipCardMembershipData();
    }

    /**
     * 获取会员总数
     * */
    private void getMembersTotalNumberData() {
        // All query values, including the cached token, go in the URL; the posted parameter map is
        // empty.
        String url = HttpPath.httpPath2()+"?g=AppApi&m=WxcardNum&a=usercount"+"&token="+ CacheInstance.getInstance().getToken();
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpHelper.post(url, params, new FBSimpleCallBack<MembersTotalNumberResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, MembersTotalNumberResult membersTotalNumberResult) {
                // Only errcode "200" updates the text; any other code, an error or a failure
                // leaves the count view as it was.
                if (membersTotalNumberResult.getErrcode().equals("200")){
                    members_total_number.setText("共计会员："+membersTotalNumberResult.getResult_msg()+"人");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取微信会员卡会员列表
     * */
    private void getWeChatMembershipCardMembershipData() {
        StartHintDialog();
        // page is read when the URL is built, so changes to page after this call do not affect a
        // request already sent.
        String url = HttpPath.httpPath2()+"?g=AppApi&m=WxcardNum&a=userinfo"+"&token="+ CacheInstance.getInstance().getToken()+"&pages="+String.valueOf(page)+"&page_size="+20;
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpHelper.post(url, params, new FBSimpleCallBack<WeChatCardMemberResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, WeChatCardMemberResult weChatCardMemberResult) {
                ShutHintDialog();
                // On a non-"200" errcode the list, page and pullToRefreshLayoutStats stay as they
                // were; only the dialog is closed and any pending pull is finished.
                if (weChatCardMemberResult.getErrcode().equals("200")){
                    // A non-empty page is appended and page advances; an empty page leaves earlier
                    // rows on screen and shows the empty-state view only if nothing was loaded
                    // before.
                    if (weChatCardMemberResult.getResult_msg()!=null&&weChatCardMemberResult.getResult_msg().size()>0){
                        isRecode.setVisibility(View.GONE);
                        page ++;
                        records.addAll(weChatCardMemberResult.getResult_msg());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else {
                        if (records.isEmpty()) isRecode.setVisibility(View.VISIBLE);
                        pullToRefreshLayoutStats = 2;
                    }
                }
                // Last, so a load-more ends with the status set above.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                // Ends any pull in progress with the status from the last successful load, so the
                // list stays as it was.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    /**
     *会员搜索
     * */
    private void getMembershipSearchData(){
        StartHintDialog();
        // Search sends the keyword URL-encoded and no page or page size; results are added to
        // records after the list was emptied by the search tap.
        String url = HttpPath.httpPath2()+"?g=AppApi&m=WxcardNum&a=userinfo"+"&token="+CacheInstance.getInstance().getToken()+"&searchvalue="+Uri.encode(search_num);
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpHelper.post(url, params, new FBSimpleCallBack<WeChatCardMemberResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, WeChatCardMemberResult weChatCardMemberResult) {
                ShutHintDialog();
                // Same handling of the result as the list loader, except that ptrl.pullFinish is
                // not called on this path.
                if (weChatCardMemberResult.getErrcode().equals("200")){
                    if (weChatCardMemberResult.getResult_msg()!=null&&weChatCardMemberResult.getResult_msg().size()>0){
                        isRecode.setVisibility(View.GONE);
                        page ++;
                        records.addAll(weChatCardMemberResult.getResult_msg());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else {
                        if (records.isEmpty()) isRecode.setVisibility(View.VISIBLE);
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });
    }

    HintDialog hintDialog = null;
    /**
     * Creates the dialog on first use and returns the same instance afterwards.
     */
    public HintDialog getHintDialog() {
        if(hintDialog == null){
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }
    private void StartHintDialog(){
        // Shown only for requests not started by a pull, meaning while sendDelayedBegin is 0.
        if (sendDelayedBegin == 0){
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }
    private void ShutHintDialog(){
        // For a pull-triggered request this records the elapsed time and resets the timestamps, so
        // the next non-pull request shows the dialog again.
        if (sendDelayedBegin != 0){
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed time is stored in milliseconds; a request that took 2500 ms
            // gives 2500.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog when the screen leaves the foreground, and clears any pending
        // pull timestamp through ShutHintDialog.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops the helper taken from OkHttpHelper.getInstance(); the loaders read this field, so
        // they are only called before this point.
        mHttpHelper = null;
        super.onDestroy();
    }
}
