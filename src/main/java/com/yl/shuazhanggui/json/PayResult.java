/*
 * Holds one payment reply decoded by Gson: each public field takes its annotated key's value, and
 * the getters return those values unchanged.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

public class PayResult extends Result {
	/**
	 * Java names such as merchantId differ from the wire keys. The annotation string, not the
	 * field name, must match the server.
	 */
	@SerializedName("merchant_num")
	public String merchantId;
	
	@SerializedName("merchant_name")
	public String merchantName;
	
	@SerializedName("terminal_num")
	public String terminalId;
	
	@SerializedName("dynamic_type")
	public String dynamic_type;
    
	@SerializedName("trace_num")
	public String trace_num;
    
	@SerializedName("trans_type")
	public String transType;
   
	/**
	 * trans_amount and total_fee are separate text keys; parse each before comparing or summing.
	 */
	@SerializedName("trans_amount")
	public String trans_amount;
  
	@SerializedName("trans_time")
	public String trans_time;
   
	@SerializedName("total_fee")
	public String total_fee;
	
	@SerializedName("trans_card_num")
	public String trans_card_num;

	/**
	 * Getter names follow the wire keys; merchantId, terminalId and dynamic_type have no getter
	 * and are reached only through their public fields.
	 */
	public String getMerchant_name() {
		return merchantName;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getTrace_num() {
		return trace_num;
	}

	public String getTrans_amount() {
		return trans_amount;
	}

	public String getTrans_card_num() {
		return trans_card_num;
	}

	public String getTrans_time() {
		return trans_time;
	}

	public String getTrans_type() {
		return transType;
	}
}
