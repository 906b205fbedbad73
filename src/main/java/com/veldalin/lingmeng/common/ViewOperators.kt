/*
 * Five options: NONE plus the four sides of a view.
 */
package com.veldalin.lingmeng.common

enum class ViewOperators {
    NONE, LEFT, RIGHT, TOP, BOTTOM
}
