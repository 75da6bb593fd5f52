/*
 * Checks PreliminaryCalculations from a FIT column table. FIT fills the public rate, term and loan
 * fields, then each output method recomputes its figure from those fields through the shared
 * calculator and returns it rounded to 5 places. Rates arrive as percent text and pass through
 * getPercentageAsDecimal before monthlyInterestRate. The go-to figures chain discount-period
 * results into the remaining term, term minus termDiscount. The class also supplies the round
 * helpers that OutputsColumnFixture uses.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.standard.PreliminaryCalculations;

import fit.ColumnFixture;

import java.math.BigDecimal;

/** Columns test fixture to test preliminary Calculations */
public class PreliminaryCalculatorColumnFixture extends ColumnFixture {

	/**
	 * Rates are text ending in a percent sign, such as "5%".
	 */
	public String interestRateDiscount;
	public String interestRateGoto;
	public String interestRateFixed;
	public String interestRateERC;

	/**
	 * The go-to methods use term minus termDiscount, so a termDiscount larger than term gives a
	 * negative remaining term.
	 */
	public int termDiscount;
	public int term;

	public long loan;
	
	
	//class under test
	private PreliminaryCalculations preliminaryCalculator = new PreliminaryCalculations();
	
	/**
	 * FIT creates fixtures through a public no-argument constructor, and OutputsColumnFixture
	 * reaches it through its implicit super() call.
	 */
	public PreliminaryCalculatorColumnFixture(){
		
	}
	
	
	
	/* Preliminary calculations */
	public double MonthlyInterestRateDiscount() {
		return round(preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(interestRateDiscount)).doubleValue());
	}
	
	public double MonthlyInterestRateGoto() {
		return round(preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(interestRateGoto)).doubleValue());
	}
	
	public double annuityDiscount() {
		 BigDecimal interestRate = preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(interestRateDiscount));
		 return round(preliminaryCalculator.calculateAnnuity(interestRate, new BigDecimal(term)).doubleValue());
	}
	
	public double annuityGoto() {
		 BigDecimal interestRate = preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(interestRateGoto));
		 return round(preliminaryCalculator.calculateAnnuity(interestRate, new BigDecimal(term - termDiscount)).doubleValue());
	}
	
	
	public double paymentDiscount() {
		 BigDecimal interestRate = preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(interestRateDiscount));
		 BigDecimal annuity = preliminaryCalculator.calculateAnnuity(interestRate, new BigDecimal(term));
		 return round(preliminaryCalculator.calculatePayment(new BigDecimal(loan), annuity).doubleValue());
	}
	
	/**
	 * Rebuilds the discount-period payment and turns it, with calculateLoanAmount at the discount
	 * rate, into the loan left for term minus termDiscount. It then prices that loan over the same
	 * remaining term at the go-to rate. It shares no state with loanGoto, so the order in which
	 * columns are read doesn't matter.
	 */
	public double paymentGoto() {
		BigDecimal interestRateDiscount = preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(this.interestRateDiscount));
		BigDecimal annuityDiscount = preliminaryCalculator.calculateAnnuity(interestRateDiscount, new BigDecimal(term));
		BigDecimal paymentDiscount = preliminaryCalculator.calculatePayment(new BigDecimal(loan), annuityDiscount);
		BigDecimal loanGoto = preliminaryCalculator.calculateLoanAmount(interestRateDiscount, paymentDiscount, new BigDecimal(term - termDiscount));
		
		BigDecimal interestRateGoto = preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(this.interestRateGoto));
		BigDecimal annuityGoto = preliminaryCalculator.calculateAnnuity(interestRateGoto, new BigDecimal(term - termDiscount));	 
		return round(preliminaryCalculator.calculatePayment(loanGoto, annuityGoto).doubleValue());
	 }
	
	 /**
	  * Before rounding, the result equals the loan amount that paymentGoto feeds into the go-to
	  * annuity.
	  */
	 public double loanGoto() {
		 BigDecimal interestRate = preliminaryCalculator.monthlyInterestRate(getPercentageAsDecimal(interestRateDiscount));
		 BigDecimal annuity = preliminaryCalculator.calculateAnnuity(interestRate, new BigDecimal(term));
		 BigDecimal paymentDiscount = preliminaryCalculator.calculatePayment(new BigDecimal(loan), annuity);
		 return round(preliminaryCalculator.calculateLoanAmount(interestRate, paymentDiscount, new BigDecimal(term - termDiscount)).doubleValue());
	 }
	 
	 
	
	/* Local helper methods */
	
	/** helper method to convert percentage as a fraction of 100 e.g. 10% will be converted to 10/100 = 0.1 decimal*/
	protected BigDecimal getPercentageAsDecimal(String strValue){
		
		// Drops the last character and expects a trailing '%'. "10%" gives "10", but "10" gives
		// "1" and so 0.01. An empty string throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		String strippedPercent = strValue.substring(0,strValue.length()-1);
		// This double is only printed to standard output; the returned value is parsed from the
		// text.
		double temp = new Double(strippedPercent)/100;
		System.out.println(strValue + " - percentage as decimal -" + temp);
		// Built from the text, so 10% arrives as exactly 0.10.
		return new BigDecimal(strippedPercent).movePointLeft(2);
	}
	

	/**
	 * Rounds to 5 places, with ties going toward positive infinity: 0.0041667 scales to 416.67,
	 * rounds to 417 and returns 0.00417.
	 */
	public static double round(double val) {
	    int places = 5;
	    long factor = (long) Math.pow(10, places);
	    val = val * factor;
	    long tmp = Math.round(val);
	    return (double) tmp / factor;
	}
	
	/**
	 * Uses the same scaling with a caller-chosen number of places. OutputsColumnFixture passes 2
	 * for amounts and 3 for APR; for example, 1234.5678 at 2 places becomes 123456.78, then
	 * 123457, then 1234.57.
	 */
	public static double round(double val, int precision) {
		int places = precision;
		long factor = (long) Math.pow(10, places);
		val = val * factor;
		long tmp = Math.round(val);
		return (double) tmp / factor;
	}
	
	
}
