/*
 * Static front over one DbOperate that stays null until initialize runs, so that call must come
 * first. initialize creates each missing Table. setProperty inserts or updates a key, then writes
 * the data out at once.
 */
package com.callaren.shinedesign.db;

import com.callaren.shinedesign.db.operate.DbOperate;

public class DbManager {
	private static DbOperate db = null;

	public static DbOperate getDb() {
		return db;
	}

	public static boolean writeData2Db() {
		return db.writeData2Db();
	}

	public static void setProperty(String key, String value) {
		if (db.isPropertyExist(key)) {
			db.updateProperty(key, value);
		} else {
			db.insertProperty(key, value);
		}

		db.writeData2Db();
	}

	public static String getProperty(String key) {
		return db.getProperty(key);
	}

	public static void initialize() {
		db = DbFactory.getDbOperate();

		for (Table table : Table.values()) {
			if (!db.isTableExist(table)) {
				db.createTable(table);
			}
		}
	}

	public static void compact() {
		db.compact();
	}

}
