/*
 * Runs OutputCalculations against one mortgage scenario that setUp rebuilds before every test. The
 * scenario is 100000 on the repayment balance, drawn down on 1 January 2008 and repaid by 1
 * January 2013, with a discount rate until 1 January 2010 and a goto rate after it. Each test
 * calls one output method on that fresh instance, so no test's changes reach another. The fee test
 * relies on the constructor writing the fee into the shared InputVO. testTemp builds its own input
 * with the loan split between repayment and fixed balances. The two static round helpers cut a
 * value to 16 significant digits and then to 10 decimal places.
 */
package com.alrotor.calcengine.standard;

import com.alrotor.calcengine.exception.GoalSeekTimeOutException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Most of these tests print results rather than assert them, so they fail only when a calculation throws.
 * The printed figures have to be checked by eye.
 */
public class TestOutputCalculations implements Constants {

	/**
	 * Reassigned in setUp before each test; the fee test changes it after setUp and then builds a
	 * new calculator from it.
	 */
	InputVO input;
	/**
	 * Built from input in setUp; tests that replace it affect only themselves, because setUp
	 * rebuilds it for the next test.
	 */
	OutputCalculations cal;

	@Before
	public void setUp() {

		input = new InputVO();

		// Calendar months are zero-based, so 00 here is January; the 00, 05 and 01 month literals
		// are octal but equal their decimal values.
		input.setDrawdowndate(new GregorianCalendar(2008, 00, 1));
		input.setDayOfPayment(1);
		input.setRepaymentDate( new GregorianCalendar(2013, 00, 1));
		input.setOpeningRepaymentBal(new BigDecimal(100000));
		input.setOpeningIntOnlyBal(new BigDecimal(0));
		input.setOpeningFixedBal(new BigDecimal(0));
		// The double constructor keeps the exact binary value of the double 0.066, which is very
		// close to but not exactly 0.066; the same holds for the other rates set here.
		input.setDiscountInterestRate(new BigDecimal(0.066));
		input.setDiscountPeriodDate(new GregorianCalendar(2010, 00, 1));
		input.setGotoInterestRate(new BigDecimal(0.0685));
		input.setFixedInterestRate(new BigDecimal(0.067));
		// The fixed period date equals the drawdown date, and the opening fixed balance is zero.
		input.setFixedPeriodDate(new GregorianCalendar(2008, 00, 1));
		input.setErcInterestRate(new BigDecimal(0.02));
		input.setDayOfErcInt(1);
		input.setDayOfInterestAccured(2);
		input.setDayOfSalary(1);
		input.setMonthlySalary(new BigDecimal(3000));
		input.setStartSalary(new BigDecimal(0));
		input.setSalaryLeft(new BigDecimal(0));
		// Month 05 is June, so salary and payment increases start on 1 June 2008.
		input.setSalaryIncreaseDate(new GregorianCalendar(2008, 05, 1));
		input.setAnnualSalIncrease(new BigDecimal(0.02));
		// Month 01 is February, so the first payment falls one month after drawdown.
		input.setFirstPaymentDate(new GregorianCalendar(2008, 01, 1));
		input.setPaymentIncreaseDate(new GregorianCalendar(2008, 05, 1));
		input.setAnnualPaymentIncrease(new BigDecimal(0.03));

		// Built after every field is set; the fee test sets one more field and builds a fresh
		// instance rather than reusing this one.
		cal = new OutputCalculations(input);
	}

	@After
	public void tearDown() {

	}

