/*
 * Simulates a loan day by day from the drawdown date, where each day number is the offset from
 * drawdown. It tracks a repayment balance, an interest-only balance, a fixed balance and a salary
 * balance, plus the interest and ERC balances that build on them. Each per-day value has a public
 * method that derives it from earlier days and a private getter that caches the result in an array
 * slot, so the first request for day n recurses back through every uncached earlier day. Within
 * one day the salary balance comes first, then the actual regular payment, then the transfers out
 * of the interest-only and fixed portions, and last the balances and interest that use them.
 * Cached values and daily rates are kept for the life of the instance and are not recomputed if
 * the inputs object later changes.
 */
package com.alrotor.calcengine.standard;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class CoreCalculations implements Constants {

	/**
	 * Supplies every date, rate, payment and opening balance; the per-day methods read it on each
	 * uncached computation.
	 */
	private InputVO inputs;
	private Logger logger = Logger.getLogger(getClass());

	public CoreCalculations(InputVO _inputs) {
		this.inputs = _inputs;
	}

	/**
	 * Before the discount period date this takes the discount payment, otherwise the goto payment,
	 * and it adds the fixed payment while the date is still before the fixed period date. Because
	 * before() is strict, on each period date itself the later amount already applies.
	 */
	public BigDecimal regularPayment(GregorianCalendar currentDate) {
		BigDecimal payment;
		if (currentDate.before(inputs.getDiscountPeriodDate())) {
			payment = inputs.getDiscountPayment();
		} else
			payment = inputs.getGotoPayment();
		if (currentDate.before(inputs.getFixedPeriodDate()))
			payment = payment.add(inputs.getFixedPayment(), STANDARD_PRECISION);
		return payment;
	}

	/**
	 * Builds a new midnight calendar from the drawdown's year, month and day rather than adding to
	 * the input calendar, so the input is never moved and any time of day it holds is dropped.
	 */
	public GregorianCalendar currentDate(int day) {
		GregorianCalendar current_date = new GregorianCalendar(inputs.getDrawdowndate()
				.get(Calendar.YEAR), inputs.getDrawdowndate().get(Calendar.MONTH), inputs
				.getDrawdowndate().get(Calendar.DAY_OF_MONTH));
		// Adding to DAY_OF_MONTH carries into month and year, so day 40 from a drawdown on the
		// 25th lands 40 calendar days later, in a later month.
		current_date.add(Calendar.DAY_OF_MONTH, day);
		return current_date;
	}

	/**
	 * Chooses the daily discount rate strictly before the discount period date and the daily goto
	 * rate from that date on, the same split regularPayment uses.
	 */
	public BigDecimal variableInterestRate(GregorianCalendar currentDate) {
		BigDecimal var_daily_interest;
		if (currentDate.before(inputs.getDiscountPeriodDate())) {
			var_daily_interest = getVariableDailyDiscountInterestRate();
		} else {
			var_daily_interest = getVariableDailyGotoInterestRate();
		}
		return var_daily_interest;
	}

	public BigDecimal fixedInterestRate() {
		return getFixedDailyInterestRate();
	}

	public BigDecimal ercInterestRate() {
		return getFixedERCDailyInterestRate();
	}

	/**
	 * Returns the salary day in the current month only when today's day of month is strictly
	 * smaller. On the salary day itself it returns next month's date, and a month of 12 or a day
	 * past the month's end rolls forward under the lenient GregorianCalendar default.
	 */
	public GregorianCalendar nextSalaryDate(GregorianCalendar currentDate) {
		GregorianCalendar nxtSalDate;
		if (currentDate.get(Calendar.DAY_OF_MONTH) < inputs.getDayOfSalary()) {
			nxtSalDate = new GregorianCalendar(currentDate.get(Calendar.YEAR), currentDate
					.get(Calendar.MONTH), inputs.getDayOfSalary());
		} else {
			nxtSalDate = new GregorianCalendar(currentDate.get(Calendar.YEAR),
					currentDate.get(Calendar.MONTH) + 1, inputs.getDayOfSalary());
		}
		return nxtSalDate;
	}

	/**
	 * Applies the same rule as nextSalaryDate to the drawdown date: a salary day on or before the
	 * drawdown's day of month moves to the next month, so the first salary date is always after
	 * drawdown.
	 */
	public GregorianCalendar firstSalaryDate() {
		GregorianCalendar first_salary_date;
		if (inputs.getDayOfSalary() <= inputs.getDrawdowndate()
				.get(Calendar.DAY_OF_MONTH)) {
			first_salary_date = new GregorianCalendar(inputs.getDrawdowndate().get(
					Calendar.YEAR), inputs.getDrawdowndate().get(Calendar.MONTH) + 1,
					inputs.getDayOfSalary());
		} else
			first_salary_date = new GregorianCalendar(inputs.getDrawdowndate().get(
					Calendar.YEAR), inputs.getDrawdowndate().get(Calendar.MONTH),
					inputs.getDayOfSalary());
		return first_salary_date;
	}

	/**
	 * Returns the number of days in the current salary cycle. On day 0 this is the span from
	 * drawdown to the first salary date, and on each later salary day it is the span to the same
	 * day next month. On any other day it inherits the previous day's value through the cache.
	 */
	public int salarySpendFactor(int salarySpendFactor, int day) {
		GregorianCalendar first_salary_date = getFirstSalaryDate();
		GregorianCalendar currentDate = currentDate(day);

		if (day == 0) {
			// Subtracts day-of-year values. For example, a drawdown on day-of-year 100 with the
			// first salary on day-of-year 112 gives 12.
			salarySpendFactor = first_salary_date.get(Calendar.DAY_OF_YEAR)
					- currentDate.get(Calendar.DAY_OF_YEAR);
		} else if (day > 0 && currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfSalary()) {
			int date_currentDate = currentDate.get(Calendar.DAY_OF_YEAR);
			// For example, a salary day of 15 falling on day-of-year 46 gives a next date on
			// day-of-year 74 in a non-leap year, a cycle of 28 days.
			GregorianCalendar modi_currentdate = new GregorianCalendar(currentDate
					.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1, inputs
					.getDayOfSalary());
			int date_modifiedCurrentDate = modi_currentdate.get(Calendar.DAY_OF_YEAR);
			salarySpendFactor = (date_modifiedCurrentDate - date_currentDate);

		} else
			salarySpendFactor = getSalarySpendFactor(day - 1);
		// the difference crossed a year boundary
		if (salarySpendFactor < 0) {
			GregorianCalendar lastDay = new GregorianCalendar(currentDate
					.get(Calendar.YEAR), Calendar.DECEMBER, 31);
			int dayOfTheYear = lastDay.get(Calendar.DAY_OF_YEAR);
			// Adds the length of the current date's year (365 or 366). A drawdown on day-of-year
			// 354 with the first salary on day-of-year 10 of the next year gives -344 + 365 = 21.
			salarySpendFactor += dayOfTheYear;
		}
		return salarySpendFactor;
	}

	/**
	 * Counts salary increases reached by the given day: 0 before the increase date, the previous
	 * day's count plus 1 on any day sharing the increase date's day and month, else the previous
	 * count. The increase date itself makes it 1, and each later anniversary adds 1.
	 */
	public int salaryIncreaseNumber(int day, int salaryIncrease) {
		GregorianCalendar currentDate = currentDate(day);
		if (currentDate.before(inputs.getSalaryIncreaseDate()))
			salaryIncrease = 0;
		else if (currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getSalaryIncreaseDate()
				.get(Calendar.DAY_OF_MONTH)
				&& currentDate.get(Calendar.MONTH) == inputs.getSalaryIncreaseDate()
						.get(Calendar.MONTH)) {
			// Recurses through the cached getter; getSalaryIncreaseNumber returns 0 for day -1,
			// which ends the chain at day 0.
			salaryIncrease = getSalaryIncreaseNumber(day - 1) + 1;
		} else
			salaryIncrease = getSalaryIncreaseNumber(day - 1);
		return salaryIncrease;
	}

	/**
	 * True once the next salary date lies strictly after the first payment date. salaryBalance
	 * then deducts the grown regular payment from the daily spend.
	 */
	public boolean salaryPaymentIndicator(int day, GregorianCalendar currentDate) {
		GregorianCalendar nextSalaryDate = nextSalaryDate(currentDate);
		boolean indicator;
		if (nextSalaryDate.after(inputs.getFirstPaymentDate())) {
			indicator = true;
		} else
			indicator = false;
		return indicator;
	}

	/**
	 * Returns a non-zero amount only on the day before the next salary date. That amount is the
	 * grown salary-left figure, capped at the previous day's salary balance, which is floored at
	 * zero first. For example, a grown figure of 600 with 450 left yesterday gives 450.
	 */
	public BigDecimal salaryLeftOver(GregorianCalendar currentDate, int day) {
		GregorianCalendar nextSalDate = nextSalaryDate(currentDate);
		// Stepping back one day from the next salary date marks the last day of the current cycle.
		// The equals check below needs both calendars to hold the same instant and settings, which
		// holds here because both come from midnight calendars.
		nextSalDate.add(Calendar.DAY_OF_MONTH, -1);
		BigDecimal act_salary_left;
		if (currentDate.equals(nextSalDate)) {
			int salaryIncrease = getSalaryIncreaseNumber(day);
			BigDecimal temp = BigDecimal.ONE.add(inputs.getAnnualSalIncrease());
			BigDecimal param_one = PreliminaryCalculations.calculatePowerOf(temp,
					new BigDecimal(salaryIncrease));
			param_one = param_one.multiply(inputs.getSalaryLeft(), STANDARD_PRECISION);
			BigDecimal previous_salary = getSalaryBalance(day - 1);
			previous_salary = new BigDecimal(Math.max(previous_salary.doubleValue(),
					0.0));
			act_salary_left = new BigDecimal(Math.min(param_one.doubleValue(),
					previous_salary.doubleValue()));
		} else {
			act_salary_left = BigDecimal.ZERO;
		}
		return act_salary_left;

	}

	/**
	 * Derives the salary balance. Day 0 sets it from the start salary or a pro rata share. Each
	 * salary day resets it to the grown monthly salary. Every other day subtracts one day's share
	 * of spending from yesterday's balance. In all cases after day 0, the actual regular payment
	 * and any salary leftover are then subtracted and the result is floored at zero.
	 */
	public BigDecimal salaryBalance(int day, BigDecimal salaryBalance) {
		GregorianCalendar currentDate = currentDate(day);
		GregorianCalendar firstSalaryDate = getFirstSalaryDate();
		boolean salaryPaymentIndicator = salaryPaymentIndicator(day, currentDate);
		int salaryIncreaseNumber = getSalaryIncreaseNumber(day);
		int paymentIncreaseNumber = getPaymentIncreaseNumber(day);

		if (salaryBalance == null) {
			salaryBalance = BigDecimal.ZERO;
		}

		if (day == 0) {
			if (inputs.getStartSalary().doubleValue() > 0)
				salaryBalance = inputs.getStartSalary();
			else {
				// Without a start salary, day 0 gets the part of a month's salary for the days
				// left before the first salary. For example, a spend factor of 11 and a 30-day
				// prior month give 10 / 30 × 3000 = 1000.
				double spendFactor = getSalarySpendFactor(day) - 1;
				GregorianCalendar nextSalDate = nextSalaryDate(currentDate);

				GregorianCalendar nextSalDateMinusOneMonth = new GregorianCalendar(
						nextSalDate.get(Calendar.YEAR), nextSalDate.get(Calendar.MONTH) - 1,
						nextSalDate.get(Calendar.DAY_OF_MONTH));
				// The divisor is the day count DateUtil reports between the next salary date and
				// the same day one month earlier, taken as a double.
				long diffInDays = DateUtil.dateDiffInDays(nextSalDate, nextSalDateMinusOneMonth);
				salaryBalance = new BigDecimal(spendFactor / diffInDays
						* inputs.getMonthlySalary().doubleValue());
			}
			return salaryBalance;
		}

		// On the salary day the balance is replaced, not reduced: the monthly salary is compounded
		// by (1 + annual increase) over the count of increases reached.
		if (currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfSalary()) {
			salaryBalance = BigDecimal.ONE.add(inputs.getAnnualSalIncrease(),
					STANDARD_PRECISION);
			salaryBalance = PreliminaryCalculations.calculatePowerOf(salaryBalance,
					new BigDecimal(salaryIncreaseNumber));
			salaryBalance = salaryBalance.multiply(inputs.getMonthlySalary(),
					STANDARD_PRECISION);
		} else {
			// Until the first salary arrives, the spendable base is day 0's pro rata balance
			// rather than a full month's salary. In both branches, the salary-left amount is held
			// back before the base is grown.
			if (currentDate.before(firstSalaryDate)) {
				salaryBalance = getSalaryBalance(0)
						.subtract(inputs.getSalaryLeft(), STANDARD_PRECISION);
				BigDecimal temp = BigDecimal.ONE.add(inputs.getAnnualSalIncrease(),
						STANDARD_PRECISION);
				temp = PreliminaryCalculations.calculatePowerOf(temp, new BigDecimal(
						salaryIncreaseNumber));
				salaryBalance = salaryBalance.multiply(temp, STANDARD_PRECISION);

			} else {
				salaryBalance = inputs.getMonthlySalary().subtract(inputs.getSalaryLeft(),
						STANDARD_PRECISION);
				BigDecimal temp = BigDecimal.ONE.add(inputs.getAnnualSalIncrease(),
						STANDARD_PRECISION);
				temp = PreliminaryCalculations.calculatePowerOf(temp, new BigDecimal(
						salaryIncreaseNumber));
				salaryBalance = salaryBalance.multiply(temp, STANDARD_PRECISION);

			}
			// Once payments fall within the salary cycle, the grown regular payment is removed
			// from the base too, so it is not spent daily.
			if (salaryPaymentIndicator) {
				BigDecimal regularPayment = regularPayment(currentDate);
				BigDecimal temp = BigDecimal.ONE.add(inputs.getAnnualPaymentIncrease(),
						STANDARD_PRECISION);
				temp = PreliminaryCalculations.calculatePowerOf(temp, new BigDecimal(
						paymentIncreaseNumber));
				temp = regularPayment.multiply(temp, STANDARD_PRECISION);
				salaryBalance = salaryBalance.subtract(temp, STANDARD_PRECISION);
			}
			// Spreads the base over the cycle length, which is positive on these days. For
			// example, (3000 − 600 − 900) / 30 = 50 is taken from yesterday's balance; a negative
			// share is floored to zero, so the balance never rises here.
			int spend_factor = getSalarySpendFactor(day);
			salaryBalance = salaryBalance.divide(new BigDecimal(spend_factor,
					STANDARD_PRECISION), STANDARD_PRECISION);
			BigDecimal previousSalaryBalance = getSalaryBalance(day - 1);
			double maxValue = Math.max(salaryBalance.doubleValue(), 0);
			salaryBalance = previousSalaryBalance.subtract(new BigDecimal(maxValue),
					STANDARD_PRECISION);
		}
		// The payment and leftover for today are removed after the daily spend, so a payment day
		// can drain the salary balance, which the final floor keeps at zero or more.
		BigDecimal act_payment = getActualRegularRepayment(day);
		BigDecimal act_salary_left = salaryLeftOver(currentDate, day);
		salaryBalance = salaryBalance.subtract(act_payment, STANDARD_PRECISION)
				.subtract(act_salary_left, STANDARD_PRECISION);
		salaryBalance = new BigDecimal(Math.max(salaryBalance.doubleValue(), 0));
		return salaryBalance;
	}

	/**
	 * Counts payment increases the same way salaryIncreaseNumber counts salary increases, keyed on
	 * the payment increase date's day and month; day -1 yields 0 through the getter.
	 */
	public int paymentIncreaseNumber(int day, int paymentIncreaseNo) {
		GregorianCalendar currentDate = currentDate(day);
		GregorianCalendar paymentIncreaseDate = inputs.getPaymentIncreaseDate();
		if (currentDate.before(paymentIncreaseDate))
			paymentIncreaseNo = 0;
		else if (currentDate.get(Calendar.DAY_OF_MONTH) == paymentIncreaseDate
				.get(Calendar.DAY_OF_MONTH)
				&& currentDate.get(Calendar.MONTH) == paymentIncreaseDate
						.get(Calendar.MONTH)) {
			paymentIncreaseNo = getPaymentIncreaseNumber(day - 1) + 1;
		} else
			paymentIncreaseNo = getPaymentIncreaseNumber(day - 1);
		return paymentIncreaseNo;
	}

	/**
	 * Chooses the payment due on the given day, checking in order: nothing before the first
	 * payment date, the ungrown regular payment on it, a full payoff on the repayment date, and
	 * the grown regular payment on the monthly payment day. Any other day pays nothing. For day 1
	 * or later the result is capped at what was owed the day before.
	 */
	public BigDecimal actualRegularRepayment(int day) {
		GregorianCalendar currentDate = currentDate(day);
		BigDecimal regularRepaymentPayment = regularPayment(currentDate);
		BigDecimal act_payment = BigDecimal.ZERO;
		int paymentIncreaseNumber = getPaymentIncreaseNumber(day);
		if (currentDate.before(inputs.getFirstPaymentDate())) {
			act_payment = BigDecimal.ZERO;
		} else if (currentDate.equals(inputs.getFirstPaymentDate())) {
			act_payment = regularRepaymentPayment;
		} else if (currentDate.equals(inputs.getRepaymentDate())) {
			// On the repayment date the payment is the sum of every balance and accrued interest
			// or ERC from the previous day, salary included, which clears the loan.
			BigDecimal previous_var_rep_bal = getRepaymentBalance(day - 1);
			BigDecimal previous_var_rep_int_bal = getRepaymentInterestBalance(day - 1);
			BigDecimal previous_var_io_bal = getInterestOnlyBalance(day - 1);
			BigDecimal previous_var_io_int_bal = getInterestOnlyInterestBalance(day - 1);
			BigDecimal previous_salary = getSalaryBalance(day - 1);
			BigDecimal previous_fixed_int_bal = getFixedInterestBalance(day - 1);
			BigDecimal previous_fixed_erc_bal = getFixedERCBalance(day - 1);
			BigDecimal previous_fixed_bal = getFixedBalance(day - 1);

			act_payment = act_payment
					.add(previous_var_rep_bal, STANDARD_PRECISION)
					.add(previous_var_rep_int_bal, STANDARD_PRECISION)
					.add(previous_var_io_bal, STANDARD_PRECISION).add(previous_var_io_int_bal,
							STANDARD_PRECISION).add(previous_salary, STANDARD_PRECISION).add(
							previous_fixed_int_bal, STANDARD_PRECISION).add(previous_fixed_erc_bal,
							STANDARD_PRECISION).add(previous_fixed_bal, STANDARD_PRECISION);
		} else if (currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfPayment()) {
			// The regular payment is multiplied by (1 + annual payment increase) compounded over
			// the number of payment increases reached.
			act_payment = BigDecimal.ONE.add(inputs.getAnnualPaymentIncrease(),
					STANDARD_PRECISION);
			act_payment = PreliminaryCalculations.calculatePowerOf(act_payment,
					new BigDecimal(paymentIncreaseNumber));
			act_payment = regularRepaymentPayment.multiply(act_payment, STANDARD_PRECISION);
		}

		// the payment never exceeds what is still owed
		if (day > 0) {
			// The cap is yesterday's floored mortgage balance plus yesterday's accrued repayment,
			// interest-only and fixed interest and ERC. For example, a payment of 900 against 500
			// owed plus 12 interest becomes 512.
			BigDecimal previous_mortgage_balance = mortgageBalance(day - 1);
			BigDecimal previous_var_rep_int_bal = getRepaymentInterestBalance(day - 1);
			BigDecimal previous_var_io_int_bal = getInterestOnlyInterestBalance(day - 1);
			BigDecimal previous_fixed_int_bal = getFixedInterestBalance(day - 1);
			BigDecimal previous_fixed_erc_bal = getFixedERCBalance(day - 1);
			BigDecimal total = previous_mortgage_balance.add(previous_var_rep_int_bal,
					STANDARD_PRECISION).add(previous_var_io_int_bal, STANDARD_PRECISION).add(
					previous_fixed_int_bal, STANDARD_PRECISION).add(previous_fixed_erc_bal,
					STANDARD_PRECISION);
			final double minValue = Math.min(act_payment.doubleValue(), total
					.doubleValue());
			act_payment = new BigDecimal(minValue);

		}
		return act_payment;
	}

	/**
	 * Returns the ad hoc amount dated exactly on currentDate, or zero.
	 */
	public BigDecimal addAdhocPayment(GregorianCalendar currentDate) {
		return adhocPayment(currentDate);
	}

	/**
	 * Expects day of at least 1, since it reads day - 1 from caches indexed from zero. Whatever
	 * the rise in salary balance, the payment and the ad hoc payment exceed yesterday's repayment
	 * balance is taken from the interest-only portion. For example, 0 + 500 + 1000 against 1200
	 * moves 300.
	 */
	public BigDecimal transferFromInterestOnly(int day) {
		GregorianCalendar currentDate = currentDate(day);
		BigDecimal salaryBalance = getSalaryBalance(day);
		BigDecimal previous_salary = getSalaryBalance(day - 1);
		BigDecimal act_payment = getActualRegularRepayment(day);
		BigDecimal adhocPayment = addAdhocPayment(currentDate);
		BigDecimal previous_var_rep_bal = getRepaymentBalance(day - 1);
		BigDecimal previous_var_io_bal = getInterestOnlyBalance(day - 1);
		BigDecimal previous_var_io_int_bal = getInterestOnlyInterestBalance(day - 1);
		BigDecimal transfer_io = BigDecimal.ZERO;
		BigDecimal total = salaryBalance.subtract(previous_salary, STANDARD_PRECISION);
		total = total.add(act_payment, STANDARD_PRECISION).add(adhocPayment,
				STANDARD_PRECISION);
		if (total.doubleValue() > previous_var_rep_bal.doubleValue()) {
			transfer_io = salaryBalance.subtract(previous_salary, STANDARD_PRECISION);
			transfer_io = transfer_io.add(act_payment, STANDARD_PRECISION);
			transfer_io = transfer_io.add(adhocPayment, STANDARD_PRECISION);
			transfer_io = transfer_io.subtract(previous_var_rep_bal, STANDARD_PRECISION);
		}
		// On the repayment date the whole interest-only balance and its accrued interest are
		// added, so the portion is cleared into the repayment balance.
		if (currentDate.equals(inputs.getRepaymentDate())) {
			transfer_io = transfer_io.add(previous_var_io_bal, STANDARD_PRECISION);
			transfer_io = transfer_io.add(previous_var_io_int_bal, STANDARD_PRECISION);
		}
		// The transfer never exceeds yesterday's interest-only balance; a negative value passes
		// through unchanged.
		transfer_io = new BigDecimal(Math.min(transfer_io.doubleValue(),
				previous_var_io_bal.doubleValue()));
		return transfer_io;
	}

	/**
	 * Applies the same overflow rule as the interest-only transfer, using what is left after that
	 * transfer. For example, an overflow of 1500 with 300 taken from interest-only and a repayment
	 * balance of 1200 leaves 0 for the fixed portion.
	 */
	public BigDecimal transferFromFixedPortion(int day) {
		BigDecimal transfer_fixed = BigDecimal.ZERO;
		GregorianCalendar currentDate = currentDate(day);
		BigDecimal salaryBalance = getSalaryBalance(day);
		BigDecimal previous_salary = getSalaryBalance(day - 1);
		BigDecimal act_payment = getActualRegularRepayment(day);
		BigDecimal adhocPayment = addAdhocPayment(currentDate);
		BigDecimal transfer_io = getTransferFromInterestOnly(day);
		BigDecimal previous_var_rep_bal = getRepaymentBalance(day - 1);
		// At the end of the fixed period the whole previous fixed balance moves to the repayment
		// balance; that covers any overflow, so the overflow rule below is not applied that day.
		if (currentDate.equals(inputs.getFixedPeriodDate()))
			transfer_fixed = getFixedBalance(day - 1);

		BigDecimal total = salaryBalance.subtract(previous_salary, STANDARD_PRECISION);
		total = total.add(act_payment, STANDARD_PRECISION).add(adhocPayment,
				STANDARD_PRECISION);
		total = total.subtract(transfer_io);
		if (!currentDate.equals(inputs.getFixedPeriodDate())
				&& total.doubleValue() > previous_var_rep_bal.doubleValue()) {
			transfer_fixed = salaryBalance.subtract(previous_salary, STANDARD_PRECISION);
			transfer_fixed = transfer_fixed.add(act_payment, STANDARD_PRECISION);
			transfer_fixed = transfer_fixed.add(adhocPayment, STANDARD_PRECISION);
			transfer_fixed = transfer_fixed.subtract(transfer_io, STANDARD_PRECISION);
			transfer_fixed = transfer_fixed.subtract(previous_var_rep_bal,
					STANDARD_PRECISION);
			BigDecimal previous_fixed_bal = getFixedBalance(day - 1);
			// Capped at yesterday's fixed balance, so the fixed portion never goes below zero
			// through this rule.
			transfer_fixed = new BigDecimal(Math.min(transfer_fixed.doubleValue(),
					previous_fixed_bal.doubleValue()));
		}
		return transfer_fixed;
	}

	/**
	 * Tracks the repayment balance net of the salary balance.
	 */
	public BigDecimal repaymentBalance(int day, BigDecimal var_rep_bal) {
		GregorianCalendar currentDate = currentDate(day);
		if (day == 0) {
			// Day 0 starts at the opening repayment balance less the day-0 salary balance. For
			// example, 100000 with 3000 of salary gives 97000.
			var_rep_bal = inputs.getOpeningRepaymentBal();
			var_rep_bal = var_rep_bal.subtract(getSalaryBalance(day),
					STANDARD_PRECISION);
		} else {
			BigDecimal previous_var_rep_bal = getRepaymentBalance(day - 1);
			BigDecimal currentSalaryBalance = getSalaryBalance(day);
			BigDecimal previousSalaryBalance = getSalaryBalance(day - 1);
			BigDecimal actualRegularPayment = getActualRegularRepayment(day);
			BigDecimal adhocPayment = addAdhocPayment(currentDate);
			BigDecimal transfer_io = getTransferFromInterestOnly(day);
			BigDecimal transfer_fixed = getTransferFromFixedPortion(day);
			BigDecimal act_salary_left = salaryLeftOver(currentDate, day);
			// A rise in salary balance lowers this balance and a fall raises it. It is then
			// reduced by the leftover, the regular payment and any ad hoc payment, and increased
			// by both transfers, which move debt from the other portions into this one.
			var_rep_bal = previous_var_rep_bal.subtract(currentSalaryBalance,
					STANDARD_PRECISION);
			var_rep_bal = var_rep_bal.add(previousSalaryBalance, STANDARD_PRECISION);
			var_rep_bal = var_rep_bal.subtract(act_salary_left, STANDARD_PRECISION);
			var_rep_bal = var_rep_bal.subtract(actualRegularPayment, STANDARD_PRECISION);
			var_rep_bal = var_rep_bal.subtract(adhocPayment, STANDARD_PRECISION);
			var_rep_bal = var_rep_bal.add(transfer_io, STANDARD_PRECISION);
			var_rep_bal = var_rep_bal.add(transfer_fixed, STANDARD_PRECISION);

			// On the interest day or the repayment date, yesterday's accrued repayment,
			// interest-only and fixed interest are capitalised here. The matching interest
			// balances restart from that day's interest, so nothing is counted twice.
			if (currentDate.equals(inputs.getRepaymentDate())
					|| currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfInterestAccured()) {
				BigDecimal previous_var_rep_int_bal = getRepaymentInterestBalance(day - 1);
				BigDecimal previous_var_io_int_bal = getInterestOnlyInterestBalance(day - 1);
				BigDecimal previous_fixed_int_bal = getFixedInterestBalance(day - 1);

				var_rep_bal = var_rep_bal.add(previous_var_rep_int_bal, STANDARD_PRECISION)
						.add(previous_var_io_int_bal, STANDARD_PRECISION).add(
								previous_fixed_int_bal, STANDARD_PRECISION);
			}
			// Accrued ERC is capitalised likewise on the ERC day or the repayment date, when
			// fixedERCBalance restarts or is zeroed.
			if (currentDate.equals(inputs.getRepaymentDate())
					|| currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfErcInt()) {
				BigDecimal previous_fixed_int_bal = getFixedERCBalance(day - 1);
				var_rep_bal = var_rep_bal
						.add(previous_fixed_int_bal, STANDARD_PRECISION);
			}
		}

		return var_rep_bal;
	}

	/**
	 * Day 0 has no interest. Later days apply the variable daily rate to that day's repayment
	 * balance, floored at zero, so a balance driven negative by salary earns nothing.
	 */
	public BigDecimal repaymentDailyInterest(GregorianCalendar currentDate, int day) {
		BigDecimal var_rep_int;
		if (day == 0)
			var_rep_int = BigDecimal.ZERO;
		else {
			BigDecimal var_rep_bal = getRepaymentBalance(day);
			BigDecimal dailyInterestRate = variableInterestRate(currentDate);
			BigDecimal temp = var_rep_bal.multiply(dailyInterestRate, STANDARD_PRECISION);
			var_rep_int = new BigDecimal(Math.max(temp.doubleValue(), 0));
		}
		return var_rep_int;
	}

	/**
	 * Restarts from that day's interest on the interest day or the repayment date, after
	 * repaymentBalance has absorbed yesterday's total; otherwise it adds today's interest to
	 * yesterday's accrual.
	 */
	public BigDecimal repaymentInterestBalance(int day, BigDecimal var_rep_int_bal) {
		GregorianCalendar currentDate = currentDate(day);
		if (day == 0) {
			var_rep_int_bal = BigDecimal.ZERO;
		} else if (currentDate.equals(inputs.getRepaymentDate())
				|| currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfInterestAccured()) {
			var_rep_int_bal = getRepaymentDailyInterest(currentDate, day);
		} else {
			BigDecimal previous_var_rep_int_bal = getRepaymentInterestBalance(day - 1);
			BigDecimal var_rep_int = getRepaymentDailyInterest(currentDate, day);
			var_rep_int_bal = previous_var_rep_int_bal.add(var_rep_int, STANDARD_PRECISION);
		}
		return var_rep_int_bal;
	}

	/**
	 * Starts from the opening interest-only balance and falls only by the daily transfer into the
	 * repayment balance.
	 */
	public BigDecimal interestOnlyBalance(int day, BigDecimal var_io_bal) {
		if (day == 0) {
			var_io_bal = inputs.getOpeningIntOnlyBal();
		} else {
			BigDecimal previous_var_io_bal = getInterestOnlyBalance(day - 1);
			BigDecimal transfer_io = getTransferFromInterestOnly(day);
			var_io_bal = previous_var_io_bal.subtract(transfer_io, STANDARD_PRECISION);
		}
		return var_io_bal;
	}

	/**
	 * Applies the same variable daily rate as the repayment portion to that day's interest-only
	 * balance.
	 */
	public BigDecimal interestOnlyDailyInterest(GregorianCalendar currentDate, int day) {
		BigDecimal var_io_int = null;
		if (day == 0)
			var_io_int = BigDecimal.ZERO;
		else {
			BigDecimal var_io_bal = getInterestOnlyBalance(day);
			BigDecimal varDailyInterestRate = variableInterestRate(currentDate);
			var_io_int = var_io_bal.multiply(varDailyInterestRate, STANDARD_PRECISION);
		}

		return var_io_int;
	}

	/**
	 * Accrues and restarts on the same days as the repayment interest balance.
	 */
	public BigDecimal interestOnlyInterestBalance(int day, BigDecimal var_io_int_bal) {
		GregorianCalendar currentDate = currentDate(day);
		if (day == 0) {
			var_io_int_bal = BigDecimal.ZERO;
		} else if (currentDate.equals(inputs.getRepaymentDate())
				|| currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfInterestAccured()) {
			var_io_int_bal = interestOnlyDailyInterest(currentDate, day);
		} else {
			BigDecimal previous_var_io_int_bal = getInterestOnlyInterestBalance(day - 1);
			BigDecimal var_io_int = interestOnlyDailyInterest(currentDate, day);
			var_io_int_bal = previous_var_io_int_bal.add(var_io_int, STANDARD_PRECISION);
		}
		return var_io_int_bal;
	}

	/**
	 * Starts from the opening fixed balance and falls only by the daily transfer into the
	 * repayment balance, which empties it on the fixed period date.
	 */
	public BigDecimal fixedBalance(int day, BigDecimal fixed_bal) {
		if (day == 0) {
			fixed_bal = inputs.getOpeningFixedBal();
		} else {
			BigDecimal previous_fixed_bal = getFixedBalance(day - 1);
			BigDecimal transfer_fixed = getTransferFromFixedPortion(day);
			fixed_bal = previous_fixed_bal.subtract(transfer_fixed, STANDARD_PRECISION);
		}
		return fixed_bal;
	}

	/**
	 * Uses one fixed daily rate for every day, with no date split.
	 */
	public BigDecimal fixedDailyInterest(GregorianCalendar currentDate, int day) {
		BigDecimal fixed_int = null;
		if (day == 0)
			fixed_int = BigDecimal.ZERO;
		else {
			BigDecimal fixed_bal = getFixedBalance(day);
			BigDecimal fixed_daily_interest = fixedInterestRate();
			fixed_int = fixed_bal.multiply(fixed_daily_interest, STANDARD_PRECISION);
		}
		return fixed_int;
	}

	public BigDecimal fixedInterestBalance(int day, BigDecimal fixed_int_bal) {
		GregorianCalendar currentDate = currentDate(day);
		if (day == 0) {
			fixed_int_bal = BigDecimal.ZERO;
		} else if (currentDate.equals(inputs.getRepaymentDate())
				|| currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfInterestAccured()) {
			fixed_int_bal = fixedDailyInterest(currentDate, day);
		} else {
			BigDecimal previous_fixed_int_bal = getFixedInterestBalance(day - 1);
			BigDecimal fixed_int = fixedDailyInterest(currentDate, day);
			fixed_int_bal = previous_fixed_int_bal.add(fixed_int, STANDARD_PRECISION);
		}
		return fixed_int_bal;
	}

	/**
	 * While before the fixed period date, the charge is the ERC daily rate on the amount already
	 * moved out of the fixed portion. For example, opening 50000 now 40000 at 0.0001 gives 1 per
	 * day.
	 */
	public BigDecimal fixedDailyERC(GregorianCalendar currentDate, int day) {
		BigDecimal fixed_erc = null;
		if (currentDate.before(inputs.getFixedPeriodDate())) {
			BigDecimal opening_fixed_bal = inputs.getOpeningFixedBal();
			BigDecimal fixed_bal = getFixedBalance(day);
			fixed_erc = opening_fixed_bal.subtract(fixed_bal, STANDARD_PRECISION);
			BigDecimal fixed_erc_daily_interest = ercInterestRate();
			fixed_erc = fixed_erc.multiply(fixed_erc_daily_interest, STANDARD_PRECISION);
		} else
			fixed_erc = BigDecimal.ZERO;
		return fixed_erc;
	}

	/**
	 * The repayment date is checked first, so the ERC balance is zero there even if it is also an
	 * ERC day. The payoff already took yesterday's ERC through actualRegularRepayment.
	 */
	public BigDecimal fixedERCBalance(int day, BigDecimal fixed_erc_bal) {
		GregorianCalendar currentDate = currentDate(day);
		if (currentDate.equals(inputs.getRepaymentDate())) {
			fixed_erc_bal = BigDecimal.ZERO;
		} else if (day == 0 || currentDate.get(Calendar.DAY_OF_MONTH) == inputs.getDayOfErcInt()) {
			fixed_erc_bal = fixedDailyERC(currentDate, day);
		} else {
			BigDecimal previous_fixed_erc_bal = getFixedERCBalance(day - 1);
			BigDecimal fixed_erc = fixedDailyERC(currentDate, day);
			fixed_erc_bal = previous_fixed_erc_bal.add(fixed_erc, STANDARD_PRECISION);
		}
		return fixed_erc_bal;
	}

	/**
	 * Adds the salary balance back because repaymentBalance has it subtracted. For example, 97000
	 * + 3000 + 0 + 0 = 100000, so the total reflects debt before salary. The sum is floored at
	 * zero.
	 */
	public BigDecimal mortgageBalance(int day) {
		BigDecimal var_rep_bal = getRepaymentBalance(day);
		BigDecimal var_io_bal = getInterestOnlyBalance(day);
		BigDecimal fixed_bal = getFixedBalance(day);
		BigDecimal salary = getSalaryBalance(day);
		BigDecimal total = var_rep_bal.add(var_io_bal, STANDARD_PRECISION).add(fixed_bal,
				STANDARD_PRECISION).add(salary, STANDARD_PRECISION);
		BigDecimal mortgage_balance = new BigDecimal(Math.max(total.doubleValue(), 0));
		return mortgage_balance;

	}

	/**
	 * Calendar.MONTH is zero-based, hence the + 1 to print the month as day/month/year.
	 */
	private String getDateAsString(GregorianCalendar date) {
		return date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/"
				+ date.get(Calendar.YEAR);
	}

	/**
	 * Only the first ad hoc payment whose date equals currentDate counts; an empty list gives
	 * zero.
	 */
	private BigDecimal adhocPayment(GregorianCalendar currentDate) {
		BigDecimal paymentAmount = BigDecimal.ZERO;
		for (AdhocPayment adhoc : inputs.getAdhocPayments()) {
			if (currentDate.equals(adhoc.getPaymentDate())) {
				paymentAmount = adhoc.getPaymentAmount();
				break;
			}
		}
		return paymentAmount;
	}

	// Per-day caches of computed values, indexed by day offset from drawdown

	private BigDecimal[] repaymentBalanceArray = new BigDecimal[9150];

	/**
	 * Every cache has 9150 slots, so valid days run from 0 to 9149, and null marks a day not yet
	 * computed. A miss computes the value, whose own getter calls on day - 1 fill earlier slots
	 * first.
	 */
	private BigDecimal getRepaymentBalance(int day) {

		BigDecimal value = repaymentBalanceArray[day];
		if (value == null) {
			value = repaymentBalance(day, null);
			repaymentBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] repaymentInterestBalanceArray = new BigDecimal[9150];

	private BigDecimal getRepaymentInterestBalance(int day) {

		BigDecimal value = repaymentInterestBalanceArray[day];
		if (value == null) {
			value = repaymentInterestBalance(day, null);
			repaymentInterestBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] repaymentDailyInterestArray = new BigDecimal[9150];

	/**
	 * Keyed only by day; current_date is used only on a miss and is expected to be
	 * currentDate(day).
	 */
	private BigDecimal getRepaymentDailyInterest(GregorianCalendar current_date, int day) {
		BigDecimal value = repaymentDailyInterestArray[day];
		if (value == null) {
			value = repaymentDailyInterest(current_date, day);
			repaymentDailyInterestArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] salaryBalanceArray = new BigDecimal[9150];

	private BigDecimal getSalaryBalance(int day) {
		BigDecimal value = salaryBalanceArray[day];
		if (value == null) {
			value = salaryBalance(day, null);
			salaryBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] actualRegularPaymentArray = new BigDecimal[9150];

	/**
	 * Protected, unlike the other getters, so subclasses can read the cached payment.
	 */
	protected BigDecimal getActualRegularRepayment(int day) {

		BigDecimal value = actualRegularPaymentArray[day];
		if (value == null) {
			value = actualRegularRepayment(day);
			actualRegularPaymentArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] transferInterestOnlyArray = new BigDecimal[9150];

	private BigDecimal getTransferFromInterestOnly(int day) {

		BigDecimal value = transferInterestOnlyArray[day];
		if (value == null) {
			value = transferFromInterestOnly(day);
			transferInterestOnlyArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] transferFixedArray = new BigDecimal[9150];

	private BigDecimal getTransferFromFixedPortion(int day) {

		BigDecimal value = transferFixedArray[day];
		if (value == null) {
			value = transferFromFixedPortion(day);
			transferFixedArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] interestOnlyBalanceArray = new BigDecimal[9150];

	private BigDecimal getInterestOnlyBalance(int day) {

		BigDecimal value = interestOnlyBalanceArray[day];
		if (value == null) {
			value = interestOnlyBalance(day, null);
			interestOnlyBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] interestOnlyInterestBalanceArray = new BigDecimal[9150];

	private BigDecimal getInterestOnlyInterestBalance(int day) {

		BigDecimal value = interestOnlyInterestBalanceArray[day];
		if (value == null) {
			value = interestOnlyInterestBalance(day, null);
			interestOnlyInterestBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] fixedBalanceArray = new BigDecimal[9150];

	private BigDecimal getFixedBalance(int day) {

		BigDecimal value = fixedBalanceArray[day];
		if (value == null) {
			value = fixedBalance(day, null);
			fixedBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] fixedInterestBalanceArray = new BigDecimal[9150];

	private BigDecimal getFixedInterestBalance(int day) {

		BigDecimal value = fixedInterestBalanceArray[day];
		if (value == null) {
			value = fixedInterestBalance(day, null);
			fixedInterestBalanceArray[day] = value;
		}
		return value;
	}

	private BigDecimal[] fixedERCBalanceArray = new BigDecimal[9150];
	/**
	 * Daily rates and the first salary date are computed on first use and kept for the instance's
	 * lifetime.
	 */
	private BigDecimal variableDailyDiscountInterestRate;
	private BigDecimal variableDailyGotoInterestRate;
	private BigDecimal fixedDailyInterestRate;
	private BigDecimal fixedERCDailyInterestRate;
	private GregorianCalendar firstSalaryDate;

	private BigDecimal getFixedERCBalance(int day) {

		BigDecimal value = fixedERCBalanceArray[day];
		if (value == null) {
			value = fixedERCBalance(day, null);
			fixedERCBalanceArray[day] = value;
		}
		return value;
	}

	/**
	 * Divides the annual rate by DAYS_IN_YEAR at STANDARD_PRECISION. For example, 0.0365 over 365
	 * gives 0.0001.
	 */
	public BigDecimal getVariableDailyDiscountInterestRate() {
		if (this.variableDailyDiscountInterestRate == null) {
			this.variableDailyDiscountInterestRate = inputs.getDiscountInterestRate().divide(
					DAYS_IN_YEAR, STANDARD_PRECISION);
		}
		return variableDailyDiscountInterestRate;
	}

	public BigDecimal getVariableDailyGotoInterestRate() {
		if (this.variableDailyGotoInterestRate == null) {
			this.variableDailyGotoInterestRate = inputs.getGotoInterestRate().divide(
					DAYS_IN_YEAR, STANDARD_PRECISION);
		}
		return variableDailyGotoInterestRate;
	}

	public BigDecimal getFixedDailyInterestRate() {
		if (this.fixedDailyInterestRate == null) {
			this.fixedDailyInterestRate = inputs.getFixedInterestRate().divide(DAYS_IN_YEAR,
					STANDARD_PRECISION);
		}
		return this.fixedDailyInterestRate;
	}

	public BigDecimal getFixedERCDailyInterestRate() {
		if (this.fixedERCDailyInterestRate == null) {
			this.fixedERCDailyInterestRate = inputs.getErcInterestRate().divide(DAYS_IN_YEAR,
					STANDARD_PRECISION);
		}
		return fixedERCDailyInterestRate;
	}

	/**
	 * Caches firstSalaryDate, which depends only on the drawdown date and salary day.
	 */
	private GregorianCalendar getFirstSalaryDate() {
		if (this.firstSalaryDate == null) {
			this.firstSalaryDate = firstSalaryDate();
		}

		return firstSalaryDate;
	}

	private Integer[] salarySpendFactorArray = new Integer[9150];

	/**
	 * The 0 passed in is a placeholder; salarySpendFactor sets the value from day and the previous
	 * day's cache.
	 */
	private int getSalarySpendFactor(int day) {
		Integer salarySpendFactor = salarySpendFactorArray[day];
		if (salarySpendFactor == null) {
			salarySpendFactor = salarySpendFactor(0, day);
			salarySpendFactorArray[day] = salarySpendFactor;
		}
		return salarySpendFactor;
	}

	private Integer[] salaryIncreaseNumberArray = new Integer[9150];

	/**
	 * Returning 0 for a negative day lets salaryIncreaseNumber recurse from day 0 without reading
	 * index -1.
	 */
	private int getSalaryIncreaseNumber(int day) {
		if (day < 0)
			return 0;
		Integer salaryIncreaseNumber = salaryIncreaseNumberArray[day];
		if (salaryIncreaseNumber == null) {
			salaryIncreaseNumber = salaryIncreaseNumber(day, 0);
			salaryIncreaseNumberArray[day] = salaryIncreaseNumber;
		}
		return salaryIncreaseNumber;
	}

	private Integer[] paymentIncreaseNumberArray = new Integer[9150];

	/**
	 * Same base case as getSalaryIncreaseNumber, letting paymentIncreaseNumber end its recursion
	 * at day 0.
	 */
	private int getPaymentIncreaseNumber(int day) {
		if (day < 0)
			return 0;
		Integer paymentIncreaseNumber = paymentIncreaseNumberArray[day];
		if (paymentIncreaseNumber == null) {
			paymentIncreaseNumber = paymentIncreaseNumber(day, 0);
			paymentIncreaseNumberArray[day] = paymentIncreaseNumber;
		}
		return paymentIncreaseNumber;
	}
}
