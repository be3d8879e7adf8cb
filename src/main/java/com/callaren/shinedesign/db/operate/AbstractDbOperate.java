/*
 * Shares one JDBC connection among synchronized database operations, opening it lazily for the
 * requested database and closing it once it has sat idle. Each operation calls initConnection,
 * which opens or reuses the connection and marks it busy, and finishes with finishConnWork, which
 * stamps the finish time, clears the busy flag and schedules a UI job that closes the connection
 * after more than CLOSE_TIME of no work. Subclasses supply the driver class and connection path.
 * writeData2Db drains the statements queued in DbCommandHolder and runs them as one batch.
 */
package com.callaren.shinedesign.db.operate;

import com.callaren.shinedesign.beans.project.station.Panel;
import com.callaren.shinedesign.db.DB;
import com.callaren.shinedesign.db.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

public abstract class AbstractDbOperate implements DbOperate {
	
	/**
	 * The open connection and the database it was opened for; initConnection opens a new one when
	 * a different database is asked for.
	 */
	protected Connection conn = null;
	protected DB connDB = null;
	
	/**
	 * Idle period in milliseconds before closing; the check job is scheduled at CLOSE_TIME + 1 so
	 * its first look already falls past the period.
	 */
	private static final int CLOSE_TIME = 1 * 1000;
	
	/**
	 * True from initConnection until finishConnWork; the close job reads it under the same lock.
	 */
	private boolean working;
	
	protected DbCommandHolder holder = DbCommandHolder.getInstance();

	/**
	 * Time of the last finished operation, or -1 when no close is pending, which makes queued
	 * check jobs skip through shouldRun.
	 */
	private long finishWorkTime = -1;
	
	@Override
	public synchronized boolean isTableExist(Table table) {
		initConnection(table.getDB());
		
		if (conn == null) {
			System.out.println("ERROR: not connect to the Database first.");
			return false;
		}

		try {
			DatabaseMetaData meta = conn.getMetaData();

			// Only entries of type TABLE are reported, so a view with the same name does not
			// count.
			try (ResultSet rs = meta.getTables(null, null, table.getTableName(), new String[] { "TABLE" })) {
				if (rs.next()) {
					finishConnWork();
					return true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finishConnWork();
		return false;
	}
	
	@Override
	public boolean removePanel(Panel panel) {
		if (panel == null) {
			return false;
		}
		return removePanel(panel.getName());
	}
	
	public synchronized boolean executeUpdate(DB db, String sql) {
		initConnection(db);
		try {
			// This return is inside the try, so the finally block still ends the work period.
			if (conn == null) {
				return false;
			}
			try (Statement sm = conn.createStatement()) {
				sm.executeUpdate(sql);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("sql = " + sql);
			return false;
		} finally {
			finishConnWork();
		}
		return true;
	}
	
	public synchronized boolean executeUpdate(DB db, ArrayList<String> sqls) {
		// An empty list succeeds at once without opening a connection.
		if (sqls.isEmpty()) {
			return true;
		}
		
		initConnection(db);
		try {
			if (conn == null) {
				return false;
			}
			try (Statement sm = conn.createStatement()) {
				for (String sql : sqls) {
					sm.addBatch(sql);
				}
				sm.executeBatch();
			}
		} catch (SQLException e) {
			for (String sql : sqls) {
				System.out.println("sql = " + sql);
			}
			System.out.println("*********************");
			e.printStackTrace();
			return false;
		} finally {
			finishConnWork();
		}
		return true;
	}
	
	protected Connection initConnection(DB db) {
		try {
			// Reopens when there is no connection, it was closed, no database is recorded, or the
			// request is for another database than connDB.
			if (conn == null || conn.isClosed() || connDB == null || !connDB.equals(db)) {
				Class.forName(getDriver());
				conn = DriverManager.getConnection(getConnPath(db));
				connDB = db;
			}
		} catch (SQLException e) {
			System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Marked busy even when opening failed, so callers must still call finishConnWork.
		working = true;
		return conn;
	}
	
	private void resetConnWorkTime() {
		finishWorkTime = System.currentTimeMillis();		
	}
	
	protected void finishConnWork() {
		resetConnWorkTime();
		working = false;
		checkCloseLater();
	}

	/**
	 * Each call schedules its own check. Example: work ends at t=0 and the job runs near t=1001,
	 * 1001 > 1000 and not busy, so it closes; if another operation had ended at t=500, this job
	 * sees 501 and does nothing, leaving the later job to close.
	 */
	protected void checkCloseLater() {
		new UIJob("Check Close Later") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// Locks the outer instance so a check cannot run in the middle of a synchronized
				// operation.
				synchronized (AbstractDbOperate.this) {
					if(System.currentTimeMillis() - finishWorkTime > CLOSE_TIME && !working) {
						closeConnection();
						// Clearing these makes pending jobs skip and forces the next
						// initConnection to reconnect.
						finishWorkTime = -1;
						connDB = null;
					} else if (working) {
						resetConnWorkTime();
						checkCloseLater();
					}
				}
				return Status.OK_STATUS;
			}

			@Override
			public boolean shouldRun() {
				if (finishWorkTime > 0) {
					return true;
				}
				return false;	
			}
		}.schedule(CLOSE_TIME + 1);
	}

	protected void closeConnection() {
		if (conn != null) {
			// Hook run before each close while the connection is still open; it does nothing here.
			write2Db();
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			conn = null;
		}
	}
	
	public void write2Db() {		
	}
	
	@Override
	public void compact() {
		
	}
	
	protected abstract String getDriver();
	
	protected abstract String getConnPath(DB db);
	
	@Override
	public synchronized boolean writeData2Db() {
		// Empties the queue first so statements added later go to the next flush; an empty queue
		// returns true.
		ArrayList<String> sqls = new ArrayList<String>();
		while (holder.hasNext()) {
			sqls.add(holder.getNextSql());
		}
		return executeUpdate(DB.DATA, sqls);
	}
}
