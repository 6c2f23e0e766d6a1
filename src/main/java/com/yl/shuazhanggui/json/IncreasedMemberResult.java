/*
 * Maps a response with a list of name/status pairs and a record count; it does not extend Result,
 * so it has no isSuccess check.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/wxCardRecord?
 */
public class IncreasedMemberResult {
    private List<IncreasedMember> lists;
    /**
     * An int, so it is 0 when the key is absent.
     */
    private int recordcount;

    public List<IncreasedMember> getLists() {
        return lists;
    }

    public int getRecordcount() {
        return recordcount;
    }

    public static class IncreasedMember {
        private String name;
        private String status;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }
}
