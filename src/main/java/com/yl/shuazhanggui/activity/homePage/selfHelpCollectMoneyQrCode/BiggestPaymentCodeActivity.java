/*
 * Shows a payment QR image at enlarged, square size and lets the user tap it to go back, save the
 * rendered image as a JPEG, or send href_url to the print screen. Both values arrive as intent
 * extras and are read before the view is built, because the image load starts during setup. One
 * brand/model pair gets a side of half the screen height; every other device gets the full screen
 * width. On a listed set of device models the print button is hidden, and onClick checks the same
 * list again, so print does nothing on those models.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;

/**
 * 最大收款码
 */
public class BiggestPaymentCodeActivity extends BaseActivity implements View.OnClickListener{
    private String image_url; //二维码
    /**
     * Used only by the print action; when it is null, print returns without doing anything.
     */
    private String href_url; //跳转链接

    private  Button save, print; //保存到手机、打印
    private ImageView qrcode; //二维码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biggest_payment_code);
        // Read before initView, because initView starts the Glide load from image_url.
        image_url = getIntent().getStringExtra("image_url");
        href_url = getIntent().getStringExtra("href_url");

        initView();

    }

    private void initView() {
        qrcode = (ImageView) findViewById(R.id.qrcode);
        ViewGroup.LayoutParams layoutParams =qrcode.getLayoutParams();
        // Keeps the code square. For example, a screen height of 1080 gives a 540×540 view on the
        // matched pair, while a screen width of 720 gives 720×720 elsewhere.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")&&CacheInstance.getmodel().equals("eagle-pos")){
            layoutParams.width = MainActivity.getScreenHeight/2; //设置宽度
            layoutParams.height = MainActivity.getScreenHeight/2;  //设置高度
        }else{
            layoutParams.width = MainActivity.getScreenWidth; //设置宽度
            layoutParams.height = MainActivity.getScreenWidth;  //设置高度
        }
        qrcode.setLayoutParams(layoutParams);

        // Tapping the enlarged code returns to the previous screen (see onClick).
        qrcode.setOnClickListener(this);

        // Skips the memory cache and keeps only the transformed result on disk; white is shown
        // while loading and when the load fails.
        Glide.with(getApplicationContext()).load(image_url).fitCenter().placeholder(R.color.white).crossFade()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.color.white).into(qrcode);

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(this);

        //不显示打印的机型
        if (CacheInstance.getmodel().equals("N910")|| CacheInstance.getmodel().equals("N900")||
                CacheInstance.getBrandModel().equals("SUNMI-V1")||
                CacheInstance.getBrandModel().equals("SUNMI-t1host")||
                CacheInstance.getBrandModel().equals("SUNMI-P1")||
                CacheInstance.getBrandModel().equals("SUNMI-P1N")||
                CacheInstance.getmodel().equals("APOS A7")||
                CacheInstance.getmodel().equals("APOS A8")||
                CacheInstance.getBrandModel().indexOf("APOS")>=0||
                CacheInstance.getBrandModel().equals("SUNMI-V2")||
                CacheInstance.getmodel().equals("P2000L")){
            // Removed from layout rather than disabled; the print case in onClick repeats this
            // model list, so it also does nothing on these devices.
            print.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.qrcode:
                onBackPressed();
                break;
            case R.id.save:
                // The action runs only when isClickAllowed returns true.
                if (ClickIntervalUtils.isClickAllowed()){
                    SavePicture();
                }
                break;
            case R.id.print:
                if (ClickIntervalUtils.isClickAllowed()){
                    // Without a link there is nothing to print.
                    if (href_url==null)return;

                    if (CacheInstance.getmodel().equals("N910")|| CacheInstance.getmodel().equals("N900")||
                            CacheInstance.getBrandModel().equals("SUNMI-V1")||
                            CacheInstance.getBrandModel().equals("SUNMI-t1host")||
                            CacheInstance.getBrandModel().equals("SUNMI-P1")||
                            CacheInstance.getBrandModel().equals("SUNMI-P1N")||
                            CacheInstance.getmodel().equals("APOS A7")||
                            CacheInstance.getmodel().equals("APOS A8")||
                            CacheInstance.getBrandModel().indexOf("APOS")>=0||
                            CacheInstance.getBrandModel().equals("SUNMI-V2")||
                            CacheInstance.getmodel().equals("P2000L")){

                    }else {

                        // Only devices outside the model list reach this call, which hands the
                        // link to the print screen.
                        FormatTextActivity.goToPrintFixedReceivingQrCodeData(href_url);

                    }
                }
                break;
        }
    }

    /**
     * 保存二维码信息到手机
     */
    private void SavePicture() {
        //调用业务层的方法去保存
        if (ImageUtils.saveFile(this, ImageUtils.getViewBitmap(qrcode) , "/bigQrCode" +System.currentTimeMillis()+ ".jpg")) {
            // The toast follows saveFile's boolean. The file name carries the current millisecond
            // time, so each save is written under a new name.
            BToast.show( "图片已保存，可用于打印张贴！");
        } else {
            BToast.show("图片保存失败！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
