/*
 * Shows a guide card for a message, filled from the activity-scoped MainViewModel's
 * showMsgGuideDialog LiveData. initViews styles the backgrounds, then registers the observer and
 * the click handlers; reCoverView registers only the observer again. The observer stores the
 * received bean in mSource, which both click handlers read, and then clears the LiveData so the
 * same bean is not delivered twice. Each handled click opens another screen, reports a statistics
 * event and dismisses the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.message.MsgGuideBean
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class MainChatMsgDialogFragment : BaseDialogFragment() {

    /**
     * Taken from the activity's ViewModelProvider, so it is the same instance the activity and its
     * other fragments use.
     */
    private var mMainViewModel: MainViewModel? = null
    /**
     * The last bean the observer delivered; it stays null until then and is reset in
     * onDestroyView.
     */
    private var mSource: MsgGuideBean? = null

    override fun getLayoutId(): Int = R.layout.dialog_main_chat_msg


    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog and its window exist by then; touching outside does
        // not cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            val attributes = it.attributes
            attributes.dimAmount = 0.7f
            it.attributes = attributes
            // Sizes are given in dp and converted to pixels, 294 by 438 dp.
            setDialogParams(width = DensityUtils.dp2px(294f), height = DensityUtils.dp2px(438f))
        }
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setViewBgDrawable("#FFFFD630", 20, ViewOperators.NONE, true)
        requireView().findViewById<TextView>(R.id.btn_close).setViewBgDrawable("#1A000000", 12, ViewOperators.NONE)
        requireView().findViewById<ImageView>(R.id.iv_bg_shadow).setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#00000000"), GlobalUtils.formatColor("#99000000")), 0, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
        requireView().findViewById<TextView>(R.id.tv_content).setViewBgDrawable("#FFFFF8DD", 6, ViewOperators.NONE)

        // Views are styled before the observer runs, and clicks are wired last.
        prepareViewModel()
        prepareEvents()
    }

    override fun reCoverView() {
        prepareViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the bean keeps a recreated view from acting on old data before the observer
        // delivers again.
        mSource = null
    }

    private fun prepareEvents() {
        requireView().findViewById<TextView>(R.id.btn_close).onClickNew {
            // If programId is null, or 0 or less, the click does nothing and the dialog stays
            // open.
            mSource?.programId?.apply {
                if (this > 0) {
                    val bundle = Bundle()
                    bundle.putInt(IntentParamKey.PROGRAM_ID.name, this)
                    ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                            .with(bundle)
                            .navigation()

                    // getService may return null, in which case no event is sent but the dialog
                    // still dismisses.
                    LingMengService.getService(IStatistics::class.java)?.onClickStatistics("MFV3Stroll")
                    dismiss()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.btv_reply).onClickNew {
            // When checkLoginNoJump returns false, the handler stops early with no navigation, no
            // event and no dismiss.
            if (!GlobalUtils.checkLoginNoJump()) {
                return@onClickNew
            }

            // A null anchorId is passed as an empty TARGETID string.
            ARouter.getInstance().build("/chat//activity/ConversationActivity")
                    .withString("TARGETID", mSource?.anchorId ?: "")
                    .navigation()
            LingMengService.getService(IStatistics::class.java)?.onClickStatistics("MFV3Reply")
            dismiss()
        }
    }

    private fun prepareViewModel() {
        activity?.apply {
            mMainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
            mMainViewModel?.let { mainViewModel ->
                mainViewModel.showMsgGuideDialog?.observe(this@MainChatMsgDialogFragment, Observer { bean ->
                    if (bean != null) {
                        // The bean is stored before the views are filled, so both click handlers
                        // see it.
                        mSource = bean
                        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head), bean.headPic, 40f, 40f)
                        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_picture), bean.prePic, 293f, 293f)
                        requireView().findViewById<TextView>(R.id.tv_nickname).text = bean.nickname
                        // For example, age 22 gives a middle part of "22岁" between the city and
                        // constellation.
                        requireView().findViewById<TextView>(R.id.tv_desc).text = "${bean.city}/ ${bean.age}岁/ ${bean.constellation}"
                        // Consume the event so it is not shown again
                        mMainViewModel?.showMsgGuideDialog?.value = null
                    }
                })
            }
        }
    }

    override fun order(): Int = 9999

}
