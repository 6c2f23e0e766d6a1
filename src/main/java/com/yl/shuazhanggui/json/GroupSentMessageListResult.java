/*
 * Holds a Result status plus a list of entries, each with an id and a title as text; the list
 * stays null when the response leaves it out.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Oder
 */
public class GroupSentMessageListResult extends Result {
    private List<MessageLists> data;

    public List<MessageLists> getData() {
        return data;
    }

    public static class MessageLists {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
