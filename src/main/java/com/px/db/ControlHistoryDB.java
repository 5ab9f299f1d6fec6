/*
 * Logs user operations in the oper_history table of the shared px_db file, one row per operation
 * with a seconds timestamp, a type code, a device name and a description. insertOperRecord stamps
 * the time, fills a default description from the type code and hands the record to insert.
 * queryOperHistoryRecords reads every row back through select into OperHistoryRecord objects, by
 * fixed column positions, so the column order in onCreate and the index constants must change
 * together.
 */
package com.px.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.px.bean.db.OperHistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class ControlHistoryDB extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	private static final String TAG = ControlHistoryDB.class.getSimpleName();

	private static final String DATABASE_NAME = "px_db";

	private static final String TABLE_NAME = "oper_history";

	public static final String FIELD_id = "pid";

	public static final String FIELD_dateline = "dateline";

	public static final String FIELD_opertype = "opertype";

	public static final String FIELD_operdesc = "operdesc";
	
	public static final String FIELD_devname = "devname";

	/**
	 * Cursor positions follow the CREATE TABLE column order, which puts devname before operdesc,
	 * hence 3 and 4.
	 */
	public static final int DATELINE_FIELD_INDEX = 1;

	public static final int OPERTYPE_FIELD_INDEX = 2;
	
	public static final int OPERDESC_FIELD_INDEX = 4;
	
	public static final int DEVNAME_FIELD_INDEX = 3;

	/**
	 * Type codes stored in opertype; only these six get a default description in insertOperRecord,
	 * and any other code keeps the one given.
	 */
	public static final int UNKNOW_OPER = 0;

	public static final int UNLOCK_OPER = 1;

	public static final int LOCK_OPER = 2;
	
	public static final int CHANGE_NAME = 3;
	
	public static final int CHANGE_PWD = 4;
	
	public static final int CONNECT_DEV = 10;
	

	public ControlHistoryDB(Context context) {
		// 创建数据库
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/** 创建表格 */
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when px_db does not exist yet, so the table is made here
		// only if this helper is the first to open the file.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_id
				+ " INTEGER primary key autoincrement, " + FIELD_dateline
				+ " INTEGER, " + FIELD_opertype + " INTEGER, "+FIELD_devname+" text, "+FIELD_operdesc+" text)";
		db.execSQL(sql);
	}

	/** 数据库更新 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing every logged operation, then rebuilds it
		// empty.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/** 查询 */
	public Cursor select() {
		// Returns every row of oper_history in storage order; the caller must close the cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}

	/** 创建 */
	public long insert(OperHistoryRecord operRecord) {
		// Returns the new row ID, or -1 if SQLite could not insert; pid comes from autoincrement,
		// so any pid set on the record is not stored.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_dateline, operRecord.getDateLine());
		cv.put(FIELD_opertype, operRecord.getOperType());
		cv.put(FIELD_operdesc, operRecord.getOperDesc());
		cv.put(FIELD_devname, operRecord.getDevName());
		long row = db.insert(TABLE_NAME, null, cv);
		return row;
	}
	
	public long insertOperRecord(int nOperType,String strOperDesc)throws Exception
	{
		try {
			OperHistoryRecord historyRecord = new OperHistoryRecord();
			// Stored in whole seconds, for example 5250 ms becomes 5.
			historyRecord.setDateLine(System.currentTimeMillis() / 1000);
			historyRecord.setOperType(nOperType);
			historyRecord.setDevName("");
			historyRecord.setOperDesc(strOperDesc);
			// A null or empty description is replaced by the text for the type code; a code
			// outside the six cases keeps the null or empty one, and any exception is rethrown
			// unchanged.
			if(strOperDesc ==null || strOperDesc.length() == 0)
			{
				
				switch(nOperType)
				{
				case ControlHistoryDB.UNKNOW_OPER:
					historyRecord.setOperDesc("未知操作");
					break;
				case ControlHistoryDB.UNLOCK_OPER:
					historyRecord.setOperDesc("开锁");
					break;
				case ControlHistoryDB.LOCK_OPER:
					historyRecord.setOperDesc("上锁");
					break;
				case ControlHistoryDB.CHANGE_NAME:
					historyRecord.setOperDesc("修改设备名");
					break;
				case ControlHistoryDB.CHANGE_PWD:
					historyRecord.setOperDesc("修改密码");
					break;
				case ControlHistoryDB.CONNECT_DEV:
					historyRecord.setOperDesc("连接设备");
					break;
				}
			}
			return insert(historyRecord);
		} catch (Exception e) {
			throw e;
		}
	}

	/** 删除 */
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_id + " = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}	
	
	/**
	 * Builds a list of all logged records, empty when the table has no rows, and closes the cursor
	 * it gets from select.
	 */
	public List<OperHistoryRecord> queryOperHistoryRecords() {
		List<OperHistoryRecord> result = new ArrayList<OperHistoryRecord>();
		Cursor cursor = select();
		if (cursor != null) {
			int nRecordCount = cursor.getCount();
			int nColumnCount = cursor.getColumnCount();

			Log.e(TAG, "History Table.  Column Count:" + nColumnCount
					+ " Record Count:" + nRecordCount);

			if (cursor.moveToFirst()) {

				do {
					// 表列顺序：pid, dateline, opertype, devname, operdesc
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
}
