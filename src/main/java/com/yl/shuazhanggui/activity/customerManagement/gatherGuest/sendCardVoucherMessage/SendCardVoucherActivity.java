/*
 * Lets the user send one chosen card voucher to a customer group, or to one member within it.
 * Group ids, names and counts arrive from the previous screen and are shown through
 * AdapterChooseSendPacket. The voucher comes back from SendCardVoucherListActivity under request
 * code 10, and a result under request code 13 preselects a group row and may supply a member
 * openid. Pressing send runs three checks and then posts a sendMessage request. A hint dialog is
 * shown before the post and dismissed by each response callback and by onPause. A guide image is
 * shown once, gated by a stored "guide_show" value.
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

public class SendCardVoucherActivity extends BaseActivity implements View.OnClickListener{

    private Button button_back;
    private TextView title_text;

    //上一个界面传入的分组数据
    private ArrayList<Integer> id_list = new ArrayList<Integer>();
    private ArrayList<String> name_list = new ArrayList<String>();
    private ArrayList<Integer> num_list = new ArrayList<Integer>();

    private ListView choose_send_packet;
    private AdapterChooseSendPacket adapter;

    /**
     * An empty string means no single member is targeted, so the request carries only category_id
     * and no open_ids.
     */
    private String openid = "";//会员openid
    /**
     * Set only by a request-code-13 result, and sent as category_id only when openid is non-empty.
     */
    private int category_id;//会员选择的默认id

    private LinearLayout add_option;
    private TextView choose_text;
    private LinearLayout selected_item;
    private ImageView image_send;
    private TextView title_textView;
    private TextView type_text;
    private ImageView delete_selected;

    private TextView choose_send_packet_text;
    private LinearLayout no_group_information;

    private Button send;

    private OkHttpHelper mHttpHelper;
    private ScrollView scrollview;
    private Intent intent = new Intent();
    /**
     * Selected voucher id; null means no voucher is chosen, which blocks sending. It is set by the
     * request-code-10 result and cleared by delete_selected.
     */
    private String id;
    private String title;
    private String card_type;

    HintDialog hintDialog = null;
    /**
     * While this is zero, StartHintDialog shows the dialog. When it is non-zero, ShutHintDialog
     * turns the elapsed time into whole seconds in delayedTimes and resets both timestamps to
     * zero.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;//从设备在服务器中查询需要的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card_voucher_message);
        mHttpHelper = OkHttpHelper.getInstance();
        // The intent extras replace the field initializers, and initView reads id_list.size(), so
        // these reads must happen before initView.
        id_list = this.getIntent().getIntegerArrayListExtra("id_list");
        name_list = this.getIntent().getStringArrayListExtra("name_list");
        num_list = this.getIntent().getIntegerArrayListExtra("num_list");
        initView();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView)findViewById(R.id.title_text);
        title_text.setText("发送卡券");

        add_option = (LinearLayout)findViewById(R.id.add_option);
        add_option.setOnClickListener(this);
        choose_text = (TextView)findViewById(R.id.choose_text);
        choose_text.setText("选择卡券");
        selected_item = (LinearLayout)findViewById(R.id.selected_item);
        image_send = (ImageView)findViewById(R.id.image_send);
        title_textView = (TextView)findViewById(R.id.title_textView);
        type_text = (TextView)findViewById(R.id.type_text);
        delete_selected = (ImageView)findViewById(R.id.delete_selected);
        delete_selected.setOnClickListener(this);

        choose_send_packet_text = (TextView)findViewById(R.id.choose_send_packet_text);
        choose_send_packet = (ListView)findViewById(R.id.choose_send_packet);
        adapter = new AdapterChooseSendPacket(this, mHttpHelper, id_list, name_list, num_list, 1);
        // -1 marks "no group row selected"; the send handler refuses to send while the adapter
        // still reports -1.
        adapter.setId(-1);
        choose_send_packet.setAdapter(adapter);
        no_group_information = (LinearLayout)findViewById(R.id.no_group_information);
        // The empty-group placeholder is hidden only when at least one group id was passed in.
        if(id_list.size()>0){
            no_group_information.setVisibility(View.GONE);
        }

        send = (Button)findViewById(R.id.send);
        send.setOnClickListener(this);

        // An empty stored value means the guide has not been shown yet. Storing "1" right after
        // showing it makes later launches skip it.
        if(CacheInstance.getInstance().getStoredData(SendCardVoucherActivity.this, "guide_show").isEmpty()){
            showGuide();
            CacheInstance.getInstance().setStoredData(SendCardVoucherActivity.this, "guide_show", "1");
        }
    }

    //显示图片用来指导使用
    private void showGuide() {
        View conentview = LayoutInflater.from(this).inflate(R.layout.guide_show_popup_window, null);
        ImageView img = (ImageView) conentview.findViewById(R.id.imageView);
        // On this brand and model pair, the guide text view gets a fixed 360-pixel height and the
        // alternate guide image is used.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")) {
            TextView textView = (TextView) conentview.findViewById(R.id.textView);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = 360;
            textView.setLayoutParams(layoutParams);
            Adapter_content_Adapter.setImageViewGuide2(img);
        } else {
            Adapter_content_Adapter.setImageViewGuide(img);
        }
        final Dialog dialog = new AlertDialog.Builder(this,R.style.show_guide_dialog).create();
        dialog.show();
        // The custom view is installed on the dialog's window after show(), and tapping anywhere
        // on that view dismisses the dialog.
        dialog.getWindow().setContentView(conentview);
        conentview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.add_option:
                // The shared intent field is reused, and request code 10 is what onActivityResult
                // matches to read the picked voucher.
                intent.setClass(SendCardVoucherActivity.this,SendCardVoucherListActivity.class);
                startActivityForResult(intent,10);
                break;
            case R.id.delete_selected:
                // Clearing id makes send refuse until another voucher is picked, and the views
                // switch back to the "选择卡券" add row.
                id=null;
                add_option.setVisibility(View.VISIBLE);
                selected_item.setVisibility(View.GONE);
                delete_selected.setVisibility(View.GONE);
                break;
            case R.id.send:
                // The checks run in order: groups exist, a voucher is chosen, a group row is
                // selected. The first failure shows a toast and returns without any request.
                if(id_list.size()==0){
                    BToast.show("无分组信息！");
                    return;
                }
                if(id == null){
                    BToast.show("请选择一张卡券！");
                    return;
                }
                if(adapter.getId() == -1){
                    BToast.show("请选择分组！");
                    return;
                }

                getSendCardVouchersData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // These three extras are the ones SendCardVoucherListActivity puts on its
                    // result intent.
                    id = data.getStringExtra("id");
                    title = data.getStringExtra("title");
                    card_type = data.getStringExtra("card_type");
                    title_textView.setText(title);
                    type_text.setText(card_type);
                    // The icon depends only on the voucher kind, whatever the (微)/(普) prefix: 优惠券
                    // shows the coupon image, 代金券 the voucher image, and 礼品券 the gift image. Any
                    // other type keeps the previous image.
                    switch (card_type){
                        case "(微)优惠券":
                            image_send.setImageResource(R.drawable.coupons_details_page);
                            break;
                        case "(微)代金券":
                            image_send.setImageResource(R.drawable.vouchers_details_page);
                            break;
                        case "(微)礼品券":
                            image_send.setImageResource(R.drawable.gift_certificate_details_page);
                            break;
                        case "(普)优惠券":
                            image_send.setImageResource(R.drawable.coupons_details_page);
                            break;
                        case "(普)代金券":
                            image_send.setImageResource(R.drawable.vouchers_details_page);
                            break;
                        case "(普)礼品券":
                            image_send.setImageResource(R.drawable.gift_certificate_details_page);
                            break;
                        default:
                            break;
                    }
                    add_option.setVisibility(View.GONE);
                    selected_item.setVisibility(View.VISIBLE);
                    delete_selected.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                if(resultCode == RESULT_OK){
                    openid = data.getStringExtra("openid");
                    // If the result carries no category_id, the first group's id is used as the
                    // default.
                    category_id = data.getIntExtra("category_id", id_list.get(0));
                    // A linear search turns the group id into an adapter position, and Integer is
                    // unboxed, so values are compared numerically. For example, with id_list [5,
                    // 8, 9] and category_id 8, setId(1) is called. If nothing matches, the adapter
                    // keeps its previous selection.
                    for(int i=0;i<id_list.size();i++){//根据id查找id对应的position
                        if(id_list.get(i)==category_id){
                            adapter.setId(i);
                        }
                    }
                    // Change_color is 0 when no member openid came back and 1 when one did.
                    // notifyDataSetChanged then redraws the rows with that setting.
                    if(openid.equals("")){
                        adapter.setChange_color(0);
                        adapter.notifyDataSetChanged();//更新UI列表
                    }else {
                        adapter.setChange_color(1);
                        adapter.notifyDataSetChanged();//更新UI列表
                    }
                }
                break;
            default:
                break;
        }
    }

    //http请求，发送卡券信息
    private void getSendCardVouchersData() {
        StartHintDialog();
        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> builder = new HashMap<String, String>();
        builder.put("a","sendMessage");
        builder.put("token",CacheInstance.getInstance().getToken());
        builder.put("type","wxcard");
        builder.put("id",id);
        builder.put("flag","1");
        // Without an openid, the category is the id at the selected row: adapter position 2 sends
        // id_list.get(2). With an openid, the category_id from the result is sent along with
        // open_ids.
        if(openid.equals("")){
            builder.put("category_id", String.valueOf(id_list.get(adapter.getId())));
        }else{
            builder.put("category_id", String.valueOf(category_id));
            builder.put("open_ids",openid);
        }
        // Only onSuccess shows the server's result message. onError and onFail just close the
        // dialog, with no message.
        mHttpHelper.post(url, builder, new FBSimpleCallBack<Result>(this) {
            //请求成功
            @Override
            public void onSuccess(Response response, Result t) {
                ShutHintDialog();
                BToast.show(t.getResult_msg());
            }

            //请求失败
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }


            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * Always returns a non-null dialog, created on the first call and reused afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * The dialog is skipped while a timing measurement is in progress, that is, while
     * sendDelayedBegin is non-zero.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle("正在发送...").show();
    }

    //关闭提示框
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the sending dialog when the screen is left. A later response callback then calls
        // dismiss on the already dismissed dialog.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
