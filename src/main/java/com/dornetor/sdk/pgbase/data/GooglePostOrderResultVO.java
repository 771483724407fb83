package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GooglePostOrderResultVO extends BaseResultVO {
    
    private String orderNo;
	
	public static BaseResultVO fromJson(String s) {
		return fromJson_2(s);
	}
	
	public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
	
	public static GooglePostOrderResultVO fromJson_2(String jsonStr) {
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
