/*
 * Unit tests for the static formulas of MortgageCostCalculationHelper: monthly AER from a base
 * rate and a margin, the annuity factor, the repayment amount, the interest-only balance and
 * payment, and the total secured payment. setUp builds a fresh NPVInputValue before every test.
 * Most tests after the two AER tests feed in hard-coded results of an earlier step instead of
 * calling it, so each link of the chain (AER, then annuity, then repayment, then total) fails on
 * its own. Every check compares doubles within 1e-8.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Implements Constants so STANDARD_PRECISION and ONE_HUNDRED can be used unqualified.
 */
public class TestMortgageCostCalculationHelper implements Constants {
	
	/**
	 * Rebuilt by setUp before each test, so a setter called in one test cannot leak into another.
	 */
	private NPVInputValue input;
	
	@Before
	public void setUp(){
		input = new NPVInputValue();
		// The BigDecimal(double, MathContext) constructor takes the exact binary value of 5.75 and
		// rounds it to STANDARD_PRECISION; the same applies to every double literal in these
		// tests.
		input.setBaseRate(new BigDecimal(5.75, Constants.STANDARD_PRECISION));
		// Each OtherRateTermValue takes a rate and then a period count: here 0.75 for 24 periods,
		// which testCalculateAnnuityForTieIn subtracts from the mortgage term.
		OtherRateTermValue introRateTerm = new OtherRateTermValue(new BigDecimal(0.75,Constants.STANDARD_PRECISION ),new BigDecimal(24));
		OtherRateTermValue tieInRateTerm = new OtherRateTermValue(new BigDecimal(0.5,Constants.STANDARD_PRECISION ),new BigDecimal(48));
		OtherRateTermValue goToRateTerm = new OtherRateTermValue(new BigDecimal(2.0,Constants.STANDARD_PRECISION ),new BigDecimal(0));
		
		// 300 is the period count used as the annuity exponent in testCalculateAnnuity; 120 plays
		// the same role in testUnsecuredCalculateAnnuity.
		input.setMortgageTerm(new BigDecimal(300, Constants.STANDARD_PRECISION));
		input.setUnsecuredLoanTerm(new BigDecimal(120, Constants.STANDARD_PRECISION));
		// The intro must be set before the tie-in, whose bounds come from the intro end. Here the
		// tie-in covers periods 25 to 48 at 0.75 + 0.5 = 1.25.
		input.setIntroRateTerm(introRateTerm);
		input.setTieInRateTerm(tieInRateTerm);
		input.setGoToRateTerm(goToRateTerm);
		input.setLoanAmount(new BigDecimal(150000, Constants.STANDARD_PRECISION));
		input.setUnsecuredLoanAmout(new BigDecimal(10000, Constants.STANDARD_PRECISION));
		// Given as the whole number 80, not 0.8, matching the ONE_HUNDRED that
		// testUnsecuredCalculateRepayment passes to the same method.
		input.setRepaymentPerc(new BigDecimal(80, Constants.STANDARD_PRECISION));
	}
	
	/**
	 * Nothing to release, because setUp replaces the only field.
	 */
	@After
	public void tearDown() throws Exception {
	}
	

