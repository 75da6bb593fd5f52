/*
 * Turns a loan's InputVO into summary figures: end date, amounts repaid, early repayment charges,
 * end balances, the payment after the fixed period, APR helpers, and a short payment schedule.
 * Day-by-day figures come from CoreCalculations, which works on day numbers counted from a day-0
 * date; PreliminaryCalculations supplies the periodic payment formulas. The constructor first
 * folds the fee added to the loan into an opening balance. The last day of the loan is found once
 * by scanning balances until they round to zero, then cached in endDay. The day-based totals, end
 * balances, the interim sum and the schedule all read that cached day.
 */
package com.alrotor.calcengine.standard;

import com.alrotor.calcengine.archive.APRGoalSeekCalculator;
import com.alrotor.calcengine.exception.GoalSeekTimeOutException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implementing Constants brings STANDARD_PRECISION, DAYS_IN_YEAR and MONTHS_IN_YEAR into scope
 * without qualification.
 */
public class OutputCalculations implements Constants {
	/**
	 * The same InputVO object is handed to CoreCalculations, and the constructor changes its
	 * balances in place.
	 */
	private InputVO input;
	private CoreCalculations coreCal;
	private PreliminaryCalculations preCal;
	
	/**
	 * Changes the caller's InputVO, so each instance built over the same InputVO adds the fee once
	 * more.
	 */
	public OutputCalculations(InputVO input){
		this.input = input;
		// The fee goes to the interest-only balance only when the repayment balance is zero. For
		// example, repayment 0, interest-only 50000 and fee 1000 give an interest-only balance of
		// 51000. Any other repayment balance takes the fee instead.
		if (input.getOpeningRepaymentBal().doubleValue() == 0)
			input.setOpeningIntOnlyBal(input.getOpeningIntOnlyBal().add(input.getFeeAddedToLoan(), STANDARD_PRECISION));
		else
			input.setOpeningRepaymentBal(input.getOpeningRepaymentBal().add(input.getFeeAddedToLoan(), STANDARD_PRECISION));
 		// Built after the fee is folded in, so anything CoreCalculations reads from input at this
 		// point already includes the fee.
 		coreCal = new CoreCalculations(input);
 		preCal = new PreliminaryCalculations();
	}
	
	/**
	 * Probes days 0, 1, 2 and so on until the balance, rounded to ten places, is zero. The
	 * post-increment leaves n one past that day, so the decrement turns it back into the first
	 * zero day. For example, if day 365 is the first zero balance, the loop exits with n = 366 and
	 * the cached day is 365. The balance must reach zero on some day, or the loop does not end.
	 * Each call rescans and overwrites the cached day.
	 */
	public GregorianCalendar mortgageEndDate(){
		int n=0;
		BigDecimal mortBal;
		do{
			mortBal = coreCal.mortgageBalance(n++);
		}while(round(mortBal.doubleValue())!=0);		
		--n;		
		setEndDayNumber(n);
		return coreCal.currentDate(n);
	}
	
	/**
	 * Adds the interest-only and repayment daily interest for every day from 0 through the end day
	 * inclusive. It then adds both opening variable balances, which include any fee added to the
	 * loan.
	 */
	public BigDecimal variableAmountPaidBack(){
		int n = getEndDayNumber();//calculated precedingly by mortgageEndDate()
		
		BigDecimal variableTotal =BigDecimal.ZERO;
		for (int i=0; i<=n; i++){
			GregorianCalendar currentDate = coreCal.currentDate(i);
			BigDecimal var_io_int = coreCal.interestOnlyDailyInterest(currentDate, i);
			BigDecimal var_rep_int = coreCal.repaymentDailyInterest(currentDate, i);	
			variableTotal = variableTotal.add(var_io_int, STANDARD_PRECISION).add(var_rep_int, STANDARD_PRECISION);			
		}
		variableTotal = variableTotal.add(input.getOpeningRepaymentBal(), STANDARD_PRECISION).add(input.getOpeningIntOnlyBal());//add variable balance (repayment+Io)
		return variableTotal;		
	}
	
