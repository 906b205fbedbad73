/*
 * Shows a bottom dialog listing award records for one weapon type at a time, with up to four
 * weapon tabs. Data travels one way: getAwardAssistant asks the shared PlanetViewModel to load,
 * and the observer on mAwardAssistantBean receives the result, hides the loading view and fills
 * the list. The first result sets the current weapon type and the tab labels, and later results
 * only fill the list when they match the type still selected. Every result is set back to null
 * once it has been handled.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.Weapon
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.AwardAssistantRecordAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import java.io.File
import kotlinx.android.synthetic.main.fragment_award_assistant.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageURI

/**
 *  奖品助手
 */
class AwardAssistantFragment : BaseDialogFragment() {
    companion object {
        const val HEIGHT = "HEIGHT"

        /**
         * The height passed in here is applied as the dialog's height in onStart, where a missing
         * or zero value dismisses the dialog.
         */
        fun newInstance(height: Int) = AwardAssistantFragment().apply {
            val bundle = Bundle()
            bundle.putInt(HEIGHT, height)
            arguments = bundle
        }
    }

    private var mPlanetViewModel: PlanetViewModel? = null
    /**
     * An empty string means no weapon is chosen yet, and the first observed result replaces it.
     */
    private var mCurrentWeaponType = ""
    private val mWeaponList = mutableListOf<Weapon>()
    private val mAwardAssistantRecordAdapter = AwardAssistantRecordAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_award_assistant

    override fun initViews() {
        view_bg.backgroundDrawable = Drawable.createFromPath(GlobalUtils.getResourcePath("bg_award_awwistant.png"))
        iv_close.imageURI = Uri.fromFile(File(GlobalUtils.getResourcePath("icon_close_planet_big_prize.png")))

        initViewModel()
        initRecyclerView()
        iv_close.onClickNew {
            mPlanetViewModel?.mAudioKeyData?.value = "BUTTON"
            dismiss()
        }
        tv_1.onClickNew {
            view?.isSelected = true
            weaponSelect(0)
        }

        tv_2.onClickNew {
            view?.isSelected = true
            weaponSelect(1)
        }

        tv_3.onClickNew {
            view?.isSelected = true
            weaponSelect(2)
        }

        tv_4.onClickNew {
            view?.isSelected = true
            weaponSelect(3)
        }
    }

    /**
     * Tab positions 0 to 3 map to the same positions in mWeaponList. An index outside the list
     * does nothing, and tapping the tab that is already selected does not reload. Otherwise this
     * clears the list, requests records for the new type and moves the selection highlight.
     */
    private fun weaponSelect(index: Int) {
        if (ForceUtils.isIndexNotOutOfBounds(index, mWeaponList)) {
            val weapon = mWeaponList[index]
            val weaponType = weapon.weaponType
            if (mCurrentWeaponType == weaponType) {
                return
            } else {
                mCurrentWeaponType = weapon.weaponType
            }
            getAwardAssistant(mCurrentWeaponType)
            updateWeaponView()
        }
    }

    private fun initRecyclerView() {
        recycler_record.layoutManager = LinearLayoutManager(context)
        recycler_record.adapter = mAwardAssistantRecordAdapter

        // The adapter shows this placeholder view whenever its record list is empty.
        context?.let { mAwardAssistantRecordAdapter.emptyView = MixedUtils.setEmptyView(it, "暂无数据") }
    }

    override fun reCoverView() {
        super.reCoverView()
        // Requests records again, for the current type if one is set.
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)

        // Missing arguments give 0 here. Because dismiss is not followed by a return, the window
        // attributes below are still set.
        val height = arguments?.getInt(HEIGHT) ?: 0
        if (height == 0) dismiss()

        dialog?.let {
            val window = it.window
            window?.let { w ->
                val lp = w.attributes
                lp.gravity = Gravity.BOTTOM
                // Leaves a 40dp margin on each side. For example, a 1080px screen at density 3
                // gives 1080 - 120 * 2 = 840px.
                lp.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f) * 2
                lp.height = height
                w.attributes = lp
            }
        }
    }

    private fun initViewModel() {
        activity?.let {
            mPlanetViewModel = ViewModelProviders.of(it).get(PlanetViewModel::class.java)
        }

        mPlanetViewModel?.let { pvm ->
            pvm.mAwardAssistantBean?.observe(this, Observer { res ->
                res?.let {
                    showLoadingView(false)
                    // Only the first result, which arrives while no type is chosen, adopts the
                    // type the server reports and the weapon list.
                    if (mCurrentWeaponType.isEmpty()) {
                        mCurrentWeaponType = it.currWeaponType
                        mWeaponList.addAll(it.weaponList)
                        updateWeaponView()
                    }
                    // A result for a type the user has since switched away from is dropped, so a
                    // late reply cannot overwrite the records of the newer selection.
                    if (mCurrentWeaponType == it.currWeaponType) {
                        mAwardAssistantRecordAdapter.replaceData(it.awardList)
                    }
                    // Clears the consumed value so it is not handled again. The null that this
                    // sends back to the observer is skipped by the let above.
                    mPlanetViewModel?.mAwardAssistantBean?.value = null
                }
            })
        }

        // Passing null leaves the choice of the starting weapon type to the server.
        getAwardAssistant(if (mCurrentWeaponType.isEmpty()) null else mCurrentWeaponType)
    }

    /**
     * 更新武器界面
     */
    private fun updateWeaponView() {
        // The tabs are labelled and shown only while the first tab is still hidden, so in practice
        // this happens once. Weapons after the fourth get no tab.
        if (tv_1.visibility != View.VISIBLE) {
            mWeaponList.forEachIndexed { i, weapon ->
                when (i) {
                    0 -> {
                        tv_1.text = weapon.weaponName
                        tv_1.show()
                    }
                    1 -> {
                        tv_2.text = weapon.weaponName
                        tv_2.show()
                    }
                    2 -> {
                        tv_3.text = weapon.weaponName
                        tv_3.show()
                    }
                    3 -> {
                        tv_4.text = weapon.weaponName
                        tv_4.show()
                    }
                }
            }
        }
        // The selection is recalculated for every tab on each call, so exactly the tab whose type
        // matches mCurrentWeaponType is highlighted.
        mWeaponList.forEachIndexed { index, weapon ->
            val selected = weapon.weaponType == mCurrentWeaponType
            when (index) {
                0 -> {
                    tv_1.isSelected = selected
                }
                1 -> {
                    tv_2.isSelected = selected
                }
                2 -> {
                    tv_3.isSelected = selected
                }
                3 -> {
                    tv_4.isSelected = selected
                }
            }
        }
    }

    private fun getAwardAssistant(weaponType: String?) {
        // Clears the old records so they are not shown while the new request is loading.
        mAwardAssistantRecordAdapter.setNewData(null)
        mPlanetViewModel?.awardAssistant(weaponType)
        showLoadingView(true)
    }

    private fun showLoadingView(show: Boolean) {
        if (show) {
            bounceView.show()
        } else {
            bounceView.hide()
        }
    }
}
