/*
 * Three result states, each with a display color from LTool and an icon looked up by key;
 * NOTICE_TYPE maps its severities onto WARN and ERROR.
 */
package com.callaren.shinedesign.beans.project;

import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public enum RESULT {
	OK {
		@Override
		public Color getColor() {
			return LTool.COLOR_OK;
		}

		@Override
		public Image getImage() {
			return ImageUtil.getImage("ok");
		}
	},WARN {
		@Override
		public Color getColor() {
			return LTool.COLOR_WARN;
		}

		@Override
		public Image getImage() {
			return ImageUtil.getImage("warn");
		}
	},ERROR {
		@Override
		public Color getColor() {
			return LTool.COLOR_ERROR;
		}

		@Override
		public Image getImage() {
			return ImageUtil.getImage("error");
		}
	};
	
	/**
	 * Every constant must implement both methods, so a new state needs both a color and an icon.
	 */
	public abstract Color getColor();
	public abstract Image getImage();
	
}
