/*
 * Runs database work serially on one background HandlerThread and caps how many tasks may be
 * queued or running at once. Each public entry point reserves a slot through limit and posts a
 * DBOpers subclass; when the cap is reached, the request is dropped and its callback never runs.
 * On the thread, DBOpers.run opens a writable database, runs the subclass's executeHandler, and
 * passes the result and the open database to the caller's DBAsync callback. It then frees the slot
 * and closes any cursor and the database, so callers must finish with a returned Cursor or the db
 * inside the callback.
 */
package com.dataeye.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class DBAsyncUtil {
    private static final String HandlerThread_NAME = "handler";

    /**
     * Created once and started lazily; all posted tasks share its looper, so they execute one at a
     * time in posting order.
     */
    private static HandlerThread handlerThread = null;
    private static Handler handler = null;
    /**
     * Counts tasks posted but not yet finished: limit increments it, and the finally block in
     * DBOpers.run decrements it.
     */
    private static AtomicInteger handlerQueueLimiter = new AtomicInteger(0);
    /**
     * With 25 tasks pending, a 26th request is dropped until one of them finishes.
     */
    private static int handlerQueueMaxSize = 25;


    /**
     * Returns null if constructing or starting the thread throws.
     */
    public static synchronized HandlerThread getHandlerThread() {
        try {
            if (handlerThread == null) {
                handlerThread = new HandlerThread(HandlerThread_NAME);
            }

            if (handlerThread != null && !handlerThread.isAlive()) {
                handlerThread.start();
            }

            return handlerThread;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            // Built once on the background looper; the method is synchronized so concurrent
            // callers get the same Handler.
            handler = new Handler(getHandlerThread().getLooper());
        }
        return handler;
    }

    // Returns true when the queue is full; otherwise reserves a slot and returns false
    private static synchronized boolean limit() {
        // Synchronized so the check and the increment happen together for concurrent callers; the
        // decrement in run takes no lock and relies on the AtomicInteger.
        int size = handlerQueueLimiter.intValue();
        if (size >= handlerQueueMaxSize) {
            DCLogger.i("[DCAgent.HadlerQueue],limited");
            return true;
        }
        handlerQueueLimiter.incrementAndGet();
        return false;
    }

    public static void delete(String table, String whereClause, String[] whereArgs, final DBAsync<Integer> dbAsync) {
        // The callback receives the number of rows deleted.
        if (!limit())
            getHandler().post(new DeleteHandler(table, whereClause, whereArgs, dbAsync));
    }

    public static void query(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit, final DBAsync<Cursor> dbAsync) {
        if (!limit()) {
            // The Cursor handed to the callback is closed as soon as the callback returns.
            getHandler().post(new QueryHandler(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, dbAsync));
        }
    }

    public static void insert(final String table, final String nullColumnHack, final ContentValues value, final DBAsync<Long> dbAsync) {
        if (!limit()) {
            // The callback receives the new row id, or -1 if SQLiteDatabase.insert fails.
            getHandler().post(new InsertHandler(table, nullColumnHack, value, dbAsync));
        }
    }

    public static void execSQL(final String sql) {
        if (!limit()) {
            // This ExecHandler has no DBAsync, so run calls executeHandler directly and nothing
            // reports back.
            getHandler().post(new ExecHandler(sql, null));
        }
    }

    public static void execSQL(final String sql, final Object[] args) {
        if (!limit()) {
            getHandler().post(new ExecHandler(sql, args));
        }

    }


    public static void execSQL(final String sql, final Object[] args, final AfterDB afterDB) {
        if (!limit()) {
            // afterDB runs on the handler thread with the same open database, right after the
            // statement.
            getHandler().post(new ExecHandler(sql, args, afterDB));
        }

    }

    /**
     * The task does no database work of its own; it only gives the callback an open writable
     * database, which is how CacheFactory.upload does its reads, posts and deletes.
     */
    public static void dbUpload(DBAsync<Object> dbAsync) {
        if (!limit()) {
            getHandler().post(new DBUploadHandler(dbAsync));
        }
    }

    /**
     * Posts the same DBUploadHandler as dbUpload, so the callback gets a new Object and the open
     * database for its own work.
     */
    public static void execute(DBAsync<Object> dbAsync) {
        if (!limit()) {
            getHandler().post(new DBUploadHandler(dbAsync));
        }
    }

    /**
     * t is the operation result and db is the database opened for this task; db and any Cursor
     * result are closed after the call returns.
     */
    public interface DBAsync<T> {
        public void callback(T t, SQLiteDatabase db);
    }

    public interface AfterDB {
        public void execute(SQLiteDatabase db);
    }

    private abstract static class DBOpers<T> implements Runnable {
        public DBAsync<T> dbAsync;
        /**
         * Kept as fields so finallyClose can close them after the callback; only QueryHandler sets
         * cursor.
         */
        protected SQLiteDatabase db;
        protected Cursor cursor;

        @Override
        public void run() {
            try {
                DCDatabaseHelper dbHelper = DCDatabaseManager.getDBHelper();
                // Returning here still runs the finally block, so the reserved slot is released
                // even without a helper.
                if (dbHelper == null) return;
                db = dbHelper.getWritableDatabase();
                if (dbAsync != null) {
                    // executeHandler runs before the callback. If it throws, the callback is
                    // skipped, and the Throwable, like one thrown from the callback, is only
                    // printed.
                    dbAsync.callback(executeHandler(db), db);
                } else {
                    executeHandler(db);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // The slot is freed before closing, on every path, including exceptions.
                handlerQueueLimiter.decrementAndGet();
                finallyClose(db, cursor);
            }

        }

        public void finallyClose(SQLiteDatabase db, Cursor cursor) {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        public abstract T executeHandler(SQLiteDatabase db);
    }

    private static class DBUploadHandler extends DBOpers<Object> {
        public DBUploadHandler(DBAsync<Object> dbAsync) {
            this.dbAsync = dbAsync;
        }

        @Override
        public Object executeHandler(SQLiteDatabase db) {
            return new Object();
        }


    }

    private static class DeleteHandler extends DBOpers<Integer> {
        private String table;
        private String whereClause;
        private String[] whereArgs;

        public DeleteHandler(String table, String whereClause, String[] whereArgs, DBAsync<Integer> dbAsync) {
            this.table = table;
            this.whereClause = whereClause;
            this.whereArgs = whereArgs;
            this.dbAsync = dbAsync;
        }

        @Override
        public Integer executeHandler(SQLiteDatabase db) {
            return db.delete(table, whereClause, whereArgs);
        }


    }

    private static class QueryHandler extends DBOpers<Cursor> {
        private String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String groupBy;
        private String having;
        private String orderBy;
        private String limit;

        public QueryHandler(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, DBAsync<Cursor> dbAsync) {
            this.table = table;
            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.dbAsync = dbAsync;
            this.limit = limit;
        }

        @Override
        public Cursor executeHandler(SQLiteDatabase db) {
            // A null limit selects the query overload without a LIMIT clause.
            if (limit == null) {
                cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } else {
                cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
            return cursor;
        }

    }

    private static class InsertHandler extends DBOpers<Long> {
        private String table;
        private String nullColumnHack;
        private ContentValues values;

        public InsertHandler(String table, String nullColumnHack, ContentValues values, DBAsync<Long> dbAsync) {
            this.table = table;
            this.nullColumnHack = nullColumnHack;
            this.values = values;
            this.dbAsync = dbAsync;
        }

        @Override
        public Long executeHandler(SQLiteDatabase db) {
            return db.insert(table, nullColumnHack, values);
        }


    }

    private static class ExecHandler extends DBOpers<Object> {
        private String sql;
        private Object[] args;
        private AfterDB afterDB;

        public ExecHandler(String sql, Object[] args) {
            this.sql = sql;
            this.args = args;
        }

        public ExecHandler(String sql, Object[] args, AfterDB afterDB) {
            this.sql = sql;
            this.args = args;
            this.afterDB = afterDB;
        }

        @Override
        public Object executeHandler(SQLiteDatabase db) {
            // Null args uses the execSQL overload without bind arguments.
            if (args == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
            if (afterDB != null) {
                afterDB.execute(db);
            }
            // None of ExecHandler's constructors sets a DBAsync, so this result is not passed on.
            return null;
        }

    }
}
