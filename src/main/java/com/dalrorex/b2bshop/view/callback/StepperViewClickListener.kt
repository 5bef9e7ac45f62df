/*
 * Receives StepperView button steps with their old and new values, and committed typed amounts.
 */
package com.dalrorex.b2bshop.view.callback

interface StepperViewClickListener {
    fun onPlusClicked(oldValue: Int, newValue: Int)
    fun onMinusClicked(oldValue: Int, newValue: Int)
    fun onAmountChanged(newValue: Int)
}
