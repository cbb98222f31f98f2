/*
 * Exposes one SQLite table of configuration strings through a ContentProvider. Every URI maps to
 * that same table: the uri argument is used only to build the notify URI on insert and the
 * cursor's notification URI on query. The provider's onCreate builds DatabaseHelper. Each CRUD
 * method then gets a database from the helper, which creates the table on first open and drops and
 * recreates it on a version change.
 */
package com.talrevan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

public class EB_ContentProvider extends ContentProvider{    
	/**
	 * Canonical class name, "com.talrevan.EB_ContentProvider", which also serves as the URI
	 * authority below.
	 */
	static final String TAG = EB_ContentProvider.class.getCanonicalName();
    /**
     * Reassigned on every write call rather than opened once; query uses its own local variable
     * instead.
     */
    private SQLiteDatabase mSqlDB;
    private DatabaseHelper mDatabaseHelp;
  
    private static final String TABLE_NAME = "EB_Provider";
    private static final String DATABASE_NAME = TABLE_NAME + ".db";
    private static final int DATABASE_VERSION = 1;
    
    public static final class EB_Provider implements BaseColumns{
        public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s", 
        		EB_ContentProvider.TAG.contains(".sss")?EB_ContentProvider.TAG.replace(".util", ""):EB_ContentProvider.TAG));
       
        /**
         * Column names shared by the table schema and by callers building ContentValues or
         * projections.
         */
        public static final String WEB_HOST = "WEB_HOST";
        public static final String API_KEY = "API_KEY";    
        public static final String VERSION = "VERSION";
        public static final String XMPP_HOST = "XMPP_HOST";
        public static final String XMPP_PORT = "XMPP_PORT";    
        public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";
        public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
        public static final String ANDORID_WIDTH = "ANDORID_WIDTH";
        public static final String ANDORID_HEIGHT = "ANDORID_HEIGHT";
        public static final String ANDORID_MODEL = "ANDORID_MODEL";
        public static final String ANDORID_VERSION = "ANDORID_VERSION";
        public static final String ROOT_PATH = "ROOT_PATH";
        public static final String APK_VERSION = "APK_VERSION";
        public static final String PLAYER_ID = "PLAYER_ID";
        public static final String PLAYER_NAME = "PLAYER_NAME";
        public static final String XMPP_USERNAME = "XMPP_USERNAME";
        public static final String XMPP_PASSWORD = "XMPP_PASSWORD";
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	// A null selection deletes every row; the return value is the number of rows removed.
    	mSqlDB = mDatabaseHelp.getWritableDatabase();
        int affect=0;
        affect = mSqlDB.delete(TABLE_NAME, selection, selectionArgs);
        return affect;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, so no MIME type is reported.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	mSqlDB = mDatabaseHelp.getWritableDatabase();
        long rowID = 0;
    	// SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
    	rowID = mSqlDB.insert(TABLE_NAME, "", values);
    	Uri returnUri = null;
    	if (rowID> 0){           
            returnUri = ContentUris.appendId(EB_Provider.CONTENT_URI.buildUpon(), rowID).build();
            getContext().getContentResolver().notifyChange(returnUri,null);            
        }
        else returnUri= Uri.parse(String.valueOf(rowID));
        return returnUri;
    }
    
	private static class DatabaseHelper extends SQLiteOpenHelper {
	    public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
	            super(context, name, factory, version);
	    }		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table has _id plus 17 varchar(50) columns. The 17 "%s" placeholders after the
			// table name must stay in the same order as the arguments below.
			db.execSQL(String.format("Create table %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50),%s varchar(50), %s varchar(50), %s varchar(50), %s varchar(50));", TABLE_NAME, 
					EB_Provider.WEB_HOST, 
					EB_Provider.API_KEY, 
					EB_Provider.VERSION, 
					EB_Provider.XMPP_HOST, 
					EB_Provider.XMPP_PORT, 
					EB_Provider.CALLBACK_ACTIVITY_PACKAGE_NAME,
					EB_Provider.CALLBACK_ACTIVITY_CLASS_NAME,
					EB_Provider.ANDORID_WIDTH,
					EB_Provider.ANDORID_HEIGHT,
					EB_Provider.ANDORID_MODEL,
					EB_Provider.ANDORID_VERSION,
					EB_Provider.ROOT_PATH,
					EB_Provider.APK_VERSION,
					EB_Provider.PLAYER_ID,
					EB_Provider.PLAYER_NAME,
					EB_Provider.XMPP_USERNAME,
					EB_Provider.XMPP_PASSWORD
					));
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards all stored rows before the table is rebuilt.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		// Building the helper does not open the file; the database is created on the first
		// get*Database call. Because the result of new is never null, this method always returns
		// true.
		mDatabaseHelp = new DatabaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
		return mDatabaseHelp != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase mSqlDB = mDatabaseHelp.getReadableDatabase();
        sqlBuilder.setTables(TABLE_NAME);
        // No grouping or having; filtering comes only from selection and selectionArgs.
        Cursor cursor = sqlBuilder.query(mSqlDB, projection, selection, selectionArgs,null, null, sortOrder);  
        // Ties the cursor to the caller's URI so that changes notified on it can refresh the
        // cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affect = 0;
		mSqlDB = mDatabaseHelp.getWritableDatabase();
        // Returns the number of rows changed; a null selection updates every row.
        affect  = mSqlDB.update(TABLE_NAME, values, selection, selectionArgs);        
        return affect;
	}	
}
