/*
 * Static helpers for money strings, device and app info, storage permission checks, APK install,
 * MD5 request signing and reversible text encoding, plus one instance that stores scaled screen
 * sizes. To get the scaled sizes, construct an instance with a ratio and read the two getters.
 * Signing sorts the parameters, joins them, appends the key and hashes the result with MD5().
 * b64en and b64de must use the same three substitution tables, because b64de reverses b64en's
 * per-character substitution before it decodes Base64.
 */
package com.yl.shuazhanggui.mytools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SysUtils {
    /**
     * Substitution tables indexed by a character's offset from '0', 'a' or 'A'. b64en reads them
     * directly and b64de searches them in reverse, so changing any entry breaks decoding of text
     * that is already stored.
     */
    static char[] digitMap ={'2','4','5','1','0','9','7','3','8','6'};
    static char[] upperMap ={'U','B','D','E','A','F','G','Z','H','J','K','Y','L','N','O','I','P','Q','R','S','T','M','V','W','C','X'};
    static char[] lowerMap ={'l','n','o','i','p','q','r','s','t','u','b','d','e','a','f','g','z','h','j','k','y','m','v','w','c','x'};

    private Context mContext;
    /**
     * Set only by calculateW_H, and hold 0 until it runs.
     */
    private int productListImageSize_W;
    private int productListImageSize_H;


    public SysUtils(Context context, Float abfloat) {
        mContext = context;
        calculateW_H(abfloat);
    }

    /**
     * Turns a decimal amount string into fen by joining the integer and fraction digits and
     * padding to two places: "12" gives "1200", "12.5" gives "1250" and "12.34" gives "1234".
     */
    public static String toFen(String fen){
        String [] strs = fen.split("\\.");
        if(strs.length==1){
            return strs[0]+"00";
        }else{
            if(strs[1].length()==1){
                return strs[0]+strs[1]+"0";
            }else{
                return strs[0]+strs[1];
            }
        }
    }


    /**
     * Multiplies the display's pixel width and height by the ratio and truncates the result, so a
     * 1080-pixel width with a ratio of 0.3 stores 324.
     */
    public void calculateW_H(Float abfloat) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int W = dm.widthPixels;
        int H = dm.heightPixels;
        Float FW = (float) (W * abfloat);
        Float FH = (float) (H * abfloat);
        productListImageSize_W = FW.intValue();
        productListImageSize_H = FH.intValue();
    }

    /**
     * 获取按比例计算后的屏幕宽度
     */
    public int getProductListImageSize_W() {
        return productListImageSize_W;
    }

    /**
     * 获取按比例计算后的屏幕高度
     */
    public int getProductListImageSize_H() {
        return productListImageSize_H;
    }

    /**
     * 获取app的名字
     */
    public static String getApplicationName(Context mContext) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The label is looked up through the application's PackageManager, using the
        // ApplicationInfo found above.
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * 获取app的版本名称
     */
    public static String getApplicationVersion(Context mContext) {
        // Stays "" when the package is not found, so callers get an empty string instead of an
        // exception.
        String versionName = "";
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * 获取手机型号
     */
    public static String getProductModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机系统版本
     */
    public static String getProductModelVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 检查读写sd卡权限
     */
    public static boolean isPermission(Context mContext) {
        // 0 is PackageManager.PERMISSION_GRANTED, so the result is true if either the write or the
        // read storage permission is granted.
        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0 ||
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context mContext, String SDpath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is always the fixed-name file inside the SDpath directory. The URI comes from
        // the FileProvider authority "<package>.fileprovider", which has to match the provider
        // declared for the app.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider",
                new File(SDpath, "etao_app.apk")), "application/vnd.android.package-archive");
        // Lets the package installer read the content URI that the FileProvider produced.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    public static void tarnStuore(Context context) {
    }

    /**
     * 签名排序
     *
     * @param parasMap Map类型参数及其对应值
     * @param key      签名秘钥
     * @return MD5签名字符串
     */
    public static String paramsSortSignByMD5(Map<String, String> parasMap,
                                             String key) {
        // Converts the map into a JSONObject through a JSON round trip so that both overloads
        // share one signing path.
        return paramsSortSignByMD5(JSON.parseObject(JSON.toJSONString(parasMap)), key);
    }

    /**
     * 签名排序
     *
     * @param key     签名秘钥
     * @return MD5签名字符串
     */
    public static String paramsSortSignByMD5(JSONObject mapText,
                                             String key) {
        // The TreeMap orders keys by natural String order and leaves out "sign", so the signature
        // never covers itself.
        Map<String, Object> mapTree = new TreeMap<>();
        for (String s : mapText.keySet()) {
            if (!s.equals("sign")) {
                mapTree.put(s, mapText.get(s));
            }
        }
        Set keySet = mapTree.keySet();
        StringBuffer sb = new StringBuffer();
        for (Object aKeySet : keySet) {
            String kv = aKeySet + "=" + mapTree.get(aKeySet) + "&";
            sb.append(kv);
        }
        // For {b:2, a:1, sign:x} with key K, the string being hashed is "a=1&b=2&key=K".
        sb.append("key=" + key);
        return MD5(sb.toString());
    }

    /**
     * 计算params的MD5摘要
     *
     * @return 32位十六进制小写字符串
     */
    public static String MD5(String params) {
        String md5String = new String();
        try {
            // Returns "" if the digest or the UTF-8 encoding fails, since the exception is only
            // printed.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(params.getBytes("utf-8"));
            byte[] md5byte = md5.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < md5byte.length; i++) {
                int j = md5byte[i];
                if (j < 0) {
                    // Moves a signed byte into the range 0..255, so -1 becomes 255 and prints as
                    // "ff".
                    j = 256 + j;
                }
                // Pads values below 16 to two hex digits, which keeps the output at exactly 32
                // characters.
                if (j < 16) sb.append("0");
                sb.append(Integer.toHexString(j));
            }
            md5String = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5String;
    }

    public static String b64en(String s){
        if(s==null || s.length()==0)return s;
        String ret="";
        // Encodes with the platform default charset and no line breaks. Only ASCII letters and
        // digits are then substituted, while '+', '/' and '=' pass through unchanged.
        s = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        for(int i=0; i<s.length(); i++){
            int c = s.charAt(i);
            if('0'<=c && c<='9')ret += digitMap[c-'0'];
            else if('a'<=c && c<='z')ret += lowerMap[c-'a'];
            else if('A'<=c && c<='Z')ret += upperMap[c-'A'];
            else ret += (char)c;
        }
        // The "#enc5#" prefix is what b64de checks for to decide whether to decode.
        ret = "#enc5#" + ret;
        return ret;
    }

    public static String b64de(String s){
        if(s==null || s.length()==0)return s;
        // Text without the prefix is returned as is, so plain values can pass through b64de
        // unchanged.
        if(!s.startsWith("#enc5#"))return s;
        try{
            s = s.substring(6);
            String ret="";
            for(int i=0; i<s.length(); i++){
                char c = s.charAt(i);
                // For each character, finds its index in the table and rebuilds the original
                // character as '0', 'a' or 'A' plus that index.
                if('0'<=c && c<='9')for(int j=0; j<digitMap.length; j++){
                    if(digitMap[j]==c){
                        ret += (char)('0'+j);
                        break;
                    }
                }else if('a'<=c && c<='z')for(int j=0; j<lowerMap.length; j++){
                    if(lowerMap[j]==c){
                        ret += (char)('a'+j);
                        break;
                    }
                }else if('A'<=c && c<='Z')for(int j=0; j<upperMap.length; j++){
                        if(upperMap[j]==c){
                        ret += (char)('A'+j);
                        break;
                    }
                }else ret += c;
            }
            return new String(Base64.decode(ret, Base64.NO_WRAP));
        }catch(Exception e){
            e.printStackTrace();
            // By this point s has been reassigned to the text after the prefix, so a decode
            // failure returns that text and not the original input.
            return s;
        }
    }


}
