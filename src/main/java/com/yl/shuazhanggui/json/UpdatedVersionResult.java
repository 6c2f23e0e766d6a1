/*
 * Holds a Result status and a data list of link and version string pairs.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Login&a=updataApp&token=YOUR_TOKEN
 */
public class UpdatedVersionResult extends Result {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String apk_url;
        /**
         * The version is a string, so comparing versions needs parsing; as text "1.10" sorts
         * before "1.9".
         */
        private String apk_version;

        public String getApk_url() {
            return apk_url;
        }

        public String getApk_version() {
            return apk_version;
        }
    }
}
