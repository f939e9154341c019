/*
 * Wraps the SQLite file homeEavs.db and runs inserts, queries, updates and deletes against
 * whichever table was last chosen with selectTable or selectRoomTable. Device tables hold num,
 * type, name and status, and room tables hold only room, so the insert and fetch overloads used
 * must match the kind selected. The current table name and its CREATE statement are static, so a
 * selection made through one instance applies to all of them. Callers must open() before any other
 * call, may createTable() when tabIsExist reports the table missing, and close() when done.
 */
package com.cytetor.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HomeDataBase {
	/**
	 * Column names shared by both layouts; KEY_ID is the integer primary key used by every row
	 * lookup, update and delete.
	 */
	public static String KEY_ID = "_id";
	public static String KEY_NUM = "num";
	public static String KEY_TYPE = "type";
	public static String KEY_NAME = "name";
	public static String KEY_STATUS = "status";
	public static String KEY_ROOM = "room";

	private static String DB_NAME = "homeEavs.db";
	/**
	 * Current table name, replaced in quoted form by selectTable or selectRoomTable; static, so
	 * shared by every instance.
	 */
	private static String DB_TABLE = "room_1";
	private static int DB_VERSION = 1;

	/**
	 * CREATE statement for the current table, rebuilt together with DB_TABLE so createTable always
	 * matches the last selection.
	 */
	private static String DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE
			+ " (" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NUM + " INTERGER,"
			+ KEY_TYPE + " TEXT," + KEY_NAME + " TEXT," + KEY_STATUS + " TEXT)";
	private String NAME_TABLE_DELETE = "DROP TABLE ";

	private Context mContext = null;

	private SQLiteDatabase mSQLiteDatabase = null;

	private DatabaseHelper mDatabaseHelper = null;

	public HomeDataBase(Context context) {

		mContext = context;
	}

	/**
	 * Only changes the stored name and schema; nothing is created until createTable. Quoting
	 * doubles embedded quotes, so a"b is stored as "a""b" and names with spaces stay one
	 * identifier.
	 */
	public void selectTable(String table) {// 选用表名
		DB_TABLE = quoteIdentifier(table);
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_NUM + " INTERGER," + KEY_TYPE
				+ " TEXT," + KEY_NAME + " TEXT," + KEY_STATUS + " TEXT)";
	}

	public void selectRoomTable(String table) {// 选用表名
		DB_TABLE = quoteIdentifier(table);
		DB_CREATE_DRIVE_TABLE = "CREATE TABLE " + DB_TABLE + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_ROOM + " TEXT)";
	}

	/**
	 * mSQLiteDatabase stays null until this runs, so every other method depends on it; the
	 * helper's onCreate is empty, so no table exists until createTable.
	 */
	public void open() throws SQLException {

		mDatabaseHelper = new DatabaseHelper(mContext);

		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();

	}

	/**
	 * The statement has no IF NOT EXISTS, so running it for an existing table raises an SQL error;
	 * check tabIsExist first.
	 */
	public void createTable() {

		mSQLiteDatabase.execSQL(DB_CREATE_DRIVE_TABLE);

	}

	public void close() {

		mDatabaseHelper.close();

	}

	/**
	 * New device rows always start with status close; returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public long insertData(int num, String type, String name) {//插入设备数据

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_NUM, num);

		initialValues.put(KEY_TYPE, type);

		initialValues.put(KEY_NAME, name);
		
		initialValues.put(KEY_STATUS, "close");

		return mSQLiteDatabase.insert(DB_TABLE, KEY_ID, initialValues);

	}

	public long insertData(String room){//插入房间数据
		
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_ROOM, room);
		
		return mSQLiteDatabase.insert(DB_TABLE, KEY_ID, initialValues);
		
	}
	
	public boolean deleteData(long rowId) {//删除表格数据

		// rowId is a long, so it enters the WHERE clause as a plain number; true only when at
		// least one row was removed.
		return mSQLiteDatabase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;

	}

	public Cursor fetchAllData() {//获取表格数据，不包含num和status

		return mSQLiteDatabase.query(DB_TABLE, new String[] { KEY_ID, KEY_TYPE,
				KEY_NAME }, null, null, null, null, null);

	}

	public Cursor fetchAllData2() {//获取表格数据

		return mSQLiteDatabase.query(DB_TABLE, null, null, null, null, null,
				null);

	}
	
	public Cursor fetchAllData3(){//获取所有数据
		
		return mSQLiteDatabase.query(DB_TABLE, new String[] { KEY_ID, KEY_NUM,KEY_TYPE,KEY_NAME,KEY_STATUS },
				null, null, null, null, null);
		
	}

	public Cursor fetchAllRooms() {//获取表格数据，第二字段是房间

		return mSQLiteDatabase.query(DB_TABLE, new String[] { KEY_ID, KEY_ROOM}, null,
				null, null, null, null);
	}
	
	public Cursor fetchData(long rowId) throws SQLException {//通过_id获取数据

		// moveToFirst returns false when no row matches, leaving the cursor without a current row,
		// so callers must check getCount or isAfterLast before reading.
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE, new String[] {
				KEY_ID, KEY_NUM, KEY_TYPE, KEY_NAME }, KEY_ID + "=" + rowId,
				null, null, null, null, null);

		if (mCursor != null) {

			mCursor.moveToFirst();

		}

		return mCursor;

	}

	public Cursor fetchDataByNum(int num) throws SQLException {//通过num获取数据

		// Nothing makes num unique, so several rows may match; the cursor is left on the first.
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE, new String[] {
				KEY_ID, KEY_NUM, KEY_TYPE, KEY_NAME }, KEY_NUM + "=" + num,
				null, null, null, null, null);

		if (mCursor != null) {

			mCursor.moveToFirst();

		}

		return mCursor;

	}

	/**
	 * Overwrites all four device columns of that row; false when no row has the id.
	 */
	public boolean updateData(long rowId, int num, String type, String name, String status) {//更新数据表

		ContentValues args = new ContentValues();
		args.put(KEY_NUM, num);
		args.put(KEY_TYPE, type);
		args.put(KEY_NAME, name);
		args.put(KEY_STATUS, status);
		return mSQLiteDatabase.update(DB_TABLE, args, KEY_ID + "=" + rowId,
				null) > 0;

	}

	/**
	 * Does not reset DB_TABLE, so dropping the current table makes later reads and writes on it
	 * fail until another is selected or created.
	 */
	public void deleteTable(String tablename) {//删除数据表

		mSQLiteDatabase.execSQL(NAME_TABLE_DELETE + quoteIdentifier(tablename));

	}

	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * Compares the trimmed raw name against sqlite_master, so pass the unquoted name, not the
	 * quoted form that selectTable stores. Any query error is swallowed and reported as false.
	 */
	public boolean tabIsExist(String tableName){//判断数据表是否存在
		boolean result = false;
	    if(tableName == null){
	        return false;
	    }
	    Cursor cursor = null; 
	    try {
	        String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
	        cursor = mSQLiteDatabase.rawQuery(sql, new String[] { tableName.trim() });
	        if(cursor.moveToNext()){
	            int count = cursor.getInt(0);
	            if(count>0){
	                result = true;
	            }
	        }
	
	    } catch (Exception e) {
	    }                
	    return result;
	}

	/**
	 * Opens or creates the file at version 1 only; onCreate and onUpgrade do nothing, leaving all
	 * schema changes to createTable and deleteTable.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {

			super(context, DB_NAME, null, DB_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
