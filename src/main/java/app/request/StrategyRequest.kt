/*
 * Request body that names a strategy by ID, with an optional amount that defaults to null. Its
 * toString reports the shorter name "StrategyReq".
 */
package app.request

import com.google.gson.annotations.SerializedName

data class StrategyRequest(
    @SerializedName("strategyId")
    val strategyId: String,
    @SerializedName("amount")
    val amount: Double? = null,
) {
    override fun toString(): String {
        return "StrategyReq(strategyId=$strategyId, amount=$amount)"
    }
}
