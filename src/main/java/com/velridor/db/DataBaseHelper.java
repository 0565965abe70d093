/*
 * Creates the SQLite database on first run from a bundled SQL script, then opens it read-only.
 * createDataBase reads the script into mScript and then calls getWritableDatabase, whose onCreate
 * runs the script; mScript must be set before that call. openDataBase opens a separate read-only
 * handle, which close also releases.
 */
package com.velridor.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's database, built once from the SQL script that ships in assets. Statements in the
 * script end with ";" at the end of a line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dive_guide.db";
	private static final String DB_SCRIPT = "dive_guide.sql";

	private final Context mContext;
	private SQLiteDatabase mDataBase;
	private String mScript;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/** Builds the database from the script unless it is already there. */
	public void createDataBase() throws IOException {
		// An existing file means the script already ran, so it is never rerun; with version 1 and
		// an empty onUpgrade, the database is never rebuilt either.
		if (mContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		InputStream in = mContext.getAssets().open(DB_SCRIPT);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		mScript = out.toString("UTF-8");
		getWritableDatabase();
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Splits only where a semicolon is followed by a newline; blank pieces, such as the one
		// after the final statement, are skipped.
		for (String statement : mScript.split(";\n")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}
}
