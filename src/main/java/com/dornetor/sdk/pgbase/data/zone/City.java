/*
 * Named city holding its areas in insertion order; areas are added after construction and looked
 * up by position or by code.
 */
package com.dornetor.sdk.pgbase.data.zone;

import java.util.ArrayList;
import java.util.List;

public class City {

	private final String mTitle;

	private final String mCode;

	private final List<Area> mAreaList = new ArrayList<Area>();

	City(String title, String code) {
		this.mTitle = title;
		this.mCode = code;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getCode() {
		return mCode;
	}
	
	public void addArea(Area area) {
		mAreaList.add(area);
	}
	
	public int getAreaCount() {
		return mAreaList.size();
	}
	
	public Area getArea(int idx) {
		return mAreaList.get(idx);
	}
	
	/**
	 * Linear scan returning the first position whose code equals areaCode, or -1 when none does;
	 * for example, codes [A, B] and "B" give 1.
	 */
	public int getAreaIndex(String areaCode) {
		for (int idx = 0; idx < mAreaList.size(); idx++) {
			Area area = mAreaList.get(idx);
			
			if (area.getCode().equals(areaCode)) {
				return idx;
			}
		}
		return -1;
	}
	
}
