package com.veldalin.lingmeng.common.suger

import java.util.Random

/**
 * This singleton is used to call [randomColor]
 */
object ColorHax {

    private val random = Random()

    /**
     * Table of index to hex digit: 0..9 stay digits, 10..15 become 'A'..'F', e.g. 11 gives 'B'.
     */
    private val HAX_PAIRS = (0 until 16).map {

        val decimal = it
        // Gets the unicode value of 'A' - 10, and adds value of hax component
        val hex = if (decimal < 10) "$decimal" else (('A'.toInt() - 10) + decimal).toChar() + ""

        decimal to hex
    }

    /**
     * Creates a string representation of a partial hax color. It's meant to be used to generate random
     * hax colors in a convenient manner and returns a string in the format: #FF3A7E
     * (pound sign is included)
     */
    fun randomColor(): String {

        // Six independent digits from 0 to F, so the result is always seven characters with
        // uppercase letters.
        return "#" + (1..6).map { HAX_PAIRS[random.nextInt(16)].second }.joinToString("")
    }
}
