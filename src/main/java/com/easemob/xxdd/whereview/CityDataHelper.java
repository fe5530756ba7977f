/*
 * Copies a bundled SQLite file of provinces, cities and districts into the app's databases
 * directory, then answers lookups on it. A singleton holds one read-only connection. getInstance
 * must run before anything uses DATABASES_DIR, because the constructor is what sets that static
 * path. After copyFile has placed the file there, openDataBase opens the connection and hands it
 * back. Each getter then runs one ordered query on it and maps the rows into model objects.
 */
package com.easemob.xxdd.whereview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库 (res/raw/city) : 启动时复制到应用的 databases 目录, 再从中查询省、市、区.
 * 表: province(code, name), city(code, name, province_code), district(code, name, city_code)
 */
public class CityDataHelper {

	/**
	 * copyFile must be given this name and DATABASES_DIR, because openDataBase opens only that
	 * path.
	 */
	public static final String DATABASE_NAME = "city.db";
	/** 应用的 databases 目录, getInstance 时确定 */
	public static String DATABASES_DIR;

	/**
	 * Made on the first getInstance call and then kept for the life of the process.
	 */
	private static CityDataHelper instance;
	/** 唯一的连接: 各个选择器共用, 不关闭 (每次新开而不关闭的连接会泄漏) */
	private SQLiteDatabase database;

	private CityDataHelper(Context context) {
		// The directory is the parent of the path Android would use for this database. Only this
		// string is kept from the context.
		DATABASES_DIR = context.getDatabasePath(DATABASE_NAME).getParent();
	}

	public static CityDataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CityDataHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 把数据库文件复制到 dir/name, 已存在时不再复制
	 */
	public void copyFile(InputStream in, String name, String dir) {
		File file = new File(dir, name);
		try {
			// An existing file is never overwritten, so a changed bundled file is not copied over
			// an older copy. The stream is still closed.
			if (!file.exists()) {
				// The databases directory may not exist before the app's first database is
				// created.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					// read returns -1 at the end of the stream, which ends the loop.
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A half-written file is removed, so the next call copies again instead of finding a
			// file that already exists.
			file.delete();
		} finally {
			try {
				// The stream is closed on every path, even when nothing was copied, so the caller
				// must not reuse it.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开复制好的数据库 (已打开时返回同一个连接), 失败时返回 null
	 */
	public SQLiteDatabase openDataBase() {
		try {
			// A connection that was closed elsewhere is opened again, not returned closed.
			if (database == null || !database.isOpen()) {
				database = SQLiteDatabase.openDatabase(new File(DATABASES_DIR, DATABASE_NAME).getPath(), null,
						SQLiteDatabase.OPEN_READONLY);
			}
			return database;
		} catch (Exception e) {
			e.printStackTrace();
			// A missing or unreadable file gives null, so callers must check before querying.
			return null;
		}
	}

	public List<ProvinceModel> getProvice(SQLiteDatabase db) {
		List<ProvinceModel> list = new ArrayList<ProvinceModel>();
		// Column 0 is the code and column 1 the name. The model constructors take the name first,
		// hence the swapped indexes.
		Cursor cursor = db.rawQuery("SELECT code, name FROM province ORDER BY code", null);
		while (cursor.moveToNext()) {
			list.add(new ProvinceModel(cursor.getString(1), cursor.getString(0)));
		}
		cursor.close();
		return list;
	}

	public List<CityModel> getCityByParentId(SQLiteDatabase db, String provinceId) {
		List<CityModel> list = new ArrayList<CityModel>();
		// The province code is a bound argument. A code with no cities gives an empty list.
		Cursor cursor = db.rawQuery("SELECT code, name FROM city WHERE province_code = ? ORDER BY code",
				new String[] { provinceId });
		while (cursor.moveToNext()) {
			list.add(new CityModel(cursor.getString(1), cursor.getString(0)));
		}
		cursor.close();
		return list;
	}

	public List<DistrictModel> getDistrictById(SQLiteDatabase db, String cityId) {
		List<DistrictModel> list = new ArrayList<DistrictModel>();
		// The same mapping as the other getters: the district's own code goes into the model's
		// cityID.
		Cursor cursor = db.rawQuery("SELECT code, name FROM district WHERE city_code = ? ORDER BY code",
				new String[] { cityId });
		while (cursor.moveToNext()) {
			list.add(new DistrictModel(cursor.getString(1), cursor.getString(0)));
		}
		cursor.close();
		return list;
	}
}
