/*
 * Seeks by hand an intro rate that brings the year-5 NPV to 2130, with the intro period fixed at
 * 36. doGoalSeek runs the calculator, sets cashback, then performGoalseek runs ten false position
 * steps. The fields inputTwo, fa, fb and fc carry state between methods, so doGoalSeek must run
 * first.
 */
package com.alrotor.calcengine.archive;

import java.math.BigDecimal;
import java.util.Date;

public class SimpleTest {

		public static void main(String[] args) {
			
			System.out.println(""+ new Date().toString());
			
		double f = 2.0;
			double s = 3.21797198;
			System.out.println(""+ f/s);
		}
		
		public void doGoalSeek(NPVInputValue input) {
			
			NPVInputValue inputOne = input;
			NPVCalculator calculator = new NPVCalculator(inputOne);
			calculator.calculateNPV(1);
			// Copies the reference, so the cashback change below alters the caller's input as
			// well.
			inputTwo = inputOne;
			inputTwo.setCashback(new BigDecimal(300, Constants.STANDARD_PRECISION));
			calculator = new NPVCalculator(inputTwo);
			calculator.calculateNPV(5);
			
			performGoalseek(inputTwo);
			
		}
		
		
		
		double fa;
		double fb;
		double fc;
		NPVInputValue inputTwo;
		private void performGoalseek(NPVInputValue inputNew) {
			
			double firstVal = 0.75d;
			double secondVal = 1.0d;
			
			
			for(int i = 0; i<10; i++){
				double thirdVal = findNextVal(firstVal, secondVal);
				OtherRateTermValue introRateTerm = new OtherRateTermValue(new BigDecimal(thirdVal, Constants.STANDARD_PRECISION), new BigDecimal(36));

				inputTwo.setIntroRateTerm(introRateTerm);
				NPVCalculator calculator3 = new NPVCalculator(inputTwo);
				fc= calculator3.calculateNPV(5).doubleValue() - 2130;
				
				// When the NPV error is positive at both first and the new estimate, the new
				// estimate replaces first. Otherwise it replaces second.
				if( fa > 0 && fc > 0 ){
					firstVal = thirdVal;
				}else{
					secondVal = thirdVal;
				}
				System.out.println("First value now is :"+firstVal);
				System.out.println("Second value now is :"+secondVal);
				System.out.println("Third value now is :"+thirdVal);
				System.out.println("After Goal seek:"+ fc);
			}
			
			

		}

		private double findNextVal(double first, double second) {
			OtherRateTermValue introRateTerm = new OtherRateTermValue(new BigDecimal(first, Constants.STANDARD_PRECISION), new BigDecimal(36));

			// Each evaluation replaces the intro term on inputTwo, so after this call it holds the
			// second estimate.
			inputTwo.setIntroRateTerm(introRateTerm);
			NPVCalculator calculator1 = new NPVCalculator(inputTwo);
			fa = calculator1.calculateNPV(5).doubleValue() - 2130;
			System.out.println("npvOne :"+fa);
			
			introRateTerm = new OtherRateTermValue(new BigDecimal(second, Constants.STANDARD_PRECISION), new BigDecimal(36));
			
			inputTwo.setIntroRateTerm(introRateTerm);
			NPVCalculator calculator2 = new NPVCalculator(inputTwo);
			fb = calculator2.calculateNPV(5).doubleValue() - 2130;
			System.out.println("npvTwo :"+fb);
			
			// false position step between the two estimates
			double cn = (fb *first - fa *second)/(fb- fa);
			System.out.println("cn :"+cn);
			return cn;
		}
		
		
		private void test1(){
			double f = 0.0;
			
		}
		
}
