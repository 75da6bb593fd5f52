/*
 * Holds one rate term: a rate, a period, and the term's start and end months, which only
 * same-package code such as NPVInputValue can set through the protected setters.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;

public class OtherRateTermValue {

	private BigDecimal otherRate;
	private BigDecimal period;
	private BigDecimal termStartNumber;
	private BigDecimal termEndNumber;

	public OtherRateTermValue(BigDecimal otherRate, BigDecimal period) {
		this.otherRate = otherRate;
		this.period = period;
	}
	/**
	 * Leaves every field null, so rate and period must be set before NPVInputValue reads them.
	 */
	public OtherRateTermValue() {		
	}
	public BigDecimal getOtherRate() {
		return otherRate;
	}

	public void setOtherRate(BigDecimal otherRate) {
		this.otherRate = otherRate;
	}

	public BigDecimal getPeriod() {
		return period;
	}

	public void setPeriod(BigDecimal period) {
		this.period = period;
	}

	public BigDecimal getTermStartNumber() {
		return termStartNumber;
	}

	protected void setTermStartNumber(BigDecimal termStartNumber) {
		this.termStartNumber = termStartNumber;
	}

	public BigDecimal getTermEndNumber() {
		return termEndNumber;
	}

	protected void setTermEndNumber(BigDecimal termEndNumber) {
		this.termEndNumber = termEndNumber;
	}
}
