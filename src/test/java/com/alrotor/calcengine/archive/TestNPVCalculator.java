/*
 * Checks NPVCalculator's month-by-month figures against fixed expected values for one scenario: a
 * secured loan of 150000 and an unsecured loan of 10000. setUp fills the shared NPVInputValue
 * before every test. Each test then builds a new NPVCalculator over that input, calls one method
 * for one or more month indices, prints the result and compares it as a double. Many expected
 * figures tie together arithmetically, so a change to one calculation usually shifts several tests
 * at once. A few tests only print their results and pass as long as the calls do not throw.
 */
package com.alrotor.calcengine.archive;

import br.com.oncast.dev.lobo.Profile;
import br.com.oncast.dev.lobo.ProfileAfter;
import br.com.oncast.dev.lobo.ProfileBefore;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Implementing Constants brings STANDARD_PRECISION into scope unqualified. Since it is passed to
 * the BigDecimal(double, MathContext) constructor, it is a MathContext.
 */
public class TestNPVCalculator implements Constants{
	
	/**
	 * JUnit 4 creates a new test-class instance for each test method, so every test starts from a
	 * freshly constructed NPVInputValue that setUp then populates, and no test sees values another
	 * test changed.
	 */
	NPVInputValue input=new NPVInputValue();

	
	@Before
	@ProfileBefore
	public void  setUp(){
		
		// new BigDecimal(double, MathContext) takes the exact binary value of the double and then
		// rounds it to STANDARD_PRECISION. So 5.75, which is exact in binary, stays exact, while
		// 0.063 further down becomes the rounded form of its binary approximation.
		input.setBaseRate(new BigDecimal(5.75,STANDARD_PRECISION));
		// Each rate term is built with its rate rounded to STANDARD_PRECISION, but its term as a
		// plain integer BigDecimal with no MathContext: 24 and 48 here, and 0 for the go-to term.
		OtherRateTermValue introRateTerm=new OtherRateTermValue(new BigDecimal(0.75,STANDARD_PRECISION), new BigDecimal(24));
		OtherRateTermValue tieInRateTerm=new OtherRateTermValue(new BigDecimal(0.50,STANDARD_PRECISION), new BigDecimal(48));
	    OtherRateTermValue goToRateTerm=new OtherRateTermValue(new BigDecimal(2.0,STANDARD_PRECISION), new BigDecimal(0));
	    
	    input.setMortgageTerm(new BigDecimal(300,STANDARD_PRECISION));
	    input.setUnsecuredLoanTerm(new BigDecimal(120,STANDARD_PRECISION));
	    input.setIntroRateTerm(introRateTerm);
	    input.setTieInRateTerm(tieInRateTerm);
	    input.setGoToRateTerm(goToRateTerm);
	    // With the 80 repayment percentage two lines down, this 150000 gives the 120000 that
	    // testCalculateSecuredRepaymentBalance expects for month 0 (150000 × 80 / 100).
	    input.setLoanAmount(new BigDecimal(150000,STANDARD_PRECISION));
	    // This 10000 is exactly the month-0 figure that testCalculateUnsecuredRepaymentBalance
	    // expects.
	    input.setUnsecuredLoanAmout(new BigDecimal(10000,STANDARD_PRECISION));
	    input.setRepaymentPerc(new BigDecimal(80,STANDARD_PRECISION));
	    input.setMonthlyAERForCostOfFunds(new BigDecimal(0.063,STANDARD_PRECISION));
	    // The 948 product fee and the 51 admin fee sum to 999. That is exactly the gap between the
	    // VM income (1028.0475) and the interest margin (29.0475) expected for month 0.
	    input.setProductFee(new BigDecimal(948,STANDARD_PRECISION));
	    input.setAdminFee(new BigDecimal(51,STANDARD_PRECISION));
	    input.setCashback(new BigDecimal(0,STANDARD_PRECISION));
	    input.setProcurementFee(new BigDecimal(0,STANDARD_PRECISION));
	    input.setMarketingExpenses(new BigDecimal(349,STANDARD_PRECISION));
	    input.setCreditFee(new BigDecimal(13,STANDARD_PRECISION));
	    input.setValuationFee(new BigDecimal(0,STANDARD_PRECISION));
	    input.setBankAccountSetUp(new BigDecimal(0,STANDARD_PRECISION));
	    input.setLegalFee(new BigDecimal(0,STANDARD_PRECISION));
	    input.setCostOfSalesStaff(new BigDecimal(113,STANDARD_PRECISION));
	    input.setCostOfServiceStaff(new BigDecimal(57,STANDARD_PRECISION));
	    input.setCostOfService(new BigDecimal(120,STANDARD_PRECISION));
	    input.setBankingActivityCost(new BigDecimal(0,STANDARD_PRECISION));
	    
	    // The bad-debt periods are bounded at 4 and 8, with rates 0, 0.000915 and 0.000610.
	    // testCalculateBadDebt probes months 2, 4 and 10, on either side of these bounds.
	    input.setBadDebtPeriodOne(new BigDecimal(4,STANDARD_PRECISION));
	    input.setBadDebtPeriodTwo(new BigDecimal(8,STANDARD_PRECISION));
	    input.setBadDebtPeriodOneRate(new BigDecimal(0,STANDARD_PRECISION));
	    input.setBadDebtPeriodTwoRate(new BigDecimal(0.000915,STANDARD_PRECISION));
	    input.setBadDebtPeriodThreeRate(new BigDecimal(0.000610,STANDARD_PRECISION));
	    List<BigDecimal> lapseRateList=new ArrayList<BigDecimal>();
	    // Unlike the values above, the lapse rates use the plain BigDecimal(double) constructor
	    // with no rounding, so each carries the full binary expansion of its double. 0.5 is exact,
	    // but 0.01 and 0.02 are not.
	    lapseRateList.add(new BigDecimal(0.01));
	    lapseRateList.add(new BigDecimal(0.02));
	    lapseRateList.add(new BigDecimal(0.02));
	    lapseRateList.add(new BigDecimal(0.02));
	    lapseRateList.add(new BigDecimal(0.93));
	    lapseRateList.add(new BigDecimal(0.43));
	    lapseRateList.add(new BigDecimal(0.5));
	    lapseRateList.add(new BigDecimal(0.5));
	    // Fills indices 8 to 39 with copies of index 7 (0.5), giving 40 entries. Entries 7 onward
	    // are all 0.5 and are the same BigDecimal object.
	    for(int i=8;i<40;i++){
	    	lapseRateList.add(lapseRateList.get(7));
	    }
	    
	    input.setLapseRateList(lapseRateList);
	    List<BigDecimal> earlyRedemptionFeeList=new ArrayList<>();
	    earlyRedemptionFeeList.add(new BigDecimal(0.06));
	    earlyRedemptionFeeList.add(new BigDecimal(0.05));
	    earlyRedemptionFeeList.add(new BigDecimal(0.05));
	    earlyRedemptionFeeList.add(new BigDecimal(0.05));
	    earlyRedemptionFeeList.add(new BigDecimal(0.0));
	    earlyRedemptionFeeList.add(new BigDecimal(0.0));
	    earlyRedemptionFeeList.add(new BigDecimal(0.0));
	    // Starts at 7 because seven entries already exist. The 33 copies of index 6 (0.0) bring
	    // this list to 40 entries, matching the lapse list.
	    for(int i=7;i<40;i++){
	    	earlyRedemptionFeeList.add(earlyRedemptionFeeList.get(6));
	    }
	    
	    input.setEarlyRedemptionFeeList(earlyRedemptionFeeList);
	    // The exit admin fee and discount rate also use the unrounded double constructor, so 0.15
	    // carries its binary approximation rather than an exact 0.15.
	    input.setExitAdminFee(new BigDecimal(100));
	    input.setDiscountRate(new BigDecimal(0.15));
	    
		
	}
	
