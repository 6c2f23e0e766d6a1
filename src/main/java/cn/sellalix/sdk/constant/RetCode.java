package cn.sellalix.sdk.constant;

/**
 * Result codes handed to the callback; SUCCESS "000" is the only code PostarReceiver treats as
 * success, and any other goes to onFailed.
 */
public class RetCode {

    //==================未知=
    public static String ERROR_UNKNOWN = "999";

    //==================SDK=
    public static String ERROR_DEVICE_CONNECT = "901";
    public static String ERROR_CUSTOM_INFO = "902";
    public static String ERROR_K_NULL = "904";

    //==================业务=
    public static String ERROR_CODE_LOGIC = "900";
    public static String ERROR_ENC = "998";
    public static String SUCCESS = "000";
}
