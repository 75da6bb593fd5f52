package com.alrotor.calcengine.archive;

import com.alrotor.calcengine.exception.GoalSeekTimeOutException;

/**
 * This abstract class contains standard goal seek calculation.<br>
 * A secant style iteration between two bounds is used to find the x where
 * F(x) reaches the target value.<br>
 * 
 *
 */
public abstract class BaseGoalSeekCalculator {

    double lowerBound;
    double upperBound;
    double midpoint;
    double previousMidpoint;

    double fLower; // f(lowerBound)
    double fUpper; // f(upperBound)
    double fMidpoint; // f(midpoint)

    double targetValue;

    /**
     * @return result of goal seek for given parameters
     * @throws GoalSeekTimeOutException
     */
    public double doGoalSeek() throws GoalSeekTimeOutException {
        // The loop runs at most 100 passes. It ends early only through one of the two convergence
        // breaks; otherwise the last pass throws.
        for (int i = 0; i < 100; i++) { // do goalseek only 100 times. If not found terminate
            // Both ends are evaluated again on every pass, even though one of them was unchanged.
            // That makes three calculateFx calls per pass.
            fLower = calculateFx(lowerBound);
            fUpper = calculateFx(upperBound);

            // This relies on fLower and fUpper having just been computed for the current bounds.
            calculateNextInput();

            fMidpoint = calculateFx(midpoint);

            // Only the case where both values are positive moves the lower bound. Every other sign
            // combination, including both negative, replaces the upper bound.
            if (fLower > 0 && fMidpoint > 0) {
                lowerBound = midpoint;
            }
            else {
                upperBound = midpoint;
            }

            // previousMidpoint starts at 0, so a first midpoint that rounds to 0 stops the search
            // on pass 0.
            if (round(previousMidpoint) == round(midpoint)) {
                // midpoint value is not changing. So it can be terminated here.
                System.out.println("break.." + i);
                break;
            }
            if (round(lowerBound) == round(upperBound)) {
                break;
            }
            if (i == 99) {
                throw new GoalSeekTimeOutException();
            }
        }
        // apply 5 decimal rounding for result and return
        System.out.println("new rate :" + midpoint);
        // The stopping tests compare values at 5 decimals, so the result is reported at the same
        // precision.
        return round(midpoint);
    }

    protected void calculateNextInput() {
        previousMidpoint = midpoint;
        // The next x is where the straight line through both end points crosses zero. For example,
        // a=0, b=2, f(a)=-1, f(b)=3 gives (3*0 - (-1)*2) / (3 - (-1)) = 0.5. If fUpper equals
        // fLower, this double division gives infinity or NaN instead of throwing.
        midpoint = ((fUpper * lowerBound) - (fLower * upperBound)) / (fUpper - fLower);
    }

    public void setInitialStartingPoints(double lowerBound, double upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    protected abstract double calculateFx(double x);

    /**
     * This rounds to 5 decimals using Math.round, where halves go toward positive infinity. For
     * example, 0.0512346 becomes 5123.46, then 5123, then 0.05123. Once the scaled value exceeds
     * the long range, Math.round saturates.
     */
    public static double round(double val) {
        int places = 5;
        long factor = (long) Math.pow(10, places);

        val = val * factor;
        long tmp = Math.round(val);
        return (double) tmp / factor;
    }

}
