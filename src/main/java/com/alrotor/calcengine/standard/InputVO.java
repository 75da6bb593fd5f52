package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds the inputs for one calculation. The three payment getters compute their value once and
 * cache it. The term getters work the months out from the dates on every call.
 */
public class InputVO {

    //Dates
    //===========================================================================================
    //Discount period date
    private GregorianCalendar discountPeriodDate;
    //Fixed period date
    private GregorianCalendar fixedPeriodDate;
    // Drawdown date
    private GregorianCalendar drawdowndate;
    /* Date of salary increase - defaults to the drawdown date when not set
     */
    private GregorianCalendar salaryIncreaseDate;
    /* Date of first payment
     */
    private GregorianCalendar firstPaymentDate;
    /* Date of payment increase - defaults to the drawdown date when not set
    */
    private GregorianCalendar paymentIncreaseDate;
    //  Normal Repayment Mortgage date 
    private GregorianCalendar repaymentDate;
    private int term;
    private int termFixed;
    private int termDiscount;

    //Interest Rate Inputs
    //===========================================================================================
    private BigDecimal discountInterestRate;
    // Goto interest rate
    private BigDecimal gotoInterestRate;
    // Fixed interest rate
    private BigDecimal fixedInterestRate;
    // ERC interest rate
    private BigDecimal ercInterestRate;
    // Fee added to the loan
    private BigDecimal feeAddedToLoan;
    // Salary Inputs
    //===========================================================================================
    // Day of salary
    private int dayOfSalary;
    // Starting salary
    private BigDecimal startSalary;
    // Salary left outside the house
    private BigDecimal salaryLeft;
    // Monthly salary
    private BigDecimal monthlySalary;
    // Annual increase to salary
    private BigDecimal annualSalIncrease;
    // Day of payment
    private int dayOfPayment;
    // Annual rate for payment increase
    private BigDecimal annualPaymentIncrease;
    // Interest accured  Inputs
    //===========================================================================================
    // Day of interest accured
    private int dayOfInterestAccured;
    // Day of ERC interest accured
    private int dayOfErcInt;
    //Opening Balances
    //===========================================================================================
    private BigDecimal openingRepaymentBal;
    private BigDecimal openingIntOnlyBal;
    private BigDecimal openingFixedBal;
    //Response
    //===========================================================================================
    // Goto Payment
    private BigDecimal gotoPayment;
    // Fixed Payment
    private BigDecimal fixedPayment;
    // Discount Payment
    private BigDecimal discountPayment;
    
    /**
     * Fees to be included in the KFI and added to the loan
     */
    private BigDecimal feesToBeIncludedInKFIAndIncludedToLoan;

    // Adhoc payment
    //===========================================================================================
    private List<AdhocPayment> adhocPayments;

    /**
     * Init defaults
     */
    public InputVO() {
        // Salary, ERC and payment-increase amounts start at zero, and both days start at 1. Rates,
        // balances and dates stay null, so they must be set before any payment or term getter is
        // called.
        startSalary = BigDecimal.ZERO;
        salaryLeft = BigDecimal.ZERO;
        monthlySalary = BigDecimal.ZERO;
        annualSalIncrease = BigDecimal.ZERO;
        ercInterestRate = BigDecimal.ZERO;
        annualPaymentIncrease = BigDecimal.ZERO;

        dayOfSalary = 1;
        dayOfPayment = 1;
        feeAddedToLoan = new BigDecimal(0);
        feeToBeInculdedInKFI = new BigDecimal(0);
        feesToBeIncludedInKFIAndIncludedToLoan = new BigDecimal(0);
        adhocPayments = new ArrayList<AdhocPayment>();
    }

    /**
     * @return the discountPeriodDate
     */
    public GregorianCalendar getDiscountPeriodDate() {
        return discountPeriodDate;
    }

    /**
     * @param discountPeriodDate the discountPeriodDate to set
     */
    public void setDiscountPeriodDate(GregorianCalendar discountPeriodDate) {
        this.discountPeriodDate = discountPeriodDate;
    }

    /**
     * @return the fixedPeriodDate
     */
    public GregorianCalendar getFixedPeriodDate() {
        return fixedPeriodDate;
    }

    /**
     * @param fixedPeriodDate the fixedPeriodDate to set
     */
    public void setFixedPeriodDate(GregorianCalendar fixedPeriodDate) {
        this.fixedPeriodDate = fixedPeriodDate;
    }

