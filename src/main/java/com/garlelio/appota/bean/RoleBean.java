/*
 * Plain mutable holder for zone id, role id, level and game order id, all kept as strings with no
 * checks. A field that was never set reads back as null.
 */
package com.garlelio.appota.bean;

public class RoleBean {

	private String gameZoneId;
	private String roleId;
	private String level;
	private String gameOrderId;

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

}
