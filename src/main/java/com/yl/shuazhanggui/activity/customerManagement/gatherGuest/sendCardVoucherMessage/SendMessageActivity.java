/*
 * Lets the user pick one stored message and a customer group, then posts a send request to the
 * server. Group ids, names and counts arrive as three extras in the launching Intent and feed an
 * AdapterChooseSendPacket in mode 2. The chosen message comes back from SendMessageListActivity
 * under request code 11, and a group or user choice comes back under request code 1. The send
 * button checks the groups, the message and the group selection before building the request, and a
 * HintDialog covers the request until a callback or onPause dismisses it. A guide image is shown
 * once, the first time the "guide_show" cache key is empty.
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
 * 发送消息界面
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener{
	private Button button_back,send;
	private TextView title_text,choose_text;
	private LinearLayout add_option,selected_item,no_group_information;
	private ScrollView scrollview;
	private TextView title_textView,type_text;
	private ImageView image_send,delete_selected;

	private String id, title;
	private int message_type;
	private ListView choose_send_packet;
	private AdapterChooseSendPacket adapter;
	private OkHttpHelper mHttpHelper;

	/**
	 * These three lists are replaced in onCreate by the Intent extras and passed together to the
	 * adapter; the adapter's getId() is used as an index into id_list.
	 */
	private ArrayList<Integer> id_list=new ArrayList<Integer>();
	private ArrayList<String> name_list=new ArrayList<String>();
	private ArrayList<Integer> num_list=new ArrayList<Integer>();

	/**
	 * An empty openid means the message goes to a whole group; a non-empty one sends category_id
	 * together with open_ids.
	 */
	private String openid="";//选择用户的openid；
	private int category_id=0;//选择用户的category_id
	/**
	 * One Intent is kept and reused each time the message list screen is started.
	 */
	private Intent intent=new Intent();

	HintDialog hintDialog=null;
	/**
	 * StartHintDialog shows the dialog only while sendDelayedBegin is 0; ShutHintDialog resets
	 * both timestamps and stores the elapsed whole seconds in delayedTimes.
	 */
	private long sendDelayedBegin=0,sendDelayedEnd=0,delayedTimes=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_card_voucher_message);

		mHttpHelper = OkHttpHelper.getInstance();

		id_list= getIntent().getIntegerArrayListExtra("id_list");
		name_list= getIntent().getStringArrayListExtra("name_list");
		num_list= getIntent().getIntegerArrayListExtra("num_list");

		initView();
	}


	/**
	 * 初始化控件
	 */
	private void initView() {
		scrollview=(ScrollView)findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 20);

		button_back=(Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText("发送消息");

		add_option=(LinearLayout)findViewById(R.id.add_option);
		add_option.setOnClickListener(this);
		choose_text=(TextView)findViewById(R.id.choose_text);
		choose_text.setText("选择消息");
		selected_item=(LinearLayout)findViewById(R.id.selected_item);
		image_send=(ImageView)findViewById(R.id.image_send);
		title_textView=(TextView)findViewById(R.id.title_textView);
		type_text=(TextView)findViewById(R.id.type_text);
		delete_selected=(ImageView)findViewById(R.id.delete_selected);
		delete_selected.setOnClickListener(this);

		choose_send_packet=(ListView)findViewById(R.id.choose_send_packet);
		adapter=new AdapterChooseSendPacket(this,mHttpHelper,id_list,name_list,num_list,2);
		// -1 marks "no group selected"; the send handler refuses to send while the adapter still
		// returns -1.
		adapter.setId(-1);
		choose_send_packet.setAdapter(adapter);

		no_group_information=(LinearLayout)findViewById(R.id.no_group_information);
		// The empty-state panel stays visible only when the Intent supplied no groups.
		if (id_list.size()>0) {
			no_group_information.setVisibility(View.GONE);
		}

		//发送按钮
		send=(Button)findViewById(R.id.send);
		send.setOnClickListener(this);


        /*
		 * 首次进入时弹出引导图片
         */
        if (CacheInstance.getInstance().getStoredData(this,"guide_show").isEmpty()) {
            // The key is written after the guide is shown, so later visits find it non-empty and
            // skip the guide.
            showGuide();
            CacheInstance.getInstance().setStoredData(this,"guide_show","1");
        }
	}


    /**
     * 弹出引导图片
     */
    private void showGuide() {
        View view = LayoutInflater.from(this).inflate(R.layout.guide_show_popup_window,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        // On this brand and model pair the caption gets a fixed height of 360 and the alternate
        // guide image; every other device uses the default image.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")&&CacheInstance.getmodel().equals("eagle-pos")) {
            //设置说明文字位置
            final TextView textView=(TextView)view.findViewById(R.id.textView);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.height = 360;
            textView.setLayoutParams(params);

            Adapter_content_Adapter.setImageViewGuide2(imageView);
        }else{
            Adapter_content_Adapter.setImageViewGuide(imageView);
        }


        final Dialog dialog = new AlertDialog.Builder(this, R.style.show_guide_dialog)
                .create();
        dialog.show();
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back://返回键
			onBackPressed();
			break;
		case R.id.add_option://选择消息
			intent.setClass(SendMessageActivity.this, SendMessageListActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.delete_selected://删除消息
			// Clearing id makes the send handler refuse until a new message is picked.
			id=null;
			add_option.setVisibility(View.VISIBLE);
			selected_item.setVisibility(View.GONE);
			delete_selected.setVisibility(View.GONE);
			break;
		case R.id.send:
			// Checks run in order: groups exist, a message is chosen, a group is selected; only
			// the first failing check shows a toast.
			if (id_list.size()==0) {
				BToast.show("无分组信息！");
            }else if (id==null) {
				BToast.show("请选择一条消息！");
            }else if (adapter.getId()==-1) {
				BToast.show("请选择分组！");
			}else {
				getSendMessageData();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11://点击“选择消息”按钮回调结果
			if (resultCode == RESULT_OK) {
				this.id = data.getStringExtra("id");
				this.title=data.getStringExtra("title");
				// A missing extra falls back to 1; 1 is shown as a text message and any other
				// value as an image-text message.
				this.message_type=data.getIntExtra("message_type", 1);
				title_textView.setText(title);
				if (message_type==1) {
					type_text.setText("文本消息");
					image_send.setImageResource(R.drawable.text_list);
				}else{
					type_text.setText("图文消息");
					image_send.setImageResource(R.drawable.graphic_list);
				}
				add_option.setVisibility(View.GONE);
				selected_item.setVisibility(View.VISIBLE);
				delete_selected.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				openid=data.getStringExtra("openid");
				//获取前一个界面的分组id
				this.category_id=data.getIntExtra("category_id", id_list.get(0));
				// The adapter selects the last index whose id matches; if none matches, its
				// previous selection stays. For example, with id_list [5, 8] and category_id 8,
				// setId(1) is called.
				for (int i = 0; i < id_list.size(); i++) {
					if (id_list.get(i)==category_id) {
						adapter.setId(i);
					}
				}
				//根据是否选择了用户设置分组颜色
				if (openid.equals("")) {
					adapter.setChange_color(0);
					adapter.notifyDataSetChanged();
				}else {
					adapter.setChange_color(1);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送消息
	 * 参数：a :sendMessage
	 *           token
	 *           type： 消息类型，mpnews,text
	 *           id : 消息id
	 *           flag : 1
	 *           category_id: 分组id
	 *           open_ids: 选择的用户（openid），仅在选择了用户时传
	 */
	private void getSendMessageData() {
		StartHintDialog();
		String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
		Map<String, String> map = new HashMap<>();
		map.put("a", "sendMessage");
		map.put("token", CacheInstance.getInstance().getToken());
		// message_type 1 maps to "text"; any other value maps to "mpnews".
		if (message_type==1) {
			map.put("type", "text");
		}else{
			map.put("type", "mpnews");
		}
		map.put("id", id);
		map.put("flag", "1");
		//没有选择用户，按分组群发
		if(openid.equals("")){
			map.put("category_id", String.valueOf(id_list.get(adapter.getId())));
		}else {//选择用户发送
			map.put("category_id", String.valueOf(category_id));
			map.put("open_ids", openid);
		}
		// Every callback dismisses the progress dialog; only onSuccess shows the server's message.
		mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(SendMessageActivity.this) {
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
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}
			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}


	/**
	 * The dialog is created on first use and the same instance is reused afterwards.
	 */
	public HintDialog getHintDialog(){
		if(hintDialog==null){
			hintDialog = new HintDialog(this); 
		}
		return hintDialog;
	}
	
	private void StartHintDialog(){
		if (sendDelayedBegin==0) {
			getHintDialog().setTitle("正在发送...").show();
		}
	}
	
	private void ShutHintDialog(){
		if (sendDelayedBegin!=0) {
			sendDelayedEnd=System.currentTimeMillis();
			delayedTimes=(sendDelayedEnd-sendDelayedBegin)/1000;
			sendDelayedEnd=0; sendDelayedBegin=0;
		}
		if (getHintDialog()!=null) {
			getHintDialog().dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here stops the progress dialog from staying up while the activity is in the
		// background.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
}
