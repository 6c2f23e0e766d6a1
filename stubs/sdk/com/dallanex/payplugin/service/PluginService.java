/*
 * Stand-in for the P2000L payment plugin service (the card-payment and printing app on P2000L terminals that
 * DallaNex binds; not served by any registry). Requests and answers are json, as DallaNex sends them. It has no
 * card reader, no merchant set up and a printer that is standin.Printed:
 * - cardPay / refund: answered "搜卡失败" (60020009 / 60050009) with the amount and order id sent;
 * - getMerInfo: answered 60114003 (no merchant information in the plugin);
 * - stopSearchCard: answered 60020020 (stopped; nothing was searching);
 * - print: each line of the {"spos":[...]} content goes into standin.Printed ("text" for content-type txt, "feed"
 *   for feed, "raw" otherwise; "bitmap" for PrintInfo.imagePath), answered 60102000; when Printed.isFailing()
 *   nothing is printed and it answers 60104008 (printer fault).
 */
package com.dallanex.payplugin.service;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Printed;

public class PluginService {

  /** The plugin's answer, a json string with "code" and, for failures, "message". */
  public interface Reply {
    void onReply(String json);
  }

  public static PluginService bind(Context context) {
    return new PluginService();
  }

  public void unbind() {
  }

  public void cardPay(String request, Reply reply) {
    reply.onReply(noCard(request, 60020009));
  }

  public void refund(String request, Reply reply) {
    reply.onReply(noCard(request, 60050009));
  }

  public void getMerInfo(Reply reply) {
    reply.onReply(answer(60114003, "请检查是否安装了支付插件或是否为最新版"));
  }

  public void stopSearchCard(Reply reply) {
    reply.onReply(answer(60020020, null));
  }

  public void print(String content, String printInfo, Reply reply) {
    if (Printed.isFailing()) {
      reply.onReply(answer(60104008, "打印机异常"));
      return;
    }
    try {
      JSONArray lines = new JSONObject(content).getJSONArray("spos");
      String imagePath = new JSONObject(printInfo).optString("imagePath", null);
      if (imagePath != null) {
        Printed.add("bitmap", imagePath);
      }
      for (int i = 0; i < lines.length(); i++) {
        JSONObject line = lines.getJSONObject(i);
        String type = line.optString("content-type");
        if ("txt".equals(type)) {
          Printed.add("text", line.optString("content"));
        } else if ("feed".equals(type)) {
          Printed.add("feed", line.optString("content"));
        } else {
          Printed.add("raw", line.toString());
        }
      }
      reply.onReply(answer(60102000, null));
    } catch (JSONException | NullPointerException e) {
      reply.onReply(answer(60104009, "打印内容解析异常，请检查小票json正确性。"));
    }
  }

  private static String noCard(String request, int code) {
    try {
      JSONObject sent = new JSONObject(request);
      return new JSONObject()
          .put("code", code)
          .put("message", "搜卡失败，请重试！")
          .put("amount", sent.optString("amount"))
          .put("orderId", sent.optString("orderId"))
          .toString();
    } catch (JSONException e) {
      return answer(60020002, "支付信息解析错误");
    }
  }

  private static String answer(int code, String message) {
    try {
      JSONObject json = new JSONObject().put("code", code);
      if (message != null) {
        json.put("message", message);
      }
      return json.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
