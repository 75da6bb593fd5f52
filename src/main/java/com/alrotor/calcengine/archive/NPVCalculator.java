/*
 * Projects a loan month by month and sums the results into a net present value. Secured and
 * unsecured balances roll forward from month 0, and each month's payment and rate come from
 * whichever of three rate terms (intro, tie-in, go-to) contains the month. Income, outgoings and
 * bad debt combine into a contribution, which is weighted by the share of the book still in force,
 * topped up with redemption income and discounted to month 0. Four per-instance maps cache
 * balances, in-force shares and net contributions by month, so later months reuse earlier ones.
 * calculateNPV fills these maps in month order, and they are never cleared, so each instance
 * serves one set of inputs.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Takes ONE_HUNDRED, STANDARD_PRECISION and MONTHS_IN_YEAR from the Constants interface.
 * STANDARD_PRECISION is the MathContext passed to most BigDecimal operations here, and most public
 * results are rounded through MortgageCostCalculationHelper.round.
 */
public class NPVCalculator implements Constants 
{
	/**
	 * One logger per instance, named after the runtime class; the methods below build their debug
	 * messages only when debug logging is enabled.
	 */
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Holds the loan, rate-term, fee and cost inputs that the month-based methods read; the cached
	 * maps below stay consistent only with the inputs held here when they were filled.
	 */
	private NPVInputValue inputValues;

	/**
	 * Binds the calculator to one set of inputs; calculateNPV, calculateNetContribution and the
	 * balance caches read this field rather than a parameter.
	 */
	public NPVCalculator(NPVInputValue inputValues) 
	{
		this.inputValues = inputValues;
	}

	/**
	 * Leaves inputValues null, so only methods that read solely from their NPVInputValue argument,
	 * such as the payment and outstanding-balance methods, calculateVMOutgoings and
	 * calculateAttritionRate, can be used on such an instance.
	 */
	public NPVCalculator()
	{
		
	}
		
	/**
	 * Calculates the outstanding repayment balance of the secured loan for the given month
	 */
	public BigDecimal calculateSecuredRepaymentBalance(int month, BigDecimal repaymentBalance) 
	{
		// Month 0 seeds the chain with loan amount × repayment percentage / 100; for example,
		// 200000 at 80 gives 160000. The repaymentBalance argument is replaced in both branches,
		// and callers in this class pass null.
		if(month == 0) //Start at time 0
		{
			//Take the repayment p.c. and express as a decimal (i.e 80% = 0.8)
			BigDecimal percAsDecimal = inputValues.getRepaymentPerc().divide(ONE_HUNDRED,STANDARD_PRECISION);
			//Multiply this by the loan amount = Loan amount - Interest Only Balance..
			repaymentBalance = inputValues.getLoanAmount().multiply(percAsDecimal); 
		} 
		else //Lookup previous time's repayment
		{
			// Each later month is built from month − 1. getSecuredRepayment returns the cached
			// balance or recurses further back, so asking for month n with an empty cache walks
			// all the way down to month 0.
			BigDecimal previousRepaymentBalance = getSecuredRepayment(month - 1);
			// Payment and interest are both taken for the previous month, so the rate term is
			// chosen by month − 1. With an intro term ending at 24, month 24's balance still uses
			// the intro payment and rate.
			BigDecimal previousMonthPayment = calculateSecuredPaymentforMonth(month - 1);
			// Uses the private overload with the balance already in hand, so no second cache
			// lookup is needed; that interest covers the interest-only balance as well as the
			// repayment balance.
			BigDecimal previousMonthInterest = calculateSecuredInterest(month - 1, previousRepaymentBalance);
			// Only the part of last month's payment not used up by interest reduces the balance.
			// For example, balance 160000, payment 1000 and interest 600 give 160000 − 400 =
			// 159600.
			BigDecimal paymentMinusInterest = previousMonthPayment.subtract(previousMonthInterest, STANDARD_PRECISION);
			repaymentBalance = previousRepaymentBalance.subtract(paymentMinusInterest, STANDARD_PRECISION);
		}
		// Left unrounded; getSecuredRepayment caches this full-precision value, and later months
		// build on it.
		return repaymentBalance;
	}
	
	/**
	 * Mirrors calculateSecuredRepaymentBalance for the unsecured loan, which has no interest-only
	 * part and no repayment percentage.
	 */
	public BigDecimal calculateUnsecuredRepaymentBalance(int month, BigDecimal repaymentBalance) 
	{
		// Compared through doubleValue, so zero at any scale, such as 0.00, counts as no unsecured
		// loan. Every month then has a zero balance, and the rate terms are never consulted.
		if(inputValues.getUnsecuredLoanAmout().doubleValue()== 0.0d)
		{
			return BigDecimal.ZERO;
		}
		// The whole unsecured amount is repayable from the start, so month 0 is simply the loan
		// amount, for example 10000.
		if(month == 0) //Start at time 0
		{
			//The whole unsecured loan amount is repayment balance
			repaymentBalance = inputValues.getUnsecuredLoanAmout(); 
		} 
		else //Lookup previous time's repayment
		{
			// Same recurrence as the secured side: the previous balance less (previous payment −
			// previous interest), with the rate term chosen by month − 1.
			BigDecimal previousRepaymentBalance = getUnsecuredRepayment(month - 1);
			BigDecimal previousMonthPayment = calculateUnsecuredPaymentforMonth(month - 1);
			BigDecimal previousMonthInterest = calculateUnsecuredInterest(month - 1, previousRepaymentBalance);
			BigDecimal paymentMinusInterest = previousMonthPayment.subtract(previousMonthInterest, STANDARD_PRECISION);
			repaymentBalance = previousRepaymentBalance.subtract(paymentMinusInterest, STANDARD_PRECISION);
		}
		return repaymentBalance;
	}

