/*
 * Shows a gift-bag dialog built from a DownloadGift passed in the arguments under
 * IntentParamKey.BEAN. initViews wires the close and claim buttons, then calls prepare. prepare
 * reads the argument, loads the background picture and passes the gift list to setGiftsList.
 * setGiftsList rebuilds the row of gift thumbnails from asynchronously inflated item views.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.DownloadGift
import com.veldalin.lingmeng.common.bean.beans.DownloadGiftBean
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

//下载大礼包弹窗
@Route(path = "/lmcore/fragment/DownloadGiftBagDialogFragment")
class DownloadGiftBagDialogFragment : BaseDialogFragment() {

    /**
     * Set by prepare. It stays null when the argument is missing or is not a DownloadGift, and the
     * claim click then navigates without a program id.
     */
    private var mDataSource: DownloadGift? = null

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val layoutParams: WindowManager.LayoutParams = it.attributes
            // Dims what is behind the dialog to 30%; the attributes are assigned back so the
            // window applies the change.
            layoutParams.dimAmount = 0.3f
            it.attributes = layoutParams
            setDialogParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_download_gift_bag
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivGiftGet).onClickNew {
            // Navigation is skipped only when data exists with programId 0. With no data, the
            // player screen still opens, with an empty bundle. The dialog is dismissed in every
            // case.
            if (mDataSource == null || mDataSource!!.programId != 0)
                ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                    .with(
                        Bundle().apply {
                            mDataSource?.let { data ->
                                putInt(IntentParamKey.PROGRAM_ID.name, data.programId)
                            }
                        }).navigation()
            dismiss()
        }
        prepare()
    }

    private fun prepare() {
        mDataSource = arguments?.getSerializable(IntentParamKey.BEAN.name) as? DownloadGift
        ImageUtils.loadImage(
            requireView().findViewById<SimpleDraweeView>(R.id.sdvBgPicture), mDataSource?.backgroundPic ?: "", 270f, 275f)
        val giftList = mDataSource?.giftList ?: arrayListOf()
        setGiftsList(giftList)
    }

    private fun setGiftsList(list: List<DownloadGiftBean>) {
        if (requireView().findViewById<LinearLayout>(R.id.llGiftRootView).childCount > 0)
            requireView().findViewById<LinearLayout>(R.id.llGiftRootView).removeAllViews()
        // With no gifts, the claim button gets the alternate icon and the row stays empty.
        if (list.isNullOrEmpty() || context == null) {
            requireView().findViewById<ImageView>(R.id.ivGiftGet).setImageResource(R.mipmap.lm_core_icon_gift_get_two)
            return
        }
        requireView().findViewById<ImageView>(R.id.ivGiftGet).setImageResource(R.mipmap.lm_core_icon_gift_get)
        // 最多展示3个礼物
        val mList = try {
            // Keeps at most the first three gifts; for example, five gifts show indices 0 to 2.
            if (list.size > 3)
                list.subList(0, 3)
            else list
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            null
        }
        mList?.forEach {
            // forEach is inline, so this return leaves setGiftsList entirely and skips the
            // remaining gifts once the context is lost.
            val it1 = context ?: return
            // Inflation completes later in a callback, so the container is looked up again through
            // getView, and the item is dropped if the view is gone by then.
            AsyncLayoutInflater(it1).inflate(R.layout.item_new_online_badge_list, null)
            { view, _, _ ->
                val root = getView()?.findViewById<LinearLayout>(R.id.llGiftRootView)
                    ?: return@inflate
                // Each thumbnail is 64 by 80 dp with an 11 dp left gap, and its picture is loaded
                // at the same size.
                val layoutParams = LinearLayout.LayoutParams(
                    DensityUtils.dp2px(64f),
                    DensityUtils.dp2px(80f))
                layoutParams.setMargins(DensityUtils.dp2px(11f), 0, 0, 0)
                view.layoutParams = layoutParams
                ImageUtils.loadImage(
                    view.findViewById<SimpleDraweeView>(R.id.sdvItemBadge),
                    it.goodsPic, 64f, 80f)
                root.addView(view)
            }
        }
    }

    override fun order(): Int {
        return 9999
    }
}
