/*
 * A bottom-sheet dialog for a streamer's fan group. It shows a header with the host's pictures and
 * weekly rank, a three-tab pager for welfare, tasks and members with a MagicIndicator tab strip,
 * and a footer that either offers joining or shows the viewer's own membership progress. Data
 * reaches the screen through the activity-scoped FansV3ViewModel: loadData queries it by the
 * PlayerViewModel's programId, and the groupResult observer fills the header and footer. Other
 * code sets refreshStatus and dismissStatus to reload or close the dialog. Joining goes through a
 * fragment-scoped view model, and a successful join triggers a refresh.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FansV3GroupInfo
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.fans.NewFansExplainDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.FansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.FansV3ViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansClubViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.jetbrains.anko.setTextSizeDimen

/**
 *@描述 粉丝3.0对话框
 */
class FansV3ClubDialogFragment : BaseDialogFragment() {


    /**
     * Declared as FansClubViewModel but created as NewFansClubViewModel and scoped to this
     * fragment, so its join results are dropped when the dialog goes away.
     */
    private var mFansClubViewModel: FansClubViewModel? = null
    /**
     * Activity-scoped and shared with the host: supplies programId and receives showDialog,
     * fansJoinSuccess and notEnoughBalance requests instead of this dialog acting on them itself.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Activity-scoped, so its LiveData values outlive this dialog; onDestroy clears them for that
     * reason.
     */
    private var mViewModel: FansV3ViewModel? = null

    /**
     * Latest group data from groupResult; stays null until the first query returns, and the join
     * click, join success, balance error and tab selection all read it.
     */
    var mDataSource: FansV3GroupInfo? = null

    /**粉丝团各页面的Fragment*/
    var mFragmentList = SparseArray<Fragment>()

    /**标签列表*/
    var mTabList = arrayListOf("团福利", "团任务", "团成员")

    /**
     * Separates the first loginState_2 delivery, which loads directly, from later login changes,
     * which go through refreshStatus.
     */
    private var mIsFirst = true