	/**
	 * Total monthly payment for secured loan. includes interest only + repayment amount
	 */
	public BigDecimal calculateSecuredPaymentforMonth(int month) 
	{
		BigDecimal monthPayment = null;
		OtherRateTermValue introRateTerm = inputValues.getIntroRateTerm();
		OtherRateTermValue tieInRateTerm = inputValues.getTieInRateTerm();
		OtherRateTermValue goToRateTerm = inputValues.getGoToRateTerm();
		
		// Picks the rate period by zero-based month: before the intro term end it is the deal
		// period, from the intro end up to the tie-in end it is the tie-in period, and from the
		// tie-in end onward it is the go-to period. With ends of 24 and 60, month 23 is deal, 24
		// is tie-in and 60 is go-to.
		if((introRateTerm != null) && (month < introRateTerm.getTermEndNumber().intValue()))
		{
			monthPayment = calculateTotalSecuredPaymentForDealPeriod(this.inputValues);
		}
		
		// The tie-in test uses the intro term's end number as its lower bound, and the go-to test
		// uses the tie-in end, so each later period is bounded by the earlier term's end.
		if((tieInRateTerm != null) && 
				(month >= introRateTerm.getTermEndNumber().intValue()) &&
				(month < tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthPayment = calculateTotalSecuredPaymentForTieInPeriod(this.inputValues);
		}
		
		if((goToRateTerm != null) &&
				(month >= tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthPayment = calculateTotalSecuredPaymentForGoToPeriod(this.inputValues);
		}
		
		// The chosen period's total payment is recomputed from the inputs on every call, with no
		// caching, and then rounded.
		return MortgageCostCalculationHelper.round(monthPayment);
	}
	
	/**
	 * Total monthly payment for unsecured loan. includes the repayment amount
	 */
	public BigDecimal calculateUnsecuredPaymentforMonth(int month) 
	{
		BigDecimal monthPayment = null;
		OtherRateTermValue introRateTerm = inputValues.getIntroRateTerm();
		OtherRateTermValue tieInRateTerm = inputValues.getTieInRateTerm();
		OtherRateTermValue goToRateTerm = inputValues.getGoToRateTerm();
		
		// Same period boundaries as the secured payment, so both loans switch rates in the same
		// months.
		if((introRateTerm != null) && (month < introRateTerm.getTermEndNumber().intValue()))
		{
			monthPayment = calculateTotalUnsecuredPaymentForDealPeriod(this.inputValues);
		}
		
		if((tieInRateTerm != null) && 
				(month >= introRateTerm.getTermEndNumber().intValue()) &&
				(month < tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthPayment = calculateTotalUnsecuredPaymentForTieInPeriod(this.inputValues);
		}
		
		if((goToRateTerm != null) &&
				(month >= tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthPayment = calculateTotalUnsecuredPaymentForGoToPeriod(this.inputValues);
		}
		
		// Rounded the same way as the secured payment before it is used in the balance recurrence.
		return MortgageCostCalculationHelper.round(monthPayment);
	}
	
	/**
	 * Calculate Interest for Secured Loan
	 */
	private BigDecimal calculateSecuredInterest(int month, BigDecimal repaymentBalance) 
	{
		BigDecimal interest = null;
		OtherRateTermValue introRateTerm = inputValues.getIntroRateTerm();
		OtherRateTermValue tieInRateTerm = inputValues.getTieInRateTerm();
		OtherRateTermValue goToRateTerm = inputValues.getGoToRateTerm();
		// The interest-only balance is derived from the loan amount and the repayment percentage.
		// It carries interest alongside the repayment balance, because the rate is applied to
		// their sum below.
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(inputValues.getLoanAmount(), inputValues.getRepaymentPerc());
		
		BigDecimal monthlyAER = null;
		
		// The monthly AER combines the base rate with the chosen period's rate, using the same
		// month boundaries as calculateSecuredPaymentforMonth.
		if((introRateTerm != null) && (month < introRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getIntroRate());
		}
		
		if((tieInRateTerm != null) && 
				(month >= introRateTerm.getTermEndNumber().intValue()) &&
				(month < tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getTieInRate());
		}
		
		if((goToRateTerm != null) &&
				(month >= tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getGoToRate());
		}
		
		// Interest = (interest-only balance + repayment balance) × monthly AER; for example,
		// (40000 + 160000) × 0.003 = 600.
		interest = interestOnlyBalance.add(repaymentBalance, STANDARD_PRECISION);
		interest = interest.multiply(monthlyAER, STANDARD_PRECISION);
		
		return MortgageCostCalculationHelper.round(interest);
	}
	
	/**
	 * Calculate Interest for Secured Loan
	 */
	public BigDecimal calculateSecuredInterest(int month) 
	{
		BigDecimal interest = null;
		OtherRateTermValue introRateTerm = inputValues.getIntroRateTerm();
		OtherRateTermValue tieInRateTerm = inputValues.getTieInRateTerm();
		OtherRateTermValue goToRateTerm = inputValues.getGoToRateTerm();
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(inputValues.getLoanAmount(), inputValues.getRepaymentPerc());
		// Unlike the private overload, this one takes the same month's balance from the cache,
		// giving the interest on that month's balance at that month's rate.
		BigDecimal repaymentBalance = getSecuredRepayment(month);
		
		BigDecimal monthlyAER = null;
		
		if((introRateTerm != null) && (month < introRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getIntroRate());
		}
		
		if((tieInRateTerm != null) && 
				(month >= introRateTerm.getTermEndNumber().intValue()) &&
				(month < tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getTieInRate());
		}
		
		if((goToRateTerm != null) &&
				(month >= tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getGoToRate());
		}
		
		interest = interestOnlyBalance.add(repaymentBalance, STANDARD_PRECISION);
		interest = interest.multiply(monthlyAER, STANDARD_PRECISION);
		
		return MortgageCostCalculationHelper.round(interest);
	}
	
	/**
	 * Calculate Interest for Un Secured Loan
	 */
	private BigDecimal calculateUnsecuredInterest(int month, BigDecimal unSecuredRepaymentBalance) 
	{
		BigDecimal interest = null;
		OtherRateTermValue introRateTerm = inputValues.getIntroRateTerm();
		OtherRateTermValue tieInRateTerm = inputValues.getTieInRateTerm();
		OtherRateTermValue goToRateTerm = inputValues.getGoToRateTerm();
		BigDecimal monthlyAER = null;
		
		// Same boundaries as the secured interest, so secured and unsecured interest always use
		// the same period's rate for a given month.
		if((introRateTerm != null) && (month < introRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getIntroRate());
		}
		
		if((tieInRateTerm != null) && 
				(month >= introRateTerm.getTermEndNumber().intValue()) &&
				(month < tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getTieInRate());
		}
		
		if((goToRateTerm != null) &&
				(month >= tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getGoToRate());
		}
		
		// The unsecured side has no interest-only part, so interest is the balance × monthly AER;
		// for example, 10000 × 0.005 = 50.
		interest = unSecuredRepaymentBalance.multiply(monthlyAER, STANDARD_PRECISION);
		
		return MortgageCostCalculationHelper.round(interest);
	}
	
	/**
	 * Calculate Interest for Un Secured Loan
	 */
	public BigDecimal calculateUnsecuredInterest(int month) 
	{
		BigDecimal interest = null;
		OtherRateTermValue introRateTerm = inputValues.getIntroRateTerm();
		OtherRateTermValue tieInRateTerm = inputValues.getTieInRateTerm();
		OtherRateTermValue goToRateTerm = inputValues.getGoToRateTerm();
		// Reads this month's unsecured balance from the cache, which recurses back to month 0 on
		// first use.
		BigDecimal repaymentBalance = getUnsecuredRepayment(month);
		
		BigDecimal monthlyAER = null;
		
		if((introRateTerm != null) && (month < introRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getIntroRate());
		}
		
		if((tieInRateTerm != null) && 
				(month >= introRateTerm.getTermEndNumber().intValue()) &&
				(month < tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getTieInRate());
		}
		
		if((goToRateTerm != null) &&
				(month >= tieInRateTerm.getTermEndNumber().intValue()))
		{
			monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(inputValues.getBaseRate(), inputValues.getGoToRate());
		}
		
		interest = repaymentBalance.multiply(monthlyAER, STANDARD_PRECISION);
		
		return MortgageCostCalculationHelper.round(interest);
	}
	
	/**
	 * Interest margin for the month: total interest less the cost of funds on the outstanding balance.
	 */
	public BigDecimal calculateInterestMargin(int month, NPVInputValue input)
	{
		// Both balances come from the caches, which recurse back to month 0 the first time a month
		// is asked for.
		BigDecimal securedRepaymentBalance = getSecuredRepayment(month);
		BigDecimal unsecuredRepaymentBalance = getUnsecuredRepayment(month);
		BigDecimal totalRepaymentBalance = securedRepaymentBalance.add(unsecuredRepaymentBalance,STANDARD_PRECISION);
		// The interest-only balance comes from the bound inputs, while the cost-of-funds rate
		// comes from the input argument; calculateNetContribution passes the bound inputs as that
		// argument.
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(inputValues.getLoanAmount(), inputValues.getRepaymentPerc());
		
		BigDecimal securedMonthInterest = calculateSecuredInterest(month);
		BigDecimal unsecuredMonthInterest = calculateUnsecuredInterest(month);
		BigDecimal totalMonthInterest = securedMonthInterest.add(unsecuredMonthInterest,STANDARD_PRECISION);
		
		// Cost of funds is charged on the whole amount owed: secured repayment, unsecured and
		// interest-only balances together.
		BigDecimal totalRepaymentPlusInterestOnly = totalRepaymentBalance.add(interestOnlyBalance ,STANDARD_PRECISION);
		
		// (BR + IO) x BFMPE12
		BigDecimal temp = totalRepaymentPlusInterestOnly.multiply(input.getMonthlyAERForCostOfFunds());
		// ((BR + IO) x BFMPE12) / 12 
		temp = temp.divide(MONTHS_IN_YEAR, STANDARD_PRECISION);
		// (Total Interest - ((BR + IO) x BFMPE12) / 12)
		BigDecimal interestMargin = totalMonthInterest.subtract(temp, STANDARD_PRECISION);
		// Margin = total interest − (balances + interest-only) × cost-of-funds rate / 12. For
		// example, 200000 × 0.03 / 12 = 500, so interest of 700 leaves a margin of 200.
		if(logger.isDebugEnabled()){
			logger.debug("Interest margin for the month number " + month + "is "+ MortgageCostCalculationHelper.round(interestMargin));
		}
		return MortgageCostCalculationHelper.round(interestMargin);
	}
	
	/**
	 * The Income Components: interest margin, plus product and admin fees in month 0.
	 */
	public BigDecimal calculateVMIncome(int month, NPVInputValue input)
	{
		// Starts at zero so that months after 0 carry only the interest margin.
		BigDecimal vmIncome = BigDecimal.ZERO;
		BigDecimal interestMargin = calculateInterestMargin(month, input);
		
		// Fees are counted once, in month 0. A product fee of 999 and an admin fee of 100 with a
		// margin of 200 give 1299.
		if(month == 0)
		{
			//Product Fee for Month 0 is the Upfront Product Fee. 
			vmIncome = input.getProductFee().add(input.getAdminFee(), STANDARD_PRECISION);
		}
		
		vmIncome = vmIncome.add(interestMargin, STANDARD_PRECISION);
		if(logger.isDebugEnabled()){
			logger.debug("VM income for the month number " + month + "is "+ MortgageCostCalculationHelper.round(vmIncome));
		}
		return MortgageCostCalculationHelper.round(vmIncome);
	}
	
	/**
	 * The Expense component, returned as a negative value. Month 0 includes the set-up costs.
	 */
	public BigDecimal calculateVMOutgoings(int month, NPVInputValue input)
	{
		BigDecimal vmOutgoings = BigDecimal.ZERO;
		// Month 0 adds the one-off costs plus a twelfth of the yearly service and banking costs;
		// later months add only those two twelfths.
		if(month == 0)
		{
			vmOutgoings = vmOutgoings.add(input.getCashback(), STANDARD_PRECISION);
			
			// Procurement Fee = Procurement fee * Loan Amount
			BigDecimal temp = input.getProcurementFee().multiply(input.getLoanAmount(), STANDARD_PRECISION);
			// The procurement fee is a rate applied to the loan amount; for example, 0.004 ×
			// 200000 = 800.
			vmOutgoings = vmOutgoings.add(temp, STANDARD_PRECISION);
			vmOutgoings = vmOutgoings.add(input.getMarketingExpenses(), STANDARD_PRECISION);
			vmOutgoings = vmOutgoings.add(input.getCreditFee(), STANDARD_PRECISION);
			vmOutgoings = vmOutgoings.add(input.getValuationFee(), STANDARD_PRECISION);
			vmOutgoings = vmOutgoings.add(input.getLegalFee(), STANDARD_PRECISION);
			vmOutgoings = vmOutgoings.add(input.getCostOfSalesStaff(), STANDARD_PRECISION);
			vmOutgoings = vmOutgoings.add(input.getCostOfServiceStaff(), STANDARD_PRECISION);
			
			// Cost of Service = /Cost of Service/12
			vmOutgoings = vmOutgoings.add(input.getCostOfService().divide(MONTHS_IN_YEAR, STANDARD_PRECISION), STANDARD_PRECISION);
			
			// Banking Activity Cost = (Banking Activity Cost/12)
			vmOutgoings = vmOutgoings.add(input.getBankingActivityCost().divide(MONTHS_IN_YEAR, STANDARD_PRECISION), STANDARD_PRECISION);
			// The bank account set-up cost appears only in month 0.
			vmOutgoings = vmOutgoings.add(input.getBankAccountSetUp(), STANDARD_PRECISION);
		}
		else
		{
			// Cost of Service = /Cost of Service/12
			vmOutgoings = vmOutgoings.add(input.getCostOfService().divide(MONTHS_IN_YEAR, STANDARD_PRECISION), STANDARD_PRECISION);
			
			// Banking Activity Cost = (Banking Activity Cost/12)
			vmOutgoings = vmOutgoings.add(input.getBankingActivityCost().divide(MONTHS_IN_YEAR, STANDARD_PRECISION), STANDARD_PRECISION);
		}
		
		// The total is negated so that calculateContribution can add it straight onto income.
		// Monthly costs of 100 + 20 give −120.
		vmOutgoings = BigDecimal.ZERO.subtract(vmOutgoings,STANDARD_PRECISION);//negative value
		if(logger.isDebugEnabled())
		{
			logger.debug("VM outgoings for the month number " + month + "is "+ MortgageCostCalculationHelper.round(vmOutgoings));
		}
		return MortgageCostCalculationHelper.round(vmOutgoings);
	}
	
	/**
	 * Bad debt for the month, using the rate of the bad debt period the month falls in.
	 * Returned as a negative value.
	 */
	public BigDecimal calculateBadDebt(int month, NPVInputValue input)
	{
		// The periods are month boundaries: month < period one uses rate one, period one ≤ month <
		// period two uses rate two, and later months use rate three. With 12 and 36, month 11 uses
		// rate one, 12 uses rate two and 36 uses rate three.
		int badDebtPeriodOne = input.getBadDebtPeriodOne().intValue();
		int badDebtPeriodTwo = input.getBadDebtPeriodTwo().intValue();
		
		BigDecimal secureRepaymentBalance = getSecuredRepayment(month);
		BigDecimal unsecureRepaymentBalance = getUnsecuredRepayment(month);
		BigDecimal totalRepaymentBalance = secureRepaymentBalance.add(unsecureRepaymentBalance, STANDARD_PRECISION);
		
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		// Bad debt is charged on the whole exposure, repayment balances plus interest-only
		// balance. The interest-only part here is taken from the input argument, while the
		// balances come from the bound inputs.
		BigDecimal repaymentPlusInterestOnlyBalance = totalRepaymentBalance.add(interestOnlyBalance, STANDARD_PRECISION);
		
		BigDecimal monthlyBadDebt = BigDecimal.ZERO;
		if(month < badDebtPeriodOne)
		{
			monthlyBadDebt = calculateMonthlyBadDebtForRate(input.getBadDebtPeriodOneRate());
		}
		else if(month >= badDebtPeriodOne && month < badDebtPeriodTwo)
		{
			monthlyBadDebt = calculateMonthlyBadDebtForRate(input.getBadDebtPeriodTwoRate());
		}
		else if(month >= badDebtPeriodTwo)
		{
			monthlyBadDebt = calculateMonthlyBadDebtForRate(input.getBadDebtPeriodThreeRate());
		}
		 // Exposure × monthly rate, negated; for example, 200000 × 0.00949 ≈ 1898 gives −1898.
		 BigDecimal badDebt =  (BigDecimal.ZERO.subtract(repaymentPlusInterestOnlyBalance.multiply(monthlyBadDebt, STANDARD_PRECISION),STANDARD_PRECISION));//negative value
		 return MortgageCostCalculationHelper.round(badDebt);
	}
	
	/**
	 * Turns an annual rate into a monthly one by compounding, (1 + rate)^(1/12) − 1, so 0.12 gives
	 * about 0.00949 rather than 0.01.
	 */
	protected BigDecimal calculateMonthlyBadDebtForRate(BigDecimal badDebtRate)
	{
		BigDecimal monthlyBadDebt = BigDecimal.ONE.add(badDebtRate, STANDARD_PRECISION);
		
		// The exponent is formed by double division, and the power is taken with Math.pow, so the
		// result has at most double precision before it is wrapped with STANDARD_PRECISION.
		BigDecimal temp = new BigDecimal(BigDecimal.ONE.doubleValue() / MONTHS_IN_YEAR.doubleValue());
		monthlyBadDebt = new BigDecimal(Math.pow(monthlyBadDebt.doubleValue(),temp.doubleValue()),STANDARD_PRECISION);
		//Monthly Bad Debt = (((1+rate)^(1/12)))-1
		monthlyBadDebt = monthlyBadDebt.subtract(BigDecimal.ONE,STANDARD_PRECISION);
		
		// Returned unrounded; calculateBadDebt rounds only after applying the rate to the
		// exposure.
		return monthlyBadDebt;
	}
	
	
	/**
	 * Combines income and Expense components to calculate the variable contribution for the month.
	 */
	public BigDecimal calculateContribution(int month, NPVInputValue input)
	{
		BigDecimal contribution = BigDecimal.ZERO;
		BigDecimal vmIncome = calculateVMIncome(month, input);
		BigDecimal vmOutgoings = calculateVMOutgoings(month, input);
		BigDecimal badDebt = calculateBadDebt(month, input);
		
		contribution = contribution.add(vmIncome, STANDARD_PRECISION);
		contribution = contribution.add(vmOutgoings, STANDARD_PRECISION);
		contribution = contribution.add(badDebt, STANDARD_PRECISION);
		
		return MortgageCostCalculationHelper.round(contribution);
	}
	
	/**
	 * The attrition rate sets out how many of the portfolio we expect to leave in the month,
	 * derived from the yearly lapse rate: 1 - (1 - lapse)^(1/12)
	 */
	public BigDecimal calculateAttritionRate(int month, NPVInputValue input)
	{
		// The lapse rate is looked up by month, so it can change across the term. A yearly lapse
		// of 0.2 gives 1 − 0.8^(1/12) ≈ 0.0184 per month.
		BigDecimal attritionRate = BigDecimal.ONE.subtract(input.getLapseRateForAYear(month),STANDARD_PRECISION);
		BigDecimal temp = BigDecimal.ONE.divide(MONTHS_IN_YEAR,STANDARD_PRECISION);
		// The power is taken in double, the same way as the bad debt rate, and then rounded.
		attritionRate = new BigDecimal(Math.pow(attritionRate.doubleValue(),temp.doubleValue()),STANDARD_PRECISION);
		attritionRate = BigDecimal.ONE.subtract(attritionRate,STANDARD_PRECISION);
		return MortgageCostCalculationHelper.round(attritionRate);
	}
	
	
	/**
	 * Represents the percentage of mortgage in force at the end of the month (i.e. after the attrition of that month)
	 */
	public BigDecimal calculateInForceEnd(int month, BigDecimal inForceEnd)
	{
		// Month 0 starts from a full book, so the share in force at its end is 1 − attrition.
		// Later months multiply the previous end figure by 1 − this month's attrition; 0.0184 each
		// month gives 0.9816, then about 0.9635.
		if(month == 0)
		{
			//IF(T51="END",(1-O51),"") ONE - Attrition Rate
			inForceEnd = BigDecimal.ONE.subtract(calculateAttritionRate(month, this.inputValues));
		}
		else
		{
			//=IF(T53="END",(D54*((1-O53))),"")
			BigDecimal previousInForceEnd = getInForceEnd(month - 1);
			// The previous figure comes from the in-force cache, so only this month's attrition is
			// recomputed. The inForceEnd argument is replaced in both branches.
			BigDecimal attritionRate = calculateAttritionRate(month, this.inputValues);
			BigDecimal temp = BigDecimal.ONE.subtract(attritionRate,STANDARD_PRECISION);
			//Previous In force End * (1 - Attrition)
			inForceEnd = previousInForceEnd.multiply(temp,STANDARD_PRECISION);
		}
		// Left unrounded, so later months compound the full-precision product.
		return inForceEnd;
		
	}
	
	/**
	 * Represents the proportion of mortgages redeemed in the month, calculated by comparing the percentage in force 
	 * at the end of the previous month with the percentage in force at the end of this month
	 */
	public BigDecimal calculateRedeemed(int month)
	{
		BigDecimal redeemed = null;
		// Month 0 measures the drop from 1; later months measure the drop between consecutive
		// month ends, for example 0.9816 − 0.9635 = 0.0181.
		if(month == 0)
		{
			redeemed =  BigDecimal.ONE.subtract(calculateInForceEnd(month,null));
		}
		else
		{
			// Both end figures are recomputed through calculateInForceEnd, each reaching one month
			// back through the cache; the value passed into the second call is replaced inside it.
			BigDecimal previousInForceEnd = calculateInForceEnd(month - 1,null);
			BigDecimal currentInForceEnd = calculateInForceEnd(month,previousInForceEnd);
			redeemed = previousInForceEnd.subtract(currentInForceEnd, STANDARD_PRECISION);
		}
		
		return redeemed;
	}
	
	/**
	 * The net contribution results by taking the main contribution figures and multiplying that by the percentage in force at the start of the month
	 */
	public BigDecimal calculateNetContribution(int month)
	{
		BigDecimal variableValue = null;
		BigDecimal contribution = calculateContribution(month, this.inputValues);
		
		// Month 0 takes the contribution in full; later months weight it by the share in force at
		// the end of the previous month. A contribution of 150 at month 2 with 0.9635 in force
		// gives about 144.5.
		if(month == 0)
		{
			variableValue = contribution;
		}
		else
		{
			// =IF(T$62="END",(D54*D65),"")
			
			//IF(T63="END",(D62 * D56),"") - In Force END
			variableValue = calculateInForceEnd(month - 1,null);
			variableValue = variableValue.multiply(contribution, STANDARD_PRECISION);
		}
		
		//((IF(T68="END",(((((((-1*$C$42)*(D67))+(-1*$C$43)))*(D59))),""))+((D67))+(((IF(T67="END",(1/((1+($C$54))^((D$52/12)))),"")))))
		BigDecimal netContribution = calculateCommonForNetContribution(month, variableValue);
		if(logger.isDebugEnabled())
		{
			logger.debug("Net contribution for the month number " + month + "is "+ MortgageCostCalculationHelper.round(netContribution));
		}
		return MortgageCostCalculationHelper.round(netContribution);
	}
	
	/**
	 * The NPV is calculated by combining the net contribution figures for each month up to the end of the given year.
	 */
	public BigDecimal calculateNPV(int yearNumber)
	{
		// Sum of the net contributions of all months up to the end of the year
		BigDecimal npv = BigDecimal.ZERO;
		// Months are zero-based, so year n covers months 0 to 12n − 1. Year 2 sums months 0 to 23,
		// and a year of 0 or less sums nothing and returns zero.
		int endMonth = yearNumber * MONTHS_IN_YEAR.intValue(); 
		for(int i = 0; i < endMonth; i++)
		{
			// Net contributions are already discounted, so a plain sum is the NPV. Going upward
			// from month 0 fills each month's balances and in-force figures before the next month
			// needs them, which keeps the cache recursion shallow.
			BigDecimal netContribution = getNetContribution(i);
			npv = npv.add(netContribution, STANDARD_PRECISION);
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("Net contribution for the month number " + yearNumber + "is "+ MortgageCostCalculationHelper.round(npv));
		}
		return MortgageCostCalculationHelper.round(npv);
	}
		
	/**
	 * Adds the redemption income to the variable value and discounts the result to month 0
	 */
	private BigDecimal calculateCommonForNetContribution(int month, BigDecimal variableValue)
	{
		//=IF(T68="END",(((((((-1*$C$42)*(D67))+(-1*$C$43)))*(D59))),""))+((D67))+(((IF(T67="END",(1/((1+($C$54))^((D$52/12)))),""))))
		
		BigDecimal earlyRedemptionFee = inputValues.getEarlyRedemptionFeeForAYear(month);
		// The early redemption fee is looked up by month and is used as a rate on the outstanding
		// amount.
		BigDecimal redeemed = calculateRedeemed(month);
		
		BigDecimal securedRepaymentBalance = getSecuredRepayment(month);
		BigDecimal unsecuredRepaymentBalance = getUnsecuredRepayment(month);
		BigDecimal totalRepaymentBalance = securedRepaymentBalance.add(unsecuredRepaymentBalance, STANDARD_PRECISION);
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(inputValues.getLoanAmount(), inputValues.getRepaymentPerc());
		// Redemption income = (fee rate × (balances + interest-only) + exit admin fee) × share
		// redeemed this month. For example, (0.02 × 200000 + 100) × 0.0181 ≈ 74.2.
		BigDecimal repaymentBalPlusInterestOnly = totalRepaymentBalance.add(interestOnlyBalance, STANDARD_PRECISION);
		
		//=(-1*$C$42)*(D67)
		BigDecimal value = earlyRedemptionFee.multiply(repaymentBalPlusInterestOnly, STANDARD_PRECISION);
		
		//((((-1*$C$43)))
		BigDecimal exitAdminFee = inputValues.getExitAdminFee();
		
		//((((-1*$C$42)*(D67))+(-1*$C$43))
		value = value.add(exitAdminFee, STANDARD_PRECISION);
		
		//*(D59)
		value = value.multiply(redeemed, STANDARD_PRECISION);
		
		// = (IF(T68="END",((((((-1*$C$42)*(D67))+(-1*$C$43)))*(D59))))+((D67))
		value = value.add(variableValue, STANDARD_PRECISION);
		
		// The discount factor is 1 / ((1 + d)^(1/12))^month. With d = 0.1, month 12 gives 1 / 1.1
		// ≈ 0.909, and month 0 gives 1, which leaves month-0 values undiscounted; both powers are
		// taken in double.
		BigDecimal discountRate = inputValues.getDiscountRate();
		//(1+($C$54)
		BigDecimal discountValue = BigDecimal.ONE.add(discountRate, STANDARD_PRECISION);
		//(1/12)
		BigDecimal oneDivide12 = BigDecimal.ONE.divide(MONTHS_IN_YEAR, STANDARD_PRECISION);
		//((1+($C$54))^(1/12))
		discountValue = new BigDecimal(Math.pow(discountValue.doubleValue(),oneDivide12.doubleValue()),STANDARD_PRECISION);
		//(((1+($C$54))^(1/12)))^(DivisorCurrent)
		discountValue = new BigDecimal(Math.pow(discountValue.doubleValue(),month),STANDARD_PRECISION);
		//(1/(((1+($C$54))^(1/12)))^(DivisorCurrent)))
		discountValue = BigDecimal.ONE.divide(discountValue, STANDARD_PRECISION);
		
		//IF(T67="END",(1/((1+($C$54))^((DivisorCurrent)))))
		value = value.multiply(discountValue, STANDARD_PRECISION);
		
		// Returned unrounded; calculateNetContribution rounds it.
		return value;
		
	}
	
	/**
	 * Deal-period payment: a monthly AER from the base and intro rates, an annuity over the full
	 * mortgage term, a repayment amount on the repayment share of the loan, and an interest-only
	 * payment at the same rate.
	 */
	public BigDecimal calculateTotalSecuredPaymentForDealPeriod(NPVInputValue input)
	{
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getMortgageTerm());
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getLoanAmount(), input.getRepaymentPerc(), annuity);
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		BigDecimal interestOnlyPayment = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmount, interestOnlyPayment);
		return totalPayment;
	}
	
	/**
	 * Passing ONE_HUNDRED as the percentage makes the whole unsecured amount repayable over the
	 * unsecured loan term, with no interest-only part.
	 */
	public BigDecimal calculateTotalUnsecuredPaymentForDealPeriod(NPVInputValue input)
	{
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getUnsecuredLoanTerm());
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getUnsecuredLoanAmout(), ONE_HUNDRED, annuity);
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalUnsecuredPayment(repaymentAmount);
		return totalPayment;
	}
	
	/**
	 * Tie-in payment: the annuity at the tie-in rate runs over the mortgage term less the intro
	 * period and is applied to the balance left after the deal period; the interest-only payment
	 * is repriced at the tie-in rate.
	 */
	public BigDecimal calculateTotalSecuredPaymentForTieInPeriod(NPVInputValue input)
	{
		BigDecimal dealPeriod = input.getIntroRateTerm().getPeriod();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		BigDecimal term = input.getMortgageTerm().subtract(dealPeriod);
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		BigDecimal outstandingBalance = getSecuredOutstandingBalanceAfterDealPeriod(input);
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmountForTieInPeriod(outstandingBalance, annuity);
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		BigDecimal interestOnlyPayment = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmount, interestOnlyPayment);
		return totalPayment;
	}
	
	/**
	 * Same as the secured tie-in payment, but over the unsecured term less the intro period and
	 * with no interest-only part.
	 */
	public BigDecimal calculateTotalUnsecuredPaymentForTieInPeriod(NPVInputValue input)
	{
		BigDecimal dealPeriod = input.getIntroRateTerm().getPeriod();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		BigDecimal term = input.getUnsecuredLoanTerm().subtract(dealPeriod);
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		BigDecimal outstandingBalance = getUnsecuredOutstandingBalanceAfterDealPeriod(input);
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmountForTieInPeriod(outstandingBalance, annuity);
		
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalUnsecuredPayment(repaymentAmount);
		return totalPayment;
	}
	
	/**
	 * Go-to payment: an annuity at the go-to rate over the mortgage term less the tie-in term's
	 * period, applied to the balance left after the tie-in period, plus interest-only at the go-to
	 * rate.
	 */
	public BigDecimal calculateTotalSecuredPaymentForGoToPeriod(NPVInputValue input)
	{
		BigDecimal tieInPeriod = input.getTieInRateTerm().getPeriod();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getGoToRate());
		BigDecimal term = input.getMortgageTerm().subtract(tieInPeriod);
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		BigDecimal outstandingBalance = getSecuredOutstandingBalanceAfterTieInPeriod(input);
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmountForGoToPeriod(outstandingBalance, annuity);
		BigDecimal interestOnlyBalance = MortgageCostCalculationHelper.calculateInterestOnlyBalance(input.getLoanAmount(), input.getRepaymentPerc());
		BigDecimal interestOnlyPayment = MortgageCostCalculationHelper.calculateInterestOnlyPayment(interestOnlyBalance, monthlyAER);
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalSecuredPayment(repaymentAmount, interestOnlyPayment);
		return totalPayment;
	}
	
	/**
	 * Unsecured go-to payment over the unsecured term less the tie-in period, on the unsecured
	 * balance left after the tie-in period, with no interest-only part.
	 */
	public BigDecimal calculateTotalUnsecuredPaymentForGoToPeriod(NPVInputValue input)
	{
		BigDecimal dealPeriod = input.getIntroRateTerm().getPeriod();
		BigDecimal tieInPeriod = input.getTieInRateTerm().getPeriod();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getGoToRate());
		BigDecimal term = input.getUnsecuredLoanTerm().subtract(tieInPeriod);
		BigDecimal annuity = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		BigDecimal outstandingBalance = getUnsecuredOutstandingBalanceAfterTieInPeriod(input);
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmountForGoToPeriod(outstandingBalance, annuity);
		
		BigDecimal totalPayment = MortgageCostCalculationHelper.calculateTotalUnsecuredPayment(repaymentAmount);
		return totalPayment;
		
	}
	
	/**
	 * Finds the secured repayment balance left when the intro period ends. The deal-period
	 * repayment amount comes from the full-term annuity and is passed to
	 * calculateOutstandingBalance with the annuity for the remaining term; both annuities use the
	 * intro rate.
	 */
	public BigDecimal getSecuredOutstandingBalanceAfterDealPeriod(NPVInputValue input)
	{
		OtherRateTermValue introRate = input.getIntroRateTerm();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		BigDecimal annuityForDealPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getMortgageTerm());
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getLoanAmount(), input.getRepaymentPerc(), annuityForDealPeriod);
		
		BigDecimal term = input.getMortgageTerm().subtract(introRate.getPeriod());
		BigDecimal annuityForTieInPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		BigDecimal outstandingBalance = MortgageCostCalculationHelper.calculateOutstandingBalance(annuityForTieInPeriod, repaymentAmount);
		return outstandingBalance;
		
	}
	
	
	/**
	 * Unsecured counterpart, using the unsecured loan term and treating the whole unsecured amount
	 * as repayable.
	 */
	public BigDecimal getUnsecuredOutstandingBalanceAfterDealPeriod(NPVInputValue input)
	{
		OtherRateTermValue introRate = input.getIntroRateTerm();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getIntroRate());
		BigDecimal annuityForDealPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, input.getUnsecuredLoanTerm());
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmount(input.getUnsecuredLoanAmout(), ONE_HUNDRED, annuityForDealPeriod);
		
		BigDecimal term = input.getUnsecuredLoanTerm().subtract(introRate.getPeriod());
		BigDecimal annuityForTieInPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, term);
		
		BigDecimal outstandingBalance = MortgageCostCalculationHelper.calculateOutstandingBalance(annuityForTieInPeriod, repaymentAmount);
		return outstandingBalance;
		
	}
	
	/**
	 * Builds on the deal-period balance: the tie-in repayment amount is found from that balance
	 * over the term left after the deal, then combined with the annuity for the term left after
	 * the tie-in period. Both annuities use the tie-in rate.
	 */
	public BigDecimal getSecuredOutstandingBalanceAfterTieInPeriod(NPVInputValue input)
	{
		BigDecimal outstandingBalanceAfterDealPeriod = getSecuredOutstandingBalanceAfterDealPeriod(input);
		
		BigDecimal dealPeriod = input.getIntroRateTerm().getPeriod();
		BigDecimal tieInPeriod = input.getTieInRateTerm().getPeriod();
		
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		
		BigDecimal termForTieIn = input.getMortgageTerm().subtract(dealPeriod);
		BigDecimal annuityForTieInPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForTieIn);
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmountForTieInPeriod(outstandingBalanceAfterDealPeriod, annuityForTieInPeriod);
		
		BigDecimal termForGoTo = input.getMortgageTerm().subtract(tieInPeriod);
		BigDecimal annuityForGoToPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForGoTo);
		BigDecimal outstandingBalance = MortgageCostCalculationHelper.calculateOutstandingBalance(annuityForGoToPeriod, repaymentAmount);
		return outstandingBalance;
	}
	
	/**
	 * Unsecured counterpart of the tie-in balance, using the unsecured loan term throughout.
	 */
	public BigDecimal getUnsecuredOutstandingBalanceAfterTieInPeriod(NPVInputValue input)
	{
		BigDecimal outstandingBalanceAfterDealPeriod = getUnsecuredOutstandingBalanceAfterDealPeriod(input);
		BigDecimal dealPeriod = input.getIntroRateTerm().getPeriod();
		BigDecimal tieInPeriod = input.getTieInRateTerm().getPeriod();
		BigDecimal monthlyAER = MortgageCostCalculationHelper.calculateMonthlyAER(input.getBaseRate(), input.getTieInRate());
		
		BigDecimal termForTieIn = input.getUnsecuredLoanTerm().subtract(dealPeriod);
		BigDecimal annuityForTieInPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForTieIn);
		BigDecimal repaymentAmount = MortgageCostCalculationHelper.calculateRepaymentAmountForTieInPeriod(outstandingBalanceAfterDealPeriod, annuityForTieInPeriod);
		
		BigDecimal termForGoTo = input.getUnsecuredLoanTerm().subtract(tieInPeriod);
		BigDecimal annuityForGoToPeriod = MortgageCostCalculationHelper.calculateAnnuity(monthlyAER, termForGoTo);
		BigDecimal outstandingBalance = MortgageCostCalculationHelper.calculateOutstandingBalance(annuityForGoToPeriod, repaymentAmount);
		return outstandingBalance;
	}

	
	//Memory for secured repayment balances
	private Map<Integer, BigDecimal>  securedBalRepaymentMap = new HashMap<Integer,BigDecimal>();
	/**
	 * Get Secured Repayment Balance
	 */
	private BigDecimal getSecuredRepayment(int month)
	{
		// Memoised lookup by month. A miss computes the balance through
		// calculateSecuredRepaymentBalance, which calls back here for month − 1, so the map fills
		// from month 0 upward on first use; entries are never removed.
		BigDecimal value = securedBalRepaymentMap.get(month);
		if(value == null)
		{
			value = this.calculateSecuredRepaymentBalance(month, null);
			securedBalRepaymentMap.put(month, value);
		}
		return value;
	}
	
	//Memory for unsecuredBalRepaymentMap
	private Map<Integer, BigDecimal>  unsecuredBalRepaymentMap = new HashMap<Integer,BigDecimal>();
	/**
	 * Unsecured Repayment Balance
	 */
	private BigDecimal getUnsecuredRepayment(int month)
	{
		// Same memoisation for unsecured balances, which are all zero when there is no unsecured
		// loan.
		BigDecimal value = unsecuredBalRepaymentMap.get(month);
		if(value == null)
		{
			value = this.calculateUnsecuredRepaymentBalance(month, null);
			unsecuredBalRepaymentMap.put(month, value);
		}
		return value;
	}
	//Memory for InForceEnd
	private Map<Integer, BigDecimal>  inForceEndMap = new HashMap<Integer,BigDecimal>();
	private BigDecimal getInForceEnd(int month)
	{
		// Filled as a side effect whenever calculateInForceEnd asks for the previous month's
		// figure.
		BigDecimal value = inForceEndMap.get(month);
		if(value == null)
		{
			value = this.calculateInForceEnd(month, null);
			inForceEndMap.put(month, value);
		}
		return value;
	}
	
	//Memory for Net Contribution
	private Map<Integer, BigDecimal>  netContributionMap = new HashMap<Integer,BigDecimal>();
	private BigDecimal getNetContribution(int month)
	{
		// Caches rounded net contributions, so NPVs for later years reuse the months already
		// summed for earlier ones.
		BigDecimal value = netContributionMap.get(month);
		if(value == null)
		{
			value = this.calculateNetContribution(month);
			netContributionMap.put(month, value);
		}
		return value;
	}
	
	// Returns a list of NPVs for a Period of Time.
	public List<BigDecimal> getNPVsForPeriod(int startYear, int endYear)
	{
		List<BigDecimal> npvs = new ArrayList<BigDecimal>();
		// Both years are inclusive: 1 to 3 gives three values, and a start year after the end year
		// gives an empty list. Each year re-sums from month 0, but the sums draw on cached net
		// contributions.
		for(int i = startYear; i <= endYear; i++)
		{
			npvs.add(calculateNPV(i));
		}
		
		return npvs;
	}
	
}
