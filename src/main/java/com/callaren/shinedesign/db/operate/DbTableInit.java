/*
 * Checks whether a table exists and creates it.
 */
package com.callaren.shinedesign.db.operate;

import com.callaren.shinedesign.db.Table;

public interface DbTableInit {
	
	public boolean isTableExist(Table table);
	
	public boolean createTable(Table table);

}
