/*
 * Zero-argument factory object that builds a fresh SquarePageFragment through newInstance on every
 * call.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.squares.fragments.SquarePageFragment

internal object MainActivitySquarePageFragmentLambda : () -> SquarePageFragment {
    override fun invoke(): SquarePageFragment {
        return SquarePageFragment.newInstance()
    }
}
