/*
 * Times one call of variableAmountPaidBack on a larger 25-year loan, drawn down on 1 January 2008
 * and repaid by 1 January 2033, and prints the elapsed milliseconds with the amount; nothing is
 * asserted. The test fills its own InputVO rather than the field that setUp creates.
 */
package com.alrotor.calcengine.standard;

import com.alrotor.calcengine.exception.GoalSeekTimeOutException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestPerformance implements Constants
{

	InputVO input;
	OutputCalculations cal;

	@Before
	public void setUp() {

		// testTemp fills a local InputVO and never reads this one.
		input = new InputVO();
	}

	@After
	public void tearDown() {

	}


	@Test
	public void testTemp() throws GoalSeekTimeOutException {

		InputVO inputs = new InputVO();

		GregorianCalendar drawdownDate = new GregorianCalendar(2008, 00, 01);

		BigDecimal openingRepaymentBal = new BigDecimal(800000);
		// Besides 800000 on the repayment balance, 100000 is interest-only and 200000 fixed, so
		// all three balances are non-zero.
		BigDecimal openingIOBal = new BigDecimal(100000);
		BigDecimal openingFixedBal  = new BigDecimal(200000);
		BigDecimal discountInterestRate = new BigDecimal(0.0660);
		BigDecimal fixedInterestRate = new BigDecimal(0.0670);
		BigDecimal gotoInterestRate = new BigDecimal(0.0685);
		int discountPeriod = 3;
		GregorianCalendar discountPeriodDate =  new GregorianCalendar(drawdownDate.get(Calendar.YEAR), drawdownDate.get(Calendar.MONTH)+ discountPeriod, drawdownDate.get(Calendar.DAY_OF_MONTH));

		int fixedPeriod = 12;
		// Month index 0 + 12 is past December, and the lenient calendar rolls it to 1 January
		// 2009.
		GregorianCalendar fixedPeriodDate =  new GregorianCalendar(drawdownDate.get(Calendar.YEAR), drawdownDate.get(Calendar.MONTH)+ fixedPeriod, drawdownDate.get(Calendar.DAY_OF_MONTH));
		inputs.setDrawdowndate(drawdownDate);
		inputs.setFirstPaymentDate(drawdownDate);
		inputs.setRepaymentDate(new GregorianCalendar(2033, 00, 1));
		inputs.setOpeningRepaymentBal(openingRepaymentBal);
		inputs.setOpeningIntOnlyBal(openingIOBal);
		inputs.setOpeningFixedBal(openingFixedBal);
		inputs.setDiscountInterestRate(discountInterestRate);
		inputs.setGotoInterestRate(gotoInterestRate);
		inputs.setFixedInterestRate(fixedInterestRate);
		inputs.setDiscountPeriodDate(discountPeriodDate);
		inputs.setFixedPeriodDate(fixedPeriodDate);

		cal = new OutputCalculations(inputs);
		
		// Timing starts after construction, so only variableAmountPaidBack is measured;
		// currentTimeMillis can tick coarsely, so a very short run may print 0.
		long start = System.currentTimeMillis();
		double totalAmt = cal.variableAmountPaidBack().doubleValue();
		long end = System.currentTimeMillis();
		System.out.println("Time taken - " + (end - start));
		System.out.println("Total amt - " + totalAmt);


	}
	/**
	 * Same helpers as in TestOutputCalculations: 16 significant digits first, then 10 decimal
	 * places, exact only while the scaled value fits a long.
	 */
	public static double round(BigDecimal input) {

		BigDecimal temp = input.round(MathContext.DECIMAL64);
		return round(temp.doubleValue());
	}

	/**
	 * Multiplies by 10^10, rounds half up to a long and divides back, keeping 10 decimal places.
	 */
	public static double round(double val) {
		int places = 10;
		long factor = (long) Math.pow(10, places);
		val = val * factor;
		long tmp = Math.round(val);
		return (double) tmp / factor;
	}

}
