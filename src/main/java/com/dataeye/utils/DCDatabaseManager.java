/*
 * Keeps analytics records (online sessions, events, payments, monitor counters and error reports)
 * in a local SQLite database, reads them back in small batches and deletes them by _id. Most
 * writes go through DBAsyncUtil, either as one parameterized statement or as a query whose
 * callback reads the matched row and then updates it on the database handed to the callback. Read
 * and delete methods use the SQLiteDatabase their caller passes in. initInstance must run before
 * getInstance returns anything other than null. Label maps are stored as JSON text in the keyValue
 * column and converted by the two private helpers at the end.
 */
package com.dataeye.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.EventType;
import com.dataeye.data.Destroy;
import com.dataeye.data.ErrorReport;
import com.dataeye.data.Event;
import com.dataeye.data.OSS;
import com.dataeye.data.Online;
import com.dataeye.data.Payment;
import com.dataeye.data.Reward;
import com.dataeye.data.Spending;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 数据库管理类
 *
 */
public class DCDatabaseManager {
	/**
	 * Set by the constructor and shared through getDBHelper and insertErrorReport; it stays null
	 * until initInstance runs.
	 */
	private static DCDatabaseHelper dbHelper;

	private static DCDatabaseManager instance;
	/**
	 * Used only by the constructor, which closes it before returning, so the other methods work on
	 * a database passed to them or taken from dbHelper.
	 */
	private SQLiteDatabase db = null;

	/** 一周的秒数 */
	final private int ONEWEEKTIME = 7 * 24 * 3600;
	/** 从数据库分批加载数据上限 */
	final private int ROWSONETIME = 10;

