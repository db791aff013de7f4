/*
 * Checks that PrintErrors.manipulateError turns each status code from 0 to 6 into its fixed
 * message, adding the battery percentage on a second line only for the two low-battery codes.
 */
package com.Garranor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrintErrorsTest {

	@Test
	public void eachCodeHasItsMessage() {
		assertEquals("FAIL WITH LOW BATTERY \nBattery Status :8%", PrintErrors.manipulateError(0, 8));
		assertEquals("SUCCESS", PrintErrors.manipulateError(1, 90));
		assertEquals("SUCCESS WITH LOW BATTERY \nBattery Status :15%", PrintErrors.manipulateError(2, 15));
		assertEquals("PAPER EMPTY", PrintErrors.manipulateError(3, 90));
		assertEquals("DEVICE BUSY", PrintErrors.manipulateError(4, 90));
		assertEquals("FAIL", PrintErrors.manipulateError(5, 90));
		assertEquals("DEVICE FREE", PrintErrors.manipulateError(6, 90));
	}
}
