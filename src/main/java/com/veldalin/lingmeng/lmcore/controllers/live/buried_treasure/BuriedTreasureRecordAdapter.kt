/*
 * Binds each dig record row from a BuriedTreasureRecordInfo into a layout chosen by the caller,
 * which must contain every view id used here.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureRecordInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 挖宝记录Adapter
 */
class BuriedTreasureRecordAdapter(layoutId: Int) : BaseQuickAdapter<BuriedTreasureRecordInfo, BaseViewHolder>(layoutId) {


    override fun convert(helper: BaseViewHolder?, item: BuriedTreasureRecordInfo?) {
        // A null holder or a null item leaves the row unbound, keeping whatever it showed before.
        if (helper != null && item != null) {
            // The count line reads name*count. For example, name A and count 3 give A*3.
            helper.setText(R.id.tv_record_date, item.dateStr)
                .setText(R.id.tv_record_time, item.timeStr)
                .setText(R.id.tv_record_count, item.name + "*" + item.count)
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_record_gift_image), item.pic, 28f, 26f)
            // goldColor picks the special gift background; otherwise the normal one is used.
            if (item.goldColor) {
                helper.setImageResource(R.id.iv_bg_record_gift, R.mipmap.lm_core_bg_buried_treasure_award_special)
            } else {
                helper.setImageResource(R.id.iv_bg_record_gift, R.mipmap.lm_core_bg_buried_treasure_award_normal)
            }
        }
    }
}
