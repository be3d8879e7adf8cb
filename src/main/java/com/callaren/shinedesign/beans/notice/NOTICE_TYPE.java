/*
 * Two notice severities, each giving a plural display label, an icon looked up by key, a color
 * from LTool and the matching RESULT constant, so notice severity maps onto result status.
 */
package com.callaren.shinedesign.beans.notice;

import com.callaren.shinedesign.beans.project.RESULT;
import com.callaren.shinedesign.resource.ImageUtil;
import com.callaren.shinedesign.views.LTool;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public enum NOTICE_TYPE {
	ERROR {
		public String getTypeName() {
			return "Errors";
		}
		public Image getImage() {
			return ImageUtil.getImage("error");
		}

		public Color getColor() {
			return LTool.COLOR_ERROR;
		}

		@Override
		public RESULT getResultType() {
			// ERROR maps to RESULT.ERROR and WARN to RESULT.WARN, so no severity maps to
			// RESULT.OK.
			return RESULT.ERROR;
		}
	},WARN {
		public String getTypeName() {
			return "Warnings";
		}
		public Image getImage() {
			return ImageUtil.getImage("warn");
		}

		public Color getColor() {
			return LTool.COLOR_WARN;
		}

		@Override
		public RESULT getResultType() {
			return RESULT.WARN;
		}
	};
	
	public abstract String getTypeName();
	public abstract Image getImage();
	public abstract Color getColor();
	public abstract RESULT getResultType();
}
