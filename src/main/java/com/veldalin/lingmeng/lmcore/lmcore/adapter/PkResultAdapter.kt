/*
 * Adapter that inflates item_pk_result for each PKResultUser row and carries one PKExtra that
 * callers can set alongside the list data.
 */
package com.veldalin.lingmeng.lmcore.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.PKExtra
import com.veldalin.lingmeng.common.bean.beans.PKResultUser
import com.veldalin.lingmeng.lmcore.R

class PkResultAdapter : BaseQuickAdapter<PKResultUser, BaseViewHolder>(R.layout.item_pk_result) {

    /**
     * Starts as null, so any reader must handle its absence.
     */
    var extra: PKExtra? = null

    override fun convert(holder: BaseViewHolder, pkResultUser: PKResultUser) {
    }
}
