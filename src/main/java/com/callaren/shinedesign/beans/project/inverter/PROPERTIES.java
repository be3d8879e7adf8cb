/*
 * Lists inverter features to match against Inverter.propertiesData. Each constant has a single-bit
 * mask and a caption key for its button label.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.resource.CaptionUtil;

public enum PROPERTIES {

	    /**
	     * Masks run from 0x1 to 0x10, one bit each, so an inverter's data can mark transformer
	     * type, multi-string and indoor or outdoor together. A new constant needs an unused bit
	     * such as 0x20.
	     */
	    WITH_TRANSFORMER{

			@Override
			public int getCheckData() {
				return 0x1;
			}

			@Override
			public String getButtonText() {
				return CaptionUtil.getCaption("growatt.enum.properties.with.trans");
			}
			
		}
		,
		TRANSFORMERLESS{

			@Override
			public int getCheckData() {
				return 0x2;
			}

			@Override
			public String getButtonText() {
				return CaptionUtil.getCaption("growatt.enum.properties.transless");
			}
			
		}
		,
		MULTI_STRING {
			@Override
			public int getCheckData() {
				return 0x4;
			}

			@Override
			public String getButtonText() {
				return CaptionUtil.getCaption("growatt.enum.properties.multi");
			}
			
		}
		,
		INDOOR{

			@Override
			public int getCheckData() {
				return 0x8;
			}

			@Override
			public String getButtonText() {
				return CaptionUtil.getCaption("growatt.enum.properties.indoor");
			}
			
		}
		,
		OUTDOOR {
			@Override
			public int getCheckData() {
				return 0x10;
			}

			@Override
			public String getButtonText() {
				return CaptionUtil.getCaption("growatt.enum.properties.outdoor");
			}
			
		};
		
		public abstract int getCheckData();
		public abstract String getButtonText();

}
