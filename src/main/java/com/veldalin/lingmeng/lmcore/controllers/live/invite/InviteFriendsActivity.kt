/*
 * Shows an invite-friends screen where the user shares an invite and opens treasure boxes earned
 * from invited friends. prepareViews reads the intent extras, asks InviteFriendsViewModel for box
 * info and starts the invite-button pulse; LiveData observers then fill the ticker, award row,
 * record list and rule image, or show an error layout. Tapping the box or the open tag while
 * mBoxCount is above zero calls saveBox, and the confirmed award plays a Lottie animation whose
 * end lowers the count and shows the award dialog. mBoxCount, mAwardInfo and mIsOpenBox are shared
 * by the observers, the click handlers and the animation listener, and onDestroy reads mIsOpenBox.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.invite

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsAwardInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsAwardItemInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsBoxItemInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsGiftItemInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsMainInfo
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.events.NoticeInviteEvent
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.TreasureBoxAwardDialog
import com.veldalin.lingmeng.lmcore.viewmodel.InviteFriendsViewModel

import org.greenrobot.eventbus.EventBus

/**
 * 邀请好友
 */

@Route(path = "/lmcore/activity/InviteFriendsActivity")
class InviteFriendsActivity : BaseViewActivity() {

    companion object {

        /**
         * Launches the screen only when GlobalUtils.checkLogin returns true, and otherwise returns
         * silently. The program id extra is added only when non-empty, so prepareViews reads ""
         * both for a missing id and for an empty one.
         */
        fun newInstance(activity: Activity, source: String, programId: String = "") {
            if (!GlobalUtils.checkLogin())
                return
            val intent = Intent(activity, InviteFriendsActivity::class.java)
            intent.putExtra(IntentParamKey.SOURCE.name, source)
            if (programId.isNotEmpty())
                intent.putExtra(IntentParamKey.PROGRAM_ID.name, programId)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in prepareViewModel; every use goes through a safe call, so calls made before that
     * assignment do nothing.
     */
    private var mViewModel: InviteFriendsViewModel? = null

    private var mSource = ""
    private var mProgramId = ""
    /**
     * Holds the last info passed to setViews; it is replaced on each successful reload.
     */
    private var mDataSource: InviteFriendsMainInfo? = null
    /**
     * Award returned by the last successful saveBox; read in onAnimationEnd to build the award
     * dialog, so it must be set before the animation ends.
     */
    private var mAwardInfo: InviteFriendsAwardInfo? = null
    /**
     * Share payload from the latest result; while it is null, tapping the invite button shares
     * nothing.
     */
    private var mShareSource: ShareObject? = null
    private var mRuleUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_friends
    }


    override fun setHeader() {
        // The status bar is made transparent, so the root is pushed down by the status bar height;
        // the as? cast yields null when the parent params are not LinearLayout params, and the
        // margin is then left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparent(this)
            (findViewById<RelativeLayout>(R.id.rl_root).layoutParams as? LinearLayout.LayoutParams)?.topMargin = ScreenUtils.getStatusBarHeight()
        }
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing extras fall back to "", so later isNotEmpty checks need no null handling.
        mSource = intent.getStringExtra(IntentParamKey.SOURCE.name) ?: ""
        mProgramId = intent.getStringExtra(IntentParamKey.PROGRAM_ID.name) ?: ""
        IntentParamKey.PROGRAM_ID.name
        findViewById<TextView>(R.id.tv_record).setViewBgDrawable("#1AFFFFFF", 18, ViewOperators.LEFT)
        findViewById<ViewFlipper>(R.id.vf_flipper).setViewBgDrawable("#0DFFFFFF", 15, ViewOperators.NONE)
        findViewById<LinearLayout>(R.id.ll_awards_list).setViewBgDrawable("#1A000000", 10, ViewOperators.NONE)
        // The view model has to exist before the query below, otherwise the safe call would skip
        // the request and the screen would never load.
        prepareViewModel()
        // The loading view stays up until the finalStatus observer hides it.
        showLoadingView()
        mViewModel?.queryBoxInfo(mSource)
        startShareBtnAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells other listeners about opened boxes only once, when the screen goes away, rather
        // than after each box.
        if (mIsOpenBox) {
            EventBus.getDefault().post(NoticeInviteEvent())
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.iv_back).onClickNew {
            finish()
        }
        findViewById<TextView>(R.id.tv_record).onClickNew {
            InviteUserRecordDialogFragment().show(supportFragmentManager, "InviteUserRecordDialogFragment")
        }
        findViewById<ImageView>(R.id.btn_invite).onClickNew {
            shareWechat()
        }
        findViewById<TextView>(R.id.tv_record_more).onClickNew {
            InviteRecordDialogFragment().show(supportFragmentManager, "InviteRecordDialogFragment")
        }
        // iv_open and iv_box share the same handler. Showing iv_waiting_bg also marks a box
        // opening in progress, which the errorStatus observer uses to tell a failed opening from a
        // failed page load.
        findViewById<ImageView>(R.id.iv_open).onClickNew {
            if (mBoxCount <= 0)
                return@onClickNew

            findViewById<ImageView>(R.id.iv_waiting_bg).show()
            showLoadingView()
            mViewModel?.saveBox()
        }
        findViewById<ImageView>(R.id.iv_box).onClickNew {
            if (mBoxCount <= 0)
                return@onClickNew

            findViewById<ImageView>(R.id.iv_waiting_bg).show()
            showLoadingView()
            mViewModel?.saveBox()
        }
        findViewById<LottieAnimationView>(R.id.lav_box).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Restores the closed box and takes one box off the count. For example, a count of 3
            // becomes 2 and the open tag keeps running, while a count of 1 becomes 0, which hides
            // the count and the tag.
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.iv_box).show()
                findViewById<LottieAnimationView>(R.id.lav_box).hide()
                findViewById<ImageView>(R.id.iv_waiting_bg).hide()
                mBoxCount--
                setBoxCount(mBoxCount)
                mAwardInfo?.let {
                    val dialog = TreasureBoxAwardDialog.newInstance(it)
                    dialog.show(supportFragmentManager, "TreasureBoxAwardDialog")
                }
                // Already set when the server confirmed the opening, so onDestroy posts
                // NoticeInviteEvent only when at least one box was opened on this screen.
                mIsOpenBox = true
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // Hides the static box, the count and the open tag while the Lottie box plays in their
            // place.
            override fun onAnimationStart(animation: Animator?) {
                stopOpenTag()
                findViewById<ImageView>(R.id.iv_box).inVisiable()
                findViewById<TextView>(R.id.tv_box_count).inVisiable()
            }
        })
    }

    private fun prepareViewModel() {
        // ViewModelProviders.of(this) scopes the model to this activity, so it outlives
        // configuration changes and the observers below are re-attached to the same LiveData.
        mViewModel = ViewModelProviders.of(this).get(InviteFriendsViewModel::class.java)
        // A successful load stores the share and rule data before setViews runs, because setViews
        // loads mRuleUrl at its end.
        mViewModel?.result?.observe(this, Observer<InviteFriendsInfo> {
            if (it != null) {
                mShareSource = it.shareInfo
                mRuleUrl = it.ruleUrl
                setViews(it.yaoYouInfo)
                setErrorViews(false)
            }
        })
        // mAwardInfo is stored before openBox, because the animation end reads it to show the
        // award dialog.
        mViewModel?.saveBoxInfo?.observe(this, Observer {
            if (it != null) {
                mAwardInfo = it
                mIsOpenBox = true
                openBox()
            }
        })
        // If iv_waiting_bg is GONE, no box opening was pending, so the failure belongs to the page
        // load and the error layout is shown. Otherwise the box view is restored and the count is
        // redrawn unchanged, since a failed opening consumes no box.
        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null) {
                //还原判断
                if (findViewById<ImageView>(R.id.iv_waiting_bg).visibility == View.GONE) {
                    setErrorViews(true)
                } else {
                    findViewById<ImageView>(R.id.iv_box).show()
                    findViewById<LottieAnimationView>(R.id.lav_box).hide()
                    findViewById<ImageView>(R.id.iv_waiting_bg).hide()
                    setBoxCount(mBoxCount)
                }
            }
        })
        // Every request ends here, whether it succeeded or failed, so the loading view is hidden
        // in exactly one place.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) hideLoadingView()
        })
    }

    /**
     * 设置显示值
     */
    private fun setViews(info: InviteFriendsMainInfo) {
        mDataSource = info
        setBoxCount(info.boxNum)
        // Existing children are removed before new ones are added, so a reload does not duplicate
        // messages, awards or records.
        if (findViewById<ViewFlipper>(R.id.vf_flipper).childCount > 0)
            findViewById<ViewFlipper>(R.id.vf_flipper).removeAllViews()
        if (info.bigMsg.isNotEmpty()) {
            for (item in info.bigMsg) {
                findViewById<ViewFlipper>(R.id.vf_flipper).addView(getFlippingView(item))
            }
            // With one message there is nothing to rotate, so flipping runs only for two or more.
            if (info.bigMsg.size > 1)
                findViewById<ViewFlipper>(R.id.vf_flipper).startFlipping()
            else
                findViewById<ViewFlipper>(R.id.vf_flipper).stopFlipping()
            findViewById<ViewFlipper>(R.id.vf_flipper).show()
        } else {
            findViewById<ViewFlipper>(R.id.vf_flipper).stopFlipping()
            findViewById<ViewFlipper>(R.id.vf_flipper).inVisiable()
        }
        if (findViewById<LinearLayout>(R.id.ll_awards_list).childCount > 0)
            findViewById<LinearLayout>(R.id.ll_awards_list).removeAllViews()
        // Always builds six award slots. For example, a giftList of 4 fills slots 0 to 3, and
        // slots 4 and 5 get null, which loads an empty image URL.
        for (index in (0 until 6)) {
            var item: InviteFriendsGiftItemInfo? = null
            if (info.giftList.size > index)
                item = info.giftList[index]
            findViewById<LinearLayout>(R.id.ll_awards_list).addView(getAwardView(item))
        }

        if (findViewById<LinearLayout>(R.id.ll_record_list).childCount > 0)
            findViewById<LinearLayout>(R.id.ll_record_list).removeAllViews()
        // The count suffix and the "more" link appear only when friendNum is above 0; with 0 the
        // title has no suffix and the link is hidden.
        findViewById<TextView>(R.id.tv_record_title).text = "邀友记录" + if (info.friendNum > 0) {
            findViewById<TextView>(R.id.tv_record_more).show()
            "(${info.friendNum}人)"
        } else {
            findViewById<TextView>(R.id.tv_record_more).hide()
            ""
        }
        // An empty log still gets one row, built with no info, that shows the empty text.
        if (info.boxLogList.isNotEmpty()) {
            for (item in info.boxLogList) {
                findViewById<LinearLayout>(R.id.ll_record_list).addView(getRecordView(item))
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_record_list).addView(getRecordView())
        }

        // The rule image is sized to the full screen width.
        ImageUtils.loadImageWithWidth(findViewById<SimpleDraweeView>(R.id.sdv_rule_image), mRuleUrl, ScreenUtils.getScreenWidth())
    }

    /**
     * 获取翻页view
     */
    private fun getFlippingView(info: InviteFriendsAwardItemInfo): View {
        val textView = DraweeSpanTextView(this)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        textView.layoutParams = params
        val list = ArrayList<TIBean>()
        val firstDesc = TIBean()
        // Type 0 entries carry text colour and size, and the type 1 entry carries an image URL and
        // pixel size; renderTextAndImage joins the three into one line.
        firstDesc.type = 0
        firstDesc.textColorInt = GlobalUtils.getColor(R.color.white)
        firstDesc.textSize = DensityUtils.dp2px(12f)
        // Nicknames longer than 5 characters are cut. For example, a 7-character name shows its
        // first 5 characters followed by "...".
        firstDesc.text = "${if (info.nickname.length > 5) info.nickname.substring(0, 5) + "..." else info.nickname} 获得了 ${info.prodName}"
        list.add(firstDesc)
        val imgDesc = TIBean()
        imgDesc.type = 1
        imgDesc.url = StringHelper.getOssImgUrl(info.prodPic)//礼物图

        imgDesc.height = DensityUtils.dp2px(21f)
        imgDesc.width = DensityUtils.dp2px(18f)
        list.add(imgDesc)
        val lastDesc = TIBean()
        lastDesc.type = 0
        lastDesc.textColorInt =  GlobalUtils.getColor(R.color.white)
        lastDesc.textSize = DensityUtils.dp2px(12f)
        // Appends the quantity, so a count of 3 renders as "*3".
        lastDesc.text = "*" + info.count.toString()
        list.add(lastDesc)
        val spannable = ImageUtils.renderTextAndImage(list)
        // A null spannable leaves the view invisible but still returns it, so the flipper keeps
        // one child per message.
        if (spannable == null) {
            textView.inVisiable()
        } else {
            textView.renderBaseText(spannable)
        }
        return textView
    }

    /**
     * 获取奖励展示view
     */
    private fun getAwardView(info: InviteFriendsGiftItemInfo?): View {
        // The layout is inflated with no parent, so its params are set here: a 40dp square with a
        // 10dp left margin.
        val view = LayoutInflater.from(this).inflate(R.layout.item_invite_friends_award, null)
        val params = LinearLayout.LayoutParams(DensityUtils.dp2px(40f), DensityUtils.dp2px(40f))
        params.setMargins(DensityUtils.dp2px(10f), 0, 0, 0)
        view.layoutParams = params
        view.findViewById<ImageView>(R.id.iv_bg)?.setViewBgDrawable("#1AFFFFFF", 8, ViewOperators.NONE)
        // A null slot loads an empty URL, which leaves a blank tile on its background.
        ImageUtils.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdv_image), info?.prodPic ?: "", 40f, 33f)
        return view
    }

    /**
     * 获取记录View
     */
    private fun getRecordView(info: InviteFriendsBoxItemInfo? = null): View {
        // Each row is 50dp high with a 10dp top gap; a null info builds the empty-state row.
        val view = LayoutInflater.from(this).inflate(R.layout.item_invite_friends_record, null)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50f))
        params.setMargins(0, DensityUtils.dp2px(10f), 0, 0)
        view.layoutParams = params
        // Real rows show the record layout with a rounded background, and the empty row shows only
        // the empty text.
        if (info != null) {
            view.setViewBgDrawable("#F3F5F9", 25, ViewOperators.NONE)
            view.findViewById<LinearLayout>(R.id.ll_record).show()
            ImageUtils.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdv_head), info.headPic, 34f, 34f)
            view.findViewById<TextView>(R.id.tv_desc).text = "${info.dateStr} ${info.nickname} ${info.boxTypeText}，您获得一个宝箱。"
        } else {
            view.findViewById<TextView>(R.id.tv_empty_text).show()
        }
        return view
    }

    /**
     * Box count last set by setBoxCount, from the server or after each local opening; click
     * handlers ignore taps while it is 0 or below.
     */
    private var mBoxCount = 0
    /**
     * Set once any box opening is confirmed, and read in onDestroy.
     */
    private var mIsOpenBox = false

    /**
     * 设置宝箱
     */
    private fun setBoxCount(boxNum: Int) {
        // Keeps mBoxCount and the visible count, plus the open tag, in step; every change to the
        // count goes through here.
        mBoxCount = boxNum
        if (boxNum > 0) {
            findViewById<TextView>(R.id.tv_box_count).show()
            findViewById<TextView>(R.id.tv_box_count).text = "$boxNum"
            starOpenTagAnimation()
        } else {
            findViewById<TextView>(R.id.tv_box_count).hide()
            stopOpenTag()
        }
    }

    /**
     * 打开宝箱
     */
    private fun openBox() {
        // Only starts playback; the listener in initEvents handles the hiding, the count and the
        // award dialog.
        findViewById<LottieAnimationView>(R.id.lav_box).show()
        findViewById<LottieAnimationView>(R.id.lav_box).playAnimation()
    }

    /**
     * Bobs the open tag 5dp down and back, 800ms each way, forever.
     */
    private val mTranslateAni by lazy {
        val animation = TranslateAnimation(0f, 0f, 0f, DensityUtils.dp2px(5).toFloat())
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        animation.duration = 800L
        animation
    }

    /**
     * Pulses the invite button between 1.0 and 1.2 scale about its centre, 800ms each way,
     * forever.
     */
    private val mScaleAni by lazy {
        val animation = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        animation.duration = 800L
        animation
    }

    /**
     * 打开标签动画
     */
    private fun starOpenTagAnimation() {
        findViewById<ImageView>(R.id.iv_open).show()
        // Returns early if an animation is already attached, so repeated setBoxCount calls do not
        // restart the bob; stopOpenTag clears it, so the next call starts it again.
        if (findViewById<ImageView>(R.id.iv_open).animation != null) {
            return
        }
        findViewById<ImageView>(R.id.iv_open).startAnimation(mTranslateAni)
    }

    private fun stopOpenTag() {
        findViewById<ImageView>(R.id.iv_open).inVisiable()
        findViewById<ImageView>(R.id.iv_open).clearAnimation()
    }

    /**
     * 邀请按钮动画
     */
    private fun startShareBtnAnimation() {
        // The start is queued with post on the view's message queue, and the early return keeps a
        // second call from restarting a pulse that is already running.
        if (findViewById<ImageView>(R.id.btn_invite).animation != null)
            return
        findViewById<ImageView>(R.id.btn_invite).post {
            findViewById<ImageView>(R.id.btn_invite)?.startAnimation(mScaleAni)
        }
    }

    private fun setErrorViews(isShow: Boolean) {
        if (isShow) {
            // Exceptions from showing the stub are printed and ignored, so the error container
            // below is still shown.
            try {
                //显示错误页布局
                findViewById<ViewStub>(R.id.empty_view).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<ConstraintLayout>(R.id.linearLayout6).show()
            // The reload listener is set again on each error and runs the same query as the first
            // load.
            findViewById<TextView>(R.id.tv_reload).onClickNew {
                queryData()
            }
        } else {
            // Hides the error container only if it is visible; a successful first load with no
            // error leaves it untouched.
            if (findViewById<ConstraintLayout>(R.id.linearLayout6)?.isVisible() == true)
                findViewById<ConstraintLayout>(R.id.linearLayout6)?.hide()
        }
    }

    /**
     * Shows the loading view again, because finalStatus hides it when the request ends.
     */
    private fun queryData() {
        showLoadingView()
        mViewModel?.queryBoxInfo(mSource)
    }

    /**
     * 微信分享
     */
    private fun shareWechat() {
        // Writes the tracking fields onto the shared object on every tap. programId is set only
        // when this screen received one, so otherwise any value already on the object stays.
        mShareSource?.let {
            it.source = "邀友活动"
            it.platForm = "微信"
            it.fromPage = "TActGameYY"
            if (mProgramId.isNotEmpty())
                it.programId = mProgramId
            LingMengService.getService(IShareService::class.java)?.share(ShareWay.WXFriends, this, it)
        }
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }
}
