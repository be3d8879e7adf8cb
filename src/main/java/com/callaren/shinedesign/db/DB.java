/*
 * Names the single database, DATA, that each Table constant reports.
 */
package com.callaren.shinedesign.db;

public enum DB {
	DATA {
	};
}
