package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Has methods to perform preliminary calculations based on a standard algorithm.
 * These calculations can be commonly used by different steps.
 * All required inputs are passed into the methods explicitly 
 *
 */
public class PreliminaryCalculations implements Constants{
	
	private Logger logger = Logger.getLogger(this.getClass());
	

	/**
	 * Calculate monthly interest Rate .
	 * 
	 * @param interestRate Rate of Interest
	 * @return monthlyInterestRate
	 */
	public BigDecimal monthlyInterestRate(BigDecimal interestRate)
	{
		// daily rate, then add 1
		BigDecimal monthlyInterestRate = interestRate.divide(DAYS_IN_YEAR,STANDARD_PRECISION);
		monthlyInterestRate = monthlyInterestRate.add(BigDecimal.ONE,STANDARD_PRECISION); 

		// Raising (1 + rate / DAYS_IN_YEAR) to the power DAYS_IN_YEAR compounds daily over one
		// year. This gives the effective annual growth factor.
		monthlyInterestRate = calculatePowerOf(monthlyInterestRate,DAYS_IN_YEAR);

		BigDecimal oneByTwelve = BigDecimal.ONE.divide(MONTHS_IN_YEAR,STANDARD_PRECISION);
		
		// The twelfth root turns the annual factor into a monthly one. For example, a factor of
		// 1.0709 gives 1.0709^(1/12) ≈ 1.005725, so the method returns about 0.005725. This goes
		// through calculatePowerOf because BigDecimal.pow accepts only int exponents.
		monthlyInterestRate = 
			calculatePowerOf(monthlyInterestRate,oneByTwelve);

		// subtract one
		monthlyInterestRate = monthlyInterestRate.subtract(BigDecimal.ONE,STANDARD_PRECISION);
		
		logger.debug("Monthly interest rate :" + monthlyInterestRate.doubleValue());
		// Rounding happens only here, so every earlier step keeps STANDARD_PRECISION.
		return round(monthlyInterestRate);
	}
	
	/**
	 * Present-value annuity factor (1 - (1 + i)^-term) / i. For i = 0.005 and term = 12: 1.005^12
	 * ≈ 1.061678, its reciprocal ≈ 0.941905, one minus that ≈ 0.058095, and dividing by 0.005
	 * gives ≈ 11.619. A zero monthly rate makes the last division throw ArithmeticException.
	 */
	public BigDecimal calculateAnnuity(
				BigDecimal monthlyInterestRate,
				BigDecimal term)
	{
		// add 1 to monthlyInterestRate
		BigDecimal annuity = monthlyInterestRate.add(BigDecimal.ONE,STANDARD_PRECISION); 
		annuity = calculatePowerOf(annuity,term);
		annuity = BigDecimal.ONE.divide(annuity,STANDARD_PRECISION); 
		annuity = BigDecimal.ONE.subtract(annuity,STANDARD_PRECISION);

		annuity = annuity.divide(monthlyInterestRate,STANDARD_PRECISION);
		logger.debug("Annuity :" + annuity.doubleValue());
		return round(annuity);
	}
	
	/**
	 * Level payment that repays loanAmount over the annuity's term, e.g. 1000 / 11.619 ≈ 86.07. A
	 * zero annuity throws ArithmeticException.
	 */
	public BigDecimal calculatePayment(
				BigDecimal loanAmount, 
				BigDecimal annuity)
	{
		BigDecimal payment = loanAmount.divide(annuity,STANDARD_PRECISION); 
		
		logger.debug("Payment :" + payment.doubleValue());
		return round(payment);
	}	
	
