package com.alrotor.calcengine.standard;

/**
 * A length of time in whole years and months, as built by termAfterFixedPeriod.
 */
public class Term {

	private int years;
	private int months;
	
	public Term(int years, int months){
		this.years = years;
		this.months = months;
	}

	public int getYears() {
		return years;
	}

	public int getMonths() {
		return months;
	}
}
