/*
 * Shows one tab of a live room's audience ranking: a general online list, room managers, royal
 * members or guard members, chosen by the page-name argument given to newInstance. prepareViews
 * reads that tag, sets up the list and load-more footer, wires the view models and starts a pull
 * load. Results arrive through NewOnLineViewModel observers into refreshData, which builds the
 * royal or guard header, the bottom purchase bar and the list, and writes the tab's count into the
 * shared PlayerViewModel map. Guard and royal purchases, trial-guard countdowns and user cards go
 * through the activity-scoped PlayerViewModel, which other screens share.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.LruCache
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.beans.NewOnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.OnlineUserInfo
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.NewOnLineViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeViewModel
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_new_online_head.view.*
import kotlinx.android.synthetic.main.fragment_new_online_list.*
import org.jetbrains.anko.startActivity

/**新的排行榜列表 */
class NewOnlineListFragment : BaseViewFragment() {


    /**
     * Row adapter for every tab. It reads mPageTag when holders are created and bound, which
     * happens only after prepareViews has set the tag and attached the adapter.
     */
    private val adapter = object : BaseQuickAdapter<OnlineUserInfo, BaseViewHolder>(R.layout.item_new_online_list) {

        // Upper bound on cached badge adapters, one entry per row position.
        private val MAX_SIZE = 100
        // Badge adapters keyed by adapter position, held through soft references so the system can
        // reclaim them under memory pressure. The cache is created lazily in getView.
        private var adapters: LruCache<Int, SoftReference<NewOnlineBadgeAdapter>>? = null

        // Sizes the avatar once per new holder, not on every bind. Tabs other than guard and royal
        // show the avatar frame with a 33dp avatar (27dp left margin, nickname 20dp). Guard and
        // royal hide the frame and use a 50dp avatar (both margins 15dp).
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val holder = super.onCreateDefViewHolder(parent, viewType)
            val sdvItemHead = holder.getView<SimpleDraweeView>(R.id.sdvItemHead)
            val sdv_frame = holder.getView<SimpleDraweeView>(R.id.sdv_frame)
            val tvItemNickname = holder.getView<TextView>(R.id.tvItemNickname)
            // The safe casts leave sizes unchanged if the views are not in a ConstraintLayout. The
            // params are edited in place and take effect on the next layout pass.
            val menlin1 = sdvItemHead.layoutParams as? ConstraintLayout.LayoutParams
            val menlin2 = tvItemNickname.layoutParams as? ConstraintLayout.LayoutParams
            if( mPageTag != "guard" && mPageTag != "royal"){
                sdv_frame.show()
                menlin1?.width = DensityUtils.dp2px(33f)
                menlin1?.height = DensityUtils.dp2px(33f)
                menlin1?.leftMargin = DensityUtils.dp2px(27f)
                menlin2?.leftMargin = DensityUtils.dp2px(20f)
            }else{
                sdv_frame.hide()
                menlin1?.width = DensityUtils.dp2px(50f)
                menlin1?.height = DensityUtils.dp2px(50f)
                menlin1?.leftMargin = DensityUtils.dp2px(15f)
                menlin2?.leftMargin = DensityUtils.dp2px(15f)
            }
            return holder
        }



