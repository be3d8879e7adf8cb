/*
 * Integrates a day's light on a tilted surface that faces a given azimuth. calculate stores its
 * inputs in fields, derives the tilt term and ed for day n, and then passes itself to Integrate,
 * which calls operate between tss and tsr. operate reads only those fields and t, so calculate
 * must have set them first.
 */
package com.callaren.shinedesign.data;

import com.callaren.shinedesign.beans.project.station.City;

public class AzimuthLightCal extends LightCal {
	private int	azimuth;

	public AzimuthLightCal(City city) {
		super(city);
	}

	public double calculate(int n, int beta, int azimuth, double i0) {
		this.i0 = i0;
		this.beta = beta;
		this.azimuth = azimuth;
		// Computed once per call because operate needs it at every point; a beta of 60 gives 0.25.
		this.cosBeta2 = Math.pow(Math.cos(DEG_TO_RAD * beta), 2);
		this.ed = calculateED(n);

		double we = calculateWe(latitude, beta, ed);
		double tsr = calculateTsr(we);
		double tss = calculateTss(we);
		Integrate integrate = new Integrate();
		integrate.operate(tss, tsr, 10, 1, this);
		return integrate.getResult();

	}

	@Override
	public double operate(double t) {
		double w = calculateW(t);
		double cosSita = calculateCosSita1(latitude, beta, azimuth, ed, w);
		double sinAlpha = calculateSinAlpha(latitude, ed, w);
		double am0 = calculateAm0(sinAlpha);
		double amh = calculateAmh(am0, php0);
		double tb = calculateTb(amh);
		double td = calculateTd(tb);
		return i0 * (tb * cosSita + td * cosBeta2 / 2) / 11.4;
	}

	// incidence angle cosine on a tilted surface with the given azimuth
	private static double calculateCosSita1(double latitude, int beta, int azimuth,
			double ed, double w) {
		// Only the degree inputs are converted here; ed and w go to sin and cos as they are.
		latitude = DEG_TO_RAD * latitude;
		double betaRad = DEG_TO_RAD * beta;
		double azimuthRad = DEG_TO_RAD * azimuth;
		double sinF = Math.sin(latitude);
		double cosF = Math.cos(latitude);
		double sinB = Math.sin(betaRad);
		double cosB = Math.cos(betaRad);
		double cosA = Math.cos(azimuthRad);
		double cosED = Math.cos(ed);
		double tmp1 = (sinF * cosB - cosF * sinB * cosA) * Math.sin(ed);
		double tmp2 = (cosF * cosB + sinF * sinB * cosA) * cosED * Math.cos(w);
		// At azimuth 0 this term vanishes and cosA is 1, so the two terms above then depend only
		// on tilt and latitude.
		double tmp3 = sinB * Math.sin(azimuthRad) * cosED * Math.sin(w);
		return tmp1 + tmp2 + tmp3;

	}
}
