package com.talrafen.android.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database helpers.
 */
public class DBUtil {

	/** Closes the database, if any is open. */
	public static void closeDB(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