    /**
     * @return the discountPayment
     */
    public BigDecimal getDiscountPayment() {
        if (discountPayment == null) {
            // Computed on the first call only. Later changes to the rates, dates or balances do
            // not refresh it. getTerm reads repaymentDate and drawdowndate, so both must be set
            // first.
            discountPayment = new PreliminaryCalculations().
                    getDiscountPayment(getDiscountInterestRate(), new BigDecimal(getTerm()),
                    getOpeningRepaymentBal(), getOpeningIntOnlyBal());
        }
        return discountPayment;
    }

    /**
     * @return the gotoPayment
     */
    public BigDecimal getGotoPayment() {
        if (gotoPayment == null) {
            // Cached the same way. This one also reads discountPeriodDate, through
            // getTermDiscount.
            gotoPayment = new PreliminaryCalculations().
                    getGotoPayment(getDiscountInterestRate(), getGotoInterestRate(),
                    new BigDecimal(getTerm()), new BigDecimal(getTermDiscount()),
                    getOpeningRepaymentBal(), getOpeningIntOnlyBal());
        }
        return gotoPayment;
    }

    public BigDecimal getFixedPayment() {
        if (fixedPayment == null) {
            // Cached the same way, from the fixed rate and the fixed balance only. No dates are
            // read.
            fixedPayment = new PreliminaryCalculations().
                    interestOnlyPayment(getFixedInterestRate(), getOpeningFixedBal());
        }
        return fixedPayment;
    }

    /**
     * @return the monthlySalary
     *
     */
    public BigDecimal getMonthlySalary() {
        return monthlySalary;
    }

    /**
     * @param monthlySalary the monthlySalary to set
     */
    public void setMonthlySalary(BigDecimal monthlySalary) {
        this.monthlySalary = monthlySalary;
    }

    /**
     * @return the drawdowndate
     */
    public GregorianCalendar getDrawdowndate() {
        return drawdowndate;
    }

    /**
     * @param drawdowndate the drawdowndate to set
     */
    public void setDrawdowndate(GregorianCalendar drawdowndate) {
        this.drawdowndate = drawdowndate;
    }

    /**
     * @return the discountInterestRate
     */
    public BigDecimal getDiscountInterestRate() {
        return discountInterestRate;
    }

    /**
     * @param discountInterestRate the discountInterestRate to set
     */
    public void setDiscountInterestRate(BigDecimal discountInterestRate) {
        this.discountInterestRate = discountInterestRate;
    }

    /**
     * @return the gotoInterestRate
     */
    public BigDecimal getGotoInterestRate() {
        return gotoInterestRate;
    }

    /**
     * @param gotoInterestRate the gotoInterestRate to set
     */
    public void setGotoInterestRate(BigDecimal gotoInterestRate) {
        this.gotoInterestRate = gotoInterestRate;
    }

    /**
     * @return the fixedInterestRate
     */
    public BigDecimal getFixedInterestRate() {
        return fixedInterestRate;
    }

    /**
     * @param fixedInterestRate the fixedInterestRate to set
     */
    public void setFixedInterestRate(BigDecimal fixedInterestRate) {
        this.fixedInterestRate = fixedInterestRate;
    }

    /**
     * @return the ercInterestRate
     */
    public BigDecimal getErcInterestRate() {
        return ercInterestRate;
    }

    /**
     * @param ercInterestRate the ercInterestRate to set
     */
    public void setErcInterestRate(BigDecimal ercInterestRate) {
        this.ercInterestRate = ercInterestRate;
    }

    /**
     * @return the dayOfSalary
     */
    public int getDayOfSalary() {
        return dayOfSalary;
    }

    /**
     * @param dayOfSalary the dayOfSalary to set
     */
    public void setDayOfSalary(int dayOfSalary) {
        this.dayOfSalary = dayOfSalary;
    }

    /**
     * @return the salaryIncreaseDate if this value is not explicitly set it uses
     * default take from the drawdown date
     */
    public GregorianCalendar getSalaryIncreaseDate() {
        // The drawdown calendar object itself is returned, not a copy.
        return salaryIncreaseDate == null ? drawdowndate : salaryIncreaseDate;
    }

    /**
     * @param salaryIncreaseDate the salaryIncreaseDate to set
     */
    public void setSalaryIncreaseDate(GregorianCalendar salaryIncreaseDate) {
        this.salaryIncreaseDate = salaryIncreaseDate;
    }

