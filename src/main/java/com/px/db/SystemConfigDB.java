/*
 * Keeps two tables in the shared px_db file: config_table of name and value text pairs, and
 * oper_history, the same operation log that ControlHistoryDB reads and writes. Config entries are
 * added by insert or makeConfigIfNotExist and changed or removed either by pid or by name.
 * insertOperRecord builds a record with a seconds timestamp and a default description, appends it
 * to the GlobalVarData collection when that exists, then writes it to the database;
 * queryOperHistoryRecords and clearHistoryRecord read and empty that table.
 */
package com.px.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.pxsmartdevv3.GlobalVarData;
import com.px.bean.db.OperHistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class SystemConfigDB extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	private static final String TAG = SystemConfigDB.class.getSimpleName();

	private static final String DATABASE_NAME = "px_db";

	private static final String TABLE_NAME = "config_table";

	private static final String TABLE_NAME_HISTORY = "oper_history";

	public static final String FIELD_id = "pid";

	public static final String FIELD_dateline = "dateline";

	public static final String FIELD_opertype = "opertype";

	public static final String FIELD_operdesc = "operdesc";

	public static final String FIELD_devname = "devname";

	public static final String FIELD_name = "configname";

	public static final String FIELD_value = "configvalue";

	/**
	 * Cursor positions in config_table are name 1 and value 2; the history positions below reuse
	 * these numbers but index oper_history, whose order puts devname at 3 before operdesc at 4.
	 */
	public static final int NAME_FIELD_INDEX = 1;

	public static final int VALUE_FIELD_INDEX = 2;

	public static final int DATELINE_FIELD_INDEX = 1;

	public static final int OPERTYPE_FIELD_INDEX = 2;

	public static final int OPERDESC_FIELD_INDEX = 4;

	public static final int DEVNAME_FIELD_INDEX = 3;

	/**
	 * Same codes as in ControlHistoryDB, so both classes write the same values into the shared
	 * oper_history table.
	 */
	public static final int UNKNOW_OPER = 0;

	public static final int UNLOCK_OPER = 1;

	public static final int LOCK_OPER = 2;

	public static final int CHANGE_NAME = 3;

	public static final int CHANGE_PWD = 4;

	public static final int CONNECT_DEV = 10;

	public SystemConfigDB(Context context) {
		// 创建数据库
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/** 创建表格 */
	public void onCreate(SQLiteDatabase db) {
		// Runs only when px_db is first created; if this helper opens the file first, both tables
		// are made here, so oper_history also exists for ControlHistoryDB.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_id
				+ " INTEGER primary key autoincrement,  " + FIELD_name
				+ " text,  " + FIELD_value + " text)";
		db.execSQL(sql);

		sql = "CREATE TABLE " + TABLE_NAME_HISTORY + " (" + FIELD_id
				+ " INTEGER primary key autoincrement, " + FIELD_dateline
				+ " INTEGER, " + FIELD_opertype + " INTEGER, " + FIELD_devname
				+ " text, " + FIELD_operdesc + " text)";
		db.execSQL(sql);

	}

	/** 数据库更新 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and rebuilds both tables, losing all settings and all logged operations.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS " + TABLE_NAME_HISTORY;
		db.execSQL(sql);

		onCreate(db);
	}

	/** 查询 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}

	/** 创建 */
	public long insert(String name, String value) {
		// Nothing in the schema makes configname unique, so inserting a name that already exists
		// adds a second row.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_name, name);
		cv.put(FIELD_value, value);
		long row = db.insert(TABLE_NAME, null, cv);
		return row;
	}

	/** 删除 */
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}

	/** 删除 */
	public void delete(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every row with that name, duplicates included.
		String where = FIELD_name + " = ?";
		String[] whereValue = { name };
		db.delete(TABLE_NAME, where, whereValue);
	}

	/** 修改 */
	public void update(int id, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		ContentValues cv = new ContentValues();
		cv.put(FIELD_value, value);
		db.update(TABLE_NAME, cv, where, whereValue);
	}

	/** 修改 */
	public void update(String name, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Every row with this name gets the value; if none exists nothing is written, so a new
		// name needs insert or makeConfigIfNotExist first.
		String where = FIELD_name + " = ?";
		String[] whereValue = { name };
		ContentValues cv = new ContentValues();
		cv.put(FIELD_value, value);
		db.update(TABLE_NAME, cv, where, whereValue);
	}

	/**
	 * 若不存在则创建新的配置
	 * 
	 * @return true-此次创建的；false-已经存在
	 */
	public boolean makeConfigIfNotExist(String name, String value) {
		String strSql = "select " + FIELD_id + " from " + TABLE_NAME
				+ " where " + FIELD_name + "=?";
		SQLiteDatabase db = this.getReadableDatabase();
		// String.valueOf turns a null name into the text "null", which is what gets looked up;
		// when a matching row exists its value is left unchanged and false is returned.
		Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(name) });
		if (cursor.getCount() == 0) {
			cursor.close();
			insert(name, value);
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	/**
	 * ----------------History----------------------
	 */
	/** 创建 */
	public long insert(OperHistoryRecord operRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Same columns as ControlHistoryDB.insert, written into oper_history; returns the row ID
		// or -1.
		cv.put(FIELD_dateline, operRecord.getDateLine());
		cv.put(FIELD_opertype, operRecord.getOperType());
		cv.put(FIELD_operdesc, operRecord.getOperDesc());
		cv.put(FIELD_devname, operRecord.getDevName());
		long row = db.insert(TABLE_NAME_HISTORY, null, cv);
		return row;
	}

	/**
	 * 添加操作记录到日志表中
	 */
	public long insertOperRecord(int nOperType, String strOperDesc,String strDevName)
			throws Exception {
		try {
			OperHistoryRecord historyRecord = new OperHistoryRecord();
			// Whole seconds, for example 5250 ms becomes 5.
			historyRecord.setDateLine(System.currentTimeMillis() / 1000);
			historyRecord.setOperType(nOperType);
			historyRecord.setDevName(strDevName);
			historyRecord.setOperDesc(strOperDesc);
			// Only a null or empty description is replaced, and only for the six known codes;
			// other codes keep it as given.
			if (strOperDesc == null || strOperDesc.length() == 0) {

				switch (nOperType) {
				case SystemConfigDB.UNKNOW_OPER:
					historyRecord.setOperDesc("未知操作");
					break;
				case SystemConfigDB.UNLOCK_OPER:
					historyRecord.setOperDesc("开锁");
					break;
				case SystemConfigDB.LOCK_OPER:
					historyRecord.setOperDesc("上锁");
					break;
				case SystemConfigDB.CHANGE_NAME:
					historyRecord.setOperDesc("修改设备名");
					break;
				case SystemConfigDB.CHANGE_PWD:
					historyRecord.setOperDesc("修改密码");
					break;
				case SystemConfigDB.CONNECT_DEV:
					historyRecord.setOperDesc("连接设备");
					break;
				}
			}
			// 添加到内存
			if(GlobalVarData.gOperHistoryRecord !=null){
				// The record joins the collection before the database write, so it stays there
				// even if insert returns -1, and its pid is not set from the new row ID.
				GlobalVarData.gOperHistoryRecord.add(historyRecord);				
			}
			//添加到数据库
			return insert(historyRecord);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reads every history row in storage order into new records, giving an empty list for an empty
	 * table; the GlobalVarData collection is not touched.
	 */
	public List<OperHistoryRecord> queryOperHistoryRecords() {
		List<OperHistoryRecord> result = new ArrayList<OperHistoryRecord>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME_HISTORY, null, null, null, null,
				null, null);
		if (cursor != null) {
			int nRecordCount = cursor.getCount();
			int nColumnCount = cursor.getColumnCount();

			Log.e(TAG, "History Table.  Column Count:" + nColumnCount
					+ " Record Count:" + nRecordCount);

			if (cursor.moveToFirst()) {

				do {
					String strDevName = cursor.getString(DEVNAME_FIELD_INDEX);
					String strOperDesc = cursor.getString(OPERDESC_FIELD_INDEX);
					int nOperType = cursor.getInt(OPERTYPE_FIELD_INDEX);
					long lDateLine = cursor.getLong(DATELINE_FIELD_INDEX);
					int nPid = cursor.getInt(0);
					OperHistoryRecord operRecord = new OperHistoryRecord();
					operRecord.setPid(nPid);
					operRecord.setDateLine(lDateLine);
					operRecord.setOperType(nOperType);
					operRecord.setOperDesc(strOperDesc);
					operRecord.setDevName(strDevName);

					result.add(operRecord);

				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return result;
	}

	/**
	 * 清空历史操作记录
	 * @return   true成功，false失败
	 */
	public boolean clearHistoryRecord() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Removes all history rows but keeps the table; the GlobalVarData collection is not
		// cleared here.
		db.execSQL("delete from " + TABLE_NAME_HISTORY);

		// Always true, since an SQL failure throws from execSQL instead of reaching this line.
		return true;

	}
}
