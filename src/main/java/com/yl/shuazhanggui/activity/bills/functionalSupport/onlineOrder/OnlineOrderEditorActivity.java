/*
 * Lets the user switch four string flags, keyed repast_boolean, hotel_boolean, store_boolean and
 * wisdom_boolean, between "true" and "false", with one image view showing each flag. onCreate
 * reads the flags from CacheInstance stored data and initView binds the views and draws each flag.
 * onClick flips a flag and its image in memory only. onBackPressed writes all four back in one map
 * before the activity closes, so changes persist only when the activity is left through
 * onBackPressed, which the back button also calls.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;

import java.util.HashMap;
import java.util.Map;

public class OnlineOrderEditorActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private ImageView repast_imageView,hotel_imageView,store_imageView,wisdom_imageView;
    /**
     * Any value other than exactly "true", an empty one included, is drawn and toggled as off.
     */
    private String repast_boolean,hotel_boolean,store_boolean,wisdom_boolean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_editor);


        // An empty stored value for this flag is replaced by "true", so it starts on. The other
        // three flags get no such default, so an empty value shows the add image for them.
        repast_boolean = CacheInstance.getInstance().getStoredData(this, "repast_boolean");
        if(repast_boolean.isEmpty()){
            repast_boolean = "true";
        }
        hotel_boolean = CacheInstance.getInstance().getStoredData(this, "hotel_boolean");
        store_boolean = CacheInstance.getInstance().getStoredData(this, "store_boolean");
        wisdom_boolean = CacheInstance.getInstance().getStoredData(this, "wisdom_boolean");
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        repast_imageView = (ImageView) findViewById(R.id.repast_imageView);
        repast_imageView.setOnClickListener(this);
        hotel_imageView = (ImageView) findViewById(R.id.hotel_imageView);
        hotel_imageView.setOnClickListener(this);
        store_imageView = (ImageView) findViewById(R.id.store_imageView);
        store_imageView.setOnClickListener(this);
        wisdom_imageView = (ImageView) findViewById(R.id.wisdom_imageView);
        wisdom_imageView.setOnClickListener(this);

        // online_order_existence marks an on flag and online_order_add an off flag; onClick swaps
        // between the same two images.
        if(repast_boolean.equals("true")){
            repast_imageView.setImageResource(R.drawable.online_order_existence);
        }else {
            repast_imageView.setImageResource(R.drawable.online_order_add);
        }
        if(hotel_boolean.equals("true")){
            hotel_imageView.setImageResource(R.drawable.online_order_existence);
        }else {
            hotel_imageView.setImageResource(R.drawable.online_order_add);
        }
        if(store_boolean.equals("true")){
            store_imageView.setImageResource(R.drawable.online_order_existence);
        }else {
            store_imageView.setImageResource(R.drawable.online_order_add);
        }
        if(wisdom_boolean.equals("true")){
            wisdom_imageView.setImageResource(R.drawable.online_order_existence);
        }else {
            wisdom_imageView.setImageResource(R.drawable.online_order_add);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap inverts one flag and its image together so they stay in step. Nothing is saved
        // here, so a change is kept only if the activity is later left through onBackPressed.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.repast_imageView:
                if(repast_boolean.equals("true")){
                    repast_imageView.setImageResource(R.drawable.online_order_add);
                    repast_boolean = "false";
                }else {
                    repast_imageView.setImageResource(R.drawable.online_order_existence);
                    repast_boolean = "true";
                }
                break;
            case R.id.hotel_imageView:
                if(hotel_boolean.equals("true")){
                    hotel_imageView.setImageResource(R.drawable.online_order_add);
                    hotel_boolean = "false";
                }else {
                    hotel_imageView.setImageResource(R.drawable.online_order_existence);
                    hotel_boolean = "true";
                }
                break;
            case R.id.store_imageView:
                if(store_boolean.equals("true")){
                    store_imageView.setImageResource(R.drawable.online_order_add);
                    store_boolean = "false";
                }else {
                    store_imageView.setImageResource(R.drawable.online_order_existence);
                    store_boolean = "true";
                }
                break;
            case R.id.wisdom_imageView:
                if(wisdom_boolean.equals("true")){
                    wisdom_imageView.setImageResource(R.drawable.online_order_add);
                    wisdom_boolean = "false";
                }else {
                    wisdom_imageView.setImageResource(R.drawable.online_order_existence);
                    wisdom_boolean = "true";
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // All four keys are written each time, unchanged ones included, so the stored values match
        // what the screen last showed.
        Map<String, String> storedData = new HashMap<>();
        storedData.put("repast_boolean", repast_boolean);
        storedData.put("hotel_boolean", hotel_boolean);
        storedData.put("store_boolean", store_boolean);
        storedData.put("wisdom_boolean", wisdom_boolean);
        CacheInstance.getInstance().setStoredData(this, storedData);
        // Saving runs before super.onBackPressed so the values are stored before the activity
        // finishes.
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
