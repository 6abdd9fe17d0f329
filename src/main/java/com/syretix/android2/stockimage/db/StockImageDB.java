/*
 * Owns the SQLite database file behind the stock image cache and hands out its handle.
 * openDatabase creates an inner SQLiteOpenHelper on first use; the helper's onCreate runs the
 * CREATE statements from SqlStatement. Callers must call openDatabase before getDB and the Relate
 * helpers, then call closeDatabase, which clears the handle so the next open reconnects.
 */
package com.syretix.android2.stockimage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syretix.android2.utils.AppUtils;

public class StockImageDB {

    private final static int DB_VERSION = 1;
    private final static String DB_NAME = "yb_stockimage.db";

    protected Context mContext;
    protected SQLiteDatabase mDB;
    
    /**
     * Returns null before openDatabase and after closeDatabase.
     */
    public SQLiteDatabase getDB(){
    	return mDB;
    }
    
    private String getDBName(){
        return DB_NAME;
    }

    private int getDBVersion(){
        return DB_VERSION;
    }
    
    private void onCreateDB(SQLiteDatabase db){
	    execSQL(db, SqlStatement.CREATE_TABLE_MOBILECATEGORIES);
	    execSQL(db, SqlStatement.CREATE_TABLE_CATEGORIES);
	    execSQL(db, SqlStatement.CREATE_TABLE_IMAGES);

    }

    /**
     * Empty body: raising DB_VERSION runs this method and leaves the existing tables unchanged.
     */
    private void onUpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion){

    }
    
    public StockImageDB(Context context){
        mContext = context;
    }

    /**
     * Reuses an open handle. getWritableDatabase creates the file and calls onCreate the first
     * time.
     */
    public void openDatabase() throws SQLException {
        if(mDB == null){
            DBHelper dbHelper = new DBHelper(mContext);
            mDB = dbHelper.getWritableDatabase();
        }
    }
    
    public void closeDatabase() {
		try {
			if (mDB != null) {
				mDB.close();
			}
			// Clearing the handle makes the next openDatabase build a new helper instead of
			// reusing a closed database.
			mDB = null;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
    
    
    /**
     * SQL errors are printed and swallowed, so a failed CREATE does not stop the statements after
     * it.
     */
    private void execSQL(SQLiteDatabase db, String sql){
        if(db != null && !AppUtils.isEmpty(sql)){
            try {
                db.execSQL(sql);
            } catch (android.database.SQLException e) {
                e.printStackTrace();
            }
        }
    }


    protected static void releaseCursor(Cursor cur){
        try {
            if(cur != null && !cur.isClosed()){
                cur.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    /**
     * An inner, non-static class, so it can call the outer class's private name, version and
     * create/upgrade methods.
     */
    private class DBHelper extends SQLiteOpenHelper {

        private DBHelper(Context context) {
            super(context, getDBName(), null, getDBVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            onCreateDB(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
            onUpgradeDB(db, old_version, new_version);
        }
    }
}
