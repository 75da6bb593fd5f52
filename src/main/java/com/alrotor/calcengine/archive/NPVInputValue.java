/*
 * Holds the inputs of a loan net present value calculation: amounts, terms, fees, costs, bad-debt
 * periods and rates, per-year lapse and early redemption lists, and three rate terms. Most members
 * are plain accessors. A few derive values: the tie-in rate and period are read relative to the
 * intro term, the second bad-debt period is returned cumulatively, and the per-year lookups turn a
 * month into a list index. The rate-term setters stamp each term's start and end month, so
 * setIntroRateTerm must run before setTieInRateTerm.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NPVInputValue {
	
	private BigDecimal baseRate;
	/**
	 * Each rate term starts with zero rate and zero period, so the rate and period getters work
	 * before any setter runs. Its start and end numbers stay null until the setters below fill
	 * them.
	 */
	private OtherRateTermValue introRateTerm = new OtherRateTermValue(BigDecimal.ZERO, BigDecimal.ZERO);
	private OtherRateTermValue tieInRateTerm = new OtherRateTermValue(BigDecimal.ZERO, BigDecimal.ZERO);
	private OtherRateTermValue goToRateTerm = new OtherRateTermValue(BigDecimal.ZERO, BigDecimal.ZERO);
	private BigDecimal mortgageTerm;
	private BigDecimal unsecuredLoanTerm;
	private BigDecimal loanAmount;
	private BigDecimal unsecuredLoanAmout;
	private BigDecimal repaymentPerc;
	private BigDecimal monthlyAERForCostOfFunds;
	private BigDecimal productFee;
	private BigDecimal adminFee;
	private BigDecimal cashback;
    private BigDecimal procurementFee;
    private BigDecimal marketingExpenses;
    private BigDecimal creditFee;
    private BigDecimal bankAccountSetUp;
    private BigDecimal valuationFee;
    private BigDecimal legalFee;

    private BigDecimal costOfSalesStaff;
	private BigDecimal costOfServiceStaff;
	private BigDecimal costOfService;
	private BigDecimal bankingActivityCost;
	
	private BigDecimal badDebtPeriodOne;
	private BigDecimal badDebtPeriodTwo;
	private BigDecimal badDebtPeriodOneRate;
	private BigDecimal badDebtPeriodTwoRate;
	private BigDecimal badDebtPeriodThreeRate;

	/**
	 * Indexed by loan year. The setters accept null, which the list getters hide but the per-year
	 * lookups do not.
	 */
	private List<BigDecimal> lapseRateList = new ArrayList<BigDecimal>();
	private List<BigDecimal> earlyRedemptionFeeList = new ArrayList<BigDecimal>();
	private BigDecimal exitAdminFee;
	private BigDecimal discountRate;

	public BigDecimal getBaseRate() {
		return baseRate;
	}

	public void setBaseRate(BigDecimal baseRate) {
		this.baseRate = baseRate;
	}

	public OtherRateTermValue getIntroRateTerm() {
		return introRateTerm;
	}

	/**
	 * Stores the given object itself and overwrites its start and end numbers, so the caller's
	 * instance changes too.
	 */
	public void setIntroRateTerm(OtherRateTermValue introRateTerm) {
		this.introRateTerm = introRateTerm;
		this.introRateTerm.setTermStartNumber(new BigDecimal(1));
		// The intro term covers months 1 through its period, so a period of 24 ends at month 24. A
		// tie-in term set earlier is not recomputed here and keeps the old intro end.
		this.introRateTerm.setTermEndNumber(introRateTerm.getPeriod());
	}

	public OtherRateTermValue getTieInRateTerm() {
		return tieInRateTerm;
	}

	public void setTieInRateTerm(OtherRateTermValue tieInRateTerm) {
		this.tieInRateTerm = tieInRateTerm;
		// Reads the intro term's end number, which is null on the default intro term. Unless
		// setIntroRateTerm was called first, this throws a NullPointerException. intValue drops
		// any fraction before adding one.
		this.tieInRateTerm.setTermStartNumber(new BigDecimal(introRateTerm.getTermEndNumber().intValue() + 1));
		// getTieInPeriod now reads the new tie-in term, whose period is the cumulative month where
		// the tie-in ends. With an intro period of 24 and a tie-in period of 36, the term runs
		// from month 25 to 24 + (36 - 24) = 36.
		this.tieInRateTerm.setTermEndNumber(introRateTerm.getTermEndNumber().add(getTieInPeriod()));
	}

	public OtherRateTermValue getGoToRateTerm() {
		return goToRateTerm;
	}

	public void setGoToRateTerm(OtherRateTermValue goToRateTerm) {
		this.goToRateTerm = goToRateTerm;
	}

	public BigDecimal getMortgageTerm() {
		return mortgageTerm;
	}

	public void setMortgageTerm(BigDecimal mortgageTerm) {
		this.mortgageTerm = mortgageTerm;
	}

	public BigDecimal getUnsecuredLoanTerm() {
		return unsecuredLoanTerm;
	}

	public void setUnsecuredLoanTerm(BigDecimal unsecuredLoanTerm) {
		this.unsecuredLoanTerm = unsecuredLoanTerm;
	}

	public BigDecimal getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(BigDecimal loanAmount) {
		this.loanAmount = loanAmount;
	}

	public BigDecimal getUnsecuredLoanAmout() {
		return unsecuredLoanAmout;
	}

	public void setUnsecuredLoanAmout(BigDecimal unsecuredLoanAmout) {
		this.unsecuredLoanAmout = unsecuredLoanAmout;
	}

	public BigDecimal getRepaymentPerc() {
		return repaymentPerc;
	}

	public void setRepaymentPerc(BigDecimal repaymentPerc) {
		this.repaymentPerc = repaymentPerc;
	}

	public BigDecimal getMonthlyAERForCostOfFunds() {
		return monthlyAERForCostOfFunds;
	}

	public void setMonthlyAERForCostOfFunds(BigDecimal monthlyAERForCostOfFunds) {
		this.monthlyAERForCostOfFunds = monthlyAERForCostOfFunds;
	}

	public BigDecimal getProductFee() {
		return productFee;
	}

	public void setProductFee(BigDecimal productFee) {
		this.productFee = productFee;
	}

	public BigDecimal getAdminFee() {
		return adminFee;
	}

	public void setAdminFee(BigDecimal adminFee) {
		this.adminFee = adminFee;
	}

	public BigDecimal getCashback() {
		return cashback;
	}

	public void setCashback(BigDecimal cashback) {
		this.cashback = cashback;
	}

    public BigDecimal getProcurementFee() {
        return procurementFee;
    }

    public void setProcurementFee(BigDecimal procurementFee) {
        this.procurementFee = procurementFee;
    }

    public BigDecimal getMarketingExpenses() {
        return marketingExpenses;
    }

    public void setMarketingExpenses(BigDecimal marketingExpenses) {
        this.marketingExpenses = marketingExpenses;
    }

    public BigDecimal getCreditFee() {
        return creditFee;
    }

    public void setCreditFee(BigDecimal creditFee) {
        this.creditFee = creditFee;
    }

    public BigDecimal getValuationFee() {
        return valuationFee;
    }

    public void setValuationFee(BigDecimal valuationFee) {
        this.valuationFee = valuationFee;
    }

    public BigDecimal getBankAccountSetUp() {
        return bankAccountSetUp;
    }

    public void setBankAccountSetUp(BigDecimal bankAccountSetUp) {
        this.bankAccountSetUp = bankAccountSetUp;
    }

    public BigDecimal getLegalFee() {
        return legalFee;
    }

    public void setLegalFee(BigDecimal legalFee) {
        this.legalFee = legalFee;
    }

    public BigDecimal getCostOfSalesStaff() {
		return costOfSalesStaff;
	}

	public void setCostOfSalesStaff(BigDecimal costOfSalesStaff) {
		this.costOfSalesStaff = costOfSalesStaff;
	}

	public BigDecimal getCostOfServiceStaff() {
		return costOfServiceStaff;
	}

	public void setCostOfServiceStaff(BigDecimal costOfServiceStaff) {
		this.costOfServiceStaff = costOfServiceStaff;
	}

	public BigDecimal getCostOfService() {
		return costOfService;
	}

	public void setCostOfService(BigDecimal costOfService) {
		this.costOfService = costOfService;
	}

	public BigDecimal getBankingActivityCost() {
		return bankingActivityCost;
	}

	public void setBankingActivityCost(BigDecimal bankingActivityCost) {
		this.bankingActivityCost = bankingActivityCost;
	}

	public BigDecimal getBadDebtPeriodOne() {
		return badDebtPeriodOne;
	}

	public void setBadDebtPeriodOne(BigDecimal badDebtPeriodOne) {
		this.badDebtPeriodOne = badDebtPeriodOne;
	}

	public BigDecimal getBadDebtPeriodTwo() {
		// Returns the end of period two counted from the start, not the stored value: period one
		// 12 and period two 24 give 36. Throws a NullPointerException if either part is unset.
		return badDebtPeriodOne.add(badDebtPeriodTwo);
	}

	public void setBadDebtPeriodTwo(BigDecimal badDebtPeriodTwo) {
		this.badDebtPeriodTwo = badDebtPeriodTwo;
	}

	public BigDecimal getBadDebtPeriodOneRate() {
		return badDebtPeriodOneRate;
	}

	public void setBadDebtPeriodOneRate(BigDecimal badDebtPeriodOneRate) {
		this.badDebtPeriodOneRate = badDebtPeriodOneRate;
	}

	public BigDecimal getBadDebtPeriodTwoRate() {
		return badDebtPeriodTwoRate;
	}

	public void setBadDebtPeriodTwoRate(BigDecimal badDebtPeriodTwoRate) {
		this.badDebtPeriodTwoRate = badDebtPeriodTwoRate;
	}

	public BigDecimal getBadDebtPeriodThreeRate() {
		return badDebtPeriodThreeRate;
	}

	public void setBadDebtPeriodThreeRate(BigDecimal badDebtPeriodThreeRate) {
		this.badDebtPeriodThreeRate = badDebtPeriodThreeRate;
	}

	public List<BigDecimal> getLapseRateList() {
		// A null list yields a fresh empty list that is not stored, so items added to it are lost.
		return lapseRateList == null ? new ArrayList<BigDecimal>() : lapseRateList;
	}

	public void setLapseRateList(List<BigDecimal> lapseRateList) {
		this.lapseRateList = lapseRateList;
	}

	public List<BigDecimal> getEarlyRedemptionFeeList() {
		return earlyRedemptionFeeList == null ? new ArrayList<BigDecimal>() : earlyRedemptionFeeList;
	}

	public void setEarlyRedemptionFeeList(List<BigDecimal> earlyRedemptionFeeList) {
		this.earlyRedemptionFeeList = earlyRedemptionFeeList;
	}

	public BigDecimal getExitAdminFee() {
		return exitAdminFee;
	}

	public void setExitAdminFee(BigDecimal exitAdminFee) {
		this.exitAdminFee = exitAdminFee;
	}

	public BigDecimal getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(BigDecimal discountRate) {
		this.discountRate = discountRate;
	}

	public BigDecimal getEarlyRedemptionFeeForAYear(int month) {
		// Integer division maps a month to a zero-based year index. With MONTHS_IN_YEAR at 12,
		// months 0 to 11 give index 0 and month 12 gives index 1. The field is read directly, so a
		// null or too-short list throws instead of falling back as the getter does.
		int yearNumber = month / Constants.MONTHS_IN_YEAR.intValue();
		return earlyRedemptionFeeList.get(yearNumber);
	}

	public BigDecimal getLapseRateForAYear(int month) {
		int yearNumber = month / Constants.MONTHS_IN_YEAR.intValue();
		return lapseRateList.get(yearNumber);
	}

	/**
	 * Returns null for a null intro term, unlike the tie-in and go-to getters below.
	 */
	public BigDecimal getIntroRate() {
		return introRateTerm != null ? introRateTerm.getOtherRate() : null;
	}

	public BigDecimal getIntroPeriod() {
		return introRateTerm != null ? introRateTerm.getPeriod() : null;
	}

	public BigDecimal getTieInRate() {
		// The tie-in rate is kept as an offset on the intro rate: an intro rate of 2.5 with a
		// tie-in rate of 1.0 gives 3.5.
		return introRateTerm.getOtherRate().add(tieInRateTerm.getOtherRate());
	}

	public BigDecimal getTieInPeriod() {
		// The tie-in period holds the month where the tie-in ends, so its length is that month
		// minus the intro period.
		return tieInRateTerm.getPeriod().subtract(introRateTerm.getPeriod());
	}

	public BigDecimal getGoToRate() {
		return goToRateTerm.getOtherRate();
	}
}
