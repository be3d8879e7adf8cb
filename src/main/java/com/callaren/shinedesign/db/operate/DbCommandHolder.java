/*
 * Buffers SQL update strings in one shared fair queue of 20 and asks DbManager to flush when it
 * fills. AbstractDbOperate.writeData2Db empties it through hasNext and getNextSql.
 */
package com.callaren.shinedesign.db.operate;

import com.callaren.shinedesign.db.DbManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class DbCommandHolder {
	
	private static DbCommandHolder holder = new DbCommandHolder();
	private static final int SIZE = 20;
	
	private DbCommandHolder() {}
	
	public static DbCommandHolder getInstance() {
		return holder;
	}
	
	private final BlockingQueue<String> queue = new ArrayBlockingQueue<String>(
			SIZE, true);

	void addUpdateCommand(String updateString) {
		try {
			// Waits up to 3 seconds for room; the size check after adding makes the twentieth
			// entry trigger the flush.
			queue.offer(updateString, 3000, TimeUnit.MILLISECONDS);
			if (queue.size() == SIZE) {
				DbManager.writeData2Db();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	boolean hasNext() {
		return !queue.isEmpty();
	}

	String getNextSql() {
		// Returns null if the queue is empty, so callers test hasNext first.
		return queue.poll();
	}
}
