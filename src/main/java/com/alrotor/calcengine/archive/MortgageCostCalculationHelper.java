package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The class provides helper methods for cost of funds calculation. It contains
 * functions used to calculate monthly annual effective rate(monthly AER) per
 * interest application period, Annuity, repayment amount and outstanding
 * balance per month.
 * 
 *
 */
public class MortgageCostCalculationHelper implements Constants {

	/**
	 * 
	 * This is the function used to calculate monthly annual effective rate
	 * (monthly AER) per interest application period .
	 * 
	 * As the annual effective rate only applify to the period of one month
	 * (i.e. the period on the month when borrower repay the interest), so the
	 * monthly AER should be the annual effective rate added with the underlying
	 * fee and expenses rate per month.
	 * 
	 * monthly AER = ((1 + (Base Rate + Rate) / 100 / M)^M)^(Days / D) - 1
	 * 
	 * where M - months in a year ; D - days in a year ; Days - days in a
	 * month;
	 * 
	 * @param <BigDecimal>
	 *            baseRate: the base rate that lender use
	 * @param <Bigdecimal>
	 *            otherRate: fixed rate in the period
	 * @return <Bigdecimal> the monthly AER of the period
	 */
	public static BigDecimal calculateMonthlyAER(BigDecimal baseRate,
			BigDecimal otherRate) {
		// Both rates are percentages. For example, 5.75 + 0.75 = 6.5 becomes 0.065, then about
		// 0.0054167 per month. Raised to the 12th power that is about 1.06697, and taken to the
		// power 30.5/365 the result is about 0.00543.
		BigDecimal totalAER = baseRate.add(otherRate);

		totalAER = totalAER.divide(Constants.ONE_HUNDRED, STANDARD_PRECISION);

		BigDecimal monthlyAER = totalAER.divide(Constants.MONTHS_IN_YEAR,
				STANDARD_PRECISION);
		monthlyAER = monthlyAER.add(BigDecimal.ONE, STANDARD_PRECISION);
		// BigDecimal.pow accepts only an int exponent. This yearly compounding step therefore
		// stays in BigDecimal.
		monthlyAER = monthlyAER.pow(Constants.MONTHS_IN_YEAR.intValue(),
				STANDARD_PRECISION);

		BigDecimal temp = Constants.DAYS_IN_MONTH.divide(Constants.DAYS_IN_YEAR,
				STANDARD_PRECISION);
		// The fractional exponent has to go through Math.pow, so this step runs at double
		// precision and is then rounded back to 16 digits.
		monthlyAER = new BigDecimal(Math.pow(monthlyAER.doubleValue(),
				temp.doubleValue()), STANDARD_PRECISION);

		monthlyAER = monthlyAER.subtract(BigDecimal.ONE, STANDARD_PRECISION);
		return round(monthlyAER);
	}

	/**
	 * The function is used to calculate the annuity from the monthly AER and
	 * payment term
	 * 
	 * Annuity factor = (1 - 1 / (1 + Monthly EAR)^N) / (Monthly EAR)
	 * 
	 * @param <BigDecimal>
	 *            monthlyAER : the monthly annual effective rate in the period
	 * @param <BigDecimal>
	 *            term : the payment term in the period
	 * @return <BigDecimal> the annuity for the calculation of repayment amount
	 */
	public static BigDecimal calculateAnnuity(BigDecimal monthlyAER,
			BigDecimal term) {
		BigDecimal annuity = monthlyAER;
		annuity = annuity.add(BigDecimal.ONE);
		// term.intValue() drops any fraction of the term, and the power is computed in double.
		annuity = new BigDecimal(Math.pow(annuity.doubleValue(),
				term.intValue()), STANDARD_PRECISION);
		annuity = BigDecimal.ONE.divide(annuity, STANDARD_PRECISION);
		annuity = BigDecimal.ONE.subtract(annuity, STANDARD_PRECISION);
		// A monthlyAER of zero makes BigDecimal.divide throw an ArithmeticException. For example,
		// with a rate of 0.01 and N=12, 1.01^12 is about 1.126825, giving (1 - 0.887449) / 0.01 ≈
		// 11.2551.
		annuity = annuity.divide(monthlyAER, STANDARD_PRECISION);
		return round(annuity);
	}

