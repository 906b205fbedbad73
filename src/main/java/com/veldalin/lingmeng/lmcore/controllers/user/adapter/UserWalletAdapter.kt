/*
 * Maps each integer item of the wallet list to an icon and a text label in item_user_wallet_list.
 * Values 1, 2 and 3 each have their own entry, and any other value, such as 0 or 4, falls through
 * to the last entry.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.lmcore.R

/**
 *用户中心-钱包列表
 */

class UserWalletAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_user_wallet_list){
    override fun convert(helper: BaseViewHolder?, item: Int?) {
        // Rows whose holder or item is null are left unbound.
        if (helper != null && item != null) {
            when (item) {
                1 -> helper.setImageResource(R.id.ivIcon, R.mipmap.lm_core_icon_user_wallet_welfare).setText(R.id.tvName, "福利中心")
                2 -> helper.setImageResource(R.id.ivIcon, R.mipmap.lm_core_icon_user_wallet_month).setText(R.id.tvName, "羚萌月卡")
                3 -> helper.setImageResource(R.id.ivIcon, R.mipmap.lm_core_icon_user_wallet_store).setText(R.id.tvName, "萌币商城")
                else -> helper.setImageResource(R.id.ivIcon, R.mipmap.lm_core_icon_user_wallet_turnplate).setText(R.id.tvName, "幸运转盘")
            }
        }
    }
}
