/*
 * Opens the push-settings database through SQLiteOpenHelper and, when the file is first created,
 * makes four tables with the same two text columns: a taxpayer number and its switch status.
 */
package com.lanlario.cdgsapps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类：创建推送设置的四张表（通知公告、涉税提醒、风险提示、工作提示）
 */
public class SqlliteUtil extends SQLiteOpenHelper {

	public SqlliteUtil(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 每张表按纳税人识别号保存开关状态（"true"/"false"）
		db.execSQL("create table usertzgg (nsrsbh text, status text)");
		db.execSQL("create table userswtz (nsrsbh text, status text)");
		db.execSQL("create table userfxts (nsrsbh text, status text)");
		db.execSQL("create table usergzts (nsrsbh text, status text)");
	}

	/**
	 * Empty, so raising the version passed to the constructor keeps the existing tables as they
	 * are; onCreate does not run again once the database exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
