/*
 * Goal-seeks the intro rate at which a changed product reaches the standard configuration's NPV. A
 * nested standard-configuration table fills and computes npvFixture. Then each cashback, product
 * fee or tie-in row writes the standard values back into the input, overrides one field, runs
 * NPVGoalSeekCalculator on INTRO_RATE toward the standard NPV for the same year, and returns the
 * rate with that target NPV as a one-element set for checking. setStandardConfiguration must run
 * before any of these rows.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.Constants;
import com.alrotor.calcengine.archive.NPVGoalSeekCalculator;
import com.alrotor.calcengine.archive.NPVInputValue;
import com.alrotor.calcengine.archive.OtherRateTermValue;
import com.alrotor.calcengine.exception.GoalSeekTimeOutException;

import fit.Fixture;

import fitlibrary.DoFixture;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class DoGoalSeekCalculator extends DoFixture {

	NPVInputValue std_input = new NPVInputValue();
	NPVInputValue variable_input = new NPVInputValue();
	NPVCalculatorColumnFixture npvFixture;
	/**
	 * Shared by the standard configuration's NPV and by every goal seek, so both work on the same
	 * year.
	 */
	int year;
	
	public Fixture setStandardConfiguration(int yearNo) {
		year = yearNo;
		// The nested table writes into std_input, the same object the later rows override.
		npvFixture = new NPVCalculatorColumnFixture(std_input);
		
		npvFixture.year = year;
		return npvFixture;
	}
	
	/**
	 * npvFixture.npv() is read here. It stays null until the standard configuration has calculated
	 * an NPV, and parseDouble then throws. Each row first puts the standard configuration back
	 * into std_input, so it changes only its own input from the standard one.
	 */
	public Set setCashback(String amt) throws GoalSeekTimeOutException {
		npvFixture.setInputValues();
		// This makes variable_input the same object as std_input, not a copy, so the override
		// below changes std_input too; that is why each row first rewrites it with setInputValues.
		variable_input = std_input;
		variable_input.setCashback(new BigDecimal(amt, Constants.STANDARD_PRECISION));
		
		String introRate = calculateGoalSeek();
		// npv() still holds the standard configuration's NPV, since the goal seek runs on
		// variable_input and does not update npvFixture.
		GoalSeekColumnFixture goalSeekFixture = new GoalSeekColumnFixture(introRate, npvFixture.npv());
		
		Set output = new HashSet();
		output.add(goalSeekFixture);
		return output;
	}
	
	public Set setProductFee(String amt) throws GoalSeekTimeOutException {
		npvFixture.setInputValues();
		variable_input = std_input;
		variable_input.setProductFee(new BigDecimal(amt, Constants.STANDARD_PRECISION));
		
		String introRate = calculateGoalSeek();
		GoalSeekColumnFixture goalSeekFixture = new GoalSeekColumnFixture(introRate, npvFixture.npv());
		
		Set output = new HashSet();
		output.add(goalSeekFixture);
		return output;
	}
	
	public Set setTieInPeriod(String period) throws GoalSeekTimeOutException {
		npvFixture.setInputValues();
		variable_input = std_input;
		OtherRateTermValue tieInRateTerm = variable_input.getTieInRateTerm();
		// The cell gives years and the term is stored in months, so the value is multiplied by
		// Constants.MONTHS_IN_YEAR.
		tieInRateTerm.setPeriod(new BigDecimal(period, Constants.STANDARD_PRECISION).multiply(Constants.MONTHS_IN_YEAR));
		variable_input.setTieInRateTerm(tieInRateTerm);
		
		String introRate = calculateGoalSeek();
		GoalSeekColumnFixture goalSeekFixture = new GoalSeekColumnFixture(introRate, npvFixture.npv());
		
		Set output = new HashSet();
		output.add(goalSeekFixture);
		
		return output;
	}
	
	private String calculateGoalSeek() throws GoalSeekTimeOutException 
	{
		NPVGoalSeekCalculator npvGoalSeek = new NPVGoalSeekCalculator();
		// The search starts from two fixed initial points; if doGoalSeek does not finish,
		// GoalSeekTimeOutException propagates and fails the row.
		npvGoalSeek.setInitialStartingPoints(0.75, 0.76);
		npvGoalSeek.setTargetValue(Double.parseDouble(npvFixture.npv()));
		npvGoalSeek.setFieldToChange("INTRO_RATE");
		npvGoalSeek.setNpvYear(year);
		npvGoalSeek.setNPVInputValue(variable_input);
		// Concatenation with an empty string turns the numeric result into the text the column
		// fixture compares.
		return "" + npvGoalSeek.doGoalSeek();
	}
}
