/*
 * Contract for a user card dialog: CardFactory fills it through setCardInfo, and it is then shown
 * from an activity or a FragmentManager, with dismiss, isAdded and an optional show/dismiss
 * listener.
 */
package com.veldalin.lingmeng.common.base.dialog.card

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo

interface ICard {

    fun setCardInfo(info: UserCardInfo)

    fun show(activity: AppCompatActivity)

    fun dismiss()

    fun isAdded(): Boolean

    /**
     * 设置弹窗显示和隐藏的监听
     */
    fun setShowAndDismissListener(listener: BaseDialogFragment.ShowAndDismissListener? = null)

    fun show(manager: FragmentManager)
}
