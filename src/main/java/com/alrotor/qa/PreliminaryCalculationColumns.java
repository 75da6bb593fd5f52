/*
 * Drives a deprecated FIT column table that feeds rate, term and amount strings into an
 * NPVInputValue and records per-period payment figures for comparison. FIT sets the public String
 * fields from input columns, then calls calculate() or calculateForUnsecure(). Each of these runs
 * setValues() and then the deal, tie-in and go-to steps in that order, because each later step
 * parses the outstanding balance that the step before stored as text. Results are kept as text of
 * values rounded to 6 places and read back through the no-argument getters. Fields persist between
 * calls, so a getter the chosen run does not refresh returns the previous value or null.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.Constants;
import com.alrotor.calcengine.archive.MortgageCostCalculationHelper;
import com.alrotor.calcengine.archive.NPVCalculator;
import com.alrotor.calcengine.archive.NPVInputValue;
import com.alrotor.calcengine.archive.OtherRateTermValue;

import fit.ColumnFixture;

import java.math.BigDecimal;

/** Columns test fixture to test input based sensitivity*/
@Deprecated
public class PreliminaryCalculationColumns extends ColumnFixture {

	
	public String inputs;
	public String borrowingAmount;
	public String unsecuredLoanAmount;
	/**
	 * Converted to months in setValues; when empty, setValues leaves the term already held by
	 * input unchanged.
	 */
	public String term; //in years
	public String unsecuredTerm; //in years

	/**
	 * Required: parsed without a null check and passed as repaymentPerc for secured runs, while
	 * unsecured runs use Constants.ONE_HUNDRED instead.
	 */
	public String repaymentPercentage; //in percentage
	/**
	 * Required, like every rate and the deal and tie-in periods: null text makes the BigDecimal
	 * constructor in setValues throw NullPointerException, and empty text makes it throw
	 * NumberFormatException.
	 */
	public String baseRate;

	public String dealRate;
	public String dealPeriod; //in years
	public String tieInRate;
	public String tieInPeriod; //in years
	public String goToRate;
	public String goToPeriod;
	

	//outputs

	private String dealMonthly;
	/**
	 * Each output holds the text of round(value). Double.toString switches to exponent form such
	 * as "1.0E7" for large or tiny values, and the BigDecimal(String) parse in later steps still
	 * accepts that form.
	 */
	private String dealOutstandingTerm;
	private String dealAnnuity;
	private String dealRepaymentPayment;
	private String dealOutstandingBalance;
	private String dealInterestOnlyPayment;
	private String dealTotalPayment;
	//tie in period
	private String tieInMonthly;
	private String tieInOutstandingTerm;
	private String tieInAnnuity;
	private String tieInRepaymentPayment;
	private String tieInOutstandingBalance;
	private String tieInInterestOnlyPayment;
	private String tieInTotalPayment;
	
	//gotoperiod
	private String goToMonthly;
	private String goToOutstandingTerm;
	private String goToAnnuity;
	private String goToRepaymentPayment;
	private String goToOutstandingBalance;
	private String goToInterestOnlyPayment;
	private String goToTotalPayment;

	//expected outputs
	public String expectedOutputs;
	
	/**
	 * Created here and filled by setValues. setPreliminaryValues swaps in a caller's object, which
	 * then receives the parsed values.
	 */
	NPVInputValue input = new NPVInputValue();
	
	/**
	 * Secured run. The step order is fixed: calculateForTieInPeriod parses dealOutstandingBalance
	 * and calculateForGoToPeriod parses tieInOutstandingBalance, so on a fresh instance reordering
	 * them passes null to new BigDecimal. It returns true whenever no exception is thrown.
	 */
	public boolean calculate() {
		
		setValues();
		
		// calculate for dealperiod
		calculateForDealPeriod();
		
		// calculate for tieinperiod
		calculateForTieInPeriod();
		
		// calculate for gotoperiod
		calculateForGoToPeriod();
		
		return true;
	}
	
	/**
	 * Unsecured run over unsecuredTerm and unsecuredLoanAmount. It sets only the monthly rate,
	 * annuity and repayment, plus the outstanding balance for the deal and tie-in periods, so the
	 * interest-only and total fields keep earlier values.
	 */
	public boolean calculateForUnsecure(){
		
		setValues();
		
		// calculate for dealperiod
		calculateForDealPeriodUnsecured();
		
		// calculate for tieinperiod
		calculateForTieInPeriodUnsecured();
		
		// calculate for gotoperiod
		calculateForGoToPeriodUnsecured();
		
		return true;
	}
	
