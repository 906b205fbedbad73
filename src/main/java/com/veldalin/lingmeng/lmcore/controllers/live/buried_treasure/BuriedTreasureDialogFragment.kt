/*
 * Runs a bottom-sheet lottery dialog with two pages: a nine-cell draw grid and a tiered top-award
 * page. It also has overlays for an explanation image, the draw records and the drawn awards.
 * BuriedTreasureViewModel supplies each piece of data as LiveData. Observers set up in
 * prepareViewModel redraw the views, while the click handlers in prepareEvents only call the view
 * model or toggle visibility. A draw runs in steps: a button clears mSelLottoIndex, blocks
 * cancelling and starts the grid animation; lottoResult then fills mAwardSource and
 * mSelLottoIndex; the grid callbacks in setLottoViews compare cells with that index and finally
 * show the award overlay. mIsTopPage and mIsExplainPage record which page is on screen, so the
 * lantern buttons know where to switch back to.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureGiftInfo
import com.veldalin.lingmeng.common.happybubble.Auto
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.INineLottoItemView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.BuriedTreasureViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import java.text.DecimalFormat

import kotlin.math.abs

import kotlinx.android.synthetic.main.dialog_buried_treasure.*

import org.jetbrains.anko.topPadding

/**
 *   抽奖页面
 */
class BuriedTreasureDialogFragment : BaseDialogFragment() {
    /**
     * Steps through the three guide images. Each tap on iv_guide moves 0 to 1 and 1 to 2, and any
     * other value hides the guide and records it as seen.
     */
    private var mGuideIndex = -1 //-1初始 0第一页 1第二页 2第三页
    /**
     * True while the top-award page replaces the draw grid. The topResult observer sets it, and
     * the left lantern clears it.
     */
    private var mIsTopPage = false
    /**
     * True while the explanation overlay is shown. The left lantern checks it first, so it returns
     * to whichever page lay beneath.
     */
    private var mIsExplainPage = false
    /**
     * Index into topResult's awardList of the award now shown, moved by the arrow buttons. It
     * stays at its previous value, -1 at first, until an award matching the current level is
     * found.
     */
    private var mCurIndex = -1//顶部奖励当前处于哪一级
    /**
     * Grid position of the first drawn gift, found by indexOf in mGiftList. It is reset to -1
     * before each draw so changeView matches no cell until the result arrives, and indexOf also
     * gives -1 when the gift is not in the list.
     */
    private var mSelLottoIndex = -1//选中的转盘列表的index
    /**
     * Explanation image width: screen width minus 20dp on each side. For example, a 1080px screen
     * where 20dp is 60px gives 1080 - 120 = 960px.
     */
    private val mSdvWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(20f).times(2)
    private var mViewModel: BuriedTreasureViewModel? = null
    private val mAniList = arrayListOf<ObjectAnimator>()
    /**
     * Fades in the total-beans text. It is kept so showTotalView and onDestroyView can cancel a
     * fade that is still running.
     */
    private var mValueAnimator: ValueAnimator? = null
    /**
     * Gift list with the blank entry already inserted at index 4, so list indexes equal grid
     * positions.
     */
    private var mGiftList: ArrayList<BuriedTreasureGiftInfo>? = null//转盘礼物列表
    /**
     * Awards of the latest draw or of the awards query. selView reads it to fill the award overlay
     * and its bean total.
     */
    var mAwardSource: BuriedTreasureAwardInfo? = null//抽奖源数据
    private val recordAdapter = BuriedTreasureRecordAdapter(R.layout.item_buried_treasure_record_list)
    internal var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Created on first use in prepareViews by AwardAdapterProvider, which is handed this fragment.
     */
    private val awardAdapter: RecyclerView.Adapter<VehicleViewHolder> by lazy {
        AwardAdapterProvider(this)()
    }
    /**
     * Created on the first gift preview and reused afterwards, with its content view refreshed for
     * each gift.
     */
    private var mLottoBubble: BubbleDialog? = null

