package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Application constants that are used in the app calculations
 */
public interface Constants {

    // Global storage for relevant constants
    static final BigDecimal MONTHS_IN_YEAR = new BigDecimal("12");
    static final BigDecimal INTEREST_APPS_IN_YEAR = new BigDecimal("12");
    static final BigDecimal DAYS_IN_YEAR = new BigDecimal("365");
    /**
     * Day counts are divided by this to get months, so 366 days come to exactly 12.
     */
    static final BigDecimal DAYS_IN_MONTH = new BigDecimal("30.5");
    static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
    /**
     * MathContext(int) rounds HALF_UP. 16 significant digits for working values, 10 for rounded
     * output.
     */
    static final MathContext STANDARD_PRECISION = new MathContext(16);
    static final MathContext ROUND_PRECISION = new MathContext(10);

}