	/**
	 * Adds fixed daily interest and the daily early repayment charge for days 0 through the end
	 * day, then adds the opening fixed balance.
	 */
	public BigDecimal fixedAmountPaidBack(){
		int n = getEndDayNumber();//calculated precedingly by mortgageEndDate()
		
		BigDecimal fixedTotal =BigDecimal.ZERO;
		for (int i=0; i<=n; i++){
			GregorianCalendar currentDate = coreCal.currentDate(i);
			BigDecimal fixed_int = coreCal.fixedDailyInterest(currentDate, i);
			BigDecimal fixed_erc = coreCal.fixedDailyERC(currentDate, i);				
			fixedTotal = fixedTotal.add(fixed_int, STANDARD_PRECISION).add(fixed_erc, STANDARD_PRECISION);			
		}
		fixedTotal = fixedTotal.add(input.getOpeningFixedBal(), STANDARD_PRECISION);
		return fixedTotal;		
	}
	
	public BigDecimal totalAmountPaidBack(){
		return variableAmountPaidBack().add(fixedAmountPaidBack(), STANDARD_PRECISION);
	}
	
	/**
	 * Divides total repaid by the sum of the three opening balances. For example, 150000 repaid on
	 * 100000 borrowed gives 1.5. If the balances sum to zero, BigDecimal.divide throws
	 * ArithmeticException.
	 */
	public BigDecimal totalAmountPaidBackPerUnit(){
		BigDecimal totalPerUnit = totalAmountPaidBack();
		BigDecimal totalBal = input.getOpeningRepaymentBal().add(input.getOpeningIntOnlyBal(), STANDARD_PRECISION)
		.add(input.getOpeningFixedBal(), STANDARD_PRECISION);
		totalPerUnit = totalPerUnit.divide(totalBal, STANDARD_PRECISION);
		return totalPerUnit;
	}
	
	public BigDecimal capitalBalance(){
		// The cached end day is the first day with a zero balance, so one day earlier gives the
		// last day that still carries a balance.
		int n = getEndDayNumber()-1;
		BigDecimal capitalBal = coreCal.mortgageBalance(n);
		return capitalBal;
	}
	
	/**
	 * Adds the repayment and salary balances on the day before the end day. Math.min keeps only a
	 * negative sum: -200 + 50 gives -150, while 300 gives 0. The value passes through double
	 * before being rounded to STANDARD_PRECISION.
	 */
	public BigDecimal creditBalance() {
		int n = getEndDayNumber()-1;
			BigDecimal var_rep_bal = coreCal.repaymentBalance(n, null);
			BigDecimal salary = coreCal.salaryBalance(n, null);
			
			BigDecimal temp = var_rep_bal.add(salary, STANDARD_PRECISION);
			BigDecimal creditBal = new BigDecimal(Math.min(temp.doubleValue(), 0), STANDARD_PRECISION);
			
		return creditBal;
	}	
	
	public Term termAfterFixedPeriod(){
		// Calls mortgageEndDate directly, so the balance scan runs again and resets the cached end
		// day.
		double totalTerm = DateUtil.dateDiffInDays(mortgageEndDate(), input.getDrawdowndate())/DAYS_IN_YEAR.doubleValue();
		double fixedTerm = DateUtil.dateDiffInDays(input.getFixedPeriodDate(), input.getDrawdowndate())/DAYS_IN_YEAR.doubleValue();
		
		// The casts truncate toward zero. A remaining span of 20.4 years gives 20 years, and
		// (int)(0.4 × MONTHS_IN_YEAR) months.
		int post_period_years = (int)(totalTerm - fixedTerm);
		//NORMALISE MONTHS
		int post_period_months = (int)((totalTerm - fixedTerm - post_period_years)*MONTHS_IN_YEAR.intValue());
		
		return new Term(post_period_years, post_period_months);
	}
	
