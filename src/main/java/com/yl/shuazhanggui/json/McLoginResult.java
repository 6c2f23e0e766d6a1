/*
 * Reads a token from a nested data object; it does not extend Result, and data is null when the
 * key is absent.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath6() + platformapi/business/site/login (service=unipay.checkstand.login)
 */
public class McLoginResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String jwtToken;

        public String getJwtToken() {
            return jwtToken;
        }
    }
}