    override fun getLayoutId(): Int = R.layout.dialog_buried_treasure
    var mDialog: NewAlertDialog? = null
    /**
     * Window settings are applied here because the dialog window exists by onStart: a light 0.1
     * dim, bottom gravity, width -1 (the Android match-parent value) and a fixed 475dp height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.apply {
                dimAmount = 0.1f
            }
            // Setting the attributes again makes the window apply the changed dimAmount.
            setAttributes(attributes)
            setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(475f))
        }
    }

    /**
     * Cancels the animators so no update listener writes to views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAniList.forEach {
            it.cancel()
        }
        mAniList.clear()
        mValueAnimator?.cancel()
    }

    /**
     * The guide is shown only until SessionUtils records it as seen. The observers are registered
     * before the first info query is sent.
     */
    override fun initViews() {
        if (!SessionUtils.getBuriedTreasureGuideStatus()) {
            mGuideIndex = 0
            iv_guide.show()
            iv_guide.setBackgroundResource(R.mipmap.lm_core_icon_buried_treasure_guide_1)
        }
        prepareViews()
        prepareViewModel()
        prepareEvents()
        mViewModel?.queryBuriedTreasureInfo()
    }

    private fun prepareViews() {
        // The award overlay grid shows four awards per row.
        rv_award_list.layoutManager = GridLayoutManager(context, 4)
        rv_award_list.adapter = awardAdapter
        rv_award_list.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(5f)))
        // Items animate in one after another: ORDER_NORMAL staggers children in layout order, and
        // each starts half an item-animation duration after the previous one.
        val controller = LayoutAnimationController(
            AnimationUtils.loadAnimation(
                context,
                R.anim.anim_award_in
            )
        )
        controller.order = LayoutAnimationController.ORDER_NORMAL
        controller.delay = 0.5f
        rv_award_list.layoutAnimation = controller

        rv_record_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_record_list.adapter = recordAdapter
    }

    private fun prepareViewModel() {
        // Scoped to this fragment, so its data lives as long as the dialog does.
        mViewModel = ViewModelProviders.of(this)
            .get(BuriedTreasureViewModel::class.java)
        mViewModel?.result?.observe(this, Observer {
            if (it != null) {
                /*滚动字条*/
                setFlipperViews(it.awardMsgList)
                // A blank gift is inserted at index 4 so grid positions 0 to 8 map straight to
                // list indexes. Cell 4 is drawn by createAwardView as a fixed image and acts as
                // the top-page entry in onClickViews. add(4, ...) needs at least four gifts in the
                // list.
                val dataList: ArrayList<BuriedTreasureGiftInfo> = it.giftList
                dataList.add(4, BuriedTreasureGiftInfo())
                /*转盘列表*/
                setLottoViews(dataList)
                mPlayerViewModel?.sendGiftFragmentDismissState?.value = true
            }
        })

        // Switches to the top-award page. Levels of 0 or below are treated as level 1 when
        // matching awards, so level 0 selects the award whose nowLevel is 1, while the description
        // text still shows the raw level.
        mViewModel?.topResult?.observe(this, Observer {
            if (it != null) {
                mIsTopPage = true
                val level = it.level
                val curLevel = if (level <= 0) {
                    1
                } else level
                var curIndex = 0
                iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_buried_treasure_top)
                btn_lantern_left.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_back)
                cl_lotto_root.hide()
                cl_top_root.show()
                iv_title.setImageResource(R.mipmap.lm_core_icon_buried_treasure_title_top)
                tv_top_desc.text = "我已修炼到第${it.level}层"
                // Finds the award for the current level and sets the arrows for it. Left is hidden
                // when nowLevel <= minLevel, right is hidden when nowLevel >= maxLevel, and both
                // show otherwise. If no award matches, mCurIndex and the image stay as they were.
                for (item in it.awardList) {
                    if (curLevel == item.nowLevel) {
                        mCurIndex = curIndex
                        ImageUtils.loadImage(sdv_top_award, item.pic, 254f, 114f)
                        if (item.nowLevel <= item.minLevel) {
                            btn_left_arrow.hide()
                            btn_right_arrow.show()
                        } else if (item.nowLevel >= item.maxLevel) {
                            btn_left_arrow.show()
                            btn_right_arrow.hide()
                        } else {
                            btn_left_arrow.show()
                            btn_right_arrow.show()
                        }
                        break
                    }
                    curIndex++
                }
                // The bottom button image follows canReceive; its click handler reads the same
                // flag to choose between claiming the award and opening the bag.
                if (it.canReceive) {
                    btn_bottom.setImageResource(R.mipmap.lm_core_icon_buried_treasure_top_get)
                } else {
                    btn_bottom.setImageResource(R.mipmap.lm_core_icon_buried_treasure_top_give)
                }
            }
        })

        // Stores the draw result for selView and finds the target cell. Only the first award's
        // grid position is kept, even for multi-draws.
        mViewModel?.lottoResult?.observe(this, Observer {
            if (it != null) {
                mAwardSource = it
                val list = it.awardList
                if (list.isNotEmpty() && mGiftList != null && mGiftList!!.isNotEmpty()) {
                    val index = mGiftList!!.indexOf(list[0])
                    mSelLottoIndex = index
                }
            }
        })
        // Errors go to a separate observer object that receives this fragment.
        mViewModel?.lottoErrorResult?.observe(this, PrepareViewModelObserver(this))

        // Opens the record overlay for any non-null list. An empty list shows the empty text and
        // leaves the adapter data unchanged.
        mViewModel?.recordResult?.observe(this, Observer {
            if (it != null) {
                showRecordViews()
                if (it.isEmpty()) {
                    tv_record_empty.show()
                } else {
                    tv_record_empty.hide()
                    recordAdapter.setNewData(it)
                }
            }
        })

        // Shows the awards list without a draw. The list is wrapped in a fresh
        // BuriedTreasureAwardInfo, so totalBeans keeps its default. Empty text is passed to
        // showTotalView, which keeps the total hidden.
        mViewModel?.awardsResult?.observe(this, Observer {
            if (it != null) {
                mAwardSource = BuriedTreasureAwardInfo().apply {
                    awardList = it
                }
                showAwardViews()
                val list = mAwardSource?.awardList ?: arrayListOf()
                // One award uses the large single-award layout with its count hidden. Any other
                // size, including empty, uses the grid with 15dp top padding and replays the
                // layout animation.
                if (list.size == 1) {
                    list[0].apply {
                        rv_award_list.hide()
                        cl_single_award_root.show()
                        tv_single_award_count.hide()
                        iv_single_award_bg.setImageResource(R.mipmap.lm_core_bg_buried_treasure_award_normal_2)
                        ImageUtils.loadImage(sdv_single_award_image, pic, 56f, 51f)
                        tv_single_award_name.text = name
                    }
                } else {
                    cl_single_award_root.hide()
                    rv_award_list.show()
                    rv_award_list.topPadding = DensityUtils.dp2px(15f)
                    awardAdapter.notifyDataSetChanged()
                    rv_award_list.startLayoutAnimation()
                }
                showTotalView(it.size, "")
            }
        })

        // PlayerViewModel is scoped to the activity, so values set on it reach other parts of the
        // same activity, such as the bag request sent from btn_bottom.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it)
                .get(PlayerViewModel::class.java)
        }
    }

    private fun prepareEvents() {
        iv_guide.onClickNew {
            when (mGuideIndex) {
                0 -> {
                    iv_guide.setBackgroundResource(R.mipmap.lm_core_icon_buried_treasure_guide_2)
                    mGuideIndex = 1
                }
                1 -> {
                    iv_guide.setBackgroundResource(R.mipmap.lm_core_icon_buried_treasure_guide_3)
                    mGuideIndex = 2
                }
                else -> {
                    iv_guide.hide()
                    SessionUtils.recordBuriedTreasureGuideStatus(true)
                }
            }
        }

        // Claims the top award when canReceive is true. Otherwise, if bagCount is above 0, it asks
        // the player view model to open the knapsack at giftId and closes this dialog; at 0 or
        // below it only shows a toast. Nothing happens before topResult has a value.
        btn_bottom.onClickNew {
            val info = mViewModel?.topResult?.value
            if (info != null) {
                if (info.canReceive) {
                    mViewModel?.receiveTopAward()
                } else {
                    if (info.bagCount <= 0) {
                        ToastUtils.show("背包内没有藏宝图礼物")
                    } else {
                        mPlayerViewModel?.actionBeanData?.value = BottomActionBean(
                            "knapsack"
                            , giftId = info.giftId
                        )
                        dismiss()
                    }
                }
            }
        }

        //左提灯
        btn_lantern_left.onClickNew {
            // From the explanation overlay, restores the page beneath it, with that page's lantern
            // and background images, and stops there.
            if (mIsExplainPage) {
                mIsExplainPage = false
                sv_explain_root.hide()
                btn_lantern_right.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_explain)
                if (mIsTopPage) {
                    cl_top_root.show()
                    btn_lantern_left.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_back)
                    iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_buried_treasure_top)
                } else {
                    cl_lotto_root.show()
                    btn_lantern_left.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_empty)
                    iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_buried_treasure)
                }
                return@onClickNew
            }

            // From the top page, returns to the grid and queries the info again. On the grid page
            // with nothing open, this button does nothing.
            if (mIsTopPage) {
                mIsTopPage = false
                cl_lotto_root.show()
                cl_top_root.hide()
                iv_title.setImageResource(R.mipmap.lm_core_icon_buried_treasure_title)
                iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_buried_treasure)
                mViewModel?.queryBuriedTreasureInfo()
                btn_lantern_left.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_empty)
            }
        }

        //右提灯
        btn_lantern_right.onClickNew {
            // Ignored while the explanation is already open or the grid animation runs, so the
            // grid is not hidden in the middle of a draw.
            if (mIsExplainPage) {
                return@onClickNew
            }

            if (nlgv_nine_lotto.isStart()) {
                return@onClickNew
            }

            sv_explain_root.show()
            iv_bg.setBackgroundResource(R.mipmap.lm_core_bg_buried_treasure_explain)
            btn_lantern_left.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_back)
            btn_lantern_right.setImageResource(R.mipmap.lm_core_icon_buried_treasure_lantern_empty)
            mIsExplainPage = true
            // The explanation image comes from topResult on the top page and from result on the
            // grid page. A null path leaves the previously loaded image.
            if (mIsTopPage) {
                cl_top_root.hide()
                val path = mViewModel?.topResult?.value?.playDescPic
                if (path != null) {
                    ImageUtils.loadImageWithWidth(sdv_explain, path, mSdvWidth)
                }
                return@onClickNew
            }
            cl_lotto_root.hide()
            val path = mViewModel?.result?.value?.playDescPic
            if (path != null) {
                ImageUtils.loadImageWithWidth(sdv_explain, path, mSdvWidth)
            }
        }

        //历史记录
        btn_record.onClickNew {
            // Records cannot be opened during a draw. The overlay appears only once recordResult
            // delivers.
            if (nlgv_nine_lotto.isStart()) {
                return@onClickNew
            }
            mViewModel?.queryBuriedTreasureRecordInfo()
        }
        btn_award_close.onClickNew { hideAwardViews() }
        btn_record_close.onClickNew { hideRecordViews() }


        // Returning true consumes the back key release, so back does nothing while the grid
        // animates; false lets the dialog handle it as usual. Only the first release, with no
        // repeats, is checked.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
                && event.repeatCount == 0
            ) {
                return@setOnKeyListener nlgv_nine_lotto.isStart()
            }
            return@setOnKeyListener false
        }

        /*转盘*/
        //一抽
        btn_lotto_once.onClickNew {
            // Each draw button runs the same steps. It refuses while the grid animates and clears
            // mSelLottoIndex so no cell matches early. It blocks cancelling until selView or error
            // turns it back on, then sends the draw count with programId (0 when there is no
            // player view model). Finally it starts the animation without waiting for the reply.
            if (nlgv_nine_lotto.isStart()) {
                return@onClickNew
            }
            mSelLottoIndex = -1
            isCancelable = false
            mViewModel?.lotto(1, mPlayerViewModel?.programId ?: 0)
            nlgv_nine_lotto.startAnimation()
        }

        //三连抽
        btn_lotto_thrice.onClickNew {
            // Same steps as the single draw, with a count of 3.
            if (nlgv_nine_lotto.isStart()) {
                return@onClickNew
            }
            mSelLottoIndex = -1
            isCancelable = false
            mViewModel?.lotto(3, mPlayerViewModel?.programId ?: 0)
            nlgv_nine_lotto.startAnimation()
        }

        //五连抽
        btn_lotto_quintic.onClickNew {
            // Same steps as the single draw, with a count of 5.
            if (nlgv_nine_lotto.isStart()) {
                return@onClickNew
            }
            mSelLottoIndex = -1
            isCancelable = false
            mViewModel?.lotto(5, mPlayerViewModel?.programId ?: 0)
            nlgv_nine_lotto.startAnimation()
        }

        //十连抽
        btn_lotto_ten.onClickNew {
            // Same steps as the single draw, with a count of 10.
            if (nlgv_nine_lotto.isStart()) {
                return@onClickNew
            }
            mSelLottoIndex = -1
            isCancelable = false
            mViewModel?.lotto(10, mPlayerViewModel?.programId ?: 0)
            nlgv_nine_lotto.startAnimation()
        }

        /*顶部左右切换*/
        btn_left_arrow.onClickNew {
            // Steps back to the previous level's award. The range check runs before the decrement.
            // If the new index is out of range, the IndexOutOfBoundsException is caught and
            // printed, and mCurIndex keeps the moved value.
            if (mCurIndex < 0) {
                return@onClickNew
            }
            val list = (mViewModel?.topResult?.value?.awardList) ?: return@onClickNew
            if (list.isEmpty() || list.size <= mCurIndex) {
                return@onClickNew
            }
            mCurIndex--
            try {
                val info = list[mCurIndex]
                ImageUtils.loadImage(sdv_top_award, info.pic, 254f, 114f)
                if (info.nowLevel <= info.minLevel) {
                    btn_left_arrow.hide()
                    btn_right_arrow.show()
                } else if (info.nowLevel >= info.maxLevel) {
                    btn_left_arrow.show()
                    btn_right_arrow.hide()
                } else {
                    btn_left_arrow.show()
                    btn_right_arrow.show()
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        // Mirror of the left arrow, moving to the next award. The same arrow visibility rules are
        // then applied for the newly shown award.
        btn_right_arrow.onClickNew {
            if (mCurIndex < 0) {
                return@onClickNew
            }
            val list = (mViewModel?.topResult?.value?.awardList) ?: return@onClickNew
            if (list.isEmpty() || list.size <= mCurIndex) {
                return@onClickNew
            }
            mCurIndex++
            try {
                val info = list[mCurIndex]
                ImageUtils.loadImage(sdv_top_award, info.pic, 254f, 114f)
                if (info.nowLevel <= info.minLevel) {
                    btn_left_arrow.hide()
                    btn_right_arrow.show()
                } else if (info.nowLevel >= info.maxLevel) {
                    btn_left_arrow.show()
                    btn_right_arrow.hide()
                } else {
                    btn_left_arrow.show()
                    btn_right_arrow.show()
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The overlays share iv_bg_transparent as a backdrop, so each show and hide pair toggles it
     * together with the overlay's root.
     */
    private fun showAwardViews() {
        iv_bg_transparent.show()
        rl_award_root.show()
    }

    private fun hideAwardViews() {
        iv_bg_transparent.hide()
        rl_award_root.hide()
    }

    private fun showRecordViews() {
        iv_bg_transparent.show()
        cl_record_root.show()
    }

    private fun hideRecordViews() {
        iv_bg_transparent.hide()
        cl_record_root.hide()
    }

    /*** 设置流水显示 */
    private fun setFlipperViews(list: ArrayList<String>) {
        // Rebuilds the scrolling messages. Flipping is stopped and old children are removed first,
        // so a repeat call does not append to them. Flipping restarts only if at least one message
        // was added.
        v_flipper.stopFlipping()
        if (v_flipper.childCount > 0) {
            v_flipper.removeAllViews()
        }
        list.forEach { flipper ->
            val fl = TextView(context)
            fl.gravity = Gravity.CENTER
            fl.textSize = 12f
            fl.setTextColor(GlobalUtils.formatColor("#FFEC92"))
            fl.text = flipper
            fl.layoutParams = ViewGroup.LayoutParams(-1, -1)
            v_flipper.addView(fl)
        }
        if (v_flipper.childCount > 0) {
            v_flipper.startFlipping()
        }
    }

    /*** 设置抽奖按钮礼物显示 */
    private fun setLottoViews(list: ArrayList<BuriedTreasureGiftInfo>) {
        // The list is stored before the grid is built because every callback below indexes
        // mGiftList by grid position. A failed lookup is caught, printed and sent to reportCrash.
        mGiftList = list
        nlgv_nine_lotto.setItemListener(object : INineLottoItemView {
            override fun createAwardView(position: Int): View {
                // Position 4 gets a fixed image instead of gift data. Other cells inflate a gift
                // view: gold gifts get the alternate background, and the tag image appears only
                // when rewardPic is not empty.
                return if (position == 4) {
                    ImageView(context).apply {
                        setImageResource(R.mipmap.lm_core_icon_buried_treasure_lotto_award_middle)
                    }
                } else {
                    val contentView = View.inflate(context, R.layout.view_nine_lotto, null)
                    try {
                        val info = mGiftList!![position]
                        ImageUtils.loadImage(
                            contentView.findViewById<SimpleDraweeView>(R.id.sdv_image),
                            info.pic, 66f, 54f
                        )
                        contentView.setBackgroundResource(
                            if (info.goldColor)
                                R.mipmap.lm_core_bg_buried_treasure_lotto_award_2
                            else R.mipmap.lm_core_bg_buried_treasure_lotto_award
                        )
                        if (info.rewardPic.isNotEmpty()) {
                            (contentView.findViewById<SimpleDraweeView?>(R.id.sdv_tag))?.apply {
                                ImageUtils.loadImage(this, info.rewardPic, 37f, 12f)
                                show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reportCrash("藏宝阁抽奖数量异常")
                    }
                    contentView
                }
            }

            override fun createItemView(position: Int, rootView: View) {
            }

            override fun resetViews(rootView: View) {

            }

            override fun onClickViews(view: View, position: Int) {
                // Any tap first hides the preview bubble. Cell 4 opens the top-award page through
                // the top info query; other cells preview their gift.
                isShowBubble(false)
                if (position == 4) {
                    mViewModel?.queryBuriedTreasureTopInfo()
                } else {
                    try {
                        val info = mGiftList!![position]
                        isShowBubble(true, info, view)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reportCrash("藏宝阁抽奖数量异常")
                    }
                }
            }

            override fun onClickDown(view: View, position: Int) {
            }

            override fun onClickUp(view: View, position: Int) {
            }

            // A failed draw turns cancelling back on, which the draw buttons had turned off.
            override fun error() {
                ToastUtils.show("抽奖异常，请重试~！")
                isCancelable = true
            }

            // Cells are square, 72dp on each side.
            override fun itemWidth(): Int {
                return DensityUtils.dp2px(72f)
            }

            override fun itemHeight(): Int {
                return itemWidth()
            }

            // Gives the cell the selected background and reports whether it is the drawn gift's
            // position. While mSelLottoIndex is -1, no cell matches.
            override fun changeView(position: Int, rootView: View?): Boolean {
                rootView?.findViewById<ConstraintLayout?>(R.id.cl_root)
                    ?.setBackgroundResource(R.mipmap.lm_core_bg_buried_treasure_lotto_award_sel)
                return position == mSelLottoIndex
            }

            // Restores a cell's normal background, gold or plain, the same way createAwardView
            // chose it.
            override fun lastView(position: Int, rootView: View?) {
                try {
                    val info = mGiftList!![position]
                    rootView?.findViewById<ConstraintLayout?>(R.id.cl_root)
                        ?.setBackgroundResource(
                            if (info.goldColor)
                                R.mipmap.lm_core_bg_buried_treasure_lotto_award_2
                            else R.mipmap.lm_core_bg_buried_treasure_lotto_award
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                    reportCrash("藏宝阁抽奖数量异常")
                }

            }

            // Restores the cell's background, allows cancelling again and shows the award overlay
            // built from mAwardSource.
            override fun selView(position: Int, rootView: View?) {
                try {
                    val info = mGiftList!![position]
                    rootView?.findViewById<ConstraintLayout?>(R.id.cl_root)
                        ?.setBackgroundResource(
                            if (info.goldColor)
                                R.mipmap.lm_core_bg_buried_treasure_lotto_award_2
                            else R.mipmap.lm_core_bg_buried_treasure_lotto_award
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                    reportCrash("藏宝阁抽奖数量异常")
                }
                isCancelable = true
                showAwardViews()
                val list = mAwardSource?.awardList ?: arrayListOf()
                // One award uses the single layout, with a gold or normal background and a count
                // shown only when above 0. Any other size, including an empty or missing list,
                // uses the grid with 50dp top padding.
                if (list.size == 1) {
                    list[0].apply {
                        rv_award_list.hide()
                        cl_single_award_root.show()
                        if (goldColor) {
                            iv_single_award_bg.setImageResource(R.mipmap.lm_core_bg_buried_treasure_award_special)
                        } else {
                            iv_single_award_bg.setImageResource(R.mipmap.lm_core_bg_buried_treasure_award_normal_2)
                        }
                        ImageUtils.loadImage(sdv_single_award_image, pic, 56f, 51f)
                        tv_single_award_count.setMyTypeFaceTwo()
                        if (count > 0) {
                            tv_single_award_count.show()
                            tv_single_award_count.text = count.toString()
                        } else {
                            tv_single_award_count.hide()
                        }
                        tv_single_award_name.text = name
                    }
                } else {
                    cl_single_award_root.hide()
                    rv_award_list.show()
                    rv_award_list.topPadding = DensityUtils.dp2px(50f)
                    awardAdapter.notifyDataSetChanged()
                    rv_award_list.startLayoutAnimation()
                }

                // The bean total falls back to 0 when mAwardSource is null. For example, a
                // 10-award draw fades the text in over 5000ms.
                showTotalView(list.size, "共计${mAwardSource?.totalBeans ?: 0}萌豆")
            }

        }).build()
    }

    /*** 是否显示转盘Bubble礼物预览 */
    private fun isShowBubble(
        isShow: Boolean,
        bean: BuriedTreasureGiftInfo? = null,
        clickView: View? = null
    ) {
        // The bubble is shown only when all three arguments are given; any other call hides it.
        if (isShow && bean != null && clickView != null) {
            if (mLottoBubble == null) {
                val bubbleLayout = BubbleLayout(context)
                bubbleLayout.setLook(BubbleLayout.Look.TOP)
                bubbleLayout.setBubbleColor(GlobalUtils.formatColor("#CC001322"))
                bubbleLayout.setShadowColor(Color.TRANSPARENT)//设置阴影颜色
                bubbleLayout.setBubbleRadius(DensityUtils.dp2px(8f))
                bubbleLayout.setLookWidth(DensityUtils.dp2px(8f))
                bubbleLayout.setLookLength(DensityUtils.dp2px(8f))
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_preview_lotto_award_2, null)
                ImageUtils.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdv_image), bean.pic, 52f, 52f)
                view.findViewById<TextView>(R.id.tv_title).text = bean.giftName
                // Values under 10000 are printed as they are. Larger values are divided by 10000
                // and given a w suffix. 30000 gives 3.0, which is whole within 1e-10, so "3w".
                // 25000 gives "2.5w" through the "#.0" pattern, and 12345 gives "1.2w".
                view.findViewById<TextView>(R.id.tv_desc).text = "价值${if (bean.beans < 10000) {
                    bean.beans
                } else {
                    val quotient = bean.beans.toDouble() / 10000
                    if (abs(quotient - quotient.toInt()) < 0.0000000001) {
                        DecimalFormat("#").format(quotient.toInt()) + "w"
                    } else {
                        DecimalFormat("#.0").format(quotient) + "w"
                    }
                }}萌豆"
                // Built with a top pointer and automatic placement around the tapped cell. The
                // content view is kept, so later previews only replace its image and text.
                mLottoBubble = BubbleDialog(context)
                    .addContentView(view)
                    .setPosition(BubbleDialog.Position.TOP)
                    .setTransParentBackground()
                    .setBubbleLayout(bubbleLayout)
                    .setOffsetY(6)
                    .setThroughEvent(false, true)
                    .autoPosition(Auto.AROUND)
            } else {
                // 修改新内容 数据等
                mLottoBubble?.apply {
                    // Refills the stored content view with the new gift, using the same price
                    // formatting as the first build.
                    this.getAddContentView()?.apply {
                        ImageUtils.loadImage(
                            this.findViewById<SimpleDraweeView>(R.id.sdv_image),
                            bean.pic, 52f, 52f
                        )
                        this.findViewById<TextView?>(R.id.tv_title)?.text = bean.giftName
                        this.findViewById<TextView?>(R.id.tv_desc)?.apply {
                            this.text = "价值${if (bean.beans < 10000) {
                                bean.beans
                            } else {
                                val quotient = bean.beans.toDouble() / 10000
                                if (abs(quotient - quotient.toInt()) < 0.0000000001) {
                                    DecimalFormat("#").format(quotient.toInt()) + "w"
                                } else {
                                    DecimalFormat("#.0").format(quotient) + "w"
                                }
                            }}萌豆"
                        }
                    }
                }
            }
            // Anchors the bubble to the tapped cell before showing it.
            mLottoBubble?.setClickedView(clickView)
            mLottoBubble?.show()
        } else {
            mLottoBubble?.hide()
        }
    }

    /**
     * Cancels any previous fade and hides the text first. Empty content leaves it hidden, and a
     * count of 1 or less shows it at once. Larger counts fade it in linearly over count × 500ms,
     * so 5 awards take 2500ms.
     */
    private fun showTotalView(count: Int, content: String) {
        mValueAnimator?.cancel()
        tv_total_bean.alpha = 0f
        if (content.isEmpty()) {
            return
        }
        tv_total_bean.text = content
        if (count <= 1) {
            tv_total_bean.alpha = 1f
            return
        }
        val duration = count * 500L
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mValueAnimator?.let {
            it.duration = duration
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { animation ->
                val v = animation.animatedValue as Float
                tv_total_bean.alpha = v
            }
            it.start()
        }
    }

    /**
     * Binds one award cell of the award grid. Gold awards get the special background, the count
     * shows only when above 0, and a null item returns without binding.
     */
    inner class VehicleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val mIvBg = itemView.findViewById<ImageView>(R.id.iv_bg)
        private val mGiftIcon = itemView.findViewById<SimpleDraweeView>(R.id.sdv_image)  //奖品图片
        private val mTvCount = itemView.findViewById<TextView>(R.id.tv_count) //奖品数量
        private val mTvName = itemView.findViewById<TextView>(R.id.tv_name) //奖品名称

        fun setItemView(
            item: BuriedTreasureGiftInfo?,
            position: Int
        ) {
            item ?: return
            if (item.goldColor) {
                mIvBg.setImageResource(R.mipmap.lm_core_bg_buried_treasure_award_special)
            } else {
                mIvBg.setImageResource(R.mipmap.lm_core_bg_buried_treasure_award_normal_2)
            }
            ImageUtils.loadImage(mGiftIcon, item.pic, 56f, 51f)
            mTvCount.setMyTypeFaceTwo()
            if (item.count > 0) {
                mTvCount.show()
                mTvCount.text = item.count.toString()
            } else {
                mTvCount.hide()
            }
            mTvName.text = item.name
        }
    }
}
