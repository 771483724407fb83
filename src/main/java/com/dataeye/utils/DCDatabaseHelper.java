/*
 * Defines and migrates the local SQLite schema for seven tables of device, user, online-session,
 * payment, monitor, event and error-report records. The Android open helper calls onCreate for a
 * new database file, which builds every table through drop-then-create helpers. It calls onUpgrade
 * when the stored schema version is below DATABASE_VERSION. Upgrades are cumulative: each version
 * threshold adds what that version introduced, so a file several versions behind passes through
 * every later branch in order.
 */
package com.dataeye.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DCDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper pass each existing file's stored version to onUpgrade,
     * while new files get only the CREATE strings below.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASENAME = "dataeye_database.db";

    public static final String TBUserName = "dataeye_user";
    public static final String TBOnlineName = "dataeye_online";
    public static final String TBPaymentName = "dataeye_payment";
    public static final String TBOssName = "dataeye_oss";
    public static final String TBEventName = "dataeye_event";
    public static final String TBDeviceName = "dataeye_device";
    public static final String TBErrorReport = "dataeye_error_report";

    // DROP
    private final String DROP_TABLE_DEVICE = "DROP TABLE IF EXISTS " + TBDeviceName + "";
    /**
     * IF EXISTS lets each create helper run whether or not the table is already present.
     */
    private final String DROP_TABLE_USER = "DROP TABLE IF EXISTS " + TBUserName + "";
    private final String DROP_TABLE_ONLINE = "DROP TABLE IF EXISTS " + TBOnlineName + "";
    private final String DROP_TABLE_PAYMENT = "DROP TABLE IF EXISTS " + TBPaymentName + "";
    private final String DROP_TABLE_OSS = "DROP TABLE IF EXISTS " + TBOssName + "";
    private final String DROP_TABLE_EVENT = "DROP TABLE IF EXISTS " + TBEventName + "";

    private final String DROP_TABLE_ERRORREPORT = "DROP TABLE IF EXISTS " + TBErrorReport + "";
    // CREATE
    private final String CREATE_TABLE_DEVICE = "CREATE TABLE " + TBDeviceName + " " + " "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "appID VARCHAR not null default '' , "
            + "channelID VARCHAR not null default ''  , uID VARCHAR not null default '' , resolution VARCHAR not null default ''"
            + ", appVersion VARCHAR not null default '', " + " operSystem VARCHAR not null default '', brand VARCHAR not null default '' , ver INTEGER not null default 0 , "
            + "actTime INTEGER not null default 0, "
            + "syncTime INTEGER not null default 0, UNIQUE (uID) ON CONFLICT REPLACE)";

    /**
     * Rows are keyed by accoundID: with ON CONFLICT REPLACE, inserting an existing accoundID
     * deletes the old row and stores the new one under a fresh _id instead of failing, so each
     * account holds at most one row. The last three columns are the ones modifyUserTable adds to
     * files older than version 5.
     */
    private final String CREATE_TABLE_USER = "CREATE TABLE " + TBUserName + " " + " "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', accoundName VARCHAR not null default '', accoundType INTEGER not null default 0, regTime INTEGER not null default 0, "
            + "gender INTEGER not null default 0, age INTEGER not null default 0, gameServer VARCHAR not null default '' , level INTEGER not null default 0,  "
            + " isFirstPayment INTEGER not null default 0, syncTime " + "INTEGER not null default 0, tag VARCHAR not null default '', totalOnline LONG not null default 0, " +
            "lastOnline LONG not null default 0, UNIQUE (accoundID) ON CONFLICT REPLACE " + " )";

    /**
     * One row per accoundID and loginTime pair; re-inserting the same pair replaces the earlier
     * row, so repeated writes for a session overwrite rather than accumulate.
     */
    private final String CREATE_TABLE_ONLINE = "CREATE TABLE " + TBOnlineName + " " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', "
            + "level INTEGER not null default 0, onlineTime INTEGER not null default 0, loginTime INTEGER not null default 0, "
            + "isFirstLogin INTEGER not null default 0, createTime INTEGER not null default 0, UNIQUE (accoundID,loginTime) ON CONFLICT REPLACE )";

    /**
     * Replacement on accoundID and orderID means an order recorded twice for one account keeps
     * only the latest insert.
     */
    private final String CREATE_TABLE_PAYMENT = "CREATE TABLE " + TBPaymentName + " "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', "
            + " orderID VARCHAR not null default '', "
            + " level INTEGER not null default 0, "
            + " iapID VARCHAR not null default '', "
            + " payTime INTEGER not null default 0, "
            + " payType VARCHAR not null default '', "
            + " currencyAmount DOUBLE not null default 0 , "
            + "virtualCurrencyAmount DOUBLE not null default 0 , "
            + " currencyType VARCHAR not null default '', "
            + " isFirstPayment INTEGER not null default 0, " + " createTime INTEGER not null default 0 ,"
            + " UNIQUE (accoundID,orderID) ON CONFLICT REPLACE" + " " + " )";

    /**
     * One row per accoundID, monitorName and callerDesc1; a replacing insert drops the old row, so
     * succTimes and failTimes hold the values last written, not a running sum.
     */
    private final String CREATE_TABLE_OSS = "CREATE TABLE " + TBOssName + " "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', "
            + " monitorName VARCHAR  not null default '', "
            + " callerDesc1 VARCHAR not null default '', costTime LONG not null default 0, "
            + " succTimes INTEGER not null default 0, failTimes INTEGER not null default 0 , "
            + " createTime INTEGER not null default 0, UNIQUE (accoundID,monitorName,callerDesc1) ON CONFLICT REPLACE )";

    /**
     * Unique per accoundID, eventID and type; onlineDuration is also added by modifyEventTable on
     * version 5 upgrades.
     */
    private final String CREATE_TABLE_EVENT = "CREATE TABLE " + TBEventName + " "
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', "
            + " eventID VARCHAR not null default '', "
            + " duration LONG  not null default 0 , "
            + " keyValue VARCHAR not null default '', "
            + " startTime INTEGER not null default 0 , "
            + " endTime INTEGER not null default 0 , " + " " + " type VARCHAR not null default '',"
            + " createTime INTEGER not null default 0, " + " onlineDuration LONG not null default 0," + " "
            + " UNIQUE (accoundID,eventID, type) ON CONFLICT REPLACE )";

    /**
     * Has no UNIQUE clause, so every insert adds a row, including identical reports.
     */
    private final String CREATE_TABLE_ERRORREPORT = "CREATE TABLE " + TBErrorReport + " " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, errorTime INTEGER not null default 0, " +
            " title varchar not null default ''," +
            " content varchar not null default '' )";

    /**
     * Passing null for the factory makes the helper use the default cursor factory.
     */
    public DCDatabaseHelper(Context context) {
        super(context, DATABASENAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no stored version, so the drops inside each helper find
        // nothing to remove.
        createDeviceTable(db);
        createUserTable(db);
        createOnlineTable(db);
        createPaymentTable(db);
        createOssTable(db);
        createEventTable(db);
        createErrorReportTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These are separate ifs, not else-ifs: oldVersion 3 recreates the error report table and
        // then adds the version 5 columns, while oldVersion 4 gets only the column additions.
        if (oldVersion < 4) {
            // Recreating drops any existing error report table first, discarding its rows.
            createErrorReportTable(db);
        }
        if (oldVersion < 5) {
            modifyUserTable(db);
            modifyEventTable(db);
        }
    }

    private void modifyUserTable(SQLiteDatabase db) {
        // SQLite accepts ADD COLUMN with NOT NULL here only because a default is given; existing
        // rows receive '' or 0. Adding a column that already exists throws, so this depends on the
        // version check in onUpgrade.
        db.execSQL(" ALTER TABLE " + TBUserName + " ADD COLUMN " + " tag VARCHAR not null default ''");
        db.execSQL(" ALTER TABLE " + TBUserName + " ADD COLUMN " + " totalOnline LONG not null default 0  ");
        db.execSQL(" ALTER TABLE " + TBUserName + " ADD COLUMN " + " lastOnline LONG not null default 0 ");
    }

    private void modifyEventTable(SQLiteDatabase db) {
        // Existing event rows receive '' and 0 for the two new columns.
        db.execSQL(" ALTER TABLE " + TBEventName + " ADD COLUMN " + " tag VARCHAR not null default ''");
        db.execSQL(" ALTER TABLE " + TBEventName + " ADD COLUMN " + " onlineDuration LONG not null default 0");
    }

    private void createDeviceTable(SQLiteDatabase db) {
        // Dropping first means calling this on an existing file discards the table's rows instead
        // of failing on CREATE TABLE.
        db.execSQL(DROP_TABLE_DEVICE);
        db.execSQL(CREATE_TABLE_DEVICE);
    }

    private void createUserTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_USER);
        db.execSQL(CREATE_TABLE_USER);
    }

    private void createOnlineTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_ONLINE);
        db.execSQL(CREATE_TABLE_ONLINE);
    }

    private void createPaymentTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_PAYMENT);
        db.execSQL(CREATE_TABLE_PAYMENT);
    }

    private void createOssTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_OSS);
        db.execSQL(CREATE_TABLE_OSS);
    }

    private void createEventTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_EVENT);
        db.execSQL(CREATE_TABLE_EVENT);
    }

    private void createErrorReportTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_ERRORREPORT);
        db.execSQL(CREATE_TABLE_ERRORREPORT);
    }
}
