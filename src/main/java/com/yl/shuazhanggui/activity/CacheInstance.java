/*
 * Holds the app's process-wide session state in one lazily created object: login identity,
 * merchant details, payment-channel flags and JSON, print status and a cached income figure, all
 * kept in plain fields that last only as long as the process. Values that must survive a restart
 * go through a keyed store in a private SharedPreferences file instead, encoded with
 * SysUtils.b64en on write and decoded with b64de on read. The privacy flag and the device UUID are
 * read back from that store, and the UUID is generated once and then persisted. Static helpers
 * read device identifiers and the build model, and isPOS matches that model against the model-name
 * constants.
 */
package com.yl.shuazhanggui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.mytools.SysUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 缓存
 */
public class CacheInstance {

	private static final String TAG = "CacheInstance";
	/**
	 * Created on the first getInstance call and reused afterwards; none of the instance fields are
	 * written to storage by their setters, so they reset to null or zero in a new process.
	 */
	private static CacheInstance INSTANCE;


	/**
	 * POS机型号
	 **/
	public  static final String APOS = "APOS";
	public  static final String APOS_A8 = "APOS A8";
	public  static final String APOS_A7 = "APOS A7";
	public  static final String P2000L = "P2000L";
	public  static final String N910 = "N910";
	public  static final String N910PRO = "N910 Pro";
	public  static final String N900 = "N900";
	public  static final String EAGLE_POS= "eagle-pos";

	//商米品牌
	public static final String i9100 = "i9100";
	public static final String SUNMI_P1 = "SUNMI-P1";
	public static final String SUNMI_P1N = "SUNMI-P1N";
	public static final String SUNMI_V1 = "SUNMI-V1";
	public static final String SUNMI_V2 = "SUNMI-V2";
	public static final String SUNMI_t1host = "SUNMI-t1host";

	/*快钱POS*/
	public static final String KS_LB3 = "LB3";


	public  static final String SCANNER_READ = "SCANNER_READ";
	//综合收银盒子
	public static final String NFCH_AlipayBoxN5H = "NFCH_AlipayBoxN5H";

	/**扫码结果同步处理**/
	public static final boolean CODE_RESULT_HANDLE_SYNC = true;

	/**
	 * Static, so it is shared by every instance; the setter below writes only this field, while
	 * isPubUpPrivacyAgreement(Context) overwrites it from storage on every call.
	 */
	private static boolean isPubUpPrivacyAgreement;
	private String username;
	private String password;
	private String id;
	private String serial_no;
	private String cashier_num;
	//公司名称
	private String company_name;
	private String open_jukecrm;
	//父级id
	private String parentid;
	//是否主账号
	private String is_admin;
	//店铺名称
	private String merchant_name;
	//店铺KEY
	private String merchant_key;
	//店铺图标
	private String merchant_img;
	private String merchant_num;
	private String token;
	private int user_level;
	private int is_refund_auth;
	private int alipay;
	private int weixin;
	private int baidu;
	private int yizhifu;
	private int qq;
	private String brandid;
	private boolean lock_color;
	private int backstage_killing;
	private String dynamic_type;

	//客户端类型
	private String client_type;
	private String terminal_unique_no;

	private String jwtToken;

