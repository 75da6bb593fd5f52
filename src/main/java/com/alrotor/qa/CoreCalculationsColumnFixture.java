/*
 * Column fixture that reports core calculation figures for one day of the loan. Each row sets the
 * public day field, and each output column asks one CoreCalculations, built from the InputVO in
 * the constructor, for that day's value, rounded by the inherited round. All set-up rows must have
 * filled the InputVO before this table is created.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.standard.CoreCalculations;
import com.alrotor.calcengine.standard.InputVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CoreCalculationsColumnFixture extends PreliminaryCalculatorColumnFixture{
    
    public CoreCalculationsColumnFixture(InputVO _input) {
        this.input = _input;
        cal = new CoreCalculations(input);
    }
    
    private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    InputVO input;
    CoreCalculations cal;
    /**
     * Set from the table's input column, which must come before the output columns in the same row
     * so they read the right day.
     */
    public int day;
    
    public double salaryBalance() {
        // The BigDecimal result is converted to double before rounding, so the cell is compared as
        // a double.
        return round(cal.salaryBalance(day, null).doubleValue());
    }
    
    public double mortgageBalance() {
        return round(cal.mortgageBalance(day).doubleValue());
    }
    
    public double regularPayments() {
        return round(cal.actualRegularRepayment(day).doubleValue());
    }
    
    public double variableAccountBalance() {
        return round(cal.repaymentBalance(day,null).doubleValue());
    }
    
    public double variableInterestOnlyBalance() {
        return round(cal.interestOnlyBalance(day,null).doubleValue());
    }
    
    public double FixedBalance() {
        return round(cal.fixedBalance(day,null).doubleValue());
    }
    
    /**
     * Unlike the date parsers in the other fixtures, a bad date here propagates as the checked
     * ParseException.
     */
    private GregorianCalendar convertStringIntoDate(String strDate) throws ParseException
    {
        Date dt = df.parse(strDate);
        GregorianCalendar date = new GregorianCalendar();
        date.setTime(dt); 
        return date;
    }
}
