/*
 * Keeps the app's SQLite database "xxdd" at version 1, with four tables made on first open:
 * footprint, plus three named by the static table-name fields. One shared helper comes from
 * getInstance. The footprint methods work on this object. insertRecord, queryRecords, the
 * table-name delete and update go through the static instance instead, so they need getInstance to
 * have run, and closeDatabase must not have cleared it since.
 */
package com.easemob.xxdd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class XxddDatabaseHelper extends SQLiteOpenHelper {

	private static XxddDatabaseHelper instance;
	
	private static final String databaseName = "xxdd";
	private static final int databaseVersion = 1;
	
	/**
	 * onCreate builds three tables from these names, so changing them after the database exists
	 * points at tables it never made.
	 */
	public static String recorderTable = "user_recorder_list_table";
	public static String nameTable = "user_name_list_table";
	public static String footTable = "user_foot_list_table";

	public XxddDatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	/**
	 * Builds the helper on the first call; later calls return the same one and ignore their
	 * context.
	 */
	public static XxddDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new XxddDatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Runs only once, when the database file is first created; only footprint uses IF NOT EXISTS.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//足迹表
		db.execSQL("CREATE TABLE IF NOT EXISTS footprint ("
				+ "footprintid integer primary key autoincrement, "
				+ "roomid varchar(20), " + "date VARCHAR(2),month VARCHAR(2),"
				+ "create_time VARCHAR(20))");
		

		db.execSQL("CREATE TABLE " + footTable + "("
                + "_id TEXT PRIMARY KEY,"
				+ "records_user_self_id TEXT,"
                + "records_class_name TEXT," + "records_room_id TEXT,"
				+ "records_teacher_name TEXT,"
                + "records_class_imgae TEXT,"
                + "records_teacher_leave TEXT,"
                + "records_day TEXT,"
                + "records_class_student TEXT);");
		
		db.execSQL("CREATE TABLE " + nameTable + "("
                + "_id TEXT PRIMARY KEY," + "records_user_name_id TEXT,"
                + "records_user_password TEXT,"
                + "records_user_nickname TEXT,"
                + "records_user_image_url TEXT);");
		db.execSQL("CREATE TABLE " + recorderTable + "("
                + "_id TEXT PRIMARY KEY," + "records_user_name_id TEXT,"
                + "records_recorder_id TEXT,"
                + "records_recorder_time BIGINT);");
	}

	/**
	 * Empty, so raising databaseVersion changes no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	

	
	/**
	 * 记录足迹
	 * 
	 * @param values
	 *            值
	 */
	public void insertFootprint(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert("footprint", null, values);
	}

	public void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("footprint", whereClause, whereArgs);
		// Closes the shared connection; the next getWritableDatabase call on this helper opens it
		// again.
		db.close();
	}

	/**
	 * 查询足迹
	 */
	public Cursor queryFootprint(String selection, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		// selection sits between the table name and ORDER BY, so it must be empty or start with
		// "where"; e.g. "where roomid = ?" with args {"101"} gives "select * from footprint where
		// roomid = ? order by footprintid asc".
		selection = "select * from footprint " + selection
				+ " order by footprintid asc";
		Cursor cursor = db.rawQuery(selection, selectionArgs);
		// The caller owns the cursor and must close it.
		return cursor;
	}

	/**
	 * 关闭database
	 */
	public void closeDatabase() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if closing threw, so the next getInstance builds a fresh helper.
			instance = null;
		}
	}
	
	public void insertRecord(String tableName, ContentValues values) {
		SQLiteDatabase db = instance.getWritableDatabase();
		db.insert(tableName, null, values);
	}

	public Cursor queryRecords(String tableName, String[] columns,
			String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor c = db.query(tableName, columns, selection, selectionArgs, null,
				null, orderBy);
		return c;
	}

	public int delete(String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = instance.getWritableDatabase();
		// Returns the number of rows removed.
		return db.delete(tableName, whereClause, whereArgs);
	}
	/**
	 * 更新
	 */
	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs){
		SQLiteDatabase db = instance.getWritableDatabase();
		// Returns the number of rows changed.
		return db.update(tableName, values, whereClause, whereArgs);
	}
}