    /**
     * @return the firstPaymentDate
     */
    public GregorianCalendar getFirstPaymentDate() {
        return firstPaymentDate;
    }

    /**
     * @param firstPaymentDate the firstPaymentDate to set
     */
    public void setFirstPaymentDate(GregorianCalendar firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    /**
     * @return the startSalary
     */
    public BigDecimal getStartSalary() {
        return startSalary;
    }

    /**
     * @param startSalary the startSalary to set
     */
    public void setStartSalary(BigDecimal startSalary) {
        this.startSalary = startSalary;
    }

    /**
     * @return the salaryLeft
     */
    public BigDecimal getSalaryLeft() {
        return salaryLeft;
    }

    /**
     * @param salaryLeft the salaryLeft to set
     */
    public void setSalaryLeft(BigDecimal salaryLeft) {
        this.salaryLeft = salaryLeft;
    }

    /**
     * @return the annualSalIncrease
     */
    public BigDecimal getAnnualSalIncrease() {
        return annualSalIncrease;
    }

    /**
     * @param annualSalIncrease the annualSalIncrease to set
     */
    public void setAnnualSalIncrease(BigDecimal annualSalIncrease) {
        this.annualSalIncrease = annualSalIncrease;
    }

    /**
     * @return the paymentIncreaseDate
     */
    public GregorianCalendar getPaymentIncreaseDate() {
        return paymentIncreaseDate == null ? drawdowndate : paymentIncreaseDate;
    }

    /**
     * @param paymentIncreaseDate the paymentIncreaseDate to set
     */
    public void setPaymentIncreaseDate(GregorianCalendar paymentIncreaseDate) {
        this.paymentIncreaseDate = paymentIncreaseDate;
    }

    /**
     * @return the dayOfPayment
     */
    public int getDayOfPayment() {
        return dayOfPayment;
    }

    /**
     * @param dayOfPayment the dayOfPayment to set
     */
    public void setDayOfPayment(int dayOfPayment) {
        this.dayOfPayment = dayOfPayment;
    }

    /**
     * @return the annualPaymentIncrease
     */
    public BigDecimal getAnnualPaymentIncrease() {
        return annualPaymentIncrease;
    }

    /**
     * @param annualPaymentIncrease the annualPaymentIncrease to set
     */
    public void setAnnualPaymentIncrease(BigDecimal annualPaymentIncrease) {
        this.annualPaymentIncrease = annualPaymentIncrease;
    }

    public BigDecimal getFirstPayment() {
        // The first payment is the discount payment, worked out on first use.
        return getDiscountPayment();
    }

    /**
     * @return the repaymentDate
     */
    public GregorianCalendar getRepaymentDate() {
        return repaymentDate;
    }

    /**
     * @param repaymentDate the repaymentDate to set
     */
    public void setRepaymentDate(GregorianCalendar repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    /**
     * @return the openingRepaymentBal
     */
    public BigDecimal getOpeningRepaymentBal() {
        return openingRepaymentBal;
    }

    /**
     * @param openingRepaymentBal the openingRepaymentBal to set
     */
    public void setOpeningRepaymentBal(BigDecimal openingRepaymentBal) {
        this.openingRepaymentBal = openingRepaymentBal;
    }

    /**
     * @return the dayOfInterestAccured
     */
    public int getDayOfInterestAccured() {
        return dayOfInterestAccured;
    }

    /**
     * @param dayOfInterestAccured the dayOfInterestAccured to set
     */
    public void setDayOfInterestAccured(int dayOfInterestAccured) {
        this.dayOfInterestAccured = dayOfInterestAccured;
    }

    /**
     * @return the openingIntOnlyBal
     */
    public BigDecimal getOpeningIntOnlyBal() {
        return openingIntOnlyBal;
    }

    /**
     * @param openingIntOnlyBal the openingIntOnlyBal to set
     */
    public void setOpeningIntOnlyBal(BigDecimal openingIntOnlyBal) {
        this.openingIntOnlyBal = openingIntOnlyBal;
    }

    /**
     * @return the openingFixedBal
     */
    public BigDecimal getOpeningFixedBal() {
        return openingFixedBal;
    }

    /**
     * @param openingFixedBal the openingFixedBal to set
     */
    public void setOpeningFixedBal(BigDecimal openingFixedBal) {
        this.openingFixedBal = openingFixedBal;
    }

    /**
     * @return the dayOfErcInt
     */
    public int getDayOfErcInt() {
        return dayOfErcInt;
    }

    /**
     * @param dayOfErcInt the dayOfErcInt to set
     */
    public void setDayOfErcInt(int dayOfErcInt) {
        this.dayOfErcInt = dayOfErcInt;
    }

    /**
     * @return the adhocPayments
     */
    public List<AdhocPayment> getAdhocPayments() {
        // Returns the stored list itself, so adding to it changes this object. It starts empty,
        // but setAdhocPayments stores whatever it is given, null included.
        return adhocPayments;
    }

    /**
     * @param adhocPayments the adhocPayments to set
     */
    public void setAdhocPayments(List<AdhocPayment> adhocPayments) {
        this.adhocPayments = adhocPayments;
    }

    /**
     * @param termFixed the termFixed to set
     */
    public void setTermFixed(int termFixed) {
        this.termFixed = termFixed;
    }

    /**
     * @return the term
     */
    public int getTerm() {
        // Worked out again on each call. Throws NullPointerException if either date is unset.
        long numberOfDays = DateUtil.dateDiffInDays(repaymentDate, drawdowndate);

        // Days over 30.5, rounded up. 9131 days gives 299.4, so 300 months. There is no lower
        // bound, so a repayment date well before drawdown gives a negative term.
        int termInMonths = (int) Math.ceil(numberOfDays / Constants.DAYS_IN_MONTH.doubleValue());

        return termInMonths;
    }

    /**
     * @return the discountTerm
     */
    public int getTermDiscount() {
         
        // Needs both discountPeriodDate and drawdowndate to be set.
        long numberOfDays = DateUtil.dateDiffInDays(discountPeriodDate, drawdowndate);
        // Rounded up like the full term: 92 days gives 3.02, so 4 months.
        int discountTermInMonths = (int) Math.ceil(numberOfDays / Constants.DAYS_IN_MONTH.doubleValue());

        // A count below zero becomes 0, so a discount end before drawdown means no discount
        // months. Gaps of under 30.5 days before drawdown already round to 0 through ceil.
        return discountTermInMonths < 0 ? 0 : discountTermInMonths;

    }

    /**
     * @return the fixedTerm
     */
    public int getTermFixed() {
        
        // Needs both fixedPeriodDate and drawdowndate to be set.
        long numberOfDays = DateUtil.dateDiffInDays(fixedPeriodDate, drawdowndate);
        int fixedTermInMonths = (int) Math.ceil(numberOfDays / Constants.DAYS_IN_MONTH.doubleValue());
        // Rounded up and held at 0 or above, the same way as the discount term.
        return fixedTermInMonths < 0 ? 0 : fixedTermInMonths;
    }

    /**
     * @return the feeAddedToLoan
     */
    public BigDecimal getFeeAddedToLoan() {
        return feeAddedToLoan;
    }

    /**
     * @param feeAddedToLoan the feeAddedToLoan to set
     */
    public void setFeeAddedToLoan(BigDecimal feeAddedToLoan) {
        this.feeAddedToLoan = feeAddedToLoan;
    }

    /**
     * @return the feesToBeIncludedInKFIAndIncludedToLoan
     */
    public BigDecimal getFeesToBeIncludedInKFIAndIncludedToLoan() {
        return feesToBeIncludedInKFIAndIncludedToLoan;
    }

    /**
     * @param feesToBeIncludedInKFIAndIncludedToLoan the feesToBeIncludedInKFIAndIncludedToLoan to set
     */
    public void setFeesToBeIncludedInKFIAndIncludedToLoan(BigDecimal feesToBeIncludedInKFIAndIncludedToLoan) {
        this.feesToBeIncludedInKFIAndIncludedToLoan = feesToBeIncludedInKFIAndIncludedToLoan;
    }
    /**
     * Declared down here, but the constructor already sets it to zero along with the other fees.
     */
    private BigDecimal feeToBeInculdedInKFI;

    /**
     * @return the feeToBeInculdedInKFI
     */
    public BigDecimal getFeeToBeInculdedInKFI() {
        return feeToBeInculdedInKFI;
    }

    /**
     * @param feeToBeInculdedInKFI the feeToBeInculdedInKFI to set
     */
    public void setFeeToBeInculdedInKFI(BigDecimal feeToBeInculdedInKFI) {
        this.feeToBeInculdedInKFI = feeToBeInculdedInKFI;
    }

}
