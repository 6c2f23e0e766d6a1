/*
 * Plain holder for a server reply that carries a result code, a result message and a trace number.
 * Its getters and setters copy values in and out with no checks.
 */
package com.yl.shuazhanggui.remoteOrder;

public class OrdernumBean {

    private String result_msg;
    private String trace_num;
    private String result_code;
    public String getResult_code() {
        return result_code;
    }
    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getTrace_num() {
        return trace_num;
    }
    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }


    public String getResult_msg() {
        return result_msg;
    }
    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }
}
