package com.callaren.shinedesign.data;

public class Integrate {
	private double	result		= 0;
	private double	oldresult	= 0;

	void operate(double x_high, double x_low, int segment,
			double error, LightCal lightCal) {
		int j = -1;
		double sum;
		do {
			oldresult = result;
			j++;
			int multi = 1;
			for (int k = 0; k < j; k++) {
				multi *= 2;
			}
			double w = (x_high - x_low) / (segment * multi);
			sum = 0;
			int i = 1;
			while (x_low + i * w < x_high) {
				if (i % 2 == 1) {
					sum = sum + 4 * lightCal.operate(x_low + i * w);
				}
				if (i % 2 == 0) {
					sum = sum + 2 * lightCal.operate(x_low + i * w);
				}
				i++;
			}

			result = (w / 3)
					* (lightCal.operate(x_low) + sum + lightCal
							.operate(x_high));
		} while (Math.abs(result - oldresult) > error);
	}

	double getResult() {
		return result;
	}
}
