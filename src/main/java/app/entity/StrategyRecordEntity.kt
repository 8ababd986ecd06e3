/*
 * Pairs a total amount with a total estimated profit, both non-null Doubles.
 */
package app.entity

data class StrategyRecordEntity(
    val totalAmount: Double,
    val totalEstProfit: Double  // 预计收益
) {
    override fun toString(): String {
        return "StrategyRecordEntity(totalAmount=$totalAmount, totalEstProfit=$totalEstProfit)"
    }
}
