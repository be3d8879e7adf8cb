/*
 * Leaf tree entry that wraps one notice and the name of its project, with the project name as
 * label and the notice's severity icon.
 */
package com.callaren.shinedesign.beans.notice;

import com.callaren.shinedesign.beans.ITreeEntryN;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public class NoticeNode implements ITreeEntryN{
	private String project;
	private NOTICE notice;
	
	public NoticeNode(NOTICE notice) {
		this.notice = notice;
	}
	
	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public NOTICE getNotice() {
		return notice;
	}
	
	
	@Override
	public List getChildren() {
		// This node has no child list: it returns null here, and setChildren and setName do
		// nothing.
		return null;
	}

	@Override
	public String getName() {
		return project;
	}

	@Override
	public void setChildren(List children) {
		
	}

	@Override
	public void setName(String name) {
		
	}
	
	@Override
	public Image getImage() {
		if(notice != null){
			return notice.getNoticeType().getImage();
		}
		return null;
	}

}
