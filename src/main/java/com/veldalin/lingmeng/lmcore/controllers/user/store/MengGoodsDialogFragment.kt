/*
 * Shows a fixed-size dialog for one store goods item, passed in through the fragment arguments,
 * with the item's picture, its name and one action button. The button's target depends on the
 * item's skipType: three values open a user page by route and close the dialog. "Gift" instead
 * asks UserWalletViewModel for a random program and keeps the dialog open until that result
 * arrives. prepare reads the arguments and wires the observer, and is called from both initViews
 * and reCoverView. When the view is destroyed, a checked reminder box is saved through
 * SessionUtils.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.store

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.beans.StoreMengGoodsInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.UserWalletViewModel

class MengGoodsDialogFragment : BaseDialogFragment() {
    private var mGoodsInfo: StoreMengGoodsInfo? = null
    private var mProgramViewModel: UserWalletViewModel? = null
    override fun getLayoutId() = R.layout.dialog_meng_goods

    override fun onStart() {
        super.onStart()
        // The size is 270 by 275 dp, converted to pixels for the current screen density.
        setDialogParams(width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(275f))
    }

    override fun initViews() {
        (requireView().findViewById<ImageView>(R.id.ivClose)).onClickNew {
            dismiss()
        }

        (requireView().findViewById<TextView>(R.id.tvBtnContent)).onClickNew {
            // A null goods info or an unlisted skipType falls to the else branch and only logs;
            // the dialog is still dismissed below, because null is not equal to "Gift".
            when(mGoodsInfo?.skipType){
                "MyLevel" -> {
                    ARouter.getInstance().build("/lmapp/activity/UserLevelActivity").navigation()
                }
                "Badge" -> {
                    ARouter.getInstance().build("/lmapp/activity/UserBadgeActivity").navigation()
                }
                "Car" -> {
                    ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity").navigation()
                }
                "Gift" -> {
                    mProgramViewModel?.queryRandomProgram()

                }
                else ->logger.info("未知的类型 -> skipType = ${mGoodsInfo?.skipType}")
            }

            // "Gift" is left out here so the dialog stays open until the observer in prepare
            // receives a program id and dismisses it.
            if (mGoodsInfo?.skipType != "Gift") {
                dismiss()
            }
        }
        prepare()
    }

    override fun reCoverView() {
        prepare()
    }

    /**
     * Call this before the dialog is shown. It reuses the existing arguments bundle or creates
     * one, so the item is kept with the fragment's arguments for prepare to read back.
     */
    fun setParams(goodsInfo: StoreMengGoodsInfo) {
        (arguments ?: Bundle()).also { arguments = it }.apply {
            putSerializable(IntentParamKey.BEAN.name, goodsInfo)
        }
    }

    private fun prepare() {
        // A missing or wrongly typed argument gives null; the icon and name are then left unset.
        mGoodsInfo = arguments?.getSerializable(IntentParamKey.BEAN.name) as? StoreMengGoodsInfo
        mGoodsInfo?.let {
            (requireView().findViewById<SimpleDraweeView>(R.id.sdvIcon)).let { icon ->
                ImageUtils.loadImage(sdv = icon, imgURL = it.pic, reqWidth = 90f, reqHeight = 90f)
            }

            (requireView().findViewById<TextView>(R.id.tvGoodsName)).text = it.name
        }

        mProgramViewModel = ViewModelProviders.of(this)[UserWalletViewModel::class.java].apply {
            // Null emissions are ignored. A non-null id sets the tracking source type and opens
            // PlayerActivity with the id under PROGRAM_ID.
            programIdResult?.observe(this@MengGoodsDialogFragment, Observer {
                if (it != null) {
                    GIODataPool.setFromType("MoeCoinMarketGift")
                    Bundle().also { b ->
                        b.putInt(IntentParamKey.PROGRAM_ID.name, it)
                        ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(b).navigation()

                    }
                    dismiss()
                }
            })
        }


    }

    override fun onDestroyView() {

        // Only a checked box is saved, and it stores false; an unchecked box leaves the stored
        // setting unchanged. This runs before super so the view can still be looked up.
        if((requireView().findViewById<CheckBox>(R.id.cbCheckRemind)).isChecked){
            //代表已经选择了不在弹窗
            SessionUtils.setNeedMengGoodsDialog(!(requireView().findViewById<CheckBox>(R.id.cbCheckRemind)).isChecked)
        }

        super.onDestroyView()
    }

    override fun needEnterAnimation(): Boolean = false
}