	@Test
	public void testMortgageEndDate() {

		GregorianCalendar endDate = cal.mortgageEndDate();
		System.out.println("" + endDate.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from 0, so one is added to print the month the usual way.
		System.out.println("" + (endDate.get(Calendar.MONTH) + 1));
		System.out.println("" + endDate.get(Calendar.YEAR));

	}
	

	@Test
	public void testVariableAmountPaidBack() {

		BigDecimal amt = cal.variableAmountPaidBack();
		System.out.println("Variable amount :" + amt.doubleValue());
	}

	@Test
	public void testFixedAmountPaidBack() {

		BigDecimal amt  = cal.fixedAmountPaidBack();
		System.out.println("Fixed amount :" + amt.doubleValue());
	}

	@Test
	public void testTotalAmountPaidBack() {

		BigDecimal amt  = cal.totalAmountPaidBack();
		System.out.println("Total amount :" + amt.doubleValue());
	}


	@Test
	public void testTotalAmountPaidBackPerUnit() {

		BigDecimal amt  = cal.totalAmountPaidBackPerUnit();
		System.out.println("Total amount per unit:" + amt.doubleValue());
	}

	@Test
	public void testCapitalBalance() {

		BigDecimal amt  = cal.capitalBalance();
		System.out.println("capital Balance:" + amt.doubleValue());
	}

	@Test
	public void testCreditBalance() {

		BigDecimal amt  = cal.creditBalance();
		System.out.println("credit Balance:" + amt.doubleValue());
	}

	@Test
	public void testTermAfterFixedPeriod() {

		Term term  = cal.termAfterFixedPeriod();
		System.out.println("Term after fixed period is  :" + term.getYears() +" years and "+ term.getMonths() + " months");
	}

	@Test
	public void testTotalERC() {

		BigDecimal amt  = cal.totalERC();
		System.out.println("total ERC:" + amt.doubleValue());
	}

	@Test
	public void testAPRGoalseek() throws GoalSeekTimeOutException
	{

		// A goal seek that throws GoalSeekTimeOutException ends this test as an error, since the
		// method declares the exception.
		double newAPR = cal.calculateAPR();
		System.out.println("APR :" + newAPR);

	}

	/**
	 * The fee added to the loan goes onto the opening balance once, in the constructor; seeking
	 * the APR neither adds it again nor changes the answer of a second call.
	 */
	@Test
	public void testAPRCarriesTheFeeOnce() throws GoalSeekTimeOutException
	{
		// The fee is set after setUp has built cal, so a new instance is built for the constructor
		// to see it.
		input.setFeeAddedToLoan(new BigDecimal(1000));
		cal = new OutputCalculations(input);
		double firstAPR = cal.calculateAPR();
		// 101000 is the 100000 opening balance plus the 1000 fee, read back from input, which
		// shows the constructor stored the sum in the shared InputVO.
		Assert.assertEquals(101000, input.getOpeningRepaymentBal().doubleValue(), 1e-8);
		// A delta of zero demands that the second seek return exactly the same double as the
		// first.
		Assert.assertEquals(firstAPR, cal.calculateAPR(), 0);
		// Checked again after the second seek, so a seek that added the fee once more would leave
		// 102000 and fail here.
		Assert.assertEquals(101000, input.getOpeningRepaymentBal().doubleValue(), 1e-8);
	}

	@Test
	public void testVariableDiscountedPayment() {

		BigDecimal payment  = cal.variableRepaymentDiscountedPayment();
		System.out.println("Variable discounted payment  :" + payment);
	}

	@Test
	public void testVariableGotoPayment() {

		BigDecimal payment  = cal.variableRepaymentGotoPayment();
		System.out.println("Variable goto payment :" + payment);
	}

	@Test
	public void testFixedPayment() {

		BigDecimal payment  = cal.fixedPayment();
		System.out.println("fixed payment :" + payment);
	}

	@Test
	public void testFixedPaymentIncremented() {

		BigDecimal payment  = cal.fixedPaymentIncremented();
		System.out.println("fixed payment :" + payment);
	}

	@Test
	public void testVariableDiscountedPaymentIncrement() {

		BigDecimal payment  = cal.variableRepaymentDiscountedPaymentIncremented();
		System.out.println("Variable discounted incremented payment :" +  payment);
	}

	@Test
	public void testVariableGotoPaymentIncrement() {

		BigDecimal payment  = cal.variableRepaymentGotoPaymentIncremented();
		System.out.println("Variable goto incremented payment :" + payment);
	}

	@Test
	public void testPaymentSchedule() {

		List<PaymentSchedule> schedule = cal.getPaymentSchedule();
		// Each entry is one period of the schedule; dates print as day/month/year with the
		// zero-based month shifted by one.
		for (PaymentSchedule list : schedule)
		{
			System.out.println("Name :" + list.getName());
			System.out.println("from Date :" + list.getFromDate().get(Calendar.DAY_OF_MONTH) + "/" + (list.getFromDate().get(Calendar.MONTH) + 1) +"/"+ list.getFromDate().get(Calendar.YEAR));
			System.out.println("To Date :" + list.getToDate().get(Calendar.DAY_OF_MONTH) + "/" + (list.getToDate().get(Calendar.MONTH) + 1) +"/" + list.getToDate().get(Calendar.YEAR));
			System.out.println("Number of payments :" + list.getNumberOfPayements());
			System.out.println("Payment Amount :" + list.getPaymentAmount());
		}
		System.out.println("size :" + schedule.size());
	}

	@Test
	public void testTemp() {

		// A separate InputVO, so the setUp scenario is untouched; the 100000 loan is split into
		// 80000 repayment and 20000 fixed.
		InputVO inputs = new InputVO();

		GregorianCalendar drawdownDate = new GregorianCalendar(2008, 00, 01);

		BigDecimal openingRepaymentBal = new BigDecimal(80000);
		BigDecimal openingIOBal = new BigDecimal(00);
		BigDecimal openingFixedBal  = new BigDecimal(20000);
		BigDecimal discountInterestRate = new BigDecimal(0.0660);
		BigDecimal fixedInterestRate = new BigDecimal(0.0670);
		BigDecimal gotoInterestRate = new BigDecimal(0.0685);
		int discountPeriod = 3;
		// Adding 3 to the January month index gives 1 April 2008; an index past 11 would roll into
		// the next year, because GregorianCalendar is lenient by default.
		GregorianCalendar discountPeriodDate =  new GregorianCalendar(drawdownDate.get(Calendar.YEAR), drawdownDate.get(Calendar.MONTH)+ discountPeriod, drawdownDate.get(Calendar.DAY_OF_MONTH));

		int fixedPeriod = 4;
		// 0 + 4 gives 1 May 2008, one month after the discount period ends.
		GregorianCalendar fixedPeriodDate =  new GregorianCalendar(drawdownDate.get(Calendar.YEAR), drawdownDate.get(Calendar.MONTH)+ fixedPeriod, drawdownDate.get(Calendar.DAY_OF_MONTH));
		inputs.setDrawdowndate(drawdownDate);
		// The first payment date here equals the drawdown date, unlike the one-month gap in setUp.
		inputs.setFirstPaymentDate(drawdownDate);
		inputs.setRepaymentDate(new GregorianCalendar(2013, 00, 1));
		inputs.setOpeningRepaymentBal(openingRepaymentBal);
		inputs.setOpeningIntOnlyBal(openingIOBal);
		inputs.setOpeningFixedBal(openingFixedBal);
		inputs.setDiscountInterestRate(discountInterestRate);
		inputs.setGotoInterestRate(gotoInterestRate);
		inputs.setFixedInterestRate(fixedInterestRate);
		inputs.setDiscountPeriodDate(discountPeriodDate);
		inputs.setFixedPeriodDate(fixedPeriodDate);

		cal = new OutputCalculations(inputs);
		List<PaymentSchedule> schedule = cal.getPaymentSchedule();
		for (PaymentSchedule list : schedule)
		{
			System.out.println("Name :" + list.getName());
			System.out.println("from Date :" + list.getFromDate().get(Calendar.DAY_OF_MONTH) + "/" + (list.getFromDate().get(Calendar.MONTH) + 1) +"/"+ list.getFromDate().get(Calendar.YEAR));
			System.out.println("To Date :" + list.getToDate().get(Calendar.DAY_OF_MONTH) + "/" + (list.getToDate().get(Calendar.MONTH) + 1) +"/" + list.getToDate().get(Calendar.YEAR));
			System.out.println("Number of payments :" + list.getNumberOfPayements());
			System.out.println("Payment Amount :" + list.getPaymentAmount());
		}
		System.out.println("size :" + schedule.size());


	}

	/**
	 * Rounds first to the 16 significant digits of MathContext.DECIMAL64 with half-even rounding,
	 * then passes the double to the overload below for 10 decimal places.
	 */
	public static double round(BigDecimal input) {

		BigDecimal temp = input.round(MathContext.DECIMAL64);
		return round(temp.doubleValue());
	}

	public static double round(double val) {
		int places = 10;
		// 10^10 as a long; Math.pow gives exactly 1e10 for these integer arguments, so the cast
		// loses nothing.
		long factor = (long) Math.pow(10, places);
		val = val * factor;
		// Example: 2.71828182845904 becomes 27182818284.5904, rounds to 27182818285 and divides
		// back to 2.7182818285. Math.round saturates at Long.MAX_VALUE, so this holds only while
		// val times 10^10 fits a long, for magnitudes below about 9.2e8.
		long tmp = Math.round(val);
		return (double) tmp / factor;
	}
}
