/*
 * Creates the "Message" database at version 2 with the tb_message table that MessageServer reads
 * and writes. Upgrading from an older version drops and recreates the table, discarding every
 * stored message.
 */
package com.dalrafen.plus.textscroll;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context) {
		super(context, "Message", null, 2);
	}

	DB db_contact;
	DB db_group;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists  tb_message( _id integer primary key autoincrement not null,"
				+ "size int, speed double, message varchar(100),color varchar(50),backcolor varchar(50),Opacity float,dock int,endtime long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tb_message");
		onCreate(db);
	}
}
