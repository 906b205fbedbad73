/*
 * Fills each attack record row with a sentence naming the weapon and the bean award, then colours
 * the text according to showType.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.textColor

class AttackRecordContentAdapter : BaseQuickAdapter<UseWeaponResult, BaseViewHolder>(R.layout.recycler_item_attack_record) {

    override fun convert(helper: BaseViewHolder?, item: UseWeaponResult?) {
        if (helper != null && item != null) {
            val tvContent = helper.getView<TextView>(R.id.tv_content)
            val award = item.awardBeans
            // Awards above 100000 are shown in units of ten thousand with one decimal, for example
            // 123456 becomes "12.3w". Exactly 100000 takes the else branch and prints in full.
            // String.format uses the default locale.
            if (award > 100000) {
                val formatStr: String = String.format("%.1fw", award / 10000.00)
                tvContent.text = "使用${item.weaponName}获得${formatStr}萌豆奖励，点击背包查看"
            } else {
                tvContent.text = "使用${item.weaponName}获得${award}萌豆奖励，点击背包查看"
            }

            // Any showType other than the three listed leaves the text colour as it was last set
            // on this view.
            when (item.showType) {
                "Style1" -> {
                    tvContent.textColor = GlobalUtils.formatColor("#A89DA5")
                }
                "Style2" -> {
                    tvContent.textColor = GlobalUtils.formatColor("#DBE132")
                }
                "Style3" -> {
                    tvContent.textColor = GlobalUtils.formatColor("#F840B9")
                }
            }

        }
    }
}
