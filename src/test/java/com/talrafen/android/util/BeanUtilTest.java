/*
 * Tests BeanUtil.getBean, which returns a DoorDao that calls into DoorDaoImpl with a database it
 * supplies. Given a SQLiteOpenHelper, the database is closed after each call, yet later calls
 * still work; given a caller's database, it stays open. DoorDaoImpl keeps the last database it
 * received in a static so a test can inspect it after a call returns.
 */
package com.talrafen.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeanUtilTest {

	public interface DoorDao {
		void add(String name, int floor);

		int count(int floor);
	}

	/** A data-access object that gets its database before each call. */
	public static class DoorDaoImpl implements DoorDao {
		/**
		 * Static so the test can reach the database after the call through the interface has
		 * returned.
		 */
		static SQLiteDatabase last;
		SQLiteDatabase db;

		/**
		 * The test relies on the database arriving through this setter, since last is set only
		 * here.
		 */
		public void setSQLiteDatabase(SQLiteDatabase db) {
			this.db = db;
			last = db;
		}

		public void add(String name, int floor) {
			db.execSQL("insert into door(name, floor) values(?, ?)", new Object[] { name, floor });
		}

		public int count(int floor) {
			android.database.Cursor c = db.rawQuery("select count(*) from door where floor = ?", new String[] { String.valueOf(floor) });
			try {
				// count(*) always yields exactly one row, so moving to the first row gives the
				// count.
				c.moveToFirst();
				return c.getInt(0);
			} finally {
				c.close();
			}
		}
	}

	private static SQLiteOpenHelper helper() {
		return new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "doors.db", null, 1) {
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table door(name text, floor integer)");
			}

			// Only version 1 exists, so there is nothing to upgrade.
			public void onUpgrade(SQLiteDatabase db, int from, int to) {
			}
		};
	}

	@Test
	public void aHelpersDatabaseIsOpenedForEachCallAndClosedAfter() {
		DoorDao dao = BeanUtil.getBean(DoorDaoImpl.class, helper());
		dao.add("front", 1);
		// The database used for add is closed once it returns, and count still succeeds, so the
		// next call got its database again.
		assertFalse(DoorDaoImpl.last.isOpen());
		assertEquals(1, dao.count(1));
	}

	@Test
	public void aCallersDatabaseStaysOpenAndTakesPrimitiveArguments() {
		SQLiteDatabase db = helper().getWritableDatabase();
		DoorDao dao = BeanUtil.getBean(DoorDaoImpl.class, db);
		dao.add("front", 2);
		dao.add("back", 2);
		assertEquals(2, dao.count(2));
		// A database passed in by the caller is left open, and the caller closes it.
		assertTrue(db.isOpen());
		db.close();
	}
}
