package com.alrotor.calcengine.archive;

import com.alrotor.calcengine.standard.InputVO;
import com.alrotor.calcengine.standard.OutputCalculations;

import java.math.BigDecimal;

/**
 * Implementation of {@link BaseGoalSeekCalculator}. An {@link OutputCalculations}
 * instance, handed in or built around an {@link InputVO}, is used to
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
        // decimal. cal is null until setInputValue or setOutputCalculations runs, so this call
        // fails if that step is skipped.
        return cal.calculateInterim(new BigDecimal(x)) - targetValue; // NO_UCD
    }

    /**
     * This or setOutputCalculations must be called before doGoalSeek. Each call replaces the
     * wrapped calculator, so later evaluations see only the newest input. The new calculator adds
     * the input's fee to the loan again.
     */
    public void setInputValue(InputVO inputValue) {
        input = inputValue;
        cal = new OutputCalculations(input);
    }

    /**
     * Evaluates on an existing calculator, whose constructor has already added the fee to the
     * loan, so the input is not wrapped a second time.
     */
    public void setOutputCalculations(OutputCalculations cal) {
        this.cal = cal;
    }

}
