package app.request;

/**
 * The numeric fields are primitives, so an unset amount, rate or userId reads as 0, never null.
 */
public class RepaymentPlan {
    @C5.c_2("amount")
    private double amount;
    @C5.c_2("dayOfRepayment")
    private String dayOfRepayment;
    /**
     * rate is a float, narrower than amount's double; a double value needs a cast to be stored
     * here.
     */
    @C5.c_2("rate")
    private float rate;
    @C5.c_2("userId")
    private long userId;

    public double getAmount() {
        return amount;
    }

    public String getDayOfRepayment() {
        return dayOfRepayment;
    }

    public float getRate() {
        return rate;
    }

    public long getUserId() {
        return userId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDayOfRepayment(String dayOfRepayment) {
        this.dayOfRepayment = dayOfRepayment;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
