/*
 * Maps a single transaction response with Gson, filling each public field from the JSON key in its
 * @SerializedName. Some fields use camelCase names for snake_case keys, so qr_code lands in
 * qrCode, which getQr_code returns. Only qrCode, total_fee and trace_num have getters; the rest
 * are read directly.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

public class EarnResult extends Result {

	@SerializedName("qr_code")
	public String qrCode;

	@SerializedName("merchant_name")
	public String merchantName;
	@SerializedName("merchant_num")
	public String merchant_num;
	@SerializedName("terminal_num")
	public String terminal_num;
	@SerializedName("trans_type")
	public String transType;
	@SerializedName("trans_time")
	public String trans_time;
	@SerializedName("trans_card_num")
	public String trans_card_num;
	@SerializedName("trans_amount")
	public String trans_amount;
	@SerializedName("trace_num")
	public String trace_num;
	@SerializedName("total_fee")
	public String total_fee;

	public String getQr_code() {
		return qrCode;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getTrace_num() {
		return trace_num;
	}
}
