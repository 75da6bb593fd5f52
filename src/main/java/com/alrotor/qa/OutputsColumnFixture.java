/*
 * Exposes calculation-engine outputs to a FIT column table. Every public method asks the
 * OutputCalculations held in cal for one figure and returns it rounded, so the table can compare
 * it with an expected value. Money amounts come back at 2 places through the round(double, int)
 * inherited from PreliminaryCalculatorColumnFixture. The APR comes back as a percentage at 3
 * places, the post-fixed-period term as a count of months, and the end date as text. cal must be
 * supplied through the constructor before any output method runs, because none of them checks it
 * for null.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.exception.GoalSeekTimeOutException;
import com.alrotor.calcengine.standard.Constants;
import com.alrotor.calcengine.standard.InputVO;
import com.alrotor.calcengine.standard.OutputCalculations;
import com.alrotor.calcengine.standard.Term;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class OutputsColumnFixture extends
		PreliminaryCalculatorColumnFixture {
	/**
	 * Each instance owns its formatter. The dd/MM/yyyy pattern zero-pads day and month, so the
	 * fifth day of the third month starts with "05/03/"; PaymentScheduleForFit builds unpadded
	 * text instead.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	InputVO input;
	OutputCalculations  cal;
	public OutputsColumnFixture(InputVO _input, OutputCalculations cal){
		input = _input;
		this.cal = cal;
	}
	
	public String mortgageEndDate() { return convertDateToString(cal.mortgageEndDate());}
	public double totalAmountPaidBackVariable() { return round(cal.variableAmountPaidBack().doubleValue(),2); }
	public double totalAmountPaidBackFixed() { return round(cal.fixedAmountPaidBack().doubleValue(),2); }
	public double totalAmountPaidBack() { return round(cal.totalAmountPaidBack().doubleValue(),2); }
	public double amountPaidBackPerUnit() { return round(cal.totalAmountPaidBackPerUnit().doubleValue(),2);}
	public double capitalBalance() { return round(cal.capitalBalance().doubleValue(),2);}
	public double creditBalance() { return round(cal.creditBalance().doubleValue(),2); }
	
	/**
	 * calculateAPR gives a fraction that is scaled to a percentage before rounding: 0.045678
	 * becomes 4.5678 and then 4.568. GoalSeekTimeOutException from calculateAPR passes through to
	 * the fixture runner unhandled.
	 */
	public double APR() throws GoalSeekTimeOutException { 
		return round(cal.calculateAPR() * 100,3);
	}
	
	/**
	 * Flattens the Term into months as years times MONTHS_IN_YEAR plus the leftover months; with
	 * 12 months a year, 3 years 4 months gives 40.
	 */
	public int termAfterFixedPeriod() { 
		Term term = cal.termAfterFixedPeriod();
		return (term.getYears() * Constants.MONTHS_IN_YEAR.intValue()) + term.getMonths();
	}
	
	public double paymentAfterFixedPeriodEnds() { return round(cal.paymentAfterFixedPeriodEnds().doubleValue(),2); }
	public double totalERC() { return round(cal.totalERC().doubleValue(),2); }
	
	/**
	 * The variable and fixed outputs pair a 0% case with a 1% case, matching engine methods
	 * without and with the Incremented suffix, and each is rounded to 2 places.
	 */
	public double variableRepaymentPortionDiscountPeriod0PercIncrease() { return round(cal.variableRepaymentDiscountedPayment().doubleValue(),2); }
	public double variableRepaymentPortionDiscountPeriod1PercIncrease() { return round(cal.variableRepaymentDiscountedPaymentIncremented().doubleValue(),2); }
	public double variableRepaymentPortionGotoPeriod0PercIncrease() { return round(cal.variableRepaymentGotoPayment().doubleValue(),2); }
	public double variableRepaymentPortionGotoPeriod1PercIncrease() { return round(cal.variableRepaymentGotoPaymentIncremented().doubleValue(),2); }
	public double variableInterestOnlyPortionDiscountPeriod0PercIncrease() { return round(cal.variableInterestOnlyDiscountedPayment().doubleValue(),2);  }
	public double variableInterestOnlyPortionDiscountPeriod1PercIncrease() { return round(cal.variableInterestOnlyDiscountedPaymentIncremented().doubleValue(),2); }
	public double variableInterestOnlyPortionGotoPeriod0PercIncrease() { return round(cal.variableInterestOnlyGotoPayment().doubleValue(),2); }
	public double variableInterestOnlyPortionGotoPeriod1PercIncrease() { return round(cal.variableInterestOnlyGotoPaymentIncremented().doubleValue(),2); }	
	public double fixedPortion0PercIncrease() { return round(cal.fixedPayment().doubleValue(),2); }
	public double fixedPortion1PercIncrease() { return round(cal.fixedPaymentIncremented().doubleValue(),2); }
		
	/**
	 * Takes the calendar's instant through getTime and formats it with df, so df's own default
	 * time zone decides the printed day. A null calendar throws NullPointerException.
	 */
	private String convertDateToString(GregorianCalendar date){
		Date dt = date.getTime();
		return df.format(dt);
	}
}
