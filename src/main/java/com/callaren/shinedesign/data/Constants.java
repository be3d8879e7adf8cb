package com.callaren.shinedesign.data;

public interface Constants {
	public final int SPEC_TEMP = 25;

	// default min temperature
	public final int DEFAULT_TEMP_MIN = -10;

	// the default design temperature
	public final int DEFAULT_TEMP_DESIGN = SPEC_TEMP;

	// default max temperature
	public final int DEFAULT_TEMP_MAX = 70;

	// the bounds of the min temperature
	public final int MIN_TEMP_MIN = -40;
	public final int MAX_TEMP_MIN = 20;

	// the bounds of the design temperature
	public final int MIN_TEMP_DESIGN = 10;
	public final int MAX_TEMP_DESIGN = 70;

	// the bounds of the max temperature
	public final int MIN_TEMP_MAX = 30;
	public final int MAX_TEMP_MAX = 90;

	// the min panels number
	public final int PANEL_NUM_MIN = 1;

	// the default panels number
	public final int PANEL_NUM_DEFAULT = 50;

	// the max panels number
	public final int PANEL_NUM_MAX = 99999;

	// the min single panels power(kilo watt)
	public final double POWER_MIN = 0.1;

	// the default single panels power(kilo watt)
	public final double POWER_DEFAULT = 0.5;

	// the max single panels power(kilo watt)
	public final double POWER_MAX = 10000;

	public final String KEY_LOCALE = "locale";

	public final int BIT0 = 1;
	public final int BIT1 = BIT0 << 1;
	public final int BIT2 = BIT0 << 2;
	public final int BIT3 = BIT0 << 3;
	public final int BIT4 = BIT0 << 4;
	public final int BIT5 = BIT0 << 5;
	public final int BIT6 = BIT0 << 6;
	public final int BIT7 = BIT0 << 7;
	public final int BIT8 = BIT0 << 8;
	public final int BIT9 = BIT0 << 9;
	public final int BIT10 = BIT0 << 10;
	public final int BIT11 = BIT0 << 11;
	public final int BIT12 = BIT0 << 12;
	public final int BIT13 = BIT0 << 13;
	public final int BIT14 = BIT0 << 14;
	public final int BIT15 = BIT0 << 15;
	public final int BIT16 = BIT0 << 16;
	public final int BIT17 = BIT0 << 17;
	public final int BIT18 = BIT0 << 18;
	public final int BIT19 = BIT0 << 19;
	public final int BIT20 = BIT0 << 20;
	public final int BIT21 = BIT0 << 21;
	public final int BIT22 = BIT0 << 22;
	public final int BIT23 = BIT0 << 23;
	public final int BIT24 = BIT0 << 24;
	public final int BIT25 = BIT0 << 25;
	public final int BIT26 = BIT0 << 26;
	public final int BIT27 = BIT0 << 27;
	public final int BIT28 = BIT0 << 28;
	public final int BIT29 = BIT0 << 29;
	public final int BIT30 = BIT0 << 30;
	public final int BIT31 = BIT0 << 31;
}