	@After
	@ProfileAfter
	public void tearDown(){
		
	}
	

	
	@Test
	public void testDealPeriodMonthlySecuredPayment() {
		// Month 4 is used for the deal period. The 974.53 expected here, minus the 814.73 secured
		// interest for month 0, gives 159.80. That is the exact fall from 120000 to 119840.20
		// between months 0 and 1 in testCalculateSecuredRepaymentBalance.
		BigDecimal monthlyPayment = new NPVCalculator(input).calculateSecuredPaymentforMonth(4);
		System.out.println("Monthly secured payment for deal period :" + monthlyPayment.doubleValue());
		BigDecimal expectedResult=new BigDecimal(974.5344626847759,STANDARD_PRECISION);
		// Both sides become doubles. The expected value is first rounded to 16 significant digits
		// (DECIMAL64), then compared with an absolute delta of 1e-8, so for a figure near 1000
		// about 11 significant digits must agree.
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), monthlyPayment.doubleValue(), 1e-8);
	}
	
	@Test
	public void testTieInPeriodMonthlySecuredPayment() {
		// Month 26 is used for the tie-in period. Its expected payment is 48.43 higher than the
		// month-4 deal-period payment.
		BigDecimal monthlyPayment = new NPVCalculator(input).calculateSecuredPaymentforMonth(26);
		System.out.println("Monthly secured payment for tie in period :" + monthlyPayment.doubleValue());
		BigDecimal expectedResult=new BigDecimal(1022.9595865738,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), monthlyPayment.doubleValue(), 1e-8);
	}
	
	@Test
	public void testGoToPeriodMonthlySecuredPayment() {
		// Month 50 is used for the go-to period, and its expected payment is the highest of the
		// three secured payments.
		BigDecimal monthlyPayment = new NPVCalculator(input).calculateSecuredPaymentforMonth(50);
		System.out.println("Monthly secured payment for go to period :" + monthlyPayment.doubleValue());
		BigDecimal expectedResult=new BigDecimal(1093.546343672633,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), monthlyPayment.doubleValue(), 1e-8);
	}
	
	@Test
	public void testDealPeriodMonthlyUnsecuredPayment() {
		// Month 0 is used for the unsecured deal period. The 113.64 expected here, minus the 54.32
		// month-0 unsecured interest, gives 59.32. That is the drop from 10000 to 9940.68 in
		// testCalculateUnsecuredRepaymentBalance.
		BigDecimal monthlyPayment = new NPVCalculator(input).calculateUnsecuredPaymentforMonth(0);
		System.out.println("Monthly unsecured payment for deal period :" + monthlyPayment.doubleValue());
		BigDecimal expectedResult=new BigDecimal(113.6388531011078,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), monthlyPayment.doubleValue(), 1e-8);
	}
	
	@Test
	public void testTieInPeriodMonthlyUnsecuredPayment() {
		BigDecimal monthlyPayment = new NPVCalculator(input).calculateUnsecuredPaymentforMonth(26);
		System.out.println("Monthly unsecured payment for tie in period :" + monthlyPayment.doubleValue());
		BigDecimal expectedResult=new BigDecimal(115.7450562870946,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), monthlyPayment.doubleValue(), 1e-8);
	}
	
	
	@Test
	public void testGoToPeriodMonthlyUnsecuredPayment() {
		BigDecimal monthlyPayment = new NPVCalculator(input).calculateUnsecuredPaymentforMonth(50);
		System.out.println("Monthly secured payment for go to period :" + monthlyPayment);
		BigDecimal expectedResult=new BigDecimal(118.2117790971747,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), monthlyPayment.doubleValue(), 1e-8);
	}
	
	
	@Test
	public void testCalculateSecuredRepaymentBalance() {
		// Each month gets a newly constructed calculator over the same input, and every call
		// passes null as the second argument. The expected steps grow slowly: 159.80, 160.67,
		// 161.54, 162.42 and 163.30 for months 1 to 5.
		BigDecimal repaymentBalance = new NPVCalculator(input).calculateSecuredRepaymentBalance(0,null);
		System.out.println("Secured Repayment Balance : "+repaymentBalance.doubleValue());
		BigDecimal expectedResult=new BigDecimal(120000.00,STANDARD_PRECISION);
		// At a magnitude near 120000, the absolute 1e-8 delta demands agreement to roughly 13
		// significant digits, so small changes in rounding inside the calculator can fail this
		// check.
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
	    repaymentBalance = new NPVCalculator(input).calculateSecuredRepaymentBalance(1,null);
		System.out.println("Secured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(119840.1975991981,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateSecuredRepaymentBalance(2,null);
		System.out.println("Secured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(119679.5272241328,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateSecuredRepaymentBalance(3,null);
		System.out.println("Secured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(119517.9841603611,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateSecuredRepaymentBalance(4,null);
		System.out.println("Secured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(119355.5636678332,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateSecuredRepaymentBalance(5,null);
		System.out.println("Secured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(119192.2609807536,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
	}
	
	@Test
	public void testCalculateRepaymentBalanceAllMonths(){
	}
	
	@Test
	public void testCalculateUnsecuredRepaymentBalance() {
		// Mirrors the secured balance test for the unsecured loan. The expected balance starts at
		// the 10000 unsecured amount and falls by 59.32, 59.65, 59.97, 60.30 and 60.62 over months
		// 1 to 5.
		BigDecimal repaymentBalance = new NPVCalculator(input).calculateUnsecuredRepaymentBalance(0,null);
		System.out.println("Unsecured Repayment Balance :"+repaymentBalance.doubleValue());
		BigDecimal expectedResult=new BigDecimal(10000.00,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		repaymentBalance = new NPVCalculator(input).calculateUnsecuredRepaymentBalance(1,null);
		System.out.println("Unsecured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(9940.676617691082,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateUnsecuredRepaymentBalance(2,null);
		System.out.println("Unsecured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(9881.031017638255,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateUnsecuredRepaymentBalance(3,null);
		System.out.println("Unsecured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(9821.061449700674,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateUnsecuredRepaymentBalance(4,null);
		System.out.println("Unsecured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(9760.766154231516,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
		
		repaymentBalance = new NPVCalculator(input).calculateUnsecuredRepaymentBalance(5,null);
		System.out.println("Unsecured Repayment Balance :"+repaymentBalance.doubleValue());
		expectedResult=new BigDecimal(9700.143362026365,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), repaymentBalance.doubleValue(), 1e-8);
		
	}
	
	@Test
	public void testCalculateSecuredInterest() {
		// Month 2 is not checked here. The expected values fall by under one unit per month
		// (814.73 to 810.34 over five months).
		BigDecimal securedInterest = new NPVCalculator(input).calculateSecuredInterest(0);
		System.out.println("Secured interest :"+securedInterest.doubleValue());
		BigDecimal expectedResult=new BigDecimal(814.73206188285,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedInterest.doubleValue(), 1e-8);
		
		
		securedInterest = new NPVCalculator(input).calculateSecuredInterest(1);
		System.out.println("Secured interest :"+securedInterest.doubleValue());
		expectedResult=new BigDecimal(813.8640876195223,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedInterest.doubleValue(), 1e-8);
		
		securedInterest = new NPVCalculator(input).calculateSecuredInterest(3);
		System.out.println("Secured interest :"+securedInterest.doubleValue());
		expectedResult=new BigDecimal(812.113970156922,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedInterest.doubleValue(), 1e-8);
		
		securedInterest = new NPVCalculator(input).calculateSecuredInterest(4);
		System.out.println("Secured interest :"+securedInterest.doubleValue());
		expectedResult=new BigDecimal(811.2317756051268,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedInterest.doubleValue(), 1e-8);
		
		securedInterest = new NPVCalculator(input).calculateSecuredInterest(5);
		System.out.println("Secured interest :"+securedInterest.doubleValue());
		expectedResult=new BigDecimal(810.3447893720910,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedInterest.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateUnsecuredInterest() {
		// Covers months 0 to 5 without a gap. Each expected value is the interest figure that,
		// together with the 113.64 payment, gives the balance step seen in
		// testCalculateUnsecuredRepaymentBalance.
		BigDecimal unsecuredInterest = new NPVCalculator(input).calculateUnsecuredInterest(0);
		System.out.println("Unsecured interest :"+  unsecuredInterest.doubleValue());
		BigDecimal expectedResult=new BigDecimal(54.315470792190,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredInterest.doubleValue(), 1e-8);
		
		
		unsecuredInterest = new NPVCalculator(input).calculateUnsecuredInterest(1);
		expectedResult=new BigDecimal(53.99325304828060,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredInterest.doubleValue(), 1e-8);
		// For month 1 the result is printed after the assertion, so a failing comparison stops the
		// test before anything is printed. Month 2 is never printed.
		System.out.println("Unsecured interest :"+  unsecuredInterest.doubleValue());
		
		
		unsecuredInterest = new NPVCalculator(input).calculateUnsecuredInterest(2);
		expectedResult=new BigDecimal(53.669285163525410,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredInterest.doubleValue(), 1e-8);
		
		unsecuredInterest = new NPVCalculator(input).calculateUnsecuredInterest(3);
		System.out.println("Unsecured interest :"+unsecuredInterest.doubleValue());
		expectedResult=new BigDecimal(53.343557631952010,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredInterest.doubleValue(), 1e-8);
		
		unsecuredInterest = new NPVCalculator(input).calculateUnsecuredInterest(4);
		System.out.println("Unsecured interest :"+unsecuredInterest.doubleValue());
		expectedResult=new BigDecimal(53.016060895955870,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredInterest.doubleValue(), 1e-8);
		
		unsecuredInterest = new NPVCalculator(input).calculateUnsecuredInterest(5);
		System.out.println("Unsecured interest :"+unsecuredInterest.doubleValue());
		expectedResult=new BigDecimal(52.686785346019870,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredInterest.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateInterestMargin() {
		// The same input object is passed both to the constructor and as an argument. The 29.0475
		// expected here reappears as the fractional part of the VM income (1028.0475) and the
		// contribution (486.0475), which differ from it by the whole amounts 999 and 457.
		BigDecimal interestMargin = new NPVCalculator(input).calculateInterestMargin(0, input);
		System.out.println("Interest Margin :"+interestMargin.doubleValue());
		BigDecimal expectedResult=new BigDecimal(29.04753267504,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), interestMargin.doubleValue(), 1e-8);
	}
	
   @Test
	public void testCalculateVMIncome() {
		BigDecimal vmIncome = new NPVCalculator(input).calculateVMIncome(0, input);
		System.out.println("VM Income :"+vmIncome.doubleValue());
		BigDecimal expectedResult=new BigDecimal(1028.04753267504,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), vmIncome.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateVMOutgoings() {
		// Month 1 is expected to give exactly -10.0. Like the bad-debt amounts below, this
		// outgoing is expected as a negative figure.
		BigDecimal vmOutgoing = new NPVCalculator(input).calculateVMOutgoings(1, input);
		System.out.println("VM Outgoings :"+vmOutgoing.doubleValue());
		BigDecimal expectedResult=new BigDecimal(-10.0,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), vmOutgoing.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateBadDebt() {
		// Month 2 expects 0, while months 4 and 10 expect negative amounts of about 12.13 and
		// 12.02, the later one slightly smaller in size.
		BigDecimal badDebt = new NPVCalculator(input).calculateBadDebt(2, input);
		System.out.println("Bad debt : "+badDebt.doubleValue());
		BigDecimal expectedResult=new BigDecimal(0.0,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), badDebt.doubleValue(), 1e-8);
		
		badDebt = new NPVCalculator(input).calculateBadDebt(4, input);
		System.out.println("Bad debt : "+badDebt.doubleValue());
		expectedResult=new BigDecimal(-12.12753500376985,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), badDebt.doubleValue(), 1e-8);
		
		badDebt = new NPVCalculator(input).calculateBadDebt(10, input);
		System.out.println("Bad debt : "+badDebt.doubleValue());
		expectedResult=new BigDecimal(-12.02373140746928,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), badDebt.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateMonthlyBadDebtForRate() {
		// Calls the method once with each of the three bad-debt rates from setUp and only prints
		// the results. No value is asserted, so the test passes unless a call throws.
		BigDecimal badDebt = new NPVCalculator(input).calculateMonthlyBadDebtForRate(input.getBadDebtPeriodOneRate());
		System.out.println("Bad debt : "+badDebt.doubleValue());
		
		badDebt = new NPVCalculator(input).calculateMonthlyBadDebtForRate(input.getBadDebtPeriodTwoRate());
		System.out.println("Bad debt : "+badDebt.doubleValue());
		
		badDebt = new NPVCalculator(input).calculateMonthlyBadDebtForRate(input.getBadDebtPeriodThreeRate());
		System.out.println("Bad debt : "+badDebt.doubleValue());
	}
	
	@Test
	public void testCalculateContribution() {
		// The expected 486.0475 lies 542 below the 1028.0475 VM income expected for the same month
		// 0.
		BigDecimal contribution = new NPVCalculator(input).calculateContribution(0, input);
		System.out.println("Contribution :"+contribution.doubleValue());
		BigDecimal expectedResult=new BigDecimal(486.04753267504,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), contribution.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateAttritionRate() {
		// 0.0008371773591206 agrees with 1 − (1 − 0.01)^(1/12), where 0.01 is the first lapse rate
		// set in setUp.
		BigDecimal attritionRate = new NPVCalculator(input).calculateAttritionRate(0, input);
		System.out.println("Attrition Rate :"+attritionRate.doubleValue());
		BigDecimal expectedResult=new BigDecimal(0.0008371773591206,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), attritionRate.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateInForceEnd() {
		// The expected 0.9991628226408794 is exactly 1 minus the month-0 attrition rate expected
		// in testCalculateAttritionRate. The second argument is null.
		BigDecimal inForceEnd = new NPVCalculator(input).calculateInForceEnd(0, null);
		System.out.println("In force End :"+inForceEnd.doubleValue());
		BigDecimal expectedResult=new BigDecimal(0.9991628226408794,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), inForceEnd.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateRedeemed() {
		// The redeemed figure for month 0 is expected to equal the month-0 attrition rate digit
		// for digit.
		BigDecimal redemeed = new NPVCalculator(input).calculateRedeemed(0);
		System.out.println("Redeemed :"+redemeed.doubleValue());
		BigDecimal expectedResult=new BigDecimal(0.0008371773591206,STANDARD_PRECISION);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), redemeed.doubleValue(), 1e-8);
	}
	
	@Test
	public void testCalculateNetContribution() {
		// Indices 35 to 39 are the last five positions of the 40-entry lapse and early-redemption
		// lists built in setUp. The results are printed only, never asserted.
		for(int i=35;i<40;i++){
		BigDecimal netContribution = new NPVCalculator(input).calculateNetContribution(i);
		System.out.println("Net contribution : "+i+"  :"+netContribution.doubleValue());
		}
	}
	
	
	
	@Test
	@Profile
	public void testCalculateNPV() {
		// The returned value is discarded, so this test fails only if calculateNPV throws.
		new NPVCalculator(input).calculateNPV(5);
		
	}
	
	@Test
	public void testOutstandingBalanceAfterDealPeriod() {
		// The four outstanding-balance expectations use BigDecimal(double) without a MathContext.
		// They are rounded to DECIMAL64 only inside the assertion.
		BigDecimal expectedResult=new BigDecimal(115915.3613395435);
		BigDecimal securedOutstandingBal = new NPVCalculator(input).getSecuredOutstandingBalanceAfterDealPeriod(input);
		System.out.println("Secured Outstanding Bal :"+securedOutstandingBal);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedOutstandingBal.doubleValue(), 1e-8);
		
	}
	
	@Test
	public void testOutstandingBalanceAfterTieInPeriod() {
		// The expected tie-in balance of 111562.95 is 4352.41 below the 115915.36 deal-period
		// balance in the previous test.
		BigDecimal expectedResult=new BigDecimal(111562.9486769025);
		BigDecimal securedOutstandingBal = new NPVCalculator(input).getSecuredOutstandingBalanceAfterTieInPeriod(input);
		System.out.println("Secured Outstanding Bal :"+securedOutstandingBal);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), securedOutstandingBal.doubleValue(), 1e-8);
		
	}
	@Test
	public void testUnsecuredOutstandingBalanceAfterDealPeriod() {
		// Unlike the secured tests, the balance is printed with BigDecimal's own string form
		// rather than as a double.
		BigDecimal expectedResult=new BigDecimal(8483.661198880263);
		BigDecimal unsecuredOutstandingBal = new NPVCalculator(input).getUnsecuredOutstandingBalanceAfterDealPeriod(input);
		System.out.println("Unsecured Outstanding Bal :"+unsecuredOutstandingBal);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredOutstandingBal.doubleValue(), 1e-8);
		
	}
	
	@Test
	public void testUnsecuredOutstandingBalanceAfterTieInPeriod() {
		// The expected unsecured balance after the tie-in period is 1698.38 below the 8483.66
		// expected after the deal period.
		BigDecimal expectedResult=new BigDecimal(6785.285585020232);
		BigDecimal unsecuredOutstandingBal = new NPVCalculator(input).getUnsecuredOutstandingBalanceAfterTieInPeriod(input);
		System.out.println("Unsecured Outstanding Bal :"+unsecuredOutstandingBal);
		Assert.assertEquals(expectedResult.round(MathContext.DECIMAL64).doubleValue(), unsecuredOutstandingBal.doubleValue(), 1e-8);
		
	}

}
