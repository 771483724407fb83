/*
 * Maps only the nested data object; Gson skips the reply's code and token because no field matches
 * them, and getData returns null when the reply has no data.
 */
package com.garlelio.appota.bean;

/**
 * Gson target of the login reply: {"code":200,"token":..,"data":{userId,userName,userType,accountType,email}}.
 */
public class UserMsgBean {

	private UserData data;

	public UserData getData() {
		return data;
	}

	/**
	 * Static so that Gson can build it without an enclosing UserMsgBean; its fields have no
	 * setters, so in this code only deserialisation fills them.
	 */
	public static class UserData {

		private int userId;
		private String userName;
		private int userType;
		private int accountType;
		private String email;

		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public int getUserType() {
			return userType;
		}

		public int getAccountType() {
			return accountType;
		}

		public String getEmail() {
			return email;
		}

	}

}
