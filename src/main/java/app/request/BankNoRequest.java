/*
 * Holds a single bankNo string that Gson reads and writes under the JSON key "bankNo".
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class BankNoRequest {
    @SerializedName("bankNo")
    public String bankNo;

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
