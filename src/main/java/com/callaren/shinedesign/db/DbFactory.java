/*
 * Creates the DbOperate for the fixed HSQLDB type on first request and returns that same object on
 * every later call.
 */
package com.callaren.shinedesign.db;

import com.callaren.shinedesign.db.operate.DbOperate;
import com.callaren.shinedesign.db.operate.HsqldbDbOperate;

public class DbFactory {

	private static final DbType dbType = DbType.HSQLDB;
	private static DbOperate db;

	public static DbOperate getDbOperate() {
		if (db == null) {
			switch (dbType) {
			case HSQLDB:
				db = new HsqldbDbOperate();
				break;
			}
		}

		return db;
	}
}
