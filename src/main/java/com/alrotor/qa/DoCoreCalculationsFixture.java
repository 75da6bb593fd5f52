/*
 * Top-level FitLibrary do-fixture that drives a core calculation test. Action rows parse text
 * cells into single fields of one InputVO: amounts as BigDecimal, rates through
 * getPercentageAsDecimal, days through Integer.parseInt, dates through a dd/MM/yyyy parser.
 * Nested-table methods then hand that same InputVO to child fixtures that add ad hoc payments,
 * check daily figures and check outputs. getOutputs creates the OutputCalculations that
 * getMonthlyPaymentOutputs and getPaymentSchedule reuse, so it must run before them.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.standard.InputVO;
import com.alrotor.calcengine.standard.OutputCalculations;
import com.alrotor.calcengine.standard.PaymentSchedule;

import fit.Fixture;

import fitlibrary.DoFixture;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DoCoreCalculationsFixture extends DoFixture {
	/**
	 * The one InputVO shared with every child fixture; each setter row changes it in place.
	 */
	InputVO input = new InputVO();

	/**
	 * Null until getOutputs runs; getMonthlyPaymentOutputs and getPaymentSchedule depend on it.
	 */
	OutputCalculations outputs;

	/**
	 * Does nothing, so a table row naming this action passes without changing the input.
	 */
	public void setDailyCalculationVariables() {

	}
	
	public void feesAddedToLoan(String fees){
		// Amounts must be plain decimal text; a thousands separator or currency sign makes the
		// BigDecimal constructor throw NumberFormatException.
		input.setFeeAddedToLoan(new BigDecimal(fees));
	}
	
	public void feesIncludedInKfiCalcsAddedToLoan(String fees){
		input.setFeesToBeIncludedInKFIAndIncludedToLoan(new BigDecimal(fees));
	}
	
	public void totalFeesToBeIncludedInKfi(String fees){
		input.setFeeToBeInculdedInKFI(new BigDecimal(fees));
	}
	
	public void interestRateDiscount(String interestRateDiscount) {
		// Rate cells carry a trailing percent sign, so 4.5% is stored as 0.045.
		input.setDiscountInterestRate(getPercentageAsDecimal(interestRateDiscount));
	}

	public void interestRateGoto(String interestRateGoto) {
		input.setGotoInterestRate(getPercentageAsDecimal(interestRateGoto));

	}

	public void interestRateFixed(String interestRateFixed) {
		input.setFixedInterestRate(getPercentageAsDecimal(interestRateFixed));

	}

	public void interestRateERC(String interestRateERC) {
		input.setErcInterestRate(getPercentageAsDecimal(interestRateERC));

	}

	public void discount_period_date(String discount_period_date) {
		input.setDiscountPeriodDate(convertStringIntoDate(discount_period_date));
	}

	public void fixed_period_date(String fixed_period_date) {
		input.setFixedPeriodDate(convertStringIntoDate(fixed_period_date));
	}

	public void drawdown_date(String drawdown_date) {
		input.setDrawdowndate(convertStringIntoDate(drawdown_date));
	}

	public void day_of_salary(String day_of_salary) {
		// Blank or non-integer text throws NumberFormatException and fails the row.
		input.setDayOfSalary(Integer.parseInt(day_of_salary));
	}

	public void salary_increase_date(String salary_increase_date) {
		input.setSalaryIncreaseDate(convertStringIntoDate(salary_increase_date));
	}

	public void first_payment_date(String first_payment_date) {
		input.setFirstPaymentDate(convertStringIntoDate(first_payment_date));
	}

	public void start_salary(String start_salary) {
		input.setStartSalary(new BigDecimal(start_salary));
	}

	public void mnthlysalary(String mnthlysalary) {
		input.setMonthlySalary(new BigDecimal(mnthlysalary));
	}

	public void salary_left(String salary_left) {
		input.setSalaryLeft(new BigDecimal(salary_left));
	}

	public void ann_sal_increase(String ann_sal_increase) {
		input.setAnnualSalIncrease(getPercentageAsDecimal(ann_sal_increase));
	}

	public void payment_increase_date(String payment_increase_date) {
		input.setPaymentIncreaseDate(convertStringIntoDate(payment_increase_date));
	}

	public void payment_day(String payment_day) {
		input.setDayOfPayment(Integer.parseInt(payment_day));
	}

	public void ann_pay_increase(String ann_pay_increase) {
		input.setAnnualPaymentIncrease(getPercentageAsDecimal(ann_pay_increase));
	}

	public void repayment_date(String repayment_date) {
		input.setRepaymentDate(convertStringIntoDate(repayment_date));
	}
	
	public void opening_rep_balance(String opening_rep_balance) {
		input.setOpeningRepaymentBal(new BigDecimal(opening_rep_balance));
	}
	
	public void interest_day(String interest_day) {
		input.setDayOfInterestAccured(Integer.parseInt(interest_day));
	}
	
	public void opening_io_balance(String opening_io_balance) {
		input.setOpeningIntOnlyBal(new BigDecimal(opening_io_balance));
	}
	
	public void opening_fixed_balance(String opening_fixed_balance) {
		input.setOpeningFixedBal(new BigDecimal(opening_fixed_balance));
	}
	
	public void erc_interest_day(String erc_interest_day) {
		input.setDayOfErcInt(Integer.parseInt(erc_interest_day));
	}
	
	public void term(int term){
	}
	
	public void termDiscount(int discountTerm){
	}
	
	public void termFixed(int fixedTerm){
		input.setTermFixed(fixedTerm);
	}
	
	/**
	 * Returns a set-up table fixture that appends each following row's payment to this InputVO's
	 * ad hoc payment list.
	 */
	public Fixture setDailyCalculationAdhocPayments()
    {
        AdhocPaymentsListFixture fixture = new AdhocPaymentsListFixture(input);
                return fixture;
    }

	/**
	 * Each call builds a new column fixture, and so a new CoreCalculations, from the input as it
	 * stands, so setter rows above this table count.
	 */
	public Fixture getDailyCalculations() {
		CoreCalculationsColumnFixture fixture = new CoreCalculationsColumnFixture(input);
		return fixture;
	}
	
	public Fixture getOutputs() {
		// Recomputes outputs from the current input; the later output and schedule tables reuse
		// this instance.
		outputs = new OutputCalculations(input);
		OutputsColumnFixture fixture = new OutputsColumnFixture(input, outputs);
		return fixture;
	}
	
	public Fixture getMonthlyPaymentOutputs() {
		// Reuses outputs from the last getOutputs call without recomputing, so setter rows after
		// that call are not seen here.
		OutputsColumnFixture fixture = new OutputsColumnFixture(input, outputs);
		return fixture;
	}

	/**
	 * Wraps each schedule entry in PaymentScheduleForFit and returns them in the order the
	 * schedule gives.
	 */
	public List getPaymentSchedule() {
		List schedule = new ArrayList();
		
		for(PaymentSchedule ps:outputs.getPaymentSchedule()){
			PaymentScheduleForFit psf = new PaymentScheduleForFit(ps);
			schedule.add(psf);
		}
		
		return schedule;
	}
		
	private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Same lenient dd/MM/yyyy parsing as the ad hoc payment fixture; bad text becomes
	 * IllegalArgumentException.
	 */
	private GregorianCalendar convertStringIntoDate(String strDate) {
		Date dt = null;
		try {
			dt = df.parse(strDate);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a dd/MM/yyyy date: " + strDate, e);
		}
		GregorianCalendar date = new GregorianCalendar();
		date.setTime(dt);
		return date;
	}
	
	/**
	 * Drops the last character, taken as the percent sign, and shifts the decimal point two places
	 * left, so 4.25% gives 0.0425 with exact decimal digits. An empty string makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	protected BigDecimal getPercentageAsDecimal(String strValue){
		  
		  String strippedPercent = strValue.substring(0, strValue.length()-1);
		  // The double is only printed; the returned value is built from the text, so no binary
		  // rounding enters it.
		  double temp = new Double(strippedPercent)/100d;
		  
		  System.out.println(strValue + " - percentage as decimal -"+temp);
		  return new BigDecimal(strippedPercent).movePointLeft(2);
	  }
}
