package com.lanlario.cdgsapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * @Description sqllitecrud
 * 
 */
public class SqlliteCRUD {
	/**
	 * Only createOrInsertTable and searchSql reopen both handles, and isTableExist reopens the
	 * read one. The other methods use the current handles and close them afterwards, except the
	 * searches that return a cursor: the caller closes the cursor and then calls closeDb.
	 */
	private SqlliteUtil util;// 数据库操作类
	private static final String databaseName = "userkg.db";// sqll数据库名称
	private static final int version = 1;// sq数据库版本
	private SQLiteDatabase writesqldabe;// 写数据库
	private SQLiteDatabase readsqldata;// 读数据库

	/**
	 * @Notes sqllitecrud构造函数
	 * @param context
	 */
	public SqlliteCRUD(Context context) {
		util = new SqlliteUtil(context, databaseName, null, version);
		writesqldabe = util.getWritableDatabase();
		readsqldata = util.getReadableDatabase();
	}

	/**
	 * @Description 创建或者插入表
	 * @param sql
	 * @return
	 */
	public boolean createOrInsertTable(String sql) {
		// Returns true only if execSQL did not throw. Any exception is printed and yields false.
		try {
			writesqldabe = util.getWritableDatabase();
			readsqldata = util.getReadableDatabase();
			writesqldabe.execSQL(sql);
			writesqldabe.close();
			readsqldata.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @Description: 查询全部表
	 * @param tablename
	 * @return
	 */
	public Cursor searchAllTable(String tablename) {
		Cursor cur = readsqldata.query(tablename, null, null, null, null, null, null);
		return cur;
	}

	/**
	 * @Description: 查询语句
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor searchSql(String sql, String[] selectionArgs) {
		// Both handles stay open here because the returned cursor reads through them. The caller
		// closes the cursor and then calls closeDb.
		writesqldabe = util.getWritableDatabase();
		readsqldata = util.getReadableDatabase();
		Cursor cur = readsqldata.rawQuery(sql, selectionArgs);
		return cur;
	}

	/**
	 * @Description: 根据id删除数据
	 * @param table
	 *            -- 表
	 * @param id
	 *            -- id
	 * @return
	 */
	public boolean delete(String table, String id) {

		// Rows are matched on the "id" column. Returns true if at least one row was removed.
		int count = writesqldabe.delete(table, "id=?", new String[] { id });
		writesqldabe.close();
		readsqldata.close();
		return count > 0;
	}

	/**
	 * @Description: 通过主键查询
	 * @param table
	 * @param columns
	 * @param id
	 * @return
	 */
	public Cursor searchByPrimary(String table, String columns[], String id) {
		Cursor cur = readsqldata.query(table, columns, "id=?", new String[] { id }, null, null, null);
		return cur;
	}

	/**
	 * @Description: 插入数据
	 * @param cv
	 * @return
	 */
	public long insertData(String table, ContentValues cv) {

		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		long id = writesqldabe.insert(table, null, cv);
		writesqldabe.close();
		readsqldata.close();

		return id;
	}

	/**
	 * @Description: 删除表数据根据某个字段
	 * @return
	 */
	public int deleteTableWhere(String tablename, String account) {

		// account is the value compared with the "account" column. Returns the
		// number of rows removed.
		int count = writesqldabe.delete(tablename, "account=?", new String[] { account });
		writesqldabe.close();
		readsqldata.close();
		return count;

	}

	/**
	 * 
	 * @Description 判断表是否存在
	 * @param TableName
	 * @return boolean成功返回true失败返回false
	 */
	public boolean isTableExist(String TableName) {
		readsqldata = util.getReadableDatabase();
		boolean isTableExist = false;
		// A null name returns false before any query. Other names are trimmed, and any exception
		// also yields false.
		if (TableName == null) {
			return false;
		}
		try {
			// Exact, bound match on a table name in sqlite_master. A count above 0 means the table
			// exists.
			String sql = "select count(1) as c from sqlite_master where type ='table' and name = ? ";
			Cursor cursor = readsqldata.rawQuery(sql, new String[] { TableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isTableExist = true;
				}
			}
			Log.d("===21435", "结果" + isTableExist);
			readsqldata.close();
			cursor.close();
		} catch (Exception e) {

		}
		return isTableExist;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		readsqldata.close();
		writesqldabe.close();
	}
}
