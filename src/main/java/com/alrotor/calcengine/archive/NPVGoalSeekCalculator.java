package com.alrotor.calcengine.archive;

import java.math.BigDecimal;

/**
 * Implementation of {@link BaseGoalSeekCalculator}. The {@link NPVInputValue} object
 * which is used to calculate the NPV for given year is used to
 * calculate the F(x).<br>
 * To find out F(x), the NPV for given year will
 * be substracted by the expected goal seek value.
 * 
 *
 */
public class NPVGoalSeekCalculator extends BaseGoalSeekCalculator { // NO_UCD

	private NPVInputValue input = new NPVInputValue();
	private int npvYear;
	private String fieldToChange;

	public NPVGoalSeekCalculator() {
		super();
	}

	/**
	 * Override method of {@link BaseGoalSeekCalculator}.<br>
	 * Calculate F(x) for given year. The {@link NPVInputValue} will be
	 * updated with x and then F(x) is found by subtracting
	 * {@link #targetValue} from the NPV for given financial year.
	 * 
	 * @param x
	 *            a value to be used for calculation of #calculateFx(double)
	 * @return f(x)
	 */
	protected double calculateFx(double x) {
	    // Each evaluation writes x into the shared input first. After doGoalSeek, the input
	    // therefore holds the last unrounded midpoint rather than the rounded result.
	    updateNPVInputValue(x);
		// A new NPVCalculator is built for every evaluation, so it always reads the input as just
		// updated.
		double fNPV = new NPVCalculator(input).calculateNPV(npvYear)
				.doubleValue()
				- targetValue; // NO_UCD
		return fNPV;
	}

	public void setNpvYear(int npvYear) {
		this.npvYear = npvYear;
	}

	/**
	 * The given object is modified in place by every evaluation and is not copied.
	 */
	public void setNPVInputValue(NPVInputValue input) {
		this.input = input;
	}

	public void setFieldToChange(String fieldToChange) {
		this.fieldToChange = fieldToChange;
	}
	
	
	/**
	 * Updates the field selected by {@link #setFieldToChange(String)} with the
	 * new value. Only "INTRO_RATE" (introductory rate) is handled.
	 * 
	 * @param newValue
	 */
	public void updateNPVInputValue(double newValue) {
		// Any other value, including null, leaves the input untouched. In that case x has no
		// effect on the NPV being sought.
		if ("INTRO_RATE".equals(fieldToChange)) {
			OtherRateTermValue introRateTerm = input.getIntroRateTerm();
			introRateTerm.setOtherRate(new BigDecimal(newValue,
					Constants.STANDARD_PRECISION));
			input.setIntroRateTerm(introRateTerm);
		}
		
		
	}

}
