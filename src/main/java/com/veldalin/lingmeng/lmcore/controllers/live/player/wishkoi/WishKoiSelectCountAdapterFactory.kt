/*
 * Builds a list adapter for the gift count choices. Each row of item_cmp_gift_price shows a
 * WishKoiInfo's countValue and countName, and each bind is logged through the fragment's logger.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import com.veldalin.lingmeng.common.bean.beans.WishKoiInfo
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.ListViewHolder
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.SimpleAdapter

/**
 * 直播间 表白锦鲤
 *
 */
internal class WishKoiSelectCountAdapterFactory(val fragment: WishKoiDialogFragment) : () -> SimpleAdapter<WishKoiInfo> {
    override fun invoke(): SimpleAdapter<WishKoiInfo> {
        return object : SimpleAdapter<WishKoiInfo>(CommonInit.instance.getApp(), R.layout.item_cmp_gift_price) {
            override fun convert(cell: ListViewHolder, item: WishKoiInfo, position: Int) {
                fragment.logger.info("selectcount " + item.countName)

                cell.setText(R.id.num_txt, item.countValue.toString())
                        .setText(R.id.num_desc, item.countName)
                // count is the adapter's item count, so only the last row calls fuckOff on
                // fgx_view. With 4 items, position 3 calls fuckOff and positions 0 to 2 call
                // showMe.
                if (position == count - 1) {
                    cell.fuckOff(R.id.fgx_view)
                } else {
                    cell.showMe(R.id.fgx_view)
                }
            }
        }
    }
}
