/*
 * A supplier that returns a new, empty ArrayList of Int on every call.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

private object NewIntegerListProvider : () -> ArrayList<Int> {
    override fun invoke() = ArrayList<Int>()
}
