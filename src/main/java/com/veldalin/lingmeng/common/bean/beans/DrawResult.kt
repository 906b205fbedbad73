/*
 * Holds five mutable boolean flags for a draw outcome, each false until set, compared by value as
 * a data class.
 */
package com.veldalin.lingmeng.common.bean.beans

data class DrawResult(var beFans: Boolean = false,
                      var beFollowed: Boolean = false,
                      var joinDraw: Boolean = false,
                      var sendGift: Boolean = false,
                      var sendMessage: Boolean = false
)
