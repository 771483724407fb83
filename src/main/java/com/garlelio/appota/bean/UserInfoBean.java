/*
 * Mutable holder for one user's session data: token, ids, names, type codes, password, email and
 * client date.
 */
package com.garlelio.appota.bean;

public class UserInfoBean {

	private String token;
	/**
	 * The int fields read 0 and the string fields read null until their setters are called.
	 */
	private int userId;
	private String nickName;
	private int appId;
	private String userName;
	private int userType;
	private int accountType;
	private String userPassword;
	private String email;
	private String clientDate;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}

}
