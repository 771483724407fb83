package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebResultVO extends BaseResultVO {
	
	private String ordreNo;
	
	public static BaseResultVO fromJson(String data) {
		return fromJson_2(data);
	}

	public String getOrdreNo() {
		return ordreNo;
	}


	public void setOrdreNo(String ordreNo) {
		this.ordreNo = ordreNo;
	}


	/**
	 * Never returns null. A parse error is logged and yields an object with a null order number.
	 */
	public static WebResultVO fromJson_2(String data) {
		WebResultVO vo = new WebResultVO();
		
		try {
			JSONObject json = new JSONObject(data);
			
			vo.fromJSON(json);
			
			// The JSON key is "orderNo" while the field is ordreNo. Only this line links the two.
			vo.setOrdreNo(json.optString("orderNo"));
			 
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		
		return vo;
	}
	
}
