/*
 * Holds a Result status and a list of entries with an id, a name and start and end dates, each
 * kept as a raw string.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=GetOrderinfo
 */
public class JuBaoGroupHairCardVouchersResult extends Result {
    private List<JuBaoCardVouchersData> lists;

    public List<JuBaoCardVouchersData> getLists() {
        return lists;
    }

    public static class JuBaoCardVouchersData {
        /**
         * Dates are not parsed here; their text format is whatever the response sends.
         */
        private String endDate;
        private String filmName;
        private String id;
        private String startDate;

        public String getEndDate() {
            return endDate;
        }

        public String getFilmName() {
            return filmName;
        }

        public String getId() {
            return id;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