	public BigDecimal paymentAfterFixedPeriodEnds(){
		// n is the day before the fixed period date, and n + 1 is the first day after it.
		int n = (int) DateUtil.dateDiffInDays(input.getFixedPeriodDate(), input.getDrawdowndate())-1; //fixed balance on last day of fixed period date	
		
		BigDecimal fixed_bal = coreCal.fixedBalance(n, null);
		BigDecimal var_io_bal = coreCal.interestOnlyBalance(n, null);
		
		BigDecimal post_fixed_payment = fixed_bal.add(var_io_bal, STANDARD_PRECISION);
		// The variable rate is read for the first day after the fixed period and used as a daily
		// rate d. Raising 1 + d to DAYS_IN_YEAR gives a yearly factor. Its MONTHS_IN_YEAR-th root,
		// minus one, gives a monthly rate, which is applied to the fixed plus interest-only
		// balance.
		BigDecimal var_daily_int = coreCal.variableInterestRate(coreCal.currentDate(n+1));
		BigDecimal temp = BigDecimal.ONE.add(var_daily_int, STANDARD_PRECISION);
		// Math.pow works in double, and new BigDecimal(double) without a MathContext keeps the
		// double's full binary expansion.
		temp = new BigDecimal (Math.pow (temp.doubleValue(), DAYS_IN_YEAR.doubleValue()));
		
		BigDecimal oneByTwelve =  BigDecimal.ONE.divide(MONTHS_IN_YEAR, STANDARD_PRECISION);
		
		temp = new BigDecimal (Math.pow (temp.doubleValue(), oneByTwelve.doubleValue()));
		temp = temp.subtract(BigDecimal.ONE, STANDARD_PRECISION);
		post_fixed_payment = post_fixed_payment.multiply(temp, STANDARD_PRECISION);
				
		/*
		 * The payment after the fixed period is zero if the mortgage ends before the fixed period ends.
		 * The mortgage end date condition is evaluated first.
		 */
		
		GregorianCalendar mortgageEndDate = mortgageEndDate();
		
		// The payment above is always computed first and only then replaced by zero. before() is
		// strict, so a loan ending exactly on the fixed period date takes the else branch. This
		// call also rescans and resets the cached end day.
		if (mortgageEndDate.before(input.getFixedPeriodDate())){
			post_fixed_payment = BigDecimal.ZERO;
		}
		else{//continue with existing calculations if the mortgage ends after the fixed period end date has been reached.
			// A discount period that is still running after the fixed period adds the
			// discount-rate payment over the full term. Otherwise, including equal dates, it adds
			// the goto payment, which uses both rates and the discount term.
			if (input.getFixedPeriodDate().before(input.getDiscountPeriodDate())){
				BigDecimal discountPayment = preCal.getDiscountPayment(input.getDiscountInterestRate(), new BigDecimal(input.getTerm()), input.getOpeningRepaymentBal(), input.getOpeningIntOnlyBal());
				post_fixed_payment = post_fixed_payment.add(discountPayment, STANDARD_PRECISION);
			}else{
				BigDecimal gotoPayment = preCal.getGotoPayment(input.getDiscountInterestRate(), input.getGotoInterestRate(), new BigDecimal(input.getTerm()), new BigDecimal(input.getTermDiscount()), input.getOpeningRepaymentBal(), input.getOpeningIntOnlyBal());
				post_fixed_payment = post_fixed_payment.add(gotoPayment, STANDARD_PRECISION);
			}
		}
		
		return post_fixed_payment;
	}	
	
	/**
	 * Sums the same daily charges that fixedAmountPaidBack includes, over days 0 through the end
	 * day.
	 */
	public BigDecimal totalERC(){
		int n = getEndDayNumber();
		BigDecimal totalERC = BigDecimal.ZERO;
		for (int i=0; i<=n; i++){
			BigDecimal fixed_erc = coreCal.fixedDailyERC(coreCal.currentDate(i), i);
			totalERC = totalERC.add(fixed_erc, STANDARD_PRECISION);
		}
		return totalERC;
	}
	
	/**
	 * The seek starts between the goto rate and that rate plus one, and receives this instance to
	 * evaluate candidates. The target adds the three opening balances (which already hold the fee
	 * added to the loan) and the fee included in the KFI, then subtracts fees both included in the
	 * KFI and added to the loan. A seek that does not finish surfaces as GoalSeekTimeOutException.
	 */
	public double calculateAPR()throws GoalSeekTimeOutException{
		APRGoalSeekCalculator aprGoalSeek = new APRGoalSeekCalculator();
		aprGoalSeek.setOutputCalculations(this);
		aprGoalSeek.setInitialStartingPoints(input.getGotoInterestRate().doubleValue(), input.getGotoInterestRate().doubleValue()+1);
		aprGoalSeek.setTargetValue(input.getOpeningRepaymentBal().doubleValue() + input.getOpeningIntOnlyBal().doubleValue() + input.getOpeningFixedBal().doubleValue() + input.getFeeToBeInculdedInKFI().doubleValue() - input.getFeesToBeIncludedInKFIAndIncludedToLoan().doubleValue());
		double newAPR = aprGoalSeek.doGoalSeek();
		return newAPR;
	}
	
