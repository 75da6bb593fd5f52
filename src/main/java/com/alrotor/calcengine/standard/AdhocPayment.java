/*
 * Holds one extra payment, a calendar date and an amount, set once in the constructor and only
 * read afterwards.
 */
package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class AdhocPayment {

    private GregorianCalendar paymentDate;
    private BigDecimal paymentAmount;


    /**
     * Stores both references as given, with no null check.
     */
    public AdhocPayment(GregorianCalendar paymentDate, BigDecimal paymentAmount) {
        this.paymentDate = paymentDate;
        this.paymentAmount = paymentAmount;
    }

    public GregorianCalendar getPaymentDate() {
        return paymentDate;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }
}
