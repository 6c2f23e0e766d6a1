/*
 * Turns a transaction type plus a free-form bag of caller parameters into the final request map.
 * The caller stores key/value pairs with addExtendedParam, and toParams keeps only the keys that
 * limitRequestKeys allows for the type, then overlays the constants from fixedParameters. Because
 * the constants are applied last, they overwrite any caller value stored under the same name.
 */
package cn.sellalix.sdk.bean;

import app.fields.ParamFieldLists;

import cn.sellalix.sdk.enums.TransactionEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRequest {
    /**
     * Holds every pair the caller added, allowed or not; filtering happens only when toParams
     * runs.
     */
    private Map<String,String> extendedParams=new HashMap<>();
    private TransactionEnum transactionType;

    public TransactionRequest(TransactionEnum transactionType) {
        this.transactionType=transactionType;
    }

    /**
     * Always carries thirdSdkTag from the enum's string, plus type-specific constants; types with
     * no case here, such as SCAN or CARD_CANCEL, get thirdSdkTag alone.
     */
    private Map<String,String> fixedParameters(){
        Map<String,String> map=new HashMap<>();
        map.put("thirdSdkTag",transactionType.getValue());
        switch (transactionType){

            case CARD:
            case PRE_AUTH_WITH_MONEY:
                map.put("tag","11");
                break;

            case PRE_AUTH:
                map.put("sdkTag","1");
                break;

            case GUARANTEE:
                map.put("sdkTag","2");
                break;

            case PRE_AUTH_RETURN:
            case PRE_AUTH_RETURN_V2:
                map.put("operateType","7");
                break;

            case PRE_AUTH_FINISH_RETURN:
            case PRE_AUTH_FINISH_RETURN_V2:
                map.put("operateType","9");
                break;

            case GUARANTEE_RETURN:
            case GUARANTEE_RETURN_V2:
                map.put("operateType","6");
                break;

            case GUARANTEE_FINISH:
                map.put("from","2");
                map.put("preAuthType","0");
                break;

            case GUARANTEE_FINISH_RETURN:
            case GUARANTEE_FINISH_RETURN_V2:
                map.put("operateType","5");
                break;

            default:
                break;
        }
        return map;
    }

    /**
     * Each current TransactionEnum value has a case; a value without one would get an empty list
     * and so send only the fixed keys. A null type passed to the constructor makes this switch
     * throw NullPointerException.
     */
    private List<String> limitRequestKeys(){
        switch (transactionType){
            case SCAN:
                return ParamFieldLists.amountFieldsA;

            case SCAN_RETURN:
                return ParamFieldLists.moneyFieldsA;

            case PRE_AUTH:
            case PRE_AUTH_WITH_MONEY:
                return ParamFieldLists.amountFieldsB;

            case PRE_AUTH_RETURN:
            case PRE_AUTH_FINISH:
            case PRE_AUTH_FINISH_RETURN:
                return ParamFieldLists.goodsFieldsA;

            case PRE_AUTH_RETURN_V2:
                return ParamFieldLists.cardFieldsFull;

            case PRE_AUTH_FINISH_V2:
                return ParamFieldLists.cardFieldsWithAmount;

            case PRE_AUTH_FINISH_RETURN_V2:
                return ParamFieldLists.cardFieldsFullB;

            case GUARANTEE:
            case GUARANTEE_WITH_MONEY:
                return ParamFieldLists.amountFieldsShort;

            case GUARANTEE_RETURN:
            case GUARANTEE_FINISH:
            case GUARANTEE_FINISH_RETURN:
                return ParamFieldLists.minimalFields;

            case GUARANTEE_RETURN_V2:
                return ParamFieldLists.payFields;

            case GUARANTEE_FINISH_V2:
                return ParamFieldLists.payFieldsExtended;

            case GUARANTEE_FINISH_RETURN_V2:
                return ParamFieldLists.payFieldsAlt;

            case CARD:
                return ParamFieldLists.printFieldsWithRemark;

            case CARD_CANCEL:
            case CARD_CANCEL_V2:
                return ParamFieldLists.printFieldsNoAmount;

            case CARD_RETURN:
            case CARD_RETURN_V2:
                return ParamFieldLists.printFieldsWithDate;

            default:return Collections.emptyList();
        }
    }

    public void addExtendedParam(String key, String value){
        extendedParams.put(key,value);
    }

    /**
     * Returns null when the key was never added; values stored are always strings despite the
     * Object return type.
     */
    public Object getExtendedParam(String key){
        return extendedParams.get(key);
    }

    /**
     * Example: for CARD, a caller key not in printFieldsWithRemark is dropped, and the result also
     * gains thirdSdkTag=card and tag=11.
     */
    public Map<String,String> toParams(){
        List<String> keys=limitRequestKeys();
        Map<String,String> map=new HashMap<>();
        for(String key :keys){
            if(extendedParams.containsKey(key)){
                map.put(key, extendedParams.get(key));
            }
        }
        Map<String,String> fixedParams=fixedParameters();
        // putAll after filtering so the fixed constants win over a caller-supplied value with the
        // same key.
        map.putAll(fixedParams);
        return map;
    }
}
