/*
 * Maps errcode and a result_msg list of member records, each with balance, code, mobile, name,
 * openid, score and status strings; it does not extend Result.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=WxcardNum&a=userinfo
 */
public class WeChatCardMemberResult {
    private String errcode;
    /**
     * Shares its name with Result's result_msg string but is a list here, so the two shapes are
     * not interchangeable.
     */
    private List<Result_msg> result_msg;

    public String getErrcode() {
        return errcode;
    }

    public List<Result_msg> getResult_msg() {
        return result_msg;
    }

    public static class Result_msg {
        /**
         * Balance and score are text; parse them before arithmetic.
         */
        private String balance;
        private String code;
        private String mobile;
        private String name;
        private String openid;
        private String score;
        private String status;

        public String getBalance() {
            return balance;
        }

        public String getCode() {
            return code;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getOpenid() {
            return openid;
        }

        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }
    }
}
