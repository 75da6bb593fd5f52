/*
 * Set-up table fixture that appends one lapse rate per row to the list held by an NPVInputValue,
 * parsing each with Constants.STANDARD_PRECISION.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.Constants;
import com.alrotor.calcengine.archive.NPVInputValue;

import fitlibrary.SetUpFixture;

import java.math.BigDecimal;

@Deprecated
public class LapseRateListFixture extends SetUpFixture
{
    NPVInputValue input;

    public LapseRateListFixture()
    {
    }
    public LapseRateListFixture(NPVInputValue _input)
    {
        this.input = _input;
    }
    public void lapseRate(String _lapseRate)
    {
    	// An empty or missing cell is skipped, so a blank row leaves the list unchanged.
    	if (isEmptyOrNull(_lapseRate)){
        }else {
    	// Text that is not a plain decimal number throws NumberFormatException and fails the row.
    	BigDecimal lapseRate = new BigDecimal(_lapseRate, Constants.STANDARD_PRECISION);
  	    input.getLapseRateList().add(lapseRate);
        }
    }
    private static boolean isEmptyOrNull (String value) {

    	
    	return ((null==value)||(value.length()==0));
        }	
    
    
}
