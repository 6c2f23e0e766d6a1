/*
 * A screen that turns on D0 settlement for the cached merchant after a face liveness check. On
 * creation it fetches the merchant's channel configuration, picks the channel with rateSetId 181,
 * shows the settlement account name and loads the front ID photo as Base64. The user runs the
 * liveness check, enters an amount and chooses auto open or close. openD0ByScanFace then requires
 * the face image, the ID photo and a valid amount before posting a signed JSON request.
 * Configuration errors and final success go through remindDialog, which closes the screen;
 * submission errors go through remindDialog2, which leaves it open so the user can retry.
 */
package com.yl.shuazhanggui.activity.homePage.guotongxyf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.junyufr.live.sdk.JunYuSdkLiveManager;
import com.junyufr.live.sdk.config.Action;
import com.junyufr.live.sdk.config.JyBiometricsConfig;
import com.junyufr.live.sdk.dto.JyBiometricsResult;
import com.junyufr.live.sdk.enums.ActionEnum;
import com.junyufr.live.sdk.enums.DetectModelEnum;
import com.junyufr.live.sdk.listener.JyBiometricsDetectListener;
import com.junyufr.live.sdk.util.AppInfoUtils;
import com.junyufr.so.JyFaceManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.mytools.FileUtils;
import com.yl.shuazhanggui.mytools.MoneyUtil;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class GuotongXyfOpenD0Activity extends BaseActivity {

    private static final String TAG = "GuotongXyfOpenD0";
    private static final String SUCCESS_CODE = "0";
    private static final String LICENSE = "YOUR_JUNYU_LICENSE_1";
    private static final String LICENSE2 = "YOUR_JUNYU_LICENSE_2";
    /**
     * Created in onCreate and shared by the configuration query and the D0 submission.
     */
    private OkHttpHelper mHttpHelper;

    private TextView accountName;
    private EditText txAmountD0;
    private RadioGroup choose_type;
    /**
     * Sent as txAmountSwitchD0: "1" when auto_open is checked and "2" when auto_close is checked.
     */
    private String txAmountSwitchD0;
    private ImageView idPhoto;
    private static final int PICK_IMAGE = 100;
    private LinearLayout open_button;
    private ProgressBar open_progressBar;
    private TextView check_ready;
    /**
     * Hidden until the liveness check reports a result, then shows the success or failure text.
     */
    private TextView check_success;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guotongxyf_d0_open);
        mHttpHelper = OkHttpHelper.getInstance(20);
        // initView binds every view before it starts the configuration query, so the query's
        // callback can update accountName and idPhoto.
        initView();
    }

    private void initView() {
        findViewById(R.id.button_back).setOnClickListener((v) -> this.finish());

        open_button = findViewById(R.id.open_button);
        open_button.setOnClickListener((v) -> this.openD0ByScanFace());
        check_ready = findViewById(R.id.check_ready);
        // Tapping check_ready starts a new liveness run each time. A later success replaces the
        // stored face image.
        check_ready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive();
            }
        });
        check_success = findViewById(R.id.check_success);
        check_success.setVisibility(View.GONE);

        txAmountD0 = findViewById(R.id.txAmountD0);
        accountName = findViewById(R.id.accountName);
        idPhoto = findViewById(R.id.idPhoto);
        idPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePreview();
            }
        });

        choose_type = findViewById(R.id.choose_type);
        // The default button is checked before the listener is attached, so the listener does not
        // fire for it and the matching value "1" is set by hand on the next line.
        choose_type.check(R.id.auto_open);
        txAmountSwitchD0 = "1";
        choose_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the group's checked id rather than the i argument. An id that matches
                // neither known button leaves the previous value unchanged.
                int radioButtonId = GuotongXyfOpenD0Activity.this.choose_type.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.auto_open:
                        txAmountSwitchD0 = "1";
                        break;
                    case R.id.auto_close:
                        txAmountSwitchD0 = "2";
                        break;
                    default:
                        break;
                }
            }
        });
        open_progressBar = findViewById(R.id.open_progressBar);
        // Called last, after all listeners and views are in place.
        getMerchantGatherInfo();
    }

    //查询国通星驿付D0配置信息
    private void getMerchantGatherInfo() {
        // Fetches the gather configuration for the merchant. Any failure on the way to a usable
        // account name and ID photo goes through remindDialog, which closes the screen after the
        // user confirms.
        final String url = HttpPath.httpPath4() + "checkstand/v3/getMerchantGatherConfig";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        if (HttpPath.isDebug)
            System.out.println("Bundle===" + url + paramsMap);
        mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<JSONObject>(this) {
            @Override
            public void onSuccess(Response response, JSONObject t) {
                Log.i(TAG, "查询门店通道配置信息结果........" + JSON.toJSONString(t));
                // Any resultCode other than SUCCESS shows the server's message and ends the
                // screen.
                if (!"SUCCESS".equals(t.getString("resultCode"))) {
                    remindDialog(t.getString("resultMsg"));
                    return;
                }
                //获取国通D0支付配置
                JSONObject resultData = t.getJSONObject("resultData");
                // have_pay_channel lists the merchant's channels. gatherInfos maps a channel's id
                // to that channel's extended entry.
                JSONArray have_pay_channel = resultData.getJSONArray("have_pay_channel");
                JSONObject gatherInfos = resultData.getJSONObject("gatherInfos");
                JSONObject temParams = null;
                JSONObject extendInfosObj = null;
                if (have_pay_channel != null && have_pay_channel.size() > 0) {
                    // Takes the first channel whose rateSetId is 181 and uses its id as the key
                    // into gatherInfos. For example, a channel {id "7", rateSetId "181"} selects
                    // gatherInfos["7"].
                    for (int i = 0; i < have_pay_channel.size(); i++) {
                        JSONObject obj = have_pay_channel.getJSONObject(i);
                        if (obj.getString("rateSetId").equals("181")) {
                            temParams = obj;
                            if (gatherInfos != null) {
                                extendInfosObj = gatherInfos.getJSONObject(obj.getString("id"));
                            }
                            break;
                        }
                    }
                }
                //获取配置信息
                if((temParams == null) || EStringUtils.isBlank(temParams.getString("commNum"))
                        || extendInfosObj == null || EStringUtils.isBlank(extendInfosObj.getString("extendInfo"))){
                    remindDialog("国通星驿付D0未配置，该业务无法使用！");
                    return;
                }
                // When accountType is "01", legalPerson is the displayed name. Any other value,
                // including a missing one, uses accountName instead.
                String accountType = extendInfosObj.getString("accountType");
                if ("01".equals(accountType)){
                    String personName = extendInfosObj.getString("legalPerson");
                    if (EStringUtils.isBlank(extendInfosObj.getString("legalPerson"))) {
                        remindDialog("国通星驿付进件信息 结算人姓名获取 异常，该业务无法使用！");
                        return;
                    }
                    accountName.setText(personName);
                }else {
                    String companyName = extendInfosObj.getString("accountName");
                    if (EStringUtils.isBlank(extendInfosObj.getString("accountName"))) {
                        remindDialog("国通星驿付进件信息 结算人姓名获取 异常，该业务无法使用！");
                        return;
                    }
                    accountName.setText(companyName);
                }

                // extendInfo is stored as a JSON string and parsed on its own. Its nested jinjian
                // object must carry credPhotoFront.
                JSONObject extendInfoObj = JSON.parseObject(extendInfosObj.getString("extendInfo"));
                if (extendInfoObj == null) {
                    remindDialog("国通星驿付进件信息 extendInfo 异常，该业务无法使用！");
                    return;
                }
                JSONObject jinjian = extendInfoObj.getJSONObject("jinjian");
                if (jinjian == null) {
                    remindDialog("国通星驿付进件信息  异常，该业务无法使用！");
                    return;
                }
                // The credPhotoFront reference is kept in idPhotoImageView and passed to
                // FileUtils.fetchAndConvertToBase64, which returns a future holding the photo's
                // Base64 text.
                idPhotoImageView = jinjian.getString("credPhotoFront");
                if (EStringUtils.isBlank(jinjian.getString("credPhotoFront"))) {
                    remindDialog("国通星驿付进件信息 credPhotoFront 异常，该业务无法使用！");
                    return;
                }
                // 获取并转换图片为 Base64
                FileUtils.fetchAndConvertToBase64(idPhotoImageView)
                        .thenAccept(base64Image -> runOnUiThread(() -> {
                            // 在主线程更新 UI
                            idPhotoBase64Image = base64Image;
                            // The Base64 text is decoded back to bytes only to show the photo. The
                            // Base64 string itself is what gets submitted.
                            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            idPhoto.setImageBitmap(bitmap);
                        })).exceptionally(throwable -> {
                            runOnUiThread(() -> {
                                remindDialog("获取 idPhotoImageView 异常" + throwable.getMessage() + "，请联系管理员!");
                            });
                            return null; // 处理异常情况
                        });
            }
            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // A server error also closes the screen through remindDialog.
                remindDialog("查询国通星驿付D0配置信息失败：" + msg);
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
    public void finish() {
        super.finish();
    }

    private void startLive() {
        // The liveness SDK key is chosen by the app's package name. Five package names map to
        // their own keys; any other package gets LICENSE.
        String appName = getApplication().getPackageName();
        String app_key = switch (appName) {
            case "com.yl.shijian" -> LICENSE2;
            case "com.solrobex.anyishun" -> "YOUR_JUNYU_LICENSE_3";
            case "com.solrobex.shangqifu" -> "YOUR_JUNYU_LICENSE_4";
            case "com.solrobex.shikongpengzhuang" -> "YOUR_JUNYU_LICENSE_5";
            case "com.solrobex.yunyitongkeji" -> "YOUR_JUNYU_LICENSE_6";
            default -> LICENSE;
        };
        AppInfoUtils.getSingInfo(this, getPackageName(), "SHA1");
        AtomicInteger code = new AtomicInteger();
        // init reports through a callback that logs the result and records its numeric code in
        // code. Integer.parseInt throws if the code is not numeric.
        JunYuSdkLiveManager.getInstance().init(this, app_key, result -> {
            Log.i(TAG, "init onFinish: this is finished........" + JSON.toJSONString(result));
            code.set(Integer.parseInt(result.getCode()));
        });
        // All four actions are requested, and shuffle randomizes their order on every run.
        List<Action> actionList = new ArrayList<>();
        actionList.add(new Action(ActionEnum.SHAKE));
        actionList.add(new Action(ActionEnum.EYE));
        actionList.add(new Action(ActionEnum.NOD));
        actionList.add(new Action(ActionEnum.MOUTH));

        JyBiometricsConfig.Builder builder = new JyBiometricsConfig.Builder();
        // Passes a 15 second timeout, a 30 second limit and an error limit of 10. Because of
        // setStopWhenWrong(false), a wrong action does not end the detection.
        builder.setTimeOutSecond(15)
                .setActionList(shuffle(actionList))// 动作列表
                .setShowTip(false)
                .setLimitSecond(30)
                .setLimitError(10)
                .setDetectModel(DetectModelEnum.MIDDLE)
                .setErrorLabelBigFace("请离远一些")//人脸太大
                .setErrorLabelNoFace("未检测到人脸")//无人脸
                .setErrorLabelSmallFace("请离近一些")//人脸太小
                .setOpenVoice(true)
                .setStopWhenWrong(false);
        JunYuSdkLiveManager.getInstance().startBiometricsDetect(this, builder.build(), new JyBiometricsDetectListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "onCreate: =============onStart=============");
            }

            @Override
            public void onShow() {
                Log.i(TAG, "onCreate: =============onShow=============");
            }

            @Override
            public void onDismiss() {
                Log.i(TAG, "onCreate: =============onDismiss=============");
            }

            @Override
            public void onFinish(JyBiometricsResult biometricsResult) {
                Log.i(TAG, "结果........" + biometricsResult.getCode());
                // A code of "0" marks success. Any other code shows the failure text and leaves
                // usrAuthImg_dataBase64 unchanged, so a face image from an earlier successful run
                // stays usable.
                if ("0".equals(biometricsResult.getCode())) {
                    Log.i(TAG, "onCreate: =============**onFinish**=============");
                    JyFaceManager.getInstance().getPhotos();
                    // The captured face image is required by openD0ByScanFace.
                    usrAuthImg_dataBase64 = biometricsResult.getDataBase64();
                    //转为URL安全的Base64
                    usrAuthImg_dataBase64 = usrAuthImg_dataBase64.replace("/","_");
                    usrAuthImg_dataBase64 = usrAuthImg_dataBase64.replace("+","-");
                    check_success.setText("核验成功");
                }else {
                    check_success.setText("核验失败");
                }
                // Shown after every result, so the label always reflects the latest run.
                check_success.setVisibility(View.VISIBLE);
            }
        });
        Log.i(TAG, "onCreate: end.......................");
    }

    /**
     * Shuffles the list in place and returns the same list. A null or empty list is logged and
     * returned as is.
     */
    private static List<Action> shuffle(List<Action> actionList) {

        if (Objects.isNull(actionList) || actionList.isEmpty()) {
            Log.i(TAG, "动作数组为空");
            return actionList;
        }
        Collections.shuffle(actionList);
        return actionList;
    }

    //扫脸D0开通
    private String usrAuthImg_dataBase64;
    /**
     * Filled by the ID photo fetch in getMerchantGatherInfo and sent as idPhoto.
     */
    private String idPhotoBase64Image;
    /**
     * Holds the credPhotoFront reference read from the configuration.
     */
    private String idPhotoImageView;
    private void openD0ByScanFace() {
        // Checks run in this order: face image, ID photo, non-blank amount, then amount
        // conversion. The first one that fails shows a toast and stops, before the button is
        // disabled.
        if (EStringUtils.isBlank(usrAuthImg_dataBase64)){
            BToast.show("人脸获取失败！");
            return;
        }
        if (EStringUtils.isBlank(idPhotoBase64Image)){
            BToast.show("身份证照片信息错误！");
            return;
        }
        if (EStringUtils.isBlank(txAmountD0.getText().toString())) {
            BToast.show("金额信息必填！");
            return;
        }
        String txAmountD0Str;
        try {
            // The amount text is converted with MoneyUtil.changeY2F. Any exception is reported as
            // a format error.
            txAmountD0Str = MoneyUtil.changeY2F(txAmountD0.getText().toString());
        } catch (Exception e) {
            BToast.show("金额格式错误！");
            return;
        }
        // The button is disabled while the request is in flight so repeated taps do not submit
        // twice. Every callback restores it.
        open_progressBar.setVisibility(View.VISIBLE);
        open_button.setClickable(false);
        open_button.setBackgroundResource(R.drawable.buttonstyle30);

        final String url = HttpPath.httpPath4() + "customWay/v3/xyfGuotong/openD0ByScanFace";
        JSONObject jsonObject = new JSONObject();
        // defaultD0Rate "0.02" and version "3.0" are the same on every request.
        jsonObject.put("defaultD0Rate", "0.02");
        jsonObject.put("txAmountD0", txAmountD0Str);
        jsonObject.put("txAmountSwitchD0", txAmountSwitchD0);
        jsonObject.put("version", "3.0");
        jsonObject.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // The debug print runs before the two images are added, so it leaves out the large Base64
        // fields.
        if (HttpPath.isDebug)
            System.out.println("Bundle===" + url + jsonObject);

        jsonObject.put("usrAuthImg", usrAuthImg_dataBase64);
        jsonObject.put("idPhoto", idPhotoBase64Image);
        // The signature is computed over every field added so far, including both images, using
        // the merchant key. sign is added afterwards, so it is not part of the signed content.
        String sign = SysUtils.paramsSortSignByMD5(jsonObject, CacheInstance.getInstance().getMerchant_key()); // 签名
        jsonObject.put("sign", sign);
        // The body is sent as JSON, with an empty map for the extra parameters.
        mHttpHelper.postJson(url, new HashMap<>(), jsonObject, new FBSimpleCallBack<JSONObject>(this) {
            @Override
            public void onSuccess(Response response, JSONObject t) {
                Log.i(TAG, "扫脸开通D0结果........" + JSON.toJSONString(t));
                // The button is restored before the result is checked, so it is usable again
                // whatever the server answers.
                restoreOpenButton();
                if (!"SUCCESS".equals(t.getString("resultCode"))) {
                    // A server rejection uses remindDialog2, which keeps the screen open for
                    // another try. Success uses remindDialog, which closes the screen.
                    remindDialog2(t.getString("resultMsg"));
                    return;
                }
                remindDialog("D0业务开通成功！");
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                restoreOpenButton();
                remindDialog2("D0业务开通失败：" + msg);
            }
            @Override
            public void onFail(Request request, IOException e) {
                // A network failure restores the button and shows no dialog.
                restoreOpenButton();
            }
            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /** The open button and its spinner back as they were before the request. */
    private void restoreOpenButton() {
        open_progressBar.setVisibility(View.GONE);
        open_button.setClickable(true);
        open_button.setBackgroundResource(R.drawable.buttonstyle4);
    }

    private void remindDialog(String errorMsg) {
        // Confirming dismisses the dialog and finishes the activity. That is why it is used for
        // unusable configuration and for final success.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("提示");
        builder.setMessage(errorMsg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                GuotongXyfOpenD0Activity.this.finish();
            }
        });
        // 声明AlertDialog对象
        AlertDialog dialog = builder.create();
        // 显示
        dialog.show();
    }

    private void remindDialog2(String errorMsg) {
        // Both buttons only dismiss the dialog. The activity stays open and its entered values are
        // kept.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("提示");
        builder.setMessage(errorMsg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        // 声明AlertDialog对象
        AlertDialog dialog = builder.create();
        // 显示
        dialog.show();
    }

    /**
     * Opens a dialog that shows the bitmap currently displayed in idPhoto. Tapping the image
     * closes it.
     */
    private void showImagePreview() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_image_preview);

        ImageView imageViewPreview = dialog.findViewById(R.id.imageViewPreview);

        // 设置原始图片
        BitmapDrawable drawable = (BitmapDrawable) idPhoto.getDrawable();
        // If idPhoto has no drawable, the dialog opens without an image and without the
        // tap-to-close listener.
        if (drawable != null) {
            imageViewPreview.setImageBitmap(drawable.getBitmap());

            // 关闭逻辑
            View.OnClickListener closeListener = v -> dialog.dismiss();
            imageViewPreview.setOnClickListener(closeListener);
        }

        dialog.show();
    }
}
