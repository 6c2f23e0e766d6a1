/*
 * Drives a settings screen: initView fills it from CacheInstance, wires each row to onClick and
 * starts a version check. When the server reports a higher versionCode on a device outside the
 * built-in-printer model list, the check stores apk_url and apk_version and reveals a badge, and
 * the update row acts only while that badge shows. Updating reuses a cached package or downloads
 * one on a background thread, checks package name and signatures, then opens the system installer
 * through a FileProvider. Merchant switching returns through onActivityResult, which re-registers
 * push; logout clears stored flags and restarts at login.
 */
package com.yl.shuazhanggui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.setting.AnQuanActivity;
import com.yl.shuazhanggui.activity.setting.ConnectBTPairedActivity;
import com.yl.shuazhanggui.activity.setting.HuiFuPosSetActivity;
import com.yl.shuazhanggui.activity.setting.NetWorkTestingActivity;
import com.yl.shuazhanggui.activity.setting.PosSetActivity;
import com.yl.shuazhanggui.activity.setting.PushNotificationsActivity;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.activity.setting.SetUpActivity;
import com.yl.shuazhanggui.activity.setting.SoundOptionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyGesturesPasswordActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.UpdatedVersionResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.mytools.IsWifiUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 说明：设置
 */
public class SetUp_F extends Fragment implements View.OnClickListener {
    private LinearLayout booth_btn;//打印
    private LinearLayout sound_options;//声音选项
    private LinearLayout push_notifications;//推送通知
    private LinearLayout updated_version;//版本更新
    private TextView version_number;//版本号
    private ImageView updated_version_image;//版本更新
    private LinearLayout pos_setting_btn;//pos机配置
    private LinearLayout huifu_pos_setting_btn;//汇付pos机配置
    private LinearLayout merchant_name_selection;//商户切换
    private LinearLayout gestures_password;//手势密码
    private ImageView other_settings;//其他设置
    private TextView merchant_name;//商户名称
    private Button log_out;//退出登录
    private LinearLayout network_testing;//网络检测
    /**
     * Shared by several onClick cases and by the logout dialog; each use calls setClass to replace
     * the target screen before starting it.
     */
    private Intent intent = new Intent();
    private ImageView account_Image;
    private TextView text_tel;
    private TextView text_level;
    private OkHttpHelper mHttpHelper;
    private String apk_url;
    /**
     * Announced versionCode from the server; getUpdatedData accepts a previously downloaded
     * package only if its versionCode is at least this value.
     */
    private int apk_version;
    /**
     * Push client obtained once in onCreateView; it adds the token alias after a merchant switch
     * and turns the push channel off on logout.
     */
    private CloudPushService mPushService;
    /**
     * The helper and push client are assigned before initView runs, because initView ends with a
     * version check that posts through mHttpHelper.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.set_up_f, null);
        mHttpHelper = OkHttpHelper.getInstance();
        mPushService = PushServiceFactory.getCloudPushService();
        // Any exception thrown while binding views is caught, and the inflated view is still
        // returned.
        try {
            initView(view);
        } catch (Exception e) {
        }

        return view;
    }

    private void initView(View view) {
        //其他设置
        other_settings = (ImageView) view.findViewById(R.id.other_settings);
        other_settings.setOnClickListener(this);
        //头像
        account_Image = (ImageView) view.findViewById(R.id.account_Image);
        // Loads the merchant image cropped to a circle and skips the memory cache; the
        // head_portrait drawable shows while loading and again if loading fails.
        Glide.with(getActivity()).load(CacheInstance.getInstance().getMerchant_img()).fitCenter().placeholder(R.drawable.head_portrait).crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new GlideCircleTransform(getActivity())).error(R.drawable.head_portrait).into(account_Image);
        //显示手机
        text_tel = (TextView) view.findViewById(R.id.text_tel);
        text_tel.setText(CacheInstance.getInstance().getCashier_num());
        text_level = (TextView) view.findViewById(R.id.text_level);
        // Maps the stored user level to a role label: 0 administrator, 1 store manager, 2 cashier;
        // any other value leaves the layout's default text in place.
        switch (CacheInstance.getInstance().getUserLevel()){
            case 0:
                text_level.setText("管理员");
                break;
            case 1:
                text_level.setText("店长");
                break;
            case 2:
                text_level.setText("收银员");
                break;
        }
        //商户名称选择
        merchant_name_selection = (LinearLayout) view.findViewById(R.id.merchant_name_selection);
        merchant_name_selection.setOnClickListener(this);
        //显示商户名称
        merchant_name = (TextView) view.findViewById(R.id.merchant_name);
        merchant_name.setText(CacheInstance.getInstance().getMerchant_name());
        //声音选项
        sound_options = (LinearLayout) view.findViewById(R.id.sound_options);
        sound_options.setOnClickListener(this);
        //打印选项
        booth_btn = (LinearLayout) view.findViewById(R.id.booth_btn);
        booth_btn.setOnClickListener(this);
        //推送通知
        push_notifications = (LinearLayout) view.findViewById(R.id.push_notifications);
        push_notifications.setOnClickListener(this);
        //手势密码
        gestures_password = (LinearLayout) view.findViewById(R.id.gestures_password);
        gestures_password.setOnClickListener(this);
        //账户安全
        view.findViewById(R.id.aq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).onevent("privacy");
                Intent intent = new Intent(getActivity(), AnQuanActivity.class);
                startActivity(intent );
            }
        });
        //pos机配置信息
        pos_setting_btn = (LinearLayout) view.findViewById(R.id.pos_setting_btn);
      // The POS configuration row is made visible only for N910, N900 or a brand model containing
      // APOS; its listener is attached in every case.
      if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") ||CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
          pos_setting_btn.setVisibility(View.VISIBLE);
        }
        pos_setting_btn.setOnClickListener(this);
        //汇付pos机配置信息
        if (CacheInstance.getmodel().equals("APOS A8")) {
            huifu_pos_setting_btn = (LinearLayout) view.findViewById(R.id.huifu_pos_setting_btn);
            huifu_pos_setting_btn.setVisibility(View.VISIBLE);
            huifu_pos_setting_btn.setOnClickListener(this);
        }
        //版本更新
        updated_version = (LinearLayout) view.findViewById(R.id.updated_version);
        updated_version.setOnClickListener(this);
        //是否更新版本
        updated_version_image = (ImageView) view.findViewById(R.id.updated_version_image);
        //版本号
        version_number = (TextView) view.findViewById(R.id.version_number);
        //显示本地版本
        version_number.setText(SdbApplication.getInstance().getVersion());
        //退出登录
        log_out = (Button) view.findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
        //网络检测
        network_testing = (LinearLayout) view.findViewById(R.id.network_testing);
        network_testing.setOnClickListener(this);
        //检查新版本：有新版本时显示更新提示
        getUpdatedVersionData();
    }
    /**
     * Probes for one activity by component name: a NameNotFoundException means the activity is
     * absent and returns true, while finding it returns false.
     */
    private boolean isNew910() {
        final PackageManager packageManager = getActivity().getPackageManager();
        final ComponentName cn = new ComponentName("com.newland.caishen",
                "com.newland.caishen.ui.activity.MainActivity");
        try {
            packageManager.getActivityInfo(cn,128);
            Log.d("", "");
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("", "");
            return true;
        }
    }
    /**
     * Dispatches on the clicked view's id; several cases first log an event through BaseActivity,
     * then point the shared intent at the matching screen and start it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.booth_btn://打印设置
                /**
                 * 自带打印的机型直接提示，其他机型跳转蓝牙搜索界面
                 * */
                if (CacheInstance.getmodel().equals("N910") ||CacheInstance.getmodel().equals("N900") ||CacheInstance.getBrandModel().equals("SUNMI-V1")|| CacheInstance.getBrandModel().equals("SUNMI-t1host")|| CacheInstance.getBrandModel().equals("SUNMI-P1")|| CacheInstance.getBrandModel().equals("SUNMI-P1N")
                        ||CacheInstance.getmodel().equals("APOS A7")
                        ||CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS") >= 0
                        || CacheInstance.getBrandModel().equals("SUNMI-V2")
                        || CacheInstance.getmodel().equals("P2000L")) {
                    BToast.show("本机自带打印功能，直接打印即可！");
                } else {
                    ((BaseActivity)getActivity()).onevent("bluetooth");
                    intent.setClass(getActivity(), ConnectBTPairedActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.sound_options://声音选项
                ((BaseActivity)getActivity()).onevent("sound");
                intent.setClass(getActivity(), SoundOptionsActivity.class);
                startActivity(intent);
                break;
            case R.id.push_notifications://推送通知
                ((BaseActivity)getActivity()).onevent("delivery");
                intent.setClass(getActivity(), PushNotificationsActivity.class);
                startActivity(intent);
                break;
            case R.id.updated_version://版本更新
                // Does nothing unless the version check revealed the badge; on Wi-Fi it downloads
                // straight away, otherwise updatedDialog asks for confirmation first.
                if (updated_version_image.getVisibility() == View.VISIBLE) {
                    if (IsWifiUtils.isWifi(getActivity())) {
                        getUpdatedData();
                    } else {
                        updatedDialog();
                    }
                }
                break;
            case R.id.other_settings://其他设置
                intent.setClass(getActivity(), SetUpActivity.class);
                startActivity(intent);
                break;
            case R.id.merchant_name_selection://商户列表
                ((BaseActivity)getActivity()).onevent("merchant_select");
                intent.setClass(getActivity(), SelectShopActivity.class);
                // Started for result with request code 10, which onActivityResult matches to
                // refresh the merchant name and re-register push after a switch.
                startActivityForResult(intent,10);
                break;
            case R.id.log_out://退出登录
                exitDialog();
                break;
            case R.id.pos_setting_btn://pos机配置
                ((BaseActivity)getActivity()).onevent("pos_set up");
                intent.setClass(getActivity(), PosSetActivity.class);
                startActivity(intent);
                break;
            case R.id.huifu_pos_setting_btn://汇付pos机配置
                ((BaseActivity)getActivity()).onevent("pos_set up");
                intent.setClass(getActivity(), HuiFuPosSetActivity.class);
                startActivity(intent);
                break;
            case R.id.gestures_password://手势密码
                intent.setClass(getActivity(), ModifyGesturesPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.network_testing://网络检测
                intent.setClass(getActivity(), NetWorkTestingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 版本更新参数
     */
    private void getUpdatedVersionData() {
        // The update check posts an empty parameter map; the query string carries the route and
        // the token.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Login&a=updataApp&token=YOUR_TOKEN";
        HashMap<String, String> params = new HashMap<>();
        mHttpHelper.post(url, params, new FBSimpleCallBack<UpdatedVersionResult>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, UpdatedVersionResult result) {
                // Only a successful result is examined; onError and onFail are empty, so a failed
                // check leaves the badge as it was.
                if (result.is_success()) {
                    // Falls back to 1000 if the package lookup throws, so the comparison below
                    // still runs.
                    int pv = 1000;//版本号
                    try {
                        pv = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result.getData() != null) {
                        if (result.getData().size() > 0) {
                            // Only the first data entry is used, and its version string is parsed
                            // as an integer; for example, installed versionCode 12 against "13"
                            // gives 12 < 13, so the badge is considered.
                            if (pv < Integer.valueOf(result.getData().get(0).getApk_version())) {
                            // Devices in the built-in-printer model list never get the badge, so
                            // on them the update row stays inert.
                            if (!CacheInstance.getmodel().equals("N910")
                                    &&!CacheInstance.getmodel().equals("N900")
                                    && !CacheInstance.getBrandModel().equals("SUNMI-V1")&& !CacheInstance.getBrandModel().equals("SUNMI-t1host")
                                    && !CacheInstance.getBrandModel().equals("SUNMI-P1")&& !CacheInstance.getBrandModel().equals("SUNMI-P1N")
                                    && !CacheInstance.getmodel().equals("APOS A7")
                                    && !CacheInstance.getmodel().equals("APOS A8")
                                    && CacheInstance.getBrandModel().indexOf("APOS") < 0
                                    && !CacheInstance.getBrandModel().equals("SUNMI-V2")
                                    && !CacheInstance.getmodel().equals("P2000L")
                                    ) {
                            // apk_url and apk_version are set here and nowhere else, and the
                            // download reads them.
                            apk_url = result.getData().get(0).getApk_url();
                            apk_version = Integer.valueOf(result.getData().get(0).getApk_version());
                            updated_version_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                                try {
                                    //删除apk
                                    if (!CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile").isEmpty()) {
                                        String file = CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile");
                                        file = file.substring(7, file.length());
                                        File apk_File = new File(file);
                                        apk_File.delete();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * apk下载路径
     */
    private void getUpdatedData() {
        try {
            //已下载的安装包存在则直接安装
            File cachedApk = new File(CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile").substring(7));
            // A cached package is installed only if it still exists, passes the signature check
            // and is at least the announced version. Otherwise the code falls through and
            // downloads again.
            if (cachedApk.exists() && isSignedLikeThisApp(cachedApk)
                    && getActivity().getPackageManager().getPackageArchiveInfo(cachedApk.getAbsolutePath(), 0).versionCode >= apk_version) {
                // Hands the stored URI string, not the stripped path, to installApk, which parses
                // it again.
                installApk(CacheInstance.getInstance().getStoredData(getActivity(), "updatedFile"));
                return;
            }
        } catch (Exception e) {
        }
        // Created and shown on the UI thread before the worker starts; the worker sets its maximum
        // and progress while reading, then dismisses it on completion or on error.
        ProgressDialog pd = new ProgressDialog(getActivity(),3);//更新软件下载状态显示
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(apk_url, pd);
                    sleep(3000);
                    // Only a package that passes isSignedLikeThisApp is remembered under
                    // updatedFile and installed. A downloaded file that fails the check is
                    // deleted, and a null result (storage not mounted) does neither.
                    if (file != null && isSignedLikeThisApp(file)) {
                        CacheInstance.getInstance().setStoredData(getActivity(), "updatedFile", String.valueOf(Uri.fromFile(file)));
                        installApk(String.valueOf(Uri.fromFile(file)));
                    } else if (file != null) {
                        file.delete();
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //安装包须与当前应用包名及签名一致
    private boolean isSignedLikeThisApp(File apk) {
        // Reads the archive's package info with signatures and rejects it if it cannot be parsed,
        // names another package, or carries no signatures. Otherwise it compares the two signature
        // sets, so order does not matter and duplicates collapse. Any exception, such as a missing
        // file, counts as a mismatch.
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the stored file URI string back to a path and wraps it in a content URI from the
     * FileProvider whose authority is the package name plus .fileprovider; getUriForFile throws if
     * that provider's configured paths do not cover the file. The read grant lets the installer
     * open it.
     */
    protected void installApk(String uri_file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                new File(Uri.parse(uri_file).getPath())), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Returns null without connecting when external storage is not mounted. Otherwise it streams
     * the URL into a new file in the external storage root, named with the current millisecond
     * count followed by updata.apk, with a 5000 ms connect timeout.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            long time=System.currentTimeMillis();
            File file = new File(Environment.getExternalStorageDirectory(), time+"updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            // Copies in chunks of up to 1024 bytes, adding each to total and reporting the running
            // byte count; for a 3000-byte file in full reads, progress goes 1024, 2048, 3000. An
            // exception here propagates to the caller's catch, which dismisses the dialog.
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+=len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }


    /**
     * 更新提示
     */
    private void updatedDialog() {
        // Confirming starts the same download path as the Wi-Fi case; cancelling only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),3);
        builder.setMessage("当前非wifi环境，是否更新");
        builder.setTitle("版本更新");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getUpdatedData();
                dialog.dismiss();
            }
        });
        builder.create().show();//显示
    }

    /**
     * 退出登录
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),3);
        builder.setTitle("退出登录");
        builder.setMessage("确定退出登录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout order: clear payment_code_id, set direct_entry to 1, turn off push, stop
                // VoiceRemindService, then open LoginActivity with NEW_TASK and CLEAR_TASK so the
                // current task's activities are removed.
                dialog.dismiss();
               // 清空设备号ID
                CacheInstance.getInstance().setStoredData(getActivity(), "payment_code_id", "");
                CacheInstance.getInstance().setStoredData(getActivity(), "direct_entry", "1");
                turnOffPush();
                Intent intent = new Intent(getActivity(), VoiceRemindService.class);
                getActivity().stopService(intent);
                // Names the outer field explicitly because the local intent declared above shadows
                // it.
                SetUp_F.this.intent.setClass(getActivity(), LoginActivity.class);
                SetUp_F.this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(SetUp_F.this.intent);
            }
        });
        builder.create().show();
    }
            //    关闭推送渠道
    private void turnOffPush() {
        // Both callbacks are empty, so logout continues without waiting for or checking the
        // result.
        mPushService.turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code from the merchant screen, a cancel
        // included, refreshes the name, re-adds the alias, reports the device and starts
        // VoiceRemindService.
        if (requestCode == 10) {
            //显示商户名称
            merchant_name.setText(CacheInstance.getInstance().getMerchant_name());
            AlibabaPushAddAlias();
            getAlibabaPushAddAliasData();
            Intent intent = new Intent(getActivity(), VoiceRemindService.class);
            getActivity().startService(intent);
        }
    }
    //以token为别名注册推送
    private void AlibabaPushAddAlias() {
        // Registers the current token as the push alias; the outcome is only logged.
        mPushService.addAlias(CacheInstance.getInstance().getToken(), new CommonCallback() {

            @Override
            public void onSuccess(String response) {
                Log.i("ContentValues", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("ContentValues", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:"+errorMessage);
            }
        });
    }
    /**
     * 上报推送设备别名（dev为2）
     */
    private void getAlibabaPushAddAliasData() {
        // Builds the report URL from the third base path with type=add, dev=2 and the token, then
        // appends the appkey_ali string resource directly; the empty callbacks ignore the
        // response.
        String url = HttpPath.httpPath3() + "unipay/aliDevice?type=add&dev=2&token=" + CacheInstance.getInstance().getToken() + getString(R.string.appkey_ali);
        HashMap<String, String> params = new HashMap<>();
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }
    @Override
    public void onDestroy() {
        // Drops this fragment's reference to the helper before the superclass teardown.
        mHttpHelper = null;
        super.onDestroy();
    }

}
