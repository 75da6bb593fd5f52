/*
 * Runs SimpleTest.main with India's time zone as the default and standard output captured, then
 * checks the printed text for the expected quotient.
 */
package com.alrotor.calcengine.archive;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TimeZone;

import org.junit.Assert;
import org.junit.Test;

public class TestSimpleTest {

	@Test
	public void testMainRunsInAZoneThatDateParseDoesNotKnow() {
		TimeZone zone = TimeZone.getDefault();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Date prints India's zone as IST, a name outside the few that Date.parse reads.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		System.setOut(new PrintStream(printed));
		// Restoring in finally keeps a failing main from leaving later tests with the swapped zone
		// and stream.
		try {
			SimpleTest.main(new String[0]);
		} finally {
			System.setOut(out);
			TimeZone.setDefault(zone);
		}
		// 2 / 3.21797198 = 0.6215094...
		Assert.assertTrue(printed.toString().contains("0.6215094"));
	}
}
