/*
 * Shows an anchor's profile card as a bottom dialog in a live room and routes its buttons to the
 * hosting player screen. A caller hands over a UserCardInfo through setCardInfo, which stores it
 * in the arguments, and then calls show. initViews reads the card, styles the backgrounds, wires
 * the view models and click handlers, and queries the anchor by programId. Each loaded
 * UserInfoInRoom goes to refreshData, which fills the banner, nickname, icons and counts and shows
 * or hides buttons by the returned flags. Most actions write a value into the activity-scoped
 * PlayerViewModel for the host to act on and then dismiss. Follow state changes arrive through
 * EventBus and are matched by programId.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.cardfragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.events.AttentionUserEvent
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.UserProgramForm
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.SendRedPacketDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook.GiftBookDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.MasterFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.ReportPullBlackFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserInfoViewModel
import kotlinx.android.synthetic.main.dialog_anchor_card.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Registered under an ARouter path so it can be built by path. As an ICard it gets its data
 * through setCardInfo rather than a constructor.
 */
@Route(path = "/lmcore/fragment/AnchorCardFragment2")
class AnchorCardFragment2 : BaseDialogFragment(), ICard {

    /**
     * Bundle key that setCardInfo writes and initViews reads. Keeping the card in the arguments
     * rather than a field lets it outlive fragment recreation.
     */
    private val CARD_INFO = "card_info"

    /**
     * Its data LiveData drives refreshData, and many click handlers read its current value. Those
     * handlers do nothing until the query has returned.
     */
    private var mViewModel: UserInfoViewModel? = null//当前查看主播的信息
    /**
     * Set only when the host is a PlayerActivity. Otherwise it stays null, so handlers that post
     * to it have no effect, though some still dismiss.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mCardInfo: UserCardInfo? = null
    /**
     * Created on the first report click and reused. Its params are reset on every click.
     */
    private var mReportFragment: ReportPullBlackFragment? = null
    /**
     * Page count for the "n / total" indicator, set in showBanner. It is 1 even with no images,
     * because a placeholder page is inserted.
     */
    private var mBannerTotal: Int = 0

