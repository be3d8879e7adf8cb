/*
 * Four kinds of project page, each giving an image key and a display name read from the caption
 * resources.
 */
package com.callaren.shinedesign.beans.project;

import com.callaren.shinedesign.resource.CaptionUtil;

/**
 * the enum of Page type.
 * every Project owns a group of <code>Page</code>.
 */
public enum PAGE {
	STATION {
		@Override
		public String getImageKey() {
			return "station";
		}

		@Override
		public String getName() {
			return CaptionUtil.getCaption("growatt.project.page.station.name");
		}
	},INVERTER {
		@Override
		public String getImageKey() {
			return "inverter";
		}

		@Override
		public String getName() {
			return CaptionUtil.getCaption("growatt.project.page.inverter.name");
		}
	},CABLE {
		@Override
		public String getImageKey() {
			return "cable";
		}

		@Override
		public String getName() {
			return CaptionUtil.getCaption("growatt.project.page.cable.name");
		}
	},RESULT {
		@Override
		public String getImageKey() {
			return "result";
		}

		@Override
		public String getName() {
			return CaptionUtil.getCaption("growatt.project.page.result.name");
		}
	};
	
	/**
	 * Each call asks CaptionUtil for the caption again; nothing is cached here.
	 */
	public abstract String getName();
	/**
	 * Returns a fixed key, which AbstractPage passes on as its own image key.
	 */
	public abstract String getImageKey();
}
