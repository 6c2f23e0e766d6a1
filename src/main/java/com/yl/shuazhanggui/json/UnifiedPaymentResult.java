/*
 * Wraps a Result_data holding two strings, img and company_name, on top of Result. Result_data is
 * a non-static inner class created through an existing UnifiedPaymentResult, and nothing checks or
 * decodes either string.
 */
package com.yl.shuazhanggui.json;

public class UnifiedPaymentResult extends Result{

    /**
     * Null until setResult_data runs, so callers must check it before reading img or company_name.
     */
    private Result_data result_data;
    public void setResult_data(Result_data result_data) {
         this.result_data = result_data;
     }
     public Result_data getResult_data() {
         return result_data;
     }

    
    public class Result_data {
        private String img;
        private String company_name;
        public void setImg(String img) {
             this.img = img;
         }
         public String getImg() {
             return img;
         }

        public void setCompany_name(String company_name) {
             this.company_name = company_name;
         }
         public String getCompany_name() {
             return company_name;
         }
    }

}
