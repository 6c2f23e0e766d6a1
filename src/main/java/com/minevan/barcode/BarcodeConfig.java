/*
 * Reads and writes scanner preferences stored as named entries in the Android system settings,
 * through the static helpers in BarcodeUtils, so every BarcodeConfig built on a Context sees the
 * same stored values as any other reader of those keys. Getters return the raw stored int or
 * string, and the boolean wrappers compare it with 1. Setters write the value back, and a few add
 * side effects: a broadcast, a ring-volume change or a toast. The enabled-symbology set is stored
 * as one string of 0/1 characters. The all-on and all-off helpers choose its length from the
 * stored hardware type, so setHardwareTpye should run before them.
 */
package com.minevan.barcode;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

public class BarcodeConfig {

	private static final String TAG = "BarcodeConfig";

	/**
	 * Stored values for on/off settings. Readers such as isScannerOn treat only 1 as on, so a
	 * missing entry, which reads back as -1, counts as off.
	 */
	public static final int SCANNERCONFIG_OFF = 0;
	public static final int SCANNERCONFIG_ON = 1;
	public static final int TRANSMIT_CODE_ID_NONE = 0;
	public static final int TRANSMIT_CODE_ID_SYMBOLCODE_ID = 1;
	/**
	 * Values for the notify mode stored by setNotify and read by getNotifyMode; this class passes
	 * them through without checking the range.
	 */
	public static final int PLAYTONE_MODE_ONLY_SOUND = 0;
	public static final int PLAYTONE_MODE_ONLY_VIBRATE = 1;
	public static final int PLAYTONE_MODE_SOUND_AND_VIBRATE = 2;
	public static final int PLAYTONE_MODE_NONE = 3;
	
	/**
	 * Names of entries in the system settings table, used as keys by the getters and setters
	 * below. Changing a value leaves anything already stored under the old name unreachable.
	 */
	public static final String SCANNER_DEVICE_SERVICE_LOGD = "SCANNER_DEVICE_SERVICE_LOGD";
	public static final String SCANNER_ENGINE_LOGD = "SCANNER_ENGINE_LOGD";
	public static final String SCANNER_RECEIVE_LOGD = "SCANNER_RECEIVE_LOGD";
	public static final String SCANNER_SERVICE_LOGD = "SCANNER_SERVICE_LOGD";
	public static final String SCANNER_POWER_ON = "SCANNER_POWER_ON";
	public static final String SCANNER_ENTER_MODE = "SCANNER_ENTER_MODE";
	public static final String SCANNER_OUTPUT_MODE = "SCANNER_OUTPUT_MODE";
	public static final String SCANNER_TERMINAL_CHAR = "SCANNER_TERMINAL_CHAR";
	public static final String SCANNER_PREFIX = "SCANNER_PREFIX";
	public static final String SCANNER_VOLUME = "SCANNER_VOLUME";
	public static final String SCANNER_VIBRATE = "SCANNER_VIBRATE";
	public static final String SCANNER_TONE = "SCANNER_TONE";
	public static final String SCANNER_CELL_DISPLAY_MODE = "SCANNER_CELL_DISPLAY_MODE";
	public static final String SCANNER_PLAYTONE_MODE = "SCANNER_PLAYTONE_MODE";
	/**
	 * The stored key is SCANNER_CODE_TYPE, which differs from the constant's own name.
	 */
	public static final String SCANNER_SUPPORT_CODE_TYPE = "SCANNER_CODE_TYPE";
	/**
	 * Key under which the hardware type string is stored. setBarcodeOpenAll and setBarcodeCloseAll
	 * compare the stored string with the SCANNER_HARDWARE_* string values below.
	 */
	public static final String SCANNER_HARDWARE_TPYE = "SCANNER_HARDWARE_TPYE";
	public static final String SCANNER_HARDWARE_NONE = "SCANNER_HARDWARE_NONE";
    public static final int SCANNER_HARDWARE_TYPE_NONE = 2001;
	public static final String SCANNER_HARDWARE_UNKNOWN = "SCANNER_HARDWARE_UNKNOWN";
    public static final int SCANNER_HARDWARE_TYPE_UNKNOWN = 2000;
	public static final String SCANNER_HARDWARE_SE955_72E = "SCANNER_HARDWARE_SE955_72E";
    public static final int SCANNER_HARDWARE_TYPE_1D = 1000;		
	public static final String SCANNER_HARDWARE_SE4500_72E = "SCANNER_HARDWARE_SE4500_72E";
    public static final int SCANNER_HARDWARE_TYPE_2D = 1001;	

