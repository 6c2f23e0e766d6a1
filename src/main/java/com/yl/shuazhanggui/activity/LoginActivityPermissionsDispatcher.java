/*
 * Checks for the two external storage permissions for LoginActivity and calls its
 * callForNeedsOermissions once they are held. The check method runs it at once if both are granted
 * and otherwise asks the system. LoginActivity must forward its permission result to
 * onRequestPermissionsResult, which runs the same method only if the grant results pass
 * PermissionUtils.verifyPermissions.
 */
package com.yl.shuazhanggui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {


    // 定义权限请求的常量（唯一 随意）
    private static final int REQUEST_CALLFORNEEDSOERMISSIONS = 0;

    // 权限数组
    private static final String[] PERMISSION_CALLFORNEEDSOERMISSIONS =
            new String[] {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

    private  LoginActivityPermissionsDispatcher(){

    }



    static void callForNeedsOermissionsWithPermissionCheck(LoginActivity target){
        /** 第1步 检查是否有对应的权限*/
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLFORNEEDSOERMISSIONS)){

            target.callForNeedsOermissions();
        }else {

            /** 第2步 请求权限*/
            ActivityCompat.requestPermissions(target,
                    PERMISSION_CALLFORNEEDSOERMISSIONS,
                    REQUEST_CALLFORNEEDSOERMISSIONS);
        }
    }

    /*** 处理权限请求之后的结果*/
    static void  onRequestPermissionsResult(LoginActivity target,int requestCode, int[] grantResults){

        // Only request code 0, the one used by the request above, is handled; any other code falls
        // to the empty default.
        switch (requestCode){

            case REQUEST_CALLFORNEEDSOERMISSIONS:

                // 检查权限申请的结果 grantResults
                if (PermissionUtils.verifyPermissions(grantResults)){
                    target.callForNeedsOermissions();
                }
                break;

            default:
        }
    }

}
