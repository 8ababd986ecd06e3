/*
 * Holds a type code, an amount as a double and a password string; the amount is 0.0 until set, and
 * nothing checks its sign.
 */
package app.request;

public class YebTransformRequest {
    private String type;
    private double money;
    private String password;

    public String getType() {
        return type;
    }

    public double getMoney() {
        return money;
    }

    public String getPassword() {
        return password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
