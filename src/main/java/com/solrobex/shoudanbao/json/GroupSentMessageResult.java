/*
 * Reply model extending Result that holds a list of sent messages; each MessageLists row keeps id,
 * msgtype, time and title as strings.
 */
package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.Result;

import java.util.List;

/**
 * 接口返回：HttpPath() + index.php?g=User&m=LocalliveApi（a=getMessageList）
 */
public class GroupSentMessageResult extends Result {
    private List<MessageLists> lists;

    public List<MessageLists> getLists() {
        return lists;
    }

    /**
     * One message row; every field is a string, so id and time need parsing before numeric use.
     */
    public static class MessageLists {
        private String id;
        private String msgtype;
        private String time;
        private String title;

        public String getId() {
            return id;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }
}