	/** ModelName: Z5112 */
	public static final String SCANNER_HARDWARE_SUPPERMAX_Z5112 = "SCANNER_HARDWARE_SUPMAX_Z5112";
    public static final int SCANNER_HARDWARE_TYPE_SUPPERMAX_Z5112 = 1002;	

	/***--⬇--Barcode Configration--⬇--***/
	public static final String SCANNER_DECODEING_ILLUMINIATION = "SCANNER_DECODEING_ILLUMINIATION";
	public static final String SCANNER_DECODE_AIMING_PATTERN = "SCANNER_DECODE_AIMING_PATTERN";
	public static final String PARAMS_I25_LENGTH_ONE = "PARAMS_I25_LENGTH_ONE";
	public static final String PARAMS_I25_LENGTH_TWO = "PARAMS_I25_LENGTH_TWO";
	private byte[] mBarcodeAllTypeOpen = {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	private byte[] mBarcodeAllTypeClose = new byte[26];
	
	/**
	 * Masks written by setBarcodeOpenAll and setBarcodeCloseAll, with one character per code type:
	 * 26 characters for most hardware and 17 for the SE955_72E type.
	 */
	private String mBarcodeAllTypeOpenString = "11111111111111111111111111";
	private String mBarcodeAllTypeCloseString = "00000000000000000000000000";
	private String mBarcodeAllTypeOpenString1D = "11111111111111111";
	private String mBarcodeAllTypeCloseString1D = "00000000000000000";
	/***--⬆--Barcode Configration--⬆--***/
	
	public static final String ACTION_SCANNER_ENABLE = "android.intent.action.ACTION_SCANNER_ENABLE";
	/**
	 * Among these actions, only SCANNERSERVICE_ON_OFF is sent by this class, from setScanner when
	 * enabling.
	 */
	public static final String SCANNERSERVICE_BROADCAST = "com.android.server.scannerservice.broadcast";
	public static final String SCANNERSERVICE_ON_OFF = "com.android.server.scannerservice.onoff";
	public static final String SCANNER_SETTING_CHANGEED = "com.android.server.scannerservice.settingchange";
	/** Intent extra key for the on/off broadcast. */
	public static final String SCANNER_ON_OFF = "scanneronoff";
	public static final String SCANNER_ACTION_TYPE = "scannertype";
	public static final String SCANNER_DATA = "scannerdata";
	public static final String SCANNER_NOTIFICATION_STATE = "state";
	public static final String REQUEST_STOP_SCANNERSERVICE_FROM_CAMERA = "android.intent.server.STOP_FROM_CAMERA";

	public static final int SCANNER_DISABLE = 10;
	public static final int SCANNER_ENABLE = 11;
	public static final int SCANNER_BUTTON_START = 12;
	public static final int SCANNER_BUTTON_STOP = 13;
	public static final int SCANNER_STOP_FROM_CAMERA = 14;

	public static final int SCANNER_START_DEVICE_TYPE_ERROR = 15;
	
	public static final String SCANNER_BUTTON_DOWN = "android.intent.action.SCANNER_BUTTON_DOWN";
	public static final String SCANNER_BUTTON_UP = "android.intent.action.SCANNER_BUTTON_UP";

	private Context mContext;
	/**
	 * Gates this class's debug logging. It starts true, changes only through setSDKLogState, and
	 * is separate from the flag in BarcodeUtils.
	 */
	private boolean LOGD = true;

	public static final String SCANNER_POWER_ON_CAMERA = "SCANNER_POWER_ON_CAMERA";
	/**
	 * Shown by setBarcodeOpenAll and setBarcodeCloseAll when no hardware type has been stored.
	 */
	private String toastMsg = "before setBarcodeOpenAll , please run Scaner Service or set BarcodeSupportCodeTpye";
	
	public static final String SCANNER_SUFFIX = "SCANNER_SUFFIX";
	public static final String SCANNER_SUPPORT_BARCODE_SETTING_CHANGER = "SCANNER_SUPPORT_BARCODE_SETTING_CHANGER";
	public static final String SCANNER_TRANSMIT_CODE_ID = "SCANNER_CODE_ID";
	
	/**
	 * Holds the Context used for every settings lookup, for AudioManager access and for
	 * broadcasts; nothing is read at construction.
	 */
	public BarcodeConfig(Context context){
		mContext = context;
	}

	public boolean isScannerOn() {
		// getSettingInt yields -1 for a missing entry, so an unset scanner reads as off. A stored
		// 1 gives true, while 0, -1 or 2 give false.
		int result = BarcodeUtils.getSettingInt(mContext,SCANNER_POWER_ON);
		boolean isScaneron;

		if (SCANNERCONFIG_ON == result) {
			isScaneron = true;
		} else {
			isScaneron = false;
		}
		return isScaneron;
	}
	
	/**
	 * this to get whether debug logging is on.
	 * @return LOGD
	 */
	public boolean getSDKLogState() {
		return LOGD;
	}

	/**
	 * this to get scanner state.
	 * @return
	 */
	public int getScanner() {
		// Raw stored value, unlike isScannerOn, so this is -1 when the entry has never been
		// written; the same holds for the other int getters.
		return BarcodeUtils.getSettingInt(mContext,SCANNER_POWER_ON);
	}

	/**
	 * this to get output mode.
	 * @return output mode
	 */
	public int getOutPutMode() {
		return  BarcodeUtils.getSettingInt(mContext,SCANNER_OUTPUT_MODE);
	}
	
	public int getEnterMode() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_ENTER_MODE);
	}

	public int getTerminalChar() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_TERMINAL_CHAR);
	}

	public String getPrefix() {
		// getSettingString returns null when the entry is absent, and so does getSuffix.
		return BarcodeUtils.getSettingString(mContext,SCANNER_PREFIX);
	}
	
	public String getSuffix() {
		return BarcodeUtils.getSettingString(mContext,SCANNER_SUFFIX);
	}

	/**
	 * get volume, syncing the stored value with the ring stream volume.
	 * @return
	 */
	public int getVolume() {
		// The ring stream volume wins. If the stored value differs, it is replaced by the current
		// ring volume and written back through setVolume. Example: stored 3 with ring volume 5
		// returns 5 and stores 5. A ring volume of 0 is returned but not stored, because setVolume
		// ignores values below 1.
		int volumeLevel = BarcodeUtils.getSettingInt(mContext,SCANNER_VOLUME);
		AudioManager mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		
		if(volumeLevel!=mAudioManager.getStreamVolume(AudioManager.STREAM_RING)) {
			volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			setVolume(volumeLevel);
		}
		return volumeLevel;
	}

	public int getToneState() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_TONE);
	}

	public boolean isToneEnable() {
		// As in isScannerOn, only a stored 1 counts as enabled; isVibrateEnable follows the same
		// rule.
		int result = BarcodeUtils.getSettingInt(mContext,SCANNER_TONE);
		boolean toneTag;

		if (SCANNERCONFIG_ON == result) {
			toneTag = true;
		} else {
			toneTag = false;
		}
		return toneTag;
	}

	public int getVibrateState() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_VIBRATE);
	}
	
	public boolean isVibrateEnable() {
		int result = BarcodeUtils.getSettingInt(mContext,SCANNER_VIBRATE);
		boolean toneTag;

		if (SCANNERCONFIG_ON == result) {
			toneTag = true;
		} else {
			toneTag = false;
		}
		return toneTag;
	}

	/**
	 * get Notify mode.
	 * @return
	 */
	public int getNotifyMode() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_PLAYTONE_MODE);
	}

	/**
	 * get SupportCodeType from cache
	 * @return codeType
	 */
	public String getSupportCodeTpye(){
		// String of 0/1 flags as written by setBarcodeAll or the open/close-all helpers; null if
		// never set.
		return BarcodeUtils.getSettingString(mContext,SCANNER_SUPPORT_CODE_TYPE);
	}
	
	/**
	 * get transmit codeId from cache 
	 * @return transmit codeId
	 */
	public int getTransmitCodeId() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_TRANSMIT_CODE_ID);
	}
	
	/**--⬇--Barcode Configration--⬇--*/
	public int getDecodeingIlluminiation() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_DECODEING_ILLUMINIATION);
	}

	public boolean isDecodeingIlluminiation() {
		// Only a stored 1 gives true, so a missing entry (-1) reads false. The aiming and
		// cell-display checks below work the same way.
		return getDecodeingIlluminiation() == 1;
	}

	public int getDecodeAimIlluminiation() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_DECODE_AIMING_PATTERN);
	}
	public boolean isDecodeAimIlluminiation() {
		return getDecodeAimIlluminiation() == 1;
	}

	public int getI25CodeParamsOne() {
		return BarcodeUtils.getSettingInt(mContext,PARAMS_I25_LENGTH_ONE);
	}

	public int getI25CodeParamsTwo() {
		return BarcodeUtils.getSettingInt(mContext,PARAMS_I25_LENGTH_TWO);
	}
	
	/**
	 * get hardware type from cache
	 * @return hardware type 
	 */
	public String getHardwareTpye() {
		// Null until setHardwareTpye stores a value, which is the case the open/close-all helpers
		// guard against.
		return BarcodeUtils.getSettingString(mContext,SCANNER_HARDWARE_TPYE);
	}
	
	/**
	 * get cell contiguously display mode (auto list mode).
	 * @return display mode
	 */
	public int getCellDisplayMode() {
		return BarcodeUtils.getSettingInt(mContext,SCANNER_CELL_DISPLAY_MODE);
	}
	
	public boolean isCellDisplayMode() {
		return getCellDisplayMode() == 1;
	}
	
	/**
	 * turn SDK debug logging on or off.
	 */
	public void setSDKLogState(boolean state) {
		// Both branches leave LOGD equal to state.
		if (state) {
			LOGD = state;
		} else {
			LOGD = false;
		}
	}

	/**
	 * disable or enable scanner; enabling also broadcasts the on state.
	 * @param enable
	 */
	public void setScanner(boolean enable) {
		if (enable) {
			// The setting is written before the broadcast, so a receiver that reads
			// SCANNER_POWER_ON on arrival would already see it on.
			BarcodeUtils.setSetting(mContext,SCANNER_POWER_ON, SCANNERCONFIG_ON);
			
			Intent scannerIntent = new Intent(SCANNERSERVICE_ON_OFF);
			scannerIntent.putExtra(SCANNER_ON_OFF, 1);
			mContext.sendBroadcast(scannerIntent);
		} else {
			// Disabling only writes the setting and sends no broadcast, so receivers of
			// SCANNERSERVICE_ON_OFF hear only of enables.
			BarcodeUtils.setSetting(mContext,SCANNER_POWER_ON,
					SCANNERCONFIG_OFF);
		}
	}

	public void setOutputMode(int mode) {
		BarcodeUtils.setSetting(mContext,SCANNER_OUTPUT_MODE,mode);
	}

	public void setEnterMode(int mode) {
		BarcodeUtils.setSetting(mContext,SCANNER_ENTER_MODE,mode);
	}

	public void setTerminalChar(int mChar){
		BarcodeUtils.setSetting(mContext,SCANNER_TERMINAL_CHAR,mChar);
	}
	
	public void setPrefix(String prefix){
		BarcodeUtils.setSetting(mContext,SCANNER_PREFIX,prefix);
	}
	
	public void setSuffix(String suffix){
		BarcodeUtils.setSetting(mContext,SCANNER_SUFFIX,suffix);
	}

	public void setVolume(int vol) {
		// A value of 0 or below is ignored entirely: neither the ring volume nor the stored
		// setting changes.
		if (vol > 0) {
			AudioManager mAudioManager;
			mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			// Clamps to the ring stream maximum, so the stored value matches the volume actually
			// set. For example, a request of 20 with a maximum of 7 sets and stores 7.
			if (vol > mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING)) {
				vol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			}
			
			// A flags value of 0 requests no volume UI or sound for the change.
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING, vol, 0);
			BarcodeUtils.setSetting(mContext,SCANNER_VOLUME,vol);
		}
	}

	public void setVibrateOn(boolean toneOn) {
		// Stores 1 or 0, the values of SCANNERCONFIG_ON and SCANNERCONFIG_OFF that isVibrateEnable
		// tests for; setToneOn does the same for the tone.
		if (toneOn) {
			BarcodeUtils.setSetting(mContext,SCANNER_VIBRATE, 1);
		} else {
			BarcodeUtils.setSetting(mContext,SCANNER_VIBRATE, 0);
		}
	}

	public void setToneOn(boolean toneOn) {
		if (toneOn) {
			BarcodeUtils.setSetting(mContext,SCANNER_TONE, 1);
		} else {
			BarcodeUtils.setSetting(mContext,SCANNER_TONE, 0);
		}
	}

	public void setNotify(int mode) {
		BarcodeUtils.setSetting(mContext,SCANNER_PLAYTONE_MODE,mode);
	}
	
	/**
	 * set support codeType to cache.
	 * @param codeType
	 */
	public void setSupportCodeType(String codeType){
		if(LOGD)
			Log.d(TAG,"---->>jdoe setSupportCodeType() type = " + codeType + ",type.length = " + codeType.length());
		BarcodeUtils.setSetting(mContext,SCANNER_SUPPORT_CODE_TYPE,codeType);
	}
	
	/**
	 * set transmit codeId.
	 */
	public void setTransmitCodeId(int id) {
		BarcodeUtils.setSetting(mContext,SCANNER_TRANSMIT_CODE_ID,id);
	}	

	/**--⬇--Barcode Configration--⬇--*/
	public void setDecodeingIlluminiation(boolean state) {
		if (state) {
			BarcodeUtils.setSetting(mContext,SCANNER_DECODEING_ILLUMINIATION,1);
		} else {
			BarcodeUtils.setSetting(mContext,SCANNER_DECODEING_ILLUMINIATION,0);
		}
	}
	
	public void setDecodeAimIlluminiation(boolean state) {
		if (state) {
			BarcodeUtils.setSetting(mContext,SCANNER_DECODE_AIMING_PATTERN,1);
		} else {
			BarcodeUtils.setSetting(mContext,SCANNER_DECODE_AIMING_PATTERN,0);
		}
	}

	public void setI25ParamsOne(int length) {
		BarcodeUtils.setSetting(mContext,PARAMS_I25_LENGTH_ONE,length);
	}
	
	public void setI25ParamsTwo(int length) {
		BarcodeUtils.setSetting(mContext,PARAMS_I25_LENGTH_TWO,length);			
	}
	
	/**
	 * set hardware type
	 * @param type
	 */
	public void setHardwareTpye(String type) {
		if(LOGD)
			Log.d(TAG,"---->>jdoe setHardwareTpye() type = " + type);
		BarcodeUtils.setSetting(mContext,SCANNER_HARDWARE_TPYE,type);
	}
	
	/**
	 * continoully display (auto list display mode).
	 * @param mode
	 */
	public void setCellDisplayMode(int mode) {
		if(LOGD)
			Log.d(TAG,"---->>jdoe setCellDisplayMode() mode = " + mode);
		BarcodeUtils.setSetting(mContext,SCANNER_CELL_DISPLAY_MODE,mode);
	}
	
	public void setCellDisplayMode(boolean state) {
		if(LOGD)
			Log.d(TAG,"---->>jdoe setCellDisplayMode() state = " + state);
		if (state) {
			// Delegates to the int overload, so this path stores only 1 or 0.
			setCellDisplayMode(1);
		} else {
			setCellDisplayMode(0);
		}
	}
	
	public void setBarcodeAll(byte[] param) {
		// Each byte becomes its decimal digits, so {1,0,1} becomes "101"; a null or empty array
		// gives null.
		String codeType = bytesToString(param);

		if(LOGD)
			Log.d(TAG,"---->>jdoe setBarcodeAll() param = " + codeType+",param.length = "+codeType.length());
		setSupportCodeType(codeType);
	}
	
	public void setBarcodeAll(String param) {
		if(LOGD)
			Log.d(TAG,"---->>jdoe setBarcodeAll() param = " + param+",param.length = "+param.length());
		setSupportCodeType(param);
	}
	
	private String bytesToString(byte[] param) {
		String StringFormat = null;
		// Null rather than an empty string is returned for absent or empty input.
		if (param == null || param.length == 0) {
			return StringFormat;
		}
		StringFormat = "";
		for (int i = 0; i < param.length; i++) {
			// Appending a byte to a String adds its decimal form, so 0 and 1 give one character
			// each, but 12 would give two.
			StringFormat += param[i];
		}
		return StringFormat;
	}
	
	public void setBarcodeOpenAll() {
		// Requires a stored hardware type; with none, it only shows a toast and stores nothing.
		String hardwareId = getHardwareTpye();
		
		if(hardwareId == null){
			Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		// The SE955_72E type gets the 17-character string. Any other stored type, including
		// SE4500_72E and unrecognised values, gets the 26-character one.
		if(hardwareId.equals(SCANNER_HARDWARE_SE955_72E)){
			setSupportCodeType(mBarcodeAllTypeOpenString1D);
			return;
		}
		if(hardwareId.equals(SCANNER_HARDWARE_SE4500_72E)){
			setSupportCodeType(mBarcodeAllTypeOpenString);
			return;
		}
		setSupportCodeType(mBarcodeAllTypeOpenString);
		return;
	}
	
	public void setBarcodeCloseAll() {
		String hardwareId = getHardwareTpye();
		
		if(hardwareId == null){
			Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Same selection as setBarcodeOpenAll, with the all-zero strings: 17 characters for
		// SE955_72E and 26 for everything else.
		if(hardwareId.equals(SCANNER_HARDWARE_SE955_72E)){
			setSupportCodeType(mBarcodeAllTypeCloseString1D);
			return;
		}
		if(hardwareId.equals(SCANNER_HARDWARE_SE4500_72E)){
			setSupportCodeType(mBarcodeAllTypeCloseString);
			return;
		}
		setSupportCodeType(mBarcodeAllTypeCloseString);
		return;
	}
	/**--⬆--Barcode Configration--⬆--*/
}
