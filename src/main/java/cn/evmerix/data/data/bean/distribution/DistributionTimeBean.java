/*
 * One income total for a single time period, tagged with an account type and with year, month,
 * week and day-of-year numbers. All numbers are 0 until set, and the class does not check which
 * period fields apply or whether they agree with one another. Values pass through the accessors
 * unchanged.
 */
package cn.evmerix.data.data.bean.distribution;

public class DistributionTimeBean {

    private String accountType;
    private int dayOfYear;
    private int monthOfYear;
    /**
     * A double sum, so totals built from it can gather floating-point rounding error.
     */
    private double periodIncomeSum;
    private int weekOfYear;
    private int year;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Stored as given; no range such as 1 to 366 is enforced.
     */
    public int getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public int getMonthOfYear() {
        return monthOfYear;
    }

    public void setMonthOfYear(int monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public double getPeriodIncomeSum() {
        return periodIncomeSum;
    }

    public void setPeriodIncomeSum(double periodIncomeSum) {
        this.periodIncomeSum = periodIncomeSum;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
