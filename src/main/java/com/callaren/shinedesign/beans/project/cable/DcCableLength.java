/*
 * Holds the DC cable length and a dirty flag; the setter stores any int unchecked, and the cable
 * test sees a typed 12345 arrive here already limited to 10000.
 */
package com.callaren.shinedesign.beans.project.cable;

import java.io.Serializable;

/**
 * 直流电缆长度
 */
public class DcCableLength implements Serializable {

	private static final long serialVersionUID = -1544396306640529683L;

	private int length;

	private boolean dirty;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

}