	/**
	 * Inverse of calculatePayment: the same annuity factor times payment gives the balance those
	 * payments repay, e.g. 86.07 × 11.619 ≈ 1000.
	 */
	public BigDecimal calculateLoanAmount(BigDecimal monthlyInterestRate,
			BigDecimal payment, BigDecimal term)
	{
		// add 1 to monthlyInterestRate
		BigDecimal loanAmount = monthlyInterestRate.add(BigDecimal.ONE,STANDARD_PRECISION); 
		loanAmount = calculatePowerOf(loanAmount,term);
		loanAmount = BigDecimal.ONE.divide(loanAmount,STANDARD_PRECISION); 
		loanAmount = BigDecimal.ONE.subtract(loanAmount,STANDARD_PRECISION);

		loanAmount = loanAmount.divide(monthlyInterestRate,STANDARD_PRECISION);
		
		loanAmount = loanAmount.multiply(payment,STANDARD_PRECISION);
		
		logger.debug("Loan Amount :" + loanAmount.doubleValue());
		return round(loanAmount);
	}

	/**
	 * Method to raise one BigDecmial object by another Big Decimal Object
	 * number.
	 * 
	 * @param base
	 *            Base number
	 * @param power
	 *            power of the base number
	 * @return base^power
	 */
	public static BigDecimal calculatePowerOf(BigDecimal base, BigDecimal power) {
		// Precision is limited to that of a double, about 15 to 17 significant digits, whatever
		// STANDARD_PRECISION allows.
		double result = Math.pow(base.doubleValue(), power.doubleValue());
		// A NaN or infinite result, such as a negative base with a fractional power, makes this
		// constructor throw NumberFormatException.
		BigDecimal returnValue = new BigDecimal(result , STANDARD_PRECISION);
		return returnValue;
	}
	
	/**
	 * This is utility method to round any number.
	 * Use this method only after all arithmetic operations on a number.
	 * 
	 * @param input
	 * @return rounded number to a certian precision
	 */
	public static BigDecimal round(BigDecimal input)
	{
		// DECIMAL64 keeps 16 significant digits with HALF_EVEN rounding.
		return input.round(MathContext.DECIMAL64);
	}
	
	public BigDecimal getGotoPayment(BigDecimal discountInterestRate, BigDecimal gotoInterestRate,
            BigDecimal term, BigDecimal discountTerm, BigDecimal loanAmount, BigDecimal interestOnlyLoanAmount)
	{
		BigDecimal gotoRepaymentPayment = getRepaymentPortionForGotoPeriod(discountInterestRate,
                gotoInterestRate, term, discountTerm, loanAmount, interestOnlyLoanAmount);

		BigDecimal interestOnlyGoto = interestOnlyPayment(gotoInterestRate, interestOnlyLoanAmount);

		// The sum is returned without a further round, unlike getDiscountPayment.
		BigDecimal gotoPayment = gotoRepaymentPayment.add(interestOnlyGoto, STANDARD_PRECISION);
		return gotoPayment;
	}
	
	public BigDecimal getRepaymentPortionForGotoPeriod(BigDecimal discountInterestRate, BigDecimal gotoInterestRate,
            BigDecimal term, BigDecimal discountTerm, BigDecimal loanAmount, BigDecimal interestOnlyLoanAmount)
	{
		BigDecimal interestRateDiscount = monthlyInterestRate(discountInterestRate);

		BigDecimal annuityDiscount = calculateAnnuity(interestRateDiscount, term);

		// paymentDiscount is the level payment at the discount rate over the whole term.
		BigDecimal paymentDiscount = calculatePayment(loanAmount, annuityDiscount);

		// Calculating loan amount for Goto
		BigDecimal loanGoto = calculateLoanAmount(interestRateDiscount, paymentDiscount, term.subtract(discountTerm,
				STANDARD_PRECISION));

		// loanGoto is the balance left after discountTerm payments, valued as the remaining term -
		// discountTerm payments at the discount rate. It is then re-amortised at the goto rate
		// over those same remaining periods. If discountTerm equals term, loanGoto and annuityGoto
		// are both zero and the payment division throws.
		BigDecimal interestRateGoto = monthlyInterestRate(gotoInterestRate);

		BigDecimal annuityGoto = calculateAnnuity(interestRateGoto, term.subtract(discountTerm, STANDARD_PRECISION));
		// Calculating payment during goto period for repayment
		// portion
		BigDecimal gotoRepaymentPayment = calculatePayment(loanGoto, annuityGoto);

		return gotoRepaymentPayment;		
	}
	