        // Binds one user row. The level icon and nickname are always set. The avatar size passed
        // to the loader matches the tab's layout mode, and the frame image is loaded only in
        // framed mode.
        override fun convert(helper: BaseViewHolder?, item: OnlineUserInfo?) {
            if (helper != null && item != null) {
                helper.setImageResource(R.id.ivItemLevel, ImageUtils.getUserLevelImg(item.userLevel))
                        .setText(R.id.tvItemNickname, item.nickname)
                if (mPageTag != "guard" && mPageTag != "royal" ) {
                    val head = helper.getView<SimpleDraweeView>(R.id.sdvItemHead)
                    ImageUtils.loadImage(head, item.headPic, 33f, 33f)

                    val sdv_frame = helper.getView<SimpleDraweeView>(R.id.sdv_frame)
                    ImageUtils.loadImage(sdv_frame, item.headFrame,57f,50f)
                }else{
                    val head = helper.getView<SimpleDraweeView>(R.id.sdvItemHead)
                    ImageUtils.loadImage(head, item.headPic, 40f, 40f)
                }
                //皇职不为空，显示皇职图标
                if (!TextUtils.isEmpty(item.royalPic)) {
                    // In BaseQuickAdapter, setGone(id, true) makes the view visible and false
                    // makes it GONE. Rows without a royal picture therefore take no space for the
                    // icon.
                    helper.setGone(R.id.sdvItemRoyal, true)
                    val img = helper.getView<SimpleDraweeView>(R.id.sdvItemRoyal)
                    ImageUtils.loadImageWithHeight_2(img, item.royalPic, DensityUtils.dp2px(16f))
                } else {
                    helper.setGone(R.id.sdvItemRoyal, false)
                }

                val list = helper.getView<RecyclerView>(R.id.rvItemList)
                // A fresh horizontal layout manager is set on each bind because the nested list
                // may be recycled from another row.
                list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Reuses the badge adapter cached for this position, or a new one if it was
                // evicted or collected. replaceData then always overwrites badges left from a
                // previous binding, using an empty list when the user has none.
                val badgeAdapter = getView(helper.adapterPosition)
                if (badgeAdapter != null) {
                    list.adapter = badgeAdapter
                    if (item.badgesPic.isEmpty()) {
                        badgeAdapter.replaceData(ArrayList<String>())
                    } else {
                        badgeAdapter.replaceData(item.badgesPic)
                    }
                }
            }
        }


