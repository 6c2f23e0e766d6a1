package com.solrobex.shoudanbao.debug;

/**
 * Each getter rewrites its field from isDebug on every call, so changing isDebug affects only
 * later calls.
 */
public class HttpPath {
    public static Boolean isDebug = false;
    public static String httpPath;
    public static String HttpPath;

    public static String httpPath() {
        if (isDebug) {
            httpPath = "https://tapi.backend.example/" ;
        }else{
            httpPath = "https://mapi.backend.example/" ;
        }
        return httpPath;
    }

    public static String HttpPath(){
        if(isDebug){
            HttpPath = "https://testfwc.backend.example/";
        }else{
            HttpPath = "https://pay.backend.example/";
        }

        return HttpPath;
    }
}