	//隐私协议标志
	public boolean isPubUpPrivacyAgreement(Context context) {
		// Only a stored value whose decoded text is exactly "true" yields true; any other text
		// yields false. A value set only through setPubUpPrivacyAgreement is replaced here by
		// whatever is stored under this key.
		String temp = getStoredData(context, "isPubUpPrivacyAgreement");
		if (temp.equals("true")) {
			isPubUpPrivacyAgreement = true;
		} else {
			isPubUpPrivacyAgreement = false;
		}
		return isPubUpPrivacyAgreement;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPubUpPrivacyAgreement(boolean isPubUpPrivacyAgreement) {
		this.isPubUpPrivacyAgreement = isPubUpPrivacyAgreement;
	}

	public String getMerchant_key() {
		return merchant_key;
	}

	public void setMerchant_key(String merchant_key) {
		this.merchant_key = merchant_key;
	}

	/**
	 * No instance exists until the first call; every later call returns that same object, so all
	 * screens share one set of fields.
	 */
	public static CacheInstance getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CacheInstance();
		}
		return INSTANCE;
	}

	/**
	 * 存储一条信息
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void setStoredData(Context context, String key, String value) {
		// Values pass through SysUtils.b64en before storage, so they must
		// be read back through getStoredData, which applies b64de.
		SharedPreferences settings = context.getSharedPreferences("YLPay_SharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, SysUtils.b64en(value));
		// commit writes synchronously before returning, so a getStoredData call made right after
		// sees the new value.
		editor.commit();
	}

	/**
	 * 存储多条信息
	 * 
	 * @param context
	 * @param hashMap
	 */
	public void setStoredData(Context context, Map<String, String> hashMap) {
		// All entries share one editor and a single commit, so they are written together; a null
		// map still runs an empty commit and changes nothing.
		SharedPreferences settings = context.getSharedPreferences("YLPay_SharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (hashMap != null) {
			Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				editor.putString(entry.getKey(), SysUtils.b64en(entry.getValue()));
			}
		}
		editor.commit();
	}

	/**
	 * 获取缓存的数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public String getStoredData(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("YLPay_SharedPreference", Context.MODE_PRIVATE);
		// A missing key is read as the empty string before it is decoded, which is why getUuid
		// checks the decoded result for null or empty.
		return SysUtils.b64de(settings.getString(key, ""));
	}

	/**
	 * 获取IMIE号
	 * 
	 * @return
	 */
	public static String getImieNumber() {
		TelephonyManager tm = (TelephonyManager) SdbApplication.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		// TelephonyManager.getDeviceId needs the phone-state permission and can return null, for
		// example on a device without telephony.
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * 获取客户端ID
	 *
	 * @return
	 */
	public static String getAndroidId(Context context) {
		String id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	/**
	 * 获取设备SN
	 *
	 * @return
	 */
	public static String getSerialNumber() {
		String serial = Build.SERIAL;
		return serial;
	}

	public static String getBrandModel() {
		String model = Build.BRAND + "-" + Build.MODEL;
		// Joins brand and model with a hyphen and upper-cases the whole string, so brand "abc" and
		// model "x1" give "ABC-X1".
		return model.toUpperCase();
	}

	public static String getmodel() {
		String model = Build.MODEL;
		return model;
	}

	private String print_status;

	public String getPrint_status() {
		return print_status;
	}

	public void setPrint_status(String print_status) {
		this.print_status = print_status;
	}

	/**
	 * 设备号
	 */
	private String uuid;

	public String getUuid(Context context) {
		// Resolves in three tiers: the in-memory value, then the stored "UUID" key, and only if
		// both are empty a newly generated value, so the id stays the same across restarts.
		if (uuid == null) {
			uuid = getStoredData(context, "UUID");// 缓存在SharePreferences里
			if (uuid == null || uuid.length() == 0) {
				// A random UUID string has 36 characters including four hyphens; removing the
				// hyphens leaves 32 hex digits, which are stored at once so later launches reuse
				// them.
				uuid = UUID.randomUUID().toString().replace("-", "");
				setStoredData(context, "UUID", uuid);
				Log.i("===", uuid);
			}
		}
		return uuid;
	}

	/**
	 * Changes only the in-memory value; the stored "UUID" key is untouched, so a new process loads
	 * the stored id again.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setCashier_num(String cashier_num) {
		this.cashier_num = cashier_num;
	}

	public String getCashier_num() {
		return cashier_num;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setOpen_jukecrm(String open_jukecrm) {
		this.open_jukecrm = open_jukecrm;
	}

	public String getOpen_jukecrm() {
		return open_jukecrm;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public String getIs_admin() {
		return is_admin;
	}


	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_num(String merchant_no) {
		this.merchant_num = merchant_no;
	}

	public String getMerchant_num() {
		return merchant_num;
	}

	public void setMerchant_img(String merchant_img) {
		this.merchant_img = merchant_img;
	}

	public String getMerchant_img() {
		return merchant_img;
	}


	public String getToken() {
		return token;
	}


	public void setToken(String token) {
		this.token = token;
	}

	public int getUserLevel() {
		return user_level;
	}


	public void setUserLevel(int user_level) {
		this.user_level = user_level;
	}


	public int getIs_refund_auth() {
		Log.d("dong", "^(*￣(oo)￣)^"+is_refund_auth);
		return is_refund_auth;
	}

	public void setIs_refund_auth(int is_refund_auth) {
		Log.d("dong", "^(*￣(oo)￣)^"+is_refund_auth);
		this.is_refund_auth = is_refund_auth;
	}


	public void setAlipay(int alipay) {
		this.alipay = alipay;
	}


	public int getAlipay() {
		return alipay;
	}


	public void setWeixin(int weixin) {
		this.weixin = weixin;
	}


	public int getWeixin() {
		return weixin;
	}

	public void setBaidu(int baidu) {
		this.baidu = baidu;
	}

	public int getBaidu() {
		return baidu;
	}

	public void setYizhifu(int yizhifu) {
		this.yizhifu = yizhifu;
	}

	public int getYizhifu() {
		return yizhifu;
	}


	public void setQq(int qq) {
		this.qq = qq;
	}

	public int getQq() {
		return qq;
	}


	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getBrandid() {
		return brandid;
	}


	public void setLock_color(boolean lock_color) {
		this.lock_color = lock_color;
	}

	public boolean getLock_color() {
		return lock_color;
	}

	public void setBackstage_killing(int backstage_killing) {
		this.backstage_killing = backstage_killing;
	}

	public int getBackstage_killing() {
		return backstage_killing;
	}


	public String getDynamic_type() {
		return dynamic_type;
	}

	public void setDynamic_type(String dynamic_type) {
		this.dynamic_type = dynamic_type;
	}


	public String getTerminal_unique_no(Context context) {
		// Calls getMAC only while the field is null or empty; a non-empty result is cached for
		// later calls, while an empty one means getMAC is called again next time.
		if (terminal_unique_no == null || terminal_unique_no.length() == 0) {
			terminal_unique_no = SdbApplication.getInstance().getMAC(context);
		}
		return terminal_unique_no;
	}

	public void setTerminal_unique_no(String terminal_unique_no) {
		this.terminal_unique_no = terminal_unique_no;
	}


	public String getClient_type() {
		return client_type;
	}



	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public boolean isPOS(){
		// Build.MODEL is compared exactly and case-sensitively against the listed constants; i9100
		// and SUNMI_V1 are not among the cases, so they reach the default branch.
		if(getmodel()==null) return false;
		switch (getmodel()) {
			//对应的不同型号名称做相应修改
			case SUNMI_P1:
			case SUNMI_P1N:
			case SUNMI_V2:
			case SUNMI_t1host:
			case APOS_A7:
			case APOS_A8:
			case P2000L:
			case N910:
			case N910PRO:
			case N900:
			case KS_LB3:
			case EAGLE_POS:
				return true;
			default:
				// Any other model that contains "APOS" anywhere counts as a POS; for example "APOS
				// A9" gives true and "apos a9" gives false.
				return getmodel().indexOf("APOS") >= 0 ? true : false;
		}
	}


	/**
	 * Stored and returned as the same object references; this class neither copies nor reads their
	 * contents.
	 */
	private JSONArray have_pay_channel;
	private JSONObject index_pay_channel;

	public JSONArray getHave_pay_channel() {
		return have_pay_channel;
	}

	public void setHave_pay_channel(JSONArray have_pay_channel) {
		this.have_pay_channel = have_pay_channel;
	}


	public JSONObject getIndex_pay_channel() {
		return index_pay_channel;
	}

	public void setIndex_pay_channel(JSONObject index_pay_channel) {
		this.index_pay_channel = index_pay_channel;
	}


	// 收入金额（今日/本月收入页缓存，onResume 先显示上次的值）
	private double income_Amount;

	public void setIncome_Amount(double income_Amount) {
		this.income_Amount = income_Amount;
	}

	/**
	 * Passes the cached amount and the argument 2 to the shared formatter; before setIncome_Amount
	 * is first called, the field still holds 0.0.
	 */
	public String getIncome_AmountString() {
		return com.yl.shuazhanggui.okhttp.Util.Number.formatDouble(income_Amount, 2);
	}
}
