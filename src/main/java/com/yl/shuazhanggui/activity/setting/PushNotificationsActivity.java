/*
 * Lets the user switch push notifications on or off from one image button, keeping the choice in
 * CacheInstance under the key "push_channel". onCreate reads the stored value before building the
 * view, so the button starts with the matching image. Each tap flips the in-memory value between
 * "" (on) and "1" (off), swaps the image, asks the push service to turn its channel on or off, and
 * writes the new value back. The stored value and image change whether or not the push service
 * call succeeds, since both callbacks do nothing.
 */
package com.yl.shuazhanggui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;

public class PushNotificationsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private ImageButton push_choose;
    private CloudPushService mPushService;
    private String push_channel;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notifications);
        mPushService = PushServiceFactory.getCloudPushService();
        // Must be read before initView, which uses push_channel to pick the starting image.
        push_channel =  CacheInstance.getInstance().getStoredData(this,"push_channel");
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        push_choose = (ImageButton) findViewById(R.id.push_choose);
        push_choose.setOnClickListener(this);
        // An empty stored value means push is enabled
        if (push_channel.isEmpty()){
            push_choose.setImageResource(R.drawable.management_gestures_password_open);
        }else{
            push_choose.setImageResource(R.drawable.management_gestures_password_guan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.push_choose:
                onevent("delivery_switch");
                if (push_channel.isEmpty()){
                    push_choose.setImageResource(R.drawable.management_gestures_password_guan);
                    // Example: a stored "" (on) becomes "1", the off image is shown and the push
                    // channel is turned off.
                    push_channel = "1";
                    turnOffPush();
                }else{
                    push_choose.setImageResource(R.drawable.management_gestures_password_open);
                    push_channel = "";
                    turnOnPush();
                }
                // Saved after either branch so the next onCreate shows the same state the user
                // just chose.
                CacheInstance.getInstance().setStoredData(this,"push_channel",push_channel);
                break;
            default:
                break;
        }
    }

    private void turnOnPush(){
        // Both callback methods are empty, so a failed request leaves the button and stored value
        // showing the new state anyway.
        CommonCallback   callback = new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        };
        mPushService.turnOnPushChannel(callback);
    }

    private void turnOffPush(){
        CommonCallback   callback = new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        };
        mPushService.turnOffPushChannel(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