	/**
	 * Discounts each day's regular and ad hoc payments back to day 0 by basicAPR and sums them.
	 * For example, with _apr 0.05, a 1000 payment on day DAYS_IN_YEAR is multiplied by 1/1.05 and
	 * contributes about 952.38.
	 */
	public double calculateInterim(BigDecimal _apr){
		int n = getEndDayNumber();
		BigDecimal interim = BigDecimal.ZERO;
		for (int i=0; i<=n; i++){
			BigDecimal act_payment = coreCal.getActualRegularRepayment(i);
			BigDecimal adhoc_payment = coreCal.addAdhocPayment(coreCal.currentDate(i));			
			BigDecimal basicAPR = basicAPR(i, _apr);
			act_payment = act_payment.multiply(basicAPR, STANDARD_PRECISION);
			adhoc_payment = adhoc_payment.multiply(basicAPR, STANDARD_PRECISION);
			interim = interim.add(act_payment, STANDARD_PRECISION).add(adhoc_payment, STANDARD_PRECISION);
		}
		return interim.doubleValue();
	}
	
	/**
	 * Repayment portion at the discount rate over the full term, for the opening repayment and
	 * interest-only balances.
	 */
	public BigDecimal variableRepaymentDiscountedPayment(){
		BigDecimal discountPayment = preCal.getRepaymentPortionForDiscountPeriodPayment(input.getDiscountInterestRate(), new BigDecimal(input.getTerm()), input.getOpeningRepaymentBal(), input.getOpeningIntOnlyBal());		
		return discountPayment;
	}
	
	public BigDecimal variableRepaymentDiscountedPaymentIncremented(){
		// The rate passes through double, and new BigDecimal(double) stores the exact binary value
		// of the sum, so 0.03 + 0.01 is not exactly 0.04. The other incremented variants below do
		// the same.
		BigDecimal discountIntRate = new BigDecimal(input.getDiscountInterestRate().doubleValue()+.01);//plus 1%
		BigDecimal discountPayment = preCal.getRepaymentPortionForDiscountPeriodPayment(discountIntRate, new BigDecimal(input.getTerm()), input.getOpeningRepaymentBal(), input.getOpeningIntOnlyBal());
		return discountPayment;
		}
	
	/**
	 * Repayment portion at the goto rate, using the discount rate and discount term for the period
	 * that comes before it.
	 */
	public BigDecimal variableRepaymentGotoPayment(){
		BigDecimal gotoPayment = preCal.getRepaymentPortionForGotoPeriod(input.getDiscountInterestRate(), input.getGotoInterestRate(), new BigDecimal(input.getTerm()), new BigDecimal(input.getTermDiscount()), input.getOpeningRepaymentBal(), input.getOpeningIntOnlyBal());
		return gotoPayment;
		}
	
	public BigDecimal variableRepaymentGotoPaymentIncremented(){
		BigDecimal gotoIntRate = new BigDecimal(input.getGotoInterestRate().doubleValue()+.01);//plus 1%
		BigDecimal gotoPayment = preCal.getRepaymentPortionForGotoPeriod(input.getDiscountInterestRate(), gotoIntRate, new BigDecimal(input.getTerm()), new BigDecimal(input.getTermDiscount()), input.getOpeningRepaymentBal(), input.getOpeningIntOnlyBal());
		return gotoPayment;
		}
	
	/**
	 * Interest-only payment on the opening interest-only balance at the discount rate. The goto
	 * and fixed variants below use the same formula with their own rate and balance.
	 */
	public BigDecimal variableInterestOnlyDiscountedPayment(){
		BigDecimal discountPayment = preCal.interestOnlyPayment(input.getDiscountInterestRate(), input.getOpeningIntOnlyBal());		
		return discountPayment;
	}
	