	/**
	 * Returns the total payment for a repayment mortgage during the
	 * discount period. The returend payment includes both reapyment and interest only portion
	 * 
	 * @param discountInterestRate
	 * @param term
	 * @return monthlyPayment
	 */
	public BigDecimal getDiscountPayment(BigDecimal discountInterestRate, BigDecimal term, 
					BigDecimal loanAmount, BigDecimal interestOnlyLoanAmount) {

		BigDecimal paymentRepaymentDiscount = getRepaymentPortionForDiscountPeriodPayment(discountInterestRate, 
										term, loanAmount, interestOnlyLoanAmount);

		BigDecimal interestOnlyDiscount = interestOnlyPayment(discountInterestRate, interestOnlyLoanAmount);
		
		BigDecimal paymentDiscount = paymentRepaymentDiscount.add(interestOnlyDiscount,STANDARD_PRECISION);
		return round(paymentDiscount);
	}
	
	/**
	 * Returns the repayment portion of payment for a repayment mortgage during the
	 * discount period.  
	 * 
	 * @param discountInterestRate
	 * @param term
	 * @return monthlyPayment
	 */
	public BigDecimal getRepaymentPortionForDiscountPeriodPayment(BigDecimal discountInterestRate, BigDecimal term, 
					BigDecimal loanAmount, BigDecimal interestOnlyLoanAmount) {

		BigDecimal interestRateDiscount = monthlyInterestRate(discountInterestRate);

		BigDecimal annuityDiscount = calculateAnnuity(interestRateDiscount, term);

		BigDecimal paymentRepaymentDiscount = calculatePayment(loanAmount, 
				annuityDiscount);

		 
		return round(paymentRepaymentDiscount);
	}
	
	
	public BigDecimal interestOnlyPayment(BigDecimal interestRate, BigDecimal interestOnlyAmount)
	{
		BigDecimal interestOnlyPayment = monthlyInterestRate(interestRate);
		interestOnlyPayment = interestOnlyPayment.multiply(interestOnlyAmount, STANDARD_PRECISION);
		return round(interestOnlyPayment);
	}
	
