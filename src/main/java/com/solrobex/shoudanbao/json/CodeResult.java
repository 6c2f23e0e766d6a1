/*
 * Base of several reply models, exposing only the code string.
 */
package com.solrobex.shoudanbao.json;

/**
 * 数据中心接口返回的公共部分：code（"success" 表示成功）
 */
public class CodeResult {

	private String code;

	public String getCode() {
		return code;
	}
}
