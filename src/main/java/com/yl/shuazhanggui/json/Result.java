/*
 * Base status shape that the other response classes extend.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回的公共部分：result_code（SUCCESS 表示成功）和 result_msg（提示信息）。
 * isSuccess() 与 is_success() 是同一个判断的两种写法。
 */
public class Result {

	private String result_code;

	private String result_msg;

	public String getResult_code() {
		return result_code;
	}

	public String getResult_msg() {
		return result_msg;
	}

	public boolean isSuccess() {
		// The literal-first equals is null-safe and case-sensitive, so a null code or "success"
		// both yield false.
		return "SUCCESS".equals(result_code);
	}

	public boolean is_success() {
		return isSuccess();
	}
}