	public BigDecimal variableInterestOnlyDiscountedPaymentIncremented(){
		BigDecimal discountIntRate = new BigDecimal(input.getDiscountInterestRate().doubleValue()+.01);//plus 1%
		BigDecimal discountPayment = preCal.interestOnlyPayment(discountIntRate, input.getOpeningIntOnlyBal());	
		return discountPayment;
		}
	
	public BigDecimal variableInterestOnlyGotoPayment(){
		BigDecimal gotoPayment = preCal.interestOnlyPayment(input.getGotoInterestRate(), input.getOpeningIntOnlyBal());	
		return gotoPayment;
		}
	
	public BigDecimal variableInterestOnlyGotoPaymentIncremented(){
		BigDecimal gotoRate = new BigDecimal(input.getGotoInterestRate().doubleValue()+.01);//plus 1%
		BigDecimal gotoPayment = preCal.interestOnlyPayment(gotoRate, input.getOpeningIntOnlyBal());
		return gotoPayment;
		}
	
	public BigDecimal fixedPayment(){
		BigDecimal fixedPayment = preCal.interestOnlyPayment(input.getFixedInterestRate(), input.getOpeningFixedBal());	
		return fixedPayment;
		}
	
	public BigDecimal fixedPaymentIncremented(){
		BigDecimal fixedIntRate = new BigDecimal(input.getFixedInterestRate().doubleValue()+.01);//plus 1%
		BigDecimal fixedPayment = preCal.interestOnlyPayment(fixedIntRate, input.getOpeningFixedBal());
		return fixedPayment;
		}
	
	/**
	 * Builds at most five rows, with toDate holding the end of the previous row. Each later row
	 * starts the day after it. The usual sequence is First, up to two discount or fixed rows,
	 * Payment and then Final. If the first payment date already equals the end date, the list is
	 * empty.
	 */
	public List<PaymentSchedule> getPaymentSchedule(){
		List<PaymentSchedule> schedule = new ArrayList<PaymentSchedule>();

		// toDate is only ever reassigned, never changed in place. Each row gets new calendars
		// built from year, month and day, so rows do not share the input's calendar objects.
		GregorianCalendar toDate = input.getFirstPaymentDate();
		
		// GregorianCalendar.equals compares the instant and the calendar settings. A date that
		// matches by day but differs in time of day therefore does not match.
		GregorianCalendar mortgageEndDate =  coreCal.currentDate(getEndDayNumber());
		
		//at most five schedule entries, stopping once the mortgage end date is reached
		for(int i=0; i < 5; i++){
			
			// Once a row has ended on the end date (the Final row sets toDate to it), the loop
			// stops.
			if (toDate.equals(mortgageEndDate)){
				break;
			}
			else if (i==0) {
				// The first row runs from drawdown to the first payment date as a single payment.
				// The order of the branches matters, because the first iteration always lands here
				// unless the end date was already reached.
				String name = "First";
				GregorianCalendar fromDate = input.getDrawdowndate();
				toDate = input.getFirstPaymentDate();
				int numberOfPayements = 1;
				double paymentAmount = coreCal.regularPayment(input.getFirstPaymentDate()).doubleValue();
	
				schedule.add( new PaymentSchedule(
						name,
						new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
						new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
						numberOfPayements,
						paymentAmount	
				));
			}
			else if(toDate.equals(new GregorianCalendar(mortgageEndDate.get(Calendar.YEAR), mortgageEndDate.get(Calendar.MONTH)-1, mortgageEndDate.get(Calendar.DAY_OF_MONTH)))){ //the final payment has been reached
				// Taken when the previous row ended exactly one calendar month before the end
				// date. The lenient calendar rolls month -1 back into December of the prior year.
				// The amount is the actual repayment on the end day.
				String name = "Final";
				// Day-of-month + 1 relies on lenient rollover, so 31 January + 1 becomes 1
				// February.
				GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
				toDate = mortgageEndDate;
				int numberOfPayements = 1;
				double paymentAmount = coreCal.getActualRegularRepayment(getEndDayNumber()).doubleValue();
	
				schedule.add( new PaymentSchedule(
						name,
						new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
						new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
						numberOfPayements,
						paymentAmount	
				));
			}
			//payments have entered a discount period (if discount end date < mortgage end date) or a fixed period
			//(if fixed end date < mortgage end date) 
			else if (input.getDiscountPeriodDate().after(toDate) && input.getFixedPeriodDate().after(toDate) 
			&& input.getDiscountPeriodDate().before(mortgageEndDate) && input.getFixedPeriodDate().before(mortgageEndDate)) {									
				//payment is for a discount rate only 
				if (input.getDiscountPeriodDate().before(input.getFixedPeriodDate())) {						
					
					// Reached only when both the discount and fixed dates fall after the previous
					// row and before the end date. The row runs to whichever of the two ends
					// first.
					String name = "Discount";
					GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
					toDate = input.getDiscountPeriodDate();
					// fromDate minus one day is the previous row's end, so the count spans from
					// there to the new end date, as measured by DateUtil.dateDiffInMonths.
					int numberOfPayements = DateUtil.dateDiffInMonths(toDate, new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)-1));
					double paymentAmount = input.getDiscountPayment().add(input.getFixedPayment(), STANDARD_PRECISION).doubleValue();
					
					schedule.add( new PaymentSchedule(
								name,
								new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
								new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
								numberOfPayements,
								paymentAmount	
					));
				}
				//the discount period ends at the same time the fixed period does
				else if (input.getDiscountPeriodDate().equals(input.getFixedPeriodDate())) {
					// Both periods end together, so one row covers them, priced as discount plus
					// fixed payment.
					String name = "Discount and Fixed";
					GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
					toDate = input.getDiscountPeriodDate();
					int numberOfPayements = DateUtil.dateDiffInMonths(toDate, new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)-1));
					double paymentAmount = input.getDiscountPayment().add(input.getFixedPayment(), STANDARD_PRECISION).doubleValue();
					
