/*
 * Base for SQLite stores: subclasses supply the file name, version, and create and upgrade SQL.
 * This class opens the connection on demand and closes it after each use. Every open and close
 * brackets a hold on one lock shared by all subclasses. Statements run through execSQL, which
 * prints SQL errors and swallows them.
 */
package com.syretix.android2.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syretix.android2.utils.AppUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseDB {
	/**
	 * Static, so every BaseDB subclass and instance shares one lock.
	 */
	private static final ReentrantReadWriteLock locker = new ReentrantReadWriteLock();
    protected SQLiteDatabase mDB;
    protected Context mContext;
    
    private class DBHelper extends SQLiteOpenHelper {
        private DBHelper(Context context) {
            super(context, getDBName(), null, getDBVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	onCreateDB(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	onUpgradeDB(db, oldVersion, newVersion);
        }
    }
    
    /**
     * Takes the read lock before touching mDB. Each call must be followed by exactly one
     * closeDatabase, which releases it.
     */
    protected void openDatabase(){
    	locker.readLock().lock();
        // Reuses an already open connection. After closeDatabase sets mDB to null, the next call
        // opens a new one.
        if(mDB == null){
            DBHelper dbHelper = new DBHelper(mContext);
            mDB = dbHelper.getWritableDatabase();
        }
    }
    
    protected void closeDatabase(){
        try {
            if (mDB != null) mDB.close();
            mDB = null;
        } catch(SQLiteException e) {
            e.printStackTrace();
        } finally {
        	// Released in finally, so even a failing close does not leave the lock held.
        	locker.readLock().unlock();
        }
    }
    
    protected void execSQL(SQLiteDatabase db, String sql){
        // Null connections and empty statements are skipped. A failing statement is printed and
        // swallowed, so the statements after it in a create or upgrade sequence still run.
        if(db == null || AppUtils.isEmpty(sql)) return;
        try {
            db.execSQL(sql);
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }
    
    protected static void releaseCursor(Cursor cur) {
    	try {
            if(cur != null && !cur.isClosed()) cur.close();
        } catch(SQLiteException e) {
            e.printStackTrace();
        }
    }
    
    
    protected abstract String getDBName();
    protected abstract int getDBVersion();
    protected abstract void onCreateDB(SQLiteDatabase db);
    protected abstract void onUpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion);
}
