/*
 * Wraps a bundled SQLite file of provinces, cities and districts and turns its rows into
 * MyListItem lists for cascading pickers. Construction opens the database at once, copying the raw
 * resource into the app's data directory the first time, so queries can follow directly and
 * closeDatabase ends use. Province rows go into the shared listProvince field, while city and
 * district lookups return fresh lists filtered by a parent code, so a caller passes the code
 * picked at one level to fetch the next. Every query reads the code column and decodes the third
 * column's bytes as GBK text.
 */
package com.cyvitor.bbj.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cyvitor.bbj.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
	public static final String PACKAGE_NAME = "com.cyvitor.bbj";
	// 保存地址
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	/**
	 * Set by openDatabase and stays null when the copy or open fails; the query methods then
	 * return their lists without rows, because the resulting exception is caught and dropped.
	 */
	public SQLiteDatabase database;
	public final int BUFFER_SIZE = 1024;
	public Context mycontext = null;
	public File file = null;
	// 保存的数据库文件名
	public static final String DB_NAME = "city_cn.s3db";
	/**
	 * Refilled by initSpinnerProvince on each call, and its first entry after that call is the
	 * "不填" placeholder with an empty code.
	 */
	public List<MyListItem> listProvince = new ArrayList<MyListItem>();

	public DBManager(Context mycontext) {
		this.mycontext = mycontext;
		openDatabase();
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	/**
	 * Returns the districts whose pcode equals the given city code. The loop stops on the last
	 * row, which is then read separately, so each row is read once. With an empty result the first
	 * read fails and the list comes back empty.
	 */
	public List<MyListItem> initSpinnerArea(String code) {
		List<MyListItem> list = new ArrayList<MyListItem>();
		MyListItem pc;
		Cursor mCursor = null;
		try {
			String mSql = "select * from district"
					+ " where pcode=?";
			mCursor = database.rawQuery(mSql, new String[] { code });
			mCursor.moveToFirst();
			while (!mCursor.isLast()) {
				String strcode = mCursor.getString(mCursor
						.getColumnIndex("code"));
				byte[] nameBytes = mCursor.getBlob(2);
				String name = new String(nameBytes, "gbk");
				pc = new MyListItem();
				pc.setName(name.trim());
				pc.setPcode(strcode);
				list.add(pc);
				mCursor.moveToNext();
			}
			// 最后一行
			String strcode = mCursor
					.getString(mCursor.getColumnIndex("code"));
			byte[] nameBytes = mCursor.getBlob(2);
			String name = new String(nameBytes, "gbk");
			pc = new MyListItem();
			pc.setName(name.trim());
			pc.setPcode(strcode);
			list.add(pc);
		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return list;
	}

	/**
	 * Same walk as initSpinnerArea, but over the city table and keyed by a province code; names
	 * are trimmed after GBK decoding.
	 */
	public List<MyListItem> initSpinnerCity(String code) {
		List<MyListItem> list = new ArrayList<MyListItem>();
		MyListItem pc;
		Cursor mCursor = null;
		try {
			String mSql = "select * from city"
					+ " where pcode=?";
			mCursor = database.rawQuery(mSql, new String[] { code });
			mCursor.moveToFirst();
			while (!mCursor.isLast()) {
				String strcode = mCursor.getString(mCursor
						.getColumnIndex("code"));
				byte[] nameBytes = mCursor.getBlob(2);
				String name = new String(nameBytes, "gbk");
				name = name.trim();
				pc = new MyListItem();
				pc.setName(name);
				pc.setPcode(strcode);
				list.add(pc);
				mCursor.moveToNext();
			}
			// ///////////here is last!
			String strcode = mCursor
					.getString(mCursor.getColumnIndex("code"));
			byte[] nameBytes = mCursor.getBlob(2);
			String name = new String(nameBytes, "gbk");
			name = name.trim();
			pc = new MyListItem();
			pc.setName(name);
			pc.setPcode(strcode);
			list.add(pc);

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return list;
	}

	/**
	 * Reloads every province into listProvince after the placeholder entry; with no rows or no
	 * database, only the placeholder remains.
	 */
	public void initSpinnerProvince() {
		listProvince.clear();
		MyListItem pc = new MyListItem();
		pc.setName("不填");
		pc.setPcode("");
		listProvince.add(pc);
		Cursor mCursor = null;
		try {
			String mSql = "select * from province";
			mCursor = database.rawQuery(mSql, null);
			mCursor.moveToFirst();
			while (!mCursor.isLast()) {
				String code = mCursor.getString(mCursor.getColumnIndex("code"));
				byte[] nameBytes = mCursor.getBlob(2);
				String name = new String(nameBytes, "gbk");
				name = name.trim();
				pc = new MyListItem();
				pc.setName(name);
				pc.setPcode(code);
				listProvince.add(pc);
				mCursor.moveToNext();
			}
			// ///////////here is last!
			String code = mCursor.getString(mCursor.getColumnIndex("code"));
			byte[] nameBytes = mCursor.getBlob(2);
			String name = new String(nameBytes, "gbk");
			name = name.trim();
			pc = new MyListItem();
			pc.setName(name);
			pc.setPcode(code);
			listProvince.add(pc);
		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	public void openDatabase() {
		// The app's own data directory: DB_PATH names another package's, which this app cannot write.
		this.database = this.openDatabase(mycontext.getApplicationInfo().dataDir + "/" + DB_NAME);
	}

	/**
	 * Copies the raw city resource to dbfile in 1024-byte chunks only when the file is missing,
	 * then opens it. An existing file is reused as it is, so a changed resource reaches an
	 * installed copy only after that file is removed. On any failure this returns null, which
	 * openDatabase then stores in the database field.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			file = new File(dbfile);
			if (!file.exists()) {
				InputStream is = this.mycontext.getResources()
						.openRawResource(R.raw.city); // 欲导入的数据库
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A copy cut short is removed, so the next start copies again.
			file.delete();
			e.printStackTrace();
		} catch (Exception e) {
		}
		return null;
	}
}
