/*
 * Carries a goal-seek result, the new intro rate and the NPV it targets, as public text fields a
 * column table reads back.
 */
package com.alrotor.qa;

@Deprecated
public class GoalSeekColumnFixture extends NPVCalculatorColumnFixture {

	public String newIntroRate;
	public String newNpv;
	
	public GoalSeekColumnFixture(String newIntroRate, String newNpv){
		this.newIntroRate = newIntroRate;
		this.newNpv = newNpv;
	}
	
}