    companion object {
        /**
         * Gradient start and end colours for the intimacy progress bar, applied left to right in
         * initViews.
         */
        val progressColour: IntArray by lazy {
            intArrayOf(GlobalUtils.formatColor("#FFD574"), GlobalUtils.formatColor("#FF5497"))
        }

        /**
         * isNotClockIn is stored under IntentParamKey.BOOLEAN; when true, initViews opens the task
         * tab (index 1) instead of the welfare tab.
         */
        fun newInstance(isNotClockIn: Boolean = false) = FansV3ClubDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IntentParamKey.BOOLEAN.name, isNotClockIn)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_fans_v3

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the dim and size are reapplied after the dialog is hidden and
        // shown again.
        dialog?.apply {
            window?.apply {
                attributes?.apply {
                    dimAmount = 0.1f// 背景不透明度
                }
                // Assigns the changed attributes back to the window so that the new dimAmount
                // takes effect; changing the object alone does not apply it.
                setAttributes(this.attributes)
                // 设置窗口宽高
                setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(512f))
            }
        }
    }

    /**
     * LiveData hands its latest value to each new observer, so without these resets the next
     * instance of this dialog would at once redraw old group data, reload again or close itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.groupResult?.value = null
        mViewModel?.refreshStatus?.value = null
        mViewModel?.dismissStatus?.value = null
    }

    /**
     * Goes through refreshStatus rather than calling loadData directly, so the refresh uses the
     * same observer path as every other reload.
     */
    override fun resetDialog() {
        mViewModel?.refreshStatus?.value = true
    }

    override fun initViews() {

        // A missing bundle or key gives null or false, and both count as "not clock-in".
        val isNotClockIn = arguments?.getBoolean(IntentParamKey.BOOLEAN.name) == true

        // Registers the observers first; the loginState_2 observer may start the first load as
        // soon as it is attached.
        prepareViewModel()

        requireView().findViewById<LinearLayout>(R.id.ll_root).setViewBgDrawable("#210A35", 10, ViewOperators.TOP)
        requireView().findViewById<TextView>(R.id.tv_head_rank).setMyTypeface()
        requireView().findViewById<TextView>(R.id.tv_bottom_rank).setMyTypeface()

        requireView().findViewById<View>(R.id.bg_bottom_progress).setViewBgDrawable("#210A35", 0, ViewOperators.NONE)

        // progressColour is the two-colour array, so this overload draws a horizontal gradient
        // instead of a flat colour.
        requireView().findViewById<View>(R.id.bottom_progress).setViewBgDrawable(progressColour, 0, ViewOperators.NONE, GradientDrawable.Orientation.LEFT_RIGHT)

        requireView().findViewById<TextView>(R.id.tv_bottom_discount).setViewBgDrawable("#FF3B30", 6, ViewOperators.NONE)

        requireView().findViewById<TextView>(R.id.tv_bottom_level).setViewBgDrawable("#B3000000", 6, ViewOperators.NONE)

        //adapter
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = mPagerAdapter
        //viewpager offsetPage
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mTabList.size
        //指定显示第几个Page
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0

        // Tab 1 is the task page when the dialog was opened for a missed clock-in; otherwise the
        // first page is shown.
        initMagicIndicator(if (isNotClockIn) 1 else 0)


        prepareEvents()
    }

    /**
     * 准备事件
     */
    private fun prepareEvents() {

        //名称旁边的icon
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_group_type)?.onClickNew {
            // Only posts the dialog class to the shared PlayerViewModel; the host observing
            // showDialog is what actually opens it.
            mPlayerViewModel?.showDialog?.value = NewFansExplainDialogFragment::class.java
        }

        //粉丝团规则
        requireView().findViewById<LinearLayout>(R.id.ll_head_rule_root).onClickNew {
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/fansListExplain.html"))
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    .navigation()
        }

        //排行榜
        requireView().findViewById<ImageView>(R.id.iv_head_bg_rank).onClickNew {
            mPlayerViewModel?.showDialog?.value = FansV3RankDialogFragment::class.java
        }

        //加入粉丝团按钮
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_button_root).onClickNew {
            // If the login check fails, the click does nothing further.
            if (!GlobalUtils.checkLogin())
                return@onClickNew
            // The comparison is false when mDataSource is still null, so no join is sent before
            // data arrives; a missing programId is sent as 0.
            if (mDataSource?.groupMember == false)//不是粉丝团成员才执行
                mFansClubViewModel?.joinFansGroup(mPlayerViewModel?.programId ?: 0)

        }

        // Unlike the join button, this uses the login check without "Jump" in its name; logged-in
        // users open MyFansActivity and the dialog closes.
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_root).onClickNew {
            if (!GlobalUtils.checkLoginNoJump()) return@onClickNew
            ARouter.getInstance().build("/lmcore/activity/MyFansActivity").navigation()
            dismiss()
        }
    }

    /**
     * 获取viewModel
     */
    private fun prepareViewModel() {

        //粉丝团viewModel
        mFansClubViewModel = ViewModelProviders.of(this).get(NewFansClubViewModel::class.java)


        //购买粉丝团结果
        mFansClubViewModel?.joinSuccess?.observe(this, Observer {

            // The join result carries no price of its own, so it takes the price from the current
            // group data before going to the host.
            if (it != null) {
                it.price = mDataSource?.price
                //购买成功
                mPlayerViewModel?.fansJoinSuccess?.value = it
                // 加入后重新加载团信息：成员、打卡和团任务随之更新
                mViewModel?.refreshStatus?.value = true
            }
        })


        //购买粉丝团失败
        mFansClubViewModel?.joinError?.observe(this, Observer {
            // Only a ResponseError with the balance-not-enough business code is handled; any other
            // failure is silently ignored here.
            if (it != null && it is ResponseError) {

                // The recharge prompt asks for the group price in beans, or 0 when no group data
                // has loaded yet.
                if (it.busiCode != null && it.busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH) {
                    //余额不足，提示充值+赠送
                    mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(RechargeRuleQueryForm.FANS, beans = mDataSource?.price ?: 0)
                }
            }
        })

        //获取ViewModel
        activity?.let {
            // If the fragment is not attached to an activity, neither shared view model is created
            // and every later mViewModel or mPlayerViewModel call does nothing.
            mViewModel = ViewModelProviders.of(it).get(FansV3ViewModel::class.java).apply {

                // Null values, such as the ones onDestroy writes, are ignored, so the views keep
                // what they last showed.
                groupResult.observe(this@FansV3ClubDialogFragment, Observer { result ->
                    result?.let {

                        mDataSource = result

                        //头部信息
                        setTitleViews(it)

                        //脚部信息
                        setBottomViews(it)

                    }
                })
                //data
                refreshStatus.observe(this@FansV3ClubDialogFragment, Observer {
                    // Only true starts a load; false and null are ignored, so a true can be set
                    // again to force another query.
                    it?.let {
                        if (it)
                            loadData()
                    }
                })

                // Lets other screens close this dialog by setting dismissStatus to true on the
                // shared model.
                dismissStatus.observe(this@FansV3ClubDialogFragment, Observer {
                    it?.let {
                        if (it)
                            dismiss()
                    }
                })
            }

            activity?.let { playerActivity ->
                mPlayerViewModel = ViewModelProviders.of(playerActivity).get(PlayerViewModel::class.java).apply {
                    // When observing starts, LiveData delivers loginState_2's current value, if it
                    // has one, and that delivery performs the first load. If no value was ever
                    // set, nothing loads until a login change or refreshStatus arrives.
                    loginState_2.observe(this@FansV3ClubDialogFragment, Observer {
                        //登录状态变更，重新请求数据
                        it?.let { _ ->
                            if (!mIsFirst) {
                                // Later login changes reuse the refresh path, so the group data is
                                // queried again for the new login state.
                                mViewModel?.refreshStatus?.value = true
                            } else {
                                loadData()

                                mIsFirst = false
                            }

                        }
                    })
                }
            }
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The query result comes back through groupResult, not as a return value; a missing
        // programId is sent as 0.
        mViewModel?.queryHomePageV3(mPlayerViewModel?.programId ?: 0)
    }

    /**
     * 顶部titleView信息
     */
    private fun setTitleViews(vo: FansV3GroupInfo) {

        // Host-side info; the viewer's own data is in vo.self and is drawn by setBottomViews.
        val groupInfo = vo.fansGroupInfoVO

        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head), groupInfo.headPic, 50f, 50f)

        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_fans_badge), groupInfo.fansPic, 57f, 16f)

        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_group_type), groupInfo.fansGroupTypePic, 52f, 16f)

        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head_frame), groupInfo.groupTypeFramePic, 80f, 80f)

        // Names longer than five characters are cut, e.g. "ABCDEFG" becomes "ABCDE..." followed by
        // the group suffix.
        requireView().findViewById<TextView>(R.id.tv_head_fans_name).text = "${if (groupInfo.nickname.length > 5) "${groupInfo.nickname.substring(0, 5)}..." else groupInfo.nickname}的粉丝团"

        requireView().findViewById<TextView>(R.id.tv_head_rank).text = groupInfo.weekRankStr

        //防止外面点击过快 出现数组越界情况
        try {
            // The third title becomes, for example, "团成员 12" for a group size of 12.
            // notifyDataSetChanged makes the navigator rebuild its title views, which read
            // mTabList again.
            mTabList[2] = "团成员 ${vo.groupSize}"
            //更新
            requireView().findViewById<MagicIndicator>(R.id.indicator).navigator.notifyDataSetChanged()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        //根据特殊类型设置标题背景
        when (vo.specialType) {
            "Lucky" -> requireView().findViewById<ImageView>(R.id.iv_head_title).setBackgroundResource(R.mipmap.lm_core_icon_fans_v3_title_lucky)
            "Super" -> requireView().findViewById<ImageView>(R.id.iv_head_title).setBackgroundResource(R.mipmap.lm_core_icon_fans_v3_title_super)
            else -> requireView().findViewById<ImageView>(R.id.iv_head_title).setBackgroundResource(R.mipmap.lm_core_icon_fans_v3_title_normal)
        }
    }

    /**
     * 底部信息
     */
    private fun setBottomViews(vo: FansV3GroupInfo) {

        // A null self or groupMember false both lead to the join layout; self is filled only for
        // the logged-in viewer.
        if (vo.self == null || !(vo.groupMember)) {
            //未登录或未加入
            setUnLoginOrJoinViews(isShow = true, info = vo)
        } else {

            // The member layout shows the badge, title, progress and counters and hides the join
            // button before they are filled in below.
            setUnLoginOrJoinViews(info = vo)

            //已加入
            vo.self?.let { member ->

                ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_head), member.headPic, 50f, 50f)
                // An empty badge URL hides the view instead of loading a blank picture.
                if (member.fansPic.isNotEmpty()) {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_badge).show()
                    ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_badge), member.fansPic, 57f, 16f)
                } else {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_badge).hide()
                }

                // The non-empty branch does not call show, because setUnLoginOrJoinViews already
                // made the view visible just above.
                if (member.titlePic.isEmpty()) {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_title).hide()
                } else {
                    ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_title), member.titlePic, 40f, 16f)
                }

                // The rank text is set here, but its visibility is left to the tab listener, which
                // shows it only while the members tab is selected.
                requireView().findViewById<TextView>(R.id.tv_bottom_rank).text = member.rankStr

                requireView().findViewById<TextView>(R.id.tv_bottom_clock_in).text = "打卡 ${member.clockDays}天"

                requireView().findViewById<TextView>(R.id.tv_bottom_intimate).text = member.intimateStr

                requireView().findViewById<TextView>(R.id.tv_bottom_name).text = member.nickname

                requireView().findViewById<TextView>(R.id.tv_bottom_rank).text = member.rankStr
                requireView().findViewById<TextView>(R.id.tv_bottom_level).text = "lv.${member.fansLevel}"

                val layoutParams = requireView().findViewById<View>(R.id.bottom_progress).layoutParams

                //亲密度进度设置
                val bottomProgressLayout = layoutParams as? RelativeLayout.LayoutParams

                // Both values null marks the top level: the bar fills the whole track, the label
                // reads "已满级", and the method returns before any ratio is computed.
                if (member.passIntimate == null && member.levelDiffIntimate == null) {
                    //进度已满级特殊处理
                    bottomProgressLayout?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    requireView().findViewById<View>(R.id.bottom_progress).layoutParams = bottomProgressLayout
                    requireView().findViewById<TextView>(R.id.tv_bottom_progress).text = "已满级"
                    return
                }

                // If only one value is missing, it counts as 0; a zero numerator or denominator
                // then empties the bar below.
                val passPercent = member.passIntimate ?: 0
                val nextPercent = member.levelDiffIntimate ?: 0
                requireView().findViewById<TextView>(R.id.tv_bottom_progress).text = "$passPercent/$nextPercent"

                // Zero or negative progress empties the bar at once, without waiting for layout.
                if (passPercent <= 0) {
                    bottomProgressLayout?.width = 0
                    requireView().findViewById<View>(R.id.bottom_progress).layoutParams = bottomProgressLayout
                } else {

                    // Checked before the posted block so the division below can never be by zero.
                    if (nextPercent == 0) {//分母为0
                        bottomProgressLayout?.width = 0
                        requireView().findViewById<View>(R.id.bottom_progress).layoutParams = bottomProgressLayout
                        return
                    }

                    //进度条在渲染过程中 宽高可能获取到 0值  当无论如何都获取不到宽高时，无作用
                    requireView().findViewById<View>(R.id.bg_bottom_progress).post {
                        // The posted block runs after the dialog may already be closed; a null
                        // view means the fragment's views are gone, so the block stops.
                        val root = view ?: return@post
                        // The width of the track view is known only after layout, which is why
                        // this runs in post; if it is still 0, the bar gets width 0.
                        val barWidth = root.findViewById<View>(R.id.bg_bottom_progress)?.width
                                ?: 0

                        //当前值占总进度的百分比
                        val value = passPercent * 100 / nextPercent

                        //新控件的具体宽
                        val newBarWidth = barWidth * value / 100

                        // The same params object is changed and assigned again, which requests a
                        // new layout with the new width.
                        bottomProgressLayout?.width = newBarWidth
                        root.findViewById<View>(R.id.bottom_progress)?.layoutParams = bottomProgressLayout
                    }
                }
            }
        }
    }

    /**
     * 底部布局
     *
     */
    private fun setUnLoginOrJoinViews(isShow: Boolean = false, info: FansV3GroupInfo) {

        // The discount label is hidden first and shown again only for a logged-in non-member whose
        // discountDesc is non-empty.
        requireView().findViewById<TextView>(R.id.tv_bottom_discount).hide()

        // true is the join layout: the member-only widgets are hidden and the join button is
        // shown.
        if (isShow) {

            requireView().findViewById<TextView>(R.id.tv_bottom_rank).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_badge).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_title).hide()
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_progress).hide()
            requireView().findViewById<TextView>(R.id.tv_bottom_intimate).hide()
            requireView().findViewById<TextView>(R.id.tv_bottom_clock_in).hide()

            requireView().findViewById<TextView>(R.id.tv_intimate_tips).hide()

            requireView().findViewById<LinearLayout>(R.id.ll_bottom_button_root).show()
            requireView().findViewById<TextView>(R.id.tv_bottom_level).hide()


            // Logged-out viewers see a guest name and a login-to-join label; no avatar is loaded
            // for them.
            if (!GlobalUtils.checkLoginNoJump()) {
                //未登录
                requireView().findViewById<TextView>(R.id.tv_bottom_name).text = "羚萌游客"
                requireView().findViewById<TextView>(R.id.tv_bottom_button_title).text = "登录加入"
                requireView().findViewById<TextView>(R.id.tv_bottom_button_content).text = "粉丝团"
            } else {
                //已经登录没有加入粉丝团
                ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_head), info.self?.headPic
                        ?: "", 50f, 50f)

                // The footer cuts names at six characters, e.g. "ABCDEFGH" becomes "ABCDEF..."; a
                // null self gives an empty name.
                requireView().findViewById<TextView>(R.id.tv_bottom_name).text = "${if ((info.self?.nickname
                                ?: "").length > 6) "${(info.self?.nickname ?: "").substring(0, 6)}..." else (info.self?.nickname ?: "")}"

                requireView().findViewById<TextView>(R.id.tv_bottom_button_title).text = "加入粉丝团"
                // Shows the price followed by the currency word, e.g. a price of 100 becomes
                // "100萌豆".
                requireView().findViewById<TextView>(R.id.tv_bottom_button_content).text = "${info.price}萌豆"

                if (info.discountDesc.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_bottom_discount).show()
                    requireView().findViewById<TextView>(R.id.tv_bottom_discount).text = info.discountDesc

                }
            }
        } else {
            // tv_bottom_rank is not shown in this branch; only the tab listener controls it for
            // members.
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_badge).show()
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_bottom_title).show()
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_progress).show()
            requireView().findViewById<TextView>(R.id.tv_bottom_intimate).show()
            requireView().findViewById<TextView>(R.id.tv_bottom_clock_in).show()
            requireView().findViewById<TextView>(R.id.tv_intimate_tips).show()
            requireView().findViewById<TextView>(R.id.tv_bottom_level).show()

            requireView().findViewById<LinearLayout>(R.id.ll_bottom_button_root).hide()
        }
    }

    /**
     * viewpage的适配器
     */
    private val mPagerAdapter: FragmentPagerAdapter by lazy {

        // Uses childFragmentManager so the pages belong to this dialog and are removed with it.
        object : FragmentPagerAdapter(childFragmentManager) {

            /**
             * Reuses a page already made for this position, or else creates one and caches it in
             * mFragmentList.
             */
            override fun getItem(position: Int): Fragment = mFragmentList.get(position)
                    ?: getFragment(position)

            override fun getCount(): Int = mTabList.size

            /**
             * No adapter state is saved, so the pages are not restored from a saved bundle.
             */
            override fun saveState(): Parcelable? = null


            private fun getFragment(position: Int): Fragment {
                // Index 0 is welfare, 1 is tasks and 2 is members; any higher index also gets a
                // member page.
                val fragment = when (position) {
                    0 -> FansV3GroupWelfareFragment()
                    1 -> FansV3NewGroupTaskFragment()
                    2 -> FansV3GroupMemberFragment()
                    else -> FansV3GroupMemberFragment()
                }
                // Cached so that a later getItem for the same position returns this same page.
                mFragmentList.put(position, fragment)
                return fragment
            }
        }
    }

    /**
     * 初始化magicIndicator 组件
     */
    private fun initMagicIndicator(position: Int = 0) {
        // Used only for the range check at the end of this method.
        val titleCount = mTabList

        val mNavigator = CommonNavigator(context)
        // 滑动后 滑动条位置
        mNavigator.scrollPivotX = 0.65f
        // 标签平分容器宽度
        mNavigator.isAdjustMode = true


        // Titles and count come from this adapter, so rewriting mTabList and calling
        // notifyDataSetChanged updates the strip.
        mNavigator.adapter = (object : CommonNavigatorAdapter() {

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                mode = LinePagerIndicator.MODE_EXACTLY
                //滑动条高
                lineHeight = DensityUtils.dp2px(2f).toFloat()
                //滑动条宽
                lineWidth = DensityUtils.dp2px(10f).toFloat()
                //滑动条整体圆角
                roundRadius = DensityUtils.dp2px(1f).toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
                //滑动条距离下方的偏移量
                yOffset = DensityUtils.dp2px(4f).toFloat()
                //滑动条颜色
                setColors(GlobalUtils.formatColor("#CE9F4C"))
            }

            // Kept equal to the pager's page count (the size of mTabList) so tabs and pages line
            // up.
            override fun getCount(): Int = mPagerAdapter.count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView = CommonPagerTitleView(context).apply {

                //标签的title布局
                setContentView(R.layout.view_flip_card_tab_title)
                val tabTitle = findViewById<TextView>(R.id.tvFlipCardTabTitle)

                onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    // The selected title turns light and 14sp; deselected titles are grey and
                    // 12sp.
                    override fun onSelected(index: Int, totalCount: Int) {
                        tabTitle.setTextColor(GlobalUtils.formatColor("#FFF9E0"))
                        tabTitle.setTextSizeDimen(R.dimen.sp_14)


                        //在 团成员 页面 展示自己的团成员页
                        if (index == mTabList.size - 1 && mDataSource?.groupMember == true) {
                            //展示底部的个人数据
                            requireView().findViewById<TextView>(R.id.tv_bottom_rank).show()
                        }


                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tabTitle.setTextColor(GlobalUtils.formatColor("#97969D"))
                        tabTitle.setTextSizeDimen(R.dimen.sp_12)
                        // Leaving the members tab always hides the rank, whether or not the viewer
                        // is a member.
                        if (index == mTabList.size - 1) {
                            //隐藏底部的个人数据
                            requireView().findViewById<TextView>(R.id.tv_bottom_rank).hide()
                        }
                    }
                }
                // The title is read when the view is created; later changes need the navigator to
                // rebuild its titles.
                tabTitle.text = mTabList[index]

                // Clicking a tab moves the pager, and ViewPagerHelper passes the page change back
                // to the indicator.
                setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
                }
            }
        })
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = mNavigator

        // The binding sends the pager's scroll and page events to the indicator; without it, the
        // line and the selected title would not follow swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator), requireView().findViewById<ViewPager>(R.id.viewpager))

        // A position outside 0 to 2 is ignored, which leaves the pager on page 0 as set in
        // initViews.
        if (position in 0 until titleCount.size) {
            requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = position
        }
    }

}
