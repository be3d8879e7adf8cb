/*
 * Lists the database kinds; DbFactory switches on this to choose its implementation.
 */
package com.callaren.shinedesign.db;

public enum DbType {
	HSQLDB;
}
