/*
 * Reads an order number, along with the base result fields, from a JSON response. On malformed
 * JSON it logs the error and returns the object with orderNo null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GooglePreOrderResultVO extends BaseResultVO {
    
    private String orderNo;
	
	public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
	
	public static GooglePreOrderResultVO fromJson(String jsonStr) {
		GooglePreOrderResultVO vo = new GooglePreOrderResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);
			// A missing orderNo key gives an empty string, not null.
			vo.orderNo = json.optString("orderNo");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
