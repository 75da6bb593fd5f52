/*
 * Checks the PreliminaryCalculations building blocks one at a time, each test on a fresh
 * calculator from setUp. The asserted tests chain their results: an annual rate becomes a monthly
 * rate, and the monthly rate with a term gives an annuity factor. The loan divided by that factor
 * gives the payment, and the payment with a shorter term gives back a loan amount. The goto,
 * discount, interest-only and fixed-portion tests print rather than assert. The last test is the
 * exception: it checks that fixed-portion payments equal annuity payments over the months left
 * after each period ends.
 */
package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestPreliminaryCalculations implements Constants {

	PreliminaryCalculations calculator;

	@Before
	public void setUp() {
		calculator = new PreliminaryCalculations();
	}

	@After
	public void tearDown() {

	}

	@Test
	public void testMonthlyInterestRate()
	{
		BigDecimal input = new BigDecimal(0.0675);
		BigDecimal monthlyInterestRate = new PreliminaryCalculations().monthlyInterestRate(input);
		// The expected monthly rate is compared as a double within 1e-8.
		Assert.assertEquals(0.005640327028168, monthlyInterestRate.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateAnnuity()
	{
		BigDecimal input = new BigDecimal(0.0675);
		BigDecimal monthlyInterestRate = calculator.monthlyInterestRate(input);
		// 36 monthly payments; the factor 32.4978 is how much one unit of monthly payment repays
		// over 36 months at this rate.
		BigDecimal annuity = calculator.calculateAnnuity(monthlyInterestRate, new BigDecimal(36));
		Assert.assertEquals(32.4978013390142, annuity.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculatePayment()
	{
		BigDecimal input = new BigDecimal(0.0675);
		BigDecimal monthlyInterestRate = calculator.monthlyInterestRate(input);
		BigDecimal annuity = calculator.calculateAnnuity(monthlyInterestRate, new BigDecimal(36));
		// The payment is the loan divided by the annuity factor: 150000 / 32.4978013 = 4615.6969.
		BigDecimal payment = calculator.calculatePayment(new BigDecimal(150000), annuity);
		Assert.assertEquals(4615.696872388788, payment.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateLoanAmount()
	{
		BigDecimal input = new BigDecimal(0.0675);
		BigDecimal monthlyInterestRate = calculator.monthlyInterestRate(input);
		BigDecimal annuity = calculator.calculateAnnuity(monthlyInterestRate, new BigDecimal(36));
		BigDecimal payment = calculator.calculatePayment(new BigDecimal(150000), annuity);
		// 33 of the original 36 months remain, so the result is the present value of the payments
		// left, the balance owed after 3 payments: 4615.70 times the 33-month factor of about
		// 30.03 gives 138627.15.
		BigDecimal loanAmount = calculator.calculateLoanAmount(monthlyInterestRate, payment, new BigDecimal(33));
		Assert.assertEquals(138627.1504811873, loanAmount.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateGotoPayment() {

		BigDecimal discountInterestRate = new BigDecimal(0.0685);
		BigDecimal gotoInterestRate = new BigDecimal(0.0685);
		BigDecimal term = new BigDecimal(12);
		// The discount term is 0 and both rates are 0.0685, so the scenario has no distinct
		// discount phase.
		BigDecimal discountTerm = new BigDecimal(00);
		BigDecimal loanAmount = new BigDecimal(60000);
		// The interest-only amount is passed separately from the 60000 loan amount.
		BigDecimal interestOnlyLoanAmount = new BigDecimal(20000);
		
	
		BigDecimal gotoPayment = calculator.getGotoPayment(discountInterestRate, gotoInterestRate, term, discountTerm, loanAmount, interestOnlyLoanAmount);
		System.out.println("Goto Payment :" + gotoPayment.doubleValue());
	}
	
	@Test
	public void testCalculateDiscountPayment() {
		
		BigDecimal discountInterestRate = new BigDecimal(0.0660);
		BigDecimal term = new BigDecimal(60);
		BigDecimal loanAmount = new BigDecimal(80000);
		BigDecimal interestOnlyLoanAmount = new BigDecimal(20000);
		
	
		BigDecimal discountPayment = calculator.getDiscountPayment(discountInterestRate, term, loanAmount, interestOnlyLoanAmount);
		System.out.println("Discount Payment :" + discountPayment.doubleValue());
	}

	@Test
	public void testCalculateInterestOnlyPayment()
	{
		BigDecimal interestRate = new BigDecimal(0.0645);
		BigDecimal interestOnlyAmount = new BigDecimal(20000);
		
		BigDecimal interestOnlyPayment = calculator.interestOnlyPayment(interestRate, interestOnlyAmount);
		System.out.println("Interest only Payment : " + interestOnlyPayment.doubleValue());
	}

	@Test
	public void testFixedPortionOfDiscountPeriod()
	{
		// Calendar months are zero-based: 4 is May and 3 is April 2008, so a 4-month fixed period
		// ends one month after a 3-month discount period.
		GregorianCalendar fixedPeriodDate = new GregorianCalendar(2008, 4, 1);
		GregorianCalendar discountPeriodDate = new GregorianCalendar(2008, 3, 1);
		BigDecimal fixedLoanAmount = new BigDecimal(20000);
		BigDecimal totalTerm =  new BigDecimal(60);
		BigDecimal fixedTerm = new BigDecimal(4);
		BigDecimal discountRate = new BigDecimal(0.0660);
		
		BigDecimal fixedPortionOfDiscountPeriod = calculator.fixedPortionPaymentForDiscountPeriod(fixedPeriodDate, discountPeriodDate, fixedLoanAmount, totalTerm, fixedTerm, discountRate);
		System.out.println("fixedPortionOfDiscountPeriod :" + fixedPortionOfDiscountPeriod);

	}
	@Test
	public void testFixedPortionOfRemainingPeriod()
	{
		GregorianCalendar fixedPeriodDate = new GregorianCalendar(2008, 4, 1);
		GregorianCalendar discountPeriodDate = new GregorianCalendar(2008, 3, 1);
		BigDecimal fixedLoanAmount = new BigDecimal(20000);
		BigDecimal totalTerm =  new BigDecimal(60);
		BigDecimal discountTerm =  new BigDecimal(3);
		BigDecimal fixedTerm = new BigDecimal(4);
		BigDecimal discountRate = new BigDecimal(0.0660);
		BigDecimal gotoRate = new BigDecimal(0.0685);
		
		BigDecimal fixedPortionOfDiscountPeriod = calculator.fixedPortionPaymentForRemainingPeriod(fixedPeriodDate, discountPeriodDate, fixedLoanAmount, totalTerm, fixedTerm, discountTerm, discountRate, gotoRate);
		System.out.println("fixedPortionOfDiscountPeriod :" + fixedPortionOfDiscountPeriod);

	}

	/**
	 * The fixed portion is an annuity payment on the fixed loan at the monthly rate: over the 48
	 * months after the fixed period at the discount rate, and over the 36 months after the
	 * discount period at the goto rate.
	 */
	@Test
	public void testFixedPortionPaymentsAreAnnuityPayments()
	{
		GregorianCalendar fixedPeriodDate = new GregorianCalendar(2009, 0, 1);
		GregorianCalendar discountPeriodDate = new GregorianCalendar(2010, 0, 1);
		BigDecimal fixedLoanAmount = new BigDecimal(20000);
		// The String constructor gives exactly 0.066 and 0.0685, unlike the double constructor
		// used in the other tests.
		BigDecimal discountRate = new BigDecimal("0.066");
		BigDecimal gotoRate = new BigDecimal("0.0685");

		// The fixed period ends after 12 of 60 months, so the expected annuity runs over 60 - 12 =
		// 48 months at the discount rate.
		BigDecimal duringDiscount = calculator.fixedPortionPaymentForDiscountPeriod(fixedPeriodDate, discountPeriodDate, fixedLoanAmount, new BigDecimal(60), new BigDecimal(12), discountRate);
		BigDecimal expected = calculator.calculatePayment(fixedLoanAmount, calculator.calculateAnnuity(calculator.monthlyInterestRate(discountRate), new BigDecimal(48)));
		// Compared to the cent rather than exactly.
		Assert.assertEquals(expected.doubleValue(), duringDiscount.doubleValue(), 0.01);

		// With a 24-month discount term, 60 - 24 = 36 months are left at the goto rate.
		BigDecimal remaining = calculator.fixedPortionPaymentForRemainingPeriod(fixedPeriodDate, discountPeriodDate, fixedLoanAmount, new BigDecimal(60), new BigDecimal(12), new BigDecimal(24), discountRate, gotoRate);
		expected = calculator.calculatePayment(fixedLoanAmount, calculator.calculateAnnuity(calculator.monthlyInterestRate(gotoRate), new BigDecimal(36)));
		Assert.assertEquals(expected.doubleValue(), remaining.doubleValue(), 0.01);

		// Both periods ending together: the payment during the discount period repays 20000 over the
		// 48 months left, so 20000 remains and the goto payment is its annuity over those 48 months.
		remaining = calculator.fixedPortionPaymentForRemainingPeriod(fixedPeriodDate, fixedPeriodDate, fixedLoanAmount, new BigDecimal(60), new BigDecimal(12), new BigDecimal(12), discountRate, gotoRate);
		expected = calculator.calculatePayment(fixedLoanAmount, calculator.calculateAnnuity(calculator.monthlyInterestRate(gotoRate), new BigDecimal(48)));
		Assert.assertEquals(expected.doubleValue(), remaining.doubleValue(), 0.01);
	}
}
