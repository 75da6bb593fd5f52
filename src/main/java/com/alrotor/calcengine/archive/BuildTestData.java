/*
 * Builds one fixed NPVInputValue test fixture by filling every setter with hard-coded amounts,
 * rates and per-period lists. Each call creates new objects, so a caller such as
 * NPVGoalSeekCalculator can change the intro rate term in place without affecting fixtures from
 * other calls.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuildTestData {
	public static NPVInputValue buildInput() {
		NPVInputValue input = new NPVInputValue();

		// Passing STANDARD_PRECISION rounds the double's binary expansion to 16 significant
		// digits; 5.75 is exact in binary, so it stays exactly 5.75.
		input.setBaseRate(new BigDecimal(5.75, Constants.STANDARD_PRECISION));

		OtherRateTermValue introRateTerm = new OtherRateTermValue(new BigDecimal(0.75, Constants.STANDARD_PRECISION), new BigDecimal(24));
		OtherRateTermValue tieInRateTerm = new OtherRateTermValue(new BigDecimal(0.5, Constants.STANDARD_PRECISION), new BigDecimal(24));
		// The go-to term gets a second argument of zero, unlike the 24 given to the intro and
		// tie-in terms.
		OtherRateTermValue goToRateTerm = new OtherRateTermValue(new BigDecimal(2.0, Constants.STANDARD_PRECISION), new BigDecimal(0));

		input.setMortgageTerm(new BigDecimal(300, Constants.STANDARD_PRECISION));
		input.setUnsecuredLoanTerm(new BigDecimal(120, Constants.STANDARD_PRECISION));

		input.setIntroRateTerm(introRateTerm);
		input.setTieInRateTerm(tieInRateTerm);
		input.setGoToRateTerm(goToRateTerm);

		input.setLoanAmount(new BigDecimal(150000, Constants.STANDARD_PRECISION));
		input.setUnsecuredLoanAmout(new BigDecimal(10000, Constants.STANDARD_PRECISION));
		input.setRepaymentPerc(new BigDecimal(80, Constants.STANDARD_PRECISION));

		input.setMonthlyAERForCostOfFunds(new BigDecimal(0.063, Constants.STANDARD_PRECISION));

		input.setProductFee(new BigDecimal(948, Constants.STANDARD_PRECISION));
		input.setAdminFee(new BigDecimal(51, Constants.STANDARD_PRECISION));
		input.setCashback(new BigDecimal(0, Constants.STANDARD_PRECISION));
		input.setProcurementFee(new BigDecimal(0, Constants.STANDARD_PRECISION));
		input.setMarketingExpenses(new BigDecimal(349, Constants.STANDARD_PRECISION));
		input.setCreditFee(new BigDecimal(13, Constants.STANDARD_PRECISION));
		input.setValuationFee(new BigDecimal(0, Constants.STANDARD_PRECISION));
		input.setBankAccountSetUp(new BigDecimal(0, Constants.STANDARD_PRECISION));
		input.setLegalFee(new BigDecimal(0, Constants.STANDARD_PRECISION));

		input.setCostOfSalesStaff(new BigDecimal(113, Constants.STANDARD_PRECISION));
		input.setCostOfServiceStaff(new BigDecimal(57, Constants.STANDARD_PRECISION));
		input.setCostOfService(new BigDecimal(120, Constants.STANDARD_PRECISION));
		input.setBankingActivityCost(new BigDecimal(0, Constants.STANDARD_PRECISION));

		input.setBadDebtPeriodOne(new BigDecimal(4, Constants.STANDARD_PRECISION));
		input.setBadDebtPeriodTwo(new BigDecimal(8, Constants.STANDARD_PRECISION));

		input.setBadDebtPeriodOneRate(new BigDecimal(0, Constants.STANDARD_PRECISION));
		input.setBadDebtPeriodTwoRate(new BigDecimal(0.000915, Constants.STANDARD_PRECISION));
		input.setBadDebtPeriodThreeRate(new BigDecimal(0.00061, Constants.STANDARD_PRECISION));

		List<BigDecimal> lapseRateList = new ArrayList<BigDecimal>();
		// These values are converted without a MathContext, so a value like 0.01 keeps its full
		// binary expansion instead of being rounded to 16 digits.
		lapseRateList.add(new BigDecimal(0.01));
		lapseRateList.add(new BigDecimal(0.02));
		lapseRateList.add(new BigDecimal(0.93));
		lapseRateList.add(new BigDecimal(0.43));
		lapseRateList.add(new BigDecimal(0.5));
		lapseRateList.add(new BigDecimal(0.5));
		// Six seeded entries plus indexes 6 to 39 give 40 entries. Entries 5 to 39 are all the
		// same 0.5 instance, which is harmless because BigDecimal is immutable.
		for (int i = 6; i < 40; i++) {
			lapseRateList.add(lapseRateList.get(5));
		}
		input.setLapseRateList(lapseRateList);

		List<BigDecimal> earlyRedemptionFeeList = new ArrayList<BigDecimal>();
		earlyRedemptionFeeList.add(new BigDecimal(0.06));
		earlyRedemptionFeeList.add(new BigDecimal(0.05));
		earlyRedemptionFeeList.add(new BigDecimal(0.0));
		earlyRedemptionFeeList.add(new BigDecimal(0.0));
		earlyRedemptionFeeList.add(new BigDecimal(0.0));
		// Five seeded entries plus indexes 5 to 39 give 40 entries, with every entry from index 2
		// onward zero.
		for (int i = 5; i < 40; i++) {
			earlyRedemptionFeeList.add(earlyRedemptionFeeList.get(4));
		}
		input.setEarlyRedemptionFeeList(earlyRedemptionFeeList);

		// No MathContext is used here, so the value stays exactly 100.
		input.setExitAdminFee(new BigDecimal(100));

		input.setDiscountRate(new BigDecimal(0.15));

		return input;
	}

}
