/*
 * Shows a bottom dialog for sending a wish-pool gift from the live player and for browsing the
 * pool's records and lucky-winner rankings. On creation, prepare wires up observers on a
 * fragment-scoped WishKoiViewModel and SendGiftViewModel and on the activity-scoped
 * PlayerViewModel and AddLoveSpeechViewModel, then asks for the pool details; each result flows
 * back through an observer into the render methods. The body, record-list and lucky-ranking pages
 * share one container, and showRootView switches between them. The gift count, the runway price
 * cache and the runway switch feed refreshRunwayDisplayWhenChangeCount, which recomputes
 * tmpShouldFee and shouldOnRunWay whenever the count or the cached runway value changes. Sending
 * is handled by a listener built elsewhere, and its success or error comes back through
 * SendGiftViewModel.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.BaseTextBean
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.RunwayCache
import com.veldalin.lingmeng.common.bean.beans.SendGiftResult
import com.veldalin.lingmeng.common.bean.beans.WishKoiInfo
import com.veldalin.lingmeng.common.bean.beans.WishKoiResult
import com.veldalin.lingmeng.common.bean.beans.WishKoiUserInfo
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.WishKoiMyListAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.CircleBarView
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.AddLoveSpeechFragment
import com.veldalin.lingmeng.lmcore.viewmodel.AddLoveSpeechViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WishKoiViewModel
import java.io.Serializable
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlinx.android.synthetic.main.fragment_wish_koi.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class WishKoiDialogFragment : BaseDialogFragment() {

    /**
     * 连送对应的商品
     */
    var mBottomInfo: WishKoiInfo? = null
    /**
     * Taken from the PROGRAM_ID argument in prepareData, with 0 if the arguments are missing, and
     * passed to the gift statistics call after a successful send.
     */
    var mProgramId = 0
    /**
     * Gift count currently chosen. setBodyViews only fills it when it is still 0, so a count the
     * user picked survives a refresh of the pool.
     */
    var mCurrentSelectCount = 0
    /**
     * Count templates from bottomInfo.countTpl; the count-list item click indexes into it by
     * adapter position.
     */
    private var mGiftList: ArrayList<WishKoiInfo>? = null
    /**
     * Cleared by resetData whenever a send succeeds or fails.
     */
    var mSendRequesting = false
    var mGiftViewModel: SendGiftViewModel? = null
    private var mViewModel: WishKoiViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mLoveViewModel: AddLoveSpeechViewModel? = null
    /**
     * Pool id and the user's wish count as last rendered; wishGiftCountChange compares against
     * them to decide whether the reminder text must be redrawn.
     */
    private var mPoolWishId = 0
    private var mPoolWishNum = 0
    /**
     * True only while the lucky-ranking page is the visible non-body page; resetDialog uses it to
     * refresh that page.
     */
    private var mIsShowLuckedList = false
    /**
     * Remembers that the marquee has two or more entries, so showRootView can restart flipping
     * when the body page is shown again.
     */
    private var mIsStartFlipping: Boolean = false
    /**
     * Up to three marquee children reused across refreshes so the flipper is not rebuilt each
     * time; entries past index 2 in the award list are not shown.
     */
    private var mViewOne: View? = null
    private var mViewTwo: View? = null
    private var mViewThree: View? = null
    /**
     * Ranking pages created lazily by getFragmentByIndex and kept for the dialog's lifetime.
     */
    private var mLuckedGamerFragment: WishKoiLuckGamerFragment? = null
    private var mLuckedAnchorFragment: WishKoiLuckAnchorFragment? = null

    init {
        logger = ULog.getLogger(this.javaClass.name)
    }

    override fun onStart() {
        super.onStart()
        // Docks the dialog at the bottom, full width and 468dp high; clearing FLAG_DIM_BEHIND
        // leaves the live view behind it undimmed.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(468f))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    companion object {
        fun newInstance(programId: Int, runwayMessage: RunwayCache?): WishKoiDialogFragment {
            // The runway cache is only stored when present; initRunwayObj treats a missing RUNWAY
            // argument as an empty runway (value 0).
            val fragment = WishKoiDialogFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            runwayMessage?.let {
                bundle.putSerializable(IntentParamKey.RUNWAY.name, it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wish_koi
    }

    override fun initViews() {
        // initViews and reCoverView share the same setup, so a restored view gets its observers
        // and first query again.
        prepare()
    }

    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        // Order matters: prepareData calls startTimeRefresh on mViewModel, so the view models must
        // exist first, and the observers are in place before queryWishPoolInfo can deliver a
        // result.
        prepareViewModel()
        prepareData()
        prepareViews()
        prepareEvents()
        queryWishPoolInfo()
    }

    private fun prepareViews() {
        // Starts on the body page; the adapters are attached here before any list or count data
        // can arrive.
        showRootView(true)
        tvWishKoiBodyCurBeans.setMyTypeface()
        setBodyBannerViews()
        llWishKoiBodyGiftCountList.adapter = selectCountAdapter
        rvWishKoiList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvWishKoiList.adapter = mMyListAdapter
    }

    private fun prepareData() {
        // Starts the periodic refresh whose partial results arrive through wishPartKoiResult.
        mViewModel?.startTimeRefresh()
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name) ?: 0
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this@WishKoiDialogFragment).get(WishKoiViewModel::class.java)
        // Full pool result: if the error page is showing from an earlier failure, it is removed
        // before the body is drawn again.
        mViewModel?.wishKoiResult?.observe(this@WishKoiDialogFragment, Observer {
            //渲染页面

            if (it != null) {
                if (clWishKoiBodyErrorRootView.visibility == View.VISIBLE) {
                    isShowBodyErrorPage(false, false)
                }
                setBodyViews(it)
            }
        })
        // Periodic partial result: only the pool status, progress and award marquee are redrawn.
        mViewModel?.wishPartKoiResult?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                setPartBodyViews(it)
            }
        })
        // The second argument tells refreshList which list produced the data: 1 for the user's own
        // records, 2 for the extra award list.
        mViewModel?.wishKoiUserResult?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                refreshList(it, 1)
            }
        })
        mViewModel?.wishKoiMoreResult?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                refreshList(it, 2)
            }
        })
        // A failure with nothing loaded shows the network error page; with rows already present it
        // only closes the list with an end footer.
        mViewModel?.userResultErrorStatus?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                if (mMyListAdapter.data.isEmpty()) {
                    isShowListErrorPage(true, true)
                } else {
                    setEndFootView("记录已全部加载完毕")
                }
            }
        })
        mViewModel?.wishKoiListResultErrorStatus?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                if (mMyListAdapter.data.isEmpty()) {
                    isShowListErrorPage(true, true)
                } else {
                    setEndFootView()
                }
            }
        })
        mViewModel?.wishKoiResultErrorStatus?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                isShowBodyErrorPage(true, true)
            }
        })
        // Any final status, success or failure, hides the loading view shown by queryWishPoolInfo
        // or the record page.
        mViewModel?.finalStatus?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                isShowLoadingView(false)
            }
        })
        mViewModel?.hideWishBanner?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                flWishKoiBodyBanner.hide()
            }
        })

        // Offline status switches the body to the offline texts and hides the pool figures and
        // progress.
        mViewModel?.offLineStatus?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                tvOffLineBanner.show()
                tvOffLineContent.show()
                tvOffLineContentTwo.show()
                dstvWishKoiBodyImageText.hide()
                tvWishKoiBodyPoolStatus.hide()
                tvWishKoiBodyCurBeans.hide()
                tvWishKoiBodyBeanText.hide()
                ivWishKoiBodyBeanExplain.hide()
                flWishKoiBodyProRootView.hide()
            }
        })

        //赠送礼物监听
        activity?.let {
            // Activity-scoped, so these models are shared with the player screen and the
            // love-speech dialog.
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            mLoveViewModel = ViewModelProviders.of(it).get(AddLoveSpeechViewModel::class.java)
        }
        mPlayerViewModel?.runwayCache?.observe(this@WishKoiDialogFragment, Observer {
            if (null != it) {
                // Each runway cache event replaces mCurrentRunwayCache and recomputes the runway
                // hint from it.
                handleRefreshRunwayPriceChange(it)

            }
        })

        mPlayerViewModel?.liansongTime?.observe(this@WishKoiDialogFragment, Observer {
            if (null != it) {
                cbvGiftCircleView.mPostInvalidate(it)
                //当结束了就隐藏连送按钮
                if (it == 1.0f) {
                    isShowContinuousButtom(false, 0)
                }

                /**
                 * 如果这里不制空，只要是使用了liveData 后面不管有没有订阅都会回调   这里只有在进入直播间的时候才需要初始化，其他时候无需调用
                 */
                mPlayerViewModel?.liansongTime?.value = null
            }
        })
        // Carries the pool id and the user's wish count after a gift; mSmallGiftPic is reused
        // because this event carries no picture.
        mPlayerViewModel?.wishGiftCountChange?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                //1、当前池子id和传过来的池子id不相等 刷新 池子id和数量
                //2、池子id相等 传过来的用户wish数量>当前界面的数量 刷新 数量
                if (mPoolWishId != it.wishingPoolId) {
                    mPoolWishId = it.wishingPoolId
                    mPoolWishNum = it.wishingPoolMyCount
                    setBodyRemindText(it.wishingPoolUserCarpCount ?: "", mSmallGiftPic)
                } else {
                    if (mPoolWishNum < it.wishingPoolMyCount) {
                        mPoolWishNum = it.wishingPoolMyCount
                        setBodyRemindText(it.wishingPoolUserCarpCount ?: "", mSmallGiftPic)
                    }
                }

                // Cleared after handling because LiveData replays its last value to a newly
                // registered observer.
                mPlayerViewModel?.wishGiftCountChange?.value = null
            }
        })

        mPlayerViewModel?.wishKoiRefresh?.observe(this@WishKoiDialogFragment, Observer {
            // Forces a fresh full query and restarts the timed refresh; the flag is reset so it
            // fires once per request.
            if (it != null && it) {
                mViewModel?.queryWishPoolInfo()
                mViewModel?.startTimeRefresh()
                mPlayerViewModel?.wishKoiRefresh?.value = null
            }
        })

        mPlayerViewModel?.balance_2?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                setBalanceLabelValue(it)
            }
        })

        // Fragment-scoped, so gift requests and results belong to this dialog only.
        mGiftViewModel = ViewModelProviders.of(this@WishKoiDialogFragment).get(SendGiftViewModel::class.java)

        mGiftViewModel?.sendGiftError?.observe(this@WishKoiDialogFragment, Observer {
            // resetData runs before the null check, so the send button text and the requesting
            // flag are reset even for a null error value.
            resetData()
            if (it != null) {
                sendGiftError(it)
            }
        })
        mGiftViewModel?.sendGiftSuccess?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                sendGiftSuccess(it)

                // Passes the result's ttl times 1000 to the player model, e.g. ttl 5 gives 5000; a
                // missing ttl gives 0.
                mPlayerViewModel?.timeInternal(((it?.ttl?.toLong() ?: 0) * 1000))
                resetData()
                mGiftViewModel?.sendGiftSuccess?.value = null
            }
        })

        // A non-empty speech turns on love-speech sending and shows the text in place of the
        // runway tip; an empty one restores the default tip.
        mLoveViewModel?.loveMsg?.observe(this@WishKoiDialogFragment, Observer {
            if (it != null) {
                if (StringHelper.isNotEmpty(it)) {
                    useLoveSpeechWhenSendGift = true
                    mCachedMessage = it
                    tvWishKoiBodyRunWayTip.text = it
                } else {
                    useLoveSpeechWhenSendGift = false
                    mCachedMessage = ""
                    tvWishKoiBodyRunWayTip.text = "是否上跑道"
                }
                // Posting null makes the observer fire again, and the null check then ignores it.
                mLoveViewModel?.loveMsg?.postValue(null)
            }
        })

    }

    private fun prepareEvents() {
        // Tapping the background closes both the count list and the bean-explanation bubble.
        clWishKoiRootView.onClickNew {
            llWishKoiBodyGiftCountList.hide()
            isShowBubbleDialg()
        }
        ivWishKoiBodyTitleExplain.onClickNew {
            showWebOrListView(true)
            showRootView(false)
        }
        tvWishKoiBodyTitleExplain.onClickNew {
            showWebOrListView(true)
            showRootView(false)
        }
        // Leaving the list page empties the adapter and footers and turns load-more back on, since
        // setEndFootView disables it.
        ivWishKoiListBack.onClickNew {
            showRootView(true)
            mMyListAdapter.replaceData(arrayListOf())
            isShowListErrorPage(false)
            mMyListAdapter.removeAllFooterView()
            mMyListAdapter.setEnableLoadMore(true)
        }
        tvWishKoiBodyTitleMyRecord.onClickNew {
            // The record page needs a logged-in user; without one nothing changes.
            if (!GlobalUtils.checkLogin()) return@onClickNew
            showRootView(false)
            showWebOrListView(false, "我的记录")
            isShowLoadingView(true)
            queryMyList(true)
        }
        ivWishKoiBodyBeanExplain.onClickNew {
            isShowBubbleDialg(true)
        }
        tvWishKoiBodyWinMore.onClickNew {
            // Opens the ranking page on the player tab, and refreshes it if that tab is already
            // current.
            showRootView(false, true)
            showFragment(0, true)
        }
        llWishKoiBodyGiftSendCountRootView.onClickNew {
            // Toggles the count list; any state other than GONE counts as showing.
            if (llWishKoiBodyGiftCountList.visibility != View.GONE) {
                llWishKoiBodyGiftCountList.hide()
            } else {
                llWishKoiBodyGiftCountList.show()
            }
        }
        //选中礼物数量的Item
        llWishKoiBodyGiftCountList.setOnItemClickListener { _, _, position, _ ->
            if (!mGiftList.isNullOrEmpty()) {
                //修改礼物数量
                mCurrentSelectCount = mGiftList!![position].countValue
                tvWishKoiBodyGiftSendCount.text = mCurrentSelectCount.toString()
            }
            // The runway fee follows the count, e.g. realRunwayBeans 52 with count 10 gives 520,
            // which then decides whether the runway can be used.
            llWishKoiBodyGiftCountList.hide()
            //修改跑道金额和金额影响的显示
            val changeGiftShouldTotalRunwayFee =
                (mBottomInfo?.realRunwayBeans ?: 0L) * mCurrentSelectCount
            refreshRunwayDisplayWhenChangeCount(changeGiftShouldTotalRunwayFee)
        }
        rlWishKoiBodyRunWayRootView.onClickNew {
            // Only toggles while the current fee qualifies for the runway, see giftSwitchChecked.
            giftSwitchChecked()
        }
        btnWishKoiBodyGiftSendGift.setOnClickListener(sendGiftClick)

        // The continuous-send button's inner image uses the same send listener as the main button.
        cgbtnWishKoiBodyGiftContinuousGifts?.findViewById<ImageView>(R.id.ivBtnSendGifts)?.setOnClickListener(sendGiftClick)

        cgbtnWishKoiBodyGiftContinuousGifts.setListener(object : CircleBarView.OnAnimationListener {
            override fun changeProgress(interpolatedTime: Float) {

            }

            override fun onFinish() {
                logger.info("连送按钮播完隐藏")
                // When the continuous-send countdown ends, the normal send controls come back.
                isShowContinuousButtom(false, 0)
            }
        })

        //加入爱的宣言
        tvWishKoiBodyRunWayAddLove.onClickNew {
            // The love speech needs the fee to reach runwayMinLoveBean, e.g. a minimum of 1314
            // against a fee of 520 only shows the toast.
            if (mBottomInfo?.runwayMinLoveBean ?: 0L > tmpShouldFee) {
                ToastUtils.show("跑道价值需要达到" + mBottomInfo?.runwayMinLoveBean + "萌豆才能对主播表白哦~")
            } else {
                addLoveSpeech()
            }
        }

        // One load-more listener serves both lists; mIsShowMyListPage, set by the query methods,
        // picks which one is paged.
        mMyListAdapter.setOnLoadMoreListener({
            if (mIsShowMyListPage) {
                queryMyList(false)
            } else {
                queryKoiMoreList(false)
            }

        }, rvWishKoiList)
        sdvWishKoiBodyWinLuckAnchor.onClickNew {
            // The tag holds the koi info only when setBodyViews found a program name, so an empty
            // slot does nothing on tap.
            val myData = sdvWishKoiBodyWinLuckAnchor.getTag(R.id.tag_wish_koi) as? WishKoiInfo
            myData?.let {
                // A living anchor switches the player to that room and asks the player to close
                // this dialog; otherwise the anchor's home page opens after a login check.
                if (it.isLiving == true) {
                    //主播正在直播中 走进直播间逻辑
                    mPlayerViewModel?.checkoutRoom?.value = it.programId
                    mPlayerViewModel?.closeDialog?.value = WishKoiDialogFragment::class.java
                } else {
                    if (!GlobalUtils.checkLogin()) return@onClickNew
                    if (activity != null) {
                        UserHomePageActivity.newInstance(activity!!, it.anchorId, it.programId.toString())
                    }
                }
            }

        }
        tvLuckedGamer.onClickNew {
            //玩家排行榜
            showFragment(0)
        }
        tvLuckedAnchor.onClickNew {
            //主播排行榜
            showFragment(1)
        }
        ivLuckedBack.onClickNew {
            showRootView(true)
        }
    }

    /**
     * 查询锦鲤池详情
     */
    private fun queryWishPoolInfo() {
        // Shows the loading view; the finalStatus observer hides it when the query ends.
        isShowLoadingView(true)
        mViewModel?.queryWishPoolInfo()
    }

    /**
     * 我的记录列表
     */
    private fun queryMyList(isPull: Boolean) {
        // Records which list is being paged before querying, so load-more continues the same list.
        mIsShowMyListPage = true
        mViewModel?.queryMyList(isPull)
    }

    /**
     * 锦鲤详情下面的列表
     */
    private fun queryKoiMoreList(isPull: Boolean) {
        mIsShowMyListPage = false
        mViewModel?.queryKoiMoreList(isPull)
    }

    /**
     * 显示哪个页面，默认为礼物赠送页面
     */
    private fun showRootView(isShowBodyView: Boolean, isShowLuckedPage: Boolean = false) {
        // The body page restarts the marquee only when it has two or more entries; the other pages
        // stop it so it does not flip while hidden.
        if (isShowBodyView) {
            mIsShowBodyView = true
            mIsShowLuckedList = false
            vWishKoiBodyRootView.show()
            vWishKoiListRootView.hide()
            llWishKoiListType.hide()
            vWishKoiLuckedRootView.hide()
            if (mIsStartFlipping) {
                vfWishKoiBodyWinMarqueeRootView.startFlipping()
            }
        } else {
            mIsShowBodyView = false
            // isShowLuckedPage chooses between the ranking page and the record/web list page.
            mIsShowLuckedList = isShowLuckedPage
            if (!isShowLuckedPage) {
                vWishKoiListRootView.show()
            } else {
                vWishKoiLuckedRootView.show()
            }
            vWishKoiBodyRootView.hide()
            vfWishKoiBodyWinMarqueeRootView.stopFlipping()
        }

    }

    private var mIsShowMyListPage: Boolean = false
    /**
     * 显示列表页面还是web页面
     */
    private fun showWebOrListView(isShowWeb: Boolean, title: String = "", type: Int = 0) {
        // The web mode loads the rules page from the app's domain; the list mode shows the
        // recycler and its header row with the given title.
        if (isShowWeb) {
            bwvWishKoiListWebView.show()
            rvWishKoiList.hide()
            llWishKoiListType.hide()
            tvWishKoiListTitle.text = "玩法说明"
            bwvWishKoiListWebView.loadUrl(LMUtils.getDomainName("/rules/fishExplain.html"))
        } else {
            bwvWishKoiListWebView.hide()
            rvWishKoiList.show()
            llWishKoiListType.show()
            tvWishKoiListTitle.text = title
        }
        // Callers pass no type, so the header column always reads the default "奖励来源" here.
        if (type == 0) {
            tvWishKoiListTypeOne.text = "奖励来源"
        } else {
            tvWishKoiListTypeOne.text = "锦鲤玩家"
        }
    }

    /**
     * 设置banner和提醒的Label
     */
    private fun setBodyBannerViews() {
        // Builds the banner as text, icon, text; if rendering yields nothing the banner is hidden.
        val list = ArrayList<TIBean>()
        list.add(TIBean().apply {
            this.textColor = "#FCFCC1"
            this.textSize = DensityUtils.dp2px(12f)
            this.text = "现在送出鲤鱼"
        })
        list.add(TIBean().apply {
            this.type = 1
            this.imgRes = R.mipmap.lm_icon_wish_koi
            this.height = DensityUtils.dp2px(14f)
            this.width = DensityUtils.dp2px(14f)
        })
        list.add(TIBean().apply {
            this.textColor = "#FCFCC1"
            this.textSize = DensityUtils.dp2px(12f)
            this.text = "有机会成为锦鲤，独享许愿池奖励"
        })
        val bannerTextBean = ImageUtils.renderTextAndImage(list)
        if (bannerTextBean == null) {
            flWishKoiBodyBanner.hide()
        } else {
            flWishKoiBodyBanner.show()
            dstvWishKoiBodyImageText.renderBaseText(bannerTextBean)
        }
    }

    /**
     * 渲染页面
     */
    private fun setBodyViews(result: WishKoiResult) {
        // Full render: stores pool id and count, loads the pool cover animation, restores runway
        // state, chooses the gift count, then draws the partial data, koi winners, reminder and
        // bottom bar.
        mPoolWishId = result.wishingInfo?.wishId ?: 0
        mPoolWishNum = result.wishingInfo?.userTakeNum ?: 0
        if (!TextUtils.isEmpty(result.wishingInfo?.fallsPic)) {
            ImageUtils.showAnimator(sdvWishKoiBodyCover, result.wishingInfo!!.fallsPic, null, 0)
        }


        mBottomInfo = result.bottomInfo
        //初始化跑道  在每次重新打开会触发
        initRunwayObj()

        mRunwayCurrentValue = result.bottomInfo?.runwayMaxBeans ?: 0L
        // Count choice: keep a non-zero earlier choice, else take the last template, e.g.
        // templates 1, 10, 66 give 66, else fall back to 1.
        if (mCurrentSelectCount != 0) {
            tvWishKoiBodyGiftSendCount.text = mCurrentSelectCount.toString()
        } else {
            val lastPosition = (result.bottomInfo?.countTpl?.size ?: 0) - 1
            if (lastPosition >= 0) {
                result.bottomInfo?.countTpl?.let {
                    mCurrentSelectCount = it[lastPosition].countValue
                }
                tvWishKoiBodyGiftSendCount.text = mCurrentSelectCount.toString()
            } else {
                mCurrentSelectCount = 1
                tvWishKoiBodyGiftSendCount.text = "1"
            }
        }

        setPartBodyViews(result)
        // With no koi info both winner slots show "虚位以待" and the anchor tag is cleared so its tap
        // does nothing.
        if (result.koiInfo == null) {
            tvWishKoiBodyWinLuckGamerName.text = "虚位以待"
            tvWishKoiBodyWinLuckGamerText.text = ""
            tvWishKoiBodyWinLuckAnchorName.text = "虚位以待"
            tvWishKoiBodyWinLuckAnchorText.text = ""
            sdvWishKoiBodyWinLuckAnchor.setTag(R.id.tag_wish_koi, null)
        } else {
            if (!TextUtils.isEmpty(result.koiInfo?.headPic)) {
                ImageUtils.loadImage(sdvWishKoiBodyWinLuckGamer, result.koiInfo?.headPic ?: "", 40f, 40f)
            } else {
                sdvWishKoiBodyWinLuckGamer.setImageURI(null as String?)
            }
            if (TextUtils.isEmpty(result.koiInfo?.nickname)) {
                tvWishKoiBodyWinLuckGamerName.text = "虚位以待"
                tvWishKoiBodyWinLuckGamerText.text = ""
            } else {
                tvWishKoiBodyWinLuckGamerName.text = result.koiInfo?.nickname
                tvWishKoiBodyWinLuckGamerText.text = "获得" + result.koiInfo?.awardBeans
            }
            if (!TextUtils.isEmpty(result.koiInfo?.anchorHeadPic)) {
                ImageUtils.loadImage(sdvWishKoiBodyWinLuckAnchor, result.koiInfo?.anchorHeadPic ?: "", 40f, 40f)
            } else {
                sdvWishKoiBodyWinLuckAnchor.setImageURI(null as String?)
            }
            // The anchor slot, and its tap target, depend on programName; a missing name empties
            // the slot even if a head picture was loaded.
            if (TextUtils.isEmpty(result.koiInfo?.programName)) {
                tvWishKoiBodyWinLuckAnchorName.text = "虚位以待"
                tvWishKoiBodyWinLuckAnchorText.text = ""
                sdvWishKoiBodyWinLuckAnchor.setTag(R.id.tag_wish_koi, null)
            } else {
                tvWishKoiBodyWinLuckAnchorName.text = result.koiInfo?.programName
                tvWishKoiBodyWinLuckAnchorText.text = result.koiInfo?.awardName.toString()
                sdvWishKoiBodyWinLuckAnchor.setTag(R.id.tag_wish_koi, result.koiInfo)
            }

        }
        // Cached so wishGiftCountChange, which carries no picture, can redraw the reminder with
        // the same icon.
        mSmallGiftPic = result.wishingInfo?.giftPic ?: ""
        setBodyRemindText(result.wishingInfo?.userTakeText ?: "", result.wishingInfo?.giftPic ?: "")
        // A fresh render closes an open count list.
        if (llWishKoiBodyGiftCountList.visibility != View.GONE) {
            llWishKoiBodyGiftCountList.hide()
        }

        setBodyBottomViews(result.bottomInfo)

    }

    /**
     * 间隔提醒文字
     */
    private fun setBodyRemindText(msg: String, gift: String = "") {
        // An empty message hides the reminder but keeps its space (inVisiable rather than hide).
        if (TextUtils.isEmpty(msg)) {
            flWishKoiBodyRemindRootView.inVisiable()
            return
        }
        val list = ArrayList<TIBean>()
        // The "#XYCS#" marker splits the message into text before it, the gift image, and text
        // after it; a message containing the marker always splits into at least two parts.
        if (msg.contains("#XYCS#")) {
            try {
                val arr = msg.split("#XYCS#")
                list.add(TIBean().apply {
                    this.textColor = "#FCFCC1"
                    this.textSize = DensityUtils.dp2px(12f)
                    this.text = arr[0]
                })
                list.add(TIBean().apply {
                    this.type = 1
                    this.url = StringHelper.getOssImgUrl(gift)
                    this.height = DensityUtils.dp2px(14f)
                    this.width = DensityUtils.dp2px(14f)
                })
                list.add(TIBean().apply {
                    this.textColor = "#FCFCC1"
                    this.textSize = DensityUtils.dp2px(12f)
                    this.text = arr[1]
                })
            } catch (e: Exception) {
                // A parsing failure is reported and whatever parts were already added are still
                // rendered.
                reportCrash("解析锦鲤提醒文案异常 text：$msg", e)
            }
        } else {
            list.add(TIBean().apply {
                this.textColor = "#FCFCC1"
                this.textSize = DensityUtils.dp2px(12f)
                this.text = msg
            })
        }
        val bannerTextBean = ImageUtils.renderTextAndImage(list)
        if (bannerTextBean == null) {
            flWishKoiBodyRemindRootView.inVisiable()
        } else {
            flWishKoiBodyRemindRootView.show()
            dstvWishKoiBodyRemindText.renderBaseText(bannerTextBean)
        }
    }

    /**
     * 中奖轮播
     */
    private fun setBodyViewFlipper(list: ArrayList<WishKoiInfo>) {
        // An empty list clears the flipper and drops all cached views, so the next non-empty list
        // inflates new ones.
        if (list.isNullOrEmpty()) {
            vfWishKoiBodyWinMarqueeRootView?.removeAllViews()
            vfWishKoiBodyWinMarqueeRootView?.stopFlipping()
            mViewOne = null
            mViewTwo = null
            mViewThree = null
            return
        }
        // One entry is shown without flipping; two or more start flipping, but only while the body
        // page is visible.
        if (list.size <= 1) {
            vfWishKoiBodyWinMarqueeRootView?.stopFlipping()
            mIsStartFlipping = false
        } else {
            mIsStartFlipping = true
            if (vfWishKoiBodyWinMarqueeRootView != null && !vfWishKoiBodyWinMarqueeRootView.isFlipping && mIsShowBodyView) {
                vfWishKoiBodyWinMarqueeRootView?.startFlipping()
            }
        }
        // Updates the cached view for each of the first three entries and removes cached views
        // beyond the list size, e.g. a list of 2 removes and drops the third view.
        list.forEachIndexed { index, wishKoiInfo ->
            when (index) {
                0 -> {
                    mViewOne = getPlaceView(mViewOne, wishKoiInfo.awardText, wishKoiInfo.nickname, wishKoiInfo.giftPic)
                    //只有一条数据时移除多余的轮播View
                    if (list.size <= index + 1) {
                        vfWishKoiBodyWinMarqueeRootView?.removeView(mViewTwo)
                        vfWishKoiBodyWinMarqueeRootView?.removeView(mViewThree)
                        mViewTwo = null
                        mViewThree = null
                    }
                }
                1 -> {
                    mViewTwo = getPlaceView(mViewTwo, wishKoiInfo.awardText, wishKoiInfo.nickname, wishKoiInfo.giftPic)
                    if (list.size <= index + 1) {
                        vfWishKoiBodyWinMarqueeRootView?.removeView(mViewThree)
                        mViewThree = null
                    }
                }
                2 -> {
                    mViewThree = getPlaceView(mViewThree, wishKoiInfo.awardText, wishKoiInfo.nickname, wishKoiInfo.giftPic)
                }
            }
        }
        // Only views not yet in the flipper are added, so reused views keep their position.
        mViewOne?.let {
            if (vfWishKoiBodyWinMarqueeRootView?.indexOfChild(mViewOne) == -1) {
                vfWishKoiBodyWinMarqueeRootView?.addView(mViewOne)
            }
        }
        mViewTwo?.let {
            if (vfWishKoiBodyWinMarqueeRootView?.indexOfChild(mViewTwo) == -1) {
                vfWishKoiBodyWinMarqueeRootView?.addView(mViewTwo)
            }
        }
        mViewThree?.let {
            if (vfWishKoiBodyWinMarqueeRootView?.indexOfChild(mViewThree) == -1) {
                vfWishKoiBodyWinMarqueeRootView?.addView(mViewThree)
            }
        }

    }

    /**
     * 获取轮播的中奖文案数据的展示的View对象
     */
    private fun getPlaceView(tempView: View?, msg: String?, nickname: String?, gift: String?): View? {
        // An empty message yields null, which clears the matching cached view in
        // setBodyViewFlipper.
        if (TextUtils.isEmpty(msg)) {
            return null
        }
        // Reuses the cached view when given, otherwise inflates a new item.
        val view = tempView ?: LayoutInflater.from(context).inflate(R.layout.view_wish_koi_text, null)
        val dstvWishKoiBodyWinMarqueeText = view.findViewById<DraweeSpanTextView>(R.id.dstvImageText)
        val viewFlipperItem = getViewFlipperItem(msg!!, nickname, gift)
        if (viewFlipperItem != null) {
            dstvWishKoiBodyWinMarqueeText.renderBaseText(viewFlipperItem)
            return view
        }
        // If rendering yields nothing, the cached view is returned as it was, possibly null.
        return tempView
    }

    /**
     * 获得轮询控件中的数据
     */
    private fun getViewFlipperItem(msg: String, nickname: String?, gift: String?): BaseTextBean? {
        // Builds nickname, text before the marker, gift image, text after it; messages without
        // "#XYCS#" leave the list empty.
        val list = ArrayList<TIBean>()
        if (msg.contains("#XYCS#")) {
            try {
                list.add(TIBean().apply {
                    this.textColor = "#FFD900"
                    this.textSize = DensityUtils.dp2px(12f)
                    this.text = "$nickname "
                })
                val arr = msg.split("#XYCS#")
                list.add(TIBean().apply {
                    this.textColor = "#FCFCC1"
                    this.textSize = DensityUtils.dp2px(12f)
                    this.text = arr[0]
                })
                list.add(TIBean().apply {
                    this.type = 1
                    this.url = StringHelper.getOssImgUrl(gift)
                    this.height = DensityUtils.dp2px(14f)
                    this.width = DensityUtils.dp2px(14f)
                })
                list.add(TIBean().apply {
                    this.textColor = "#FCFCC1"
                    this.textSize = DensityUtils.dp2px(12f)
                    this.text = arr[1]
                })
            } catch (e: Exception) {
                reportCrash("解析锦鲤中奖文案异常 text：$msg", e)
            }

        }
        return ImageUtils.renderTextAndImage(list)
    }

    /**
     * 渲染可定时刷新的部分数据
     */
    private fun setPartBodyViews(result: WishKoiResult) {
        // Shared by the full and the timed renders, so pool id and count are also refreshed on
        // each tick.
        mPoolWishId = result.wishingInfo?.wishId ?: 0
        mPoolWishNum = result.wishingInfo?.userTakeNum ?: 0
        // Only wishType "Draw" shows the drawing status and its animation.
        if (result.wishingInfo?.wishType == "Draw") {
            tvWishKoiBodyPoolStatus.text = "开奖中"
            lavWishKoiBodyKoiProAni.show()
        } else {
            tvWishKoiBodyPoolStatus.text = "许愿中"
            lavWishKoiBodyKoiProAni.hide()
        }
        val currenPoolBeans = result.wishingInfo?.currenPoolBeans ?: 0L
        val maxPoolBeans = result.wishingInfo?.maxPoolBeans ?: 0L
        tvWishKoiBodyProText.text = "$currenPoolBeans/$maxPoolBeans"
        tvWishKoiBodyCurBeans.text = currenPoolBeans.toString()
        // Progress is a whole percentage, e.g. 250 of 1000 gives 25; a maximum of 0 leaves the bar
        // untouched to avoid dividing by zero.
        if (maxPoolBeans != 0L) {
            pbWishKoiBodyProgress.progress = (currenPoolBeans * 100 / maxPoolBeans).toInt()
        }
        setBodyViewFlipper(result.awardList ?: arrayListOf())
    }

    /**
     * 底部view
     */
    private fun setBodyBottomViews(bottomInfo: WishKoiInfo?) {
        // The gift image is only reloaded when a picture is given; the old image stays otherwise.
        if (!TextUtils.isEmpty(bottomInfo?.pic)) {
            ImageUtils.loadImage(sdvWishKoiBodyGiftImage, bottomInfo?.pic!!, 40f, 40f)
        }
        // Label reads name and price, e.g. a gift of 10 beans shows "…（10萌豆）".
        tvWishKoiBodyGiftName.text = "" + bottomInfo?.giftName + "（" + bottomInfo?.giftBeans + "萌豆）"
        tvWishKoiBodyUserTotalBeans.text = StringHelper.formatNumber(bottomInfo?.beans ?: 0L).toString()
        // A new template list refills the count adapter and closes the count list.
        mGiftList = bottomInfo?.countTpl
        mGiftList?.let {
            selectCountAdapter.reAddAll(it)
            llWishKoiBodyGiftCountList.hide()
        }
    }

    /**
     * 连送笼状按钮是否显示
     */
    private fun isShowContinuousButtom(isShow: Boolean, level: Int) {
        // While showing, the continuous-send button replaces the send button, count selector and
        // love-speech button; level is passed to its showButton.
        if (isShow) {
            btnWishKoiBodyGiftSendGift.hide()
            llWishKoiBodyGiftSendCountRootView.hide()
            tvWishKoiBodyRunWayAddLove.hide()
            cgbtnWishKoiBodyGiftContinuousGifts.show()
            cgbtnWishKoiBodyGiftContinuousGifts.showButton(level)
        } else {
            btnWishKoiBodyGiftSendGift.show()
            llWishKoiBodyGiftSendCountRootView.show()
            tvWishKoiBodyRunWayAddLove.show()
            cgbtnWishKoiBodyGiftContinuousGifts.hide()
        }

    }

    /**
     * 显示数据异常的view
     */
    private fun isShowBodyErrorPage(isShow: Boolean, isNetWork: Boolean) {
        // Shows the error container in place of the body, banner and bottom bar; isNetWork picks
        // the network or empty-data image and text.
        if (isShow) {
            clWishKoiBodyErrorRootView.show()
            llWishKoiBodyGiftCountList.hide()
            clWishKoiBody.hide()
            flWishKoiBodyBanner.hide()
            rlWishKoiBodyBottom.hide()
            if (isNetWork) {
                ivWishKoiBodyErrorImage.imageResource = R.mipmap.network_unable
                tvWishKoiBodyErrorText.text = "当前网络不可用，请检查你的网络设置"
            } else {
                ivWishKoiBodyErrorImage.imageResource = R.mipmap.empty_data
                tvWishKoiBodyErrorText.text = "一大波宝宝躺在数据库里\n我正在唤醒他们"
            }
        } else {
            // Restores all body sections, the count list included.
            clWishKoiBodyErrorRootView.hide()
            llWishKoiBodyGiftCountList.show()
            clWishKoiBody.show()
            flWishKoiBodyBanner.show()
            rlWishKoiBodyBottom.show()

        }
    }

    /**
     * 设置显示哪种状态的记录页面
     */
    private fun isShowListErrorPage(isShow: Boolean, isNetWork: Boolean = false, type: Int = 1) {
        // Shows the error container on the list page; for non-network errors type 1 gives the
        // record message and any other type the koi-player message.
        if (isShow) {
            clWishKoiListBodyErrorRootView.show()
            llWishKoiListType.show()
            rvWishKoiList.hide()
            bwvWishKoiListWebView.hide()

            if (isNetWork) {
                ivWishKoiListBodyErrorImage.imageResource = R.mipmap.network_unable
                tvWishKoiListBodyErrorText.text = "当前网络不可用，请检查你的网络设置"
            } else {
                ivWishKoiListBodyErrorImage.imageResource = R.mipmap.empty_data_03
                if (type == 1) {
                    tvWishKoiListBodyErrorText.text = "暂未获得奖励"
                } else {
                    tvWishKoiListBodyErrorText.text = "暂无玩家独享锦鲤许愿池奖励"

                }
            }
        } else {
            clWishKoiListBodyErrorRootView.hide()
        }
    }

    /**
     * 刷新页面加载到的文案
     */
    private fun refreshList(datas: RootListLiveData<WishKoiUserInfo>, type: Int) {
        // An empty first page shows the empty page instead of the list; an empty later page falls
        // through to the footer check.
        if (datas.list.isNullOrEmpty() && datas.isPull) {
            //没有数据展示无数据页面
            isShowListErrorPage(true, false, type)
            return
        }

        if (!datas.list.isNullOrEmpty()) {
            // A first page replaces the rows, a later page appends them.
            if (datas.isPull) {
                mMyListAdapter.replaceData(datas.list)
            } else {
                mMyListAdapter.addData(datas.list)
            }
        }
        // No more pages closes the list with a type-specific footer, otherwise load-more is
        // re-armed and old footers removed.
        if (!datas.hasMore) {
            if (type == 1) {
                setEndFootView("记录已全部加载完毕")
            } else {
                setEndFootView()
            }
        } else {
            mMyListAdapter.removeAllFooterView()
            mMyListAdapter.loadMoreComplete()
        }

    }

    /**
     * 是否显示View
     */
    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            bvWishKoiLoadingView.show()
        } else {
            bvWishKoiLoadingView.hide()
        }
    }

    /**
     * 是否显示提醒文字
     */
    private fun isShowBubbleDialg(isShow: Boolean = false) {
        // Called with no argument to hide the bubble.
        if (isShow) {
            tvWishKoiBodyKoiBubble.show()
        } else {
            tvWishKoiBodyKoiBubble.hide()
        }
    }

    /**
     * 分页底部View
     */
    private fun setEndFootView(msg: String = "最近7天获奖信息已加载完毕") {
        // The footer is a centered text row 40dp high in the app's main color.
        mMyListAdapter.setFooterView(TextView(activity as Context).apply {
            this.height = DensityUtils.dp2px(12f)
            this.text = msg
            this.textSize = 12f
            activity?.resources?.let { res ->
                this.textColor = res.getColor(R.color.app_main)
            }
            this.gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f))
        })
        // Disabling load-more stops further page requests until the list page is left.
        mMyListAdapter.setEnableLoadMore(false)
    }

    /**
     * 是否显示空页面
     */
    private fun isShowWinEmptyView(isShow: Boolean) {
        if (isShow) {
            tvWishKoiBodyWinEmptyView.show()
            gpWishKoiBodyWinRootView.hide()
        } else {
            gpWishKoiBodyWinRootView.show()
            tvWishKoiBodyWinEmptyView.hide()
        }
    }


    private val mMyListAdapter: WishKoiMyListAdapter by lazy {
        WishKoiMyListAdapter()
    }

    private var mIsShowBodyView = true
    /**
     * Set to "T" by refreshRunwayDisplayWhenChangeCount when the fee beats the current runway or
     * the runway is empty, reset to "F" at the start of every recomputation.
     */
    var mIsRunwayViewReplaceMark = "F"
    /**
     * Holds the love speech text, or "" when none is set.
     */
    var mCachedMessage = ""
    /**
     * Latest runway event from the player; refreshRunwayPriceChange reads its value and remaining
     * seconds.
     */
    private var mCurrentRunwayCache: RunwayCache? = null
    private var mSmallGiftPic = ""

    /**
     * 刷新界面后检测是否需要显示谁的排名0为玩家，1为主播
     */
    private var mCurrentLuckedIndex = -1

    /**
     * 重新加载页面
     */
    override fun resetDialog() {
        // Reloads the pool and, when the ranking page is open, refreshes its current tab; with no
        // tab yet (-1) showFragment does nothing.
        queryWishPoolInfo()
        if (!mIsShowBodyView && mIsShowLuckedList) {
            showFragment(mCurrentLuckedIndex, true)
        }
    }

    /**
     * 显示Fragment
     */
    private fun showFragment(index: Int, isRefresh: Boolean = false) {
        // Same tab: only a refresh request reloads it; no transaction is made.
        if (mCurrentLuckedIndex == index) {
            if (isRefresh) {
                val currentFragment = getCurrentFragment(mCurrentLuckedIndex)
                currentFragment?.onClickRetry()
            }
            return
        }
        // The current fragment must be read before mCurrentLuckedIndex changes, so it can be
        // hidden.
        val currentFragment = getCurrentFragment(mCurrentLuckedIndex)
        val targetFragment = getFragmentByIndex(index)
        if (targetFragment != null) {
            mCurrentLuckedIndex = index
            val transaction = childFragmentManager.beginTransaction()
            // Highlights the chosen tab by swapping text colors and backgrounds between the two
            // labels.
            if (index != 0) {
                tvLuckedGamer.textColor = ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.white)
                tvLuckedAnchor.textColor = ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.color_golden_three)
                tvLuckedGamer.backgroundResource = R.drawable.lm_common_shape_bg_top_rectangle_blue_06_two
                tvLuckedAnchor.backgroundResource = R.drawable.lm_common_shape_bg_top_rectangle_blue_06
            } else {
                tvLuckedGamer.textColor = ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.color_golden_three)
                tvLuckedAnchor.textColor = ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.white)
                tvLuckedGamer.backgroundResource = R.drawable.lm_common_shape_bg_top_rectangle_blue_06
                tvLuckedAnchor.backgroundResource = R.drawable.lm_common_shape_bg_top_rectangle_blue_06_two
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment)
            }
            // Each fragment is added once with its index as tag, then only shown or hidden.
            if (!targetFragment.isAdded) {
                transaction.add(R.id.flLuckedFrame, targetFragment, index.toString())
            }
            transaction.show(targetFragment).commitAllowingStateLoss()
            // Runs the transaction at once so the target fragment is attached before onClickRetry
            // loads its data.
            childFragmentManager.executePendingTransactions()
            targetFragment.onClickRetry()
        }
    }

    /**
     * 获取当前fragment
     */
    private fun getCurrentFragment(index: Int): BaseViewFragment? {
        // -1 means no tab yet; any index other than 0 maps to the anchor fragment.
        if (index == -1) return null
        return if (index == 0) {
            mLuckedGamerFragment
        } else {
            mLuckedAnchorFragment
        }
    }

    /**
     * 获取当前fragment
     */
    private fun getFragmentByIndex(index: Int): BaseViewFragment? {
        // Creates each ranking fragment on first use; unknown indexes give null, which
        // showFragment ignores.
        return when (index) {
            0 -> {
                if (mLuckedGamerFragment == null) {
                    mLuckedGamerFragment = WishKoiLuckGamerFragment()
                }
                mLuckedGamerFragment
            }
            1 -> {
                if (mLuckedAnchorFragment == null) {
                    mLuckedAnchorFragment = WishKoiLuckAnchorFragment()
                }
                mLuckedAnchorFragment
            }
            else -> null
        }
    }

    /**
     * 赠送礼物成功
     */
    private fun sendGiftSuccess(data: SendGiftResult) {
        // Uses the balance from the result to update the label and the cached bottom info.
        val beans = data.beans
        tvWishKoiBodyUserTotalBeans.text = StringHelper.formatNumber(beans)
        mBottomInfo?.beans = beans
        //执行动画
        isShowContinuousButtom(true, data.level)
        // The value passed is giftBeans × count × 0.3, e.g. 100 × 10 × 0.3 gives "300.0".
        mGiftViewModel?.sendGiftStatistics(mBottomInfo?.giftName.toString(), mCurrentSelectCount.toString(), ((mBottomInfo?.giftBeans
                ?: 0L) * mCurrentSelectCount * 0.3).toString(), mProgramId, "许愿池")
    }

    /**
     * 礼物数量面板适配器
     */
    private val selectCountAdapter by lazy(WishKoiSelectCountAdapterFactory(this))
    /**
     * 赠送礼物错误的情况下处理
     */
    private fun sendGiftError(it: Throwable) {
        // Only ResponseError is handled; other errors only get the reset done by the observer.
        if (it is ResponseError) {
            when (it.busiCode) {
                BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {//萌币余额不足的异常
                    try {
                        // The amount asked for is giftBeans × count, e.g. 100 × 10 = 1000, sent
                        // through notEnoughBalance.
                        showRechargeDialog((mBottomInfo?.giftBeans ?: 0L) * mCurrentSelectCount)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                BusiConstant.ErrorCodes.RUNWAYWEALTHCHANGE -> {//价值太低，需要进行变更且展示变更警告
                    // Confirming the dialog continues the pending send through continueSendGift.
                    activity?.let {
                        //价值太低 需要更改金额的时候
                        MyAlertDialog(it, true).showAlertWithOKAndCancel(resources.getString(R.string.runway_change_attention), MyAlertDialog.MyDialogCallback(null, {
                            mGiftViewModel?.continueSendGift()
                        }), null, resources.getString(R.string.continue_send))
                    }
                    // busiMessage carries the new runway value; if it is not a number the
                    // exception is caught and the hint is not redrawn.
                    try {
                        mRunwayCurrentValue = it.busiMessage.toLong()
                        refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    // Any other business error is shown as a toast with the server message.
                    ToastUtils.show(it.busiMessage)
                }
            }
        }


    }

    /**
     * 当前礼物价值是否可以上跑道
     */
    private var mShouldOnRunWayFlagEnabled: Boolean = false

    /**
     * Restores the send button text and clears the requesting flag after each send result.
     */
    private fun resetData() {
        btnWishKoiBodyGiftSendGift?.let {
            it.text = "赠 送"
        }
        mSendRequesting = false
    }

    /**
     * Fee of the current selection, set by refreshRunwayDisplayWhenChangeCount; compared against
     * runwayMinLoveBean by the love-speech button.
     */
    private var tmpShouldFee: Long by WishKoiLoveValueObserver(0L, this)

    var useLoveSpeechWhenSendGift: Boolean by WishKoiLoveSpeechObserver(false, this)

    /**
     * 私有的跑道缓存
     */
    private var mRunwayCurrentValue: Long = 0L


    private fun showRechargeDialog(giftValue: Long) {

        // Raises the recharge request on the shared player model rather than opening a dialog
        // here.
        mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(RechargeRuleQueryForm.SEND_GIFT, null, giftValue)

    }

    /**
     * Runway state: "T" on, "F" turned off by the user, "N" not allowed at this fee.
     */
    @Suppress("UNCHECKED_CAST")
    var shouldOnRunWay: String by WishKoiRunwayTextObserver("N", this) as ReadWriteProperty<Any?, String>


    /**
     * 清除跑道缓存数据
     */
    private fun clearCurrentRunwayPriceToZero() {
        // Treats the runway as empty, then recomputes the hint from the current fee.
        logger.info("clearCurrentRunwayPriceToZero 清除数据")
        mRunwayCurrentValue = 0L
        refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
    }

    private fun refreshRunwayPriceChange() {
        // Nothing happens until a runway event has arrived.
        val notNullCache = mCurrentRunwayCache ?: return

        mRunwayCurrentValue = notNullCache.cacheValue

        // An expired cache (0 seconds or less) counts as an empty runway.
        if ((mCurrentRunwayCache?.seconds ?: 0L) <= 0L) {
            clearCurrentRunwayPriceToZero()
        } else {
            refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
        }
    }

    private fun initRunwayObj() {
        // Reads the runway cache passed to newInstance; an expired cache is cleared, and the hint
        // is recomputed either way.
        val obj: Serializable? = arguments?.getSerializable(IntentParamKey.RUNWAY.name)
        if (obj != null) {
            val objRunway = obj as RunwayCache
            mRunwayCurrentValue = objRunway.cacheValue
            if (objRunway.seconds <= 0L) {
                clearCurrentRunwayPriceToZero()
            }
            refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
        } else {
            // Without a cache the runway counts as empty, and the hint is not redrawn here.
            mRunwayCurrentValue = 0L
        }
    }

    /**
     * 间隔事件，主要更新缓存数值
     *
     */
    private fun handleRefreshRunwayPriceChange(event: RunwayCache) {
        logger.info("收到需要刷新的事件")
        // Stores the event before refreshing, because refreshRunwayPriceChange reads the field.
        mCurrentRunwayCache = event
        logger.info("开始刷新上跑道缓存")
        refreshRunwayPriceChange()
    }


    /**
     * 支持跑道开关状态切换
     */
    private fun giftSwitchChecked() {
        // Toggles only between "T" and "F"; state "N" is left as is, then handleGiveupToRunway
        // updates the labels.
        if (mShouldOnRunWayFlagEnabled) {
            if (shouldOnRunWay == "T") {
                shouldOnRunWay = "F"
            } else if (shouldOnRunWay == "F") {
                shouldOnRunWay = "T"
            }
            handleGiveupToRunway()
        }
    }

    private fun refreshRunwayDisplayWhenChangeCount(nowGiftRent: Long) {
        // The fee is stored before the bottom-info check, so tmpShouldFee is current even before
        // the pool has loaded.
        tmpShouldFee = nowGiftRent
        mIsRunwayViewReplaceMark = "F"
        val runwayObj = mBottomInfo ?: return
        // Runway is allowed only when a minimum of at least 1 is set and the fee reaches it, e.g.
        // minimum 520 with fee 520 qualifies.
        mShouldOnRunWayFlagEnabled = 1L <= runwayObj.runwayMinBean && nowGiftRent >= runwayObj.runwayMinBean
        if (mShouldOnRunWayFlagEnabled) {
            // Any recomputation on a qualifying fee switches the runway back on, even if the user
            // had turned it off.
            shouldOnRunWay = "T"

            // With a runway value of 600: a fee of 700 beats it; a fee of 520 shows a gap of 80; a
            // fee of 600 gives a gap of 0, which is shown as 1.
            if (mRunwayCurrentValue > 0L) {
                if (nowGiftRent > mRunwayCurrentValue) {
                    tvWishKoiBodyRunWayText.text = "(可成功击败当前跑道)"
                    mIsRunwayViewReplaceMark = "T"
                } else {
                    val dValue = if (mRunwayCurrentValue - nowGiftRent > 0L) mRunwayCurrentValue - nowGiftRent else 1L
                    tvWishKoiBodyRunWayText.text = "(可上跑道，但还差" + dValue + "可击败当前跑道)"
                }

            } else {
                // An empty runway (value 0) means any qualifying fee becomes the first entry.
                tvWishKoiBodyRunWayText.text = "(可成为当前跑道第一人喔)"
                mIsRunwayViewReplaceMark = "T"
            }
        } else {
            shouldOnRunWay = "N"
            // Below the minimum the hint names the bean amount required.
            tvWishKoiBodyRunWayText.text = "(超过" + runwayObj.runwayMinBean + "萌豆才可上跑道~)"
        }
    }

    /**
     * 处理跑道开关的变化
     */
    fun handleGiveupToRunway() {
        // Turning off greys the hint, disables the love-speech button and drops any love speech;
        // turning on re-enables it and recomputes the hint.
        if (shouldOnRunWay == "F") {
            tvWishKoiBodyRunWayText.text = "放心吧！不会再昭告天下了"
            tvWishKoiBodyRunWayText.textColor = ContextCompat.getColor(CommonInit.getInstance().app, R.color.black_999)
            tvWishKoiBodyRunWayAddLove.isEnabled = false
            tvWishKoiBodyRunWayTip.text = "是否上跑道"
            useLoveSpeechWhenSendGift = false
        } else if (shouldOnRunWay == "T") {
            tvWishKoiBodyRunWayAddLove.isEnabled = true
            refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
        }
        // The check icon reflects only "T"; both "F" and "N" show it unchecked.
        ivWishKoiBodyRunWayAddNotice.setImageResource(if (shouldOnRunWay == "T") R.mipmap.send_gift_checked_btn else R.mipmap.send_gift_un_checked_btn)

    }

    /**
     * 赠送礼物的点击事件
     */
    private val sendGiftClick: View.OnClickListener by lazy(WishKoiSendGiftClickFactory(this))

    /**
     * 添加爱的宣言
     */
    private val mAddLoveFragment: AddLoveSpeechFragment by lazy(WishKoiAddLoveFragmentFactory)

    private fun addLoveSpeech() {
        // On API 17 and later the dialog is shown through the child fragment manager, since nested
        // fragments need that level; earlier versions use the parent's manager.
        if (Build.VERSION.SDK_INT >= 17) {
            mAddLoveFragment.show(childFragmentManager, "AddLoveSpeechFragment")
        } else {
            fragmentManager?.let {
                mAddLoveFragment.show(it, "AddLoveSpeechFragment")
            }
        }
    }

    /**
     * 更新萌豆
     */
    private fun setBalanceLabelValue(it: Long) {
        // Keeps the label and the cached bottom info in step with the shared balance.
        tvWishKoiBodyUserTotalBeans?.let { view ->
            view.text = StringHelper.formatNumber(it).toString()
        }
        mBottomInfo?.beans = it
    }

}
