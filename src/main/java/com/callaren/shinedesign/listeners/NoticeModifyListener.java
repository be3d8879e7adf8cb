package com.callaren.shinedesign.listeners;

/**
 * 应用程序通知已经修改
 * 
 * 
 */
public interface NoticeModifyListener {
	public void noticeModify();
}
