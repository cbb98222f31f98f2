/*
 * Wraps the EB_Provider content provider behind a lazily created shared instance. setContext must
 * be called first: the write methods and InitEBDB return false without a context, and queryEB
 * reads through it directly. Writes go straight to the content resolver on
 * EB_Provider.CONTENT_URI. They report only whether they were attempted, not how many rows
 * changed.
 */
package com.dalrafen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talrevan.EB_ContentProvider.EB_Provider;

import java.util.List;

public class ContentProviderUtil {

	private Context mContext = null;

	private static ContentProviderUtil mInstance = null;

	/**
	 * Column projection used by queryEB.
	 */
	String[] TableRows = new String[] { "WEB_HOST", "API_KEY",
			"VERSION", "XMPP_HOST", "XMPP_PORT",
			"CALLBACK_ACTIVITY_PACKAGE_NAME",
			"CALLBACK_ACTIVITY_CLASS_NAME", "ANDORID_WIDTH",
			"ANDORID_HEIGHT", "ANDORID_MODEL",
			"ANDORID_VERSION", "ROOT_PATH",
			"APK_VERSION",
			"PLAYER_ID", "PLAYER_NAME", "XMPP_USERNAME",
			"XMPP_PASSWORD"

	};

	public static ContentProviderUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ContentProviderUtil();
		}
		return mInstance;
	}

	public boolean InitEBDB() {
		if (isNullContext()) {
			return false;
		} else {
			// Clears the table by deleting every row whose _id is above 0.
			mContext.getContentResolver().delete(EB_Provider.CONTENT_URI,
					"_id>?;", new String[] { "0" });
			return true;
		}
	}

	public boolean updateEB(ContentValues cv, String where, String[] whereArgs) {
		if (cv != null && !isNullContext()) {
			mContext.getContentResolver().update(EB_Provider.CONTENT_URI, cv,
					where, whereArgs);
			return true;
		} else {
			return false;
		}
	}

	public boolean deleteEB(ContentValues cv, String where, String[] whereArgs) {
		// cv is only checked for null; the delete itself uses just where and whereArgs.
		if (cv != null && !isNullContext()) {
			mContext.getContentResolver().delete(EB_Provider.CONTENT_URI,
					where, whereArgs);
			return true;
		} else {
			return false;
		}
	}

	public boolean inselrtEB(ContentValues cv) {
		if (cv != null && !isNullContext()) {
			mContext.getContentResolver().insert(EB_Provider.CONTENT_URI, cv);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Logs each row's player name and returns null in every case, so callers get no rows back.
	 */
	public List queryEB() {
		Cursor cursor = mContext.getContentResolver().query(
				EB_Provider.CONTENT_URI, TableRows, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				String PlayerName = cursor.getString(cursor
						.getColumnIndex("PLAYER_NAME"));
				String PlayerWebHost = cursor.getString(cursor
						.getColumnIndex("WEB_HOST"));
				Log.d(ContentProviderUtil.class.getCanonicalName(), String.format(
						"PLAYER_NAME - > %s PlayerWebHost", PlayerName,
						PlayerWebHost));
			} while (cursor.moveToNext());
		}
		return null;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean isNullContext() {
		// Stays true until setContext is given a non-null context.
		return null == mContext ? true : false;
	}

}
