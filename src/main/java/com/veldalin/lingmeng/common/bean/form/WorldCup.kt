/*
 * Declares an empty class with no state or behavior of its own.
 */
package com.veldalin.lingmeng.common.bean.form

class WorldCup {
}
