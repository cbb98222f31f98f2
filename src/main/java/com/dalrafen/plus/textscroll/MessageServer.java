/*
 * Stores and reads scrolling-text messages in tb_message through DBHelper. Writes build SQL and
 * run it with execSQL. Reads run rawQuery, copy each row's columns into a new TextMessageData, and
 * close both cursor and database in finally. The messages and message fields are reassigned on
 * every read, so messages holds the last returned list until the next read.
 */
package com.dalrafen.plus.textscroll;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表操作类，先调用构造函数，进行初始化
 * 
 */
public class MessageServer {

	/**
	 * Public, so callers can run their own statements against the same database.
	 */
	public DBHelper dbHelper;
	private List<TextMessageData> messages;
	private TextMessageData message;

	// 初始化
	public MessageServer(Context context) {
		dbHelper = new DBHelper(context);
	}


	// 插入信息
	public void insertMessage(TextMessageData message) {
		// The eight bind arguments follow the column order listed here; _id comes from the table's
		// autoincrement.
		String strSQL = "insert into tb_message (size,speed,message,color,backcolor,Opacity,dock,endtime) values (?,?,?,?,?,?,?,?)";
		Object[] bindArgs = new Object[] { message.getDataSize(),
				message.getSpeed(), message.getMessage(),
				message.getDataColor(), message.getDataBackColor(),
				message.getOpacity(), message.getDock(),
				message.getEndTime() };

		System.out.println("sql:" + strSQL);
		dbHelper.execSQL(strSQL, bindArgs);
	}

	// 查询在某时间之后的信息
		public List<TextMessageData> selectByEndtime(long endTime) {
			// endTime is formatted straight into the SQL, and the comparison is strict, so a row
			// whose endtime equals endTime is not returned.
			String strSQL = String
					.format("select * from tb_message where endtime > %s", endTime);
			Cursor c = null;
			messages = new ArrayList<TextMessageData>();
			try {
				c = dbHelper.rawQuery(strSQL);
				while (c.moveToNext()) {
					message = new TextMessageData();
					message.set_id(c.getInt(c.getColumnIndex("_id"))); // 读取指定列
					message.setSize(c.getInt(c.getColumnIndex("size"))); // 读取指定列
					// speed is read as a string here, while the other reads use getDouble with
					// setDataSpeed.
					message.setSpeed(c.getString(c.getColumnIndex("speed")));
					message.setMessage(c.getString(c.getColumnIndex("message")));
					message.setColor(c.getString(c.getColumnIndex("color")));
					message.setBackColor(c.getString(c.getColumnIndex("backcolor")));
					message.setOpacity(c.getFloat(c.getColumnIndex("Opacity")));
					message.setDock(c.getInt(c.getColumnIndex("dock")));
					message.setEndTime(c.getLong(c.getColumnIndex("endtime")));
					messages.add(message);
				}
			} catch (Exception e) {
				// Any error while reading yields null rather than a partial list, so callers must
				// check for null.
				return null;
			} finally {
				c.close();
				dbHelper.close();
			}
			return messages;
		}
		
	// 删除所有消息
	public void deletAllMessage() {
		// "where 1=1" matches every row, so the whole table is emptied.
		String strSQL = "delete from tb_message where 1=1";
		dbHelper.execSQL(strSQL);
	}

	// 删除某一消息
	public void deletById(int id) {
		String strSQL = String.format("delete from tb_message where _id=%s",
				id);
		dbHelper.execSQL(strSQL);
	}

	// 查询在某时间之后的信息并按endtime正序返回列表
	public List<TextMessageData> sequenceByEndtime(long endTime) {
		// Same row mapping as getAllMessage, sorted so the earliest-ending message comes first.
		String strSQL = String
				.format("select * from tb_message where endtime > %s order by endtime asc",
						endTime);
		Cursor c = null;
		messages = new ArrayList<TextMessageData>();
		try {
			c = dbHelper.rawQuery(strSQL);
			while (c.moveToNext()) {
				message = new TextMessageData();
				message.set_id(c.getInt(c.getColumnIndex("_id"))); // 读取指定列
				message.setSize(c.getInt(c.getColumnIndex("size"))); // 读取指定列
				message.setDataSpeed(c.getDouble(c.getColumnIndex("speed")));
				message.setMessage(c.getString(c.getColumnIndex("message")));
				message.setColor(c.getString(c.getColumnIndex("color")));
				message.setBackColor(c.getString(c.getColumnIndex("backcolor")));
				message.setOpacity(c.getFloat(c.getColumnIndex("Opacity")));
				message.setDock(c.getInt(c.getColumnIndex("dock")));
				message.setEndTime(c.getLong(c.getColumnIndex("endtime")));
				messages.add(message);
			}
		} catch (Exception e) {
			return null;
		} finally {
			c.close();
			dbHelper.close();
		}
		return messages;
	}

	// 获取所有message
	public List<TextMessageData> getAllMessage() {
		String strSQL = String.format("select * from tb_message where 1=1");
		Cursor c = null;
		messages = new ArrayList<TextMessageData>();
		try {
			c = dbHelper.rawQuery(strSQL);
			while (c.moveToNext()) {
				message = new TextMessageData();
				message.set_id(c.getInt(c.getColumnIndex("_id"))); // 读取指定列
				message.setSize(c.getInt(c.getColumnIndex("size"))); // 读取指定列
				message.setDataSpeed(c.getDouble(c.getColumnIndex("speed")));
				message.setMessage(c.getString(c.getColumnIndex("message")));
				message.setColor(c.getString(c.getColumnIndex("color")));
				message.setBackColor(c.getString(c.getColumnIndex("backcolor")));
				message.setOpacity(c.getFloat(c.getColumnIndex("Opacity")));
				message.setDock(c.getInt(c.getColumnIndex("dock")));
				message.setEndTime(c.getLong(c.getColumnIndex("endtime")));
				messages.add(message);
			}
		} catch (Exception e) {
			return null;
		} finally {
			c.close();
			dbHelper.close();
		}
		return messages;
	}

	// 删除过期的消息
	public void deletOldMessage(long endTime) {
		// Strictly less than: with endTime 100, a row ending at 100 is neither deleted here nor
		// returned by selectByEndtime(100).
		String strSQL = String.format(
				"delete from tb_message where endtime<%s", endTime);
		dbHelper.execSQL(strSQL);
	}
}
