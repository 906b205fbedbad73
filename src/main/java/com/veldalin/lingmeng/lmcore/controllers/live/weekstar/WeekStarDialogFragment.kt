/*
 * Shows a bottom-anchored dialog that ranks participants in a weekly gift contest. It has a
 * looping carousel of gift tabs, a podium header for the top three, a list for the other entries
 * and a footer with the viewer's own standing. initViews reads the preselected gift and week flag
 * from the arguments, then wires views, events and view-model observers, and finally runs a first
 * query that also asks for the gift tab list. Every fetch goes through queryData, which picks the
 * this-week or last-week call from mIsThisWeek and passes the anchor/user flag and the current
 * gift id. Results arrive through WeekStarViewModel LiveData observers that fill the header, list,
 * footer and error layout. An activity-scoped PlayerViewModel carries room switches, refresh
 * requests and recharge prompts between this dialog and the player screen.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.WeekStarGiftInfo
import com.veldalin.lingmeng.common.bean.beans.WeekStarItemInfo
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DSVOrientation
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.InfiniteScrollAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform.DiscreteScrollItemTransformer
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform.ScaleTransformer
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WeekStarViewModel

import kotlinx.android.synthetic.main.dialog_week_star.*

import org.jetbrains.anko.matchParent

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Also receives the tab carousel's scroll start and end callbacks, so it can dim the tab leaving
 * the centre and light the tab that settles there.
 */
class WeekStarDialogFragment :BaseDialogFragment(), DiscreteScrollView.ScrollStateChangeListener<WeekStarGiftTabViewHolder>{
    
    override fun getLayoutId(): Int  = R.layout.dialog_week_star

    /**
     * Gift tab whose ranking is shown; its giftId is sent with every query, and null means no gift
     * is named. It is set from the arguments when the id is above 0, replaced by the carousel's
     * item-changed listener, and cleared on week switches.
     */
    internal var mCurrTabGiftInfo: WeekStarGiftInfo? = null
    //当前的位置
    private var mCurrPosition: Int = 0
    /**
     * Looping wrapper around tabAdapter; the carousel reports positions in the wrapper, so they
     * must go through getRealPosition before indexing tab data.
     */
    internal var mScrollAdapter: InfiniteScrollAdapter<WeekStarGiftTabViewHolder>?= null

    /**
     * Stays true until the carousel first reports a current item; while true, any error code shows
     * the error layout and PlayerViewModel refresh notices are ignored.
     */
    internal var mIsFirst = true//是否是首次加载

    internal var mViewModel : WeekStarViewModel? = null
    /**
     * Chooses between queryList and queryLastList in queryData; it starts as the inverse of the
     * isLastWeek argument.
     */
    private var mIsThisWeek:Boolean  = true //是否取的本周
    /**
     * Starts false so that the clickRankTab() call in prepareViews, whose default is anchor,
     * passes the same-state guard and styles the anchor button on open.
     */
    private var mIsAnchorTab:Boolean  = false //false为用户tab
    internal var mSendGiftViewModel : SendGiftViewModel? = null

    /**
     * Gift id recorded when the donate button is pressed; on send success the list is re-queried
     * only if it still equals the current tab's gift.
     */
    internal var mSendGiftId: Long  = 0

    //对话框
    internal var mAlertDialog: WeekStarAlertDialog? = null

