package com.solrobex.shoudanbao.json;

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
   
	@SerializedName("trans_amount")
	public String trans_amount;
  
	@SerializedName("trans_time")
	public String trans_time;
   
	@SerializedName("total_fee")
	public String total_fee;
	
	@SerializedName("trans_card_num")
	public String trans_card_num;
}