	/**
	 * The function calculates the repayment amount for the period. It a) use
	 * annuity factor to find the annuitized amount, then b) adjust it by using
	 * repayment percentage. The general formula is
	 * 
	 * repayment amount = ( initial borrowing / annuity ) * repayment% / 100
	 * 
	 * @param <BigDecimal>
	 *            loanAmount : the outstanding balance for the start of the
	 *            period
	 * @param <BigDecimal>
	 *            repaymentPerc : the percentage of the sum of current balance
	 * @param <BigDecimal>
	 *            annuity : the annuity for the calculation in the period
	 * @return <BigDecimal> the repayment amounts for the month
	 */
	public static BigDecimal calculateRepaymentAmount(BigDecimal loanAmount,
			BigDecimal repaymentPerc, BigDecimal annuity) {
		// A zero loan returns early, before the division, so the annuity is not used in that case.
		if (loanAmount.doubleValue() == 0.0) {
			return BigDecimal.ZERO;
		}

		// For example, 150000 at 80% gives 120000, which is then divided by the annuity. An
		// annuity of zero throws an ArithmeticException.
		BigDecimal repaymentAmount = loanAmount.multiply(repaymentPerc.divide(
				Constants.ONE_HUNDRED, STANDARD_PRECISION), STANDARD_PRECISION);
		repaymentAmount = repaymentAmount.divide(annuity, STANDARD_PRECISION);

		return round(repaymentAmount);
	}
	
	
	/**
	 * Unlike calculateRepaymentAmount, no repayment percentage is applied here. The whole balance
	 * is divided by the annuity.
	 */
	public static BigDecimal calculateRepaymentAmountForTieInPeriod(
			BigDecimal outstandingBalance, BigDecimal annuity) {
		if (outstandingBalance.doubleValue() == 0d) {
			return BigDecimal.ZERO;
		}

		BigDecimal repaymentAmount = outstandingBalance.divide(annuity,
				STANDARD_PRECISION);

		return round(repaymentAmount);
	}

	/**
	 * This has the same body as the tie-in version.
	 */
	public static BigDecimal calculateRepaymentAmountForGoToPeriod(
			BigDecimal outstandingBalance, BigDecimal annuity) {
		if (outstandingBalance.doubleValue() == 0.0) {
			return BigDecimal.ZERO;
		}

		BigDecimal repaymentAmount = outstandingBalance.divide(annuity,
				STANDARD_PRECISION);

		return round(repaymentAmount);
	}

	/**
	 * The function calculates the interest only balance for the period, that
	 * is, how much amount in the borrowing will no longer be repayed.
	 * Generally, the percentage that borrower repay for the borrowing amount is
	 * repayment percentage. So the interest only percentage should be
	 * (1-(repayment%/100));
	 * 
	 * Interest only balance = Total borrowing limit X ( 1-(repayment%/100) )
	 * 
	 * @param <BigDecimal>
	 *            totalBorrowingAmount : calculated according to different
	 *            situations
	 * @param <BigDecimal>
	 *            percentage that borrower repay for the borrowing amount
	 * @return <Bigdecimal> the interest only part that will be charged interest
	 *         but not included in repayment amount
	 */
	public static BigDecimal calculateInterestOnlyBalance(
			BigDecimal totalBorrowingAmount, BigDecimal repaymentPerc) {
		// For example, 80% gives 1 - 0.8 = 0.2, so a 150000 balance gives an interest-only balance
		// of 30000. The subtraction itself carries no MathContext.
		BigDecimal interestOnlyBalance = BigDecimal.ONE.subtract(repaymentPerc
				.divide(Constants.ONE_HUNDRED, STANDARD_PRECISION));
		interestOnlyBalance = interestOnlyBalance.multiply(
				totalBorrowingAmount, STANDARD_PRECISION);
		return round(interestOnlyBalance);
	}

