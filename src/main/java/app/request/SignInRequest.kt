/*
 * Request body whose yearAndMonth property is written by Gson under the JSON key "month".
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SignInRequest(
    @SerializedName("month")
    var yearAndMonth: String? = "",
) {
    override fun toString(): String {
        return "SignInReq(yearAndMonth=$yearAndMonth)"
    }
}
