/*
 * Shows one cashier's payment QR code and lets a manager save it as an image or swipe up to edit
 * the cashier. onCreate reads the cashier from the "data" extra, sizes the views by device in
 * initView, and then fetches the code. The code URL is drawn as a 500x500 QR bitmap, and a money=
 * parameter in it is shown as the fixed amount. Saving renders the background view to a thumbnail
 * file and pops a dialog that closes itself after about a second. An upward fling on the add area
 * opens the edit screen with request code 55, and returning from it fetches the code again. Users
 * at level 2 get the add area hidden and their flings ignored.
 */
package com.yl.shuazhanggui.managercashier;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.ImageUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;

/**
 *收银员详情二维码展示页面
 */
public class McQrCodeActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener{

    private Button button_back;//返回按钮
    private Button save_photo_album;//保存
    private RelativeLayout payment_code_bg;//背景
    private ImageView qrcode;//二维码
    private TextView price;//金额
    private TextView payment_code_store;//收银员名字
    private LinearLayout add_payment_code;//添加收款码屏幕
    private TextView prompt_text;//提示文字
    private OkHttpHelper mHttpHelper;//网络请求

    CashierBean.Databean.Cashier data;

    /**
     * Created in initView with this activity as its listener; onTouch feeds it the events of the
     * add-code area.
     */
    private GestureDetector mGestureDetector = null;
    /**
     * An upward fling counts only if the finger ends more than 50 pixels above where it started.
     */
    private static final int FLING_MIN_DISTANCE = 50;//向上滑动时候的最小距离
    /**
     * This is compared with the absolute horizontal velocity, so a fling must have some nonzero
     * velocityX to open the edit screen.
     */
    private static final int FLING_MIN_VELOCITY = 0;//向上滑动时候的最小速度

    /**
     * Reused for each launch of the edit screen; onFling sets its target class and extras each
     * time.
     */
    private Intent intent=new Intent();

