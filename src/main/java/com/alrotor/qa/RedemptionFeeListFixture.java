/*
 * Parses each non-empty string passed to redemptionFee into a BigDecimal rounded to the standard
 * precision, and appends it, in call order, to the early redemption fee list of the wrapped input.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.Constants;
import com.alrotor.calcengine.archive.NPVInputValue;

import fitlibrary.SetUpFixture;

import java.math.BigDecimal;

@Deprecated
public class RedemptionFeeListFixture extends SetUpFixture {

    NPVInputValue input;

    /**
     * Leaves input null, so a non-empty redemptionFee call would fail.
     */
    public RedemptionFeeListFixture() {
    }

    public RedemptionFeeListFixture(NPVInputValue input) {
        this.input = input;
    }


    public void redemptionFee(String earlyRedemptionFee) {
        // Empty or null values add nothing, rather than a zero fee.
        if (isEmptyOrNull(earlyRedemptionFee))
            return;

        // A non-numeric string throws NumberFormatException here, before anything is added.
        final BigDecimal redemptionFee = new BigDecimal(earlyRedemptionFee, Constants.STANDARD_PRECISION);
        input.getEarlyRedemptionFeeList().add(redemptionFee);
    }

    private static boolean isEmptyOrNull(String value) {
        return null == value || value.length() == 0;
    }
}
