/*
 * Holds a URL, app id and app key fixed by the constructor; with getters only, none of the three
 * can change afterwards.
 */
package com.garlelio.appota.bean;

public class GameBean {

	private String url;
	private int appId;
	private String appKey;

	public GameBean(String url, int appId, String appKey) {
		this.url = url;
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getUrl() {
		return url;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

}
