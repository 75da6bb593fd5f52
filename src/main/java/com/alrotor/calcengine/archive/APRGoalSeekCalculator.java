package com.alrotor.calcengine.archive;

import com.alrotor.calcengine.standard.InputVO;
import com.alrotor.calcengine.standard.OutputCalculations;

import java.math.BigDecimal;

/**
 * Implementation of {@link BaseGoalSeekCalculator}. The {@link InputVO} object
 * is wrapped in an {@link OutputCalculations} instance which is used to
 * calculate the F(x).<br>
 * To find out F(x), the interim value calculated by {@link OutputCalculations}
 * for a given x is subtracted by the expected goal seek value.
 * 
 *
 */
public class APRGoalSeekCalculator extends BaseGoalSeekCalculator { // NO_UCD

    private InputVO input = new InputVO();
    private OutputCalculations cal;

    public APRGoalSeekCalculator() {
        super();
    }

    /**
     * Override method of {@link BaseGoalSeekCalculator}.<br>
     * Calculate F(x) by subtracting {@link #targetValue} from the interim value
     * that {@link OutputCalculations#calculateInterim(java.math.BigDecimal)}
     * returns for x.
     * 
     * @param x a value to be used for calculation of #calculateFx(double)
     * @return f(x)
     */
    @Override
    protected double calculateFx(double x) {
        // Converting the double this way keeps its full binary expansion rather than a rounded
        // decimal. cal is null until setInputValue runs, so this call fails if that step is
        // skipped.
        double apr = cal.calculateInterim(new BigDecimal(x)) - targetValue; // NO_UCD
        return apr;
    }

    /**
     * This must be called before doGoalSeek. Each call replaces the wrapped calculator, so later
     * evaluations see only the newest input.
     */
    public void setInputValue(InputVO inputValue) {
        input = inputValue;
        cal = new OutputCalculations(input);
    }

}
