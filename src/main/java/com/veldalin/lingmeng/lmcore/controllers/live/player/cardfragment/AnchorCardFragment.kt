/*
 * Fills a live-room profile card for a program's host. initViews adjusts constraints, shows the
 * viewer-dependent basic views and requests the host's data by programId. prepareViews renders the
 * returned UserInfoInRoom into level icons, badges, room number and action buttons. onStart sizes
 * the dialog and, in the horizontal state, moves the content into a fixed-height scroll. The
 * follow button toggles through ISubscribeService, and after a request its label changes only when
 * a matching SubscribeChange event arrives on the main thread, so mIsSubscribed both picks the
 * next request and mirrors the last confirmed state.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.BaseTextBean
import com.veldalin.lingmeng.common.bean.beans.ImageParam
import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.SingleBadge
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.UserProgramForm
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.dip
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.base.BaseCardFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.synthetic.main.dialog_user_info.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * 主播名片
 */
@Route(path = "/lmcore/fragment/AnchorCardFragment")
class AnchorCardFragment : BaseCardFragment() {
    override fun prepareViewModel() {
    }

    override fun initViews() {
        super.initViews()
        // topToTop = 0 means the parent in ConstraintLayout, so the helper line sits 117dp below
        // the card's top edge.
        val layoutParams = assist_line.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topToTop = 0
        layoutParams?.topMargin = DensityUtils.dp2px(117f)
        assist_line.layoutParams = layoutParams


        // Vertically centres reportContainer on guardText by tying both its top and bottom to that
        // view, with no top margin.
        val layoutParamsNote = reportContainer.layoutParams as? ConstraintLayout.LayoutParams
        layoutParamsNote?.topToTop = R.id.guardText
        layoutParamsNote?.bottomToBottom = R.id.guardText
        layoutParamsNote?.topMargin = 0
        reportContainer?.layoutParams = layoutParamsNote

        // Basic views go first, so the buttons already match the viewer before the request made by
        // loadUserInfo returns.
        showBasicViews()
        loadUserInfo()
    }

    /**
     * On a failed query only the viewer-dependent basics are shown, and data-driven views keep
     * their initial state.
     */
    override fun errorHideAll() {
        showBasicViews()
    }

