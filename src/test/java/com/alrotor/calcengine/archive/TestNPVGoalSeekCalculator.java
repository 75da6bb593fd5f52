/*
 * Checks the goal seek calculator against known intro rates. Each test adjusts a freshly built
 * input, sets starting points, target NPV, field name and NPV year, runs doGoalSeek, and compares
 * the rounded rate with an expected value.
 */
package com.alrotor.calcengine.archive;

import br.com.oncast.dev.lobo.Profile;
import br.com.oncast.dev.lobo.ProfileAfter;
import br.com.oncast.dev.lobo.ProfileBefore;

import com.alrotor.calcengine.exception.GoalSeekTimeOutException;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestNPVGoalSeekCalculator {
	
	NPVInputValue input = new NPVInputValue();
	
	@Before
	@ProfileBefore
	public void setUP(){
		// Rebuilds the input before every test, so fee and cashback changes made by one test never
		// reach the other. The field initializer's value is discarded.
		input = BuildTestData.buildInput();
	}
	
	@After
	@ProfileAfter
	public void TearDown(){
		
	}
		
	@Test
	@Profile
	public void testGoalSeek() throws GoalSeekTimeOutException {
		
		NPVGoalSeekCalculator npvGoalSeek = new NPVGoalSeekCalculator();
		input.setCashback(new BigDecimal(400 , Constants.STANDARD_PRECISION));
		input.setProductFee(new BigDecimal(648 , Constants.STANDARD_PRECISION));
		npvGoalSeek.setInitialStartingPoints(0.75, 0.76);
		npvGoalSeek.setTargetValue(1639.5873);
		npvGoalSeek.setFieldToChange("INTRO_RATE");
		npvGoalSeek.setNpvYear(5);
		npvGoalSeek.setNPVInputValue(input);
		
		double newRate = npvGoalSeek.doGoalSeek();
		double expectedResult = 1.00513;
		// The 1e-8 tolerance is far finer than the expected value's five decimals, so the rounded
		// rate must match it practically exactly.
		Assert.assertEquals(expectedResult, BaseGoalSeekCalculator.round(newRate), 1e-8);
	}
	
	@Test
	@Profile
	public void testGoalSeekTwo() throws GoalSeekTimeOutException {
		
		NPVGoalSeekCalculator npvGoalSeek = new NPVGoalSeekCalculator();
		
		input.setCashback(new BigDecimal(300 , Constants.STANDARD_PRECISION));
		npvGoalSeek.setInitialStartingPoints(0.75, 0.76);
		npvGoalSeek.setTargetValue(908.2455);
		npvGoalSeek.setFieldToChange("INTRO_RATE");
		// Unlike the first test, the product fee keeps the built value and the NPV is taken at
		// year 2.
		npvGoalSeek.setNpvYear(2);
		npvGoalSeek.setNPVInputValue(input);
		
		double newRate = npvGoalSeek.doGoalSeek();
		double expectedResult = 0.85937 ;
		Assert.assertEquals(expectedResult, BaseGoalSeekCalculator.round(newRate), 1e-8);
	}
}
