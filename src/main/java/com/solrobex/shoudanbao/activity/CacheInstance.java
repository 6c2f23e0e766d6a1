/*
 * Keeps login and merchant session values for the whole process. login writes the merchant and
 * cashier numbers it is given, plus the dynamic type, terminal unique number and client type
 * already set on this instance, to the "YLPay_SharedPreference" file, so those three setters must
 * run before login. isLogin reads all five values back from that file only on its first call and
 * then reports whether every one is non-empty. The other fields, such as name, amounts, token,
 * user level and the payment flags, live only in memory and are lost when the process ends.
 */
package com.solrobex.shoudanbao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrobex.shoudanbao.SdbApplication;
import com.solrobex.shoudanbao.okhttp.Util;

public class CacheInstance {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    private static CacheInstance INSTANCE;

    /**
     * File that login writes and isLogin reads; the SP_KEY constants below are its keys.
     */
    public static final String SHARED_PERFERENCE_NAME = "YLPay_SharedPreference";
    public static final String SP_KEY_MERCHANT_NUM = "sp_merchant_num";
    public static final String SP_KEY_TERMINAL_UNIQUE_NO = "sp_terminal_unique_no";
    public static final String SP_KEY_CACHIER_NUM = "sp_cashier_num";
    public static final String SP_KEY_DYNAMIC_TYPE = "sp_dynamic_type";
    public static final String SP_KEY_CLIENT_TYPE = "sp_client_type";
    
    public static final String SCANNER_READ = "SCANNER_READ";
	public static final boolean CODE_RESULT_HANDLE_SYNC = true;
    
    
    public static CacheInstance getInstance(){
        if (INSTANCE == null){
            INSTANCE = new CacheInstance();
        }
        return INSTANCE;
    }

    private String merchantNumber;
    private String cashierNumber;

    private String dynamic_type;
    private String terminalUniqueno;
    private String client_type;

    /**
     * Stays false until isLogin has loaded the preferences; after that isLogin no longer rereads
     * them, even after a later login.
     */
    private boolean init = false;
    private String merchantName;
    /**
     * Amounts are stored as doubles and only formatted by the String getters.
     */
    private double  totalAmount;
    private double  income_Amount;
    private String token;
    private int user_level;
    private int alipay;
    private int weixin;
    private int baidu;
    private int yizhifu;
    private int qq;
    private String open_jukecrm;
    private String merchant_img;
    private boolean lock_color;

    public void setMerchantNumber(String merchantNumber) {
        this.merchantNumber = merchantNumber;
    }
    public String getMerchantNumber() {
        return merchantNumber;
    }
    public String getCashierNumber() {
        return cashierNumber;
    }
    public void setCashierNumber(String cashierNumber) {
        this.cashierNumber = cashierNumber;
    }
    
    public String getDynamic_type(){
        return dynamic_type;
    }
    
    public void setDynamic_type(String dynamic_type){
        this.dynamic_type = dynamic_type;
    }
    
    public String getTerminalUniqueno() {
        return terminalUniqueno;
    }
    public void setTerminalUniqueno(String terminalUniqueno) {
        this.terminalUniqueno = terminalUniqueno;
    }
    public String getClient_type() {
        return client_type;
    }
    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    /**
     * Writes only to preferences and does not update merchantNumber or cashierNumber on this
     * object. apply saves in the background, so the values may not be on disk yet when this
     * returns.
     */
    public void login(Context context, String merchantNumber, String cashierNumber){
        SharedPreferences sp = context.getSharedPreferences(SHARED_PERFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_MERCHANT_NUM, merchantNumber);
        editor.putString(SP_KEY_CACHIER_NUM, cashierNumber);
        editor.putString(SP_KEY_DYNAMIC_TYPE, getDynamic_type());
        editor.putString(SP_KEY_TERMINAL_UNIQUE_NO, getTerminalUniqueno());
        editor.putString(SP_KEY_CLIENT_TYPE, getClient_type());
        editor.apply();
        
        
    }

    public boolean isLogin(Context context){
        if (!init)
        {
            // Missing keys load as "", which counts as not logged in.
            SharedPreferences sp = context.getSharedPreferences(SHARED_PERFERENCE_NAME, Context.MODE_PRIVATE);
            merchantNumber = sp.getString(SP_KEY_MERCHANT_NUM, "");
            cashierNumber = sp.getString(SP_KEY_CACHIER_NUM, "");
            
            dynamic_type = sp.getString(SP_KEY_DYNAMIC_TYPE, "");
            terminalUniqueno = sp.getString(SP_KEY_TERMINAL_UNIQUE_NO,"");
            client_type = sp.getString(SP_KEY_CLIENT_TYPE, "");
            
            init = true;
        }
        // Logged in only if all five values are non-empty; for example, an empty client_type makes
        // this false even with both numbers present.
        return !(TextUtils.isEmpty(merchantNumber) ||
                 TextUtils.isEmpty(cashierNumber)  || 
                 TextUtils.isEmpty(dynamic_type) ||
                 TextUtils.isEmpty(terminalUniqueno) ||
                 TextUtils.isEmpty(client_type));
    }
    
    /**
     * Static; uses the application context from SdbApplication.getInstance and returns whatever
     * getDeviceId gives, which can be null on devices that do not supply one.
     */
    public static String getImieNumber(){
        TelephonyManager tm = (TelephonyManager) SdbApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
        // 获取手机IMEI号(设备序列号)
        String deviceid = tm.getDeviceId();
                       
        return deviceid;
    }
    
    /**
     * Returns Build.MODEL and prints it to standard output.
     */
    public static String getmodel() {
        String model = Build.MODEL;
        System.out.println("手机型号:" + model);
        return model;
    }
    
    

    public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public void setTotalAmount(double totalAmount){
		this.totalAmount = totalAmount;
	}
  
    public String getTotalAmountString(){
        // Formats with 2 as the digit count passed to Util.Number.formatDouble; the same holds for
        // the income amount.
        return Util.Number.formatDouble(totalAmount, 2);
    }
    
    public String getIncome_AmountString(){
        return Util.Number.formatDouble(income_Amount, 2); 
    }
    public void setIncome_Amount(double income_Amount) {
        this.income_Amount = income_Amount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
	
    public void setUserLevel(int level){
        this.user_level = level;
    }
    
    public int getUserLevel() {
        return user_level;
    }
    public void setAlipay(int alipay){
    	this.alipay=alipay;
    }
    
    public int getAlipay(){
    	return alipay;
    }
    public void setWeixin(int weixin){
    	this.weixin=weixin;
    }
    public int getWeixin(){
    	return weixin;
    }
    public void setBaidu(int baidu){
    	this.baidu=baidu;
    }
    
    public int getBaidu(){
    	return baidu;
    }
    public void setYizhifu(int yizhifu){
    	this.yizhifu=yizhifu;
    }
    
    public int getYizhifu(){
    	return yizhifu;
    }
    public void setQq(int qq){
    	this.qq=qq;
    }
    public int getQq(){
    	return qq;
    }
	public void setOpen_jukecrm(String open_jukecrm) {
		this.open_jukecrm = open_jukecrm;
	}
	public String getOpen_jukecrm() {
		return open_jukecrm;
	}
	public void setMerchant_img(String merchant_img) {
		this.merchant_img = merchant_img;
	}
	public String getMerchant_img() {
		return merchant_img;
	}
	public void setLock_color(boolean lock_color) {
		this.lock_color = lock_color;
	}
	public boolean getLock_color() {
		return lock_color;
	}



}
