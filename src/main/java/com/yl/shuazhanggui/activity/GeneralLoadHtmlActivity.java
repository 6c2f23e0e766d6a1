/*
 * Shows an embedded web page chosen by the "html_page" intent extra. onCreate reads the extra, and
 * initView configures the ZpWebView, builds a URL from HttpPath.httpPath6(), a page path and
 * session values from CacheInstance, and loads it. File-upload requests from the page are parked
 * in mUploadMsg or mUploadMsgs, and a bottom dialog sends the user to a picker or the camera. Each
 * route is guarded by a consent dialog and a runtime permission request, and onActivityResult or
 * onRequestPermissionsResult later hands the parked callback a Uri or null. Page downloads go
 * through down and startDownload, and the shared fields tag and downUrl tell the permission result
 * which pending action to resume.
 */
package com.yl.shuazhanggui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.zpwebview.ZpWebChromeClient;
import com.yl.shuazhanggui.myView.zpwebview.ZpWebView;
import com.yl.shuazhanggui.mytools.Base64BitmapUtil;
import com.yl.shuazhanggui.mytools.DownloadPhotoUtil;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.BaseCallback;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用嵌套H5界面
 */
public class GeneralLoadHtmlActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = GeneralLoadHtmlActivity.class.getSimpleName();  //定义TAG标志
    private Button button_back;
    private ZpWebView browser;
    /**
     * Key from the intent that selects which URL and title initView builds;
     * showSelectPictrueDialog also checks it to hide the album option.
     */
    public String html_page;
    /**
     * Single-Uri callback from openFileChooserCallBack (tag 0). Every path that delivers a value
     * resets it to null, so a non-null value means the page is still waiting for an answer.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Uri-array callback from showFileChooserCallBack (tag 1), with the same reset-to-null rule
     * after each delivery.
     */
    private ValueCallback<Uri[]> mUploadMsgs;
    /**
     * onActivityResult switches on these codes to decide where the result comes from. Only
     * REQUEST_SELECT_FILE_CODE is decoded through FileChooserParams.parseResult.
     */
    public static final int REQUEST_SELECT_FILE_CODE = 100;  //发起文件选择标志
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;  //发起调用图库标志
    private static final int REQUEST_FILE_CAMERA_CODE = 102;  //发起调用相机标志
    private static final int REQUEST_FILE_VIDEO_CODE = 113;  //发起调用相机录像标志
    /**
     * MediaStore row inserted before the camera starts and passed as EXTRA_OUTPUT.
     * onActivityResult returns this Uri to the page and does not read the result intent in the
     * camera case.
     */
    private Uri photoUri;
    private Uri videoUri;
    /**
     * Pending action: -1 download, 0 single-Uri picker, 1 FileChooserParams picker, 2 photo, 3
     * video. onRequestPermissionsResult reads it to resume the right action after the system
     * permission prompt.
     */
    private int tag;
    /**
     * Saved by showSelectPictrueDialog so the picker intent can be built after the permission
     * steps; it is null on the tag 0 path.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Set by down and cleared by showSelectPictrueDialog. A non-null value tells
     * onRequestPermissionsResult that the request came from a download rather than an upload.
     */
    private String downUrl;
    public static final int IMAGE_COMPRESS_SIZE_DEFAULT = 1024;// 图片压缩临界大小
    public static final int COMPRESS_MIN_WIDTH = 675;// 图片压缩高宽临界值
    public static final int COMPRESS_MIN_HEIGHT = 900;

    public OkHttpHelper mHttpHelper;  //声明一个联网请求类
    /**
     * Set to this in onCreate. The consent dialog and initView pass it to CacheInstance when
     * reading or writing stored data.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_load_html);

        // Both assignments must come before initView, because initView reads the stored jwtToken
        // through CacheInstance using context.
        mHttpHelper=OkHttpHelper.getInstance();  //创建联网请求实例对象
        context=this;

        //获取传过来的参数
        Intent intent = getIntent();
        // Null when the extra is absent; initView then finishes the activity before any page
        // loads.
        html_page=intent.getStringExtra("html_page");
        initView();  //初始化

    }

    /**
     * 初始化组件
     */
    private void initView(){

        // Title view; each html_page branch below writes its own caption into it.
        TextView t=findViewById(R.id.title_text);
        button_back=findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        //声明WebView控件
        browser = findViewById(R.id.webView);
        WebSettings setting = browser.getSettings();
        //设置“user-agent”，若User-Agent里面包含YiLingShouDanBao，则表示是APP加载的H5
        String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36 YiLingShouDanBao";
        // The whole default agent is replaced, not extended. The trailing marker token is what the
        // page can look for, so any new agent string has to keep it.
        setting.setUserAgentString(userAgent);
        setting.setUseWideViewPort(true);  //允许使用相应的方法
        setting.setSupportZoom(true);  //允许支持缩放
        setting.setBuiltInZoomControls(true);  //允许使用内置的缩放

        // 设置缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        setting.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        setting.setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        setting.setAppCacheEnabled(true);
        //设置自适应屏幕，两者合用
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Lets page script open windows without a user gesture. shouldOverrideUrlLoading then
        // keeps those loads inside this same WebView.
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadsImagesAutomatically(true); // 自动加载图片
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true); //设置可以运行JS脚本

        browser.requestFocus();
        // WebviewClient keeps every navigation inside this view, sends tel: links to the dialer
        // and stops loads that fail certificate checks.
        browser.setWebViewClient(new WebviewClient());

        // 输出WebView版本信息
        Log.i("WebView Version", "UserAgent: " + setting.getUserAgentString());

        // 提取版本号
        String webViewVersion = setting.getUserAgentString();
        // Logs the agent from the first "Android" onward. indexOf returns -1 when the agent string
        // has no "Android", and that selects the fallback message.
        int androidVersionIndex = webViewVersion.indexOf("Android");

        if (androidVersionIndex != -1) {
            String kernelVersion = webViewVersion.substring(androidVersionIndex);
            Log.i("WebViewKernelVersion", "WebView内核版本信息：" + kernelVersion);
        } else {
            Log.i("WebViewKernelVersion", "无法获取WebView内核版本信息");
        }

        // The old single-Uri chooser path goes to the dialog with tag 0 and no params. The newer
        // path passes its FileChooserParams with tag 1.
        browser.setOpenFileChooserCallBack(new ZpWebChromeClient.OpenFileChooserCallBack(){
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg=uploadMsg;
                showSelectPictrueDialog(0,null);
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg,
                                                WebChromeClient.FileChooserParams fileChooserParams) {

                // A callback left over from an earlier chooser is answered with null before it is
                // replaced, so the page is not left waiting on it.
                if (mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(null);
                }
                mUploadMsgs=uploadMsg;

                showSelectPictrueDialog(1,fileChooserParams);
            }
        });

        // Every download started by the page goes through down, which records the URL and handles
        // consent and permission before saving.
        browser.setDownloadListener(new DownloadListener() {
            // 重写方法,在开始下载时回调
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i(TAG,"开始下载");
                down(url);
            }
        });

        // setMixedContentMode exists only from Lollipop on.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //在5.0上，有些H5界面的文件链接是http开头，需要在http请求时开一下权限（0=开，1=关）, 否则会造成图片或者css加载不出来，然后要从5.0开始设置
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //参数:0表示打开，1表示关闭
        }

        // Works with setLoadsImagesAutomatically so that network images are fetched as well as
        // local ones.
        setting.setBlockNetworkImage(false);  //允许加载图片


        // Session values that become query parameters; each branch below uses only the ones its
        // page needs. Values are concatenated without URL encoding, and a null String shows up as
        // the text "null".
        String merchant_num=CacheInstance.getInstance().getMerchant_num();
        String jwtToken=CacheInstance.getInstance().getStoredData(context,"jwtToken");
        String parentid=CacheInstance.getInstance().getParentid();  //获取父id
        String serial_no=CacheInstance.getInstance().getSerial_no();
        String cashier_num=CacheInstance.getInstance().getCashier_num();
        int is_refund_auth=CacheInstance.getInstance().getIs_refund_auth();
        int userLevel=CacheInstance.getInstance().getUserLevel();

        //创建StringBuilder对象，相比String，做字符串拼接时更高效
        StringBuilder webUrl=new StringBuilder();
        // This check runs after the WebView is set up and its callbacks registered. So browser is
        // already assigned when finish leads to onDestroy.
        if (html_page == null) {
            Log.w(TAG, "html_page is null, finishing activity");
            finish();
            return;
        }
        // Each branch sets the title and appends the host, a path ending in '?', and its
        // parameters. Example for "maidan2_list" with merchant M1 and level 2:
        // ...login/union?page=/plugins/tiktokCouponVerification/billListV2/index&merchant_num=M1&jwt_token=T&user_level=2&parentid=P.
        if ("guotong_xyf_d0_open".equals(html_page)) {
            t.setText("国通星驿付D0开通");

            // Branches that use this entry path pass the target route as the page parameter,
            // followed by the session values with snake_case names.
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/pages/login/union?";
            webUrl.append(wx);
            webUrl.append("page="+"/plugins/guotongXyf/withdrawApplyOpened/index");
            webUrl.append("&merchant_num=" + merchant_num);
            webUrl.append("&jwt_token=" + jwtToken);
        } else if ("open_pay_after_use".equals(html_page)) {
            t.setText("安心付1.5");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/plugins/payAfterUse/sktManage/entranceV2?";
            webUrl.append(wx);
            webUrl.append(
                    "merchantNum=" + merchant_num
                            + "&business_scenario=" + "suoketong"
                            + "&platform=" + "app"
                            + "&jwtToken=" + jwtToken
            );
        } else if ("maidan2_list".equals(html_page)) {
            t.setText("买单2.0列表");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/pages/login/union?";
            webUrl.append(wx);
            webUrl.append("page="+"/plugins/tiktokCouponVerification/billListV2/index");
            webUrl.append("&merchant_num="+merchant_num);
            webUrl.append("&jwt_token="+jwtToken);
            webUrl.append("&user_level="+userLevel);
            webUrl.append("&parentid="+parentid);
        } else if ("maidan1_list".equals(html_page)) {
            t.setText("买单1.0列表");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/pages/login/union?";
            webUrl.append(wx);
            webUrl.append("page="+"/plugins/tiktokCouponVerification/billListV1/index");
            webUrl.append("&merchant_num="+merchant_num);
            webUrl.append("&jwt_token="+jwtToken);
            webUrl.append("&user_level="+userLevel);
            webUrl.append("&parentid="+parentid);
        } else if ("guotong_xyf_cash_out".equals(html_page)) {
            t.setText("国通星驿付D0提现");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/pages/login/union?";
            webUrl.append(wx);
            webUrl.append("page="+"/plugins/guotongXyf/home/index");
            webUrl.append("&merchant_num="+merchant_num);
            webUrl.append("&jwt_token="+jwtToken);
        } else if ("leshua_cash_out".equals(html_page)) {
            t.setText("乐刷提现");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/pages/payment/balance/balance?";
            webUrl.append(wx);
            webUrl.append("merchantNum="+merchant_num);
            webUrl.append("&jwtToken="+jwtToken);
        } else if ("open_anxinfu".equals(html_page)) {
            t.setText("安心付4.0");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/plugins/payAfterUse/sktManage/entranceAnxinfu?";
            webUrl.append(wx);
            webUrl.append("merchantNum="+merchant_num);
            webUrl.append("&business_scenario="+"anxinfu");
            webUrl.append("&platform="+"app");
            webUrl.append("&jwtToken="+jwtToken);
            webUrl.append("&userLevel="+userLevel);
            webUrl.append("&serialNo="+serial_no);
        } else if ("place_order_list".equals(html_page)) {
            t.setText("订购列表");
            String wx=HttpPath.httpPath6();
            // A POS login only changes the path; the query parameters are identical for both kinds
            // of login.
            if(CacheInstance.getInstance().isPOS()){  //若为POS机登录，则跳转POS专用界面
                wx+="ui/web/shoudanbao/purchase/list?";
            }else {
                wx+="ui/shoudanbao/h5/plugins/payAfterUse/orderManagement/purchaseList/list?";
            }
            webUrl.append(wx);
            webUrl.append("merchantNum="+merchant_num);
            webUrl.append("&serialNo="+serial_no);
            webUrl.append("&clerkUsername="+cashier_num);
            webUrl.append("&refundAuth="+is_refund_auth);
            webUrl.append("&userLevel="+userLevel);
            webUrl.append("&jwtToken="+jwtToken);
        } else if ("pay_after_use_fail_order".equals(html_page)) {
            t.setText("订单列表");
            String wx=HttpPath.httpPath6();
            if(CacheInstance.getInstance().isPOS()){  //若为POS机登录，则跳转POS专用界面
                wx+="ui/web/shoudanbao/statistics?";
            }else {
                wx+="ui/shoudanbao/h5/pages/payAfterUse/index?";
            }
            webUrl.append(wx);
            webUrl.append("merchantNum="+merchant_num);
            webUrl.append("&serialNo="+serial_no);
            webUrl.append("&clerkUsername="+cashier_num);
            webUrl.append("&parentid="+parentid);
            webUrl.append("&userLevel="+userLevel);

        } else if ("verification_order_list".equals(html_page)) {
            t.setText("售后列表");
            String wx=HttpPath.httpPath6();
            if(CacheInstance.getInstance().isPOS()){  //若为POS机登录，则跳转POS专用界面
                wx+="ui/web/shoudanbao/aftersale/list?";
            }else {
                wx+="ui/shoudanbao/h5/plugins/payAfterUse/orderManagement/afterSaleList/list?";
            }
            webUrl.append(wx);
            webUrl.append("merchantNum="+merchant_num);
            webUrl.append("&serialNo="+serial_no);
            webUrl.append("&clerkUsername="+cashier_num);
            webUrl.append("&userLevel="+userLevel);
            webUrl.append("&refundAuth="+is_refund_auth);
            webUrl.append("&jwtToken="+jwtToken);


        } else if ("verification_goods_list".equals(html_page)) {
            t.setText("首付订单");
            String wx=HttpPath.httpPath6()+"ui/shoudanbao/h5/plugins/payAfterUse/orderManagement/paidUser/list?";
            webUrl.append(wx);
            webUrl.append("merchantNum="+merchant_num);
            webUrl.append("&serialNo="+serial_no);
        }else {
            Log.w(TAG, "Unknown html_page: " + html_page);
             t.setText("");
        }

        // 将构建好的URL转换为String，表示动态加载的URL
         String GeneralUrl = webUrl.toString();
         //地址参数中含有jwtToken，日志只输出不带参数的部分
         int queryIndex = GeneralUrl.indexOf('?');
         // Example: "h/p?merchantNum=1&jwtToken=x" is logged as "h/p". A URL without '?' is logged
         // whole.
         Log.i(TAG,"加载嵌套H5地址："+(queryIndex == -1 ? GeneralUrl : GeneralUrl.substring(0, queryIndex)));
        //加载需要显示的网页
        browser.loadUrl(GeneralUrl);

    }


    // WebViewClient主要帮助WebView处理网页各种通知、请求事件 
    class WebviewClient extends WebViewClient {

        /**
         * tel: links open the dialer instead of loading. Every other URL is loaded into this same
         * view, and returning true stops the WebView from also handling it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                //开启独立的通话界面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error never loads, and the user gets no
            // prompt to continue anyway.
            handler.cancel(); // 证书校验失败时取消加载
        }

        // 页面加载结束
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar button reuses onBackPressed, so it steps back through web history exactly
        // like the system back key.
        if (v.getId() == R.id.button_back) {
            onBackPressed();  //手机开启物理返回键功能, 并且通过onBackPressed()连接到webview本身的历史回退记录
        }
    }

    @Override
    public void onBackPressed() {

        // Leaves the activity only when the WebView has no earlier page to return to.
        if (browser.canGoBack()) {
            browser.goBack(); //goBack()表示返回WebView的上一页面
        } else {
            super.onBackPressed();
        }
    }

    //用WebView加载网页时,不要忘记销毁资源，在fragment的onDestroy中或activity的onDestroy
    @Override
    public void onDestroy() {
        // Child views are removed before destroy so the WebView is detached from its contents
        // before its resources are released.
        if (browser != null) {
            browser.removeAllViews();
            browser.destroy();
        }
        super.onDestroy();
    }

    // 相机、相册选择结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"选择相册 onActivityResult  requestCode=="+requestCode);
        try {
            // Any non-OK result, such as backing out of the picker or the camera, answers the
            // pending callbacks with null so the page can open a chooser again.
            if(resultCode!= Activity.RESULT_OK){
                cancelCallback();
                return;
            }
            switch (requestCode) {
                // This code is launched only on the tag 0 path, so only mUploadMsg is answered; a
                // null data intent delivers null.
                case REQUEST_FILE_CHOOSER_CODE://图库
                    Uri result = data == null ? null : data.getData();
                    if(mUploadMsg!=null){
                        mUploadMsg.onReceiveValue(result);
                        mUploadMsg=null;
                    }
                    break;
                case REQUEST_FILE_CAMERA_CODE: {//相机
                    // The camera can be reached from either chooser path, so the Uri inserted
                    // before launch goes to whichever callback is pending.
                    final Uri photoResult = photoUri;
                    if(mUploadMsg!=null){
                        mUploadMsg.onReceiveValue(photoResult);
                        mUploadMsg=null;
                    }
                    if(mUploadMsgs!=null){
                        mUploadMsgs.onReceiveValue(new Uri[]{photoResult});
                        mUploadMsgs=null;
                    }

                    break; }
                case REQUEST_SELECT_FILE_CODE:{//文件选择
                    if (null != mUploadMsgs){
                        // parseResult turns the picker's result intent into the Uri array expected
                        // by the newer callback.
                        mUploadMsgs.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        mUploadMsgs = null;
                    }
                    break; }
                case REQUEST_FILE_VIDEO_CODE: {//视频
                    // Video is offered only when FileChooserParams accepts video, which happens
                    // only on the tag 1 path; so only mUploadMsgs is answered.
                    final Uri photoResult = videoUri;
                    if(mUploadMsgs!=null){
                        mUploadMsgs.onReceiveValue(new Uri[]{photoResult});
                        mUploadMsgs=null;
                    }
                    break; }

                default:
                    break;
            }
        } catch (final Exception e){
            e.printStackTrace();
            cancelCallback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG,"选择相册 onRequestPermissionsResult  tag=="+tag);

        // An empty grantResults, as from an interrupted request, counts as -1 and so as denied.
        // Only the first entry decides the outcome.
        if(PackageManager.PERMISSION_GRANTED ==(grantResults.length>0?grantResults[0]:-1)) {
            try {
                // The runnable given to showRequestPermissionDialog is not kept, so each pending
                // action is rebuilt here from tag. These launches duplicate takeAlbunPhoto and
                // startCameraIntent, and any change there must be mirrored here.
                if (tag==0) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");// 直接显示选择文件界面
                    startActivityForResult(
                            Intent.createChooser(i, "File Browser"),
                            REQUEST_FILE_CHOOSER_CODE);
                    return;
                }else if (tag==1) {
                    // Relies on fileChooserParams having been stored by showSelectPictrueDialog(1,
                    // ...) before the permission prompt.
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                    return;
                }else if (tag==2) {
                    Intent mCapturedIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
                    mCapturedIntent.putExtra(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String photoFileName = dateFormat.format(new Date());
                    ContentValues takenPictureData = new ContentValues();
                    takenPictureData.put(MediaStore.Images.Media.TITLE, photoFileName);
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, takenPictureData);
                    mCapturedIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(mCapturedIntent, REQUEST_FILE_CAMERA_CODE);
                    return;
                } else if (tag==3) {
                    Intent mCapturedIntent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE);
                    mCapturedIntent.putExtra(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    mCapturedIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    mCapturedIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,180);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String videoFileName = dateFormat.format(new Date());
                    ContentValues takenVideoData = new ContentValues();
                    takenVideoData.put(MediaStore.Video.Media.TITLE, videoFileName);
                    takenVideoData.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    videoUri =getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, takenVideoData);
                    mCapturedIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                    startActivityForResult(mCapturedIntent, REQUEST_FILE_VIDEO_CODE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancelCallback();
            }

            // Reached for tag -1, or after an exception in an upload branch.
            // showSelectPictrueDialog clears downUrl, so an upload never triggers a download here.
            if (downUrl!=null){
                Log.i(TAG,"更改权限后保存图片 downUrl="+downUrl);
                startDownload(downUrl);
            }
        }else {
            // On denial, both callbacks are answered with null so the page is not left waiting.
            if(mUploadMsg!=null){
                mUploadMsg.onReceiveValue(null);
                mUploadMsg=null;
            }
            if(mUploadMsgs!=null){
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs=null;
            }
            // Only down sets downUrl, so a non-null value picks the storage message and a null one
            // picks the upload message.
            if (downUrl!=null){  //此情况只能是从保存图片获得的跳转
                BToast.show("未获得存储权限");
            }else {  //此情况只能是从上传文件获得的跳转
                Toast.makeText(this, "需要相关权限才能使用该功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Answers any pending callback with null and drops it. A second call does nothing, because
     * both fields are already null by then.
     */
    public void cancelCallback(){
        if(mUploadMsg!=null){
            mUploadMsg.onReceiveValue(null);
            mUploadMsg=null;
        }
        if(mUploadMsgs!=null){
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs=null;
        }
    }

    /**
     * Holds the payload part of the most recent data URL; only saveBase64Img reads it.
     */
    private String imgBase64;
    /**
     * Example: for "data:image/png;base64,AAA", "base64," is found at index 15, pos becomes 22 and
     * the payload is "AAA". Without the marker nothing is saved, and a bitmap that fails to decode
     * is skipped silently.
     */
    private void saveBase64Img(String url){
        String base64="base64,";
        int pos=url.indexOf("base64,");
        if(pos==-1){
            Log.w(TAG, "Invalid base64 image string");
            return;
        }
        pos+=base64.length();
        imgBase64=url.substring(pos,url.length());
        Bitmap b= Base64BitmapUtil.base64ToBitmap(imgBase64);

        if (b != null) {
            DownloadPhotoUtil.saveImage(this, b);
        }

    }

    /**
     * tag -1 makes onRequestPermissionsResult skip all upload branches and reach the downUrl
     * check. The consent dialog appears both on first use and whenever the permissions are
     * missing.
     */
    private void down(final String url) {
        this.downUrl=url;
        this.tag=-1;
        // The consent flag is keyed by SysUtils.MD5 of the message text, and
        // showRequestPermissionDialog stores "true" under a key computed the same way. Both copies
        // of the text must stay identical, or the dialog will show every time.
        String key = SysUtils.MD5("需要存储权限，用以保存文件。");
        String isOpen=CacheInstance.getInstance().getStoredData(this,key);
        if ("true".equals(isOpen)){
            if(PermissionTool.checkPermission(GeneralLoadHtmlActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                startDownload(url);
            }else {
                showRequestPermissionDialog("需要存储权限，用以保存文件。",new Runnable() {
                    @Override
                    public void run() {
                        startDownload(url);
                    }
                },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }else {
            showRequestPermissionDialog("需要存储权限，用以保存文件。",new Runnable() {
                @Override
                public void run() {
                    startDownload(url);
                }
            },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Runs only once permission is settled. Inline data:image URLs are decoded locally; anything
     * else is fetched by OkHttpHelper into the "Download" folder under the name from
     * downloadFileName.
     */
    private void startDownload(String url) {

        try {
            Toast.makeText(this,"开始下载",Toast.LENGTH_LONG).show();

            if(url.startsWith("data:image")){
                saveBase64Img(url);
            }else {
                // A rejected name or a malformed percent escape throws here and lands in the catch
                // below as a "download failed" toast.
                final String fileName = downloadFileName(url);
                 OkHttpHelper.getInstance(this).down(url, fileName, "Download", this, new BaseCallback<Object>() {
                        @Override
                        public void onRequestBefore(Request request) {
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            Toast.makeText(GeneralLoadHtmlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(Response response, Object userTag) {
                            // A success without a userTag is still reported as a failure. The
                            // saved path shown is "Download/" plus the decoded name.
                            if(userTag!=null) {
                                Toast.makeText(GeneralLoadHtmlActivity.this, "文件已保存:Download/" + fileName, Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(GeneralLoadHtmlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                        }

                        @Override
                        public void onError(Response response, int errorCode, String msg, Exception e) {
                            Toast.makeText(GeneralLoadHtmlActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "下载失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the text after the last '/', decodes it, then cuts again at any '/' or '\' the
     * decoding revealed. Example: "x/dir%2F..%2Fa.pdf" becomes "dir/../a.pdf", then "a.pdf". A
     * query string stays in the name, so "r%20v.pdf?k=1" gives "r v.pdf?k=1".
     */
    private static String downloadFileName(String url) throws IOException {
        String name = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." and ".." would name a directory rather than a file, so both are rejected with an
        // IOException.
        if (".".equals(name) || "..".equals(name)) {
            throw new IOException("Invalid file name: " + name);
        }
        return name;
    }

    /**
     * Starts every upload. It records tag and params for the later permission steps and clears
     * downUrl, so a denied permission is treated as an upload.
     */
    private void showSelectPictrueDialog(int tag, WebChromeClient.FileChooserParams chooserParams) {
        this.tag=tag;  //用来标记是哪个版本
        this.fileChooserParams=chooserParams;
        this.downUrl=null;

        View views = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog_NoTitle)).setView(views).create();
        // Because outside touches are ignored, the dialog closes only through its buttons or back.
        // Back triggers the cancel listener, so the page always gets an answer.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelCallback();
            }
        });
        TextView tv_select_pictrue_album = (TextView) views.findViewById(R.id.tv_select_pictrue_album);

        // On that page only the camera choice remains, so the user cannot pick an existing photo
        // from the album.
        if("guotong_xyf_d0_open".equals(html_page)){  //若是从国通开通网页来的，则不让选择相册
            tv_select_pictrue_album.setVisibility(View.GONE);
        }

        TextView tv_select_pictrue_camera = (TextView) views.findViewById(R.id.tv_select_pictrue_camera);
        TextView tv_select_pictrue_cancel = (TextView) views.findViewById(R.id.tv_select_pictrue_cancel);
        tv_select_pictrue_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                takeAlbunPhoto();
            }
        });
        tv_select_pictrue_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                boolean b=chooserParams!=null&&hasVideoType(chooserParams.getAcceptTypes());
                takeCameraPhoto(b);
            }
        });

        tv_select_pictrue_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelCallback();
            }
        });
        dialog.show();
    }

    private boolean hasVideoType(String[] typeArr){
        boolean result=false;
        if(typeArr!=null){
            for (String s:typeArr){
                if(s.contains("video")){
                    result=true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 开启相册选取
     * 1.首先去验证存储的权限
     * 2.获得权限后返回选取框
     */
    public void takeAlbunPhoto(){
        // Does not set tag; it relies on the 0 or 1 stored by showSelectPictrueDialog. tag 0 opens
        // a generic picker for any type, and otherwise the intent is built from the page's
        // FileChooserParams.
        String key = SysUtils.MD5("需要读取相册权限，用以上传证件等照片。");
        String isOpen=CacheInstance.getInstance().getStoredData(this,key);
        if ("true".equals(isOpen)){
            if(PermissionTool.checkPermission(GeneralLoadHtmlActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                try {
                    if (tag==0) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");// 直接显示选择文件界面
                        startActivityForResult(
                                Intent.createChooser(i, "File Browser"),
                                REQUEST_FILE_CHOOSER_CODE);
                    }else {
                        Intent intent = fileChooserParams.createIntent();
                        startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    cancelCallback();
                }
            }else {
                // The runnable runs only if the permissions are already held when OK is pressed.
                // Otherwise the system prompt's result arrives in onRequestPermissionsResult,
                // which repeats this launch based on tag.
                showRequestPermissionDialog("需要读取相册权限，用以上传证件等照片。", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tag==0) {
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("*/*");// 直接显示选择文件界面
                                startActivityForResult(
                                        Intent.createChooser(i, "File Browser"),
                                        REQUEST_FILE_CHOOSER_CODE);
                            }else {
                                Intent intent = fileChooserParams.createIntent();
                                startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                            }

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            cancelCallback();
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }else {
            showRequestPermissionDialog("需要读取相册权限，用以上传证件等照片。", new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tag==0) {
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("*/*");// 直接显示选择文件界面
                            startActivityForResult(
                                    Intent.createChooser(i, "File Browser"),
                                    REQUEST_FILE_CHOOSER_CODE);
                        }else {
                            Intent intent = fileChooserParams.createIntent();
                            startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                        }

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        cancelCallback();
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 需要提前申请相关权限
     * @param hasVideo 需要使用相机及麦克权限
     */
    public void takeCameraPhoto(boolean hasVideo){
        // Video asks for the microphone as well. The message differs by case, and since it keys
        // the consent flag, photo consent and video consent are stored separately.
        tag=hasVideo?3:2;

        String[] permissionArr;
        String content;
        if(hasVideo){
            permissionArr=new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
            content="需要相机、存储和麦克风权限，用以录制视频。";
        }else {
            permissionArr=new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            content="需要相机和存储权限，用以拍照上传证件等照片。";
        }

        String key = SysUtils.MD5(content);
        String isOpen=CacheInstance.getInstance().getStoredData(this,key);
        if ("true".equals(isOpen)){
            if(PermissionTool.checkPermission(GeneralLoadHtmlActivity.this, permissionArr)) {
                startCameraIntent(hasVideo);
            }else {
                showPermissionDialog(content,permissionArr,hasVideo);
            }
        }else {
            showPermissionDialog(content,permissionArr,hasVideo);
        }
    }

    /**
     * Inserts an empty MediaStore row titled with a 14-digit timestamp to the second, and has the
     * camera write into that Uri. Video is recorded at high quality (EXTRA_VIDEO_QUALITY 1) and
     * capped at 180 seconds.
     */
    private void startCameraIntent(boolean b){
        try {
            if (b) {
                Intent mCapturedIntent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE);
                mCapturedIntent.putExtra(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                mCapturedIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                mCapturedIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,180);
                SimpleDateFormat dateFormat = new SimpleDateFormat(   "yyyyMMddHHmmss");  // 格式化时间
                String videoFileName = dateFormat.format(new Date());  //定义视频文件的文件名
                ContentValues takenVideoData = new ContentValues();  //设置视频参数的
                takenVideoData.put(MediaStore.Video.Media.TITLE, videoFileName);  //设置视频文件名
                takenVideoData.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // 插入数据到数据库中，insert方法的作用是返回一个新插入行的Uri，再把这个存储了视频拍摄信息的Uri加到指定的Intent上
                videoUri =getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, takenVideoData);
                mCapturedIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(mCapturedIntent, REQUEST_FILE_VIDEO_CODE);
            } else {
                Intent mCapturedIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
                mCapturedIntent.putExtra(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                SimpleDateFormat dateFormat = new SimpleDateFormat(   "yyyyMMddHHmmss");
                String photoFileName = dateFormat.format(new Date());
                ContentValues takenPictureData = new ContentValues();
                takenPictureData.put(MediaStore.Images.Media.TITLE, photoFileName);
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, takenPictureData);
                mCapturedIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(mCapturedIntent, REQUEST_FILE_CAMERA_CODE);
            }
        } catch (Exception e) {
            // Any failure, including a missing camera app, cancels the pending callbacks so the
            // page is not left waiting.
            e.printStackTrace();
            cancelCallback();
        }
    }

    /**
     * 开启相机或者录像
     */
    private void showPermissionDialog(String content, final String[] permissionArr, final boolean b) {
        // Wraps the camera launch so that it runs right after consent if the permissions are
        // already granted.
        showRequestPermissionDialog(content,new Runnable() {
            @Override
            public void run() {
                startCameraIntent(b);
            }
        },permissionArr);
    }


    /**
     * 请求相关权限
     */
    private void showRequestPermissionDialog(String content, final Runnable runnable,final String... permissionArr) {
        // Explains why a permission is needed. OK records consent under the hash of the content;
        // it then either runs the action directly or asks the system for the permissions, whose
        // result returns through onRequestPermissionsResult.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_reqp, null);
        TextView t=layout.findViewById(R.id.t);
        t.setText(content);
        Button cancel=layout.findViewById(R.id.cancel);
        Button ok=layout.findViewById(R.id.ok);
        // The width is 80% of the display, for example 864 px on a 1080 px screen. The window
        // width is set again after show, because the dialog window's size is set there.
        layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));//设置最小宽度

        final Dialog dialog = new Dialog(this);
        // The transparent background removes the default frame. requestWindowFeature must come
        // before setContentView, or Android throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));//去除边框
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        //设置弹窗的宽
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowparams = dialog.getWindow().getAttributes();
        windowparams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(windowparams);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String key = SysUtils.MD5(content);
                // Consent is stored before the system prompt, so it stays recorded even if the
                // user then denies the permission. Later calls check the permission and show this
                // dialog again only if it is missing.
                CacheInstance.getInstance().setStoredData(context,key,"true");
                if(!PermissionTool.checkPermission(GeneralLoadHtmlActivity.this, permissionArr)) {
                    PermissionTool.requestPermission(GeneralLoadHtmlActivity.this, permissionArr);
                }else {
                    runnable.run();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining answers any pending upload callback with null. For a download there is
                // nothing pending, so this does nothing.
                cancelCallback();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Back-key dismissal behaves like the cancel button, so an upload callback is
                // never left unanswered.
                cancelCallback();
            }
        });
    }

}
