/*
 * Colours a privilege row's text from the item's isLight flag, choosing one of two fixed hex
 * colours; no other view in the row is changed here.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardPrivilege
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

class NewMonthViewHolder(view: View) : BaseViewHolder(view) {
    fun setView(item: NewMonthCardPrivilege) {
        if (item.isLight) {
            setTextColor(R.id.tvPrivilegeText, GlobalUtils.formatColor("#C4AC7D"))
        } else {
            setTextColor(R.id.tvPrivilegeText, GlobalUtils.formatColor("#8C7A57"))
        }
    }
}
