/*
 * Describes a plan by amount, dayOfRepayment, rate and userId, each bound by @SerializedName to a
 * JSON key of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class RepaymentPlan {
    @SerializedName("amount")
    private double amount;
    @SerializedName("dayOfRepayment")
    private String dayOfRepayment;
    /**
     * rate is a float with about seven significant decimal digits, so a value like 0.0365 is
     * stored only approximately.
     */
    @SerializedName("rate")
    private float rate;
    /**
     * userId is a long and is written as a JSON number, not a string.
     */
    @SerializedName("userId")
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
