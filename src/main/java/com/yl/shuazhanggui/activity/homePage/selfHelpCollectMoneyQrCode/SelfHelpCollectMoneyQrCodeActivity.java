/*
 * Shows the merchant's receiving QR code in one of two modes. When a "payment_code_id" is stored,
 * it shows a fixed-amount code with price and name; otherwise it shows a general code fetched by
 * merchant number. A failed fixed lookup falls back to the general fetch. An upward fling on
 * add_payment_code opens AddPaymentCodeActivity with request code 55, and on return the same mode
 * choice runs again. Saving renders the whole code background into a 950×1235 JPEG; on devices
 * that are not POS, an explanation dialog and a storage permission request may come first. Tapping
 * the code (clickable only in fixed mode) opens BiggestPaymentCodeActivity with image_url and
 * href_url.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeResult;
import com.yl.shuazhanggui.json.UnifiedPaymentResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 自助收款码
 */
public class SelfHelpCollectMoneyQrCodeActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener {

    private static final String TAG = "SelfHelpCollectMoneyQrCodeActivity";

    private OkHttpHelper mHttpHelper;
    private ImageView qrcode;
    /**
     * One Intent object serves both launches; setClass replaces the target, but extras added for
     * the enlarged view stay on it when it later starts AddPaymentCodeActivity.
     */
    private Intent intent = new Intent();
    private TextView price;

    private RelativeLayout payment_code_bg;
    private TextView prompt_text; //提示语
    private TextView payment_code_store;
    private LinearLayout add_payment_code;

    /**
     * Set by whichever fetch succeeds; the general fetch sets only image_url and leaves href_url
     * as it was.
     */
    private String image_url;
    private String href_url;
    private Button button_back;
    private Button save_photo_album;
    /**
     * Created in initView and fed every touch on add_payment_code through onTouch.
     */
    private GestureDetector mGestureDetector = null;