	/**
	 * Replaces the held input and fills it, so the caller's object is mutated and later
	 * calculate() calls work on that same object.
	 */
	protected boolean setPreliminaryValues(NPVInputValue _input){
		input = _input;
		setValues();
		return true;
	}
	
	/**
	 * Parses each rate with Constants.STANDARD_PRECISION and turns year periods into months; with
	 * 12 months a year, a dealPeriod of "2" becomes 24. The go-to rate term always gets period 0.
	 * term, unsecuredTerm, borrowingAmount and unsecuredLoanAmount are skipped when null or empty,
	 * so input keeps any value set earlier. The remaining fields are parsed unconditionally.
	 */
	private boolean setValues(){
		
		input.setBaseRate(new BigDecimal(baseRate, Constants.STANDARD_PRECISION));
		
		// dealPeriod and tieInPeriod are parsed without the precision context before being scaled
		// to months.
		OtherRateTermValue introRateTerm = new OtherRateTermValue(new BigDecimal(dealRate, Constants.STANDARD_PRECISION), new BigDecimal(dealPeriod).multiply(Constants.MONTHS_IN_YEAR));
		
		OtherRateTermValue tieInRateTerm = new OtherRateTermValue(new BigDecimal(tieInRate, Constants.STANDARD_PRECISION), new BigDecimal(tieInPeriod).multiply(Constants.MONTHS_IN_YEAR));
	
		OtherRateTermValue goToRateTerm = new OtherRateTermValue(new BigDecimal(goToRate, Constants.STANDARD_PRECISION), new BigDecimal(0));
		
		if(!isEmptyOrNull(term)){
			input.setMortgageTerm(new BigDecimal(term , Constants.STANDARD_PRECISION).multiply(Constants.MONTHS_IN_YEAR));
		}
		
		if(!isEmptyOrNull(unsecuredTerm)){
			input.setUnsecuredLoanTerm(new BigDecimal(unsecuredTerm , Constants.STANDARD_PRECISION).multiply(Constants.MONTHS_IN_YEAR));			
		}
		
		input.setIntroRateTerm(introRateTerm);
		
		input.setTieInRateTerm(tieInRateTerm);
		
		input.setGoToRateTerm(goToRateTerm);
		
		if(!isEmptyOrNull(borrowingAmount)){
			input.setLoanAmount(new BigDecimal(borrowingAmount, Constants.STANDARD_PRECISION));
		}
		
		if(!isEmptyOrNull(unsecuredLoanAmount)){
			input.setUnsecuredLoanAmout(new BigDecimal(unsecuredLoanAmount, Constants.STANDARD_PRECISION));
		}
		
		input.setRepaymentPerc(new BigDecimal(repaymentPercentage, Constants.STANDARD_PRECISION));	
		
		return true;
	}
	
	/**
	 * The monthly rate from the base and intro rates feeds an annuity over the full mortgage term.
	 * That annuity prices the repayment share of the loan, while the interest-only share is priced
	 * at the same monthly rate, and the two payments are combined into the total. The outstanding
	 * balance comes from NPVCalculator rather than from these intermediate values.
	 */
	private void calculateForDealPeriod(){
		
		//step 12
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		dealMonthly =  "" + round(monthlyAER.doubleValue());
		
		//step 13
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getMortgageTerm());
		dealAnnuity = "" + round(annuity.doubleValue());
		