					schedule.add( new PaymentSchedule(
								name,
								new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
								new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
								numberOfPayements,
								paymentAmount	
					));
				}
				// fixed rate only
				else {
					// The fixed period ends first. This row still uses discount payment plus fixed
					// payment, like the two branches above.
					String name = "Fixed";
					GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
					toDate = input.getFixedPeriodDate();
					int numberOfPayements = DateUtil.dateDiffInMonths(toDate, new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)-1));
					double paymentAmount = input.getDiscountPayment().add(input.getFixedPayment(), STANDARD_PRECISION).doubleValue();
					
					schedule.add( new PaymentSchedule(
								name,
								new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
								new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
								numberOfPayements,
								paymentAmount	
					));
				}
			}
			else if (input.getDiscountPeriodDate().after(toDate) && 
			input.getDiscountPeriodDate().before(mortgageEndDate)) {							
			//remainder of payments are for a discount rate only and the discount period ends before 
			//the mortgage ends
			
				String name = "Discount";
				// Reached when the discount period still ends inside the loan but the fixed date
				// fails the combined test. The fixed share comes from
				// fixedPortionPaymentForRemainingPeriod, which takes both period dates, the fixed
				// balance, the three terms and both rates.
				GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
				toDate = input.getDiscountPeriodDate();				
				int numberOfPayements = DateUtil.dateDiffInMonths(toDate, new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)-1));
								
				BigDecimal fixedGoto = new PreliminaryCalculations().fixedPortionPaymentForRemainingPeriod(input.getFixedPeriodDate(),
					input.getDiscountPeriodDate(),
					input.getOpeningFixedBal(),
					new BigDecimal(input.getTerm()),//called original mortgage term
					new BigDecimal(input.getTermFixed()),
					new BigDecimal(input.getTermDiscount()),
					input.getDiscountInterestRate(),
					input.getGotoInterestRate());										 
				
				//add fixed payment to discount payment
				double paymentAmount = input.getDiscountPayment().add(fixedGoto, STANDARD_PRECISION).doubleValue();
				
				schedule.add( new PaymentSchedule(
						name,
						new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
						new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
						numberOfPayements,
						paymentAmount	
				));
			}
			else if (input.getFixedPeriodDate().after(toDate) && 
			input.getFixedPeriodDate().before(mortgageEndDate)) {							
			//remainder of payments are for a fixed rate only
				
				String name = "Fixed";
				// Only the fixed period remains before the end date, so the goto payment is added
				// to the fixed payment.
				GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
				toDate = input.getFixedPeriodDate();
				int numberOfPayements = DateUtil.dateDiffInMonths(toDate, new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)-1));
				//add fixed payment to goto payment
				double paymentAmount = input.getGotoPayment().add(input.getFixedPayment(), STANDARD_PRECISION).doubleValue();
			
				schedule.add( new PaymentSchedule(
						name,
						new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
						new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
						numberOfPayements,
						paymentAmount	
				));
			}
			else {
				//the remainder of the payments schedule is a goto payment
				String name = "Payment";
				// Ends one calendar month before the end date, built from year, month and day in
				// the same way as the Final test. For example, an end date of 15 June 2040 gives
				// 15 May 2040, so the next iteration matches and emits the Final row.
				GregorianCalendar fromDate = new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)+1);//add 1 day
				toDate = new GregorianCalendar(mortgageEndDate.get(Calendar.YEAR), mortgageEndDate.get(Calendar.MONTH)-1, mortgageEndDate.get(Calendar.DAY_OF_MONTH));
				int numberOfPayements = DateUtil.dateDiffInMonths(toDate, new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)-1));
		
				BigDecimal fixedGoto = new PreliminaryCalculations().fixedPortionPaymentForRemainingPeriod(input.getFixedPeriodDate(),
																						 input.getDiscountPeriodDate(),
																						 input.getOpeningFixedBal(),
																						 new BigDecimal(input.getTerm()), //called original mortgage term
																						 new BigDecimal(input.getTermFixed()),
																						 new BigDecimal(input.getTermDiscount()),
																						 input.getDiscountInterestRate(),
																						 input.getGotoInterestRate());
				
				//add fixed payment to goto payment
				double paymentAmount = input.getGotoPayment().add(fixedGoto, STANDARD_PRECISION).doubleValue();
				
				schedule.add( new PaymentSchedule(
										name,
										new GregorianCalendar(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)),
										new GregorianCalendar(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)),
										numberOfPayements,
										paymentAmount	
				));				
			}
			
		}
		
		return schedule;
	}
	
	/*
	 * APR Specific methods
	 * P R I V A T E 
	 */
	
	private BigDecimal basicAPR(int n, BigDecimal _apr){
		// Returns the discount factor 1/(1+_apr)^(n/DAYS_IN_YEAR), with _apr as a fraction. Day 0
		// gives 1, and later days give smaller factors. The power is taken in double.
		BigDecimal temp = BigDecimal.ONE.add(_apr, STANDARD_PRECISION);
		
		double xBy365 = n/DAYS_IN_YEAR.doubleValue();
		temp = new BigDecimal(Math.pow (temp.doubleValue(), xBy365), STANDARD_PRECISION);
		temp = BigDecimal.ONE.divide(temp, STANDARD_PRECISION);
		
		return temp;
	}
	
	
	/*
	 * P R I V A T E
	 */
	private Integer endDay = null;
	
	/**
	 * Only mortgageEndDate writes the cached day.
	 */
	private void setEndDayNumber(int _n){
		endDay = _n;
	}
	
	/**
	 * A null endDay means no scan has run yet, so the first caller pays for the full day-by-day
	 * scan.
	 */
	private int getEndDayNumber(){
		if(endDay==null){
			mortgageEndDate(); //Sets the End Date Day
		}
		
		return endDay;
	}
	
	/**
	 * Rounds to ten decimal places by scaling by 10^10, rounding to a long and scaling back. For
	 * example, 3e-11 scales to 0.3, rounds to 0 and returns 0.0, so balances under 5e-11 count as
	 * zero. Above about 9.22e8 the scaled value saturates at Long.MAX_VALUE, but the result is
	 * still nonzero.
	 */
	public static double round(double val) {
		int places = 10;
	    long factor = (long) Math.pow(10,places);
	    val = val * factor;
	    long tmp = Math.round(val);
	    return (double) tmp / factor;
	}
}
