/*
 * Callback the charge presenter uses to reset the screen's input after a successful recharge.
 */
package com.alpha.common.ui.activity.personalCenter.charge

interface ChargeView {
    fun clearInput()
}
