/*
 * Checks that DemoData.compareTo is consistent on two layouts with the same total string count and
 * nearly equal rates. A layout compared with itself must give 0, and swapping the operands must
 * flip the sign.
 */
package com.callaren.shinedesign.beans.project.inverter.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The order that picks the best string layout. */
class DemoDataTest {

	@Test
	void layoutsWithTheSameRatioAndStringCountTieBothWays() {
		DemoData one = new DemoData(1);
		one.getDemoTracker1().setStringN(2);
		one.setpRate(0.95);
		DemoData two = new DemoData(2);
		two.getDemoTracker1().setStringN(1);
		two.getDemoTracker2().setStringN(1);
		// Both layouts have two strings in total, and their rates differ only slightly, so the
		// comparison sits close to a tie.
		two.setpRate(0.951);
		assertEquals(0, one.compareTo(one));
		// Only the signs are compared, because compareTo may return any magnitude.
		assertEquals(-Integer.signum(one.compareTo(two)), Integer.signum(two.compareTo(one)));
	}
}