    /**
     * A fling counts as vertical when the Y travel is more than 50 px. A velocity limit of 0 only
     * requires some non-zero horizontal velocity.
     */
    private static final int FLING_MIN_DISTANCE =50;
    private static final int FLING_MIN_VELOCITY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unified_payment);
        mHttpHelper = OkHttpHelper.getInstance();

        initView();

        // An empty stored id means no fixed code has been chosen, so the general code is fetched
        // instead.
        if (CacheInstance.getInstance().getStoredData(this,"payment_code_id").isEmpty()){
            getUnifiedPaymentData();
        }else {
            getFixedQrCodeData();
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        save_photo_album = (Button) findViewById(R.id.save_photo_album);
        save_photo_album.setOnClickListener(this);

        payment_code_bg = (RelativeLayout) findViewById(R.id.payment_code_bg);

        qrcode = (ImageView) findViewById(R.id.qrcode);
        // One brand/model pair uses a second set of size helpers for the background and the code
        // image.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")&&CacheInstance.getmodel().equals("eagle-pos")){
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment2(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment2(qrcode);
        }else{
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment(qrcode);
        }

        // The listener is always attached, but each fetch toggles whether the code is clickable.
        qrcode.setOnClickListener(this);
        price = (TextView) findViewById(R.id.price);
        payment_code_store = (TextView) findViewById(R.id.payment_code_store);

        add_payment_code = (LinearLayout) findViewById(R.id.add_payment_code);
        prompt_text = (TextView) findViewById(R.id.prompt_text);
        //声明手势，所以下面的代码是对手势的一些初始化
        mGestureDetector = new GestureDetector(this);

        //将事件装换为手势
        add_payment_code.setOnTouchListener(this);
        //可获取焦点
        add_payment_code.setFocusable(true);
        //可点击、可长按
        add_payment_code.setClickable(true);
        // onDown returns false, so onTouch returns false for the down event. Being clickable makes
        // the layout consume that event itself, so the later move and up events still reach
        // onTouch and a fling can be detected.
        add_payment_code.setLongClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回
                this.onBackPressed();
                break;
            case R.id.qrcode://收款二维码
                intent.setClass(this, BiggestPaymentCodeActivity.class);
                intent.putExtra("image_url", image_url);
                intent.putExtra("href_url", href_url);
                startActivity(intent);
                break;
            case R.id.save_photo_album:// 保存图片到相册
                // The event is logged before the interval check, so throttled taps are logged too.
                onevent("aggregation_pay_save");
                if(ClickIntervalUtils.isClickAllowed()) {
                    pop();
                }
                break;

        }
    }

    /**
     * 保存二维码信息到手机
     */
    private void SavePicture() {
        //调用业务层的方法去保存
        ImageUtils.saveAppFile(this,ThumbnailUtils.extractThumbnail(ImageUtils.getViewBitmap(payment_code_bg) ,950,1235), "/qrCode" + System.currentTimeMillis()+".jpg");

        // The saved image is payment_code_bg with everything drawn on it, scaled and
        // center-cropped to 950×1235. The return value of saveAppFile is not used; the dialog that
        // follows picks its text from the current permission state.
        ImageDialog();

    }

    /**
     * 轻触保存二维码
     */
    private void pop() {
        // POS devices save at once. Other devices skip the dialog only when it was accepted before
        // (the flag is "true" under the MD5 of the prompt text) and both storage permissions are
        // held.
        if (CacheInstance.getInstance().isPOS()) {
            SavePicture();
        } else if ("true".equals(CacheInstance.getInstance().getStoredData(SelfHelpCollectMoneyQrCodeActivity.this, SysUtils.MD5("需要存储权限保存收款二维码"))) && PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SavePicture();
        } else {
            WindowManager manager = this.getWindowManager();

            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView title = (TextView) layout.findViewById(R.id.t);
            title.setText("需要存储权限保存收款二维码");
            Button cancel_button = (Button) layout.findViewById(R.id.cancel);
            Button ok_button = (Button) layout.findViewById(R.id.ok);
            // 定义Dialog布局和参数
            int width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
            // The dialog is at least 80% of the display width, for example 576 px on a 720 px
            // display.
            layout.setMinimumWidth(width);
            final Dialog dialog = new Dialog(this);
            // The fully transparent window background lets the inflated layout's own background
            // show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Android requires window features to be requested before content is set, so this
            // comes before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            dialog.show();

            /*
            dialog  宽  高 自适应
             */
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

            // Applied after show(), once the window attributes exist, which fixes the width at 80%
            // of the display.
            lp.width = (int) (display.getWidth() * 0.8); //设置宽度
            lp.height = lp.height;//设置高度

            dialog.getWindow().setAttributes(lp);

            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Stored before the permission check, so once permission is granted later taps
                    // skip this dialog.
                    CacheInstance.getInstance().setStoredData(SelfHelpCollectMoneyQrCodeActivity.this, SysUtils.MD5("需要存储权限保存收款二维码"), "true");

                    if (!PermissionTool.checkPermission(SelfHelpCollectMoneyQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //申请存储权限
                        PermissionTool.requestPermission(SelfHelpCollectMoneyQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        SavePicture();
                    }
                }
            });
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stores no flag, so the dialog appears again on the next tap.
                    dialog.dismiss();
                }
            });

        }
    }

    private void ImageDialog() {
        WindowManager manager = this.getWindowManager();

        final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state= (TextView) layout.findViewById(R.id.state);

        if (!PermissionTool.checkPermission(SelfHelpCollectMoneyQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without both storage permissions the dialog reports that saving was not possible.
            state.setText("未取得存储权限，不能保存");
        }else{
            state.setText("图片已保存，可用于打印张贴！");
        }


        state.setTextSize(15);
        // 定义Dialog布局和参数
        int width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
        layout.setMinimumWidth(width);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        dialog.show();

        dialog.getWindow().setContentView(layout);

        //1秒后自动关闭对话框
        new Thread(new Runnable() {
            // Polls every 100 ms until 1000 ms have passed since start, then dismisses the dialog
            // and ends the thread.
            public void run() {
                long newTime = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - newTime < 1000) {
                        //休眠100毫秒
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            dialog.dismiss();
                        }
                    }else{
                        //关闭对话框
                        dialog.dismiss();
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * 获取整合支付的二维码
     */
    private void getUnifiedPaymentData() {
        // url stays null only when building the query throws, and in that case the method returns
        // before posting.
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // macModel is wrapped as JSON and URL-encoded into payparams. For example,
            // {"macModel":"X"} is sent as %7B%22macModel%22%3A%22X%22%7D.
            jsonObject.put("macModel", CacheInstance.getmodel());

            url = HttpPath.httpPath2() + "?g=Wap&m=CashierPayfreeApi&a=codePay&merchant_num=" + CacheInstance.getInstance().getMerchant_num() + "&payparams=" + URLEncoder.encode(jsonObject.toString(),"UTF-8");

        } catch (Exception e) {
            Log.e(TAG, "URLEncodingException", e);
            return;
        }

        //url带url后面需要加Map<String, String>
        Map<String, String> params = new HashMap<>();

        // The body map is empty; merchant number and payparams travel only in the URL.
        mHttpHelper.post(url, params, new FBSimpleCallBack<UnifiedPaymentResult>(this) {
            @Override
            public void onSuccess(Response response,UnifiedPaymentResult result) {

                // An unsuccessful result changes nothing on screen. Errors and network failures
                // show a toast and leave the previous state.
                if (result.is_success()) {
                    // General mode uses a different background, makes the code not clickable and
                    // hides the price, because it carries no fixed amount.
                    prompt_text.setText("上拉设置固定收款码");

                    payment_code_bg.setBackgroundResource(R.drawable.payment_code_bg_new);
                    qrcode.setClickable(false);
                    price.setVisibility(View.INVISIBLE);


                    // href_url is not updated here, since the enlarged view cannot be opened in
                    // this mode.
                    image_url =  result.getResult_data().getImg();

                    payment_code_store.setText(CacheInstance.getInstance().getMerchant_name());

                    Glide.with(getApplicationContext()).load(result.getResult_data().getImg()).fitCenter().placeholder(R.color.white).crossFade()
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.color.white).into(qrcode);

                }
            }

            @Override
            public void onError(Response response,int code, String msg, Exception e) {
                // Server-reported errors show a one-second toast. onFail is empty, so network
                // failures change nothing on screen.
                CustomToast.showToast(SelfHelpCollectMoneyQrCodeActivity.this, msg, 1000);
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
     * 获取我的固定收款码
     */
    private void getFixedQrCodeData() {
        // The fixed lookup sends the token and the stored id in the POST body rather than in the
        // URL.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getInfoById";

        //url带url后面需要加Map<String, String>
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", CacheInstance.getInstance().getStoredData(this,"payment_code_id"));

        // The URL and parameters are printed only in debug builds.
        if (HttpPath.isDebug) System.out.println("===" + url + params);

        mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeResult>(this) {
            @Override
            public void onSuccess(Response response,FixedPaymentCodeResult result) {

                if (result.is_success()) {
                    prompt_text.setText("上拉设置通用收款码");
                    payment_code_bg.setBackgroundResource(R.drawable.payment_code_bg_wechat);
                    // Fixed mode makes the code tappable, so it opens the enlarged view with both
                    // urls set below.
                    qrcode.setClickable(true);
                    price.setVisibility(View.VISIBLE);

                    //设置数据
                    image_url = result.getData().getEwm();
                    href_url = result.getData().getHref_url();

                    // The money value is shown exactly as returned, after a yuan sign.
                    price.setText("￥"+result.getData().getMoney());
                    payment_code_store.setText(result.getData().getName());

                    // An empty code name falls back to the merchant name set in the cache.
                    if(result.getData().getName().isEmpty())payment_code_store.setText(CacheInstance.getInstance().getMerchant_name());

                    Glide.with(getApplicationContext()).load(result.getData().getEwm()).fitCenter().placeholder(R.color.white).crossFade()
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.color.white).into(qrcode);

                }else{
                    // A failed fixed lookup shows the general code instead; the stored id is kept,
                    // so the next load tries the fixed code again.
                    getUnifiedPaymentData();
                }
            }

            @Override
            public void onError(Response response,int code, String msg, Exception e) {
                CustomToast.showToast(SelfHelpCollectMoneyQrCodeActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

        });

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Upward when start Y minus end Y is more than 50, for example 800 down to 700 gives 100.
        // Downward is the mirror case and currently does nothing.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            //向上滑的时候被触发

            intent.setClass( SelfHelpCollectMoneyQrCodeActivity.this, AddPaymentCodeActivity.class);
            // Request code 55 is matched in onActivityResult to reload the code.
            startActivityForResult(intent,55);
        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            //  向下滑的时候被触发


        }

        Log.e("onFling", "onFling");
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on add_payment_code goes to the detector, whose callbacks are this
        // activity's onDown through onFling.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 55:

                // Runs whatever the resultCode, so the code is reloaded even when the user backs
                // out. The stored id may have changed on the add screen.
                if (CacheInstance.getInstance().getStoredData(this,"payment_code_id").isEmpty()){
                    getUnifiedPaymentData();
                }else {
                    getFixedQrCodeData();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference before the superclass teardown.
        mHttpHelper = null;
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 用户是否同意获取权限
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Any permission result arrives here whatever its requestCode. Only the first grant
            // entry is checked, and a grant saves immediately.
            SavePicture();
        } else {
            //用户不同意
            BToast.show("  未获得存储权限");
        }
    }
}
