package com.callaren.shinedesign.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArithTest {

	@Test
	void arrowStepsOfATenthAndAHundredthLandExactly() {
		double value = 4.0;
		for (int i = 0; i < 10; i++) value = Arith.add(value, 0.1);
		assertEquals(5.0, value);
		for (int i = 0; i < 100; i++) value = Arith.sub(value, 0.01);
		assertEquals(4.0, value);
	}
}
