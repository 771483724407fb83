/*
 * Provides a pair of position-shifted encodings. doConvert subtracts each character's 1-based
 * position from its code and writes the results as decimals. doReverse reads two-digit groups and
 * adds the position back.
 */
package com.dornetor.sdk.pgbase.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConvertUtils {
	public static String doReverse(String str){
		StringBuilder sb = new StringBuilder ();
		List<String> arr = new ArrayList<String>();
		String c = null;
		String t = null;
		int n=0;
		int count = 0;
		int v = 0;
		// Assumes an even length with every group two digits: "6466" gives 64+1=65 and 66+2=68, so
		// "AD", while an odd length makes substring throw.
		while (count < str.length()){
		c = str.substring(count,count+2);
		n++;
		arr.add(count/2, c);
		v = Integer.parseInt(arr.get(count/2))+(n);
		t = Character.toString((char)v);
		sb.append(t);
		count+=2;
		}
		return sb.toString();
	}
	public static String doConvert(String s){
		StringBuilder sb = new StringBuilder ();
		String[] strArr = s.split("");
		ArrayList<String> al = new ArrayList<String>(Arrays.asList(strArr));
		int n=0;
		int count = 1;
		while (count < strArr.length){
			n++;
			char c = al.get(count).charAt(0);
			int v = (int)c-n;
			sb.append(v);
			count++;
			}
		return sb.toString();
	}
}
