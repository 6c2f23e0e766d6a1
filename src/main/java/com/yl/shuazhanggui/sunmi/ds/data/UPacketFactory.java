/*
 * Builds JSON payloads for the secondary customer display. buildOpenApp wraps an openApp action
 * and a package name, together with a send callback, into a DataPacket. createJson returns a bare
 * JSON string that tags the data with the DataModel constant's name.
 */
package com.yl.shuazhanggui.sunmi.ds.data;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

/**
 * 客显(副屏)数据包
 */
public class UPacketFactory {

    /**
     * 让副屏打开指定包名的应用
     */
    public static DataPacket buildOpenApp(String packageName, ISendCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "openApp");
            json.put("packageName", packageName);
        } catch (JSONException e) {
            // A JSONException is only printed, so the packet is still built from whatever keys
            // were set before it.
            e.printStackTrace();
        }
        return new DataPacket(json.toString(), callback);
    }

    /**
     * 副屏显示命令：{"dataModel":"QRCODE","data":...}
     */
    public static String createJson(DataModel dataModel, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("dataModel", dataModel.name());
            json.put("data", data);
        } catch (JSONException e) {
            // As above, a failed put only prints, and the string still comes back.
            e.printStackTrace();
        }
        return json.toString();
    }
}
