/*
 * Shows a new-user gift pack dialog that loads the gift list through NewUserViewModel, lets a
 * registered user claim it, and then sends the user to the player screen's gift panel or
 * lucky-draw view. prepare runs on creation and again from reCoverView. It resets the views to a
 * hidden loading state, attaches the LiveData observers once, starts the query and wires the
 * clicks. After that, the observers drive every view change: a gift list fills the list, an error
 * shows retry, a claim success switches to the success layout, and a dismiss flag closes the
 * dialog. PlayerViewModel is taken from the host activity, so values set here reach the player
 * screen.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.initiative

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.NewUserGiftInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.setImageResource

class NewUserDialogFragment : BaseDialogFragment() {

    init {
        logger = ULog.getLogger(javaClass.name)
    }

    override fun getLayoutId(): Int = R.layout.dialog_new_user_bag

    /**
     * Uses a light dim of 0.1 and wrap-content sizing for the window, and returns early when no
     * dialog exists.
     */
    override fun onStart() {
        super.onStart()
        dialog ?: return
        dialog!!.window?.let {
            val params = it.attributes
            params?.dimAmount = 0.1F
            it.attributes = params
            setDialogParams(width = WindowManager.LayoutParams.WRAP_CONTENT, height = WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        prepare()
    }

    /**
     * Resets the views before the query starts, so the observers always fill in results on the
     * same blank layout.
     */
    private fun prepare() {
        prepareViews()
        prepareDatas()
        initEvents()
    }

    override fun needEnterAnimation(): Boolean = false

    override fun reCoverView() {
        prepare()
    }

    /**
     * Sets up the loading state: award background, retry hidden, and every content view hidden
     * except the close button.
     */
    private fun prepareViews() {
        requireView().findViewById<ImageView>(R.id.ivNewUserBg).setImageResource(R.mipmap.lm_bg_award)
        isShowViews(isAllHide = true)
        requireView().findViewById<TextView>(R.id.tvNewUserRetry).hide()
    }


    private fun prepareDatas() {
        initViewModel()
        queryData()
    }

    private fun initEvents() {
        requireView().findViewById<ImageView>(R.id.ivNewUserClose).onClickNew {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvNewUserGetLater).onClickNew {
            dismiss()
        }

        // Repeats the query. When data arrives, setViews hides this button again.
        requireView().findViewById<TextView>(R.id.tvNewUserRetry).onClickNew {
            queryData()
        }

        // An unregistered user gets the login dialog and no request is sent. A successful claim
        // comes back through the getBagSuccess observer, not through this handler.
        requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).onClickNew {
            if (!SessionUtils.getIsRegUser()) {
                showLoginDialogFragment()
                return@onClickNew
            }
            logger.info("getNewUserBag")
            viewModel.getNewUserBag()
        }

        // Sets three player view model values before dismissing. If the fragment had no activity
        // when initViewModel ran, playerViewModel is null and the safe calls do nothing.
        requireView().findViewById<ImageView>(R.id.ivNewUserGetTicket).onClickNew {
            playerViewModel?.needRefreshAll?.value = true //通知刷新背包和余额
            playerViewModel?.openGiftViewWithSelect?.value = 93   //93是送礼券ID
            playerViewModel?.actionBeanData?.value = BottomActionBean("GIFT")
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.ivNewUserGetTial).onClickNew {
            if (!SessionUtils.getIsRegUser()) {
                //todo 没登陆不能抽奖的toast
                return@onClickNew
            }
            // Only a registered user reaches this point. It asks the player screen to open the
            // lucky-draw view and then closes the dialog.
            playerViewModel?.luckyPanView?.value = true
            dismiss()
        }

        // Setting isCancelable to false stops both the back key and outside touches from
        // cancelling the dialog. The key listener below restores back-key closing only.
        isCancelable = false
        dialog?.let {
            it.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                    // Acts only on the first back-key release, so one press closes the dialog
                    // once. All other key events return false and pass through.
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                        //关闭dialog
                        dismiss()
                        return true
                    } else {
                        return false
                    }
                }
            })
        }
    }

    /**
     * Assigned in initViewModel, which prepareDatas runs before queryData and before any click can
     * fire.
     */
    private lateinit var viewModel: NewUserViewModel
    private var playerViewModel: PlayerViewModel? = null
    private fun initViewModel() {
        // The fragment-scoped provider returns the same NewUserViewModel on every prepare call.
        // The hasObservers checks stop reCoverView from attaching each observer a second time.
        viewModel = ViewModelProviders.of(this).get(NewUserViewModel::class.java).apply {
            if (!info.hasObservers()) {
                info.observe(this@NewUserDialogFragment, Observer {
                    it?.let {
                        setViews(data = it)
                    }
                })
            }
            if (!errorStatus.hasObservers()) {
                // On error, hides the list, claim button, title and success group, keeps the close
                // button visible through isShowViews' default, and shows retry.
                errorStatus.observe(this@NewUserDialogFragment, Observer {
                    it?.let {
                        if (it) {
                            isShowViews(isAllHide = true)
                            requireView().findViewById<TextView>(R.id.tvNewUserRetry).show()
                        }
                    }
                })
            }
            if (!dismissDialog.hasObservers()) {
                dismissDialog.observe(this@NewUserDialogFragment, Observer {
                    it?.let {
                        if (it) {
                            dismiss()
                        }
                    }
                })
            }

            if (!getBagSuccess.hasObservers()) {
                // A successful claim switches to the success layout through setViews(false).
                getBagSuccess.observe(this@NewUserDialogFragment, Observer {
                    it ?: return@Observer
                    if (it) {
                        setViews(false)
                    }
                })
            }
        }

        activity?.run {
            playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }

    }

    private fun queryData() {
        logger.info("queryData")
        viewModel.queryNewUserBag()
    }

    /**
     * Hides retry first on both paths. The gift path returns if data is null, then clears the old
     * item views and adds at most three new ones. For example, 5 gifts add only the first 3. An
     * empty list hides the list, but the title and claim button stay visible.
     */
    private fun setViews(isShowGift: Boolean = true, data: ArrayList<NewUserGiftInfo>? = null) {
        requireView().findViewById<TextView>(R.id.tvNewUserRetry).hide()
        if (isShowGift) {
            data ?: return
            requireView().findViewById<ImageView>(R.id.ivNewUserBg).setImageResource(R.mipmap.lm_bg_award)
            isShowViews(true, false)
            requireView().findViewById<LinearLayout>(R.id.llNewUserGift)?.let {
                if (it.childCount > 0) {
                    it.removeAllViews()
                }
            }
            if (data.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llNewUserGift)?.hide()
            } else {
                requireView().findViewById<LinearLayout>(R.id.llNewUserGift)?.show()
                // Counts the item views added. forEach still walks the remaining entries but adds
                // nothing past three.
                var index = 0
                data.forEach {
                    if (index < 3) {
                        val giftInfoView =
                            View.inflate(context, R.layout.view_new_user_gift, null).apply {
                                // Each item gets weight 1, so the added items share the row width
                                // equally.
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1f
                                )
                                val sdvGiftImage =
                                    this.findViewById<SimpleDraweeView>(R.id.sdvGiftImage)
                                // With a null pic, the inflated image view keeps its layout
                                // default.
                                it.pic?.let {
                                    ImageUtils.loadImage(sdvGiftImage, it, 49f, 48f)
                                }
                                this.findViewById<TextView>(R.id.tvGiftMsg).text = it.awardName
                            }
                        requireView().findViewById<LinearLayout>(R.id.llNewUserGift)
                            ?.addView(giftInfoView)
                        index++
                    }
                }
            }
        } else {
            // The success path hides the close button, gift list, claim button and title, and
            // shows the success group on the success background.
            requireView().findViewById<ImageView>(R.id.ivNewUserBg)
                .setImageResource(R.mipmap.lm_bg_new_user_get_success)
            isShowViews(false, false)
        }
    }

    /**
     * The close button always follows isShow. isAllHide hides the list, claim button, title and
     * success group together, for the loading and error states. Otherwise isShow switches between
     * the gift layout and the success group, so exactly one of them is visible.
     */
    private fun isShowViews(isShow: Boolean = true, isAllHide: Boolean = false) {
        isShowCloseView(isShow)
        if (isAllHide) {
            requireView().findViewById<LinearLayout>(R.id.llNewUserGift)?.hide()
            requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).hide()
            requireView().findViewById<TextView>(R.id.tv_title).hide()
            requireView().findViewById<Group>(R.id.gpNewUserGetSuccessRootView).hide()
            return
        }

        if (isShow) {
            requireView().findViewById<LinearLayout>(R.id.llNewUserGift)?.show()
            requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).show()
            requireView().findViewById<TextView>(R.id.tv_title).show()
            requireView().findViewById<Group>(R.id.gpNewUserGetSuccessRootView).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNewUserGift)?.hide()
            requireView().findViewById<ImageView>(R.id.ivNewUserProptlyGet).hide()
            requireView().findViewById<TextView>(R.id.tv_title).hide()
            requireView().findViewById<Group>(R.id.gpNewUserGetSuccessRootView).show()
        }
    }

    private fun isShowCloseView(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<ImageView>(R.id.ivNewUserClose).show()
        } else {
            requireView().findViewById<ImageView>(R.id.ivNewUserClose).hide()
        }
    }
}
