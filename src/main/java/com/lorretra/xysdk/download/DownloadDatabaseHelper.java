/*
 * Creates and opens DownloadDatabase.db, a one-table schema at version 1 that DownloadDao reads
 * and writes.
 */
package com.lorretra.xysdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
	// 数据库名
	public static final String DATABASE_NAME = "DownloadDatabase.db";
	
	public DownloadDatabaseHelper(Context context) {
		this(context, DATABASE_NAME, null, 1);
	}

	/**
	 * The name argument is not passed on, so the file is always DATABASE_NAME.
	 */
	DownloadDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// qrid is the autoincrement key that DownloadDao reads as a notification id. SQLite does
		// not enforce the varchar lengths.
		String sql = "CREATE TABLE IF NOT EXISTS download_table (qrid integer primary key autoincrement,"
				+ "packageName varchar(30), "
				+ "appName varchar(30), "
				+ "downloadPath varchar(30), "
				+ "totalSize varchar(30), "
				+ "currentSize varchar(30), "
				+ "filePath varchar(60),"
				+ "iconUrl varchar(100),"
				+ "downloadfrom varchar(30))";
		db.execSQL(sql);
	}

	/**
	 * The version is fixed at 1, so this is never called.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