        // Returns the cached badge adapter for a position, creating and caching one on a miss. For
        // example, position 5 first gets a new adapter, and later binds at 5 reuse it until the
        // LRU drops it past 100 entries or its soft reference is cleared. The result is never null
        // as written.
        fun getView(position: Int): NewOnlineBadgeAdapter? {
            if (adapters == null) {
                adapters = LruCache(MAX_SIZE)
            }
            var currentAdapter: NewOnlineBadgeAdapter? = null
            val softReference = adapters!!.get(position)?.get()
            if (softReference == null) {
                currentAdapter = NewOnlineBadgeAdapter()
                adapters!!.put(position, SoftReference(currentAdapter))
            } else {
                currentAdapter = softReference
            }
            return currentAdapter
        }

    }

    /**
     * online 人气榜  manager管理员  royal 贵族成员  guard 守护成员
     */
    private var mPageTag: String? = null

    /**
     * Custom load-more footer used only on the online tab. Its end text also feeds getEmptyMsg, so
     * both show the visitor line set in refreshData.
     */
    private val mOnlineLoadMoreView: NewOnlineLoadMoreView by lazy { NewOnlineLoadMoreView() }

    /**************** 贵族 头view begin  *************/
    private var mHeadAdapter: NewOnlineHeadAdapter? = null
    /**
     * Header for the royal and guard tabs, inflated once in setHeadViews and then reused across
     * refreshes.
     */
    private var mHeadView: View? = null
    //贵族地址
    private var mRoyalUrl: String? = null
    /**
     * The currently shown user card. It is kept so a second tap can dismiss it before another
     * opens.
     */
    private var mUserCard: ICard? = null
    /**************** 贵族  end  *************/

    /********守护 begin *********/
    private var mImageDialog: ImageDialogFragment? = null
    /**
     * Last bottom description text. onPageShow restores it when the guard tab becomes visible
     * again.
     */
    private var mDesText: String? = null
    /**
     * Latest guard-tab response. buyGuard reads its goodsId, and setNormalBottomView reads its
     * price, guarding flag and remaining days.
     */
    private var mCurrGuardData:NewOnlineLiveData<OnlineUserInfo>? = null
    /********守护 end *********/

    private var mViewModel: NewOnLineViewModel? = null

    /**
     * Activity-scoped model shared with the player screen. It supplies programId, login and anchor
     * info, trial-guard state and the channels for closing the dialog and reporting counts.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Chooses the empty-list message by tab. The online tab prefers the footer's visitor text and
     * falls back to the no-user string. Manager has its own string, and royal and guard use the
     * generic no-data text.
     */
    override fun getEmptyMsg(): String {
        val default = GlobalUtils.getString(R.string.data_is_null)
        return when (mPageTag) {
            "online" -> {
                if (mOnlineLoadMoreView.getEndContent().isNotEmpty()) {
                    return mOnlineLoadMoreView.getEndContent()
                } else {
                    return GlobalUtils.getString(R.string.no_user)
                }
            }
            "manager" -> {
                return GlobalUtils.getString(R.string.no_roommgr)
            }
            else -> {
                default
            }
        }
    }

    /**
     * Replaces the list with an empty one and shows a network-error view as the adapter's empty
     * view. The view is created on first use, its button is hidden, and tapping anywhere on it
     * calls lazyLoadData.
     */
    override fun showNetWorkErrorView() {
        adapter.replaceData(ArrayList<OnlineUserInfo>())
        val ui = uiUtil
        if (ui != null) {
            if (ui.errorView == null) {
                ui.setErrorView(activity, 0)
            }
            ui.errorBtnView?.hide()
            ui.errorTextView?.text = GlobalUtils.getString(R.string.network_exception)
            // A View may have only one parent, so it is detached from any earlier container before
            // being set as the empty view.
            LMUtils.removeParent(ui.errorView)
            ui.errorView?.let {
                adapter.emptyView = it
                it.onClickNew {
                    lazyLoadData()
                }
            }
        }
    }

    /**
     * 点击重试按钮调用
     */
    override fun onClickRetry() {
        // mHasLoadedOnce comes from the base fragment, so a retry before the first load does
        // nothing here.
        if (mHasLoadedOnce) {
            //只有在加载过一次的情况下重试才立即进行刷新，否则等待数据懒加载
            lazyLoadData()
        }
    }

    /**
     * Tells the adapter that no more pages exist.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    /**
     * Marks the current page load as failed, so the footer shows its retry state.
     */
    override fun nextError() {
        adapter.loadMoreFail()
    }


    /**
     * 显示当前的layout的id
     */
    override fun getLayoutId(): Int = R.layout.fragment_new_online_list

    /**
     * 初始View
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        //列表数据刷新组件
        MixedUtils.setSwipeRefreshStytle(lmrlRefreshView, context!!)


        // The tag decides the layout and behaviour for the whole fragment. A missing argument
        // becomes an empty string, which falls into the online branches.
        mPageTag = arguments?.getString(IntentParamKey.PAGE_NAME.name, "")
        // The adapter is a field and outlives the view, so headers from an earlier view creation
        // are cleared before the new view is used.
        if (adapter.headerLayoutCount > 0) {
            adapter.removeAllHeaderView()
        }
        // Only the royal tab builds the head grid adapter. Its click handler in initEvents is
        // registered only if this adapter exists at that point.
        if (mPageTag == "royal") {
            mHeadAdapter = NewOnlineHeadAdapter()
            mHeadAdapter?.setEnableLoadMore(false)
        }

        rvList.layoutManager = LinearLayoutManager(context)
        if (mPageTag == "online") {
            adapter.setLoadMoreView(mOnlineLoadMoreView)
        }
        rvList.adapter = adapter
        // Must run before loadData, because the query needs mViewModel and the programId from
        // PlayerViewModel. Otherwise the query call is skipped or sent with program 0.
        prepareViewModel()
        showLoadingView(clRootView)
        loadData(true)

    }

    /**
     * 初始化事件
     */
    override fun initEvents(rootView: View) {
        // First bottom button on the guard bar. During a trial guard with a description URL, it
        // shows the trial description in an image dialog. Otherwise it opens the guard rules web
        // page.
        tvBottomBtnOne.onClickNew {
            mImageDialog?.let {
                if (it.isAdded) {
                    it.dismiss()
                }
            }
            val guardTime = mPlayerViewModel?.experienceGuardTime?.value ?: 0L
            if (guardTime > 0) {
                val descUrl = mPlayerViewModel?.experienceGuard_2?.value?.descUrl
                if (!descUrl.isNullOrEmpty()) {
                    // The dialog instance is reused across taps, and one already shown is
                    // dismissed first.
                    mImageDialog = mImageDialog ?: ImageDialogFragment()
                    mImageDialog?.setParams(310f, 302f, mPlayerViewModel?.experienceGuard_2?.value?.descUrl!!, R.drawable.lm_common_shape_bg_rectangle_white_10, mPlayerViewModel?.experienceGuard_2?.value?.descTitle ?: "")
                    mImageDialog?.show(childFragmentManager, "ImageDialogFragment")

                    return@onClickNew
                }
            }


            activity?.let {
                it.startActivity<PushWebActivity>(BusiConstant.PUSH_URL to LMUtils.getDomainName("/rules/guard.html"),
                        IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true)
            }


        }
        // Second bottom button. It is ignored for logged-out users and for anchors. On royal it
        // opens the royal purchase page if its URL has loaded; on guard it starts a trial-guard or
        // normal guard purchase.
        tvBottomBtnTwo.onClickNew {
            if (GlobalUtils.checkLogin()) {
                val anchorInfo = mPlayerViewModel?.loginSuccessData?.value?.anchor
                if (anchorInfo != null) {
                    return@onClickNew
                }

                when (mPageTag) {
                    "royal" -> {
                        if (TextUtils.isEmpty(mRoyalUrl)) {
                            return@onClickNew
                        }
                        activity?.let {
                            it.startActivity<PushWebActivity>(BusiConstant.PUSH_URL to mRoyalUrl,
                                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true)
                        }
                    }
                    "guard" -> {
                        showLoadingView(clRootView)
                        val gustTime = mPlayerViewModel?.experienceGuardTime?.value ?: 0L
                        if (gustTime > 0) {
                            // If programId or the goods id is missing, the loading view is hidden
                            // and the click is abandoned before any purchase request.
                            mViewModel?.buyExperienceGuard(mPlayerViewModel?.programId ?: run { hideLoadingView(); return@onClickNew })
                        } else {
                            mViewModel?.buyGuard(mPlayerViewModel?.programId ?: run { hideLoadingView(); return@onClickNew }, mCurrGuardData?.goodsId ?: run { hideLoadingView(); return@onClickNew })
                        }
                    }
                }

            }
        }

        // Pull-to-refresh reloads the first page. The load-more listener asks for the next page of
        // the same tab.
        lmrlRefreshView.setOnRefreshListener {
            loadData(true)
        }
        adapter.setOnLoadMoreListener({
            loadData(false)
        }, rvList)

        // Head grid taps on royal. An item whose userId is -1 opens the royal purchase page; any
        // other user opens a user card.
        mHeadAdapter?.onAdapterClickNew { adapter: BaseQuickAdapter<*, *>?, _: View?, i: Int ->
            val item = adapter?.getItem(i)
            if (item is OnlineUserInfo) {
                if (item.userId == -1) {
                    //贵族
                    if (TextUtils.isEmpty(mRoyalUrl)) {
                        return@onAdapterClickNew
                    }
                    activity?.let {
                        it.startActivity<PushWebActivity>(BusiConstant.PUSH_URL to mRoyalUrl,
                                IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true)
                    }
                } else {
                    //普通用户
                    if (mUserCard != null && mUserCard!!.isAdded()) {
                        mUserCard?.dismiss()
                    }
                    mPlayerViewModel?.let {
                        mUserCard = CardFactory.getInstance(false
                                , it.programId
                                , item.userId
                                , item.royalLevel
                                , item.headPic
                                , null
                                , 0
                                , ""
                                , 0)
                        fragmentManager?.let { it1 -> mUserCard?.show(it1) }
                    }

                }
            }
        }
        // Main list taps open the same user card for the tapped row, as long as PlayerViewModel is
        // available to supply the programId.
        adapter.onAdapterClickNew { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
            val item = adapter?.getItem(i)
            if (item is OnlineUserInfo) {
                if (mUserCard != null && mUserCard!!.isAdded()) {
                    mUserCard?.dismiss()
                }
                mPlayerViewModel?.let {
                    mUserCard = CardFactory.getInstance(false
                            , it.programId
                            , item.userId
                            , item.royalLevel
                            , item.headPic
                            , null
                            , 0
                            , ""
                            , 0)
                    fragmentManager?.let { it1 -> mUserCard?.show(it1) }
                }

            }
        }
    }

    /**
     * Restores the guard bar description from mDesText, in case the text view was rebuilt while
     * the tab was hidden.
     */
    override fun onPageShow() {
        if (mPageTag == "guard") {
            val tip = tvBottomDes
            tip?.let {
                it.text = mDesText
            }
        }

    }


    /**
     * Creates the fragment's list model and subscribes to its results, purchase outcome and error
     * channels, all tied to the view lifecycle. It then gets the activity's PlayerViewModel and,
     * on the guard tab only, follows the trial-guard countdown.
     */
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(NewOnLineViewModel::class.java)

        //网络请求
        mViewModel?.listResult?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                refreshData(it)
            }
        })

        // After a successful guard purchase it stops any trial countdown, resyncs the balance, and
        // asks the host to close the online dialog through closeDialog.
        mViewModel?.guardSuccess?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                if (it) {
                    val guardTime = mPlayerViewModel?.experienceGuardTime?.value ?: 0L
                    if (guardTime > 0) {
                        mPlayerViewModel?.stopGuardCountdown()
                    }
                    activity?.let { it1 ->
                        RechargeViewModel.synchronousBalance(it1)
                        mPlayerViewModel?.closeDialog?.value = NewOnlineDialogFragment::class.java
                    }
                }
            }
        })

        // A balance-too-low error carries the needed amount in busiMessage, which is sent on as a
        // NotEnoughBalanceBean for the recharge flow. A null or non-numeric message throws inside
        // the try and is only logged. Any other error is shown as a toast.
        mViewModel?.errorStatus?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                //开守护失败
                if (it.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {//余额不足
                    try {
                        mPlayerViewModel?.notEnoughBalance?.run {
                            value = NotEnoughBalanceBean(RechargeRuleQueryForm.GUARD, null, it.busiMessage!!.toLong())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    //其他错误，弹出提示
                    ToastUtils.show(it.busiMessage)
                }

            }
        })

        // Refresh failures show the error view. Guard and royal pass no list data, while other
        // tabs pass what the adapter already holds.
        mViewModel?.refreshErrorStatus?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                when (mPageTag) {
                    "guard", "royal" -> {
                        showErrorView(null, true)
                    }
                    else -> {
                        showErrorView(adapter.data, true)
                    }
                }
            }
        })

        mViewModel?.loadMoreErrorStatus?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                nextError()
            }
        })
        // Runs whatever the request's outcome, clearing the loading view and the pull-to-refresh
        // spinner.
        mViewModel?.finalStatus?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                hideLoadingView()
                lmrlRefreshView.isRefreshing = false
            }
        })
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)

            if(mPageTag == "guard"){
                mPlayerViewModel?.run {
                    // Each countdown tick refreshes the trial text, but only for non-anchors and
                    // after the first load. When the time reaches zero or below, the value is
                    // cleared and the dialog is asked to close.
                    experienceGuardTime?.observe(this@NewOnlineListFragment.viewLifecycleOwner, androidx.lifecycle.Observer {
                        if (it != null) {
                            if (mPlayerViewModel?.loginSuccessData?.value?.anchor != null) {//主播不显示
                                return@Observer
                            }
                            if (!mHasLoadedOnce) {
                                return@Observer
                            }
                            if (mPageTag == "guard") {
                                if (it > 0) {
                                    setNormalBottomView(false, it)
                                } else {
                                    //守护时间小于等于0，表示结束，发送关闭弹窗指令
                                    mPlayerViewModel?.experienceGuardTime?.value = null
                                    mPlayerViewModel?.closeDialog?.value = NewOnlineDialogFragment::class.java
                                }
                            }
                        }
                    })
                }
            }

        }
    }


    /**
     * Builds or removes the list header. Royal shows an honour grid, or a full-width picture when
     * a pull returns nothing. Guard shows the picture only when its list is empty and otherwise
     * removes the header. Other tabs, or hideHead set to true, always remove it.
     */
    private fun setHeadViews(data: NewOnlineLiveData<OnlineUserInfo>, hideHead: Boolean = false) {
        if ((mPageTag == "royal" || mPageTag == "guard") && !hideHead) {
            if (adapter.headerLayoutCount <= 0) {
                if (mHeadView == null) {
                    // Inflated once with a 4-column grid and 10dp spacing, then added whenever the
                    // adapter has no header.
                    mHeadView = LayoutInflater.from(context).inflate(R.layout.fragment_new_online_head, null)
                    mHeadView?.rvHeadList?.let {
                        it.layoutManager = GridLayoutManager(activity, 4)
                        it.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(10f)))
                    }
                }
                adapter.addHeaderView(mHeadView)
            }
            mHeadView?.let {

                val tvHeadTitle = it.tvHeadTitle
                val rvHeadList = it.rvHeadList
                val tvHeadBottom = it.tvHeadBottom
                val headPic = it.sdvPicture
                var bgUrl = ""
                var hasPicture = false
                when (mPageTag) {
                    "royal" -> {
                        // Visibility is switched only on a pull. Load-more pages keep the header
                        // in whatever state the last refresh left it.
                        if (data.isPull) {
                            if (data.royalHonorList?.isEmpty() == true && data.list.isEmpty()) {
                                hasPicture = true
                                tvHeadTitle.hide()
                                rvHeadList.hide()
                                tvHeadBottom.hide()
                                headPic.show()
                            } else {
                                tvHeadTitle.show()
                                rvHeadList.show()
                                tvHeadBottom.show()
                                headPic.hide()
                            }

                        }
                        //如果贵族列表为空,添加四个自定员内容
                        if (data.royalHonorList?.isEmpty() == true) {
                            for (i in 0..3) {
                                (data.royalHonorList as? ArrayList<OnlineUserInfo>)?.add(OnlineUserInfo())
                            }
                        } else {
                            val count = (data.royalHonorList?.size ?: 0).rem(4)
                            if (count != 0) {
                                for (i in count..3) {
                                    (data.royalHonorList as? ArrayList<OnlineUserInfo>)?.add(OnlineUserInfo())
                                }
                            }
                        }
                    }
                    "guard" -> {
                        if (data.list.isEmpty()) {
                            hasPicture = true
                            tvHeadTitle.hide()
                            rvHeadList.hide()
                            tvHeadBottom.hide()
                            headPic.show()

                        } else {
                            //移除头部view
                            if (adapter.headerLayoutCount > 0) {
                                adapter.removeAllHeaderView()
                            }


                            // The guard header is needed only for the empty-list picture, so a
                            // non-empty list leaves no header.
                            return
                        }
                    }
                }

                //是否需要显示图片
                if (hasPicture) {
                    // Royal uses privilegeUrl and guard uses guardUrl. An empty URL leaves the
                    // picture unloaded.
                    bgUrl = if (mPageTag == "royal") (data.privilegeUrl ?: "") else (data.guardUrl ?: "")
                    if (!TextUtils.isEmpty(bgUrl)) {
                        val imagePipeline = Fresco.getImagePipeline()
                        val uri = Uri.parse(StringHelper.getOssImgUrl(bgUrl))
                        // Evicting the memory-cached bitmap makes the loader fetch the picture
                        // again rather than show the copy in memory.
                        if (imagePipeline.isInBitmapMemoryCache(uri)) {
                            imagePipeline?.evictFromCache(uri)
                        }
                        headPic?.let {
                            ImageUtils.loadImageWithWidth(it, bgUrl, ScreenUtils.getScreenWidth())
                        }

                    }
                } else {
                    // Binds the padded honour list to the grid. On a pull with no regular members,
                    // the header's bottom text is hidden.
                    rvHeadList.adapter = mHeadAdapter
                    mHeadAdapter?.replaceData(data.royalHonorList ?: ArrayList<OnlineUserInfo>())
                    if (data.isPull && data.list.isEmpty()) {
                        tvHeadBottom?.hide()
                    }
                }


            }

        } else {
            //移除头部view
            if (adapter.headerLayoutCount > 0) {
                adapter.removeAllHeaderView()
            }
        }
    }


    /**
     * Shows the purchase bar only for non-anchors on royal or guard with isShow set. Guard shows
     * both buttons and either trial or normal text. Royal shows the open-royal prompt unless the
     * user already holds royal status.
     */
    private fun setBottomViews(data: NewOnlineLiveData<OnlineUserInfo>? = null, isShow: Boolean = false) {
        val anchorInfo = mPlayerViewModel?.loginSuccessData?.value?.anchor
        if (anchorInfo != null || (mPageTag != "royal" && mPageTag != "guard") || !isShow) {
            llOnlineBottomRootView?.hide()
        } else {
            when (mPageTag) {
                "guard" -> {
                    llOnlineBottomRootView?.show()
                    tvBottomBtnOne?.show()
                    tvBottomDes?.run {
                        val layoutParams = tvBottomDes?.layoutParams as? LinearLayout.LayoutParams
                        layoutParams?.let {
                            it.leftMargin = DensityUtils.dp2px(5f)
                        }
                    }
                    val guardTime = mPlayerViewModel?.experienceGuardTime?.value ?: 0L
                    if (guardTime > 0) {
                        mPlayerViewModel?.experienceGuardTime?.value?.let {
                            setNormalBottomView(false, it)
                        }
                    } else {
                        setNormalBottomView(true)
                    }
                }
                "royal" -> {
                    if (data?.royaling == true) {
                        llOnlineBottomRootView?.hide()
                    } else {
                        llOnlineBottomRootView?.show()
                        tvBottomBtnOne?.hide()
                        tvBottomDes?.run {
                            val layoutParams = tvBottomDes?.layoutParams as? LinearLayout.LayoutParams
                            layoutParams?.let {
                                it.leftMargin = DensityUtils.dp2px(15f)
                            }
                        }
                        tvBottomDes?.text = "开通贵族，尊享贵族特权"
                        tvBottomBtnTwo?.text = "开通贵族"
                    }

                }

            }

        }
    }

    /**
     * 刷新数据
     * mRoyalUrl贵族跳转地址
     *
     */
    private fun refreshData(data: NewOnlineLiveData<OnlineUserInfo>) {
        // Handles one page of results. Each tab branch updates its own views and yields the tab's
        // count. The count is then stored in PlayerViewModel under the tab tag, and the rows are
        // replaced on a pull or merged without duplicates on load-more.
        val count = when (mPageTag) {
            "royal" -> {
                when {
                    // A royal pull with no honours, no members and no privilege picture shows the
                    // empty view and returns early, so the list and count keep their previous
                    // values.
                    data.isPull && data.royalHonorList?.isEmpty() == true && data.list.isEmpty() && TextUtils.isEmpty(data.privilegeUrl) -> {
                        showErrorView(null, false, true, data.isPull)
                        return
                    }
                    data.isPull -> {
                        mRoyalUrl = data.royalLevelUrl
                    }
                    else -> {
                        // A royal load-more page with nothing in it ends paging without touching
                        // the list.
                        if (data.royalHonorList?.isEmpty() == true && data.list.isEmpty()) {
                            nextEmpty()
                            return
                        }
                    }
                }

                (adapter.emptyView as? FrameLayout)?.run {
                    this.removeAllViews()
                }
                setHeadViews(data)
                setBottomViews(data, true)

                data.royalCount
            }
            "guard" -> {
                // Stored before the header and bar are built, because setNormalBottomView reads
                // the price and guard state from it.
                mCurrGuardData=data
                setHeadViews(data)
                setBottomViews(data, true)
                if (!data.list.isEmpty() || !TextUtils.isEmpty(data.guardUrl)) {
                    (adapter.emptyView as? FrameLayout)?.run {
                        this.removeAllViews()
                    }
                } else {
                    showErrorView(adapter.data, false, true, data.isPull)
                }

                data.guardCount
            }
            else -> {
                // Manager reports managerCount. Every other tag, online included, reports
                // userCount and sets the footer's visitor line, which is cleared when the visitor
                // count is 0.
                val countData = when (mPageTag) {
                    "manager" -> {
                        data.managerCount
                    }
                    else -> {
                        if (data.visitorCount > 0) {
                            mOnlineLoadMoreView.setEndContent("游客人数：${data.visitorCount}人")
                        } else {
                            mOnlineLoadMoreView.setEndContent("")
                        }
                        data.userCount
                    }
                }
                setHeadViews(data)
                setBottomViews()
                if (data.list.isEmpty()) {
                    showErrorView(adapter.data, false, true, data.isPull)
                }
                countData
            }

        }
        // Copies the tab's count into the shared map and reassigns it, so observers of
        // updateOnLineCount are notified. A null tag is stored under an empty key.
        val updateOnLineCount = mPlayerViewModel?.updateOnLineCount?.value ?: HashMap<String, String>()
        updateOnLineCount?.put(mPageTag ?: "", count.toString())
        mPlayerViewModel?.updateOnLineCount?.value = updateOnLineCount

        // A pull replaces all rows. A later page is merged into the current rows by
        // mergeNoDuplicateNew before replacing them.
        if (data.isPull) {
            adapter.replaceData(data.list)
        } else {
            val list = adapter.data.mergeNoDuplicateNew(data.list)
            adapter.replaceData(list)
        }
        // hasMore false ends paging. Otherwise the footer resets so the next scroll to the end can
        // load again.
        if (!data.hasMore) {
            nextEmpty()
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * 加载数据回掉
     */
    override fun lazyLoadData() {

    }

    /**
     * Exposes the row adapter to the base fragment, which uses it for its empty and error views.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    /**
     * Sends the query for the current tab. A missing tag becomes an empty string and a missing
     * programId becomes 0.
     */
    private fun loadData(isPull: Boolean) {
        mViewModel?.queryList(mPageTag ?: "", isPull, mPlayerViewModel?.programId ?: 0)
    }

    /**
     * Fills the guard bar. Normal mode shows the price per 30 days and, when already guarding, the
     * remaining days with a renew label. Trial mode shows the trial tips, a countdown of guardTime
     * and the open-guard label.
     */
    private fun setNormalBottomView(isNormal: Boolean, guardTime: Long = 0) {

        if (isNormal) {
            mDesText = "${mCurrGuardData?.spend ?: 0}${"萌豆/30天"}"
            tvBottomDes?.text = mDesText

            if (mCurrGuardData?.guarding == true) {
                tvBottomRemind?.show()
                tvBottomBtnTwo?.text = "续费守护"
                tvBottomRemind?.text = Html.fromHtml("<font color='#FFD39C'>当前守护剩余</font>" + "<font color='#ffffff'>${mCurrGuardData?.surplusDay ?: ""}</font>" + "<font color='#FFD39C'>天，续费守护可增加天数哦～</font>")
            } else {
                //未开通守护
                tvBottomRemind?.hide()
                tvBottomBtnTwo?.text = "开通守护"
            }

        } else {
            val strDes = tvBottomDes?.text
            val strDesNew: String = mPlayerViewModel?.experienceGuard_2?.value?.tips ?: ""
            // The description and button text are only set when they differ, because this runs on
            // every countdown tick.
            if (!TextUtils.equals(strDes, strDesNew)) {
                val tips = mPlayerViewModel?.experienceGuard_2?.value?.tips
                mDesText = tips ?: ""
                tvBottomDes?.text = mDesText
            }
            tvBottomRemind?.show()

            if (!TextUtils.equals(tvBottomBtnTwo?.text, "开通守护")) {
                //当返回为体验守护时间就会显示为开通守护
                tvBottomBtnTwo?.text = "开通守护"
            }

            tvBottomRemind?.text = Html.fromHtml("<font color='#FFD39C'>仅限幸运玩家参与，</font>" + "<font color='#ffffff'>${TimeUtils.countDownTimeFormat5(guardTime)}</font>" + "<font color='#FFD39C'> 后失效</font>")

        }
    }

    override fun isConfigCommonView() = true

    companion object {
        /**
         * The title is stored as the page name that prepareViews reads as the tab tag, so it must
         * be one of the tag values the fragment checks. The position is stored alongside it.
         */
        fun newInstance(position: Int, title: String): NewOnlineListFragment = NewOnlineListFragment().apply { arguments = Bundle().apply { putString(IntentParamKey.PAGE_NAME.name, title);putInt(IntentParamKey.POSITION.name, position) } }
    }


}
