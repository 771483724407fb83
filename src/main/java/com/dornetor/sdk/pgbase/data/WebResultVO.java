/*
 * Parses a response carrying an order number, reading shared fields through the inherited fromJSON
 * first. The order number becomes an empty string when the key is missing, and stays null if the
 * text fails to parse as JSON.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebResultVO extends BaseResultVO {
	
	private String orderNo;
	
	public String getOrderNo() {
		return orderNo;
	}


	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}


	public static WebResultVO fromJson(String data) {
		WebResultVO vo = new WebResultVO();
		
		try {
			JSONObject json = new JSONObject(data);
			
			vo.fromJSON(json);
			
			vo.setOrderNo(json.optString("orderNo"));
			 
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		
		return vo;
	}
	
}
