/*
 * Holds fixed, read-only lists of request field names. Each list keeps its order, and add or
 * remove throws UnsupportedOperationException. Every list starts with alternateLink and
 * printCustId and contains threeOrderNo, the three names in minimalFields.
 */
package app.fields;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ParamFieldLists {
    /**
     * Equals amountFieldsA followed by notPrint, custId, terminalMode and supplementaryPrinting.
     */
    public static final List<String> printFieldsWithRemark = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "amount", "remark", "threeOrderNo", "goodsOrder", "notPrint", "custId", "terminalMode", "supplementaryPrinting"));
    public static final List<String> printFieldsNoAmount = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "orderNo", "threeOrderNo", "notPrint", "custId", "terminalMode", "supplementaryPrinting"));
    /**
     * moneyFieldsA with date inserted after money, plus goodsOrder, notPrint and
     * supplementaryPrinting at the end.
     */
    public static final List<String> printFieldsWithDate = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "orderNo", "money", "date", "threeOrderNo", "goodsOrder", "notPrint", "supplementaryPrinting"));
    public static final List<String> amountFieldsA = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "amount", "remark", "threeOrderNo", "goodsOrder"));
    public static final List<String> moneyFieldsA = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "orderNo", "money", "threeOrderNo"));
    public static final List<String> amountFieldsB = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "amount", "threeOrderNo", "goodsOrder", "notPrint", "remark", "supplementaryPrinting"));
    /**
     * amountFieldsB without amount and remark.
     */
    public static final List<String> goodsFieldsA = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "goodsOrder", "notPrint", "supplementaryPrinting"));
    public static final List<String> cardFieldsFull = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "goodsOrder", "notPrint", "cardNo", "orderNo", "remark", "originOrderAmount", "orderTime", "supplementaryPrinting"));
    /**
     * cardFieldsFull with amount inserted after cardNo.
     */
    public static final List<String> cardFieldsWithAmount = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "goodsOrder", "notPrint", "cardNo", "amount", "orderNo", "remark", "originOrderAmount", "orderTime", "supplementaryPrinting"));
    /**
     * Same names in the same order as cardFieldsFull, so the two compare equal with List.equals
     * even though they are separate objects.
     */
    public static final List<String> cardFieldsFullB = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "goodsOrder", "notPrint", "cardNo", "orderNo", "remark", "originOrderAmount", "orderTime", "supplementaryPrinting"));
    /**
     * Same names as amountFieldsA in a different order, so List.equals between them is false.
     */
    public static final List<String> amountFieldsShort = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "amount", "threeOrderNo", "goodsOrder", "remark"));
    public static final List<String> minimalFields = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo"));
    public static final List<String> payFields = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "orderNo", "remark", "payWay", "originOrderAmount", "orderTime"));
    /**
     * payFields with tOrderNo and amount inserted after threeOrderNo.
     */
    public static final List<String> payFieldsExtended = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "tOrderNo", "amount", "orderNo", "remark", "payWay", "originOrderAmount", "orderTime"));
    /**
     * Same entries in the same order as payFields.
     */
    public static final List<String> payFieldsAlt = Collections.unmodifiableList(
            Arrays.asList("alternateLink", "printCustId", "threeOrderNo", "orderNo", "remark", "payWay", "originOrderAmount", "orderTime"));
}
