/*
 * Binds each video entry by handing it to the row's DynamicVideoConstrainLayout through
 * setVideoData; the adapter sets no other views itself.
 */
package com.veldalin.lingmeng.squares.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.widgets.DynamicVideoConstrainLayout

/**
 * 爆浆视频
 */
class DynamicVideoAdapter :BaseQuickAdapter<SingleDynamicVideo, BaseViewHolder>(R.layout.item_tik_tok) {

    override fun convert(helper: BaseViewHolder?, item: SingleDynamicVideo?) {
        helper?.apply {
            if(item!=null){
                getView<DynamicVideoConstrainLayout>(R.id.container).setVideoData(item)

            }
        }
    }
}
