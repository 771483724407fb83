/*
 * Typed setters that store each value under its field name for BaseFormBean to sign and send.
 */
package com.garlelio.appota.bean;

public class BindZoneFormBean extends BaseFormBean {

	public void setAppId(int appId) {
		// int values are stored as decimal text, e.g. appId 7 becomes "7", and are always included
		// since they cannot be null.
		put("appId", appId);
	}

	public void setUserId(int userId) {
		put("userId", userId);
	}

	public void setGameZoneId(String gameZoneId) {
		// A null String leaves the field out of both the form and the sign.
		put("gameZoneId", gameZoneId);
	}

	public void setSource(int source) {
		put("source", source);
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

	public void setDevice(String device) {
		put("device", device);
	}

	public void setAdvChannel(String advChannel) {
		put("advChannel", advChannel);
	}

	public void setDeviceNo(String deviceNo) {
		put("deviceNo", deviceNo);
	}

	public void setRoleId(String roleId) {
		put("roleId", roleId);
	}

	public void setLevel(String level) {
		put("level", level);
	}

	public void setVersion(String version) {
		put("version", version);
	}

}
