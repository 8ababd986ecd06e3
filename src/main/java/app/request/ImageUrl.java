/*
 * Holds one string in field mString but sends it under the JSON key "imgUrl".
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class ImageUrl {
    @SerializedName("imgUrl")
    private String mString;

    public String getString() {
        return mString;
    }

    public void setString(String mString) {
        this.mString = mString;
    }
}
