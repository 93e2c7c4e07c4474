/*
 * Stores and reads download records in the download_table SQLite table, which is opened through
 * DownloadDatabaseHelper and looked up by packageName. Each public method opens its own database
 * handle and runs one insert, query, update or delete. It then closes the cursor and handle before
 * returning, so no connection is held between calls and the methods can be called in any order.
 * Reads turn each row into a DownloadInfo and fill its notifyId from the autoincrement qrid
 * column. Sizes are kept as strings throughout.
 */
package com.lorretra.xysdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class DownloadDao {
	private final DownloadDatabaseHelper dbHelper;
	/**
	 * Replaced by a new list on each call of queryData(), and that same list is what the caller
	 * gets back.
	 */
	private  ArrayList<DownloadInfo> downloads;
	public DownloadDao(Context context) {
		super();
		dbHelper = new DownloadDatabaseHelper(context);
	}
	
	/**
	 * 添加下载信息
	 * @param info 要添加的信息
	 * @return 添加的记录id
	 */
	public long insert(DownloadInfo info) {
		// Only eight columns are written. qrid is left out so SQLite assigns the next
		// autoincrement id, which queryNotifyId later reads. The return is that new row id, or -1
		// if the insert fails. Nothing stops a second row with the same packageName.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("appName", info.getAppName());
		values.put("packageName", info.getPackageName());
		values.put("downloadPath", info.getDownloadUrl());
		values.put("totalSize", info.getTotalSize());
		values.put("currentSize", info.getCurrentSize());
		values.put("filePath", info.getFilePath());		
		values.put("iconUrl", info.getIconUrl());
		values.put("downloadfrom", info.getDownloadFrom());
		long number = db.insert("download_table", null, values);
		db.close();
		return number;
	}
	
	/**
	 * 通过包名获取下载信息
	 * @param packageName 包名
	 * @return 包名对应的下载信息
	 */
	public DownloadInfo queryData(String packageName) {
		// Stays null, and is returned as null, when the name is null or empty or when no row
		// matches.
		DownloadInfo info = null;
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("download_table", new String[] {"appName", "downloadPath", "totalSize", "currentSize", "filePath",  "qrid", "iconUrl", "downloadfrom" }, "packageName=?", new String[] { packageName }, null, null, null);
		int appName = cursor.getColumnIndex("appName");
		int downloadPath = cursor.getColumnIndex("downloadPath");
		int totalSize = cursor.getColumnIndex("totalSize");
		int currentSize = cursor.getColumnIndex("currentSize");
		int filePath = cursor.getColumnIndex("filePath");
		int iconUrl = cursor.getColumnIndex("iconUrl");
		int qrid = cursor.getColumnIndex("qrid");
		int downloadfrom = cursor.getColumnIndex("downloadfrom");
		// Only the first matching row is read. If insert stored the same packageName twice, the
		// later rows are ignored.
		if (cursor.moveToNext()) {
			String aName = cursor.getString(appName);
			String dPath = cursor.getString(downloadPath);
			String tSize = cursor.getString(totalSize);
			String cSize = cursor.getString(currentSize);
			String fPath = cursor.getString(filePath);
			String url = cursor.getString(iconUrl);
			int notifyId = cursor.getInt(qrid);
			String from= cursor.getString(downloadfrom);
			info = new DownloadInfo();
			info.setPackageName(packageName);
			info.setDownloadUrl(dPath);
			info.setAppName(aName);
			info.setCurrentSize(cSize);
			info.setTotalSize(tSize);
			info.setFilePath(fPath);
			info.setNotifyId(notifyId);
			info.setIconUrl(url);
			info.setDownloadFrom(from);
		}
		cursor.close();
		db.close();
		return info;
	}
	
	
	/**
	 * 获取所有的下载信息
	 */
	public ArrayList<DownloadInfo> queryData() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("download_table", new String[] {"packageName", "appName", "downloadPath", "totalSize", "currentSize", "filePath",  "qrid", "iconUrl", "downloadfrom" }, null, null, null, null, null);
		downloads = new  ArrayList<DownloadInfo>();
		int packageNames = cursor.getColumnIndex("packageName");
		int appName = cursor.getColumnIndex("appName");
		int downloadPath = cursor.getColumnIndex("downloadPath");
		int totalSize = cursor.getColumnIndex("totalSize");
		int currentSize = cursor.getColumnIndex("currentSize");
		int filePath = cursor.getColumnIndex("filePath");
		int iconUrl = cursor.getColumnIndex("iconUrl");
		int qrid = cursor.getColumnIndex("qrid");
		int downloadfrom = cursor.getColumnIndex("downloadfrom");
		// Builds one DownloadInfo per row, in the order the query returns them. An empty table
		// gives an empty list rather than null.
		while (cursor.moveToNext()) {
			String aName = cursor.getString(appName);
			String dPath = cursor.getString(downloadPath);
			String tSize = cursor.getString(totalSize);
			String cSize = cursor.getString(currentSize);
			String fPath = cursor.getString(filePath);
			String packageName = cursor.getString(packageNames);
			String url = cursor.getString(iconUrl);
			int notifyId = cursor.getInt(qrid);
			String from = cursor.getString(downloadfrom);
			DownloadInfo info = new DownloadInfo();
			info.setPackageName(packageName);
			info.setDownloadUrl(dPath);
			info.setAppName(aName);
			info.setCurrentSize(cSize);
			info.setTotalSize(tSize);
			info.setFilePath(fPath);
			info.setIconUrl(url);
			info.setNotifyId(notifyId);
			info.setDownloadFrom(from);
			downloads.add(info);
		}
		cursor.close();
		db.close();
		return downloads;
	}
	
	/**
	 * 通过包名删除下载信息
	 * @param packageName 包名
	 * @return 删除的记录数
	 */
	public int deleteDate(String packageName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row with this packageName, so duplicates are deleted together. The result
		// is 0 when none match.
		int number = db.delete("download_table", "packageName=?", new String[] { packageName });
		db.close();
		return number;
	}
	
	/**
	 * 更新下载信息
	 * @param packageName 包名
	 * @param totalSize 总大小
	 * @param currentSize 当前的进度
	 * @return 更行的结果
	 */
	public int updateData(String packageName, String totalSize, String currentSize) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("totalSize", totalSize);
		values.put("currentSize", currentSize);
		// Only the two size columns change, on every row that shares the package name. The return
		// counts those rows, so 0 means nothing was saved.
		int number = db.update("download_table", values, "packageName=?", new String[] { packageName});
		db.close();
		return number;
	}
	
	/**
	 * 通过包名获得notifyId
	 * @param packageName 包名
	 * @return notifyId
	 */
	public int queryNotifyId(String packageName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returned unchanged when no row matches. SQLite autoincrement ids start at 1, so 0 cannot
		// be a real qrid.
		int result = 0;
		Cursor cursor = db.query("download_table", new String[] { "qrid" }, "packageName=?", new String[] { packageName }, null, null, null);
		int id = cursor.getColumnIndex("qrid");
		if (cursor.moveToNext()) {
			result = cursor.getInt(id);
		}
		cursor.close();
		db.close();
		return result;
	}
}
