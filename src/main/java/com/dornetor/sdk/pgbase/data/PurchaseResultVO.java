/*
 * Holds the result of a purchase request, parsed from a JSON response string by fromJson. The
 * inherited fromJSON reads the shared result fields first. The purchase fields (redirect URL,
 * amount, times, order and pay numbers, bank code and account) are then read from the same object.
 * Times are kept as the raw strings the server sent.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResultVO extends BaseResultVO {
	private String redirectURL;
	/**
	 * Amount as an int; fromJson leaves 0 when the key is absent or not numeric.
	 */
	private int amount;
	private String createdTime;
	private String expiryTime;
	private String orderNo;
	private String payNo;
	private String bankCode;
	private String bankAccount;
	
	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getExpiryTime() {
		return expiryTime;
	}
	public String getOrderNo() {
		return orderNo;
	}
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}

	
	public String getPayNo() {
		return payNo;
	}
	
	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}
	
	public String getBankCode() {
		return bankCode;
	}
	
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	
	public String getBankAccount() {
		return bankAccount;
	}
	
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	
	/**
	 * Missing string keys become empty strings through optString. Any JSONException is logged and
	 * the object is returned with whatever fields were set before it, so the result is never null.
	 */
	public static PurchaseResultVO fromJson(String data) {
		PurchaseResultVO vo = new PurchaseResultVO();
		
		try {
			JSONObject jObj = new JSONObject(data);
			
			vo.fromJSON(jObj);
			
			vo.redirectURL = jObj.optString("redirectURL");
            vo.orderNo = jObj.optString("orderNo");
			vo.amount = jObj.optInt("amount");
			vo.createdTime = jObj.optString("createdTime");
			vo.expiryTime = jObj.optString("expiryTime");
			vo.payNo = jObj.optString("payNo");
			vo.bankCode = jObj.optString("bankCode");
			vo.bankAccount = jObj.optString("bankAccount");
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		
		return vo;
	}
	
}
