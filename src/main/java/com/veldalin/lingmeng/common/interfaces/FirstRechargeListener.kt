/*
 * Declares two callbacks that take no arguments and return nothing.
 */
package com.veldalin.lingmeng.common.interfaces

interface FirstRechargeListener {
    fun showExperienceGuardDialogListener()

    fun firstRechargeListener()
}
