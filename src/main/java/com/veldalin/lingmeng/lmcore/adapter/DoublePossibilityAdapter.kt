/*
 * Shows lucky cards in a card gallery. CardAdapterHelper is called when each holder is created and
 * again each time one is bound, alongside the normal BaseQuickAdapter flow.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleLuckyCard
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.gallery.CardAdapterHelper
import com.veldalin.lingmeng.lmcore.R

class DoublePossibilityAdapter : BaseQuickAdapter<SingleLuckyCard, BaseViewHolder>(R.layout.recycler_item_double_possibility) {

    private val mCardAdapterHelper = CardAdapterHelper()

    /**
     * Each newly created item view is passed, with its parent, to the helper once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder: BaseViewHolder = super.onCreateViewHolder(parent, viewType)
        mCardAdapterHelper.onCreateViewHolder(parent, baseViewHolder.itemView)
        return baseViewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // super runs first so convert has already filled the texts. The helper then receives the
        // position and the total itemCount.
        super.onBindViewHolder(holder, position)
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, itemCount)
    }

    override fun convert(helper: BaseViewHolder?, item: SingleLuckyCard?) {
        if (helper != null && item != null) {
            // The attention line joins the localized rights_double_possibility prefix directly
            // with useEffect.
            helper.setText(R.id.tv_name, item.cardName)
                    .setText(R.id.tv_time, item.expDate)
                    .setText(R.id.tv_attention, GlobalUtils.getString(R.string.rights_double_possibility) + item.useEffect)
        }

    }


}
