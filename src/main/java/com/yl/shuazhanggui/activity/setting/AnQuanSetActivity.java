/*
 * Shows whether camera, storage and fine-location permissions are granted and sends the user to
 * system settings to change them. Before leaving, xt1 and xt2 save the current grant states as
 * "true"/"false" strings, plus a "setting" flag, in CacheInstance storage. Every onResume runs
 * check, which works out the states again and updates the three labels. If the flag is set and any
 * state differs from the saved one, check clears the flag and relaunches the app's launch
 * activity. The snapshot has to be saved before leaving, or there is nothing valid to compare
 * against.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.permissionUtil;

public class AnQuanSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan_set);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on every resume is what picks up changes made in system settings.
        check();
    }

    public void check(){
        String setting = "";
        String settingst ="";
        String settingcm = "";
        String settinglc = "";

        String checkstorage = "";
        String checkcamera = "";
        String checklocation = "";

        boolean ifstorage = PermissionTool.checkPermission(this,"android.permission.CAMERA");
        TextView xt1b = (TextView) super.findViewById(R.id.xt1b);
        if(ifstorage){
            xt1b.setText("已开启");
            checkcamera="true";
        }else{
            xt1b.setText("未开启");
            checkcamera = "false";
        }

        // Storage counts as granted only when both read and write are granted; either one alone
        // shows as not enabled.
        ifstorage = PermissionTool.checkPermission(this,"android.permission.READ_EXTERNAL_STORAGE")&&PermissionTool.checkPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE");
        TextView xt2b = (TextView) super.findViewById(R.id.xt2b);
        if(ifstorage){
            xt2b.setText("已开启");
            checkstorage="true";
        }else{
            xt2b.setText("未开启");
            checkstorage = "false";
        }
        ifstorage = PermissionTool.checkPermission(this,"android.permission.ACCESS_FINE_LOCATION");
        TextView xt3b = (TextView) super.findViewById(R.id.xt3b);
        if(ifstorage){
            xt3b.setText("已开启");
            checklocation = "true";
        }else{
            xt3b.setText("未开启");
            checklocation = "false";
        }

        // These values come from xt1 or xt2 before the trip to settings; the flag is "true" only
        // after one of those handlers has run.
        setting=CacheInstance.getInstance().getStoredData(this,"setting");
        settingst=CacheInstance.getInstance().getStoredData(this,"settingst");
        settingcm=CacheInstance.getInstance().getStoredData(this,"settingcm");
        settinglc=CacheInstance.getInstance().getStoredData(this,"settinglc");

        // 从系统设置返回后权限有变化时重新启动应用
        if(setting!=null&&setting.equals("true")) {
            // Example: if settingcm was saved as "false" and the camera is now granted,
            // checkcamera is "true" and the mismatch triggers the relaunch. When nothing changed,
            // the flag stays "true" and later resumes compare against the same snapshot.
            if (!settingst.equals(checkstorage) || !settingcm.equals(checkcamera) || !settinglc.equals(checklocation)) {
                // Clearing the flag first stops the relaunch from repeating on the next resume.
                CacheInstance.getInstance().setStoredData(this, "setting", "false");
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // If the launch activity is already in the task, CLEAR_TOP brings it forward and
                // closes the activities above it.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
            }
        }

    }

    public void back(View view) {
        this.finishcalled=true;
        finish();
    }

    public void xt1(View view) {
        // String concatenation stores "true" or "false", matching the strings that check compares
        // against.
        CacheInstance.getInstance().setStoredData(this,"setting","true");
        boolean ifstorage = PermissionTool.checkPermission(this,"android.permission.READ_EXTERNAL_STORAGE")&&PermissionTool.checkPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE");
        CacheInstance.getInstance().setStoredData(this,"settingst",""+ifstorage);
        boolean ifcamera = PermissionTool.checkPermission(this,"android.permission.CAMERA");
        CacheInstance.getInstance().setStoredData(this,"settingcm",""+ifcamera);
        boolean iflocale = PermissionTool.checkPermission(this,"android.permission.ACCESS_FINE_LOCATION");
        CacheInstance.getInstance().setStoredData(this,"settinglc",""+iflocale);
        permissionUtil.GoToSetting(this);
    }

    public void xt2(View view) {
        CacheInstance.getInstance().setStoredData(this,"setting","true");
        boolean ifstorage = PermissionTool.checkPermission(this,"android.permission.READ_EXTERNAL_STORAGE")&&PermissionTool.checkPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE");
        CacheInstance.getInstance().setStoredData(this,"settingst",""+ifstorage);
        boolean ifcamera = PermissionTool.checkPermission(this,"android.permission.CAMERA");
        CacheInstance.getInstance().setStoredData(this,"settingcm",""+ifcamera);
        boolean iflocale = PermissionTool.checkPermission(this,"android.permission.ACCESS_FINE_LOCATION");
        CacheInstance.getInstance().setStoredData(this,"settinglc",""+iflocale);
        // Saves the same snapshot as xt1, but opens settings through the GoToSetting overload that
        // takes 1001.
        permissionUtil.GoToSetting(this,1001);
    }

    public void xt3(View view) {
        // Writes no snapshot or flag, so check relaunches on return only if an earlier snapshot is
        // still flagged.
        permissionUtil.GoToSetting(this);
    }

    public void xt1a(View view){
    }

    public void xt2a(View view){

    }

    public void xt3a(View view){

    }

}
