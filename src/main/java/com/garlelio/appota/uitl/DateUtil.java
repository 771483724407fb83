/*
 * Formats a date by a pattern through a new SimpleDateFormat on each call, so no formatter
 * instance is shared between threads.
 */
package com.garlelio.appota.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String getTimeStringFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

}
