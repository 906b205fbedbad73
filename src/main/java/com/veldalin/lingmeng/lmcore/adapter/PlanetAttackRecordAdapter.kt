/*
 * Binds one attack reward record row. The title depends on the record's mode, and the row shows
 * the date, the weapon name and a horizontal nested list of the gifts won, filled through
 * PlanetAttackRecordGiftAdapter. Taps on both arrows and on the anchor image are registered as
 * child clicks, so the screen that owns this adapter handles them through its item child click
 * listener.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.AttackAwardBean
import com.veldalin.lingmeng.common.recycler.decoration.PlanetAttackRecordGiftItemDecoration
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

class PlanetAttackRecordAdapter(val context: Context) : BaseQuickAdapter<AttackAwardBean, BaseViewHolder>(R.layout.recycler_item_attack_bag) {

    override fun convert(helper: BaseViewHolder?, t: AttackAwardBean?) {
        if (helper == null || t == null) {
            return
        }

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        // Only these two exact mode strings set the title. The AttackMode title appends the
        // record's awardBeans value.
        if (t.mode == "LuckyMode") {
            tvTitle.text = "幸运星球奖励"
        } else if (t.mode == "AttackMode") {
            tvTitle.text = "霸道值 ${t.awardBeans}"
        }
        helper.addOnClickListener(R.id.iv_arrow_right)
                .addOnClickListener(R.id.iv_arrow_left)
                .addOnClickListener(R.id.sdv_anchor)

        val ivArrow = helper.getView<ImageView>(R.id.iv_arrow_right)
        val recyclerAward = helper.getView<RecyclerView>(R.id.recycler_award)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvWeapon = helper.getView<TextView>(R.id.tv_weapon)

        ivArrow.show()
        recyclerAward.show()
        tvTime.text = t.date
        tvWeapon.text = t.goodsName

        recyclerAward.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val mAdapter = PlanetAttackRecordGiftAdapter()
        mAdapter.replaceData(t.awardList)
        recyclerAward.adapter = mAdapter
        // Row views are recycled, so one gift list may be rebound many times. The count check
        // keeps a single decoration instead of adding another one on each bind.
        if (recyclerAward.itemDecorationCount == 0) {
            recyclerAward.addItemDecoration(PlanetAttackRecordGiftItemDecoration())
        }
    }

}
