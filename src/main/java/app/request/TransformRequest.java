/*
 * Holds the amount as a double and the source and target platform ids as strings, each with a
 * getter and setter.
 */
package app.request;

/** A credit transfer between two platforms of the account (the main wallet is one of them). */
public class TransformRequest {
    /**
     * money is 0.0 until set, and nothing here checks that it is positive or that the two platform
     * ids differ.
     */
    private double money;
    private String platformId;
    private String toPlatformId;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getToPlatformId() {
        return toPlatformId;
    }

    public void setToPlatformId(String toPlatformId) {
        this.toPlatformId = toPlatformId;
    }
}
