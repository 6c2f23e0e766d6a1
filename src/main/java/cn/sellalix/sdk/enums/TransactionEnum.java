package cn.sellalix.sdk.enums;

/**
 * Lists the transaction types a TransactionRequest can be built for, each with the string that
 * fixedParameters sends as thirdSdkTag. The enum constant, not this string, selects the allowed
 * keys and fixed constants, so several types share handling, such as CARD and PRE_AUTH_WITH_MONEY
 * both adding tag 11.
 */
public enum TransactionEnum{

    CARD("card"),CARD_CANCEL("cardCancel"),CARD_CANCEL_V2("cardCancelV2"),CARD_RETURN("cardReturn"),
    CARD_RETURN_V2("cardReturnV2"),SCAN("scan"),SCAN_RETURN("scanReturn"),
    PRE_AUTH("preAuth"),PRE_AUTH_WITH_MONEY("preAuthWithMoney"),PRE_AUTH_RETURN("preAuthReturn"),
    PRE_AUTH_RETURN_V2("preAuthReturnV2"), PRE_AUTH_FINISH("preAuthFinish"),PRE_AUTH_FINISH_V2("preAuthFinishV2"),
    PRE_AUTH_FINISH_RETURN("preAuthFinishReturn"),PRE_AUTH_FINISH_RETURN_V2("preAuthFinishReturnV2"),
    GUARANTEE("guarantee"),GUARANTEE_WITH_MONEY("guaranteeWithMoney"),GUARANTEE_RETURN("guaranteeReturn"),
    GUARANTEE_RETURN_V2("guaranteeReturnV2"),GUARANTEE_FINISH("guaranteeFinish"),GUARANTEE_FINISH_V2("guaranteeFinishV2"),
    GUARANTEE_FINISH_RETURN("guaranteeFinishReturn"),GUARANTEE_FINISH_RETURN_V2("guaranteeFinishReturnV2");

    private String value;

    TransactionEnum(String value){
        this.value=value;
    }

    public String getValue() {
        return value;
    }
}