    /**
     * Lazy, so every refresh reuses one adapter instance.
     */
    private val bannerAdapter: BGABanner.Adapter<SimpleDraweeView, String> by lazy {
        object : BGABanner.Adapter<SimpleDraweeView, String> {
            override fun fillBannerItem(banner: BGABanner, view: SimpleDraweeView, s: String?, i: Int) {
                val hierarchy = view.hierarchy
                // 10dp rounded corners are applied on every bind, so recycled views keep them.
                hierarchy.roundingParams = RoundingParams.fromCornersRadius(DensityUtils.dp2px(10).toFloat())
                // An empty string is the placeholder that showBanner inserts when there are no
                // background images. It loads the bundled default image.
                if (!s.isNullOrEmpty()) {
                    // Requested at screen width by 375dp height, in pixels.
                    ImageUtils.loadImageInPx(view, s, ScreenUtils.getScreenWidth(), DensityUtils.dp2px(375F))
                } else {
                    ImageUtils.loadImageLocal(view, R.mipmap.bg_home_page_top)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_anchor_card
    override fun isRegisterEventBus(): Boolean = true

    /**
     * Must be called before show. initViews reads the card only once, so a later call does not
     * refresh a visible card.
     */
    override fun setCardInfo(info: UserCardInfo) {
        if (arguments == null)
            arguments = Bundle()
        arguments?.putSerializable(CARD_INFO, info)
    }

    /**
     * Both show overloads use the same tag.
     */
    override fun show(manager: FragmentManager) {
        super.show(manager, "AnchorCardFragment2")
    }

    override fun show(activity: AppCompatActivity) {
        super.show(activity.supportFragmentManager, "AnchorCardFragment2")
    }

    override fun onStart() {
        super.onStart()
        // Bottom-anchored, full width and a fixed 427dp high. This is done in onStart because that
        // is when the dialog window exists.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(427f))
    }

    override fun initViews() {
        // Null if setCardInfo was never called. The query then uses programId 0, and
        // card-dependent handlers do nothing.
        mCardInfo = arguments?.getSerializable(CARD_INFO) as? UserCardInfo

        cl_root.setViewBgDrawable("#242222", 10, ViewOperators.TOP)
        shadow_banner.setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#80000000"), GlobalUtils.formatColor("#00000000")), 10, ViewOperators.TOP, GradientDrawable.Orientation.TOP_BOTTOM)
        shadow_material.setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#00000000"), GlobalUtils.formatColor("#FF000000")), 10, ViewOperators.BOTTOM, GradientDrawable.Orientation.TOP_BOTTOM)
        btn_guard.setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#FFF25A"), GlobalUtils.formatColor("#FFE12E")), 12, orientation = GradientDrawable.Orientation.TOP_BOTTOM)

        // prepareViewModel must run before the query below. Otherwise mViewModel is null, the
        // query is skipped, and the observer that feeds refreshData is missing.
        prepareViewModel()
        prepareEvents()
        //查询当前主播信息
        mViewModel?.queryRoomAnchorUser(UserProgramForm(mCardInfo?.programId ?: 0))
    }

    private fun prepareViewModel() {
        //用户信息的viewModel
        mViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        mViewModel?.let {
            // Observed with this fragment's lifecycle. Null values are skipped, so refreshData
            // always gets a loaded object.
            it.data?.observe(this@AnchorCardFragment2, androidx.lifecycle.Observer {
                if (null != it) {
                    refreshData(it)
                }
            })
        }
        //PlayerViewModel
        activity?.let {
            // PlayerViewModel is scoped to the activity, so the card and the player screen share
            // the same LiveData values.
            if (it is PlayerActivity) {
                it.let {
                    //当有跳转时dismiss
                    mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
                    mPlayerViewModel?.let {
                        it.dismissStatus?.observe(this, androidx.lifecycle.Observer {
                            if (it != null && it) {
                                // The flag is cleared before dismissing. LiveData replays its last
                                // value to new observers, so a card opened later would otherwise
                                // close at once.
                                mPlayerViewModel?.dismissStatus?.value = null
                                dismiss()
                            }
                        })
                    }
                }
            }
        }

    }

    private fun prepareEvents() {
        // Copies programId even when refreshData shows the pretty id on this button.
        btn_id?.onClickNew {
            mCardInfo?.let {
                activity?.let { activity ->
                    val s = it.programId.toString()
                    MixedUtils.copyToSharePlate(activity, s)
                }
            }
        }

        //举报
        btn_report.onClickNew {
            mCardInfo?.let {
                // Not logged in returns only from the let block, so no report dialog opens.
                if (!GlobalUtils.checkLogin()) {//如果未登录
                    return@let
                }
                mReportFragment = mReportFragment ?: ReportPullBlackFragment.newInstance()
                mReportFragment?.setParams(it.userId, it.isAnchor, it.programId, it.cardEnterType, it.chatRoomId)
                mReportFragment?.show(childFragmentManager, "ReportPullBlackFragment")
            }
        }

        //管理：同用户卡片，操作列表来自查询到的数据
        btn_manager.onClickNew {
            // Needs both the card and the loaded data, because the operation list and nickname
            // come from the query result.
            val info = mCardInfo ?: return@onClickNew
            val data = mViewModel?.data?.value ?: return@onClickNew
            MasterFragment.newInstance().apply {
                setParams(info.userId, data.operateList, data.nickname, info.isAnchor, info.programId, info.cardEnterType, info.chatRoomId)
            }.show(childFragmentManager, "MasterFragment")
        }

        //守护
        btn_guard?.onClickNew {
            // Clears the bubble flag, then asks the host to open its online dialog with "guard".
            // Reacting to both values is left to the host.
            mPlayerViewModel?.goGuardAndShowBubbleDialog?.value = false
            mPlayerViewModel?.openOnlineDialog?.value = "guard"
            dismiss()
        }

        //徽章
        btn_badge?.onClickNew {
            // 徽章展览
            mCardInfo?.let {
                // Opens the medal page in a web activity. The URL is built from the domain path
                // plus the card's programId and cnt=A.
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity").withString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/medal") + "?pid=" + it.programId + "&cnt=A").withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true).navigation()
            }
        }

        //礼物图鉴
        btn_gift_wealthy.onClickNew {
            // The host receives a dialog class to show. This card closes so the two do not
            // overlap.
            mPlayerViewModel?.showDialog?.value = GiftBookDialogFragment::class.java
            dismiss()
        }

        sdv_header.onClickNew {
            // Only acts when the anchor has a last-week top user. It opens that user's card with
            // the player's programId and the user's id, without nickname or avatar, and closes
            // this one.
            mViewModel?.data?.value?.lastWeekTop1User?.let {
                activity?.let { activity: FragmentActivity ->
                    var manager = activity.supportFragmentManager
                    //这里点击周星不传大主播的昵称和头像
                    val userInfoDialogFragment = CardFactory.getInstance(UserCardInfo(mPlayerViewModel?.programId
                            ?: 0, userId = it.userId))
                    // getInstance may return null, in which case nothing opens but this card still
                    // dismisses.
                    userInfoDialogFragment?.show(manager)
                    dismiss()
                }
            }
        }

        //私信
        btn_private_msg.onClickNew {
            // userId comes from the card and nickname from the loaded data. Both must be present
            // and the user logged in.
            mCardInfo?.let {
                mViewModel?.data?.value?.let {
                    if (!GlobalUtils.checkLogin())
                        return@let
                    mPlayerViewModel?.privateMessageView?.value = PrivateMessageBean(mCardInfo?.userId ?: 0, it.nickname)
                    dismiss()
                }
            }


        }

        //关注
        btn_attention.onClickNew {
            // Posts a CHAT_INPUT_BOX action carrying the nickname for the host's input box, and
            // also broadcasts an AttentionUserEvent with the same nickname.
            mViewModel?.data?.value?.let {
                if (!GlobalUtils.checkLogin())
                    return@let
                mPlayerViewModel?.actionBeanData?.value = BottomActionBean().apply {
                    this.type = "CHAT_INPUT_BOX"
                    this.actionValue = it.nickname
                }
                EventBus.getDefault().post(AttentionUserEvent(it.nickname))
                dismiss()
            }
        }

        //主页
        btn_home_page.onClickNew {
            mCardInfo?.let {
                if (!GlobalUtils.checkLogin()) {//如果未登录
                    return@let
                }
                activity?.let { fragmentActivity ->
                    UserHomePageActivity.newInstance(fragmentActivity, it.userId, it.programId.toString())
                    dismiss()
                }
            }
        }


        //发他口令红包
        btn_red_packet.onClickNew {
            mCardInfo?.let {
                mViewModel?.data?.value?.let {
                    activity?.let { fragmentActivity ->
                        val fm = fragmentActivity.supportFragmentManager
                        // The card's Int userId is widened to Long, with 0 when the card is
                        // missing.
                        SendRedPacketDialogFragment.newInstance((mCardInfo?.userId
                                ?: 0).toLong(), it.nickname).show(fm, "SendRedPacketDialogFragment")
                    }
                    // Dismisses even if no activity was available to show the red packet dialog.
                    dismiss()
                }
            }

        }
        //关注， 取消关注
        btn_subscribe.onClickNew {
            // Requests the opposite of the current isFollowed. The button is not updated here; it
            // changes only when noticeSubscribe receives the SubscribeChange result.
            val userInfo = mViewModel?.data?.value
            if (userInfo != null) {
                val mSubService = LingMengService.getService(ISubscribeService::class.java)
                mSubService?.let {
                    mCardInfo?.let { info ->
                        it.onSubscribe(!userInfo.isFollowed, "主播名片", AnchorProgramForm(info.programId))
                    }
                }
            }
        }

        //ViewPager滑动的监听
        view?.findViewById<BGABanner>(R.id.banner)?.setOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    // Position is 0-based, so page 0 of 3 shows "1 / 3".
                    override fun onPageSelected(position: Int) {
                        view!!.findViewById<TextView>(R.id.banner_indicator).text = "${position + 1} / $mBannerTotal"
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
    }

    private fun refreshData(data: UserInfoInRoom) {
        // Nothing is rendered without card info, even if the query returned data.
        mCardInfo ?: return
        //显示Banner
        showBanner(data.bgImgs)
        //昵称
        tv_nickname.text = data.nickname
        //昵称颜色
        if (!data.nickcolor.isNullOrBlank()) {
            // A non-blank nickcolor is parsed by formatColor. Blank or null falls back to white.
            tv_nickname?.setTextColor(GlobalUtils.formatColor(data.nickcolor))
        } else {
            tv_nickname?.setTextColor(Color.WHITE)
        }
        //显示性别图标
        val sexDrawable = when (data.sex) {
            "Male" -> GlobalUtils.getDrawable(R.mipmap.icon_boy)
            "Female" -> GlobalUtils.getDrawable(R.mipmap.icon_girl)
            else -> null
        }
        // setCompoundDrawables does not size drawables, so bounds are set to the intrinsic
        // minimum. An unknown sex gives null, which removes any earlier icon.
        sexDrawable?.setBounds(0, 0, sexDrawable.minimumWidth, sexDrawable.minimumHeight)
        tv_nickname.setCompoundDrawables(null, null, sexDrawable, null)
        //主播等级图标
        view?.findViewById<ImageView>(R.id.iv_level)?.setImageResource(ImageUtils.getAnchorLevelResId(data.anchorLevel))

        renderImage(data)
        //直播id
        if (data.prettyId != null) {
            view?.findViewById<TextView>(R.id.btn_id)?.setBackgroundResource(R.mipmap.bg_pretty_anchor)
            view?.findViewById<TextView>(R.id.btn_id)?.text = data.prettyId.toString()
            view?.findViewById<TextView>(R.id.btn_id)?.setTextColor(GlobalUtils.formatColor("#481812"))
        } else {
            view?.findViewById<TextView>(R.id.btn_id)?.setBackgroundColor(GlobalUtils.getColor(R.color.transparent))
            view?.findViewById<TextView>(R.id.btn_id)?.setTextColor(GlobalUtils.getColor(R.color.white))
            view?.findViewById<TextView>(R.id.btn_id)?.text = mCardInfo?.programId.toString()
        }
        //签名
        tv_sign.text = if (data.mySign.isNotBlank()) data.mySign else getString(R.string.introduce_hint)
        //徽章
        view?.findViewById<TextView>(R.id.tv_badge_count)?.text = "${data.anchorBadges.size}枚"
        //顶部
        data.lastWeekTop1User?.let {
            // The week-star header and its marker appear only when a top user exists. Tapping
            // sdv_header opens that user's card.
            sdv_header.show()
            iv_week.show()
            ImageUtils.loadImage(sdv_header, it.headPic, 48f, 48f)
        }

        //非当前登录用户
        if (mCardInfo?.userId != SessionUtils.getUserId()) {
            // Reached only when viewing someone other than the logged-in user. The guard button is
            // hidden in theme rooms, and the follow button is shown.
            if (mPlayerViewModel?.isThemeRoom() == true) {//如果为主题房间
                btn_guard.hide()
            } else {//普通房间
                btn_guard.show()
            }
            //关注开关
            btn_subscribe.show()
            // Also writes isFollowed back into the observed data, which the subscribe handler
            // reads to decide the next toggle.
            setSubscribe(data.isFollowed)
        }

        //@
        if (data.showAt) {
            // Each button below is shown or hidden by its server flag on every refresh, so a later
            // refresh can reverse an earlier one.
            btn_attention.show()
        } else {
            btn_attention.hide()
        }
        //举报
        if (data.canReport) {
            btn_report.show()
        } else {
            btn_report.hide()
        }
        //是否显示私信按钮
        if (data.showPrivateChat) {
            btn_private_msg.show()
        } else {
            btn_private_msg.hide()
        }

        //主页
        if (data.showHomePage) {
            btn_home_page.show()
        } else {
            btn_home_page.hide()
        }

        //管理员
        if (data.operateList.isNotEmpty()) {
            // Management appears only when the query returned operations, matching what
            // btn_manager's handler passes on.
            btn_manager.show()
        } else {
            btn_manager.hide()
        }

        //发送口令红包
        if (data.showGiftRedPacket) {
            btn_red_packet.show()
        } else {
            btn_red_packet.hide()
        }

        //礼物图鉴
        if (data.giftAtlasInfo?.isShow == true) {
            // A missing count shows "0".
            view?.findViewById<TextView>(R.id.tv_gift_count)?.text = data.giftAtlasInfo?.giftCount?.toString()
                    ?: "0"
        } else {
            // When hidden, the button, its icon and its count label are all hidden together.
            view?.findViewById<ImageView>(R.id.btn_gift_wealthy)?.hide()
            view?.findViewById<ImageView>(R.id.iv_gift_wealthy)?.hide()
            view?.findViewById<TextView>(R.id.tv_gift_count)?.hide()
        }
    }

    /**
     * 渲染图片
     */
    private fun renderImage(userInfo: UserInfoInRoom) {
        // Builds the icons in order: stage icon, royal icon, then badges. Each is a type 1 image
        // 16dp high; the stage icon is 69dp wide and the others 10dp.
        val list = ArrayList<TIBean>()
        if (!userInfo.stageIcon.isBlank()) {//舞台等级
            val stageIconBean = TIBean()
            stageIconBean.type = 1
            stageIconBean.url = StringHelper.getOssImgUrl(userInfo.stageIcon)
            stageIconBean.height = DensityUtils.dp2px(16f)
            stageIconBean.width = DensityUtils.dp2px(69f)
            list.add(stageIconBean)
        }
        // The royal icon is added only for a level above 0, and its url comes from royalPic.
        if (userInfo.royalLevel > 0) {//皇家名誉
            val royalLevelBean = TIBean()
            royalLevelBean.type = 1
            royalLevelBean.url = StringHelper.getOssImgUrl(userInfo.royalPic)
            royalLevelBean.height = DensityUtils.dp2px(16f)
            royalLevelBean.width = DensityUtils.dp2px(10f)
            list.add(royalLevelBean)
        }
        // Empty badge urls are skipped, so an entry of "" adds nothing.
        userInfo.badgesPic.filter {
            !TextUtils.isEmpty(it)
        }.forEach {

            val medalLevelBean = TIBean()
            medalLevelBean.type = 1
            medalLevelBean.url = StringHelper.getOssImgUrl(it)
            medalLevelBean.height = DensityUtils.dp2px(16f)
            medalLevelBean.width = DensityUtils.dp2px(10f)
            list.add(medalLevelBean)
        }
        val spanText = ImageUtils.renderTextAndImage(list)
        // With no renderable icons the line is hidden through inVisiable; otherwise it is shown
        // and the spans are rendered.
        if (spanText == null) {
            view?.findViewById<DraweeSpanTextView>(R.id.image_text)?.inVisiable()
        } else {
            view?.findViewById<DraweeSpanTextView>(R.id.image_text)?.show()
            view?.findViewById<DraweeSpanTextView>(R.id.image_text)?.renderBaseText(spanText)
        }
    }

    //显示Banner
    private fun showBanner(list: List<String>) {
        // The adapter is set on every refresh before setData, so each bind uses bannerAdapter.
        view?.findViewById<BGABanner>(R.id.banner)?.setAdapter(bannerAdapter)
        // An empty list becomes [""], so the banner always has one page, which the adapter fills
        // with the default image. For example, [] gives a total of 1, a hidden indicator and no
        // autoplay.
        val datas = if (list.isNotEmpty()) list else arrayListOf("")
        mBannerTotal = datas.size
        view?.findViewById<BGABanner>(R.id.banner)?.setData(R.layout.item_bga_banner_image_2, datas, null)
        // Autoplay uses the original list size, so the placeholder page never autoplays.
        view?.findViewById<BGABanner>(R.id.banner)?.setAutoPlayAble(list.size > 1)
        // Resets to the first page, so the indicator text below starts at "1 / total".
        view?.findViewById<BGABanner>(R.id.banner)?.currentItem = 0
        if (mBannerTotal > 1) {
            view?.findViewById<TextView>(R.id.banner_indicator)?.show()
        } else {
            view?.findViewById<TextView>(R.id.banner_indicator)?.hide()
        }
        view?.findViewById<TextView>(R.id.banner_indicator)?.text = "${view?.findViewById<BGABanner>(R.id.banner)?.currentItem?.plus(1)} / $mBannerTotal"
    }

    /**
     * Updates the cached isFollowed along with the label. With no loaded data it does nothing at
     * all, including the UI.
     */
    private fun setSubscribe(isSubscribe: Boolean) {
        mViewModel?.data?.value?.let {
            it.isFollowed = isSubscribe
            //是否关注
            if (isSubscribe) {//已关注
                // Followed state: the label is set to the followed text, white, with the #FFFFFF
                // drawable.
                subscribeText?.text = "已关注"
                subscribeText?.setTextColor(GlobalUtils.getColor(R.color.white))
                subscribeText?.setViewBgDrawable("#FFFFFF", 12, solid = true)
            } else {//未关注
                // Unfollowed state: dark brown text on a vertical gold gradient.
                subscribeText?.text = "关注"
                subscribeText?.setTextColor(GlobalUtils.formatColor("#5D3100"))
                subscribeText?.setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#CA9F68"), GlobalUtils.formatColor("#FFDBAE")), 12, orientation = GradientDrawable.Orientation.TOP_BOTTOM)
            }
        }
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noticeSubscribe(event: EventAction) {
        if (event.code == EventBusCode.SubscribeChange) {
            val data = event.data
            if (data is SubscribeEvent) {
                // Failed follow requests leave the button as it is.
                if (data.isError) return
                //此处的programId是关注成功或者取关成功的返回值
                if (data.programId != (mCardInfo?.programId ?: 0)) return
                setSubscribe(data.isSubscribed)
            }
        }
    }
}
