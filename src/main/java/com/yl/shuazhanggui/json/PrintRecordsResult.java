/*
 * A flat message with type, order id and print fields as strings and no status code field.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：fixed wss://ws.vendor.example/websocket/notify/<business_id|merchant_num>/<cashier_num>
 */
public class PrintRecordsResult {
    private String msgType;
    private String orderid;
    private String print;

    public String getMsgType() {
        return msgType;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPrint() {
        return print;
    }
}