	@Test
	public void testCalculateMonthlyAER() {
		
		// Expected monthly rate for base 5.75 with the intro rate; testCalculateAnnuity and later
		// tests reuse this value to more digits.
		BigDecimal expectedResult = new BigDecimal(0.005431547079219, STANDARD_PRECISION);
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		
		// The expected value is rounded to 16 significant digits (DECIMAL64) before both sides are
		// compared as doubles.
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue() ,monthlyAER.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateMonthlyAERForTieIn() {
		
		BigDecimal expectedResult = new BigDecimal(0.005849361719221, STANDARD_PRECISION);
		// The rate passed here is the combined 1.25, not the 0.5 margin.
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue() ,monthlyAER.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateAnnuity() {
		
		// The result of testCalculateMonthlyAER, hard-coded so that this test does not depend on
		// the AER formula.
		BigDecimal monthlyAER = new BigDecimal(0.00543154707921878, STANDARD_PRECISION);
		BigDecimal expectedResult = new BigDecimal(147.8582637514588, STANDARD_PRECISION);
		// 147.858 is the present value of 1 per period for 300 periods at the monthly rate r, (1 -
		// (1 + r)^-300) / r.
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getMortgageTerm());
		
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue() ,annuity.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateAnnuityForTieIn() {
		
		// The tie-in monthly rate expected by testCalculateMonthlyAERForTieIn, reused as input.
		BigDecimal monthlyAER = new BigDecimal(0.005849361719221, STANDARD_PRECISION);
		BigDecimal expectedResult = new BigDecimal(136.7767196423289, STANDARD_PRECISION);
		// The term left after the intro stage: 300 - 24 = 276.
		BigDecimal term = input.getMortgageTerm().subtract(input.getIntroRateTerm().getPeriod());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue() ,annuity.doubleValue(), 1e-8);
	}

	
	@Test
	public void testCalculateRepaymentAmount() {
		
		// The annuity expected by testCalculateAnnuity, reused as input.
		BigDecimal annuity = new BigDecimal(147.8582637514588, STANDARD_PRECISION);
		BigDecimal expectedResult = new BigDecimal(811.5880503081861, STANDARD_PRECISION);
		// 80% of 150000 is 120000, and 120000 divided by the annuity 147.858 gives 811.588.
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getLoanAmount(), input.getRepaymentPerc(), annuity);
		// Only prints the result to standard output; it has no effect on the assertion.
		System.out.println(""+repaymentAmount.doubleValue());
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(),repaymentAmount.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateInterestOnlyBalance() {
		
		// The remaining 20% of 150000 is interest-only: 30000.
		BigDecimal result = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		BigDecimal expectedResult = new BigDecimal(30000.0, STANDARD_PRECISION);
		// Compared without DECIMAL64 rounding, because 30000 is exact at any precision.
		Assert.assertEquals(expectedResult.doubleValue() ,result.doubleValue(), 1e-8);
	}

	@Test
	public void testCalculateInterestOnlyPayment() {
		
		// The same intro monthly rate as in testCalculateAnnuity, so this payment belongs to the
		// same loan.
		BigDecimal monthlyAER = new BigDecimal(0.00543154707921878, STANDARD_PRECISION);
		BigDecimal interestOnlyBalance = new BigDecimal(30000.0, STANDARD_PRECISION);
		// Balance times monthly rate: 30000 × 0.0054315 = 162.946.
		BigDecimal result = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		BigDecimal expectedResult = new BigDecimal(162.9464123765634, STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.doubleValue(),result.doubleValue(), 1e-8);
	}

	@Test
	public void testTotalSecuredPayment() {
		
		// The outputs of testCalculateRepaymentAmount and testCalculateInterestOnlyPayment, cut to
		// 15 significant digits, so the sum is checked only to about 1e-12.
		BigDecimal repaymentAmount = new BigDecimal(811.588050308187, STANDARD_PRECISION);
		BigDecimal interestOnlyPayment = new BigDecimal(162.946412376563, STANDARD_PRECISION);
		// Repayment part plus interest-only part: 811.588 + 162.946 = 974.534.
		BigDecimal result = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmount, interestOnlyPayment);
		BigDecimal expectedResult = new BigDecimal(974.534462684750, STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.doubleValue(), result.doubleValue(), 1e-8);
	}
	
	@Test
	public void testUnsecuredCalculateAnnuity() {
		
		BigDecimal monthlyAER = new BigDecimal(0.00543154707921878, STANDARD_PRECISION);
		// An annuity over 120 periods at the same intro monthly rate as the mortgage gives 87.998,
		// a smaller factor than 147.858 for 300 periods.
		BigDecimal expectedResult = new BigDecimal(87.9980722007360, STANDARD_PRECISION);
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getUnsecuredLoanTerm());
		
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue() ,annuity.doubleValue(), 1e-8);
	}

	@Test
	public void testUnsecuredCalculateRepayment() {
		
		// The annuity expected by testUnsecuredCalculateAnnuity, reused as input.
		BigDecimal annuity = new BigDecimal(87.9980722007360, STANDARD_PRECISION);
		BigDecimal expectedResult = new BigDecimal(113.6388531011065, STANDARD_PRECISION);
		// ONE_HUNDRED puts all of the 10000 on repayment: 10000 / 87.998 = 113.639.
		BigDecimal repayment = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getUnsecuredLoanAmout(), ONE_HUNDRED, annuity);

		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue() ,repayment.doubleValue(), 1e-8);
	}
}