    private var mRealPosition:Int = 0
    private var mHeadView:View? = null
    internal var mPlayerViewModel : PlayerViewModel? = null
    /**
     * Rule page address from the latest source response; while empty, the explain button does
     * nothing.
     */
    private var mRulerUrl:String = ""
    companion object {
        /**
         * Packs giftId under the ID key and isLastWeek under the SOURCE key, which initViews reads
         * back; a giftId of 0 or less leaves no preselected tab.
         */
        fun newInstance(giftId:Long, isLastWeek:Boolean = false): WeekStarDialogFragment {
            val dialog = WeekStarDialogFragment()
            val args = Bundle()
            args.putLong(IntentParamKey.ID.name, giftId)
            args.putBoolean(IntentParamKey.SOURCE.name, isLastWeek)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * The dialog window exists by onStart, so its dim amount and size are set here: light dim,
     * bottom gravity, full width and a 491dp height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                if (layoutParams != null) {
                    layoutParams.dimAmount = 0.1f
                }
                // Writing the attributes back is what applies the changed dim amount.
                window.attributes = layoutParams
                setDialogParams(gravity = Gravity.BOTTOM, width = matchParent, height = DensityUtils.dp2px(491f))
            }
        }
    }
    override fun initViews() {
        // Missing arguments give 0, which skips the preselection below.
        val id:Long= arguments?.getLong(IntentParamKey.ID.name) ?: 0
        if (id > 0L){
            mCurrTabGiftInfo = WeekStarGiftInfo(giftId = id)
        }
        // SOURCE holds isLastWeek, so it is negated; with no arguments the dialog opens on this
        // week.
        mIsThisWeek = arguments?.getBoolean(IntentParamKey.SOURCE.name)?.not() ?: true
        // Order matters: prepareEvents attaches listeners to views and adapters set up here, and
        // prepareViewModel must create mViewModel and mPlayerViewModel before queryData, whose
        // calls use them through safe calls and would otherwise do nothing.
        prepareViews()
        prepareEvents()
        prepareViewModel()
        // true also requests the gift tab list, which WeekStarTabListObserver consumes.
        queryData(true)
    }


    private fun prepareViews(){
        view_bg.setViewBgDrawable("#3B2C8B", 10, ViewOperators.LEFT)
        dsv_tab_list.setViewBgDrawable("#362A76", 20,ViewOperators.NONE)//tab容器背景
        tv_top_line.setViewBgDrawable("#FFBE00", 17, ViewOperators.LEFT)//榜一线
        btn_week_switch.setViewBgDrawable("#66362A76",15,ViewOperators.NONE)//切换上下周
        btn_error_table.setViewBgDrawable("#66362A76",15,ViewOperators.NONE)//查看上周
        btn_explain.setViewBgDrawable("#66362A76",15,ViewOperators.NONE)//规则按钮
        tv_rank.setMyTypeface()
        lav_living.setViewBgDrawable("#FFD630",16,ViewOperators.NONE)
        ll_rank_title.setViewBgDrawable("#362A76",15,ViewOperators.NONE)
        dsv_tab_list.setOrientation(DSVOrientation.HORIZONTAL)
        mScrollAdapter = InfiniteScrollAdapter.wrap(tabAdapter)
        dsv_tab_list.setSlideOnFling(true)
        dsv_tab_list.adapter = mScrollAdapter
        dsv_tab_list.setItemTransitionTimeMillis(150)
        // A minimum scale of 1.0 keeps the side tabs at full size.
        dsv_tab_list.setItemTransformer(ScaleTransformer.Builder().setMinScale(1.0f).build() as DiscreteScrollItemTransformer)
        // Registers this fragment for onScrollStart and onScrollEnd.
        dsv_tab_list.addScrollStateChangeListener(this)
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.adapter = listAdapter
        // Clears any earlier header so that only one podium header is attached.
        if (listAdapter.headerLayoutCount > 0) {
            listAdapter.removeAllHeaderView()
        }
        listAdapter.setEnableLoadMore(false)
        mHeadView = LayoutInflater.from(requireContext()).inflate(R.layout.view_week_star_head_list,null)
        // The header is inflated with no parent, so it gets its layout params only when added
        // here; setHeadViewsLayoutParams relies on that and must come after.
        listAdapter.addHeaderView( mHeadView!!)
        setHeadViewsLayoutParams()
        // Selects the anchor tab. mViewModel is still null at this point, so queryData only shows
        // the loading view; the real first fetch is the queryData(true) call in initViews.
        clickRankTab()
    }

    /**
     * Fixes the header at 195dp and places the three podium slots. Each slot's click reads the
     * WeekStarItemInfo that setHeadViews stores as a tag, so a slot left empty by a short list has
     * a null tag and ignores clicks.
     */
    private fun setHeadViewsLayoutParams() {
        val head=mHeadView?:return
        // The cast assumes the header sits inside a LinearLayout container, which holds once
        // addHeaderView has run.
        val ll=head.layoutParams as LinearLayout.LayoutParams
        ll.height= DensityUtils.dp2px(195f)
        head.layoutParams=ll
        val flFirst=head.findViewById<View>(R.id.flFirst)
            setHeadViewLayoutParams(flFirst,"top")
        val flSecond=head.findViewById<View>(R.id.flSecond)
            setHeadViewLayoutParams(flSecond,"left")
        val flThird=head.findViewById<View>(R.id.flThird)
            setHeadViewLayoutParams(flThird,"right")

        flFirst.onClickNew {
            (it?.getTag(R.id.week_star_view_id) as? WeekStarItemInfo)?.let {
                jumpActivity(it)
            }
        }
        flSecond.onClickNew {
            (it?.getTag(R.id.week_star_view_id) as? WeekStarItemInfo)?.let {
                jumpActivity(it)
            }
        }
        flThird.onClickNew {
            (it?.getTag(R.id.week_star_view_id) as? WeekStarItemInfo)?.let {
                jumpActivity(it)
            }
        }
        // The refresh icon re-queries the current tab and week without reloading the gift tab
        // list.
        val ivRefresh=head.findViewById<ImageView>(R.id.iv_refresh)
        ivRefresh?.onClickNew {
            queryData()
        }

    }
    /**
     * Places one podium slot. "top" is centred at the top for first place and "left" is
     * bottom-left for second; any other value is bottom-right for third. Each gets its own
     * background image, and the avatar is pushed down 22dp for first place and 12dp for the
     * others.
     */
    private fun setHeadViewLayoutParams(itemView:View,type:String){
        val layoutParams = itemView.layoutParams as FrameLayout.LayoutParams
        val sdvHead=itemView.findViewById<SimpleDraweeView>(R.id.sdv_head)
        val sdvParams=sdvHead.layoutParams as ConstraintLayout.LayoutParams
        when (type) {
            "left" -> {
                layoutParams.gravity = Gravity.LEFT or Gravity.BOTTOM
                layoutParams.setMargins(DensityUtils.dp2px(23f), 0, 0, DensityUtils.dp2px(10f))
                val ivBg = itemView.findViewById<ImageView>(R.id.iv_bg)
                ivBg?.setImageResource(R.mipmap.lm_core_bg_week_star_second)
                sdvParams.setMargins(0, DensityUtils.dp2px(12f), 0, 0)

            }
            "top" -> {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                layoutParams.setMargins(0, 0, 0, 0)
                val ivBg = itemView.findViewById<ImageView>(R.id.iv_bg)
                ivBg?.setImageResource(R.mipmap.lm_core_bg_week_star_first)
                sdvParams.setMargins(0, DensityUtils.dp2px(22f), 0, 0)
            }
            else -> {
                layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(22f), DensityUtils.dp2px(10f))
                val ivBg = itemView.findViewById<ImageView>(R.id.iv_bg)
                ivBg?.setImageResource(R.mipmap.lm_core_bg_week_star_third)
                sdvParams.setMargins(0, DensityUtils.dp2px(12f), 0, 0)
            }
        }
        // The living badge gets the same rounded yellow background as the footer badge.
        itemView.findViewById<View>(R.id.lav_living).setViewBgDrawable("#FFD630",16,ViewOperators.NONE)
        val tvCount=itemView.findViewById<TextView>(R.id.tv_count)
        tvCount.setMyTypeface()
        sdvHead.layoutParams=sdvParams
        itemView.layoutParams=layoutParams
    }

    //设置头部三人view
    private fun setHeadViews(list: List<WeekStarItemInfo>){
        // Fills the podium from the first three list entries. Missing entries clear their slot:
        // the avatar loads an empty URL, the living badge hides, the texts go blank and the tag
        // becomes null.
        val head=mHeadView?:return
        val flFirst=head.findViewById<View>(R.id.flFirst)//第一名
        val flSecond=head.findViewById<View>(R.id.flSecond)//第二名
        val flThird=head.findViewById<View>(R.id.flThird)//第三名
        try {

            // For example, a two-entry list fills first and second place, and i = 2 gets null, so
            // the third slot is cleared.
            for (i in 0..2) {
                val weekStarItemInfo = if(list.size > i) list[i] else null
                val itemView=when(i){
                    0 -> flFirst
                    1 -> flSecond
                    2 -> flThird
                    else -> return
                }
                val sdvHead = itemView?.findViewById<SimpleDraweeView>(R.id.sdv_head)
                val lavLiving = itemView?.findViewById<LottieAnimationView>(R.id.lav_living)
                val tvNickname = itemView?.findViewById<TextView>(R.id.tv_nickname)
                val tvCount = itemView?.findViewById<TextView>(R.id.tv_count)
                val tvCountText = itemView?.findViewById<TextView>(R.id.tv_count_text)
                sdvHead?.let {
                    ImageUtils.loadImage(it, weekStarItemInfo?.headPic ?: "", 90f, 90f)
                }
                if (weekStarItemInfo?.living == true){
                    lavLiving?.show()
                    lavLiving?.playAnimation()
                }else{
                    lavLiving?.hide()
                }
                tvNickname?.text = weekStarItemInfo?.nickname ?: ""
                tvCount?.text = getScore(weekStarItemInfo?.score)
                if (weekStarItemInfo != null)
                    // The unit uses the same threshold as getScore: a score of 99,999 shows
                    // "99999" with "个", while 123,456 shows "12.3" with "万个".
                    tvCountText?.text = if (weekStarItemInfo.score < 100000) "个" else "万个"
                else
                    tvCountText?.text =""
                // The stored item is what the slot's click handler passes to jumpActivity.
                itemView?.setTag(R.id.week_star_view_id,weekStarItemInfo)
            }
        }catch (e:IndexOutOfBoundsException){
            e.printStackTrace()
        }

    }
    //设置底部view
    private fun setBottomViews(rankInfo: WeekStarItemInfo?){
        // With no rank info the list's bottom margin is removed and the footer hidden; otherwise a
        // 70dp margin is reserved so the footer does not cover the last rows.
        val params=(nsv_list_rootview.layoutParams as? CoordinatorLayout.LayoutParams)
        if (rankInfo==null){
            params?.setMargins(0,0,0,0)
            if (params != null) {
                nsv_list_rootview.layoutParams=params
                cl_bottom.hide()
                return
            }
        }else{
            params?.setMargins(0,0,0, DensityUtils.dp2px(70f))
            params?.let { nsv_list_rootview.layoutParams=it }
            cl_bottom.show()
        }
        rankInfo?.let {
            tv_rank.text="NO."+it.ranking
            //我的信息
            sdv_head.setTag(R.id.week_star_view_id,rankInfo)
            ImageUtils.loadImage(sdv_head,it.headPic,40f,40f)
            if (it.living){
                lav_living.show()
                lav_living.playAnimation()
            }else
                lav_living.hide()
            //用户排名信息
            tv_myself_nickname.text = it.nickname
            // Both count views are filled; the branches below decide which one is visible.
            tv_user_donate_count.text = getScore(it.score, true)
            //主播排名信息
            tv_donate_count.text = getScore(it.score, true)
            //用户礼物星光信息
            if (it.isLastWeek) {
                // Last-week standings show only the plain count, with no gap text and no donate
                // button.
                tv_donate_count.hide()
                sdtv_donate_count.hide()
                tv_user_donate_count.show()
                btn_donate.hide()
            } else {
                // User-tab entries show the user count; anchor-tab entries show the other count,
                // plus a donate button only while diffTop1 is above 0, so the button is hidden
                // once the entry is already first.
                if (it.isUser) {
                    tv_donate_count.hide()
                    tv_user_donate_count.show()
                    btn_donate.hide()
                } else {
                    tv_donate_count.show()
                    tv_user_donate_count.hide()
                    if (it.diffTop1 <= 0) {
                        btn_donate.hide()
                    }else{
                        btn_donate.show()
                    }
                }

                //距离榜一差xx个

                val list = ArrayList<TIBean>()
                // Builds the gap line from three segments: type 0 segments are white 12dp text and
                // the type 1 segment is a 14dp gift icon. For example, diffTop1 = 5 renders the
                // lead text, then the icon, then "5个可成为榜1".
                val bean = TIBean().apply {
                    type = 0
                    textColorInt = GlobalUtils.getColor(R.color.white)
                    textSize = DensityUtils.dp2px(12f)
                    text = "还需"
                }
                list.add(bean)
                val bean2 = TIBean().apply {
                    type = 1
                    url = StringHelper.getOssImgUrl(it.giftPic)
                    height = DensityUtils.dp2px(14f)
                    width = DensityUtils.dp2px(14f)
                }
                list.add(bean2)
                val bean3 = TIBean().apply {
                    type = 0
                    textColorInt = GlobalUtils.getColor(R.color.white)
                    textSize = DensityUtils.dp2px(12f)
                    text = "${it.diffTop1}个可成为榜1"
                }
                list.add(bean3)

                val decorate = ImageUtils.renderTextAndImage(list)
                if (decorate == null) {
                    // Invisible rather than hidden, so the footer layout keeps its space when
                    // rendering yields nothing.
                    sdtv_donate_count.inVisiable()
                } else {
                    sdtv_donate_count.show()
                    sdtv_donate_count.renderBaseText(decorate)
                }

            }
        }
    }

    //Tab表列表
    val tabAdapter = WeekStarGiftTabAdapter(this, R.layout.item_week_star_gift_tab_list)

    private fun prepareEvents(){
        //顶部立即抢占
        tv_top_line.onClickNew {
            // Tells the player screen to show its header info, then closes the dialog.
            mPlayerViewModel?.headerInfoView?.value = true
            dismiss()
        }

        //点击了切换上下周
        btn_week_switch.onClickNew {

            // Clears the gift so that the other week's query names none, flips the week only while
            // the switch button is visible, and reloads together with the tab list.
            mCurrTabGiftInfo = null
            clickWeekRank(!mIsThisWeek)
            queryData(true)
        }
        btn_error_table.onClickNew {

            // The error layout's button forces last week regardless of the current state, then
            // reloads with the tab list.
            mCurrTabGiftInfo = null
            mIsThisWeek = false
            queryData(true)
        }
        // 点击了主播tab
        btn_anchor.onClickNew { clickRankTab(true) }
        // 点击了用户tab
        btn_user.onClickNew { clickRankTab(false) }
        //点击规则
        btn_explain.onClickNew {
            if (mRulerUrl.isEmpty()) return@onClickNew
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, mRulerUrl)
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    .navigation()
        }
        //点击送礼
        btn_donate.onClickNew {
            // Needs a current tab; it records that gift id for the success check, then hands the
            // clicked view to WeekStarRankClickHandler.
            val giftInfo = mCurrTabGiftInfo ?: return@onClickNew
            mSendGiftId = giftInfo.giftId
            WeekStarRankClickHandler(this@WeekStarDialogFragment).invoke(it ?: return@onClickNew)
        }
        sdv_head.onClickNew {
            (it?.getTag(R.id.week_star_view_id) as? WeekStarItemInfo)?.let {
                jumpActivity(it)
            }
        }
        //点击了榜单条目
        listAdapter.onAdapterClickNew {adapter,view,position ->
            val item = listAdapter.getItem(position)
            // Only WeekStarItemInfo rows open a profile or room.
            if (item is WeekStarItemInfo){
                jumpActivity(item)
            }
        }

        //正在转动的item的变化
        dsv_tab_list.addOnItemChangedListener(object :DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>{
            // Maps the looping position to a tab index and makes that tab current; an out-of-range
            // index is reported instead of thrown, and the previous tab stays. No query happens
            // here, because the scroll listener below fetches once motion stops.
            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, adapterPosition: Int) {
                mRealPosition=adapterPosition
                val position:Int = mScrollAdapter?.getRealPosition(adapterPosition) ?: 0
                try {
                    mCurrTabGiftInfo = mViewModel?.giftTabList?.value?.get(position)
                }catch (e:IndexOutOfBoundsException){
                    reportCrash("周星礼物tab列表数量异常",e)
                }
                mCurrPosition = position
                mIsFirst = false
            }

        }
        )
        //监听横向列表滚动
        dsv_tab_list.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView's idle state, so one query runs after a fling or
                // tap-scroll settles, using the tab the item-changed listener just set.
                if (newState == 0){//滚动停止后查询
                    queryData()
                }
            }
        })
        //点击顶部滑块
        tabAdapter.onAdapterClickNew{adapter ,view , position ->
            dsv_tab_list.smoothScrollToPosition(position)
        }
    }
    /**
     * Created lazily on first use in prepareViews. Each row shows the rank with the custom
     * typeface, the nickname, the score with its unit, the avatar and a living badge that plays
     * only for live entries.
     */
    private val listAdapter by lazy {
        object : BaseQuickAdapter<WeekStarItemInfo, BaseViewHolder>(R.layout.item_week_star_rank_list) {
            override fun convert(helper: BaseViewHolder?, item: WeekStarItemInfo?) {
                helper?.let {
                    if (item != null) {
                        helper.setText(R.id.tv_number, "NO." + item.ranking).setTypeface(getTypeFace(), *intArrayOf(R.id.tv_number))
                                .setText(R.id.tv_nickname, item.nickname)
                                .setText(R.id.tv_count, getScore(item.score, true))
                        ImageUtils.loadImage(helper.getView(R.id.sdv_head), item.headPic, 40f, 40f)
                        helper.getView<LottieAnimationView>(R.id.lav_living)?.let {
                            if (item.living) {
                                it.setViewBgDrawable("#FFD630", 16, ViewOperators.NONE)
                                it.show()
                                it.playAnimation()
                            }
                            else
                                it.hide()
                        }
                        // Row colours alternate on the adapter position, which counts the header
                        // row as well.
                        when(helper.adapterPosition%2){
                            0 -> {
                                helper.setBackgroundColor(R.id.cl_bg, GlobalUtils.formatColor("#3B2C8B"))
                            }
                            1 -> {
                                helper.setBackgroundColor(R.id.cl_bg, GlobalUtils.formatColor("#41328E"))
                            }
                        }

                    }
                }
            }
        }
    }


    /**
     * WeekStarViewModel and SendGiftViewModel are scoped to this fragment, while PlayerViewModel
     * comes from the activity so both screens share it.
     */
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WeekStarViewModel::class.java)
        //礼物tab列表
        mViewModel?.giftTabList?.observe(this, WeekStarTabListObserver(this))
        //头部前三名信息
        mViewModel?.headInfo?.observe(this, androidx.lifecycle.Observer {
            it?.let {
               setHeadViews(it)
            }
        })
        //榜单列表
        mViewModel?.list?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                listAdapter.replaceData(it)
            }
        })
        // A source response means success: it stores the rule address, hides the error layout and
        // sets up the week switch and footer.
        mViewModel?.source?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                mRulerUrl=it.ruleUrl
                setErrorLayout(false)
                // In this-week mode the switch appears only when last week has data; in last-week
                // mode it always appears as the way back. show() must precede clickWeekRank, which
                // ignores hidden buttons.
                if (mIsThisWeek) {
                    if (it.hasLastWeek) {//本周才有上周数据,上周无需
                        btn_week_switch.show()
                        clickWeekRank(true)
                    } else {
                        btn_week_switch.hide()
                    }
                }else{
                    btn_week_switch.show()
                    clickWeekRank(false)//查看上周没有上一周
                }
                setBottomViews(it.rankInfo)
            }
        })
        // After the first load, errors other than 3003 are ignored, so a failed refresh keeps the
        // data already shown.
        mViewModel?.errorStatus?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                //首次加载出错或活动已结束(3003)时显示错误界面
                if (mIsFirst||it==3003) {
                    setErrorLayout(true,it)
                }
            }
        })
        // Any final status ends the loading view that queryData showed.
        mViewModel?.finalStatus?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                bv_loading.hide()
            }
        })

        mSendGiftViewModel = ViewModelProviders.of(this).get(SendGiftViewModel::class.java)
        mSendGiftViewModel?.sendGiftSuccess?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                // Re-queries only if the gift sent belongs to the tab still shown; the player
                // screen is always asked to refresh.
                if (mSendGiftId == (mCurrTabGiftInfo?.giftId ?: 0)) {
                    queryData()
                }
                mPlayerViewModel?.needRefreshAll?.value = true
            }
        })

        //送礼失败
        mSendGiftViewModel?.sendGiftError?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                if (it is ResponseError) {
                    val busiCode = it.busiCode
                    // On a low balance the player screen is asked to open a recharge prompt for
                    // the needBeans from the current rank info, and nothing happens if that info
                    // is absent; other failures are toasted.
                    if (busiCode == BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH){
                        mViewModel?.source?.value?.rankInfo?.let { item ->
                            mPlayerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(RechargeRuleQueryForm.SEND_GIFT, beans = item.needBeans)
                        }
                    }else {
                        ToastUtils.show(it.busiMessage)
                    }
                }
            }
        })

        // Without an activity there is no PlayerViewModel, so queries send programId 0 and the
        // outward signals are dropped.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            //刷新通知
            mPlayerViewModel?.noticeRefreshWeekStarDialog?.observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    // Refresh requests before the first tab is chosen are skipped; either way the
                    // value is reset to null, so the same request is not handled twice.
                    if (!mIsFirst) {
                        queryData()
                    }
                    //未消耗则消耗掉
                    mPlayerViewModel?.noticeRefreshWeekStarDialog?.value = null
                }
            })
        }
    }



    /**
     * Shows the loading view, which the finalStatus observer hides; the this-week branch always
     * passes true for the week flag.
     */
    private fun queryData(needGiftList: Boolean = false){
        bv_loading.show()
        if (mIsThisWeek){
            mViewModel?.queryList(mPlayerViewModel?.programId ?: 0,mIsThisWeek ,mIsAnchorTab,needGiftList,mCurrTabGiftInfo?.giftId)
        }else{
            mViewModel?.queryLastList(mPlayerViewModel?.programId ?: 0,mIsAnchorTab,needGiftList,mCurrTabGiftInfo?.giftId)
        }
    }

    /**
     * 榜单分类 anchor 主播 user 用户
     */
    private fun clickRankTab(anchor:Boolean = true) {
        //相同情况下，避免重复点击
        if (mIsAnchorTab == anchor){
            // Re-tapping the selected tab neither restyles nor re-queries.
            return
        }
        if (anchor){
            btn_anchor.setViewBgDrawable("#4F3FA3",15,ViewOperators.NONE)
            btn_anchor.setTextColor(GlobalUtils.getColor(R.color.app_main))
            btn_user.background = null
            btn_user.setTextColor(GlobalUtils.formatColor("#66FFFFFF"))
        }else{
            btn_user?.setViewBgDrawable("#4F3FA3",15,ViewOperators.NONE)
            btn_user.setTextColor(GlobalUtils.getColor(R.color.app_main))
            btn_anchor.background = null
            btn_anchor.setTextColor(GlobalUtils.formatColor("#66FFFFFF"))
        }

        // The flag is set before querying so the new request uses the chosen tab.
        mIsAnchorTab = anchor
        queryData()
    }
    /**
     * 周榜查询状态 thisWeek 本周榜 否则上周榜
     */
    private fun clickWeekRank(thisWeek: Boolean) {
        //按钮隐藏时不切换
        if (btn_week_switch.visibility == View.GONE)
            return
        // Only the flag and label change here; callers run their own query. The label names the
        // action that the next tap performs.
        mIsThisWeek = thisWeek
        if (mIsThisWeek) {
            btn_week_switch.text = "上周榜单"
        } else {
            btn_week_switch.text = "返回本周"
        }
    }

    /**
     * 判断是否需要显示错误界面
     * */
    private fun setErrorLayout(isError:Boolean,errorCode:Int?=null) {
        // The last-week button is hidden on every call and shown again only for code 3003.
        btn_error_table.hide()
        if (!isError){
            //1.隐藏错误界面
            linearLayout6?.let {
                if (it.isVisible){
                    it.hide()
                }
            }
            return
        }else{
            try {
                view_error_layout.show()
            }catch (e:Exception){e.printStackTrace()}

            //2.显示错误界面
            linearLayout6?.show()
            // Stretches the error panel to the parent bottom, since 0 is ConstraintLayout's parent
            // id, at 465dp high.
            val params = linearLayout6.layoutParams as? ConstraintLayout.LayoutParams
            params?.bottomToBottom = 0
            params?.height = DensityUtils.dp2px(465f)
            // Code 3003 offers no reload; the last-week button is shown instead.
            if (errorCode==3003){
                linearLayout6.findViewById<ImageView>(R.id.no_data_image)?.setImageResource(R.mipmap.empty_data_03)
                linearLayout6.findViewById<TextView>(R.id.emptyText)?.text = "活动已结束~！"
                linearLayout6.findViewById<TextView>(R.id.tv_reload)?.hide()
                btn_error_table.show()
            }else{
                // Other codes show the network message and a reload that also fetches the tab
                // list.
                linearLayout6.findViewById<ImageView>(R.id.no_data_image)?.setImageResource(R.mipmap.network_unable)
                linearLayout6.findViewById<TextView>(R.id.emptyText)?.text = GlobalUtils.getString(R.string.network_unenable)
                linearLayout6.findViewById<TextView>(R.id.tv_reload)?.let { view ->
                    view.show()
                    view.onClickNew {
                        queryData(true)
                    }
                }
            }

            // Rounds the panel's top corners in the dialog background colour.
            linearLayout6?.setViewBgDrawable("#3B2C8B", 10, ViewOperators.TOP)

        }
    }


    /**
     * On the anchor tab, a live entry switches the player to that room and closes the dialog.
     * Otherwise a profile opens only after the login check passes, which keeps the dialog open.
     */
    private fun jumpActivity(item: WeekStarItemInfo) {
        if (mIsAnchorTab && item.living){
            //在播为主播，可跳转直播间
            mPlayerViewModel?.checkoutRoom?.value = item.objectId.toInt()
            dismiss()
        }else{
            //主播未开播，用户判断登录，对应个人主页
            if (!GlobalUtils.checkLogin()) {
                return
            }
            // anchorId wins when present; for example, a null anchorId uses objectId. The id is
            // narrowed to Int for the profile screen.
            val userId: Long = if (item.anchorId != null) item.anchorId ?: 0L else item.objectId
            activity?.let {
                UserHomePageActivity.newInstance(it, userId.toInt(), (mPlayerViewModel?.programId?:0).toString())
            }
        }
    }

    override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: WeekStarGiftTabViewHolder?, newCurrent: WeekStarGiftTabViewHolder?) {
    }

    /**
     * Sets isLight on the shared tab data, so rebinding keeps the dimmed look while the tab moves
     * away from the centre.
     */
    override fun onScrollStart(currentItemHolder: WeekStarGiftTabViewHolder, adapterPosition: Int) {
        val position:Int = mScrollAdapter?.getRealPosition(adapterPosition) ?: 0
        if (!tabAdapter.data.isEmpty() && tabAdapter.data.size >= position){
            val weekStarGiftInfo=tabAdapter.data[position]
            weekStarGiftInfo.isLight=false
            currentItemHolder.setView(weekStarGiftInfo)
        }
    }

    /**
     * Lights the tab that settled in the centre, mirroring onScrollStart.
     */
    override fun onScrollEnd(currentItemHolder: WeekStarGiftTabViewHolder, adapterPosition: Int) {
        val position:Int = mScrollAdapter?.getRealPosition(adapterPosition) ?: 0
        if (!tabAdapter.data.isEmpty() && tabAdapter.data.size >= position){
            val weekStarGiftInfo=tabAdapter.data[position]
            weekStarGiftInfo.isLight=true
            currentItemHolder.setView(weekStarGiftInfo)
        }
    }

    /**
     * 处理返回分数，达到十万的情况，需要保留一位小数显示
     * */
    private fun getScore(count: Long?,isNeedWan:Boolean = false): String{
        // Below 100,000 the raw count is shown, with "个" when isNeedWan is set. Larger counts are
        // divided by 10,000 and rounded half-up to one decimal, so 123,456 becomes "12.3" or
        // "12.3万个". A null count gives "".
        count?.let {
            return if (it < 10_0000){
                if(isNeedWan) "${it}个" else it.toString()
            }else{
                val format = DecimalFormat("#.0")
                format.roundingMode = RoundingMode.HALF_UP
                "${format.format(it/10000.0)}${if (isNeedWan)"万个" else ""}"
            }
        }
        return ""
    }
}
