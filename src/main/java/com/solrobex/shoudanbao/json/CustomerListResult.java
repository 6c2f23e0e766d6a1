package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.Result;

import java.util.List;

/**
 * 接口返回：HttpPath() + index.php?g=AppApi&m=JKStatistics&a=getfans
 */
public class CustomerListResult extends Result {
    private List<CustomerListData> lists;

    public List<CustomerListData> getLists() {
        return lists;
    }

    public static class CustomerListData {
        private String headimgurl;
        private String nickname;
        private String sex;
        private String subscribe_time;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getSubscribe_time() {
            return subscribe_time;
        }
    }
}
