/*
 * Runs a bottom-sheet treasure-draw dialog inside a live room: one info query fills the current
 * round, and later pool changes pushed through the activity-scoped PlayerViewModel are merged into
 * that same result so one observer redraws everything. Sending a gift goes through
 * SendGiftViewModel, guarded by mSendRequesting, and its success or error observers clear that
 * flag and restore the button. The result observer compares each new robPoolStatus with mCurStatus
 * before storing it, so status animations start only on a change. Round state is also copied back
 * into PlayerViewModel.snatchTreasureExt for the rest of the room UI.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.SendGiftResult
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SnatchTreasureViewModel
import com.luck.picture.lib.widget.bigimageview.BigImageViewer
import com.luck.picture.lib.widget.bigimageview.FrescoImageViewFactory
import com.luck.picture.lib.widget.bigimageview.frescoloader.FrescoImageLoader
import kotlinx.android.synthetic.main.dialog_snatch_treasure.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnatchTreasureDialogFragment : BaseDialogFragment() {

    /**
     * Created on first use by prepareViews, which shares this one colour set between the record
     * panel and rule panel backgrounds.
     */
    private val mBgRecordColours by lazy {
        BgRecordColours()
    }

    override fun getLayoutId(): Int = R.layout.dialog_snatch_treasure

    private var mViewModel: SnatchTreasureViewModel? = null
    private var mGiftViewModel: SendGiftViewModel? = null
    var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Gift count for the next send; it starts at 1 and is put back to 1 each time a round reaches
     * "Awarded".
     */
    private var mCurrentSelectCount = 1
    /**
     * Starts empty so the first status the server reports always counts as a change and starts its
     * animation.
     */
    private var mCurStatus: String = ""
    //当前奖池值
    private var mCurPoolBeans = -1L
    /**
     * True while the explanation image covers the main panels, so that result updates do not bring
     * cl_main_root or sv_award_root back over it.
     */
    private var mIsShowOther = false
    /**
     * 发送请求中
     */
    private var mSendRequesting = false
    /**
     * 荣耀榜上的主播是否直播中
     */
    private var mIsLiving = false
    /**
     * 荣耀榜上的主播 直播间号
     */
    private var mProgramId: Int = 0
    /**
     * Both adapters are built with the fragment and attached to their lists in prepareViews.
     */
    private val recordAdapter: RecordAdapter  = RecordAdapter(R.layout.item_snatch_treasure_record_list)
    private val giftCountAdapter: GiftCountAdapter  = GiftCountAdapter(R.layout.item_cmp_gift_price)
    //图片
    private var mRulePic = ""
    private var mPlayDescPic = ""

    /**
     * BigImageViewer is initialised before super.onCreate so it is ready by the time the
     * explanation image is shown, and a failure here is only printed so the dialog still opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            BigImageViewer.initialize(
                FrescoImageLoader.with(
                    context?.applicationContext
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)
    }
    /**
     * The danmu views are redrawn each time the dialog becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        gdav_danmu.invalidate()
        gdav_danmu_2.invalidate()
        // The background dim is set to 0 and the attributes are assigned back to the window,
        // because changes made to the attributes object only take effect once it is set again. The
        // dialog is then pinned to the bottom, full width, 426dp high.
        dialog?.window?.run {
            attributes?.dimAmount = 0f
            attributes = attributes
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(426f))
        }
    }

    /**
     * The danmu views are set running on every resume.
     */
    override fun onResume() {
        super.onResume()
        gdav_danmu.run = true
        gdav_danmu_2.run = true
    }

    /**
     * Flipper children are built at runtime by showFliperViews, so they are dropped together with
     * the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view_flipper.removeAllViews()
    }

    /**
     * The order matters: observers must be attached in prepareViewModel before
     * querySnatchTreasureInfo, so that its result is rendered when it arrives.
     */
    override fun initViews() {
        prepareViews()
        prepareViewModel()
        prepareEvents()
        mViewModel?.querySnatchTreasureInfo()
    }

    /**
     * Sets up fixed styling and the two lists; the list data only arrives later through the
     * ViewModel observers.
     */
    private fun prepareViews() {
        iv_bg_record.setViewBgDrawable(mBgRecordColours, 10, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
        iv_bg_record_stroke.setViewBgDrawable("#92672C", 10, ViewOperators.NONE, true)
        tv_commonweal_bean.setMoneyTypeFace()
        rv_record_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_record_list.adapter = recordAdapter
        iv_bg_rule_2.setViewBgDrawable(mBgRecordColours, 10, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM)
        iv_bg_rule_stroke.setViewBgDrawable("#92672C", 10, ViewOperators.NONE, true)
        btn_send_gift.setViewBgDrawable("#FCC150", 15, ViewOperators.RIGHT)
        ll_bottom_gift_count_root.setViewBgDrawable("#FCC150", 15, ViewOperators.LEFT, true)
        //礼物数量选择
        ll_bottom_gift_count_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        ll_bottom_gift_count_list.adapter = giftCountAdapter
    }

    /**
     * Wires every click handler. Most panels here are toggles that test the current visibility to
     * decide between show and hide.
     */
    private fun prepareEvents() {
        // Tapping the balance label asks the host, through PlayerViewModel, to show the
        // not-enough-balance flow with a default bean, but only once the user is logged in.
        btv_bottom_gift_bean.onClickNew {
            if (!GlobalUtils.checkLogin()) {
                return@onClickNew
            }
            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean()
        }
        // Switches between the explanation image and the normal view. On the way back it picks the
        // award panel or the main panel from mCurStatus, matching what the result observer would
        // have shown.
        btn_left.onClickNew {
            if (sdv_game_explain.visibility == View.GONE) {
                cl_main_root.hide()
                btn_record.hide()
                sv_award_root.hide()
                sdv_game_explain.show()
                iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure_2)
                btn_left.setImageResource(R.mipmap.lm_core_icon_snatch_treasure_back)
                iv_title.setImageResource(R.mipmap.lm_core_icon_snatch_treasure_title_2)
                try {
                    sdv_game_explain.setImageViewFactory(FrescoImageViewFactory())
                    sdv_game_explain.showImage(Uri.parse(StringHelper.getOssImgUrl(mPlayDescPic)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set so that incoming results leave the main and award panels alone while the
                // explanation image is showing.
                mIsShowOther = true
            } else {
                if (mCurStatus == "Awarded") {
                    sv_award_root.show()
                    iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure_2)
                } else {
                    cl_main_root.show()
                    iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure)
                }
                btn_record.show()
                sdv_game_explain.hide()
                btn_left.setImageResource(R.mipmap.lm_core_icon_snatch_treasure_explain)
                iv_title.setImageResource(R.mipmap.lm_core_icon_snatch_treasure_title)
                mIsShowOther = false
            }
        }
        // The record list is fetched again each time the panel opens, so the list is current;
        // closing it makes no request.
        btn_record.onClickNew {
            if (cl_record_root.visibility == View.GONE) {
                cl_record_root.show()
                iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure)
                mViewModel?.querySnatchTreasureMyRecords()
            } else {
                cl_record_root.hide()
            }
        }
        btn_award_record_close.onClickNew {
            if (cl_record_root.visibility == View.GONE) {
                return@onClickNew
            }
            cl_record_root.hide()
        }
        // The rule image is loaded on each opening at 260dp width, using the mRulePic saved by the
        // last result.
        btn_rule.onClickNew {
            if (cl_rule_root.visibility == View.GONE) {
                cl_rule_root.show()
                ImageUtils.loadImageWithWidth(sdv_rule, mRulePic, DensityUtils.dp2px(260f))
            } else {
                cl_rule_root.hide()
            }
        }
        btn_rule_close.onClickNew {
            if (cl_rule_root.visibility == View.GONE) {
                return@onClickNew
            }
            cl_rule_root.hide()
        }
        // A tap anywhere on the root closes the count picker.
        cl_root.onClickNew {
            ll_bottom_gift_count_list.hide()
        }
        ll_bottom_gift_count_root.onClickNew {
            if (ll_bottom_gift_count_list.visibility == View.GONE) {
                ll_bottom_gift_count_list.show()
            } else {
                ll_bottom_gift_count_list.hide()
            }
        }
        // After a count is chosen, performClick on the root toggles the picker list, which is
        // visible at that point, so it closes.
        giftCountAdapter.onAdapterClickNew { adapter, view, position ->
            val item = giftCountAdapter.getItem(position)
            item?.run {
                mCurrentSelectCount = item.countValue
                tv_bottom_gift_count.text = mCurrentSelectCount.toString()
                ll_bottom_gift_count_root.performClick()
            }
        }
        // Checks run in order: a send already in flight, then login, then the round must be
        // "Opening". If there is no loaded result, nothing is sent and mSendRequesting stays
        // false.
        btn_send_gift.onClick {
            if (mSendRequesting) {
                return@onClick
            }
            if (!GlobalUtils.checkLogin()) {
                return@onClick
            }
            if (mCurStatus != "Opening") {
                ToastUtils.show("本期已在开奖")
                return@onClick
            }
            if (ll_bottom_gift_count_list.visibility != View.GONE) {
                ll_bottom_gift_count_list.hide()
            }
            mViewModel?.result?.value?.run {
                try {
                    val giftId = giftId
                    val count = mCurrentSelectCount
                    val programId = mPlayerViewModel?.programId ?: 0
                    // The room comes from PlayerViewModel and falls back to 0 when there is none,
                    // while the gift id comes from the current round's result.
                    val form = NewSendGiftForm(programId, count, giftId)
                    // The flag and the "..." label stay in place until resetData runs from the
                    // sendGiftSuccess or sendGiftError observer.
                    mSendRequesting = true
                    btn_send_gift.text = "..."
                    mGiftViewModel?.sendGift(form)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Tapping the anchor winner's avatar asks the host to switch rooms, then closes the
        // dialog. This only works when the last award said the anchor is live with a nonzero room
        // id.
        sdv_award_head_2.onClickNew {
            if (mIsLiving && mProgramId != 0) {
                mPlayerViewModel?.checkoutRoom?.value = mProgramId
                dismiss()
            }
        }
    }

    /**
     * SnatchTreasureViewModel and SendGiftViewModel are scoped to this fragment. PlayerViewModel
     * is taken from the activity, so it shares state with the live room.
     */
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(SnatchTreasureViewModel::class.java)
        mGiftViewModel = ViewModelProviders.of(this)
            .get(SendGiftViewModel::class.java)
        // Runs for the first query and for every merge from snatchTreasureChange. It redraws prize
        // amounts, gift info and the status panel, then mirrors the round into snatchTreasureExt.
        mViewModel?.result?.observe(this, Observer {
            it?.run {
                mRulePic = it.sendRulePic
                mPlayDescPic = it.playDescPic
                if (!mIsShowOther) {
                    cl_main_root.show()
                    sv_award_root.hide()
                }
                // The welfare pool is shown as the value divided by 1000 with a unit suffix, so
                // 25000 displays as 25. At zero or below, the whole welfare group is hidden.
                if (welfarePoolBeans > 0) {
                    iv_bg_commonweal_pool.show()
                    iv_commonweal_icon.show()
                    tv_commonweal_bean.show()
                    tv_commonweal_bean.text = "${welfarePoolBeans / 1000}元"
                } else {
                    iv_bg_commonweal_pool.hide()
                    iv_commonweal_icon.hide()
                    tv_commonweal_bean.hide()
                }
                // A new flipper entry is added only when the pool grows. With mCurPoolBeans at -1
                // the first value always shows, so 100 adds a view, a repeated 100 does not, and
                // 150 adds one and flips to it.
                if (robPoolBeans > mCurPoolBeans) {
                    showFliperViews("$robPoolBeans")
                    mCurPoolBeans = robPoolBeans
                }
                setHintViews(it.giftPic)
                setRuleContentViews(it.giftPic, sentCount, canSendCount)
                ImageUtils.loadImage(sdv_bottom_gift, it.giftPic, 40f, 40f)
                tv_bottom_gift_name.text = "${giftName}（${giftBeans}萌豆）"
                btv_bottom_gift_bean.text = StringHelper.formatNumber(userLeftBeans)
                if (ll_bottom_gift_count_list.visibility != View.GONE) {
                    ll_bottom_gift_count_list.hide()
                }
                // The picker list is closed before its data is replaced, so the user never sees
                // the choices change under an open list.
                giftCountAdapter.setNewData(countItems)
                lav_pool_status.clearAnimation()
                if (sdv_game_explain.isVisible()) {
                    iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure_2)
                } else {
                    iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure)
                }
                // Each status starts its animation only when mCurStatus differs, so repeated
                // pushes of the same status do not restart it. An unlisted status leaves the
                // cleared animation idle.
                when (robPoolStatus) {
                    "Opening" -> {
                        if (mCurStatus != "Opening") {
                            lav_pool_status.setAnimation("json/snatch_treasure_add_loading.json")
                            lav_pool_status.playAnimation()
                        }
                    }
                    "EndCount" -> {
                        if (mCurStatus != "EndCount") {
                            lav_pool_status.setAnimation("json/snatch_treasure_statistics_loading.json")
                            lav_pool_status.playAnimation()
                        }
                    }
                    "Awarding" -> {
                        if (mCurStatus != "Awarding") {
                            lav_pool_status.setAnimation("json/snatch_treasure_open_award_loading.json")
                            lav_pool_status.playAnimation()
                        }
                    }
                    "Awarded" -> {
                        // At award time, the chosen count, the picker and the flipper history are
                        // reset for the next round.
                        mCurrentSelectCount = 1
                        tv_bottom_gift_count.text = mCurrentSelectCount.toString()
                        ll_bottom_gift_count_list.hide()
                        view_flipper.removeAllViews()
                        view_flipper.requestLayout()
                        if (!mIsShowOther) {
                            cl_main_root.hide()
                            sv_award_root.show()
                        }
                        iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_snatch_treasure_2)
                        ImageUtils.loadImage(sdv_award_head, userHeadPic, 54f, 54f)
                        ImageUtils.loadImage(sdv_award_head_2, anchorHeadPic, 54f, 54f)
                        tv_award_nickname.text = userNickname
                        tv_award_nickname_2.text = anchorNickname
                        tv_award_bean.text = "获得${userBeans}萌豆"
                        tv_award_bean_2.text = "获得${anchorBeans}萌豆"
                        // The third winner slot, for welfare, appears only when its head picture
                        // and nickname are non-empty and the welfare pool is positive.
                        if (welfareHeadPic.isNotEmpty() && welfareNickname.isNotEmpty() && welfarePoolBeans > 0) {
                            iv_award_title_3.show()
                            iv_bg_award_3.show()
                            sdv_award_head_frame_3.show()
                            sdv_award_head_3.show()
                            tv_award_nickname_3.show()
                            tv_award_bean_3.show()
                            ImageUtils.loadImage(sdv_award_head_3, welfareHeadPic, 54f, 54f)
                            tv_award_nickname_3.text = welfareNickname
                            tv_award_bean_3.text = "获得${welfarePoolBeans / 1000}元"
                        } else {
                            iv_award_title_3.hide()
                            iv_bg_award_3.hide()
                            sdv_award_head_frame_3.hide()
                            sdv_award_head_3.hide()
                            tv_award_nickname_3.hide()
                            tv_award_bean_3.hide()
                        }

                        mIsLiving = living
                        // The room id is kept only when the anchor is live, and is 0 otherwise.
                        // The avatar click handler relies on that.
                        mProgramId = if (living) {
                            fl_living_root.show()
                            ImageUtils.setLivingView(sdv_living)
                            programId
                        } else {
                            fl_living_root.hide()
                            0
                        }
                        // Reset to -1 so the next round's first pool value is shown even if it is
                        // lower than this round's last one.
                        mCurPoolBeans = -1L
                    }
                }
                // Stored only after the status branches, because each branch compares against the
                // previous value.
                mCurStatus = robPoolStatus
                mPlayerViewModel?.snatchTreasureExt?.run {
                    // The existing bean is changed in place and assigned back so its observers
                    // fire. If its value is null, nothing is copied and null is assigned again.
                    this.value = this.value?.apply {
                        this.poolStatus = it.robPoolStatus
                        this.countDown = it.leftSeconds ?: 0L
                        this.robPoolBeans = it.robPoolBeans
                        this.welfarePoolBeans = it.welfarePoolBeans
                        if (this.poolStatus == "Awarded") {
                            // luckRoom is true when the winning room id equals the room being
                            // watched; for example, 1203 won while watching 1203.
                            this.luckRoom = it.programId == (mPlayerViewModel?.programId ?: 0)
                            this.nickname = it.userNickname
                        }
                        this.awardAni = ""
                    }
                }
            }
        })
        // An empty record list swaps the list for the empty-state layout; a non-empty list
        // replaces the adapter data.
        mViewModel?.recordResult?.observe(this, Observer {
            it?.run {
                if (it.isEmpty()) {
                    rv_record_list.hide()
                    cl_record_empty_root.show()
                } else {
                    rv_record_list.show()
                    cl_record_empty_root.hide()
                    recordAdapter.setNewData(it)
                }
            }
        })
        mGiftViewModel?.sendGiftError?.observe(this, Observer {
            mSendRequesting = false
        })
        // The value is set back to null after handling, so a later re-observation does not send
        // the same success again, and that null is skipped by the run block.
        mGiftViewModel?.sendGiftSuccess?.observe(this, Observer {
            it?.run {
                resetData()
                sendGiftSuccess(this)
                mGiftViewModel?.sendGiftSuccess?.value = null
            }
        })
        mGiftViewModel?.sendGiftError?.observe(this, Observer {
            resetData()
            if (it is ResponseError) {
                if (it.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {//余额不足
                    mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(
                        RechargeRuleQueryForm.SEND_GIFT
                    )
                } else {
                    ToastUtils.show(it.busiMessage)
                }
            }
        })
        // These observers live on activity-scoped LiveData but are tied to this fragment's
        // lifecycle, so they stop with the dialog.
        activity?.run {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
            mPlayerViewModel?.balance_2?.observe(this@SnatchTreasureDialogFragment, Observer {
                this@SnatchTreasureDialogFragment.btv_bottom_gift_bean?.text = StringHelper.formatNumber(it)
                // The cached userLeftBeans is updated in place without reassigning result, so the
                // result observer does not run for it.
                mViewModel?.result?.value?.userLeftBeans = it
            })
            mPlayerViewModel?.snatchTreasureDanMu?.observe(this@SnatchTreasureDialogFragment, DanmuListObserver(
                this@SnatchTreasureDialogFragment
            ))
            // Countdown ticks are ignored until the first info result has loaded. The "Awarded"
            // status has no branch, so the last text stays.
            mPlayerViewModel?.snatchTreasureCountDown?.observe(this@SnatchTreasureDialogFragment, Observer {
                if (it != null) {
                    if (mViewModel?.result?.value == null) { return@Observer }
                    when (it.poolStatus) {
                        "Opening" -> {
                            val time = TimeUtils.countDownTimeFormat6(it.countDown, true)
                            tv_count_down.text = "夺宝奖池${TimeUtils.countDownTimeFormat6(it.countDown, true)}后截止参与"
                        }
                        "Awarding" -> {
                            // Negative countdown values are shown as 0.
                            tv_count_down.text = "开奖倒计时：${if (it.countDown > 0) it.countDown else 0}s"
                        }
                        "EndCount" -> {
                            tv_count_down.text = "参与截至"
                        }
                    }
                }
            })
            // "NotStart" pushes are dropped. Any other push is copied into the current result and
            // reassigned, which reruns the full result rendering; with no result yet, null is
            // assigned and the result observer skips it.
            mPlayerViewModel?.snatchTreasureChange?.observe(this@SnatchTreasureDialogFragment, Observer {
                it?.run {
                    if (it.robPoolStatus == "NotStart") {
                        return@Observer
                    }
                    mViewModel?.result?.value = mViewModel?.result?.value?.apply {
                        this.robPoolStatus = it.robPoolStatus
                        this.robPoolBeans = it.robPoolBeans
                        this.welfarePoolBeans = it.welfarePoolBeans
                        this.leftSeconds = it.leftSeconds
                        this.userNickname = it.nickname
                        this.userBeans = it.userBeans
                        this.userHeadPic = it.headPic
                        this.anchorBeans = it.anchorBeans
                        this.anchorNickname = it.anchorName
                        this.anchorHeadPic = it.anchorHeadPic
                        this.living = it.living
                        this.programId = it.programId
                        this.welfareHeadPic = it.welfareHeadPic
                        this.welfareNickname = it.welfareNickname
                    }
                }
            })
        }
    }

    /**
     * Builds a hint line of text, then a 15x12dp gift icon, then text, using types 0 and 1 as
     * TIBean kinds. If ImageUtils.renderTextAndImage returns null, the hint is hidden with
     * inVisiable.
     */
    private fun setHintViews(pic: String) {
        val list = arrayListOf<TIBean>()
        val bean0 = TIBean()
        bean0.type = 0
        bean0.textColor = "#FCC150"
        bean0.textSize = DensityUtils.dp2px(12f)
        bean0.text = "在直播间送出"
        list.add(bean0)
        val bean1 = TIBean()
        bean1.type = 1
        bean1.url = StringHelper.getOssImgUrl(pic)
        bean1.height = DensityUtils.dp2px(12f)
        bean1.width = DensityUtils.dp2px(15f)
        list.add(bean1)
        val bean2 = TIBean()
        bean2.type = 0
        bean2.textColor = "#FCC150"
        bean2.textSize = DensityUtils.dp2px(12f)
        bean2.text = " 元宝有机会和主播同享夺宝奖池奖励"
        list.add(bean2)
        val sb = ImageUtils.renderTextAndImage(list)
        if (sb == null) {
            dstv_hint.inVisiable()
        } else {
            dstv_hint.renderBaseText(sb)
        }
    }
    /**
     * Same text, icon and text layout at 14dp, with the progress in the last part; first "3" and
     * second "10" give "3/10".
     */
    private fun setRuleContentViews( pic: String, first: String, second: String) {
        val list = arrayListOf<TIBean>()
        val bean0 = TIBean()
        bean0.type = 0
        bean0.textColor = "#FCC150"
        bean0.textSize = DensityUtils.dp2px(14f)
        bean0.text = "本期可送"
        list.add(bean0)
        val bean1 = TIBean()
        bean1.type = 1
        bean1.url = StringHelper.getOssImgUrl(pic)
        bean1.height = DensityUtils.dp2px(14f)
        bean1.width = DensityUtils.dp2px(17f)
        list.add(bean1)
        val bean2 = TIBean()
        bean2.type = 0
        bean2.textColor = "#FCC150"
        bean2.textSize = DensityUtils.dp2px(14f)
        bean2.text = " 元宝：$first/$second"
        list.add(bean2)
        val sb = ImageUtils.renderTextAndImage(list)
        if (sb == null) {
            dstv_rule_content.inVisiable()
        } else {
            dstv_rule_content.renderBaseText(sb)
        }
    }

    /**
     * Each call adds a new right-aligned white 22sp TextView. The first child is only added, and
     * later ones are added and flipped to. Children build up until the "Awarded" branch or
     * onDestroyView clears them.
     */
    private fun showFliperViews(content: String) {
        val textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        textView.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        textView.setTextColor(GlobalUtils.getColor(R.color.white))
        textView.textSize = 22f
        textView.text = content
        textView.setMoneyTypeFace()
        if (view_flipper.childCount <= 0) {
            view_flipper.addView(textView)
        } else {
            view_flipper.addView(textView)
            view_flipper.showNext()
        }
    }

    /**
     * Applies the server's reply: the ttl is multiplied by 1000 before timeInternal, so 5 becomes
     * 5000L. The label is set to the new bean balance, and the process info is forwarded to the
     * room.
     */
    private fun sendGiftSuccess(data: SendGiftResult) {
        mPlayerViewModel?.timeInternal(data.ttl * 1000L)
        val beans = data.beans
        btv_bottom_gift_bean.text = StringHelper.formatNumber(beans)
        mPlayerViewModel?.resetSnatchTreasureToGiftViews?.value = data.processInfo
        mViewModel?.result?.value?.run {
            // The progress is stored as strings on the cached result, so later renders of the rule
            // line show the same numbers.
            sentCount = data.processInfo?.nowCount.toString()
            canSendCount = data.processInfo?.needCount.toString()
            setRuleContentViews(this.giftPic, sentCount, canSendCount)
            mGiftViewModel?.sendGiftStatistics(
                giftName,
                mCurrentSelectCount.toString(),
                (giftBeans * mCurrentSelectCount * 0.3).toString(),
                mPlayerViewModel?.programId ?: 0,
                "全民夺宝"
            )
        }
    }

    /**
     * Puts the send button back to its idle label and allows the next send; both the success and
     * error observers call this.
     */
    private fun resetData() {
        btn_send_gift?.text = "赠 送"
        mSendRequesting = false
    }

    override fun isRegisterEventBus() = true

    /**
     * Delivered on the main thread. A successful recharge queries the round info again, so the
     * balance and round state are refreshed through the result observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeResult(result: PayResultEvent) {
        MixedUtils.parsePayResult(result, MixedUtils.PayResultCallback(success = {
            mViewModel?.querySnatchTreasureInfo()
        }))
    }
}
