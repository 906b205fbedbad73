/*
 * Binds each GoodsOptionCount to one row of a list: countValue goes into num_txt and countName
 * into num_desc. Each bind is logged through the fragment's logger.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.Context
import com.veldalin.lingmeng.common.bean.beans.GoodsOptionCount
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.ListViewHolder
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.SimpleAdapter

class SelectCountAdapter(
    private val owner: SelectCountAdapterFactory,
    context: Context,
    layout: Int
) : SimpleAdapter<GoodsOptionCount>(context, layout) {

    override fun convert(vh: ListViewHolder, item: GoodsOptionCount, position: Int) {
        owner.fragment.logger.info("selectcount ${item.countName}")
        vh.setText(R.id.num_txt, item.countValue.toString()).setText(R.id.num_desc, item.countName)
        // count is the adapter's row count, so only the final row calls fuckOff on fgx_view. For
        // example, with 4 options, position 3 takes that branch and positions 0 to 2 call showMe.
        if (position == count - 1) {
            vh.fuckOff(R.id.fgx_view)
        } else {
            vh.showMe(R.id.fgx_view)
        }

    }

}
