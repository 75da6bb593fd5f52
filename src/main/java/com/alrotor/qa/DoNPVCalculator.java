/*
 * Do-fixture that hands out nested tables for NPV inputs: a preliminary-calculation column table,
 * and two list tables that append lapse rates and early redemption fees to the one NPVInputValue
 * held here.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.NPVInputValue;

import fit.Fixture;

import fitlibrary.DoFixture;

@Deprecated
public class DoNPVCalculator extends DoFixture {

	NPVInputValue input = new NPVInputValue();
	int month;
	
	public Fixture preliminaryCalculation(){
		// This table gets a fixture with no link to input.
		PreliminaryCalculationColumns fixture = new PreliminaryCalculationColumns();
		return fixture;
	}
	
	public Fixture inputLapseRate(){
		LapseRateListFixture fixture = new LapseRateListFixture(input);
		return fixture;
	}
	
	public Fixture inputEarlyRedemptionFee(){
		RedemptionFeeListFixture fixture = new RedemptionFeeListFixture(input);
		return fixture;
	}
}
