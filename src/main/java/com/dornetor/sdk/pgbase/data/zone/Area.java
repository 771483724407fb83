/*
 * Immutable title and code pair; only classes in this package can construct one.
 */
package com.dornetor.sdk.pgbase.data.zone;

public class Area {

	private final String mTitle;
	
	private final String mCode;

	Area(String title, String code) {
		this.mTitle = title;
		this.mCode = code;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getCode() {
		return mCode;
	}

}
