/*
 * Callbacks that a countdown view invokes when its animation starts and ends.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.answeractivity

interface CountDownInterface {

    fun onStart()

    fun onEnd()
}
