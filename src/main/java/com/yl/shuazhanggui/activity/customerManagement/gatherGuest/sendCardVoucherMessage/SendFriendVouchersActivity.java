/*
 * Lets the user pick one friend card voucher and one customer group, then asks the server to send
 * that voucher to the group. The group ids, names and counts arrive as three index-aligned lists
 * in the launching intent and feed a list adapter whose selected index marks the chosen group. The
 * voucher is picked in SendFriendVouchersListActivity through request code 12, and a request 15
 * result can set a group id and open ids. Send runs only once groups exist, a voucher id is held
 * and a group index is set, and a hint dialog covers the request until its callback returns.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterChooseSendPacket;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送好友卡券
 */
public class SendFriendVouchersActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back,send;
    private TextView title_text,choose_text,title_textView,type_text,choose_send_packet_text;
    private LinearLayout add_option,selected_item,no_group_information;
    private ImageView delete_selected,image_send;
    /**
     * id is the chosen voucher id; null means none is chosen, and the send check relies on that.
     */
    private String id,title,card_type;
    private ScrollView scrollview;
    private OkHttpHelper mHttpHelper;
    private ListView choose_send_packet;
    /**
     * These three lists are replaced in onCreate by the intent extras, so the empty defaults are
     * only placeholders until then.
     */
    private ArrayList<Integer> id_list = new ArrayList<Integer>();
    private ArrayList<String> name_list = new ArrayList<String>();
    private ArrayList<Integer> num_list = new ArrayList<Integer>();
    private AdapterChooseSendPacket adapter;
    /**
     * An empty openid means the whole selected group is targeted; a non-empty one switches the
     * send to category_id plus open_ids.
     */
    private String openid = "";
    private int category_id;
    /**
     * Shared by every launch of the voucher list, so extras set on it stay for later launches.
     */
    private Intent intent = new Intent();

    HintDialog hintDialog = null;
    /**
     * Timing start for the send; StartHintDialog shows the dialog only while this is 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card_voucher_message);
        mHttpHelper = OkHttpHelper.getInstance();
        // The lists are index-aligned: position i in each describes the same group, and the
        // adapter reads them in that order.
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");
        num_list = getIntent().getIntegerArrayListExtra("num_list");
        initView();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0,20);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("发送卡券");

        add_option = (LinearLayout) findViewById(R.id.add_option);
        add_option.setOnClickListener(this);

        choose_text = (TextView) findViewById(R.id.choose_text);
        choose_text.setText("选择卡券");

        selected_item = (LinearLayout) findViewById(R.id.selected_item);

        image_send = (ImageView) findViewById(R.id.image_send);

        title_textView = (TextView) findViewById(R.id.title_textView);

        type_text = (TextView) findViewById(R.id.type_text);

        delete_selected = (ImageView) findViewById(R.id.delete_selected);
        delete_selected.setOnClickListener(this);

        choose_send_packet_text = (TextView) findViewById(R.id.choose_send_packet_text);

        choose_send_packet = (ListView) findViewById(R.id.choose_send_packet);
        adapter = new AdapterChooseSendPacket(this, mHttpHelper,id_list,name_list,num_list,3);
        // -1 means no group is chosen yet, which the send check rejects.
        adapter.setId(-1);
        choose_send_packet.setAdapter(adapter);

        no_group_information = (LinearLayout) findViewById(R.id.no_group_information);
        // The empty-groups notice stays visible unless at least one group id arrived.
        if (id_list.size()>0){
            no_group_information.setVisibility(View.GONE);
        }

        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        // The guide appears once per stored data: after the first showing the key holds "1", so
        // isEmpty is false afterwards.
        if (CacheInstance.getInstance().getStoredData(this,"guide_show").isEmpty()){
            showGuide();
            CacheInstance.getInstance().setStoredData(this,"guide_show","1");
        }
    }

    /**
     * 显示引导页
     */
    private void showGuide() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_show_popup_window,null);
        ImageView guide = (ImageView) view.findViewById(R.id.imageView);
        // On this one brand and model pair the guide text is 360 pixels tall and a second guide
        // image is used; every other device gets the default image.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")){
            TextView textView = (TextView) view.findViewById(R.id.textView);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = 360;
            textView.setLayoutParams(layoutParams);
            Adapter_content_Adapter.setImageViewGuide2(guide);
        }else {
            Adapter_content_Adapter.setImageViewGuide(guide);
        }
        final Dialog dialog = new AlertDialog.Builder(this, R.style.show_guide_dialog).create();
        // The custom view is set after show, so it replaces the layout the AlertDialog installs
        // when it is shown.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Tapping anywhere on the guide view closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_option:
                intent.setClass(SendFriendVouchersActivity.this, SendFriendVouchersListActivity.class);
                // Request code 12 is matched in onActivityResult to read the chosen voucher.
                startActivityForResult(intent, 12);
                break;
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.delete_selected:
                // Clearing id makes the next send stop at the voucher check, and the add option
                // reappears in place of the selected card.
                id = null;
                add_option.setVisibility(View.VISIBLE);
                selected_item.setVisibility(View.GONE);
                delete_selected.setVisibility(View.GONE);
                break;
            case R.id.send:
                // Checks run in order groups, voucher, group choice, so only the first missing
                // item is reported.
                if (id_list.size()==0){
                    BToast.show("无分组信息！");
                }else if (id==null) {
                    BToast.show("请选择一张卡券！");
                }else if (adapter.getId()==-1){
                    BToast.show("请选择分组！");
                }else {
                    getSendCardVouchersData();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    // The list screen returns the voucher's id, title and card type as string
                    // extras.
                    id = data.getStringExtra("id");
                    title = data.getStringExtra("title");
                    card_type = data.getStringExtra("card_type");
                    title_textView.setText(title);
                    type_text.setText(card_type);
                    // Only these two card types change the image; any other type keeps the image
                    // shown before.
                    switch (card_type){
                        case "代金券":
                            image_send.setImageResource(R.drawable.vouchers_details_page);
                            break;
                        case "兑换券":
                            image_send.setImageResource(R.drawable.exchange_details_page);
                            break;
                    }
                    add_option.setVisibility(View.GONE);
                    selected_item.setVisibility(View.VISIBLE);
                    delete_selected.setVisibility(View.VISIBLE);
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    openid = data.getStringExtra("openid");
                    // If the result has no category_id, the first group's id is used.
                    category_id = data.getIntExtra("category_id",id_list.get(0));
                    // Selects the adapter row whose group id equals category_id; with no match the
                    // earlier selection is kept. For example, ids [5, 8] and category_id 8 select
                    // index 1.
                    for (int i=0;i<id_list.size();i++){
                        if (id_list.get(i) == category_id){
                            adapter.setId(i);
                        }
                    }
                    // Colour mode 0 marks a whole-group choice and 1 a choice of specific open
                    // ids; the list is redrawn either way.
                    if (openid.equals("")){
                        adapter.setChange_color(0);
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.setChange_color(1);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void getSendCardVouchersData(){
        // The dialog opens before the post so it covers the whole request.
        StartHintDialog();
        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a","sendMessage");
        params.put("token",CacheInstance.getInstance().getToken());
        params.put("type","friendcard");
        params.put("id",id);
        params.put("flag","1");
        // With no open ids the group id is looked up by the adapter's selected index; otherwise
        // the category_id from the request 15 result is sent along with the open ids.
        if (openid.equals("")){
            params.put("category_id",String.valueOf(id_list.get(adapter.getId())));
        }else {
            params.put("category_id",String.valueOf(category_id));
            params.put("open_ids",openid);
        }
        // Every callback except onRequestBefore closes the dialog; only success shows the server's
        // message.
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(SendFriendVouchersActivity.this) {
            @Override
            public void onSuccess(Response response, Result result) {
                ShutHintDialog();
                BToast.show(result.getResult_msg());
            }
            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
            }
            @Override
            public void onRequestBefore(Request request) {
            }
            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在发送...").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed whole seconds, truncated by integer division: a start of 10000 ms and an end
            // of 13500 ms give 3.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from staying on screen while the activity is paused.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Clears the helper reference before the base teardown runs.
        mHttpHelper = null;
        super.onDestroy();
    }
}
