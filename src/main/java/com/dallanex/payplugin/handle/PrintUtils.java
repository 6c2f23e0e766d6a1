package com.dallanex.payplugin.handle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小票打印行，放进 {"spos":[...]} 交给 DallaNex.print
 */
public class PrintUtils {

	/**
	 * 文字行
	 *
	 * @param content 文字，可含换行
	 * @param position 1 居左，2 居中，3 居右
	 * @param size 1 小号，2 正常，3 大号
	 */
	public static JSONObject setStringContent(String content, int position, int size) {
		JSONObject line = new JSONObject();
		try {
			line.put("content-type", "txt");
			line.put("content", content);
			line.put("position", position);
			line.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * 走纸空行
	 *
	 * @param lines 空行数
	 */
	public static JSONObject setfreeLine(String lines) {
		JSONObject line = new JSONObject();
		try {
			line.put("content-type", "feed");
			line.put("content", lines);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return line;
	}
}