	/**
	 * The function calculates the interest only payment for secured loan or
	 * mortgage. It uses interest only balance to multiply the monthly AER in
	 * the month
	 * 
	 * Interest only payment= Interest only balance X monthly AER
	 * 
	 * @param <BigDecimal>
	 *            interestOnlyBalance : money that will not be repaid but only
	 *            for interest payment, which is not include in the repayment
	 *            amount
	 * @param <BigDecimal>
	 *            monthlyAER : the monthly annual effective rate in the period
	 * @return <Bigdecimal> the interest only part of the payment there is no
	 *         need for capital repayment
	 */
	public static BigDecimal calculateInterestOnlyPayment(
			BigDecimal interestOnlyBalance, BigDecimal monthlyAER) {
		BigDecimal interestOnlyPayment = interestOnlyBalance.multiply(
				monthlyAER, STANDARD_PRECISION);
		return round(interestOnlyPayment);
	}

	/**
	 * The function calculates the total payment for secured loan or mortgage.
	 * 
	 * Total payment = repayment amount + interest only part
	 * 
	 * @param <BigDecimal>
	 *            repaymentAmount : the amount that borrower is obliged to pay
	 *            for capital repayment and interest payment
	 * @param <BigDecimal>
	 *            interestOnlyPayment : the payment that there is no need for
	 *            capital repayment but only for interest payment
	 * @return <Bigdecimal> the total payment in the period
	 */
	public static BigDecimal calculateTotalSecuredPayment(
			BigDecimal repaymentAmount, BigDecimal interestOnlyPayment) {
		BigDecimal totalPayment = repaymentAmount.add(interestOnlyPayment,
				STANDARD_PRECISION);
		return round(totalPayment);
	}

	/**
	 * The function calculates the total payment for unsecured loan or overdraft
	 * 
	 * Total payment = repayment amount
	 * 
	 * @param <BigDecimal>
	 *            repaymentAmount : the amount that borrower is obliged to pay
	 *            for capital repayment and interest payment for a loan
	 * @return <Bigdecimal> the total payment in the period for unsecured loan or
	 *         overdraft in that the rate that charging interest on is consist
	 *         with the rate should be paid for interest payment
	 */
	public static BigDecimal calculateTotalUnsecuredPayment(
			BigDecimal repaymentAmount) {
		return round(repaymentAmount);
	}

	/**
	 * The function calculates the total payment to be collected in the frame of
	 * one month
	 * 
	 * Total payment = totalSecuredPayement + totalUnsecuredPayement
	 * 
	 * @param <BigDecimal>
	 *            totalSecuredPayement : the obliged payment for secured
	 *            borrowing including overdraft of mortgage
	 * @param <BigDecimal>
	 *            totalUnsecuredPayement : the obliged payment for unsecured
	 *            borrowing only including overdraft of unsecured loan with
	 *            different interest rate than the rate that has been used for
	 *            base loan
	 * @return <Bigdecimal> the total payment to be collected at the month
	 */
	public static BigDecimal calculateTotalPayment(
			BigDecimal totalSecuredPayement, BigDecimal totalUnsecuredPayement) {
		BigDecimal totalPayment = totalSecuredPayement.add(
				totalUnsecuredPayement, STANDARD_PRECISION);
		return round(totalPayment);
	}

	/**
	 * The function calculates the outstanding balance at the end of the month
	 * 
	 * Outstanding balance Level = Annuity * repayment amount
	 * 
	 * @param <BigDecimal>
	 *            annuity : the annuity for the calculation in the period
	 * @param <BigDecimal>
	 *            repaymentAmount : the amount that borrower is obliged to pay
	 *            for capital repayment and interest payment
	 * @return <Bigdecimal> the outstanding balance at the end of the period
	 */
	public static BigDecimal calculateOutstandingBalance(BigDecimal annuity,
			BigDecimal repaymentAmount) {
		// This is the inverse of the division in calculateRepaymentAmount. Multiplying back by the
		// annuity returns the balance that was annuitised.
		BigDecimal outstandingBalance = annuity.multiply(repaymentAmount,
				STANDARD_PRECISION);
		return round(outstandingBalance);
	}

	/**
	 * round a {@link BigDecimal} to <b>16</b> significant digits
	 * ({@link MathContext#DECIMAL64}).
	 * 
	 * @param input
	 * @return a rounded output
	 */
	public static BigDecimal round(BigDecimal input) {
		// DECIMAL64 rounds HALF_EVEN. The STANDARD_PRECISION steps above round HALF_UP, so the
		// last digit can be settled differently here.
		return input.round(MathContext.DECIMAL64);
	}

}
