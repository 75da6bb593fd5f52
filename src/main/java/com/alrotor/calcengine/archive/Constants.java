/*
 * Shared calendar figures and precisions; classes that implement this interface, such as
 * MortgageCostCalculationHelper, use them unqualified.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Contains all global {@link Constants} parameters that are used in several
 * other classes.
 * 
 *
 */
public interface Constants {

    public static final BigDecimal MONTHS_IN_YEAR = new BigDecimal(12);
    public static final BigDecimal INTEREST_APPS_IN_YEAR = new BigDecimal(12);
    public static final BigDecimal DAYS_IN_YEAR = new BigDecimal(365);
    /**
     * 30.5 is exact in binary, so the double constructor gives exactly 30.5.
     */
    public static final BigDecimal DAYS_IN_MONTH = new BigDecimal(30.5);
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    public static final MathContext STANDARD_PRECISION = new MathContext(16);
    public static final MathContext ROUND_PRECISION = new MathContext(10);

}
