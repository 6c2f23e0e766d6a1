/*
 * Shows and flips three on/off switches for sound reminders, self-help payment printing and QR
 * code printing, each stored through CacheInstance as a string that is either empty or "1".
 * onCreate loads the stored strings, and initView uses them to choose each switch's icon. onClick
 * flips a field, swaps the icon and saves the new value. Turning sound on can require storage
 * permission: pop() either turns it on at once or shows a dialog whose OK button may ask for the
 * permission, and onRequestPermissionsResult completes that path. The printing switch also starts
 * or stops VoiceRemindService.
 */
package com.yl.shuazhanggui.activity.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;

/**
 * function：++++ 语音选项
 */

public class SoundOptionsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;//返回按钮
    private ImageButton sound_options;     //声音指示
    /**
     * Empty means sound is on and "1" means off. This field mirrors the stored "sound_options"
     * value and is saved again after every change.
     */
    private String soundOptions;

    private RelativeLayout print_relativeLayout;     //自助设定界面
    private ImageButton whether_print;     //是否打印
    private String self_help_pay_voice;
    /**
     * Unlike the other two switches, a non-empty value ("1") means printing is on and empty means
     * off.
     */
    private String self_help_pay_print;

    private ImageButton print_qrcode_button;     //打印二维码
    /**
     * Empty means QR code printing is on; "1" means off.
     */
    private String print_qrcode_options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_options);

        //获取所有用户设置属性
        soundOptions = CacheInstance.getInstance().getStoredData(this, "sound_options");//********获取声音数据
        self_help_pay_voice = CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice");
        self_help_pay_print = CacheInstance.getInstance().getStoredData(this, "self_help_pay_print");
        print_qrcode_options = CacheInstance.getInstance().getStoredData(this, "print_qrcode_options");

        // These reads must come before initView, because initView calls isEmpty() on each string
        // to pick the icons.
        initView();
    }

    /**
     * initView：界面初始化
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);  //声明返回按钮
        button_back.setOnClickListener(this);
        sound_options = (ImageButton) findViewById(R.id.sound_options);//********声音选项指示灯
        sound_options.setOnClickListener(this);//********声音选项指示灯

        boolean isPermission = PermissionTool.checkPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // The sound icon shows on only when the stored value is empty and both storage permissions
        // are held. An empty value without the permission still shows off.
        if(soundOptions.isEmpty() && isPermission) {

            sound_options.setImageResource(R.drawable.management_gestures_password_open);
        }else{

            sound_options.setImageResource(R.drawable.management_gestures_password_guan);
        }

        //****自助收款显示打印
        print_relativeLayout = (RelativeLayout) findViewById(R.id.print_relativeLayout);
        whether_print = (ImageButton) findViewById(R.id.whether_print);//声明是否打印按钮
        whether_print.setOnClickListener(this);//自助收款是否打印
        // This test is the reverse of the sound and QR code switches, because for this key "1"
        // means on.
        if(!self_help_pay_print.isEmpty()){
            whether_print.setImageResource(R.drawable.management_gestures_password_open);
        }else{
            whether_print.setImageResource(R.drawable.management_gestures_password_guan);
        }

        //****打印二维码****
        print_qrcode_button = (ImageButton) findViewById(R.id.print_qrcode_options);
        print_qrcode_button.setOnClickListener(this);
        // An empty value selects the on icon, matching the empty-means-on rule of the sound
        // switch.
        if(print_qrcode_options.isEmpty()){
            print_qrcode_button.setImageResource(R.drawable.management_gestures_password_open);
        }else{
            print_qrcode_button.setImageResource(R.drawable.management_gestures_password_guan);
        }
    }

    /**
     * onClick：所有点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回按钮
                onBackPressed();
                break;

            case R.id.print_qrcode_options:     //打印二维码
                // Example: a stored "" (on) becomes icon off and value "1", and a stored "1"
                // becomes icon on and value "". The new value is saved right after either branch.
                if(print_qrcode_options.isEmpty()){//当打印二维码选项为空的时候
                    print_qrcode_button.setImageResource(R.drawable.management_gestures_password_guan);
                    print_qrcode_options = "1";
                }else{//有打印二维码选项的时候
                    print_qrcode_button.setImageResource(R.drawable.management_gestures_password_open);
                    print_qrcode_options = "";
                }
                CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this,"print_qrcode_options", print_qrcode_options);
                break;

            case R.id.sound_options://声音按钮
                // An empty value (on) turns sound off at once. A non-empty value (off) is not
                // turned on here; pop() decides, since it may need permission first.
                onevent("sound_switch");
                if(soundOptions.isEmpty()){//当声音选项为空的时候
                    sound_options.setImageResource(R.drawable.management_gestures_password_guan);
                    soundOptions = "1";
                }else{//有声音选项的时候
                    //让用户选择开启声音
                    pop();
                }
                // pop() returns before the user answers its dialog, so when the dialog is shown
                // this still writes "1". The paths in pop() and onRequestPermissionsResult()
                // write "" themselves when sound is turned on.
                CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this,"sound_options", soundOptions);//声音选项储存
                break;

            case R.id.whether_print://是否打印
                // Turning printing on also starts VoiceRemindService, and turning it off stops it,
                // so the service follows the switch flipped on this screen.
                onevent("sound_print");
                if(self_help_pay_print.isEmpty()){//当是否打印为空的时候
                    whether_print.setImageResource(R.drawable.management_gestures_password_open);
                    self_help_pay_print = "1";

                    //声音提醒轮询服务
                    System.out.println("===Start polling service...");
                    Intent intent = new Intent(this, VoiceRemindService.class);
                    startService(intent);
                }else{//有是否打印的时候
                    whether_print.setImageResource(R.drawable.management_gestures_password_guan);
                    self_help_pay_print = "";

                    //关闭声音提醒轮询服务
                    System.out.println("===Stop polling service...");
                    Intent intent = new Intent(this, VoiceRemindService.class);
                    stopService(intent);
                }
                CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this,"self_help_pay_print", self_help_pay_print);//是否打印
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //调用系统提示选择是否需要开启声音提示
    private void pop(){

        //判断是否授权存储权限
        String isRequestWrite = CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("声音提醒需要存储权限"));
        // The flag under the MD5 key records that the user once pressed OK on the permission
        // prompt. Sound turns on without a dialog only when that flag is "true" and both
        // permissions are held, or whenever CacheInstance reports isPOS(), whatever the permission
        // state.
        boolean isPermission = PermissionTool.checkPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if(("true".equals(isRequestWrite) && isPermission) || CacheInstance.getInstance().isPOS()) {

            sound_options.setImageResource(R.drawable.management_gestures_password_open);
            // Because soundOptions is now empty, the save that onClick makes after pop() returns
            // also writes "".
            soundOptions = "";

            CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this,
                    "sound_options", soundOptions);
            return;

        }

        // The prompt reuses the dialog_reqp layout, whose text view is filled with the reason for
        // asking.
        LinearLayout l = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
        TextView t = (TextView) l.findViewById(R.id.t);
        t.setText("声音提醒需要存储权限");

        final Button cancel = (Button) l.findViewById(R.id.cancel);
        final Button ok = (Button) l.findViewById(R.id.ok);
        // The 0.8 factor is applied twice: once as the content's minimum width, and again after
        // show() on the dialog window's width. Example: a 1080-pixel-wide display gives 864.
        l.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(l, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = p.height;

        dialog.getWindow().setAttributes(p);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //确定授权存储权限，不再弹出提示弹窗
                dialog.dismiss();

                // Storing "true" under the MD5 key lets later calls to pop() skip this dialog once
                // the permissions are also held.
                CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this,
                        SysUtils.MD5("声音提醒需要存储权限"), "true");

                boolean isPermission = PermissionTool.checkPermission(SoundOptionsActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // Without permission, the system request is made and the switch stays off until
                // onRequestPermissionsResult sees the grant. If permission is already held, sound
                // turns on here.
                if(!isPermission){
                    PermissionTool.requestPermission(SoundOptionsActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }else{

                    sound_options.setImageResource(R.drawable.management_gestures_password_open);
                    soundOptions = "";
                    CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this,
                            "sound_options", soundOptions);
                }
            }
        });
        // Cancel only closes the dialog, leaving the "1" that onClick saved, so sound stays off.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消授权存储权限
                dialog.dismiss();
            }
        });
    }

    /**
     * 统一请求用户权限的回调处理.
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // requestCode and grantResults are not read. The permissions are checked again instead, so
        // any request from this activity ends here, and sound turns on whenever both permissions
        // are now held.
        boolean isPermission = PermissionTool.checkPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if(isPermission) {

            sound_options.setImageResource(R.drawable.management_gestures_password_open);
            soundOptions = "";

            CacheInstance.getInstance().setStoredData(this, "sound_options", soundOptions);
        }else{
            // On denial the stored value stays "1" and the icon stays off.
            BToast.show("  未获得存储权限");
        }
    }


}
