/*
 * Lists the countries and regions an inverter can be marked for. Each constant has a single-bit
 * mask and a caption key that CaptionUtil resolves into its button label.
 * Inverter.checkCountryData ANDs a mask with the inverter's countryData, so one int holds any set
 * of countries; for example, 0x5 matches GERMANY and FRANCE.
 */
package com.callaren.shinedesign.beans.project.inverter;

import com.callaren.shinedesign.resource.CaptionUtil;

public enum COUNTRY {
	/**
	 * Masks double from 0x1 to 0x800, one bit per constant. A new constant needs an unused bit
	 * such as 0x1000; a reused bit would make two countries indistinguishable in countryData.
	 */
	GERMANY{

		@Override
		public int getCheckData() {
			return 0x1;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.germany");
		}
		
	}
	,
	AUSTRIA{

		@Override
		public int getCheckData() {
			return 0x2;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.austria");
		}
		
	}
	,
	FRANCE {
		@Override
		public int getCheckData() {
			return 0x4;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.france");
		}
		
	}
	,
	SWITZERLAND{

		@Override
		public int getCheckData() {
			return 0x8;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.switzerland");
		}
		
	}
	,
	UK{

		@Override
		public int getCheckData() {
			return 0x10;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.uk");
		}
		
	}
	,
	ITALY {
		@Override
		public int getCheckData() {
			return 0x20;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.italy");
		}
		
	}
	,
	SPAIN{

		@Override
		public int getCheckData() {
			return 0x40;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.spain");
		}
		
	}
	,
	USA {
		@Override
		public int getCheckData() {
			return 0x80;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.usa");
		}
		
	}
	,
	/**
	 * AMERICA has its own bit, separate from USA, so each one must be set on its own in an
	 * inverter's countryData.
	 */
	AMERICA {
		@Override
		public int getCheckData() {
			return 0x100;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.america");
		}
		
	}
	,
	DENMARK{

		@Override
		public int getCheckData() {
			return 0x200;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.denmark");
		}
		
	}
	,
	CHINA {
		@Override
		public int getCheckData() {
			return 0x400;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.china");
		}
		
	}
	,
	EUROPE{

		@Override
		public int getCheckData() {
			return 0x800;
		}

		@Override
		public String getButtonText() {
			return CaptionUtil.getCaption("growatt.enum.country.europe");
		}
		
		
	};

	/**
	 * Returns this constant's bit, which is tested against Inverter.countryData.
	 */
	public abstract int getCheckData();

	/**
	 * Returns the caption looked up for this constant's key.
	 */
	public abstract String getButtonText();
}
