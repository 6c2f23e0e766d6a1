/*
 * Describes a three-level tree of labels. Root carries a result code and message plus a list of
 * first-level nodes. Each first-level node pairs a label with its second-level list, and each
 * second-level node pairs a label with a list of leaf nodes that hold only a label. The Javadoc
 * samples trace one path through it, 主扫 → 支付 → 微信. Getters return the stored list references
 * directly, so changes made through them alter this object.
 */
package com.solrobex.shoudanbao.json;

import java.util.List;

public class Root {

    private String result_code;
    private String result_msg;
    /**
     * Null until setLists_Level_1 is called.
     */
    private List<Lists_Level_1> lists_Level_1;

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public void setLists_Level_1(List<Lists_Level_1> lists_Level_1) {
        this.lists_Level_1 = lists_Level_1;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public List<Lists_Level_1> getLists_Level_1() {
        return lists_Level_1;
    }

    /**
     * The levels are non-static inner classes, so each level's instances need an enclosing
     * instance of the level above.
     */
    public class Lists_Level_1 {
        /**
         * Level_1 : 主扫
         */

        private String Level_1;
        private List<Level_2_lists> Level_2_lists;

        public void setLevel_1(String Level_1) {
            this.Level_1 = Level_1;
        }

        public String getLevel_1() {
            return Level_1;
        }

        public void setLevel_2_lists(List<Level_2_lists> Level_2_lists) {
            this.Level_2_lists = Level_2_lists;
        }

        public List<Level_2_lists> getLevel_2_lists() {
            return Level_2_lists;
        }

        public class Level_2_lists {
            /**
             * Level_2 : 支付
             */

            private String Level_2;
            private List<Level_3_lists> Level_3_lists;

            public void setLevel_2(String Level_2) {
                this.Level_2 = Level_2;
            }

            public String getLevel_2() {
                return Level_2;
            }

            public void setLevel_3_lists(List<Level_3_lists> Level_3_lists) {
                this.Level_3_lists = Level_3_lists;
            }

            public List<Level_3_lists> getLevel_3_lists() {
                return Level_3_lists;
            }

            public class Level_3_lists {
                /**
                 * Level_3 : 微信
                 */

                private String Level_3;

                public void setLevel_3(String Level_3) {
                    this.Level_3 = Level_3;
                }

                public String getLevel_3() {
                    return Level_3;
                }
            }
        }
    }
}