    private String image_url;
    private String href_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unified_payment);

        data=(CashierBean.Databean.Cashier)getIntent().getSerializableExtra("data");

        mHttpHelper=OkHttpHelper.getInstance();

        initView();

        getFixedQrCodeData();

    }

    private void initView(){

        //返回按钮
        button_back=(Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        //保存
        save_photo_album=(Button)findViewById(R.id.save_photo_album);
        save_photo_album.setOnClickListener(this);

        //背景
        payment_code_bg=(RelativeLayout)findViewById(R.id.payment_code_bg);
        //二维码
        qrcode=(ImageView)findViewById(R.id.qrcode);

        // Both the brand and the model string must match for the alternate sizing of the
        // background and QR view; every other device gets the default sizing.
        if(CacheInstance.getBrandModel().equals("SUNMI-t1host")
                &&CacheInstance.getmodel().equals("eagle-pos")){
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment2(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment2(qrcode);
        }else{
            Adapter_content_Adapter.setRelativeLayoutUnifiedPayment(payment_code_bg);
            Adapter_content_Adapter.setImageViewUnifiedPayment(qrcode);
        }

        qrcode.setOnClickListener(this);

        //金额
        price=(TextView)findViewById(R.id.price);
        //收银员名字
        payment_code_store=(TextView)findViewById(R.id.payment_code_store);

        //添加收款码屏幕
        add_payment_code=(LinearLayout)findViewById(R.id.add_payment_code);

        //提示文字
        prompt_text=(TextView)findViewById(R.id.prompt_text);

        //手势
        mGestureDetector = new GestureDetector(this);
        //触摸事件交给手势处理
        add_payment_code.setOnTouchListener(this);
        // onDown returns false, so the detector does not claim the touch; being clickable lets the
        // layout's own touch handling keep the stream, and the detector then sees the move and up
        // events that onFling needs.
        add_payment_code.setFocusable(true);
        add_payment_code.setClickable(true);
        add_payment_code.setLongClickable(true);

        //用户等级为2时隐藏添加收款码区域
        if(CacheInstance.getInstance().getUserLevel()==2){
            // INVISIBLE keeps the area's space in the layout; onFling also checks this level, so
            // the swipe does nothing either.
            add_payment_code.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回按钮
            case R.id.button_back:
                onBackPressed();
                break;
            //保存
            case R.id.save_photo_album:
                // Saving and the event log go ahead only when isClickAllowed() returns true.
                if (ClickIntervalUtils.isClickAllowed()) {
                    onevent("cashier_detail_QRcode_preserve");
                    SavePicture();
                }
                break;
        }
    }

    /**==================================保存图片====================================**/
    private void SavePicture() {
        // Renders the whole background view (QR code, amount and name) into one bitmap, so the
        // saved image matches what is on screen.
        Bitmap bitmap = ImageUtils.getViewBitmap(payment_code_bg);
        // Scales and center-crops the capture to 950x1235 pixels before it is saved.
        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap,950,1235);
        // The file name carries the current time in milliseconds, so each save gets its own name;
        // a false result shows the failure toast instead of the dialog.
        if (ImageUtils.saveFile(McQrCodeActivity.this,thumbBitmap, "/qrCode" + System.currentTimeMillis() + ".jpg")) {
            ImageDialog();
        } else {
            CustomToast.showToast(McQrCodeActivity.this, "图片保存失败！", 1000);
        }
    }

    /**==================================弹窗====================================**/
    private void ImageDialog() {

        final LinearLayout layout= (LinearLayout) LayoutInflater.from(McQrCodeActivity.this).inflate(R.layout.dialog_wechat_membership_card_successful,null);

        TextView state = (TextView) layout.findViewById(R.id.state);
        state.setText("图片已保存，可用于打印张贴！");
        state.setTextSize(15);

        // The dialog is at least 80% of the screen width; for example a 1080-pixel-wide screen
        // gives a minimum of 864.
        layout.setMinimumWidth((int)(getWindowManager().getDefaultDisplay().getWidth()*0.8));

        final Dialog dialog=new Dialog(McQrCodeActivity.this);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before content is set on the dialog, which is
        // why this comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

        Window window=dialog.getWindow();

        window.setContentView(layout);

        //一秒后自动关闭弹窗
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                while(true){
                    long endTime = System.currentTimeMillis();
                    if(endTime - currentTime >= 1000){
                        dialog.dismiss();
                        break;
                    }else{
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        }).start();
    }

    /**=========================================固定金额二维码生成===============================================**/
    private void getFixedQrCodeData(){

        // The token and username of the passed cashier go in the query string of a GET request.
        String url=HttpPath.httpPath6()+"platformapi/business/cashier/get-pay-code"+"?token="+data.getToken()+"&username="+data.getUsername();

        if(HttpPath.isDebug){
            System.out.println("==="+url);
        }

        FBSimpleCallBack<CashierQRBean>call_back=new FBSimpleCallBack<CashierQRBean>(McQrCodeActivity.this){

            @Override
            public void onSuccess(Response response, CashierQRBean result) {

                // If the response has no data or no code URL, nothing changes and the QR view
                // keeps its previous image.
                if(result.getData()!=null&&result.getData().getPay_qrcode_url()!=null){

                    Bitmap bt = BarCodeGenerateUtils.generateQRCode(result.getData().getPay_qrcode_url(), 500, 500);

                    qrcode.setImageBitmap(bt);

                    // The amount is cut out of the URL; for example "...?money=12.50&id=3" splits
                    // into "12.50&id=3", then "12.50", and is shown as "￥12.50".
                    String[]splits=result.getData().getPay_qrcode_url().split("money=");

                    // Only a URL with money= logs the fixed-code event and fills the amount and
                    // the name; otherwise just the QR image is set.
                    if(splits.length>1){
                        onevent("cashier_detail_QRcode_fixed");
                        String second=splits[1];

                        String fifth=second.split("&")[0];
                        price.setVisibility(View.VISIBLE);
                        price.setText("￥"+fifth);
                        payment_code_store.setText(data.getCashiername());
                    }

                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

                CustomToast.showToast(McQrCodeActivity.this,msg,1000);

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        };

        mHttpHelper.get(url,true,McQrCodeActivity.this,call_back);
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

        // Level 2 users cannot open the edit screen by swiping.
        if(CacheInstance.getInstance().getUserLevel()==2){
            return false;
        }
        //向上滑动时进入编辑页面
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                && Math.abs(velocityX)> FLING_MIN_VELOCITY) {
            intent.setClass(this, MCCashierEdit.class);
            intent.putExtra("data", data);
            intent.putExtra("f", true);
            // The request code 55 is matched in onActivityResult to reload the QR code after
            // editing.
            startActivityForResult(intent, 55);
        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE) {
            if (Math.abs(velocityX) > FLING_MIN_VELOCITY) {

            }
        }
        Log.e("onFling", "onFling");

        // The fling is always reported as not consumed, whether or not the edit screen was opened.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value is what this touch listener reports, so the view's own touch
        // handling runs whenever the detector does not consume an event.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //编辑页面回来后刷新二维码
        if(requestCode==55){
            getFixedQrCodeData();
        }

    }

    @Override
    protected void onDestroy() {

        mHttpHelper=null;
        super.onDestroy();
    }
}
