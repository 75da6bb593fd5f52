/*
 * Builds the list of ad hoc payments on a shared InputVO from a FitLibrary set-up table, one row
 * per date and amount pair. Each complete row is parsed into an AdhocPayment and appended to the
 * list the InputVO returns, so whoever holds that InputVO sees the payments once the table has
 * run.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.standard.AdhocPayment;
import com.alrotor.calcengine.standard.InputVO;

import fitlibrary.SetUpFixture;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class AdhocPaymentsListFixture extends SetUpFixture
{
    InputVO input;

    public AdhocPaymentsListFixture(InputVO _input)
    {
        this.input = _input;
    }
    public void adhoc_payment_dateAdhoc_payment_amt(String _date,String _paymentAmount)
    {
    	// A row with either cell missing or empty is skipped without adding anything, so blank
    	// rows do not fail the table.
    	if (isEmptyOrNull(_date) || isEmptyOrNull(_paymentAmount)){
    		
        }else {
	    	AdhocPayment adhoc = new AdhocPayment(convertStringIntoDate(_date), new BigDecimal(_paymentAmount));
	    	input.getAdhocPayments().add(adhoc);
        }
    }
    private static boolean isEmptyOrNull (String value) {
    	
    	return ((null==value)||(value.length()==0));
        }	
    
    
    /**
     * SimpleDateFormat is lenient by default, so an out-of-range day such as 32/01/2020 rolls over
     * to 01/02/2020 instead of throwing.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    private GregorianCalendar convertStringIntoDate(String strDate)
    {
        Date dt = null;
        try
        {
            dt = df.parse(strDate);
        }
        catch (ParseException e)
        {
            // The checked ParseException becomes an unchecked exception, so the row fails with the
            // offending text in the message.
            throw new IllegalArgumentException("Not a dd/MM/yyyy date: " + strDate, e);
        }
        GregorianCalendar date = new GregorianCalendar();
        date.setTime(dt);
        return date;
    }
}
