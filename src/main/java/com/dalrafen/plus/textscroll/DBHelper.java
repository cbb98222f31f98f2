/*
 * Thin wrapper over SQLiteHelper that opens the database for each call. Write statements open a
 * writable handle and always close it. rawQuery leaves its handle open in db for the returned
 * Cursor, so the caller closes the cursor and then calls close.
 */
package com.dalrafen.plus.textscroll;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper {

	public DBHelper(Context context) {
		helper = new SQLiteHelper(context);
	}

	// 执行sql语句，如：更新，添加，删除
	public void execSQL(String strSQL) throws SQLException {
		db = helper.getWritableDatabase();
		try {
			db.execSQL(strSQL);
		} finally {
			db.close();
		}
	}

	// 执行带参数的sql语句，如：更新，添加，删除
	public void execSQL(String strSQL, Object[] bindArgs) throws SQLException {
		db = helper.getWritableDatabase();
		try {
			db.execSQL(strSQL, bindArgs);
		} finally {
			db.close();
		}
	}

	// 执行sql语句，如：查询
	public Cursor rawQuery(String strSQL) throws SQLException {
		db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSQL, null);
		return cursor;
	}

	// 关闭数据库
	public void close() {
		if (db != null) {
			db.close();
		}

	}

	private SQLiteHelper helper = null;
	private SQLiteDatabase db = null;
}
