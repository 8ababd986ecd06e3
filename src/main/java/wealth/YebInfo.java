/*
 * Three doubles with getters only. Nothing here assigns them, so each reads 0.0 until filled from
 * outside.
 */
package wealth;

/** The user's Yu'e Bao account: the amount in it, the interest it has earned and its annual rate (a percentage). */
public class YebInfo {

    private double balance;
    private double totalInterest;
    private double annualRate;

    public double getBalance() {
        return balance;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    public double getAnnualRate() {
        return annualRate;
    }
}