	/**
	 * Payment on the fixed portion during the discount period; zero when the
	 * fixed period ends after the discount period.
	 */
	public BigDecimal fixedPortionPaymentForDiscountPeriod(GregorianCalendar fixedPeriodDate, 
			GregorianCalendar discountPeriodDate, BigDecimal fixedLoanAmount, BigDecimal totalTerm,
			BigDecimal fixedTerm, BigDecimal discountInterestRate){
		BigDecimal fixedDiscount;
		// after() is strict, so equal dates take the calculating branch.
		if(fixedPeriodDate.after(discountPeriodDate)){
			fixedDiscount = BigDecimal.ZERO;
		}else{
			BigDecimal monthlyInterestRateDiscount = monthlyInterestRate(discountInterestRate);
			BigDecimal divisor = BigDecimal.ONE.add(monthlyInterestRateDiscount,STANDARD_PRECISION);
			divisor = BigDecimal.ONE.divide(divisor,STANDARD_PRECISION);
			// The exponent is totalTerm - fixedTerm periods. This constructor keeps the double's
			// full binary expansion, with no MathContext rounding.
			divisor = new BigDecimal(Math.pow(divisor.doubleValue(), totalTerm.doubleValue() - fixedTerm.doubleValue()));
			divisor = BigDecimal.ONE.subtract(divisor,STANDARD_PRECISION);
			divisor = divisor.divide(monthlyInterestRateDiscount,STANDARD_PRECISION);
			fixedDiscount = fixedLoanAmount.divide(divisor,STANDARD_PRECISION);
		}
		return fixedDiscount;
	}
	/**
	 * Payment on the fixed portion for the period after the fixed and
	 * discount periods, at the goto rate.
	 */
	public BigDecimal fixedPortionPaymentForRemainingPeriod(GregorianCalendar fixedPeriodDate, 
			GregorianCalendar discountPeriodDate, BigDecimal fixedLoanAmount, BigDecimal totalTerm,
			BigDecimal fixedTerm, BigDecimal discountTerm, BigDecimal discountInterestRate, BigDecimal gotoInterestRate){
		BigDecimal fixedGoto;
		// after() is strict here too, so equal dates take the else branch.
		if(discountPeriodDate.after(fixedPeriodDate)){
			BigDecimal monthlyInterestRateGoto = monthlyInterestRate(gotoInterestRate);
			BigDecimal divisor = BigDecimal.ONE.add(monthlyInterestRateGoto,STANDARD_PRECISION);
			divisor = BigDecimal.ONE.divide(divisor,STANDARD_PRECISION);
			divisor = new BigDecimal(Math.pow(divisor.doubleValue(), totalTerm.doubleValue() - discountTerm.doubleValue()));
			divisor = BigDecimal.ONE.subtract(divisor,STANDARD_PRECISION);
			divisor = divisor.divide(monthlyInterestRateGoto,STANDARD_PRECISION);
			fixedGoto = fixedLoanAmount.divide(divisor,STANDARD_PRECISION);			
		}else{
			BigDecimal fixedPortionDuringDiscountperiod = fixedPortionPaymentForDiscountPeriod(fixedPeriodDate,
					discountPeriodDate, fixedLoanAmount, totalTerm, fixedTerm, discountInterestRate);
			BigDecimal remainingFixedLoan;
			// Comparing doubleValue with 0 treats a zero of any scale as zero, whereas
			// BigDecimal.equals would also compare scale.
			if(fixedPortionDuringDiscountperiod.doubleValue() == 0){
				remainingFixedLoan = fixedLoanAmount;
			}else{
				//get fixed amount left during discoun period
				BigDecimal monthlyInterestRateDiscount = monthlyInterestRate(discountInterestRate);
				BigDecimal divident = BigDecimal.ONE.add(monthlyInterestRateDiscount,STANDARD_PRECISION);
				divident = BigDecimal.ONE.divide(divident,STANDARD_PRECISION);
				divident = new BigDecimal(Math.pow(divident.doubleValue(), totalTerm.doubleValue() - discountTerm.doubleValue()));
				divident = BigDecimal.ONE.subtract(divident,STANDARD_PRECISION);
				remainingFixedLoan = divident.divide(monthlyInterestRateDiscount,STANDARD_PRECISION);
				remainingFixedLoan = fixedPortionDuringDiscountperiod.multiply(remainingFixedLoan,STANDARD_PRECISION);
			}
			BigDecimal monthlyInterestRateGoto = monthlyInterestRate(gotoInterestRate);
			BigDecimal divisor = BigDecimal.ONE.add(monthlyInterestRateGoto,STANDARD_PRECISION);
			divisor = BigDecimal.ONE.divide(divisor,STANDARD_PRECISION);
			divisor = new BigDecimal(Math.pow(divisor.doubleValue(), totalTerm.doubleValue() - fixedTerm.doubleValue()));
			divisor = BigDecimal.ONE.subtract(divisor,STANDARD_PRECISION);
			divisor = divisor.divide(monthlyInterestRateGoto,STANDARD_PRECISION);
			fixedGoto = remainingFixedLoan.divide(divisor,STANDARD_PRECISION);			
		}
		// No final round is applied, unlike the other payment methods.
		return fixedGoto;
	}
}
