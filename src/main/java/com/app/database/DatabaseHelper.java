package com.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets up the app's database from the copy shipped in the assets (EXAM_DB, already at
 * SQLiteHelper's version), so SQLiteHelper finds the main categories on first start.
 */
public class DatabaseHelper {

	Context mContext;
	SQLiteDatabase myDataBase;

	public DatabaseHelper(Context context) {
		mContext = context;
	}

	/**
	 * Copies the shipped database into the databases folder unless a database is already there.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(SQLiteHelper.DATABASE_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream input = mContext.getAssets().open(SQLiteHelper.DATABASE_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
		} finally {
			output.close();
			input.close();
		}
	}

	public void openDataBase() {
		myDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(SQLiteHelper.DATABASE_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
	}
}
