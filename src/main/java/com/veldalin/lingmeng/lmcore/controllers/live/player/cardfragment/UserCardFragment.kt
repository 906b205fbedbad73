/*
 * Shows a user's profile card as a dialog in a live room and fills it from the user's room info.
 * initViews takes sizes from the screen's shorter side and requests the user through the view
 * model, by chat room or by program depending on how the card was opened. prepareViews gets the
 * result, or null on failure, and sets the header background, ID text, level/royal/badge strip,
 * report button and bottom action bar. onStart sizes the dialog as a centred, wider card in
 * landscape or a bottom sheet otherwise. Each click handler in initEvents dismisses the card after
 * routing the action.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.events.OpenPrivateChatRoomEvent
import com.veldalin.lingmeng.common.bean.form.UserProgramForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment.base.BaseCardFragment

import kotlinx.android.synthetic.main.fragment_user_card.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/lmcore/fragment/UserCardFragment")
class UserCardFragment : BaseCardFragment() {
    /**
     * Copied from showPrivateChat of the most recently prepared data.
     */
    private var mPrivateChatable: Boolean = false
    /**
     * 装载用户信息
     */
    override fun loadUserInfo() {
        // Entry type 2 queries by chatRoomId; every other entry type queries by programId.
        if (mCardInfo.cardEnterType == 2) {
            mViewModel?.queryChatRoomSingleUser(
                UserProgramForm(
                    targetUserId = mCardInfo.userId.toLong(),
                    chatRoomId = mCardInfo.chatRoomId
                )
            )
        } else {
            mViewModel?.queryRoomSingleUser(
                UserProgramForm(
                    targetUserId = mCardInfo.userId.toLong(),
                    programId = mCardInfo.programId
                )
            )
        }
    }
    /**
     * Shorter screen side in pixels, set in initViews; it is the portrait dialog width and, minus
     * 5dp, the landscape dialog height.
     */
    private var mMiniBorder: Int =
        0  //当前短边像素
    /**
     * Landscape card width: floor(short*435/375)+6, e.g. short side 1080 gives floor(1252.8)+6 =
     * 1258.
     */
    private var mRoyalWidth: Double = 0.0
    /**
     * Header height scaled from 182 on a 375 base, e.g. 1080/375*182 = 524.16, used as 524 px.
     */
    private var mRoyalCardHeight: Float = 0f


    override fun onStart() {
        super.onStart()
        if (mConfigViewModel?.horizonState?.value == true){
            // Landscape: centred dialog as wide as mRoyalWidth and 5dp shorter than the short
            // side.
            setDialogParams(gravity = Gravity.CENTER, width = mRoyalWidth.toInt(), height = mMiniBorder - DensityUtils.dp2px(5f))
            ( bottomActionBar.layoutParams as?ConstraintLayout.LayoutParams)?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // Reassigning the same params object makes the view lay out again after the in-place
            // change.
            bottomActionBar.layoutParams = bottomActionBar.layoutParams
            // Moving the content into the scroll view lets it scroll inside the reduced landscape
            // height; on a later onStart the parent is already the scroll view, so the view is
            // removed from it and added back.
            val parent = user_info_root.parent as?ViewGroup
            if (parent != null) {
                parent.removeView(user_info_root)
                scroll.addView(user_info_root)
            }
            // Half the extra landscape width goes to each side, e.g. (1258-1080)/2 = 89 px.
            val hMargin = (mRoyalWidth - mMiniBorder).div(2f)
            (white_card.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(hMargin.toInt(), DensityUtils.dp2px(74f),  hMargin.toInt(),0)
            white_card?.layoutParams = white_card?.layoutParams
        }else{
            // Height -2 is WRAP_CONTENT, so the bottom sheet takes the height of its content.
            setDialogParams(gravity = Gravity.BOTTOM, width = mMiniBorder, height = -2)
        }
    }


    override fun initViews() {
        super.initViews()
        // Sizes are computed before any loading so the header code below can use them.
        mMiniBorder = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        mRoyalCardHeight = mMiniBorder / 375f * 182f
        mRoyalWidth = Math.floor((mMiniBorder * 435).toDouble() / 375).plus(6)
        showBasicViews()

        // A royalLevel other than -1 means the header style is known from the card info; otherwise
        // the header first gets a plain size and its style comes with the loaded user info.
        if(mCardInfo.royalLevel!=-1){//头怎么加载
            logger.info("提前加载名片样式")
            loadUserInfo()
        }else {
            logger.info("跟随用户信息一起加载名片样式")
            initHeadHeight()
            loadUserInfo()
        }
    }

    /**
     * On a load error, only the report button's visibility is reset.
     */
    override fun errorHideAll() {
        showBasicViews()
    }

    private fun initHeadHeight() {
        getCommonCardSize()
    }

    private fun getCommonCardSize() {
        // Full screen width here; getRoyalCardSize later replaces the width with mRoyalWidth when
        // the header is built.
        royal_card.layoutParams.apply {
            (this as? ConstraintLayout.LayoutParams)?.width = ScreenUtils.getScreenWidth()
            (this as? ConstraintLayout.LayoutParams)?.height = mRoyalCardHeight.toInt()
        }
        royal_card.layoutParams = royal_card.layoutParams
    }

    private fun showBasicViews() {
        // The own card keeps the report slot invisible (space kept) rather than gone.
        if (mCardInfo.userId == SessionUtils.getUserId()) {
            //自己不能被举报！
            reportContainer.inVisiable()
        } else {
            reportContainer.show()
        }
    }

   override fun prepareViews(data: UserInfoInRoom?) {
       // The header is rebuilt at once only on a null result or a change of the mystery flag; a
       // null result resets mystery to false.
       if(data==null ||data.mystery!= mystery){
           mystery = data?.mystery?:false
           prepareHeadViews(data)
       }

            // A null result shows a retry message and leaves through the return below.
            if (data == null) {
            errorHideAll()
            loadingText.text = "载入失败，请重试"
            loadingText.show()
        } else {
            hideloading()
                // Header is built again after the layout pass, and only while the lifecycle is
                // still at least CREATED.
                constraintLayout.post {
                    if(lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)){
                        prepareHeadViews(data)
                    }
                }
        }
        if (data == null) {
            return
        }
        // Set when any action button is shown; with none the bottom bar becomes invisible.
        var has = false
        if(!mystery){
            // A pretty number is shown with a level-based background, and level 6 gets its own
            // text colour; without one the plain formatted user ID is shown in gray on a
            // transparent background.
            data.prettyNum?.let {
                anchorHomeIDText.text = data.prettyNum?.toString()
                if (data.prettyNumLevel == 6) {
                    anchorHomeIDText.setTextColor(GlobalUtils.formatColor("#B41E00"))
                } else {
                    anchorHomeIDText.setTextColor(GlobalUtils.getColor(R.color.good_num_color))
                }
                anchorHomeIDText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                anchorHomeIDText.setBackgroundResource(
                    ImageUtils.getGoodNumberResId(
                        data.prettyNumLevel,
                        true
                    )
                )
            }?:kotlin.run {
                anchorHomeIDText.text =  String.format(resources.getString(R.string.user_nick_id), mCardInfo.userId)
                activity?.let {
                    anchorHomeIDText.setTextColor(it.resources.getColor(R.color.normal_gray))
                    anchorHomeIDText.setBackgroundColor(it.resources.getColor(R.color.transparent))
                }
                anchorHomeIDText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
        } else {
            // Mystery users show a placeholder string instead of any ID.
            anchorHomeIDText.text = getString(R.string.user_nick_id_mystery)
        }
        renderImage(data)
        // The achievement block is shown only when the data carries achievement info.
        data.achievementInfo?.let {
            con_achievement.show()
            ImageUtils.loadImage(sdv_achievement, it.pic, 40f, 40f)
            tv_achievement_count.text = it.num.toString()
        }

        if(!TextUtils.isEmpty(data?.privilegeTotalVO?.privilegeNum)){
            //特权
            clPrerogativeRootView.show()
            tvPrerogativeCount.text = data?.privilegeTotalVO?.privilegeNum?:""
        }

        // Reporting needs both another user's card and canReport from the server data.
        if (mCardInfo.userId == SessionUtils.getUserId()) {
            //自己不能被举报
            reportContainer.inVisiable()
        } else {
            if (data.canReport)
                reportContainer.show()
            else
                reportContainer.inVisiable()
        }

        mPrivateChatable = data.showPrivateChat
        if (data.showPrivateChat) {
            has = true
            privateMessageText.show()
        } else {
            privateMessageText.hide()
        }
        if (data.showHomePage) {
            has = true
            tv_user_home_page.show()
        } else
            tv_user_home_page.hide()
        if (data.showAddFriend) {
            has = true
            tv_add_friends.show()
        } else
            tv_add_friends.hide()
        // The operate list is kept in the field; a non-empty list shows the master action.
        mOperateList = data.operateList
        if (mOperateList.isNotEmpty()) {
            has = true
            masterText.show()
        } else {
            masterText.hide()
        }

        if(data.showGiftRedPacket){
            has = true
            tv_send_packet.show()
        }else{
            tv_send_packet.hide()
        }

        if (has)
            bottomActionBar.show()
        else
            bottomActionBar.inVisiable()

        // Month icon is loaded at 18 by 16 only when its URL is non-empty.
        if(!TextUtils.isEmpty(data.mcIcon)){
            sdvMonthIcon.show()
            ImageUtils.loadImage(sdvMonthIcon, data.mcIcon, 18f, 16f)
        }else{
            sdvMonthIcon.hide()
        }


    }

    override fun initEvents() {
        super.initEvents()
        privateMessageText.onClickNew {
            // Cards opened with entry type 1 and a player view model post the chat request to its
            // LiveData; all others send an OpenPrivateChatRoomEvent over EventBus.
            if (mCardInfo.cardEnterType == 1 && mPlayerViewModel != null) {
                mPlayerViewModel?.privateMessageView?.value = PrivateMessageBean(mCardInfo.userId, mNickName)
            } else {
                val event = OpenPrivateChatRoomEvent(mCardInfo.userId, mNickName)
                EventBus.getDefault().post(event)
            }
            dismiss()
        }
        con_achievement.onClickNew {
            // When checkLoginNoJump returns false the tap does nothing and the card stays open.
            if (!GlobalUtils.checkLoginNoJump()) {
                return@onClickNew
            }
            activity?.let {
                UserHomePageActivity.newInstance(it, mCardInfo.userId, mCardInfo.programId.toString())
                dismiss()
            }
        }
        clPrerogativeRootView.onClickNew {
            if (!GlobalUtils.checkLoginNoJump()) {
                return@onClickNew
            }
           // Publishes the user ID so an observer of showPrerogative can open the privilege view.
           mPlayerViewModel?.showPrerogative?.value = mCardInfo.userId
            dismiss()
        }
    }


    /**
     * 渲染新的信息，等级 、 勋章信息
     */
    private fun renderImage(userInfo: UserInfoInRoom) {
        // Strip order is the level icon (skipped for mystery users), then the royal picture, then
        // each non-empty badge, all 10 by 16 dp.
        val imgBean = ArrayList<TIBean>()
        if (!mystery) {
            val bean = TIBean()
            bean.type = 1
            bean.imgRes = ImageUtils.getUserLevelImg(userInfo.userLevel)
            bean.height = DensityUtils.dp2px(16f)
            bean.width = DensityUtils.dp2px(10f)
            imgBean.add(bean)
        }
        if (!TextUtils.isEmpty(userInfo.royalPic)) {
            val royalBean = TIBean()
            royalBean.type = 1
            royalBean.url = StringHelper.getOssImgUrl(userInfo.royalPic)
            royalBean.height = DensityUtils.dp2px(16f)
            royalBean.width = DensityUtils.dp2px(10f)
            imgBean.add(royalBean)
        }
        if (userInfo.badgesPic.isNotEmpty()) {
            for (s in userInfo.badgesPic) {//勋章
                if (!TextUtils.isEmpty(s)) {
                    val ab = TIBean()
                    ab.type = 1
                    ab.url = StringHelper.getOssImgUrl(s)
                    ab.height = DensityUtils.dp2px(16f)
                    ab.width = DensityUtils.dp2px(10f)
                    imgBean.add(ab)
                }

            }
        }

        val tiBean = ImageUtils.renderTextAndImage(imgBean)
        // A null render result hides the strip view.
        if (tiBean == null) {
            image_text.hide()
        } else {
            image_text.show()
            image_text.renderBaseText(tiBean)
        }
    }

    private fun prepareHeadViews(data: UserInfoInRoom? = null) {
        initHeadViews(data)
        royal_card.show()
        if(mystery){
            introduceText.hide()
        }else{
            introduceText.show()
        }
    }

    /**
     * 初始化用户头部样式
     */
    private fun initHeadViews(data: UserInfoInRoom?) {
        // A positive royalLevel from the card info picks the royal background; otherwise mystery
        // users get the mystery background and others the default no-royal one.
        val resId = if (mCardInfo.royalLevel > 0) {
            ImageUtils.getRoyalCardResId(mCardInfo.royalLevel)
        } else {
            if(mystery){
                R.mipmap.bg_mystery

            }else{
                R.mipmap.bg_userinfo_no_royal
            }
        }

        // Size is set before loading so a remote card frame can be fetched at the header's pixel
        // size.
        getRoyalCardSize()
        val cardFrame = data?.cardFrame
        // A non-empty cardFrame from the server wins over the local background resource.
        if (cardFrame != null && cardFrame.isNotEmpty()) {
            ImageUtils.loadImageInPx(royal_card, cardFrame, mRoyalWidth.toInt(), mRoyalCardHeight.toInt())
        } else {
            ImageUtils.loadImageLocal(royal_card, resId)
        }

    }

    private fun getRoyalCardSize() {
        val rParams = royal_card.layoutParams as? ConstraintLayout.LayoutParams
        val iParams = white_card.layoutParams as? ConstraintLayout.LayoutParams
        rParams?.width = mRoyalWidth.toInt()
        rParams?.height = mRoyalCardHeight.toInt()
        // The white card always starts 74dp from the top, the same margin onStart sets in
        // landscape.
        iParams?.topMargin = DensityUtils.dp2px(74f)
        royal_card.layoutParams = rParams
        white_card.layoutParams = iParams
    }

    override fun prepareViewModel() {

    }

}
