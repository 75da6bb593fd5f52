/*
 * Checks that the fixture's year columns give the same rounded NPV as an NPVCalculator run
 * directly on the fixture's input for that year.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.NPVCalculator;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * One row of the fixture, filled as FIT fills it, with the loan, costs and fees of
 * TestNPVCalculator. Each NPVYrN column must answer the NPV of year N.
 */
@SuppressWarnings("deprecation")
public class TestNPVCalculatorColumnFixture {

	NPVCalculatorColumnFixture fixture;

	@Before
	public void setUp() {
		fixture = new NPVCalculatorColumnFixture();
		fixture.borrowingAmount = "150000";
		fixture.unsecuredLoanAmount = "10000";
		fixture.term = "25";
		fixture.unsecuredTerm = "10";
		fixture.repaymentPercentage = "80";
		fixture.baseRate = "5.75";
		fixture.dealRate = "0.75";
		fixture.dealPeriod = "2";
		fixture.tieInRate = "0.5";
		fixture.tieInPeriod = "4";
		fixture.goToRate = "2.0";
		fixture.monthlyAERForCostOfFunds = "0.063";
		fixture.productFee = "948";
		fixture.adminFee = "51";
		fixture.cashback = "0";
		fixture.procurementFee = "0";
		fixture.marketingExpenses = "349";
		fixture.creditFee = "13";
		fixture.valuationFees = "0";
		fixture.legalFees = "0";
		fixture.saleStaff = "113";
		fixture.setUpStaff = "57";
		fixture.servicing = "120";
		fixture.bankingActivityCosts = "0";
		fixture.bankAccountSetUp = "0";
		fixture.badDebtPeriodOne = "4";
		fixture.badDebtPeriodTwo = "8";
		fixture.badDebtPeriodOneRate = "0";
		fixture.badDebtPeriodTwoRate = "0.000915";
		fixture.badDebtPeriodThreeRate = "0.000610";
		fixture.exitAdminFee = "100";
		fixture.discountRate = "0.15";
		// Called only after every field is filled, as a full row would be; npvOfYear reads
		// fixture.input after this call.
		fixture.setValues();
	}

	/**
	 * The expected value is a fresh NPVCalculator on fixture.input for the given year, with its
	 * double passed through PreliminaryCalculationColumns.round and turned into a String by
	 * concatenation.
	 */
	private String npvOfYear(int year) {
		return "" + PreliminaryCalculationColumns.round(new NPVCalculator(fixture.input).calculateNPV(year).doubleValue());
	}

	@Test
	public void testNPVYearColumnsGiveTheirOwnYear() {
		// Years 6, 20 and 21 include two adjacent years, so a column that answered a neighbouring
		// year would fail.
		Assert.assertEquals(npvOfYear(6), fixture.NPVYr6());
		Assert.assertEquals(npvOfYear(20), fixture.NPVYr20());
		Assert.assertEquals(npvOfYear(21), fixture.NPVYr21());
	}
}
