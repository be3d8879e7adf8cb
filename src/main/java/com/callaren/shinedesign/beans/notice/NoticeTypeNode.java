/*
 * Group tree entry for one notice severity that holds that severity's notice nodes as its
 * children, and takes its label and icon from the severity.
 */
package com.callaren.shinedesign.beans.notice;

import com.callaren.shinedesign.beans.ITreeEntryN;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class NoticeTypeNode implements ITreeEntryN<NoticeNode>{
	private NOTICE_TYPE type;
	private List<NoticeNode> notices = new ArrayList<NoticeNode>();
	
	public NoticeTypeNode(NOTICE_TYPE type) {
		this.type = type;
	}
	
	public NOTICE_TYPE getType() {
		return type;
	}

	@Override
	public List<NoticeNode> getChildren() {
		return notices;
	}

	@Override
	public void setChildren(List<NoticeNode> children) {
		// Stores the given list reference as it is, so later changes to the caller's list show in
		// this node.
		this.notices = children;
	}

	@Override
	public String getName() {
		return type.getTypeName();
	}

	@Override
	public void setName(String name) {
		
	}

	@Override
	public Image getImage() {
		if(type != null){
			return type.getImage();
		}
		return null;
	}
 
}
