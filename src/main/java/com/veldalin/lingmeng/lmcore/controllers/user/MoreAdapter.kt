/*
 * Binds each NewUserMoreInfo to a row by loading its picture at 60 by 60 and setting its function
 * name, then chooses which badge to show from redHotInfo.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.NewUserMoreInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class MoreAdapter(layoutId: Int) : BaseQuickAdapter<NewUserMoreInfo, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: NewUserMoreInfo?) {
        if (helper == null || item == null)
            return

        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvMoreImage), item.pic, 60f, 60f)
        helper.setText(R.id.tvMoreName, item.functionName)

        // There are three cases. A true flag with text shows the count text and hides the dot. A
        // true flag with empty text shows only the dot. A false or missing flag hides both. Every
        // branch sets both views because holders are reused and could still show the previous
        // row's badge.
        if (item.redHotInfo?.showRedDot == true) {
            if (!TextUtils.isEmpty(item.redHotInfo?.text)) {
                // TextUtils.isEmpty treats null as empty, so the text is present here; the ?: ""
                // is there only to satisfy the nullable type.
                helper.setVisible(R.id.tvMessageCount, true)
                        .setText(R.id.tvMessageCount, item.redHotInfo?.text ?: "")
                        .setGone(R.id.ivRedDot, false)
            } else {
                helper.setVisible(R.id.ivRedDot, true)
                        .setGone(R.id.tvMessageCount, false)
            }
        } else {
            helper.setGone(R.id.ivRedDot, false)
                    .setGone(R.id.tvMessageCount, false)
        }
    }
}