		//step 15
		BigDecimal repaymentAmt = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getLoanAmount(), input.getRepaymentPerc(), annuity);
		dealRepaymentPayment = "" + round(repaymentAmt.doubleValue());
		
		//step 16
		BigDecimal outstandingBalance = new NPVCalculator(input).getSecuredOutstandingBalanceAfterDealPeriod(input);
		dealOutstandingBalance = "" + round(outstandingBalance.doubleValue());
		
		//step 18
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		BigDecimal interestOnlyPayment = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		
		dealInterestOnlyPayment = "" + round(interestOnlyPayment.doubleValue());
		
		//step 19
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmt, interestOnlyPayment);
		
		dealTotalPayment =  "" + round(totalPayment.doubleValue());
		
	}
	/**
	 * Uses the base and tie-in rates; the annuity runs over the mortgage term less the deal
	 * period, so 300 months less 24 gives 276.
	 */
	private void calculateForTieInPeriod(){
		
		//step 23
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		tieInMonthly =  "" + round(monthlyAER.doubleValue());

		//step 24
		BigDecimal termForTieIn = input.getMortgageTerm().subtract(input.getIntroRateTerm().getPeriod());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForTieIn);
		tieInAnnuity = "" + round(annuity.doubleValue());

		//step 26
		BigDecimal tempOutstanding = new BigDecimal(dealOutstandingBalance()); //readthe balance after deal period and use that
		// The balance is read back from the rounded text of dealOutstandingBalance, so the
		// repayment uses the 6-place value and needs the deal step to have run first.
		BigDecimal repaymentAmt = MortgageCostCalculationHelper.calculateRepaymentAmountForTieInPeriod(tempOutstanding, annuity);
		tieInRepaymentPayment = "" + round(repaymentAmt.doubleValue());
		
		//step 27
		BigDecimal outstandingBalance = new NPVCalculator(input).getSecuredOutstandingBalanceAfterTieInPeriod(input);
		tieInOutstandingBalance = "" + round(outstandingBalance.doubleValue());

		//step 28
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		BigDecimal interestOnlyPayment = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		
		tieInInterestOnlyPayment = "" + round(interestOnlyPayment.doubleValue());
		
		//29
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmt, interestOnlyPayment);
		
		tieInTotalPayment =  "" + round(totalPayment.doubleValue());
		
	}
	
	/**
	 * The go-to annuity runs over the mortgage term less the tie-in period, so 300 months less 36
	 * gives 264.
	 */
	private void calculateForGoToPeriod(){
		
		//step 33
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getGoToRate());
		goToMonthly =  "" + round(monthlyAER.doubleValue());
		
		//step 34
		BigDecimal termForGoTo = input.getMortgageTerm().subtract(input.getTieInRateTerm().getPeriod());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForGoTo);
		goToAnnuity = "" + round(annuity.doubleValue());
		
		//step 35
		BigDecimal tempOutstanding = new BigDecimal(tieInOutstandingBalance()); //read the balance after tie in period and use that
		// The repayment starts from the rounded tieInOutstandingBalance text, so the tie-in step
		// must run first.
		BigDecimal repaymentAmt = MortgageCostCalculationHelper.calculateRepaymentAmountForGoToPeriod(tempOutstanding, annuity);
		goToRepaymentPayment = "" + round(repaymentAmt.doubleValue());
		
		//step 36--finalbalance
		new NPVCalculator(input).getSecuredOutstandingBalanceAfterTieInPeriod(input);
		
		//step 37
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		
		BigDecimal interestOnlyPayment = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		
		goToInterestOnlyPayment = "" + round(interestOnlyPayment.doubleValue());
		
		//29
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmt, interestOnlyPayment);
		
		goToTotalPayment =  "" + round(totalPayment.doubleValue());
		
	}

	
	/**
	 * Follows the secured deal steps over unsecuredLoanTerm and unsecuredLoanAmout, passing
	 * Constants.ONE_HUNDRED as the repayment percentage. No interest-only or total payment is
	 * produced.
	 */
	private void calculateForDealPeriodUnsecured(){
		
		//step 12
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		dealMonthly =  "" + round(monthlyAER.doubleValue());

		
		//step 13
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getUnsecuredLoanTerm());
		dealAnnuity = "" + round(annuity.doubleValue());

		
		//step 15
		BigDecimal repaymentAmt = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getUnsecuredLoanAmout(), Constants.ONE_HUNDRED, annuity);
		dealRepaymentPayment = "" + round(repaymentAmt.doubleValue());
		
		//step 16
		BigDecimal outstandingBalance = new NPVCalculator(input).getUnsecuredOutstandingBalanceAfterDealPeriod(input);
		dealOutstandingBalance = "" + round(outstandingBalance.doubleValue());


	}
	/**
	 * The remaining unsecured term is unsecuredLoanTerm less the deal period, and the repayment
	 * reads back the rounded dealOutstandingBalance set by the unsecured deal step.
	 */
	private void calculateForTieInPeriodUnsecured(){
		
		//step 23
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		tieInMonthly =  "" + round(monthlyAER.doubleValue());

		//step 24
		BigDecimal termForTieIn = input.getUnsecuredLoanTerm().subtract(input.getIntroRateTerm().getPeriod());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForTieIn);
		tieInAnnuity = "" + round(annuity.doubleValue());

		//step 26
		BigDecimal tempOutstanding = new BigDecimal(dealOutstandingBalance()); //readthe balance after deal period and use that
		BigDecimal repaymentAmt = MortgageCostCalculationHelper.calculateRepaymentAmountForTieInPeriod(tempOutstanding, annuity);
		tieInRepaymentPayment = "" + round(repaymentAmt.doubleValue());
		
		//step 27
		BigDecimal outstandingBalance = new NPVCalculator(input).getUnsecuredOutstandingBalanceAfterTieInPeriod(input);
		tieInOutstandingBalance = "" + round(outstandingBalance.doubleValue());


		
	}
	
	/**
	 * Uses unsecuredLoanTerm less the tie-in period and the rounded tieInOutstandingBalance.
	 * goToMonthly, goToAnnuity and goToRepaymentPayment are the only fields this step sets.
	 */
	private void calculateForGoToPeriodUnsecured(){
		
		//step 33
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getGoToRate());
		goToMonthly =  "" + round(monthlyAER.doubleValue());

		//step 34
		BigDecimal termForGoTo = input.getUnsecuredLoanTerm().subtract(input.getTieInRateTerm().getPeriod());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForGoTo);
		goToAnnuity = "" + round(annuity.doubleValue());
		
		//step 35
		BigDecimal tempOutstanding = new BigDecimal(tieInOutstandingBalance()); //read the balance after tie in period and use that
		BigDecimal repaymentAmt = MortgageCostCalculationHelper.calculateRepaymentAmountForGoToPeriod(tempOutstanding, annuity);
		goToRepaymentPayment = "" + round(repaymentAmt.doubleValue());
		


	}

	
	/**
	 * FIT reads these as output columns; each returns the stored text, or null when no run has set
	 * it.
	 */
	public String dealMonthly(){ return dealMonthly;}
	public String dealOutstandingTerm(){ return dealOutstandingTerm;}
	public String dealAnnuity(){ return dealAnnuity;}
	public String dealRepaymentPayment(){ return dealRepaymentPayment;}
	public String dealOutstandingBalance(){ return dealOutstandingBalance;}
	public String dealInterestOnlyPayment(){ return dealInterestOnlyPayment;}
	public String dealTotalPayment(){ return dealTotalPayment;}

	public String tieInMonthly() { return tieInMonthly; }
	public String tieInOutstandingTerm() { return tieInOutstandingTerm; }
	public String tieInAnnuity() { return tieInAnnuity; }
	public String tieInRepaymentPayment() { return tieInRepaymentPayment; }
	public String tieInOutstandingBalance() { return tieInOutstandingBalance; }
	public String tieInInterestOnlyPayment() { return tieInInterestOnlyPayment; }
	public String tieInTotalPayment() { return tieInTotalPayment; }	
	

	public String goToMonthly() { return goToMonthly; }
	public String goToOutstandingTerm() { return goToOutstandingTerm; }
	public String goToAnnuity() { return goToAnnuity; }
	public String goToRepaymentPayment() { return goToRepaymentPayment; }
	public String goToOutstandingBalance() { return goToOutstandingBalance; }
	public String goToInterestOnlyPayment() { return goToInterestOnlyPayment; }
	public String goToTotalPayment() { return goToTotalPayment; }
	
	/**
	 * Rounds to 6 places by scaling by 10^6, with ties going toward positive infinity: 0.00416666
	 * becomes 4166.66, rounds to 4167 and returns 0.004167. Math.round clamps scaled values
	 * outside the long range, so magnitudes above about 9.2e12 lose accuracy.
	 */
	public static double round(double val) {
	    int places = 6;
	    long factor = (long) Math.pow(10, places);
	    val = val * factor;
	    long tmp = Math.round(val);
	    return (double) tmp / factor;
	}
	
	
	/**
	 * Only null and the zero-length string count as empty; a blank such as " " is treated as
	 * present and then fails to parse.
	 */
	private static boolean isEmptyOrNull(String value){
		return null==value||value.length()==0;
	}
	
}
