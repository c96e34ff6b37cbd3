package com.solvimex.mall.widget

/**
 * Told when a [SlideSwitch] is turned on or off by the user (AddressEditFragment's default-address
 * switch).
 */
interface SwitchListener {
    fun onSwitchOn()
    fun onSwitchOff()
}
