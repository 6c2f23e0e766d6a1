/*
 * Holds brand entries, each an id and a name, on top of Result.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?&g=AppApi&m=Shop&a=GetBrand
 */
public class ChooseBrandResult extends Result {
    /**
     * May be null or empty, so check it before iterating.
     */
    private List<Lists> lists;

    public List<Lists> getLists() {
        return lists;
    }

    public static class Lists {
        private String id;
        private String name;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
