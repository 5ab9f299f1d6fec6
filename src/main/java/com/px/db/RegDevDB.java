/*
 * Stores registered devices, each with a type code, address and name, in the reg_dev table of the
 * shared px_db file. Because onCreate runs only when the file is first created, onOpen repeats it
 * on every open. insert, delete and queryRegDevs then work on that table, with delete matching
 * rows by address.
 */
package com.px.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.px.bean.db.RegDev;

import java.util.ArrayList;
import java.util.List;

public class RegDevDB extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "px_db";

	private static final String TABLE_NAME = "reg_dev";
	

	public static final String FIELD_id = "pid";
	
	public static final String FIELD_devtype = "devtype";
	
	public static final String FIELD_devaddr = "devaddr";

	public static final String FIELD_devname = "devname";

	public RegDevDB(Context context) {
		// 创建数据库
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/** 创建表格 */
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run on every open without failing once the table is there.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + FIELD_id
				+ " INTEGER primary key autoincrement, " + FIELD_devtype
				+ " INTEGER, " + FIELD_devaddr
				+ " text, " + FIELD_devname + " text)";
		db.execSQL(sql);
	}

	/** px_db may already have been made by another helper, without this table. */
	@Override
	public void onOpen(SQLiteDatabase db) {
		onCreate(db);
	}

	/** 数据库更新 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only reg_dev, so registered devices are lost on a version change while the other
		// tables in px_db stay.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/** 查询 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}

	/** 增加 */
	public long insert(RegDev devInfo) {
		// Nothing checks the address first, so registering the same address twice gives two rows;
		// returns the row ID or -1.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_devtype, devInfo.getDevType());
		cv.put(FIELD_devaddr, devInfo.getDevAddr());
		cv.put(FIELD_devname, devInfo.getDevName());
		long row = db.insert(TABLE_NAME, null, cv);
		return row;
	}
	
	/** 删除 */
    public void delete(String devAddr) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Removes every row with that address, so duplicates all go at once.
    	String where = FIELD_devaddr + " = ?";
    	String[] whereValue ={ devAddr };
    	db.delete(TABLE_NAME, where, whereValue);
    }

	public List<RegDev> queryRegDevs()  {
		List<RegDev> result = new ArrayList<RegDev>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
	               null);
		if (cursor != null && cursor.moveToFirst()) {
			do {

                // Positions 1 to 3 are devtype, devaddr and devname in the CREATE order; pid at 0
                // is not read.
                int nDevType = cursor.getInt(1);
                String strDevAddr = cursor.getString(2);
                String strDevName = cursor.getString(3);
                RegDev regDev = new RegDev();
                regDev.setDevType(nDevType);
                regDev.setDevAddr(strDevAddr);
				regDev.setDevName(strDevName);
                result.add(regDev);
            } while (cursor.moveToNext());

        }
		cursor.close();
		return result;
	}
}
