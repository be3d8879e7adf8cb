package com.callaren.shinedesign.listeners;

/**
 * 项目被修改的类型
 * 
 *
 */
public enum EVENT_TYPE {
	/**
	 * add
	 */
	ADD,
	/**
	 * modify
	 */
	MODIFY,
	/**
	 * delete
	 */
	DELETE;
}
