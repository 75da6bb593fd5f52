/*
 * Holds one payment-schedule row: a label, a from and to date, a payment count and a per-payment
 * amount. All are set once in the constructor and read through getters only. The calendar objects
 * are stored and returned as given, without being copied.
 */
package com.alrotor.calcengine.standard;

import java.util.GregorianCalendar;

public class PaymentSchedule {

	private String name;
	private GregorianCalendar fromDate;
	private GregorianCalendar toDate;
	private int numberOfPayements;
	private double paymentAmount;
	
	public PaymentSchedule(
			 String name,
			 GregorianCalendar fromDate,
			 GregorianCalendar toDate,
			 int numberOfPayements,
			 double paymentAmount){
		
		this.name = name;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.numberOfPayements = numberOfPayements;
		this.paymentAmount = paymentAmount;		
	}

	public String getName() {
		return name;
	}

	public GregorianCalendar getFromDate() {
		return fromDate;
	}

	public GregorianCalendar getToDate() {
		return toDate;
	}

	public int getNumberOfPayements() {
		return numberOfPayements;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}
}
