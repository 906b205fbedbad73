/*
 * Shows one tab of a fan ranking, picked by the title passed to newInstance and compared against
 * fixed literals ("FansWeek", "FansLastWeek", "FansToday", "FansMember") in nearly every method.
 * onClickRetry and the load-more listener call queryData, which goes to FansListViewModel; that
 * model's LiveData fields drive the fragment. pullData supplies the header and the viewer's own
 * info to setBubbleViews. data fills the adapter in refreshDatas, which sets the footer, works out
 * the viewer's rank and redraws the bottom bar. mFansInfo holds the latest header info and is
 * shared by the bubble, the bottom bar and the join button. The activity-scoped PlayerViewModel
 * carries login state, free-time countdown, program id, member count and join results between this
 * tab and the rest of the screen.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.events.RefreshFansEvent
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.FansListViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Behaviour is chosen by string compares on mPageTitle. A title outside the four literals gets the
 * fallback branches: no arrows or bubble, a visible bottom bar, and the fan-group footer text.
 */
class FansListFragment : BaseViewFragment() {

    /**
     * Assigned only in initViewModel, which prepareViews calls. Any earlier use throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: FansListViewModel

    /**
     * Latest pullData value. fansFreeTime writes its deadline, refreshDatas writes self.rank, and
     * the join observers read its price. A FansMember refresh error sets it back to null.
     */
    private var mFansInfo: FansRankInfo? = null

    /**
     * Shared with the host activity. If activity is null when initViewModel runs, this stays null
     * and every ?. call on it is skipped.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    private var mIsLogin = false

    private var mPagePosition: Int? = -1
    /**
     * Replaced from arguments in prepareViews. getString may yield null, and queryData then sends
     * "".
     */
    private var mPageTitle: String? = ""


