/*
 * Same title rows as the message list and adds nothing, so the sending screen handles clicks and
 * refreshing itself.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;

import com.yl.shuazhanggui.json.GroupSentMessageListResult;

import java.util.ArrayList;

/**
 * 发送短信、彩信时选择内容的列表（与短信列表显示相同，点击由页面处理）
 */
public class AdapterSendMessageList extends AdapterMessageList {

    public AdapterSendMessageList(Context context, ArrayList<GroupSentMessageListResult.MessageLists> records) {
        super(context, records);
    }
}
