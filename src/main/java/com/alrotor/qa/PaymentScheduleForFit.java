/*
 * Holds a snapshot of a PaymentSchedule, copied once in the constructor into plain strings and
 * numbers so a FIT table can read and compare them through the getters. The setters change only
 * this copy.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.standard.PaymentSchedule;

import java.util.Calendar;

public class PaymentScheduleForFit {
	
	private String name;
	private String fromDate;
	private String toDate;
	private int numberOfPayements;
	private double paymentAmount;
	
	public PaymentScheduleForFit(PaymentSchedule ps){
		this.name = ps.getName();
		// Calendar.MONTH counts from zero, hence the +1. Nothing is zero-padded, so day 5 in month
		// index 2 gives "5/3/" followed by the year.
		this.fromDate = ps.getFromDate().get(Calendar.DATE) + "/" +  (ps.getFromDate().get(Calendar.MONTH)+1) + "/" + ps.getFromDate().get(Calendar.YEAR);
		this.toDate = ps.getToDate().get(Calendar.DATE) + "/" + (ps.getToDate().get(Calendar.MONTH)+1) + "/" + ps.getToDate().get(Calendar.YEAR);
		this.numberOfPayements = ps.getNumberOfPayements();
		this.paymentAmount = ps.getPaymentAmount();
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public int getNumberOfPayements() {
		return numberOfPayements;
	}
	public void setNumberOfPayements(int numberOfPayements) {
		this.numberOfPayements = numberOfPayements;
	}
	public double getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

}