    override fun onStart() {
        super.onStart()
        // Example: a 1080x2340 screen gives 1080 in both orientations, so the card is never wider
        // than the short screen side.
        val width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        if (mConfigViewModel?.horizonState?.value == true) {
            setDialogParams(gravity = Gravity.CENTER, width = width, height = LinearLayout.LayoutParams.WRAP_CONTENT)
            // In the horizontal state the content is capped at 150dp tall and made scrollable, and
            // bottomActionBar is pinned to the parent bottom so it stays below it.
            val layoutParams = scroll.layoutParams
            layoutParams.height = DensityUtils.dp2px(150f)
            scroll.layoutParams = layoutParams

            val lps = bottomActionBar.layoutParams as? ConstraintLayout.LayoutParams
            lps?.bottomToBottom = 0
            bottomActionBar.layoutParams = lps

            // Moves user_info_root into scroll; the parent check skips the move when the view has
            // no ViewGroup parent.
            val parent = user_info_root.parent as? ViewGroup
            if (parent != null) {
                parent.removeView(user_info_root)
                scroll.addView(user_info_root)
            }
        } else {
            setDialogParams(gravity = Gravity.BOTTOM, width = width, height = LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun showBasicViews() {
        // On the viewer's own card, report is made invisible (it keeps its space) and there is no
        // guard hint; on anyone else's card the guard hint, bottom bar and follow button are
        // shown.
        if (mCardInfo.userId == SessionUtils.getUserId()) {
            reportContainer.inVisiable()
            showGuard(false)
        } else {
            showGuard(true)
            bottomActionBar.show()
            subscribeText.show()
        }
    }

    /**
     * 圣骑士提示
     */
    private fun showGuard(flag: Boolean) {
        // isThemeRoom() != true treats a missing player view model as not a theme room, so the
        // hint then shows.
        if (flag && mPlayerViewModel?.isThemeRoom() != true) {
            guardText.show()
        } else {
            guardText.inVisiable()
        }
    }

    override fun loadUserInfo() {
        // A programId of -1 means there is no program, so the request is skipped and the error
        // path runs at once.
        if (mCardInfo.programId == -1)
            mViewModel?.questError()
        else
            mViewModel?.queryRoomAnchorUser(UserProgramForm(mCardInfo.programId))
    }

    override fun initEvents() {
        super.initEvents()

        // Taps are ignored after a failed load or when checkLogin fails; otherwise the follow
        // state is toggled.
        subscribeText.onClickNew {
            if (mIsQuestError)
                return@onClickNew
            if (!checkLogin()) {
                return@onClickNew
            }
            subscribe()
        }

        privateMessageText.onClickNew {
            if (!checkLogin()) {
                return@onClickNew
            }
            //发起私信
            mPlayerViewModel?.privateMessageView?.value = PrivateMessageBean(mCardInfo.userId, mNickName)
            dismiss()
        }

        sdvPKIcon.onClickNew {
            // Hands the PK rank dialog class to the player view model to show, then closes the
            // card.
            mPlayerViewModel?.showDialog?.value = PkRankMainDialogFragment::class.java
            dismiss()
        }
    }

    override fun prepareViews(data: UserInfoInRoom?) {
        if (data == null) return
        // A null isFollowed counts as not followed.
        mIsSubscribed = data.isFollowed ?: false
        //设置等级 勋章 贵族
        renderImage(data)

        data.anchorBadges?.let {
            showBadges(it)
        }

        anchorHomeIDText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        // A pretty id gets its special background and dark text; otherwise the plain room number
        // built from programId is shown in gray on a transparent background.
        if (data.prettyId != null) {
            anchorHomeIDText.backgroundResource = R.mipmap.bg_pretty_anchor
            anchorHomeIDText.text = data.prettyId.toString()
            anchorHomeIDText.textColor = GlobalUtils.formatColor("#481812")
        } else {
            anchorHomeIDText.show()
            anchorHomeIDText.backgroundColor = GlobalUtils.getColor(R.color.transparent)
            anchorHomeIDText.textColor = GlobalUtils.getColor(R.color.normal_gray)
            anchorHomeIDText.text = "房间号: ${mCardInfo.programId}"
        }

        if (mCardInfo.userId == SessionUtils.getUserId()) {
            reportContainer.inVisiable()
            showGuard(false)
        } else {
            // A null canReport leaves report visibility as showBasicViews set it.
            data.canReport?.let {
                if (it)
                    reportContainer.show()
                else
                    reportContainer.inVisiable()
            }
            bottomActionBar.show()
            subscribeText.show()
            showGuard(true)
        }
        if (data.showPrivateChat) {
            privateMessageText.show()
        } else {
            privateMessageText.hide()
        }
        if (data.showHomePage) {
            tv_user_home_page.show()
        } else {
            tv_user_home_page.hide()
        }

        // Sets the follow button's text and colour, and sets mIsSubscribed again from the same
        // flag.
        subscribeCallBack(data.isFollowed)

        // Stored in the inherited mOperateList; masterText appears only when the list has entries.
        mOperateList = data.operateList
        if (!mOperateList.isNullOrEmpty()) {
            masterText.show()
        } else {
            masterText.hide()
        }
        // sdvMonthIcon is always hidden on this card.
        sdvMonthIcon.hide()

        // stageIcon is loaded at 69x16 and also serves as the entry to the PK rank dialog.
        if (!TextUtils.isEmpty(data.stageIcon)) {
            sdvPKIcon.show()
            ImageUtils.loadImage(sdvPKIcon, data.stageIcon, 69f, 16f)
        } else {
            sdvPKIcon.hide()
        }

        if (data.showGiftRedPacket) {
            tv_send_packet.show()
        } else {
            tv_send_packet.hide()
        }
    }

    /**
     * 显示徽章
     */
    private fun showBadges(anchorBadges: List<SingleBadge?>) {
        val cnt = anchorBadges.size
        if (cnt > 0) {
            ll_medal.show()
            val badgeTemlStr = String.format(GlobalUtils.getString(R.string.anchor_badge_cuount), cnt)
            val spannableString = SpannableString(badgeTemlStr)
            // The first four characters of the formatted string are set to 12sp, so setSpan needs
            // the string to be at least four characters long.
            spannableString.setSpan(AbsoluteSizeSpan(DensityUtils.sp2px(12f)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_medal.text = spannableString
            val sdvWidth = DensityUtils.dp2px(44f)
            val sdvHeight = DensityUtils.dp2px(44f)
            //可显示的徽章个数
            val maxCount = (ScreenUtils.getScreenWidth() - dip(135)) / sdvWidth
            // take counts null entries too, so a null badge uses up a slot without adding a view.
            anchorBadges.asSequence().take(maxCount).forEach { badge ->
                if (badge != null) {
                    // Each badge gets a 44dp view with 5dp padding that toasts the badge name on
                    // tap.
                    val sdv = SimpleDraweeView(activity)
                    val padding = dip(5)
                    sdv.setPadding(padding, padding, padding, padding)
                    sdv.layoutParams = LinearLayout.LayoutParams(sdvWidth, sdvHeight).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    ImageUtils.loadImage(sdv, badge.badgePic, 44f, 44f)
                    ll_medal.addView(sdv)
                    sdv.onClickNew {
                        Toast.makeText(context, badge.badgeName, Toast.LENGTH_SHORT).show()
                    }
                }
            }


            // The arrow is added after the badges, so it sits at the end of the row.
            val ivImage = ImageView(activity)
            ivImage.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            ivImage.setImageResource(R.mipmap.icon_arrow_badges)
            ll_medal.addView(ivImage)
            // Tapping the row opens the medal web page for this program, with the flag that tells
            // the page not to go home.
            ll_medal.onClickNew {
                activity?.startActivity<PushWebActivity>(BusiConstant.PUSH_URL to (LMUtils.getDomainName("/medal") + "?pid=${mCardInfo.programId}&cnt=A"), IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true)
            }
        } else {
            ll_medal.hide()
        }
    }

    /**
     * 设置主播等级
     */
    private fun renderImage(userInfo: UserInfoInRoom) {
        // Each ImageParam index equals the position of a '#' in textStr; the anchor level always
        // takes index 0.
        val textBean = BaseTextBean()
        val textStr = StringBuilder("#")

        var imgIndex = 0


        //主播等级
        val anchorParam = ImageParam()
        anchorParam.imgRes = ImageUtils.getAnchorLevelResId(userInfo.anchorLevel)
        anchorParam.height = DensityUtils.dp2px(16f)
        anchorParam.width = DensityUtils.dp2px(10f)
        anchorParam.index = imgIndex
        textBean.imgParams.add(anchorParam)


        //贵族
        if (userInfo.royalLevel > 0) {
            // Example: with a royal level and two badges, textStr is "# # # #" with indices 0, 2,
            // 4 and 6; without a royal level the badges take 2 and 4.
            textStr.append(" #")
            imgIndex += 2

            val royalInfo = ImageParam()
            royalInfo.url = StringHelper.getOssImgUrl(userInfo.royalPic)
            royalInfo.height = DensityUtils.dp2px(16f)
            royalInfo.width = DensityUtils.dp2px(10f)
            royalInfo.index = imgIndex
            textBean.imgParams.add(royalInfo)
        }
        //勋章
        var badgePicIndex = imgIndex
        if (userInfo.badgesPic.isNotEmpty()) {
            userInfo.badgesPic.forEach {
                if (!TextUtils.isEmpty(it)) {
                    textStr.append(" #")
                    badgePicIndex += 2

                    val badgeInfo = ImageParam()
                    badgeInfo.url = StringHelper.getOssImgUrl(it)
                    badgeInfo.height = DensityUtils.dp2px(16f)
                    badgeInfo.width = DensityUtils.dp2px(10f)
                    badgeInfo.index = badgePicIndex
                    textBean.imgParams.add(badgeInfo)
                }
            }
        }
        textBean.realText = textStr.toString()
        // realText always starts with "#", so image_text is hidden only in a theme room.
        if ("" != textBean.realText && mPlayerViewModel?.isThemeRoom() != true) {
            image_text.show()
            image_text.renderBaseText(textBean)
        } else {
            image_text.hide()
        }
    }

    /**
     * 关注逻辑
     */
    private fun subscribe() {
        // Requests the opposite of mIsSubscribed; the result comes back through notificeSubscribe
        // rather than a return value.
        LingMengService.getService(ISubscribeService::class.java)?.onSubscribe(!mIsSubscribed, "主播名片", AnchorProgramForm(mCardInfo.programId))
    }

    /**
     * 根据关注状态更新关注按钮
     */
    private fun subscribeCallBack(isSubscribe: Boolean) {
        // mIsSubscribed set here decides which way the next subscribe call toggles.
        if (isSubscribe) {
            mIsSubscribed = true
            subscribeText.setText(R.string.unsubscribe)
            setTextColor(subscribeText, R.color.black_666)
        } else {
            mIsSubscribed = false
            subscribeText.setText(R.string.subscribe)
            subscribeText.textColor = GlobalUtils.formatColor("#FF6E8A")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificeSubscribe(event: EventAction) {
        // Runs on the main thread and ignores other codes, data that isn't a SubscribeEvent,
        // failed requests and events for other programs.
        if (event.code == EventBusCode.SubscribeChange) {
            val subscribeEvent = event.data as? SubscribeEvent
            if (subscribeEvent != null) {
                if (subscribeEvent.isError || subscribeEvent.programId != mCardInfo.programId) return

                subscribeCallBack(subscribeEvent.isSubscribed)
            }
        }
    }

    /**
     * Returning true opts this card into event-bus delivery, which notificeSubscribe relies on.
     */
    override fun isRegisterEventBus() = true
}
