/*
 * Holds lowercase string keys that choose which of three dialogs to show: user, guard or royal.
 */
package com.veldalin.lingmeng.common

object DialogTypes {
    /**
     * 展示用户信息弹窗
     */
    const val DIALOG_USER = "user"
    /**
     * 展示守护弹窗
     */
    const val DIALOG_GUARD = "guard"
    /**
     * 展示皇座弹窗
     */
    const val DIALOG_ROYAL = "royal"
}
