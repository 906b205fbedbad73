/*
 * Declares a single click callback that passes a type string, whose values are left to the
 * implementers.
 */
package com.veldalin.lingmeng.squares.fragments

interface ICallback {
    fun onClickCallback(type: String)
}
