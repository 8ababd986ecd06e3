/*
 * Describes a strategy on offer by its ID, rates, cycle and minimum holding. Most fields are
 * nullable, and minAmount and status fall back to 0.0 and "0" when a constructor call omits them.
 */
package app.entity

data class StrategyEntity(
    val id: String, // 策略ID
    val annualRate: Double?,        // 年化率
    val createdTime: Long?,         // 创建时间
    val cycleRate: Double?,         // 周期化率
    val minAmount: Double = 0.0,    // 最小持仓
    val requireMasking: Int?,
    val sort: Int?,
    val status: String = "0",
    val strategyCycle: Int?,
    val strategyName: String?,
    val updatedTime: Long?,
    val userLabel: Any?,
    val userLevel: Any?,
) {
    /**
     * Prints every property in declaration order, with nulls shown as "null". Edit it by hand when
     * properties change.
     */
    override fun toString(): String {
        return "StrategyEntity(id=$id, annualRate=$annualRate, createdTime=$createdTime, cycleRate=$cycleRate, minAmount=$minAmount, requireMasking=$requireMasking, sort=$sort, status=$status, strategyCycle=$strategyCycle, strategyName=$strategyName, updatedTime=$updatedTime, userLabel=$userLabel, userLevel=$userLevel)"
    }
}
