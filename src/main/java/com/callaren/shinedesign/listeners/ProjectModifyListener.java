package com.callaren.shinedesign.listeners;

/**
 * 项目修改监听器
 * 
 * 
 */
public interface ProjectModifyListener {

	/**
	 * 项目已经修改
	 * 
	 */
	public void projectModify(ProjectEvent projectEvent);
}
