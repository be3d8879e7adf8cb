/*
 * Contract for a named tree entry with an image and a typed child list.
 */
package com.callaren.shinedesign.beans;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public interface ITreeEntryN<T> {
	String getName();
	void setName(String name);
	Image getImage();
	void setChildren(List<T> children);
	List<T> getChildren();
}
