package com.yl.shuazhanggui.activity.homePage.alipaynfc;

/**
 * 支付宝语音回调的常量枚举
 */
public enum  ZfbNfcVoiceEventIdEnum {
    /**
     * 支付结果：ZFBDZ xxx元
     * 支付成功
     * 支付宝到账 金额为 xxx 元。
     * 支付成功，支付渠道：支付宝。
     */
    ALIPAY("ZFBDZ","支付宝到账**元","支付成功，支付渠道：支付宝"),

    /**
     * 支付结果：ZFDZ xxx元
     * 支付成功
     * 到账xxx元。
     * 支付成功，支付渠道：其他。
     */
    OTHER_CHANNEL("ZFDZ","支付到账**元","支付成功，支付渠道：其他"),

    /**
     * 支付结果：f22
     * 支付成功
     * 支付成功。
     * 支付成功，不区分支付渠道
     *
     */
    ANY_CHANNEL("f22","支付成功","支付成功，不区分支付渠道"),

    /**
     * 收银台状态（状态机）：comfirm_pay
     * 待支付
     * 请确认支付。
     */
    CONFIRM_PAY("comfirm_pay","请确认支付","待支付"),

    /**
     * 收银台状态（状态机）：pls_pay
     * 待支付
     * 请支付。
     */
    PLS_PAY("pls_pay","请支付","待支付"),

    /**
     * 收银台状态（状态机）：paying
     * 支付中
     * 正在支付。
     */
    PAYING("paying","正在支付","支付中"),

    /**
     * 收银台状态（状态机）：paying_wait
     * 支付中
     * 支付中，请等待。
     */
    PAYING_WAIT("paying_wait","支付中，请等待","支付中"),

    /**
     * 收银台状态（状态机）：pay_failed
     * 支付异常
     * 支付失败，请重新操作。
     */
    FAILED("pay_failed","支付失败，请重新操作","支付异常"),

    /**
     * Cashier state cancel_pay, grouped with the other payment exceptions.
     */
    CANCEL("cancel_pay","取消支付","支付异常"),

    /**
     * 收银台状态（状态机）：timeout
     * 支付异常
     * 超时退出。
     */
    TIMEOUT("timeout","超时退出","支付异常"),

    /**
     * 支付结果：f23
     * 支付失败
     * 支付失败。
     */
    GENERIC_FAILURE("f23","支付失败","支付异常"),

    /**
     * 退款结果：f7
     * 退款成功
     * 退款成功。
     */
    REFUND_SUCCESS("f7","退款成功","退款链路"),

    /**
     * 退款结果：f8
     * 退款失败
     * 退款失败。
     */
    REFUND_FAILURE("f8","退款失败","退款链路"),

    ;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getScenario() {
        return scenario;
    }

    /**
     * id
     */
    private final String id;

    /**
     * 语音的内容,请以实际回调为准
     */
    private final String text;

    /**
     * 该语音举例的场景,请以需求为准
     */
    private final String scenario;

    /**
     * id is the value to pass as voiceEventId to bpaasVoicePlay; text and scenario only describe
     * the expected voice and when it applies.
     */
    ZfbNfcVoiceEventIdEnum(String id, String text, String scenario) {
        this.id = id;
        this.text = text;
        this.scenario = scenario;
    }

    /**
     * Linear, case-sensitive match on id. Ids are all distinct, so the first match is the only
     * one. An unknown id, null included, throws IllegalArgumentException instead of returning
     * null.
     */
    public static ZfbNfcVoiceEventIdEnum fromId(String id) {
        for (ZfbNfcVoiceEventIdEnum channel : values()) {
            if (channel.getId().equals(id)) {
                return channel;
            }
        }
        throw new IllegalArgumentException("No constant with ID " + id);
    }
}
