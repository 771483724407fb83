/*
 * Carries an order number next to the base result fields. fromJson parses the response through the
 * inherited fromJSON and logs malformed JSON via LogUtils.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GooglePostOrderResultVO extends BaseResultVO {
    
    private String orderNo;
	
	public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
	
	public static GooglePostOrderResultVO fromJson(String jsonStr) {
		GooglePostOrderResultVO vo = new GooglePostOrderResultVO();
		try {
			JSONObject json = new JSONObject(jsonStr);
			vo.fromJSON(json);			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		return vo;
	}
}
