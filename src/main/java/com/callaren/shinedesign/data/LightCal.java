/*
 * Computes a day's integrated light value for a surface tilted by beta degrees at one city. The
 * constructor fixes the city terms, the altitude factor php0 and the absolute latitude. calculate
 * then sets the per-day state i0, beta, cosBeta2 and ed and hands this object to Integrate, which
 * calls operate at many hours t. operate reads that state, so it only gives meaningful values
 * after calculate has set it.
 */
package com.callaren.shinedesign.data;

import com.callaren.shinedesign.beans.project.station.City;

public class LightCal {
	protected static final double	TWO_PI	= 2 * Math.PI;
	protected static final double	DEG_TO_RAD	= Math.PI / 180;
	protected static final double	RAD_PER_DAY	= 0.01721420632103996;
	protected static final double	MAX_DECLINATION	= 0.4092797095926703;
	protected static final double	RAD_PER_HOUR	= Math.PI / 12;

	// cosBeta2=[cos(DEG_TO_RAD*beta)]^2
	protected double				i0;
	protected double				ed;
	protected int					beta;
	protected double				cosBeta2;
	protected double				altitude;
	protected double				php0;
	protected double				latitude;

	protected static final int		SOLAR_CONSTANT	= 1367;

	public LightCal(City city) {
		altitude = city.getAltitude();
		php0 = calculatePhP0(altitude);
		latitude = Math.abs(city.getLatitudeInt());
	}

	/**
	 * n is the day passed to calculateED; the bounds are the times around noon from calculateWe,
	 * integrated with 10 starting segments and a tolerance of 1.
	 */
	public double calculate(int n, int beta, double i0) {
		this.i0 = i0;
		this.beta = beta;
		this.cosBeta2 = Math.pow(Math.cos(DEG_TO_RAD * beta), 2);
		this.ed = calculateED(n);
		double we = calculateWe(latitude, beta, ed);
		double tsr = calculateTsr(we);
		double tss = calculateTss(we);
		Integrate integrate = new Integrate();
		integrate.operate(tss, tsr, 10, 1, this);
		return integrate.getResult();
	}

	/**
	 * Integrand at hour t: combines the tb and td terms with the incidence cosine and the tilt
	 * factor, then scales by i0 and divides by 10.
	 */
	public double operate(double t) {
		double w = calculateW(t);
		double cosSita = calculateCosSita(latitude, beta, ed, w);
		double sinAlpha = calculateSinAlpha(latitude, ed, w);
		double am0 = calculateAm0(sinAlpha);
		double amh = calculateAmh(am0, php0);
		double tb = calculateTb(amh);
		double td = calculateTd(tb);

		return i0 * (tb * cosSita + td * cosBeta2 / 2) / 10;

	}

	protected static double calculateED(int n) {
		return MAX_DECLINATION * Math.sin(RAD_PER_DAY * (284 + n));
	}

	/**
	 * Maps clock hour to an angle centred on noon: t = 12 gives 0 and t = 18 gives π/2.
	 */
	protected static double calculateW(double t) {
		return RAD_PER_HOUR * (t - 12);
	}

	protected static double calculateSinAlpha(double latitude, double ed, double w) {
		latitude = DEG_TO_RAD * latitude;
		return Math.sin(latitude) * Math.sin(ed) + Math.cos(latitude) * Math.cos(ed)
				* Math.cos(w);
	}

	protected static double calculateCosSita(double latitude, int beta, double ed,
			double w) {
		double tmp = DEG_TO_RAD * (latitude - beta);
		return Math.sin(tmp) * Math.sin(ed) + Math.cos(tmp) * Math.cos(ed) * Math.cos(w);
	}

	/**
	 * The smaller of the two angles is used, so the integration window is the narrower of the two.
	 */
	protected static double calculateWe(double latitude, int beta, double ed) {
		double tanED = Math.tan(ed);
		double tmp1 = Math.acos(-Math.tan(DEG_TO_RAD * latitude) * tanED);
		double tmp2 = Math.acos(-Math.tan(DEG_TO_RAD * (latitude - beta)) * tanED);
		return Math.min(tmp1, tmp2);
	}

	/**
	 * Start and end are symmetric about noon: we = π/2 gives 6 here and 18 in calculateTss.
	 */
	protected static double calculateTsr(double we) {
		return 12 - we / RAD_PER_HOUR;
	}

	protected static double calculateTss(double we) {

		return 12 + we / RAD_PER_HOUR;
	}

	protected static double calculateAm0(double sinAlpha) {
		double tmp = 614 * sinAlpha;
		return Math.pow(Math.pow(tmp, 2) + 1229, 0.5) - tmp;
	}

	protected static double calculatePhP0(double altitude) {
		return Math.pow((1 - 0.0065 * altitude / 288), 5.256);
	}

	protected static double calculateAmh(double am0, double php0) {
		return am0 * php0;
	}

	protected static double calculateTb(double amh) {
		return 0.63
				* (Math.pow(Math.E, -0.56 * amh) + Math.pow(Math.E, -0.095 * amh));
	}

	protected static double calculateTd(double tb) {
		return 0.271 - 0.314 * tb;
	}
}