	/**
	 * Opens a writable database once and closes it again. An SQLException is printed and not
	 * rethrown, so the instance is still created; the finally block also runs on the early null
	 * return.
	 */
	private DCDatabaseManager(Context context) {
		dbHelper = new DCDatabaseHelper(context);
		try {
			db = dbHelper.getWritableDatabase();// 初始化数据库
			if (db == null) {
				return;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// 初始化后关闭数据库
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns null until initInstance has been called.
	 */
	public static DCDatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Only the first call builds the instance; later calls, and any other Context they pass, are
	 * ignored.
	 */
	public static void initInstance(Context context) {
		if (instance == null) {
			instance = new DCDatabaseManager(context);
		}
	}

	public static DCDatabaseHelper getDBHelper() {
		return dbHelper;
	}

	/**
	 * 异步保存在线记录.
	 * 
	 * @param online
	 */
	public void insertOnlineAsync(String accountID, final Online online) {
		final String sql = "insert  or replace into dataeye_online"
				+ "(accoundID,level,onlineTime,loginTime,isFirstLogin,createTime) "
				+ " values(?,?,?,?,?,?)";
		// isFirst is stored as 1 or 0, and createTime is the current time from DCHelper.
		DBAsyncUtil.execSQL(sql, new Object[] { accountID, online.getLevel(),
				online.getOnlineTime(), online.getLoginTime(),
				online.getIsFirst() ? 1 : 0, DCHelper.getCurrentTime() });
	}

    /**
     * Same statement as insertOnlineAsync, but run at once on the caller's database instead of
     * through DBAsyncUtil.
     */
    public void insertOnline(String accountID, final Online online,SQLiteDatabase db) {
        final String sql = "insert  or replace into dataeye_online"
                + "(accoundID,level,onlineTime,loginTime,isFirstLogin,createTime) "
                + " values(?,?,?,?,?,?)";
        db.execSQL(sql, new Object[] { accountID, online.getLevel(),
                online.getOnlineTime(), online.getLoginTime(),
                online.getIsFirst() ? 1 : 0, DCHelper.getCurrentTime() });
    }
	/**
	 * 添加事件
	 * 
	 * @param flag
	 *            事件标记
	 */
	public void insertEventBeginAsync(String accountId, String eventId,
			int startTime, String flag, Map<String, String> map, long duration) {
		// startTime fills both startTime and createTime. onlineDuration stores a snapshot of the
		// account's total online time, which the end methods later subtract.
		final String sql = "insert or replace into dataeye_event"
				+ "(accoundID,eventID,keyValue,startTime,type,createTime,duration,onlineDuration) "
				+ " values(?,?,?,?,?,?,?,?) ";
		String keyvalue = getStringFromMap(map);
		long onlineDuration = 0;
		// With startTime 0 the snapshot stays 0. queryEventList selects such rows whether or not
		// they have an endTime.
		if (startTime > 0) {
			onlineDuration = AccountFactory.getCurrentAccountInfo()
					.getTotalOnline();
		}
		DBAsyncUtil.execSQL(sql, new Object[] { accountId, eventId, keyvalue,
				startTime, flag, startTime, duration, onlineDuration });
	}

	public void insertEventCountAsync(String accountId, String eventId,
			int count) {
		// Turns duration into a running counter: the subselect reads the current value for the
		// same account, event and type, or 0 if there is none, and adds count. For example, 3 plus
		// a count of 2 stores 5. Columns not listed take their defaults in the inserted row.
		final String sql = "insert or replace into dataeye_event"
				+ "(accoundID,eventID,type,duration) "
				+ " values(?,?,?, COALESCE((SELECT duration FROM dataeye_event"
				+ " WHERE accoundID = ? and eventID = ? and type=?), 0)+?) ";
		DBAsyncUtil.execSQL(sql, new Object[] { accountId, eventId,
				EventType.EventCount.val(), accountId, eventId,
				EventType.EventCount.val(), count });

	}

	/**
	 * 
	 * @param accoundID
	 * @param eventID
	 * @param type
	 */
	public void insertEventEndAsync(String accoundID, String eventID,
			String type) {
		// A null type becomes an empty string, so the type=? comparison binds "" and not null.
		type = (TextUtils.isEmpty(type) ? "" : type);
		// Replaces the begin snapshot with elapsed online time. For example, a snapshot of 100 and
		// a current total of 160 stores 60.
		final String sql = "update dataeye_event"
				+ " set  endTime=?,onlineDuration=?-onlineDuration where accoundID = ? and eventID=? and type=? ";
		int endTime = DCHelper.getCurrentTime();
		DBAsyncUtil.execSQL(
				sql,
				new Object[] { endTime,
						AccountFactory.getCurrentAccountInfo().getTotalOnline(),
						accoundID, eventID, type });
	}

	/**
	 * Queries the begun row, merges the new labels over the stored ones (a new value wins on the
	 * same key), computes the elapsed online time and updates endTime, keyValue and onlineDuration
	 * in the callback.
	 */
	public void insertEventEndAsync(final String accoundID,
			final String eventID, final Map<String, String> labelMap,
			final String type) {

		DBAsyncUtil.DBAsync<Cursor> callback = new DBAsyncUtil.DBAsync<Cursor>() {

			@Override
			public void callback(Cursor cursor, SQLiteDatabase db) {

				// If no row matches, nothing is updated.
				if (cursor.getCount() == 0) {
					return;
				}
				cursor.moveToFirst();
				String oldKeyValue = cursor.getString(cursor
						.getColumnIndex("keyValue"));
				// getMapFromKeyvalue returns null for a null or unparsable value; labelMap is then
				// used alone. If both are null, getStringFromMap stores "".
				Map<String, String> oldLabelMap = getMapFromKeyvalue(oldKeyValue);
				if (oldLabelMap != null) {
					oldLabelMap.putAll(labelMap);
				} else {
					oldLabelMap = labelMap;
				}
				String newLabel = getStringFromMap(oldLabelMap);
				long onlineDuration = cursor
						.getLong(cursor
								.getColumnIndex("onlineDuration"));
				// A stored 0 means no snapshot was taken at begin, so the value stays 0 instead of
				// becoming the whole total.
				if (onlineDuration > 0) {
					onlineDuration = AccountFactory.getCurrentAccountInfo()
							.getTotalOnline() - onlineDuration;
				}
				String sql = "update dataeye_event"
						+ " set  endTime=?,keyValue=?,onlineDuration=?  where accoundID = ? and eventID=? and type=? ";
				int endTime = DCHelper.getCurrentTime();
				db.execSQL(sql, new Object[] { endTime, newLabel,
						onlineDuration, accoundID, eventID, type });

			}
		};

		DBAsyncUtil.query("dataeye_event", null,
				"accoundID=? and eventID=? and type=? ", new String[] {
						accoundID, eventID, type }, null, null, null, null,
				callback);

	}

	/**
	 * Picks the row for this account and event with the highest numeric type, which holds the
	 * start level. It writes startLevel/endLevel labels and an end time only when 0 <= start <
	 * endLevel. For example, start 3 and end 5 stores {"startLevel":"3","endLevel":"5"}, while
	 * start 5 and end 5 changes nothing.
	 */
	public void insertEndLevelAsync(final String accoundID,final String eventID, final int endLevel) {

		DBAsyncUtil.DBAsync<Cursor> callback = new DBAsyncUtil.DBAsync<Cursor>() {

			@Override
			public void callback(Cursor cursor, SQLiteDatabase db) {

				if (cursor.getCount() == 0) {
					return;
				}
				cursor.moveToFirst();
				String startLevel = cursor.getString(cursor.getColumnIndex("type"));
				// type must hold a decimal integer; otherwise Integer.valueOf throws here.
				int startLevelInt = Integer.valueOf(startLevel);
				if ( startLevelInt < 0 || startLevelInt >= endLevel) {
					return;
				}
				Map<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("startLevel", startLevel);
				labelMap.put("endLevel", String.valueOf(endLevel));
				String newLabel = getStringFromMap(labelMap);
				String sql = "update dataeye_event set  endTime=?,keyValue=? where accoundID = ? and eventID=? and type=? ";
				int endTime = DCHelper.getCurrentTime();
				// The type string read from the row is bound in the where clause, so only the row
				// that was selected is updated.
				db.execSQL(sql, new Object[] { endTime, newLabel, accoundID, eventID, startLevel });
			}
		};

		// Sorting by CAST(type AS INTEGER) compares levels as numbers and not as text, and the
		// limit "1" keeps only the highest.
		DBAsyncUtil.query("dataeye_event", null, "accoundID=? and eventID=? ", new String[] { accoundID, eventID },
		        null, null, "  CAST(type AS INTEGER) desc ", "1", callback);
	}


    public void insertTaskAsync(String accoundID, String missionID) {
    }

    public void insertTaskCompleted(String accoundID, String missionID, boolean isSucc,String cause, int level) {
    }
    public void insertPurchaseAsync(String accountID, Spending spending) {
    }
    public void insertDestroyAsync(String accountID, Destroy destroy) {
    }
    public void insertRewardAsync(String accountID, Reward reward) {
    }

	/**
	 * Accumulates three counters in one upsert, each as its stored value or 0 plus the new amount.
	 * For example, stored cost 120, successes 4 and failures 1 plus new values 30, 1 and 0 give
	 * 150, 5 and 1. The 16 arguments must follow the placeholder order: three key values, then the
	 * three key values and the amount for each counter, then createTime.
	 */
	public void insertMonitorAsync(String accountID, OSS oss) {
		final String sql = "insert or replace into dataeye_oss"
				+ "(accoundID,monitorName,callerDesc1,costTime,succTimes,failTimes,createTime) "
				+ " values(?,?,?, COALESCE((SELECT costTime FROM dataeye_oss"
				+ " WHERE accoundID = ? and monitorName=? and callerDesc1=?), 0)+?, "
				+ "COALESCE((SELECT succTimes FROM dataeye_oss"
				+ " WHERE accoundID = ? and monitorName=? and callerDesc1=?), 0)+?, "
				+ "COALESCE((SELECT failTimes FROM dataeye_oss"
				+ " WHERE accoundID = ? and monitorName=? and callerDesc1=?), 0)+?, ? )";
		DBAsyncUtil.execSQL(sql, new Object[] { accountID,
				oss.getMonitorName(), oss.getCallerDesc1(), accountID,
				oss.getMonitorName(), oss.getCallerDesc1(), oss.getCostTime(),
				accountID, oss.getMonitorName(), oss.getCallerDesc1(),
				oss.getSuccTimes(), accountID, oss.getMonitorName(),
				oss.getCallerDesc1(), oss.getFailTimes(),
				DCHelper.getCurrentTime() });
	}

	/**
	 * 充值
	 * 
	 * @param iapId
	 */
	public void insertPaymentAsync(String accoundID, String orderId, int level,
			String payType, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount) {

		// Records an order without payTime. insertPaymentSuccessAsync fills it in later, and
		// queryPaymentList returns only rows with a nonzero payTime.
		final String sql = "insert or replace into dataeye_payment"
				+ "(accoundID,orderID,level,iapID,payType,currencyAmount, virtualCurrencyAmount,currencyType,createTime) "
				+ " values(?,?,?,?,?,?,?,?,?) ";
		DBAsyncUtil.execSQL(sql, new Object[] { accoundID, orderId, level,
				iapId, payType, currencyAmount, virtualCurrencyAmount,
				currencyType, DCHelper.getCurrentTime() });
	}

	public void insertPaymentSuccessAsync(final String accoundID,
			final String orderId, int isFirstPay) {

		// Matches by account and orderID; if no order was inserted first, the update changes no
		// row.
		String sql = "update dataeye_payment"
				+ " set payTime=? , isFirstPayment=? where accoundID=? and orderID=?";

		DBAsyncUtil.execSQL(sql, new Object[] { DCHelper.getCurrentTime(),
				isFirstPay, accoundID, orderId });

	}

	/**
	 * Writes the order and its success in one row. The orderID is the current time as text, so two
	 * calls that get the same getCurrentTime value share an orderID.
	 */
	public void insertPaymentOnlySuccessAsync(String accoundID, int level,
			String payType, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, int isFirstPay) {

		final String sql = "insert or replace into dataeye_payment"
				+ "(accoundID,orderID,level,iapID,payType,currencyAmount, virtualCurrencyAmount,currencyType,createTime,payTime,isFirstPayment) "
				+ " values(?,?,?,?,?,?,?,?,?,?,?) ";
		int payTime = DCHelper.getCurrentTime();
		String orderId = payTime + "";
		DBAsyncUtil.execSQL(sql, new Object[] { accoundID, orderId, level,
				iapId, payType, currencyAmount, virtualCurrencyAmount,
				currencyType, payTime, payTime, isFirstPay });

	}

	/**
	 * Runs synchronously on a writable database taken from the helper on each call. The content is
	 * Base64-encoded through GzipUtils and decoded again in queryErrorList.
	 */
	public void insertErrorReport(ErrorReport errorReport) {
		SQLiteDatabase db = DCDatabaseManager.getDBHelper().getWritableDatabase();
		final String sql = "insert   into dataeye_error_report"
				+ "(errorTime,title,content) values(?,?,?) ";
		db.execSQL(sql, new Object[] { errorReport.getErrorTime(),
				errorReport.getTitle(), GzipUtils.encodeBase64(errorReport.getContent()) });
	}

	/**
	 * Returns the newest ROWSONETIME (10) rows for the account. Any Throwable raised while reading
	 * is swallowed, leaving the rows read so far, and the cursor is closed in every case.
	 */
	public ArrayList<Online> queryOnlineList(String accountID,
			SQLiteDatabase db) {
		Cursor cursor = db.query("dataeye_online", null,
				"accoundID=? ", new String[] { accountID }, null, null,
				" createTime desc ", String.valueOf(ROWSONETIME));
		ArrayList<Online> onlineList = new ArrayList<Online>();
		try {

			// Returning inside try still runs the finally block, so the cursor is closed.
			if (cursor.getCount() == 0)
				return onlineList;
			cursor.moveToFirst();

			do {
				Online online = new Online();
				online.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				online.setLevel(cursor.getInt(cursor
						.getColumnIndex("level")));
				online.setOnlineTime(cursor.getInt(cursor
						.getColumnIndex("onlineTime")));
				online.setLoginTime(cursor.getInt(cursor
						.getColumnIndex("loginTime")));
				online.setIsFirst(cursor
						.getInt(cursor
								.getColumnIndex("isFirstLogin")) == 1);
				onlineList.add(online);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}

		return onlineList;
	}

	public ArrayList<Payment> queryPaymentList(String accountID,
			SQLiteDatabase db) {

		// No limit is applied: every paid row for the account is returned, newest first.
		Cursor cursor = db.query("dataeye_payment", null,
				"accoundID=? and payTime!=0 ", new String[] { accountID },
				null, null, " createTime desc ", null);

		ArrayList<Payment> paymentList = new ArrayList<Payment>();
		try {

			if (cursor.getCount() == 0)
				return paymentList;
			cursor.moveToFirst();

			do {
				Payment payment = new Payment();
				payment.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				payment.setLevel(cursor.getInt(cursor
						.getColumnIndex("level")));
				payment.setIapid(cursor.getString(cursor
						.getColumnIndex("iapID")));
				payment.setPayTime(cursor.getInt(cursor
						.getColumnIndex("payTime")));
				payment.setPayType(cursor.getString(cursor
						.getColumnIndex("payType")));
				payment.setCurrencyAmount(cursor.getDouble(cursor
						.getColumnIndex("currencyAmount")));
				payment.setCurrencyType(cursor.getString(cursor
						.getColumnIndex("currencyType")));
				payment.setVirtualCurrencyAmount(cursor
						.getDouble(cursor
								.getColumnIndex("virtualCurrencyAmount")));
				payment.setIsFirst(cursor
						.getInt(cursor
								.getColumnIndex("isFirstPayment")) == 1);
				paymentList.add(payment);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}

		return paymentList;
	}

	public ArrayList<Event> queryEventList(String accountID,
			SQLiteDatabase db) {
		// Selects rows with no start time or with an end time, so begun but unended events are
		// held back. The limit is 30 rows, three times ROWSONETIME.
		Cursor cursor = db
				.query("dataeye_event", null,
						"accoundID=? and (startTime=0 or  endTime >0 ) ",
						new String[] { accountID }, null, null,
						" createTime desc ", String.valueOf(ROWSONETIME * 3));
		ArrayList<Event> eventList = new ArrayList<Event>();
		try {

			if (cursor.getCount() == 0)
				return eventList;
			cursor.moveToFirst();

			do {
				Event event = new Event();
				event.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				event.setEventId(cursor.getString(cursor
						.getColumnIndex("eventID")));
				String flag = cursor.getString(cursor
						.getColumnIndex("type"));
				// For level rows the duration column is reported as the map's only label, under
				// the Level key.
				if (EventType.Level.val().equals(flag)) {
					Map<String, String> labelMap = new HashMap<String, String>();
					long count = cursor
							.getLong(cursor
									.getColumnIndex("duration"));
					labelMap.put(EventType.Level.val(), String.valueOf(count));
					event.setLabelMap(labelMap);

				} else {

					long duration = cursor
							.getLong(cursor
									.getColumnIndex("duration"));
					String keyvalue = cursor
							.getString(cursor
									.getColumnIndex("keyValue"));
					if (!TextUtils.isEmpty(keyvalue)) {
						event.setLabelMap(getMapFromKeyvalue(keyvalue));
					}
					// A positive duration is used directly; rows written by insertEventCountAsync
					// report their accumulated count this way. Otherwise the duration is derived
					// from the timestamps, for example start 1000 and end 1060 give 60.
					if (duration > 0) {
						event.setDuration(duration);
					} else {
						int endTime = cursor
								.getInt(cursor
										.getColumnIndex("endTime"));
						if (endTime > 0) {
							int startTime = cursor
									.getInt(cursor
											.getColumnIndex("startTime"));
							event.setDuration(endTime - startTime);
						}

					}
					long onlineDuration = cursor
							.getLong(cursor
									.getColumnIndex("onlineDuration"));
					if (onlineDuration > 0) {
						event.setOnlineDuration(onlineDuration);
					}
				}

				eventList.add(event);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}

		return eventList;
	}

	public int queryAccountNum(SQLiteDatabase db) {
		// count(*) always yields exactly one row, so moveToFirst and getInt(0) read the total.
		Cursor cursor = db.rawQuery("select count(*) from  dataeye_user", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Returns the newest 10 monitor rows for the account. Failures while reading are swallowed the
	 * same way as in queryOnlineList.
	 */
	public ArrayList<OSS> queryOSSList(String accountID,
			SQLiteDatabase db) {
		// 查询列表
		Cursor cursor = db.query("dataeye_oss", null,
				"accoundID=?", new String[] { accountID }, null, null,
				"createTime desc", String.valueOf(ROWSONETIME));
		ArrayList<OSS> ossList = new ArrayList<OSS>();
		try {

			if (cursor.getCount() == 0) {
				return ossList;
			}
			cursor.moveToFirst();
			do {
				OSS oss = new OSS();
				oss.setMonitorName(cursor
						.getString(cursor
								.getColumnIndex("monitorName")));
				oss.setCallerDesc1(cursor
						.getString(cursor
								.getColumnIndex("callerDesc1")));
				oss.setCostTime(cursor.getLong(cursor
						.getColumnIndex("costTime")));
				oss.setSuccTimes(cursor
						.getInt(cursor
								.getColumnIndex("succTimes")));
				oss.setFailTimes(cursor
						.getInt(cursor
								.getColumnIndex("failTimes")));
				oss.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				ossList.add(oss);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}

		return ossList;
	}

	public ArrayList<ErrorReport> queryErrorList(SQLiteDatabase db) {
		ArrayList<ErrorReport> errorReportList = new ArrayList<ErrorReport>();
		// Only the most recent report (highest _id) is read per call.
		Cursor cursor = db.query("dataeye_error_report", null, null, null, null, null,
				"_id desc", "1");
		try {
			if (cursor.getCount() == 0) {
				return errorReportList;
			}
			cursor.moveToFirst();
			do {
				ErrorReport errorReport = new ErrorReport();
				errorReport.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                errorReport.setErrorTime(cursor.getInt(cursor.getColumnIndex("errorTime")));
				errorReport.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				errorReport.setContent(GzipUtils.decodeBase64(cursor.getString(cursor.getColumnIndex("content"))));
				errorReportList.add(errorReport);
			} while (cursor.moveToNext());
		} catch (Throwable e) {
		} finally {
			cursor.close();
		}

		return errorReportList;
	}

	/**
	 * Joins the _id values into an IN list, for example ids 4, 7 and 9 give "_id IN (4,7,9)". A
	 * null or empty list returns before any statement runs. The ids are integers, so they are
	 * formatted straight into the SQL.
	 */
	public void deleteOnlineByID(SQLiteDatabase db, List<Online> sendList) {
		if (sendList == null || sendList.isEmpty()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (Online ol : sendList) {
			ids.add(ol.get_id());
		}
		String idsStr = TextUtils.join(",", ids.toArray());
		String sql = String
				.format("DELETE FROM dataeye_online WHERE _id IN (%s)",
						idsStr);

		db.execSQL(sql);
	}

	/**
	 * Same _id IN deletion pattern as deleteOnlineByID, applied to dataeye_payment.
	 */
	public void deletePaymentByID(SQLiteDatabase db, List<Payment> sendList) {

		if (sendList == null || sendList.isEmpty()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (Payment obj : sendList) {
			ids.add(obj.get_id());
		}
		String idsStr = TextUtils.join(",", ids.toArray());
		String sql = String
				.format("DELETE FROM dataeye_payment WHERE _id IN (%s)",
						idsStr);

		db.execSQL(sql);
	}

	/**
	 * Same _id IN deletion pattern, applied to dataeye_event.
	 */
	public void deleteEventByID(SQLiteDatabase db, List<Event> sendList) {

		if (sendList == null || sendList.isEmpty()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (Event obj : sendList) {
			ids.add(obj.get_id());
		}
		String idsStr = TextUtils.join(",", ids.toArray());
		String sql = String
				.format("DELETE FROM dataeye_event WHERE _id IN (%s)",
						idsStr);

		db.execSQL(sql);
	}

	/**
	 * Same _id IN deletion pattern, applied to dataeye_oss.
	 */
	public void deleteOSSByID(SQLiteDatabase db, List<OSS> sendList) {

		if (sendList == null || sendList.isEmpty()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (OSS obj : sendList) {
			ids.add(obj.get_id());
		}
		String idsStr = TextUtils.join(",", ids.toArray());
		String sql = String
				.format("DELETE FROM dataeye_oss WHERE _id IN (%s)",
						idsStr);

		db.execSQL(sql);
	}

	/**
	 * Same _id IN deletion pattern, applied to dataeye_error_report.
	 */
	public void deleteErrorReportByID(SQLiteDatabase db, List<ErrorReport> sendList) {

		if (sendList == null || sendList.isEmpty()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (ErrorReport obj : sendList) {
			ids.add(obj.get_id());
		}
		String idsStr = TextUtils.join(",", ids.toArray());
		String sql = String.format("DELETE FROM dataeye_error_report WHERE _id IN (%s)", idsStr);

		db.execSQL(sql);
	}

	/**
	 * Serializes the map as a JSON object. A null map or a conversion error yields "", and the
	 * error is logged.
	 */
	private String getStringFromMap(Map<String, String> map) {
		if (map == null) {
			return "";
		}
		String keyvalue = "";
		try {
			JSONObject js = new JSONObject(map);
			keyvalue = js.toString();
		} catch (Exception e) {
			DCLogger.i("[DCAgent.getEventMap],error:" + e.getMessage());
			return "";
		}
		return keyvalue;
	}

	/**
	 * Returns null for null input or invalid JSON. Every value is read with getString, so values
	 * stored as numbers come back as strings.
	 */
	private Map<String, String> getMapFromKeyvalue(String keyvalue) {
		if (keyvalue == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject js = new JSONObject(keyvalue);
			Iterator<String> iterator = js.keys();
			String key = null;
			String value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = js.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

}
