/*
 * Column fixture that computes mortgage NPVs from one table row. Public text fields receive the
 * cells, setInputValues parses them into an NPVInputValue together with fixed lapse-rate and
 * early-redemption lists, and NPVCalculator produces the figures. setValues fills the input and
 * caches NPVs for years 1 to 20, which NPVYr1 to NPVYr20 read; NPVYr21 to NPVYr40 build a fresh
 * calculator on each call. The latest single-year result is kept in npv, which
 * DoGoalSeekCalculator reads as its goal-seek target.
 */
package com.alrotor.qa;

import com.alrotor.calcengine.archive.Constants;
import com.alrotor.calcengine.archive.NPVCalculator;
import com.alrotor.calcengine.archive.NPVInputValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NPVCalculatorColumnFixture extends PreliminaryCalculationColumns
{
        /**
         * Default input, replaced when the one-argument constructor is used.
         */
        NPVInputValue input = new NPVInputValue();
        NPVCalculator calculator;
        
        public String monthlyAERForCostOfFunds;
        public String productFee;
        public String adminFee;
        public String cashback;
        public String procurementFee;
        public String marketingExpenses;
        public String creditFee;
        public String valuationFees;
        public String legalFees;
        public String saleStaff;
        public String setUpStaff;
        public String servicing;
        public String bankingActivityCosts;
        public String badDebtPeriodOne;
        public String badDebtPeriodTwo;
        public String badDebtPeriodOneRate;
        public String badDebtPeriodTwoRate;
        public String badDebtPeriodThreeRate;
        public String exitAdminFee;
        public String discountRate;
        public String Case;
        public String desc;
        public String bankAccountSetUp;
        /**
         * Text of the last calculateNPV result, rounded; null until one of those runs.
         */
        public String npv;
        
        /**
         * Year used by calculateNPV(); package-private, so it is set from code rather than from a
         * column, and it stays 0 unless set.
         */
        int year;
        
        public String npv(){
        	return npv;
        }
        
        public NPVCalculatorColumnFixture() {
        }
        
        public NPVCalculatorColumnFixture(NPVInputValue _input) {
            
            this.input = _input;
        }

        /**
         * Returns true so a setValues column expecting true passes; it must be read before any
         * NPVYr1 to NPVYr20 column in the same row.
         */
        public boolean setValues()
        {
        	setInputValues();
        	setNPVs();
        	return true;
        }
        
        public boolean setInputValues() {
            // Fields handled by the parent class are written to the same input first.
            super.setPreliminaryValues(input);
            
            // Each cell is parsed with Constants.STANDARD_PRECISION; a missing column leaves its
            // field null and an empty cell gives empty text, so either throws and every one of
            // these columns must be present.
            input.setMonthlyAERForCostOfFunds(new BigDecimal(monthlyAERForCostOfFunds, Constants.STANDARD_PRECISION));
            input.setProductFee(new BigDecimal(productFee, Constants.STANDARD_PRECISION));
            input.setAdminFee(new BigDecimal(adminFee, Constants.STANDARD_PRECISION));
            input.setCashback(new BigDecimal(cashback, Constants.STANDARD_PRECISION));
            input.setProcurementFee(new BigDecimal(procurementFee, Constants.STANDARD_PRECISION));
            input.setMarketingExpenses(new BigDecimal(marketingExpenses, Constants.STANDARD_PRECISION));
            input.setCreditFee(new BigDecimal(creditFee, Constants.STANDARD_PRECISION));
            input.setValuationFee(new BigDecimal(valuationFees, Constants.STANDARD_PRECISION));
            input.setBankAccountSetUp(new BigDecimal(bankAccountSetUp, Constants.STANDARD_PRECISION));
            
            input.setLegalFee(new BigDecimal(legalFees, Constants.STANDARD_PRECISION));
            input.setCostOfSalesStaff(new BigDecimal(saleStaff, Constants.STANDARD_PRECISION));
            input.setCostOfServiceStaff(new BigDecimal(setUpStaff, Constants.STANDARD_PRECISION));
            input.setCostOfService(new BigDecimal(servicing, Constants.STANDARD_PRECISION));
            input.setBankingActivityCost(new BigDecimal(bankingActivityCosts, Constants.STANDARD_PRECISION));
            
            input.setBadDebtPeriodOne(new BigDecimal(badDebtPeriodOne, Constants.STANDARD_PRECISION));
            input.setBadDebtPeriodTwo(new BigDecimal(badDebtPeriodTwo, Constants.STANDARD_PRECISION));
            input.setBadDebtPeriodOneRate(new BigDecimal(badDebtPeriodOneRate, Constants.STANDARD_PRECISION));
            input.setBadDebtPeriodTwoRate(new BigDecimal(badDebtPeriodTwoRate, Constants.STANDARD_PRECISION));
            input.setBadDebtPeriodThreeRate(new BigDecimal(badDebtPeriodThreeRate, Constants.STANDARD_PRECISION));
            
            // These two are parsed without the precision context, keeping every digit given in the
            // cell.
            input.setExitAdminFee(new BigDecimal(exitAdminFee));
            input.setDiscountRate(new BigDecimal(discountRate));

            // Built from double literals, each entry holds the double's exact binary value, not
            // the decimal as written.
            List<BigDecimal> lapseRateList = new ArrayList<BigDecimal>();
            lapseRateList.add(new BigDecimal(0.01));
            lapseRateList.add(new BigDecimal(0.02));
            lapseRateList.add(new BigDecimal(0.93));
            lapseRateList.add(new BigDecimal(0.43));
            lapseRateList.add(new BigDecimal(0.5));
            lapseRateList.add(new BigDecimal(0.5));
            // Fills indices 6 to 39 with the entry at index 5, giving 40 entries, so every entry
            // after the sixth is 0.5. Any lapse rates added earlier through LapseRateListFixture
            // are replaced when this list is set.
            for (int i=6; i<40; i++){
            	lapseRateList.add(lapseRateList.get(5));
            }
            input.setLapseRateList(lapseRateList);
            
            List<BigDecimal> earlyRedemptionFeeList = new ArrayList<BigDecimal>();
            earlyRedemptionFeeList.add(new BigDecimal(0.06));
            earlyRedemptionFeeList.add(new BigDecimal(0.05));
            earlyRedemptionFeeList.add(new BigDecimal(0.00));
            earlyRedemptionFeeList.add(new BigDecimal(0.00));
            earlyRedemptionFeeList.add(new BigDecimal(0.00));
            earlyRedemptionFeeList.add(new BigDecimal(0.00));
            earlyRedemptionFeeList.add(new BigDecimal(0.00));
            
            // Fills indices 7 to 39 with the entry at index 6, giving 40 entries, so every entry
            // after the second is zero.
            for (int i=7; i<40; i++){
            	earlyRedemptionFeeList.add(earlyRedemptionFeeList.get(6));
            }
            input.setEarlyRedemptionFeeList(earlyRedemptionFeeList);
            
            return true;
        }

        /**
         * Reads index 0 of the list cached by the last setValues; before the first one the list is
         * empty and get throws IndexOutOfBoundsException. These accessors do not update npv.
         */
        public String NPVYr1(){
        	return "" + round(npvs.get(0).doubleValue());
        }

        public String NPVYr2(){
        	return "" + round(npvs.get(1).doubleValue());
        }

        public String NPVYr3(){
        	return "" + round(npvs.get(2).doubleValue());
        }

        public String NPVYr4(){
        	return "" + round(npvs.get(3).doubleValue());
        }

        public String NPVYr5(){
        	return "" + round(npvs.get(4).doubleValue());
        }

        public String NPVYr6(){
        	return "" + round(npvs.get(5).doubleValue());
        }

        public String NPVYr7(){
        	return "" + round(npvs.get(6).doubleValue());
        }

        public String NPVYr8(){
        	return "" + round(npvs.get(7).doubleValue());
        }

        public String NPVYr9(){
        	return "" + round(npvs.get(8).doubleValue());
        }

        public String NPVYr10(){
        	return "" + round(npvs.get(9).doubleValue());
        }
        
        public String NPVYr11(){
        	return "" + round(npvs.get(10).doubleValue());
        }
        
        public String NPVYr12(){
        	return "" + round(npvs.get(11).doubleValue());
        }
        
        public String NPVYr13(){
        	return "" + round(npvs.get(12).doubleValue());
        }
        
        public String NPVYr14(){
        	return "" + round(npvs.get(13).doubleValue());
        }

        public String NPVYr15(){
        	return "" + round(npvs.get(14).doubleValue());
        }

        public String NPVYr16(){
        	return "" + round(npvs.get(15).doubleValue());
        }

        public String NPVYr17(){
        	return "" + round(npvs.get(16).doubleValue());
        }

        public String NPVYr18(){
        	return "" + round(npvs.get(17).doubleValue());
        }

        public String NPVYr19(){
        	return "" + round(npvs.get(18).doubleValue());
        }

        public String NPVYr20(){
        	return "" + round(npvs.get(19).doubleValue());
        }
        
        /**
         * Years past 20 are not cached, so each is computed on demand and also overwrites npv.
         */
        public String NPVYr21(){
			return calculateNPV(21);
        }
        
        public String NPVYr22(){
			return calculateNPV(22);
        }
        
        public String NPVYr23(){
			return calculateNPV(23);
        }
        
        public String NPVYr24(){
			return calculateNPV(24);
        }
        
        public String NPVYr25(){
			return calculateNPV(25);
        }
        
        public String NPVYr26(){
			return calculateNPV(26);
        }
        
        public String NPVYr27(){
			return calculateNPV(27);
        }
        
        public String NPVYr28(){
			return calculateNPV(28);
        }
        
        public String NPVYr29(){
			return calculateNPV(29);
        }
        
        public String NPVYr30(){
			return calculateNPV(30);
        }
        
        public String NPVYr31(){
			return calculateNPV(31);
        }
        
        public String NPVYr32(){
			return calculateNPV(32);
        }
        
        public String NPVYr33(){
			return calculateNPV(33);
        }
        
        public String NPVYr34(){
			return calculateNPV(34);
        }
        
        public String NPVYr35(){
			return calculateNPV(35);
        }

        public String NPVYr36(){
			return calculateNPV(36);
        }
        
        public String NPVYr37(){
			return calculateNPV(37);
        }
        
        public String NPVYr38(){
			return calculateNPV(38);
        }
        
        public String NPVYr39(){
			return calculateNPV(39);
        }
        
        public String NPVYr40(){
			return calculateNPV(40);
        }
        
        /**
         * The parameter hides the year field, so the column's own year is used and the field stays
         * unchanged.
         */
        private String calculateNPV(int year){
        	calculator = new NPVCalculator(input);
            BigDecimal npvValue = calculator.calculateNPV(year);
            npv = "" + round(npvValue.doubleValue());
            return npv;
        }
        
        /**
         * Uses the year field, so the result is for whichever year the caller set beforehand.
         */
        public String calculateNPV(){
        	calculator = new NPVCalculator(input);
            BigDecimal npvValue = calculator.calculateNPV(year);
            npv = "" + round(npvValue.doubleValue());
            return npv;
        }
        
        List<BigDecimal> npvs = new ArrayList<BigDecimal>();
        private void setNPVs(){
        	calculator = new NPVCalculator(input);
            // NPVYr1 to NPVYr20 read indices 0 to 19 of this result, index 0 being year 1.
            npvs = calculator.getNPVsForPeriod(1,20);
        }
    }
