/*
 * Collects the fields of a user request as named entries: each setter passes its value to the
 * inherited put under a fixed key. Int-typed values such as operator, source and the type and
 * channel codes go to put as ints, and the rest as strings.
 */
package com.garlelio.appota.bean;

public class UserFormBean extends BaseFormBean {

	public void setOperator(int operator) {
		put("operator", operator);
	}

	public void setAppId(int appId) {
		put("appId", appId);
	}

	public void setUserName(String userName) {
		put("userName", userName);
	}

	/**
	 * The password goes to put exactly as given; nothing here transforms it.
	 */
	public void setPassword(String password) {
		put("password", password);
	}

	public void setSource(int source) {
		put("source", source);
	}

	public void setThirdPartyId(String thirdPartyId) {
		put("thirdPartyId", thirdPartyId);
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public void setUserType(int userType) {
		put("userType", userType);
	}

	public void setAccountType(int accountType) {
		put("accountType", accountType);
	}

	public void setUserChannel(int userChannel) {
		put("userChannel", userChannel);
	}

	public void setAdvChannel(String advChannel) {
		put("advChannel", advChannel);
	}

	public void setNetwork(int network) {
		put("network", network);
	}

	public void setModel(String model) {
		put("model", model);
	}

	public void setOperatorOs(String operatorOs) {
		put("operatorOs", operatorOs);
	}

	public void setDeviceNo(String deviceNo) {
		put("deviceNo", deviceNo);
	}

	public void setDevice(String device) {
		put("device", device);
	}

}
