/*
 * Shows a bottom sheet for a best banner. The dialog is full width and 267dp high, and the screen
 * behind it is not dimmed. It shows the sender, the gift, the bean total, the anchor and a
 * countdown. All its data comes from the activity-scoped PlayerViewModel, whose showBestBannerView
 * and bestBannerCountDown values it observes. Its buttons write the user's choice back into that
 * same view model (giftView, checkoutRoom) and then dismiss, so the host activity can act on it.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_best_banner.*

class BestBannerDialogFragment : BaseDialogFragment() {
    // Obtained from the host activity's ViewModelProviders scope. It stays null when the fragment
    // has no activity, and then the send and look buttons only dismiss.
    private var mPlayerViewModel: PlayerViewModel? = null
    override fun onStart() {
        super.onStart()
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(267f))
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the sheet from being darkened.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        ll_explain_root.setViewBgDrawable("#ed6e72", 10, ViewOperators.NONE)
        tv_gift_bean.setMoneyTypeFace()
        // The explanation image is sized to the full screen width.
        ImageUtils.loadImageWithWidth(sdv_explain, "lm/config/bestRunWay.png", ScreenUtils.screenWidth)
        prepareEvents()
        prepareViewModel()
    }


    /**
     * 准备vm
     */
    private fun prepareViewModel() {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            // Only the countdown label changes on each tick; the rest of the card is filled by the
            // showBestBannerView observer.
            mPlayerViewModel?.bestBannerCountDown?.observe(this, Observer {
                it?.let {
                    tv_time.text = "倒计时：${it.time}s"
                }
            })
            mPlayerViewModel?.showBestBannerView?.observe(this, Observer {
                it?.let {
                    tv_time.text = "倒计时：${it.time}s"
                    ImageUtils.loadImage(sdv_user_head, it.headPic, 60f, 60f)
                    // Names longer than five characters keep their first six characters plus
                    // "...", so an eight-character name shows six characters followed by "...".
                    tv_user_name.text = if (it.nickName.length > 5) it.nickName.substring(0, 6) + "..." else it.nickName
                    ImageUtils.loadImage(sdv_gift, it.prodPic, 66f, 54f)
                    tv_gift_count.text = "${it.prodCount}"
                    tv_gift_bean.text = "${it.totalBeans}"
                    ImageUtils.loadImage(sdv_anchor_head, it.anchorPic, 60f, 60f)
                    tv_anchor_name.text = if (it.anchorName.length > 5) it.anchorName.substring(0, 6) + "..." else it.anchorName
                }
            })
        }
    }

    private fun prepareEvents() {

        btn_explain.onClickNew {
            if (ll_explain_root.isShown)
                return@onClickNew
            ll_explain_root.show()
        }
        // While the explanation panel is visible, close only hides it; a second press dismisses
        // the dialog.
        btn_close.onClickNew {
            //说明界面
            if (ll_explain_root.isShown) {
                ll_explain_root.hide()
                return@onClickNew
            }
            dismiss()
        }

        btn_send.onClickNew {
            // Setting giftView to true asks the host, through the shared view model, to open the
            // gift panel.
            mPlayerViewModel?.giftView?.value = true
            dismiss()
        }
        btn_look.onClickNew {
            // Copies the programId of the banner currently shown into checkoutRoom so the host can
            // switch rooms; if no banner value is set, it just dismisses.
            mPlayerViewModel?.showBestBannerView?.value?.let {
                mPlayerViewModel?.checkoutRoom?.value = it.programId
            }
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_best_banner
}
