package wealth;

/** The user's Yu'e Bao account: the amount in it and the interest it has earned. */
public class YebInfo {

    private double balance;
    private double totalInterest;

    public double getBalance() {
        return balance;
    }

    public double getTotalInterest() {
        return totalInterest;
    }
}
