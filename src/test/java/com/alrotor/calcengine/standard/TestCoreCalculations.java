/*
 * Unit tests for CoreCalculations: setUp builds one InputVO fixture (a 1 January 2008 drawdown,
 * 80000 repayment and 20000 fixed balances, discount and fixed periods ending in April and May
 * 2008, plus salary and payment inputs) and hands it to a fresh CoreCalculations before each test.
 * Most tests call one calculation for a given day and only print the result through the local
 * round helpers. Three tests assert: a whole fixed-balance transfer, the first payment matching
 * the discount payment, and day counts across a clock change. Integer day arguments count the
 * drawdown date as day 0, matching the day-121 figure in the fixed-period test.
 */
package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestCoreCalculations implements Constants {
    InputVO input;
    
    CoreCalculations cal;

    @Before
    public void setUp() {
        // A new InputVO before every test keeps adhoc payments added by one test out of the
        // others.
        input = new InputVO();
        input.setDrawdowndate(new GregorianCalendar(2008, 0 , 1)); //months start at 0
        input.setDayOfPayment(1);
        input.setRepaymentDate(new GregorianCalendar(2013, 0, 1)); 
        input.setOpeningRepaymentBal(new BigDecimal(80000).add(new BigDecimal(0)));
        input.setOpeningIntOnlyBal(new BigDecimal(0));
        input.setOpeningFixedBal(new BigDecimal(20000));
        input.setDiscountInterestRate(new BigDecimal(0.0685));
        // 1 April 2008 is day 91 and the fixed period date below is day 121, so in this fixture
        // the fixed period outlasts the discount period.
        input.setDiscountPeriodDate(new GregorianCalendar(2008, 3, 1));
        input.setGotoInterestRate(new BigDecimal(0.0685));
        input.setFixedInterestRate(new BigDecimal(0.067));
        input.setFixedPeriodDate(new GregorianCalendar(2008, 4, 1));
        input.setErcInterestRate(new BigDecimal(0.02));
        input.setDayOfErcInt(1);
   
        input.setDayOfInterestAccured(2);
        input.setDayOfSalary(1);
        
//        Salary
        input.setMonthlySalary(new BigDecimal(3000));
        input.setStartSalary(new BigDecimal(0));
        input.setSalaryLeft(new BigDecimal(0)); //salary left is zero
        // 1 June 2008 is day 152, the day the salary and payment increase tests query.
        input.setSalaryIncreaseDate(new GregorianCalendar(2008, 5, 1));
        input.setAnnualSalIncrease(new BigDecimal(0.02));
        
//         payment
        input.setFirstPaymentDate(new GregorianCalendar(2008, 1, 1));
        input.setPaymentIncreaseDate(new GregorianCalendar(2008, 5, 1));
        input.setAnnualPaymentIncrease(new BigDecimal(0.03));
        
//  	pass the input into calculations
    	
    	cal = new CoreCalculations(input);
    	
    }

    @After
    public void tearDown() {

    }
   
  
    @Test
    public void testSalarySpendFactor() {
    	
    	int spent_factor =  cal.salarySpendFactor(0, 32);
    	System.out.println("spend factor >>> :"+spent_factor);
    	
    }
    
    @Test
    public void testPaymentSalaryMonth() {
    	
    	boolean indicator = cal.salaryPaymentIndicator(152, cal.currentDate(152));
    	
    	System.out.println("indicator >>> :"+indicator);
    	
    }
    
    @Test
    public void testSalaryIncreaseNumber() {
    	
    	int spent_increase =  cal.salaryIncreaseNumber(152, 0);
    	
    	System.out.println("spent_increase >>> :"+spent_increase);
    	
    }
    
    @Test
    public void testSalaryLeftOver() {
    	
    	GregorianCalendar current_date = cal.currentDate(5);
    	
    	BigDecimal salary_left = cal.salaryLeftOver(current_date, 5);
    	
    	System.out.println("salary left over >>> :"+round(salary_left));
    	
    }
    
    
    @Test
    public void testSalaryBalance() {
    	BigDecimal salary = cal.salaryBalance(31, null);
    	System.out.println("salary in Test for  is : "+round(salary));
    	
    }
    
    @Test
    public void testActualRegularRepayment() {
    	
    	BigDecimal act_regular_payment = cal.actualRegularRepayment(1000);
    	
    	// Day 1827 is 1 January 2013, the repayment date: 2008 and 2012 are leap years, so
    	// 366+365+365+365+366 days.
    	act_regular_payment = cal.actualRegularRepayment(1827);
    	
    	System.out.println("act_regular_payment >>> :"+round(act_regular_payment));
    	
    }
    
    @Test
    public void testTransferFromFixedPortion() {
    	BigDecimal transfer_fixed = cal.transferFromFixedPortion(61);
        
    	System.out.println("transfer_fixed >>> :"+round(transfer_fixed));
    	
    }
    
    @Test
    public void testTransferFromInterestOnly() {
    	BigDecimal transfer_io = cal.transferFromInterestOnly(61);
        
    	System.out.println("transfer_io >>> :"+round(transfer_io));
    	
    }

    
    @Test
    public void testRepaymentBalance()  {
    		
    	// These bounds run the loop once, for day 32 (2 February 2008).
    	for(int i=32; i<33; i++){
    		BigDecimal var_rep_bal = cal.repaymentBalance(i,null);
    	
    	System.out.println("var_rep_bal in Test for  "+i+" is :"+ round(var_rep_bal));
    	}
    }
    
    @Test
    public void testRepaymentDailyInterest() {
    	
    	GregorianCalendar current_date = cal.currentDate(1000);
    	BigDecimal var_rep_int = cal.repaymentDailyInterest(current_date, 1000);    	
    	
    	current_date = cal.currentDate(1826);
    	// Day 1826 is 31 December 2012, the day before the repayment date.
    	var_rep_int = cal.repaymentDailyInterest(current_date, 1826);
    	
    	System.out.println("var_rep_int in Test >>> :"+round(var_rep_int));
    	
    }
    
    @Test
    public void testFixedBalance() { 
    	
    	// Day 60 is 1 March 2008, before both the discount and fixed period dates.
    	BigDecimal fixed_bal = cal.fixedBalance(60, null);
    	System.out.println("fixed_bal in Test >>> :"+round(fixed_bal));
    	
    }
    
    @Test
    public void testFixedDailyERC() {
    	
    	// Day 61 is 2 March 2008.
    	BigDecimal fixed_erc = cal.fixedDailyERC(cal.currentDate(61), 61);    	
    	System.out.println("fixed_erc in Test >>> :"+round(fixed_erc));
    	
    }
    
    @Test
    public void testFixedERCBalance() {
    	
    	BigDecimal fixed_erc_bal = cal.fixedERCBalance(61, null);    	
    	System.out.println("fixed_erc_bal in Test >>> :"+round(fixed_erc_bal));
    	
    }
    
    @Test
    public void testPaymentIncreaseNumber() {
    	
    	int payment_increase =  cal.paymentIncreaseNumber(152, 0);
    	
    	System.out.println("payment_increase >>> :"+payment_increase);
    	
    }
    
    @Test
    public void testMortgageBalance() {
    	BigDecimal mortgage_balance = cal.mortgageBalance(1000);
    	
    	mortgage_balance = cal.mortgageBalance(1827);
    	// Calls the double overload directly, so this value skips the DECIMAL64 step.
    	System.out.println("mortgage_balance >>> :"+ round(mortgage_balance.doubleValue()));
    	
    }
    
    @Test
    public void testFixedBalanceMovesWholeWhenPaymentsOverflowOnTheFixedPeriodDate() {
    	// 90000 paid on 1/5/2008, the fixed period date (day 121), is more than the repayment
    	// balance of about 76000, yet the whole 20000 fixed balance moves that day.
    	input.getAdhocPayments().add(new AdhocPayment(new GregorianCalendar(2008, 4, 1), new BigDecimal(90000)));
    	// The payment is added after setUp built cal, so these figures depend on cal reading the
    	// adhoc payments from the shared input when it calculates.
    	Assert.assertEquals(0, cal.fixedBalance(121, null).doubleValue(), 1e-8);
    	Assert.assertEquals(20000, cal.transferFromFixedPortion(121).doubleValue(), 1e-8);
    }

    @Test
    public void testFirstPaymentIsTheDiscountPaymentBeforeThatIsAsked() {
    	// getFirstPayment is called before getDiscountPayment has been requested; assertEquals on
    	// BigDecimal objects uses equals, so the two must match in scale as well as value.
    	BigDecimal first = input.getFirstPayment();
    	Assert.assertEquals(input.getDiscountPayment(), first);
    }

    @Test
    public void testDaysAcrossADaylightSavingChange() {
    	TimeZone zone = TimeZone.getDefault();
    	// GregorianCalendar objects made after this line take the London zone; the finally block
    	// restores the previous default so later tests keep their own zone.
    	TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
    	try {
    		// British Summer Time began on 30/3/2008, so that day had 23 hours.
    		Assert.assertEquals(1, DateUtil.dateDiffInDays(new GregorianCalendar(2008, 2, 31), new GregorianCalendar(2008, 2, 30)));
    		// March 2008 in London lasts 30 days 23 hours, so 31 is expected only if the short day
    		// counts as a whole day rather than being lost by truncating elapsed milliseconds.
    		Assert.assertEquals(31, DateUtil.dateDiffInDays(new GregorianCalendar(2008, 3, 1), new GregorianCalendar(2008, 2, 1)));
    	} finally {
    		TimeZone.setDefault(zone);
    	}
    }

    /**
     * Rounds to 16 significant digits with DECIMAL64 first, then through the double overload to at
     * most 10 decimal places.
     */
    public static double round(BigDecimal input)
	{
		 BigDecimal temp = input.round(MathContext.DECIMAL64);
		 return round(temp.doubleValue());
	}
    
    /**
     * Example: 1.23456789012345 times 10^10 is 12345678901.2345, which rounds to 12345678901 and
     * divides back to 1.2345678901.
     */
    public static double round(double val) {
        // round to at most 10 decimal places
        int places = 10;
        // 10^10 fits in a long, but Math.round clamps at Long.MAX_VALUE, so inputs above about
        // 9.22e8 come back as about 922337203.69 instead of rounded.
        long factor = (long) Math.pow(10, places);

        // Shift the decimal the correct number of places
        // to the right.
        val = val * factor;

        // Round to the nearest integer.
        long tmp = Math.round(val);

        // Shift the decimal the correct number of places
        // back to the left.
        return (double) tmp / factor;
    }
   
}
