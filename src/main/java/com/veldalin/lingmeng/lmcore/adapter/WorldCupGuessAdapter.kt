/*
 * Binds one match row for a guessing list: the start time, both teams' flags and names, the three
 * odds, the bet total for each outcome and the seconds left before kick-off. The three odds views
 * are registered as child click targets, so taps on them reach the adapter's child-click listener
 * rather than its item click.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.form.WorldCupGuessRace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

import java.text.DecimalFormat

class WorldCupGuessAdapter : BaseQuickAdapter<WorldCupGuessRace, BaseViewHolder>(R.layout.item_world_cup_guress) {

    override fun convert(helper: BaseViewHolder?, item: WorldCupGuessRace?) {
        if ((null == helper) || (null == item)) return

        helper.getView<TextView>(R.id.tv_start_guess).text="${item.startTime} 开赛"

        //左侧阵营
        helper.getView<SimpleDraweeView>(R.id.sdv_left).let {
            ImageUtils.loadImage(it, item.hteamPicId, 24f, 15f)
        }
        helper.getView<TextView>(R.id.tv_country_left).text = item.hteamName

        //右侧阵营
        helper.getView<SimpleDraweeView>(R.id.sdv_right).let {
            ImageUtils.loadImage(it, item.vteamPicId, 24f, 15f)
        }
        helper.getView<TextView>(R.id.tv_country_right).text = item.vteamName

        //胜之前的赔率
        helper.getView<TextView>(R.id.tv_left_win).text = "胜${item.zsOdds}"
        helper.getView<TextView>(R.id.tv_draw).text = "平局${item.pjOdds}"
        helper.getView<TextView>(R.id.tv_right_win).text = "胜${item.zfOdds}"
        helper.addOnClickListener(R.id.tv_left_win, R.id.tv_draw, R.id.tv_right_win)


        //下注钞票数量
        helper.getView<TextView>(R.id.tv_bet_left_win).let {
            it.text = "下注 ${formatBetCoin(item.zsBetCoin)}"
            // A bet label is visible only when its total is above zero; its text is set first
            // anyway, so a reused view holds the right value.
            if (item.zsBetCoin > 0L) {
                it.show()
            } else {
                it.hide()
            }

        }
        helper.getView<TextView>(R.id.tv_bet_draw).let {
            it.text = "下注 ${formatBetCoin(item.pjBetCoin)}"
            if (item.pjBetCoin > 0L) {
                it.show()
            } else {
                it.hide()
            }
        }
        helper.getView<TextView>(R.id.tv_bet_right_win).let {
            it.text = "下注 ${formatBetCoin(item.zfBetCoin)}"
            if (item.zfBetCoin > 0L) {
                it.show()
            } else {
                it.hide()
            }
        }
        // The remaining seconds are shown as a raw number, and this adapter runs no countdown.
        helper.getView<TextView>(R.id.tv_according_opening).text = "${item.surplusSeconds}"
        this.data.forEachIndexed { index, any ->
            if(any is WorldCupGuessRace){
                any.raceId
                item.raceId
            }
        }
    }

    /**
     * Sums below 10000 print as they are, so 9999 gives "9999"; larger sums get two decimal places
     * and no unit, so 12345 becomes "12345.00".
     */
    private fun formatBetCoin(sum: Long): String {
        return if (sum < 10000) {
            "$sum"
        } else {
            DecimalFormat("0.00").format(sum)
        }
    }


}