    companion object {
        /**
         * Argument keys written by newInstance and read back in prepareViews.
         */
        const val PAGE_POSITION = "page_position"
        const val PAGE_TITLE = "page_title"

        fun newInstance(position: Int, title: String): FansListFragment {
            val fragment = FansListFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_POSITION, position)
            bundle.putString(PAGE_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Binds one ranking row. Positions 0, 1 and 2 get medal images 1 to 3. Later positions show a
     * text rank of position + 1, so position 3 shows "4".
     */
    private val adapter = object : BaseQuickAdapter<FansListInfo, BaseViewHolder>(R.layout.item_fanslist_list) {
        override fun convert(helper: BaseViewHolder?, item: FansListInfo?) {
            if (helper == null)
                return

            // A null helper or item leaves the recycled row exactly as it was last bound.
            if (item == null) {
                return
            }
            when {
                helper.adapterPosition < 3 -> {
                    when (helper.adapterPosition) {
                        0 -> {
                            helper.setVisible(R.id.ivFansListRankNoImage, true)
                                    .setGone(R.id.tvFansListRankNoMsg, false)
                                    .setImageResource(R.id.ivFansListRankNoImage, R.mipmap.lm_icon_fanslist_no1)
                        }
                        1 -> {
                            helper.setVisible(R.id.ivFansListRankNoImage, true)
                                    .setGone(R.id.tvFansListRankNoMsg, false)
                                    .setImageResource(R.id.ivFansListRankNoImage, R.mipmap.lm_icon_fanslist_no2)
                        }
                        else -> {
                            helper.setVisible(R.id.ivFansListRankNoImage, true)
                                    .setGone(R.id.tvFansListRankNoMsg, false)
                                    .setImageResource(R.id.ivFansListRankNoImage, R.mipmap.lm_icon_fanslist_no3)
                        }
                    }
                }
                else -> {
                    helper.setVisible(R.id.tvFansListRankNoMsg, true)
                            .setGone(R.id.ivFansListRankNoImage, false)
                            .setText(R.id.tvFansListRankNoMsg, (helper.adapterPosition + 1).toString())
                }
            }
            // The avatar is loaded at 44x44 only when headPic is non-empty. Otherwise the view is
            // left untouched.
            if (!TextUtils.isEmpty(item.headPic)) {
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvFansListHeadImage), item.headPic, 44f, 44f)
            }
            helper.getView<TextView>(R.id.tvFansListNickname).requestLayout()
            // The extra message view is shown only on the two weekly tabs.
            if ("FansWeek" == mPageTitle) {
                helper.setVisible(R.id.tvFansListMsg, true)
            } else if ("FansLastWeek" == mPageTitle) {
                helper.setVisible(R.id.tvFansListMsg, true)
            } else {
                helper.setGone(R.id.tvFansListMsg, false)
            }
            helper.setText(R.id.tvFansListNickname, item.nickname)
                    .setText(R.id.tvFansListHeartCount, item.intimate.toString())
            // The heart-count colour comes from item.color through GlobalUtils.formatColor, which
            // is given R.color.black_333 as its other argument.
            helper.setTextColor(R.id.tvFansListHeartCount,
                    GlobalUtils.formatColor(item.color, R.color.black_333))
            if (!TextUtils.isEmpty(item.fansPic)) {
                helper.setVisible(R.id.sdvFansListBadgeName, true)
                // If the badge view lookup yields null, convert returns here. The arrow and
                // background steps below are then skipped for this row.
                val badgeView = helper.getView<SimpleDraweeView>(R.id.sdvFansListBadgeName) ?: return
                ImageUtils.loadImageWithWidth(badgeView, item.fansPic, DensityUtils.dp2px(53f))
            } else {
                helper.setGone(R.id.sdvFansListBadgeName, false)
            }
            // increase is a nullable Boolean. true shows the up arrow, false shows the down arrow,
            // and null hides it. Arrows appear only on the weekly tabs.
            if ("FansWeek" == mPageTitle) {
                if (item.increase == true) {
                    helper.setVisible(R.id.ivFansListExponent, true)
                            .setImageResource(R.id.ivFansListExponent, R.mipmap.lm_core_fans_up)
                } else if (item.increase == false) {
                    helper.setVisible(R.id.ivFansListExponent, true)
                            .setImageResource(R.id.ivFansListExponent, R.mipmap.lm_core_fans_down)
                } else {
                    helper.setGone(R.id.ivFansListExponent, false)
                }
            } else if ("FansLastWeek" == mPageTitle) {
                if (item.increase == true) {
                    helper.setVisible(R.id.ivFansListExponent, true)
                            .setImageResource(R.id.ivFansListExponent, R.mipmap.lm_core_fans_up)
                } else if (item.increase == false) {
                    helper.setVisible(R.id.ivFansListExponent, true)
                            .setImageResource(R.id.ivFansListExponent, R.mipmap.lm_core_fans_down)
                } else {
                    helper.setGone(R.id.ivFansListExponent, false)
                }
            } else {
                helper.setGone(R.id.ivFansListExponent, false)
            }
            val rootView = helper.getView<LinearLayout>(R.id.llFansListRootView)
            // Rows alternate in colour. Even positions (rank 1, 3, …) get #FFE2EF and odd
            // positions get white.
            when (helper.adapterPosition % 2) {
                0 -> {
                    rootView.setBackgroundColor(GlobalUtils.formatColor("#FFE2EF"))
                }
                1 -> {
                    rootView.setBackgroundColor(GlobalUtils.getColor(R.color.white))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fanslist
    }

    /**
     * On the FansMember and FansToday tabs, a user who is not registered has the login flag reset
     * and the list reloaded. Registered users are not reloaded from here.
     */
    override fun lazyLoadData() {
        when (mPageTitle) {
            "FansMember" -> {
                if (!SessionUtils.isRegUser) {
                    //未登录时重置登录状态并重新加载
                    mIsLogin = false
                    onClickRetry()
                }
            }
            "FansToday" -> {
                if (!SessionUtils.isRegUser) {
                    //未登录时重置登录状态并重新加载
                    mIsLogin = false
                    onClickRetry()
                }
            }
        }
    }

    /**
     * The title must be read before initViewModel and the when below, because both the observers
     * and the first load branch on it. Only the weekly tabs fetch right away.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        mPagePosition = arguments?.getInt(PAGE_POSITION)
        mPageTitle = arguments?.getString(PAGE_TITLE)
        initViewModel()
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        when (mPageTitle) {
            "FansWeek" -> {
                onClickRetry()
            }
            "FansLastWeek" -> {
                onClickRetry()
            }
        }
    }

    override fun initEvents(rootView: View) {
        // Load-more passes isPull = false, so refreshDatas merges the next page into the rows
        // instead of replacing them.
        adapter.setOnLoadMoreListener({
            queryData(false)
        }, requireView().findViewById<RecyclerView>(R.id.rvList))

        // Does nothing until mFansInfo has arrived. A logged-out user is sent to checkLogin. A
        // logged-in user whose mFansInfo.groupMember is false triggers a join for the current
        // program, or -1 if there is none. A groupMember of true or null does nothing.
        requireView().findViewById<LinearLayout>(R.id.llFnasListButton).onClickNew {
            if (mFansInfo != null) {
                if (mFansInfo?.login == false) {
                    GlobalUtils.checkLogin()
                } else if (mFansInfo?.groupMember == false) {
                    mViewModel.joinFansGroup(mPlayerViewModel?.programId ?: -1)
                }
            }

        }
    }

    private fun initViewModel() {
        // The list model is scoped to this fragment, while PlayerViewModel is scoped to the
        // activity so its values are shared with other views. All observers use this fragment as
        // lifecycle owner.
        mViewModel = ViewModelProviders.of(this).get(FansListViewModel::class.java)
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // A null login state counts as logged out. Only a true value on the FansMember tab
        // triggers a reload.
        mPlayerViewModel?.loginState_2?.observe(this, Observer {
            mIsLogin = it ?: false
            if (it == true) {
                logger.info("监听到登录状态：$it")
                when (mPageTitle) {
                    "FansMember" -> {
                        onClickRetry()
                    }
                }
            }
        })
        // Each countdown tick is stored as mFansInfo.deadline before the bubble is redrawn. With
        // 30 left, the bubble shows the free-join text and the formatted 30. At 0, deadline
        // becomes 0, so the bubble switches to the price text and the countdown line is not
        // rewritten.
        mPlayerViewModel?.fansFreeTime?.observe(this, Observer {
            if (it != null) {
                mFansInfo?.deadline = it
                setBubbleViews(mFansInfo)
                if (mFansInfo != null) {
                    if (it > 0) {
                        requireView().findViewById<TextView>(R.id.tvFansListTextTwo).text = TimeUtils.countDownTimeFormat(it)
                    }
                }
            }
        })
        mViewModel.apply {
            pullData.observe(this@FansListFragment, Observer {
                // When pullFansInfo exists, a null value returns early and keeps the old
                // mFansInfo. If mPlayerViewModel or pullFansInfo is null, the let is skipped, so a
                // null goes on to clear mFansInfo and hide the bubble. The same object is stored
                // in both places, so later writes to mFansInfo are seen through pullFansInfo.
                mPlayerViewModel?.pullFansInfo?.let { fansInfo ->
                    if (it == null)
                        return@Observer
                    fansInfo.value = it
                }
                // Only the member tab publishes its group size as the shared member count.
                if (mPageTitle == "FansMember") {
                    mPlayerViewModel?.fansMemberCount?.value = it?.groupSize
                }
                mFansInfo = it
                setBubbleViews(mFansInfo)
            })

            data.observe(this@FansListFragment, Observer {
                if (it != null) {
                    refreshDatas(it)
                }
            })

            // On the FansMember tab, a failed pull clears the shared count to 0, drops mFansInfo
            // and empties the rows. Other tabs keep their rows. In both cases, showErrorView gets
            // isPull = true.
            refreshErrorStatus.observe(this@FansListFragment, Observer {
                if (it != null) {
                    if (mPageTitle == "FansMember") {
                        mPlayerViewModel?.fansMemberCount?.value = 0
                        mFansInfo = null
                        adapter.replaceData(arrayListOf())
                    }
                    showErrorView(adapter.data, isRequestError = true, isPull = true)
                }
            })

            loadMoreErrorStatus.observe(this@FansListFragment, Observer {
                if (it != null) {
                    showErrorView(adapter.data, isRequestError = true, isPull = false)
                }
            })

            // Any non-null final status hides the loading overlay that onClickRetry showed.
            finalStatus.observe(this@FansListFragment, Observer {
                if (it != null) {
                    finishRefresh()
                }
            })

            // After a successful join the list is reloaded, and the result is stamped with
            // mFansInfo's price before being published to fansJoinSuccess.
            joinSuccess?.observe(this@FansListFragment, Observer {
                if (it != null) {
                    logger.info("加入成功")
                    onClickRetry()
                    it.price = mFansInfo?.price
                    mPlayerViewModel?.fansJoinSuccess?.value = it
                }
            })

            joinError?.observe(this@FansListFragment, Observer {
                if (it != null) {
                    logger.info("加入失败")
                    // Only a ResponseError with the balance-not-enough code reacts. It publishes a
                    // recharge request of the FANS kind for the current price, or 0 when mFansInfo
                    // is null.
                    if (it is ResponseError) {
                        if (it.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {
                            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(RechargeRuleQueryForm.FANS, beans = mFansInfo?.price
                                    ?: 0L)
                        }
                    }
                }
            })
        }
    }

    /**
     * Both views are hidden first, so every early return leaves the bar hidden. FansToday and a
     * null info never show it. FansMember also needs login, a non-null self, and self.groupMember
     * not false (null passes). Other titles show it even when self is null.
     */
    private fun setBottomViews(info: FansRankInfo?) {
        requireView().findViewById<ConstraintLayout>(R.id.clBottomRootView).hide()
        requireView().findViewById<View>(R.id.vBottomView).hide()
        if ("FansToday" == mPageTitle || null == info) {
            return
        } else if ("FansMember" == mPageTitle) {
            if (!info.login) {
                return
            }
            if (info.self == null) {
                return
            }
            if (info.self?.groupMember == false) {
                return
            }
            requireView().findViewById<ConstraintLayout>(R.id.clBottomRootView).show()
            requireView().findViewById<View>(R.id.vBottomView).show()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clBottomRootView).show()
            requireView().findViewById<View>(R.id.vBottomView).show()
        }
        // self.rank here is the value refreshDatas last wrote, or whatever the server sent if no
        // match was found.
        requireView().findViewById<TextView>(R.id.tvBottomNum).text = info?.self?.rank
        if (!TextUtils.isEmpty(info?.self?.headPic)) {
            // TextUtils.isEmpty returns true for null, so the !! runs only on a non-null string.
            ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdvBottomHeadImage), info?.self?.headPic!!, 44f, 44f)
        }
        requireView().findViewById<TextView>(R.id.tvBottomNickname).text = info?.self?.nickname

        if (!TextUtils.isEmpty(info?.self?.fansPic)) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdvBottomBadge).show()
            ImageUtils.loadImageWithWidth(requireView().findViewById<SimpleDraweeView>(R.id.sdvBottomBadge), info?.self?.fansPic!!, DensityUtils.dp2px(53f))
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.sdvBottomBadge).hide()
        }
        requireView().findViewById<TextView>(R.id.tvBottomHeartCount).text = info.self?.intimate.toString()
        // FansMember hides the message and arrow and uses a fixed black count. The weekly tabs
        // show the message, colour the count from self.color ("" when null), and pick the arrow
        // from increase the same way rows do.
        when (mPageTitle) {
            "FansMember" -> {
                //[用户是否已经加入粉丝团]
                if (info.login && info.self != null && info.self?.groupMember == true) {
                    requireView().findViewById<TextView>(R.id.tvBottomMsg).hide()
                    requireView().findViewById<TextView>(R.id.tvBottomHeartCount).setTextColor(GlobalUtils.getColor(R.color.black_333))
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).hide()
                }
            }
            "FansWeek" -> {
                //亲密值变化
                requireView().findViewById<TextView>(R.id.tvBottomMsg).show()
                requireView().findViewById<TextView>(R.id.tvBottomHeartCount).setTextColor(GlobalUtils.formatColor(info.self?.color ?: "", R.color.black_333))
                //升降
                if (info.self?.increase == true) {
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).show()
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).setImageResource(R.mipmap.lm_core_fans_up)
                } else if (info.self?.increase == false) {
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).show()
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).setImageResource(R.mipmap.lm_core_fans_down)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).hide()
                }
            }
            "FansLastWeek" -> {
                //亲密值变化
                requireView().findViewById<TextView>(R.id.tvBottomMsg).show()
                requireView().findViewById<TextView>(R.id.tvBottomHeartCount).setTextColor(GlobalUtils.formatColor(info.self?.color ?: "", R.color.black_333))
                //升降
                if (info.self?.increase == true) {
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).show()
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).setImageResource(R.mipmap.lm_core_fans_up)
                } else if (info.self?.increase == false) {
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).show()
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).setImageResource(R.mipmap.lm_core_fans_down)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivBottomExponent).hide()
                }
            }
        }
    }

    /**
     * Draws the join prompt, but only on FansMember with info present; otherwise it stays hidden.
     * Logged out shows a login prompt with no second line. Logged in and self.groupMember false
     * shows either a free countdown or the price. self null or already a member leaves it hidden.
     */
    private fun setBubbleViews(info: FansRankInfo?) {
        requireView().findViewById<FrameLayout>(R.id.flFansListBubbleView).hide()
        requireView().findViewById<TextView>(R.id.tvFansListTextThree).hide()
        if ("FansMember" != mPageTitle || null == info) {
            return
        }
        if (!info.login) {
            requireView().findViewById<FrameLayout>(R.id.flFansListBubbleView).show()
            requireView().findViewById<TextView>(R.id.tvFansListTextOne).text = "登录加入粉丝团"
            requireView().findViewById<TextView>(R.id.tvFansListTextTwo).hide()
        } else if (info.self?.groupMember == false) {
            requireView().findViewById<FrameLayout>(R.id.flFansListBubbleView).show()
            // The text is cleared just before the isEmpty check below. That check therefore always
            // passes, and the countdown is written whenever fansFreeTime holds a value.
            requireView().findViewById<TextView>(R.id.tvFansListTextTwo).text = ""
            requireView().findViewById<TextView>(R.id.tvFansListTextTwo).show()
            if (info.deadline > 0) {
                //免费时间
                requireView().findViewById<TextView>(R.id.tvFansListTextOne).text = "免费加入粉丝团"
                val time = mPlayerViewModel?.fansFreeTime?.value

                if (time != null) {
                    if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tvFansListTextTwo).text))
                        requireView().findViewById<TextView>(R.id.tvFansListTextTwo).text = TimeUtils.countDownTimeFormat(mPlayerViewModel?.fansFreeTime?.value
                                ?: 0)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvFansListTextOne).text = "加入粉丝团"
                //限时优惠
                if (info.discountPrice > 0L) {
                    // Assigning flags replaces every paint flag with just strike-through and
                    // anti-alias.
                    requireView().findViewById<TextView>(R.id.tvFansListTextThree).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    requireView().findViewById<TextView>(R.id.tvFansListTextThree).text = "原价" + info.price + "萌豆"
                    requireView().findViewById<TextView>(R.id.tvFansListTextTwo).text = "限时" + info.discountPrice + "萌豆"
                    requireView().findViewById<TextView>(R.id.tvFansListTextThree).show()
                } else {
                    requireView().findViewById<TextView>(R.id.tvFansListTextTwo).text = "${info.price}萌豆"
                }
            }
        }

    }

    /**
     * A non-empty pull replaces the rows, and a non-empty page from load-more is merged with
     * mergeNoDuplicateNew. An empty page shows the empty view only when no rows exist yet;
     * otherwise it just updates the footer.
     */
    private fun refreshDatas(datas: RootListLiveData<FansListInfo>) {
        if (datas.list.isNotEmpty()) {
            if (datas.isPull) {
                adapter.replaceData(datas.list)
            } else {
                adapter.replaceData(adapter.data.mergeNoDuplicateNew(datas.list))
            }
            //设置底部状态
            setFootView(datas.hasMore)
        } else {
            if (adapter.data.isEmpty()) {
                showErrorView(adapter.data, isEmptyData = true, isPull = datas.isPull)
            } else {
                setFootView(datas.hasMore)
            }
        }
        //获取记录的粉丝信息，与自己对比
        if (adapter.data.isNotEmpty()) {
            // Builds a probe to find the viewer in the list. If the first row's programId is
            // non-zero, it matches on the player's programId; otherwise it matches on the
            // logged-in userId. If not logged in, the bottom bar is drawn without recomputing the
            // rank. indexOf relies on FansListInfo's equals.
            val fans = FansListInfo()
            if (adapter.data[0].programId != 0) {
                fans.programId = mPlayerViewModel?.programId ?: 0
            } else {
                if (GlobalUtils.checkLoginNoJump()) {
                    fans.userId = SessionUtils.userId
                } else {
                    setBottomViews(mFansInfo)
                    return
                }
            }
            val index = adapter.data.indexOf(fans)
            if (index == -1) {
                setBottomViews(mFansInfo)
                return
            }
            // Index 0 gives "1" and index 99 gives "100". Index 100 or more gives "99+".
            if (index <= 99) {
                mFansInfo?.self?.rank = (index + 1).toString()
            } else {
                mFansInfo?.self?.rank = "99+"
            }
            setBottomViews(mFansInfo)
        } else {
            setBottomViews(mFansInfo)
        }
    }

    /**
     * With no more pages, FansToday just ends load-more. Other tabs with at least 99 rows add a
     * "top 99 only" footer and turn load-more off: 99 rows get the footer, 98 rows just end. With
     * more pages, the footer is removed and load-more is turned back on.
     */
    private fun setFootView(hasMore: Boolean) {
        if (!hasMore) {
            when (mPageTitle) {
                "FansToday" -> {
                    adapter.loadMoreEnd()
                }
                else -> {
                    // FansMember says fans; every other title says fan groups.
                    val msg: String = if ("FansMember" == mPageTitle) "仅显示前99名粉丝" else "仅显示前99名粉丝团"
                    if (adapter.data.size >= 99) {
                        adapter.setFooterView(
                                TextView(requireActivity()).apply {
                                    setHeight(DensityUtils.dp2px(12f))
                                    setText(msg)
                                    setTextSize(13f)
                                    activity?.resources?.let { setTextColor(it.getColor(R.color.black_999)) }
                                    gravity = Gravity.CENTER
                                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40f))
                                })
                        if (adapter.isLoadMoreEnable) {
                            adapter.setEnableLoadMore(false)
                        }
                    } else {
                        adapter.removeAllFooterView()
                        adapter.loadMoreEnd()
                    }
                }
            }
        } else {
            adapter.removeAllFooterView()
            if (!adapter.isLoadMoreEnable) {
                adapter.setEnableLoadMore(true)
            }
            adapter.loadMoreComplete()
        }
    }

    private fun queryData(isPull: Boolean = true) {
        // A missing title becomes "" and a missing program becomes -1 before the query is sent.
        mViewModel.queryHelpData(mPageTitle ?: "", mPlayerViewModel?.programId ?: -1, isPull)
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView(requireView().findViewById<ConstraintLayout>(R.id.clFansListRoot))
        } else {
            hideLoadingView()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    /**
     * Hooks for BaseViewFragment that map to the adapter's load-more end and fail states.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    override fun getEmptyMsg(): String {
        // Every tab uses the same empty-list string.
        return resources.getString(R.string.today_fans_is_null)
    }

    /**
     * Shared reload path for retry, login, join success and the refresh event. It hides the
     * network error, shows the overlay on clFansListRoot, and runs a pull query. The overlay is
     * hidden again by finalStatus.
     */
    override fun onClickRetry() {
        requireView().findViewById<TextView>(R.id.tvNetWorkError).hide()
        isShowLoadingView(true)
        queryData()
    }

    override fun showNetWorkErrorView() {
        requireView().findViewById<TextView>(R.id.tvNetWorkError).show()
    }

    /**
     * Runs on the main thread. It only arrives because isRegisterEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(event: RefreshFansEvent) {
        onClickRetry()
    }

    /**
     * PlayerViewModel outlives this fragment, and LiveData replays its last value to new
     * observers. Nulling these prevents a stale count or join result from reaching the next
     * observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPlayerViewModel?.fansMemberCount?.value = null
        mPlayerViewModel?.fansJoinSuccess?.value = null
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
