/*
 * Lists push settings in sections. Header rows show a title and an optional extra line; item rows
 * show either a forward arrow or a notify toggle icon. The toggle's picture and enabled state
 * depend on globalNotify, which is read during each bind, so a change to it only appears after the
 * rows are rebound.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SwitchInfoSection
import com.veldalin.lingmeng.lmcore.R

class PushSettingAdapter : BaseSectionQuickAdapter<SwitchInfoSection,
        BaseViewHolder>(R.layout.item_push_setting, R.layout.item_push_setting_section, arrayListOf()) {
    override fun convertHead(helper: BaseViewHolder, item: SwitchInfoSection) {
        helper.setText(R.id.header_title, item.header)
        // setGone shows the view when its flag is true and makes it gone otherwise, so an empty
        // headerExt removes that line.
        if (item.headerExt.isEmpty()) {
            helper.setGone(R.id.header_ext, false)
        } else {
            helper.setGone(R.id.header_ext, true)
                    .setText(R.id.header_ext, item.headerExt)
        }
    }

    override fun convert(helper: BaseViewHolder, item: SwitchInfoSection) {
        // A row without a set binds nothing.
        val set = item.set ?: return

        helper.setText(R.id.tv_title, set.name)
        helper.setGone(R.id.vLine, item.hasLine)
        //是否为转发设置
        if (set.forward) {
            helper.setGone(R.id.iv_notify, false)
                    .setGone(R.id.iv_forward, true)
        } else {
            helper.setGone(R.id.iv_notify, true)
                    .setGone(R.id.iv_forward, false)

            //全局开关是否开启
            if (globalNotify) {
                if (set.open) {
                    helper.setImageResource(R.id.iv_notify, R.mipmap.icon_notify_open)
                } else {
                    helper.setImageResource(R.id.iv_notify, R.mipmap.icon_notify_close)
                }

            } else {
                if (set.open) {
                    helper.setImageResource(R.id.iv_notify, R.mipmap.icon_notify_open_enable)
                } else {
                    helper.setImageResource(R.id.iv_notify, R.mipmap.icon_notify_close_enable)
                }
            }
            // Only non-forward rows register this click, so forward rows never report an iv_notify
            // child click. When the global flag is off, the icon is also disabled.
            helper.setEnabled(R.id.iv_notify, globalNotify)
            helper.addOnClickListener(R.id.iv_notify)
        }
    }

    var globalNotify = false
}
