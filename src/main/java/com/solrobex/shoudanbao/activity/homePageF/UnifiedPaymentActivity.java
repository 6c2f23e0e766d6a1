/*
 * Shows the merchant's fixed collection QR code and lets the cashier save the whole framed card as
 * an image. onCreate sizes the layout and posts the token to the Payfree getfree service; on a
 * "success" reply, Glide loads the returned image URL into qrcode. The save button goes through
 * mayRequestLocation, which on API 23 and later obtains WRITE_EXTERNAL_STORAGE first, possibly by
 * way of onRequestPermissionsResult. SavePicture then snapshots unified_payment_bg with
 * getViewBitmap, writes it as PNG through saveFile and asks the media scanner to index it.
 * saveFile reports its outcome only through the static saveFailed flag, so SavePicture reads it
 * right after the call.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.UnifiedPaymentResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一收款界面
 */
public class UnifiedPaymentActivity extends Activity implements View.OnClickListener {

    private RelativeLayout unified_payment_bg;
    private ImageView qrcode;// 二维码图片
    private TextView unified_payment_text;// 商户名称
    private Button button_back, save_the_photo_album;// 返回,保存到相册
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;
    WindowManager manager = null;
    private OkHttpHelper mHttpHelper;
    /**
     * Request code shared by requestPermissions in mayRequestLocation and the switch in
     * onRequestPermissionsResult; the two must stay equal for the save to continue after a grant.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Set by saveFile when the last write did not complete.
     */
    private static boolean saveFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unified_payment_activity);
        mHttpHelper = OkHttpHelper.getInstance();
        manager = (WindowManager) getSystemService("window");
        initView();
        getUnifiedPaymentData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        unified_payment_bg = (RelativeLayout) findViewById(R.id.unified_payment_bg);
        Adapter_content_Adapter.setRelativeLayoutUnifiedPayment(unified_payment_bg);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        // Margins scale with the screen width from MainActivity, dividing before multiplying. At
        // 1080 px wide, left and right are 216, top is 1080 / 10 * 3 = 324, and bottom is 1080 / 9
        // * 2 = 240.
        int left_right = MainActivity.getScreenWidth / 5;
        int top = MainActivity.getScreenWidth / 10 * 3;
        int bottom = MainActivity.getScreenWidth / 9 * 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left_right, top, left_right, bottom);
        qrcode.setLayoutParams(lp);
        unified_payment_text = (TextView) findViewById(R.id.unified_payment_text);
        unified_payment_text.setText(CacheInstance.getInstance().getMerchant_name());
        save_the_photo_album = (Button) findViewById(R.id.save_the_photo_album);
        save_the_photo_album.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:// 返回
                onBackPressed();
                break;
            case R.id.save_the_photo_album:// 保存到相册
                // The save does not happen here directly; it runs only once storage permission is
                // known to be held.
                mayRequestLocation();// 申请读写SD权限
                break;
        }
    }

    /*
    保存二维码图片 (整个背景框)
     */
    private void SavePicture() {
        String savePath = Environment.getExternalStorageDirectory() + "/qrCode.png";
        // The whole background frame, not only the QR image, is captured, then scaled and
        // center-cropped by ThumbnailUtils to exactly 950 × 1235 pixels.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(getViewBitmap(unified_payment_bg), 950, 1235);
        saveFile(bitmap, savePath);
        // saveFile returns nothing, so success is read from saveFailed, which it set during this
        // call.
        if (saveFailed) {
            Toast.makeText(UnifiedPaymentActivity.this, "图片保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Broadcasting the file to the media scanner makes the saved image show up in gallery
        // apps. The same fixed path is rebuilt here, so both paths must change together.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/qrCode.png"));
        intent.setData(uri);
        sendBroadcast(intent);
        Toast.makeText(UnifiedPaymentActivity.this, "图片已保存，可用于打印张贴！", Toast.LENGTH_SHORT).show();
    }

    /*
    申请读写SD卡权限
    */
    private void mayRequestLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(UnifiedPaymentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The rationale toast is only an explanation; the permission request below is made
                // whether or not it is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(UnifiedPaymentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(UnifiedPaymentActivity.this, "保存图片到需要读写SD卡权限，请开启此权限！", Toast.LENGTH_SHORT).show();
                }
                // The outcome arrives in onRequestPermissionsResult, which calls SavePicture on a
                // grant.
                ActivityCompat.requestPermissions(UnifiedPaymentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FINE_LOCATION);
            } else {
                SavePicture();
            }
        } else {
            SavePicture();
        }
    }

    /*
        sd卡读写权限申请处理事件
        */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FINE_LOCATION:
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SavePicture();
                } else {
                    Toast.makeText(this, "没有权限，不能保存二维码！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 统一收款二维码 获取接口
     */
    private void getUnifiedPaymentData() {
        String httpAddress = HttpPath.HttpPath() + "index.php?g=AppApi&m=Payfree";
        Map<String, String> params = new HashMap<>();
        params.put("a", "getfree");
        // The service identifies the merchant by the cached login token alone.
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(httpAddress, params, new FBSimpleCallBack<UnifiedPaymentResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, UnifiedPaymentResult obj) {
                // Only a lowercase "success" code loads the image; any other code leaves qrcode
                // unchanged and shows no message.
                if (obj.getResult_code().equals("success")) {
                    // Skipping the memory cache makes each visit load from the disk cache or the
                    // network, and RESULT caches only the transformed image. The same drawable
                    // serves as placeholder while loading and as fallback on error.
                    Glide.with(UnifiedPaymentActivity.this)
                            .load(obj.getResult_data().getImg())
                            .fitCenter()
                            .placeholder(R.drawable.selectedtitlebg)
                            .crossFade()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .error(R.drawable.selectedtitlebg)
                            .into(qrcode);

                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(UnifiedPaymentActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * 截取View的截图，取不到绘图缓存时返回null
     */
    public static Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);
        // The view's caching settings are saved first and, on the path that returns a bitmap,
        // restored after the copy.
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        // A background color of 0 makes the cache transparent where the view draws nothing. An
        // existing cache built with another color is destroyed first, so buildDrawingCache
        // rebuilds it.
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The cache is copied because destroyDrawingCache below releases the original bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    // 用于保存截取到的Bitmap
    public static void saveFile(Bitmap bm, String filePath) {
        // The flag is set before any work and cleared only after compress, flush and close all
        // finish without an exception, so an IOException thrown by close leaves it true.
        saveFailed = true;
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            if (fos != null) {
                try {
                    // For PNG the quality argument 90 has no effect, since PNG is lossless.
                    bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                saveFailed = false;
            }
        } catch (FileNotFoundException e) {
            // Failures are logged and recorded in saveFailed for the caller.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
