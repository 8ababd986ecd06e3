/*
 * Holds one user's opened strategy as an immutable record: the invested amount, annual and
 * per-cycle rates, estimated and actual profit, day counts and timestamps. It has no behaviour
 * beyond the functions a data class generates, plus a hand-written toString.
 */
package app.entity

/**
 * 我的策略实体
 * */
data class MyStrategyEntity(
    val amount: Double,
    val annualRate: Double,         // 年利率
    val createdTime: Long,          // 创建时间
    val cycleRate: Double,          // 周期利率
    val daysSettled: Int,           // 已结息天数
    val daysStarted: Int,           // 已开仓天数
    val estProfit: Double,          // 预计收益
    val id: String,
    val realProfit: Double,         // 实际收益
    val remark: String,             // 备注
    val settleTime: Long,           // 结算时间
    val startTime: Long,            // 开仓时间
    val status: Int,
    val strategyCycle: Int,         // 总收益周期天数
    val strategyId: String,         // 策略ID
    val strategyName: String,       // 策略名称
    val updatedTime: Long,
    val userId: String              // 用户ID
) {
    /**
     * Follows the generated "Name(field=value, ...)" shape and lists all eighteen properties in
     * declaration order. Update it by hand whenever a property is added or removed.
     */
    override fun toString(): String {
        return "MyStrategyEntity(amount=$amount, annualRate=$annualRate, createdTime=$createdTime, cycleRate=$cycleRate, daysSettled=$daysSettled, daysStarted=$daysStarted, estProfit=$estProfit, id=$id, realProfit=$realProfit, remark=$remark, settleTime=$settleTime, startTime=$startTime, status=$status, strategyCycle=$strategyCycle, strategyId=$strategyId, strategyName=$strategyName, updatedTime=$updatedTime, userId=$userId)"
    }
}
