/*
 * Maps each table to its name in TableConstants and to the DB.DATA database. DbManager.initialize
 * walks values() and creates any table that does not yet exist. A constant added here, which must
 * implement both abstract methods, is therefore created on startup.
 */
package com.callaren.shinedesign.db;

public enum Table {
	COUNTRY {
		@Override
		public String getTableName() {
			return TableConstants.COUNTRY_TABLE;
		}

		@Override
		public DB getDB() {
			return DB.DATA;
		}
	},
	CITY {
		@Override
		public String getTableName() {
			return TableConstants.CITY_TABLE;
		}

		@Override
		public DB getDB() {
			return DB.DATA;
		}
	},
	INVERTER {
		@Override
		public String getTableName() {
			return TableConstants.INVERTER_TABLE;
		}

		@Override
		public DB getDB() {
			return DB.DATA;
		}
	},
	PANEL {
		@Override
		public String getTableName() {
			return TableConstants.PANEL_TABLE;
		}

		@Override
		public DB getDB() {
			return DB.DATA;
		}
	},
	PROPERTIES {
		@Override
		public String getTableName() {
			return TableConstants.PROPERTIES_TABLE;
		}

		@Override
		public DB getDB() {
			return DB.DATA;
		}
	};

	public abstract String getTableName();

	public abstract DB getDB();
}
