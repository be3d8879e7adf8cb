/*
 * Approximates the integral of LightCal.operate between two bounds with Simpson's rule, doubling
 * the intervals on each pass until two successive results differ by no more than the error;
 * getResult returns the last estimate.
 */
package com.callaren.shinedesign.data;

public class Integrate {
	private double	result		= 0;
	private double	oldResult	= 0;

	void operate(double xHigh, double xLow, int segment,
			double error, LightCal lightCal) {
		int j = -1;
		double sum;
		do {
			oldResult = result;
			j++;
			int multi = 1;
			for (int k = 0; k < j; k++) {
				multi *= 2;
			}
			// Pass j uses segment times 2^j intervals, so 10, 20, 40 and so on for segment 10.
			double w = (xHigh - xLow) / (segment * multi);
			sum = 0;
			int i = 1;
			while (xLow + i * w < xHigh) {
				if (i % 2 == 1) {
					sum = sum + 4 * lightCal.operate(xLow + i * w);
				}
				if (i % 2 == 0) {
					sum = sum + 2 * lightCal.operate(xLow + i * w);
				}
				i++;
			}

			result = (w / 3)
					* (lightCal.operate(xLow) + sum + lightCal
							.operate(xHigh));
		} while (Math.abs(result - oldResult) > error);
	}

	double getResult() {
		return result;
	}
}
