/*
 * Builds a non-cancelable result dialog for the kylin egg. A companion factory packs its inputs
 * into fragment arguments, and initViews reads them back. If an award list is present, the dialog
 * shows that list with a total. If there is no list but there is a prize info bean, it shows one
 * synthesized award item. Pressing the button or the back key dismisses the dialog. When both a
 * list and a bean were supplied, that press first opens a second dialog built only from the bean,
 * so the results appear in sequence.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.KeyEvent
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.bean.beans.GiftPrizeInfo
import com.veldalin.lingmeng.common.recycler.decoration.GridSpaceDecoration
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.dialog_kylin_egg_award.*
import org.jetbrains.anko.imageResource

class KylinEggDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param giftId 礼物ID
         */
        fun newInstance(
            giftId: Int = 0,
            total: Long = 0,
            list: ArrayList<AwardGood>? = null,
            prizeInfo: GiftPrizeInfo? = null
        ): KylinEggDialogFragment {
            // Each input is stored under an IntentParamKey name. A null list or bean is stored as
            // a null Serializable, which initViews later reads back as null.
            val b = Bundle()
            b.putInt(IntentParamKey.ID.name, giftId)
            b.putLong(IntentParamKey.TOTAL.name, total)
            b.putSerializable(IntentParamKey.LIST.name, list)
            b.putSerializable(IntentParamKey.BEAN.name, prizeInfo)
            val fragment = KylinEggDialogFragment()
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * One adapter per fragment instance; setListViews attaches it to rv_list.
     */
    private val adapter = KylinEggAwardAdapter(R.layout.item_kylin_egg_award_list)

    override fun getLayoutId() = R.layout.dialog_kylin_egg_award

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // Touching outside or pressing back cannot close the dialog on its own. Closing goes
        // through btn_get, either directly or through the key listener below.
        isCancelable = false
        val window = dialog?.window ?: return
        window.attributes?.dimAmount = 0.6f
        // Writing the attributes back to the window applies the dimAmount change made on the line
        // above.
        window.attributes = window.attributes
        val dm = DensityUtils.dp2px(365f)
        setDialogParams(width = dm, height = DensityUtils.dp2px(424f))
    }

    override fun initViews() {
        val giftId = arguments?.getInt(IntentParamKey.ID.name, 0) ?: 0
        // The safe casts turn a missing or mismatched argument into null, and that null picks the
        // branch taken below.
        val list = arguments?.getSerializable(IntentParamKey.LIST.name) as? ArrayList<AwardGood>
        val bean = arguments?.getSerializable(IntentParamKey.BEAN.name) as? GiftPrizeInfo
        val total = arguments?.getLong(IntentParamKey.TOTAL.name, 0) ?: 0L
        btn_get.onClickNew {
            // A follow-up dialog is shown only when both a list and a bean exist. It is given only
            // the bean, so on its own initViews it takes the bean-only branch.
            if (list != null && bean != null) {
                activity?.let {
                    KylinEggDialogFragment.newInstance(prizeInfo = bean).show(it.supportFragmentManager, "KylinEggDialogFragment")
                }
            }
            dismiss()

        }
        // The back key is routed to the same click handler as the button, so the follow-up and the
        // dismiss still run.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                btn_get.performClick()
            }
            // Returning false leaves the key event unconsumed.
            false
        }
        if (list != null) {
            // Only this gift id switches the title to the super image; every other id uses the
            // plain kylin egg title.
            if (giftId == -1354) {
                iv_title.imageResource = R.mipmap.lm_core_icon_kylin_egg_super
            } else {
                iv_title.imageResource = R.mipmap.lm_core_icon_kylin_egg
            }
            tv_content.text = "总计${total}萌豆"

            setListViews(list)
        } else {
            // The bean branch wraps the prize picture, name and count into a single AwardGood. The
            // list then shows exactly one cell, and its bean count stays hidden unless AwardGood
            // sets a positive total by default.
            if (bean != null) {
                iv_title.imageResource = R.mipmap.lm_core_icon_kylin_egg_congratulate
                tv_content.text = "背包充能卡已达${bean.needCount}张\n获得"
                val goodItem = AwardGood()
                goodItem.pic = bean.prizePic
                goodItem.prizeName = bean.prizeName
                goodItem.count = bean.prizeCount
                setListViews(arrayListOf(goodItem))
            }
        }
    }

    private fun setListViews(list: ArrayList<AwardGood>) {
        rv_list.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 3)
        rv_list.adapter = adapter
        // The decoration needs the measured width of the RecyclerView, which is only known after
        // layout. So both it and the data are applied in a posted runnable. The null-safe access
        // covers a view that is gone by the time the runnable runs.
        rv_list.post {
            val realWidth = rv_list?.width ?: 0
            rv_list?.addItemDecoration(
                GridSpaceDecoration(
                    list.size, realWidth, DensityUtils.dp2px(80f),
                    DensityUtils.dp2px(10f)
                )
            )
            // Data is set after the decoration is added, so the first layout already uses the
            // spacing.
            adapter.setNewData(list)
        }
    }

}
