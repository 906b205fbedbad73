/*
 * Shows a sponsorship dialog for one program's PK. After the views are set up, it asks PKViewModel
 * for help info. The pkHelpResult observer then picks one of two layouts: a read-only sponsor mode
 * when the gift list is null or empty, or a selection mode where the user chooses one of two gifts
 * and one of that gift's punishments. Gift clicks and list clicks fill mGiftId and mPunishmentId,
 * which the commit button sends through savePkHelp while pkSponsorTime is positive.
 * pkSponsorResult then shows a success alert, sets the player view model's refresh flag and
 * dismisses the dialog. Both view models are taken from the activity, so their results are cleared
 * when the view is destroyed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.PkSponsorHelpInfo
import com.veldalin.lingmeng.common.bean.beans.PkSponsorPunishItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.widgets.MaxHeightRecyclerView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PKViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * PK 赞助界面
 */

class PkSponsorDialogFragment : BaseDialogFragment() {

    /**
     * Built lazily on the first sponsor result and then reused for later results.
     */
    private var mDialog: NewAlertDialog? = null

    /**
     * Activity-scoped and assigned in prepareViewModel. Click handlers read it only at click time,
     * so it stays null until prepareViewModel runs.
     */
    private var mPKViewModel: PKViewModel? = null

    private var mPlayerViewModel: PlayerViewModel? = null

    private var mProgramId: String = ""

    /**
     * Set only by selPunishmentList from the chosen gift. It stays empty in sponsor mode, where
     * commit dismisses instead of saving.
     */
    private var mGiftId: String = ""

    /**
     * Set to the first punishment of the chosen gift by selPunishmentList, then replaced by
     * whichever row the user taps in the list.
     */
    private var mPunishmentId: String = ""

    /**
     * Kept from the latest help info so the explain button can open it later.
     */
    private var mPlayDescUrl: String = ""

    /**
     * Punishment rows for the currently chosen gift. isSelIndex marks the highlighted row, and
     * convert redraws each row's background from it.
     */
    private val adapter =
        object : BaseQuickAdapter<PkSponsorPunishItemInfo, BaseViewHolder>(R.layout.item_pk_sponsor_punishment_list) {
            var isSelIndex = 0

            // Picks the colour from whether this row is selected, then the corner shape from the
            // row's position. Example with 3 rows: position 0 gets TOP, position 2 gets BOTTOM,
            // and position 1 gets a plain colour. A single row gets NONE.
            override fun convert(helper: BaseViewHolder?, item: PkSponsorPunishItemInfo?) {
                if (helper != null && item != null) {
                    helper.setText(R.id.tv_content, item.name)
                    helper.getView<TextView>(R.id.tv_content).apply {
                        val bgColor = if (isSelIndex == helper.adapterPosition) {
                            "#9F8CFF"
                        } else {
                            "#846CFF"
                        }
                        if (data.size == 1) {
                            this.setViewBgDrawable(bgColor, 5, ViewOperators.NONE)
                        } else {
                            if (helper.adapterPosition == 0) {
                                //第一条
                                this.setViewBgDrawable(bgColor, 5, ViewOperators.TOP)
                            } else if (helper.adapterPosition == data.size - 1) {
                                //最后一条
                                this.setViewBgDrawable(bgColor, 5, ViewOperators.BOTTOM)
                            } else {
                                // Middle rows set a plain background colour rather than a
                                // drawable, so they have no corner treatment.
                                helper.setBackgroundColor(R.id.tv_content, GlobalUtils.formatColor(bgColor))
                            }
                        }
                    }
                }
            }
        }

    companion object {
        /**
         * The program id travels in the arguments bundle and is read back in initViews, which is
         * why callers should build the dialog here rather than through the constructor.
         */
        fun newInstance(programId: String): PkSponsorDialogFragment {
            val bundle = Bundle()
            bundle.putString(IntentParamKey.PROGRAM_ID.name, programId)
            return PkSponsorDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_pk_sponsor

    override fun needEnterAnimation(): Boolean = false

    /**
     * The window attributes are changed after super.onStart(), so the dim amount and the
     * full-screen size apply to the dialog window once it exists.
     */
    override fun onStart() {
        super.onStart()

        //添加背景透明处理
        val lp = dialog?.window?.attributes
        // Dims whatever is behind the dialog to 0.4. A null dialog or window skips this step.
        lp?.dimAmount = 0.4f
        dialog?.window?.setAttributes(lp)

        setDialogParams(
            width = WindowManager.LayoutParams.MATCH_PARENT,
            height = WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The view models outlive this fragment. Clearing both results stops LiveData from replaying
     * stale help info or a stale success alert to the next dialog opened in the same activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPKViewModel?.pkHelpResult?.value = null
        mPKViewModel?.pkSponsorResult?.value = null
    }

    override fun initViews() {
        // Falls back to an empty id when no argument was passed.
        mProgramId = arguments?.getString(IntentParamKey.PROGRAM_ID.name, "") ?: ""
        requireView().findViewById<TextView>(R.id.btn_punishment).setViewBgDrawable(
            "#846CFF",
            5,
            ViewOperators.NONE
        )
        requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).setViewBgDrawable(
            "#846CFF",
            5,
            ViewOperators.NONE
        )
        requireView().findViewById<ImageView>(R.id.iv_bg_sponsor).setViewBgDrawable(
            "#26FFFFFF",
            5,
            ViewOperators.NONE
        )
        requireView().findViewById<ImageView>(R.id.iv_bg_sponsor_2).setViewBgDrawable(
            "#26FFFFFF",
            5,
            ViewOperators.NONE
        )

        // Both gifts start unselected. The first-gift click handler returns early once iv_selected
        // is true, so this initial false lets the automatic click in selection mode take effect.
        requireView().findViewById<ImageView>(R.id.iv_selected).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_selected_2).isSelected = false

        requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).adapter = adapter

        // The handlers are attached before the view models exist. They only read mPKViewModel when
        // clicked, so this order is safe.
        prepareEvents()
        prepareViewModel()

        // Must come after prepareViewModel; otherwise mPKViewModel is still null and no query is
        // made.
        mPKViewModel?.queryPkHelpInfo(mProgramId)
    }

    private fun prepareViewModel() {
        activity?.run {
            mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }
        activity?.run {
            mPKViewModel = ViewModelProviders.of(this).get(PKViewModel::class.java)
        }

        // Null emissions, including the one set in onDestroyView, are ignored. Any non-null
        // emission rebuilds the whole layout for the mode it implies.
        mPKViewModel?.pkHelpResult?.observe(this, Observer<PkSponsorHelpInfo?> { item ->
            item?.run {
                mPlayDescUrl = item.playDescUrl

                // A null or empty gift list means there is nothing to choose. The dialog then only
                // shows the gift, the sponsoring user and the punishment already picked.
                if (giftList.isNullOrEmpty()) {
                    showSponsorViews()

                    //赞助模式
                    requireView().findViewById<TextView>(R.id.tv_recommend).hide()
                    requireView().findViewById<TextView>(R.id.tv_recommend_2).hide()

                    // Both markers are forced on in this mode. That also makes both gift click
                    // handlers return at once, so the images do nothing here.
                    requireView().findViewById<ImageView>(R.id.iv_selected).isSelected = true
                    requireView().findViewById<ImageView>(R.id.iv_selected_2).isSelected = true
                    requireView().findViewById<ImageView>(R.id.iv_title).imageResource = R.mipmap.lm_core_icon_pk_sponsor_title_2

                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift).apply {
                        ImageUtils.loadImage(this, giftPic, 72f, 72f)
                    }

                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift_2).apply {
                        ImageUtils.loadImage(this, headPic, 72f, 72f)
                    }

                    requireView().findViewById<TextView>(R.id.tv_gift_name).text = giftName
                    requireView().findViewById<TextView>(R.id.tv_gift_name_2).text = nickname

                    requireView().findViewById<TextView>(R.id.tv_sponsor_punishment_content).text = punishName
                    requireView().findViewById<TextView>(R.id.btn_commit).setViewBgDrawable(
                        "#FFD630",
                        17,
                        ViewOperators.NONE
                    )
                    // In sponsor mode the commit button only closes the dialog, because its
                    // handler dismisses when the gift list is empty.
                    requireView().findViewById<TextView>(R.id.btn_commit).text = "我知道了"
                    requireView().findViewById<TextView>(R.id.btn_commit).textColor = GlobalUtils.getColor(R.color.black_333)
                    requireView().findViewById<ViewFlipper>(R.id.tips_flipper).hide()
                } else {
                    //选择模式
                    showPunishmentViews()

                    requireView().findViewById<ImageView>(R.id.iv_title).imageResource = R.mipmap.lm_core_icon_pk_sponsor_title

                    // The selection layout assumes exactly two gifts. With only one, the second
                    // index throws, the exception is caught, and the rest of this block, including
                    // the automatic first-gift click, is skipped.
                    try {
                        val info1 = giftList!![0]
                        val info2 = giftList!![1]

                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift).apply {
                            ImageUtils.loadImage(this, info1.pic, 72f, 72f)
                        }
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift_2).apply {
                            ImageUtils.loadImage(this, info2.pic, 72f, 72f)
                        }
                        requireView().findViewById<TextView>(R.id.tv_gift_name).text = info1.name
                        requireView().findViewById<TextView>(R.id.tv_gift_name_2).text = info2.name

                        if (info1.recom) {
                            requireView().findViewById<TextView>(R.id.tv_recommend).show()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_recommend).hide()
                        }

                        if (info2.recom) {
                            requireView().findViewById<TextView>(R.id.tv_recommend_2).show()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_recommend_2).hide()
                        }

                        // Simulates tapping the first gift so it becomes the default choice and
                        // its punishments fill the list.
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift).performClick()
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }

                    // Runs even when the gift block above failed. The commit button's label and
                    // enablement are driven separately by the pkSponsorTime observer.
                    mPKViewModel?.startPkSponsorCountDown(leftSeconds)

                    //数据填充
                    requireView().findViewById<ViewFlipper>(R.id.tips_flipper).show()
                    // Clears the flipper's old children so a second emission does not stack
                    // duplicate tips.
                    if (requireView().findViewById<ViewFlipper>(R.id.tips_flipper).childCount > 0) {
                        requireView().findViewById<ViewFlipper>(R.id.tips_flipper).removeAllViews()
                    }
                    // One small text view is added per tip, in list order. An empty tipList leaves
                    // the flipper shown but empty.
                    tipList.forEach { tip ->
                        requireView().findViewById<ViewFlipper>(R.id.tips_flipper).apply {
                            val tv = TextView(this@PkSponsorDialogFragment.context)
                            tv.text = tip
                            tv.textColor = GlobalUtils.formatColor("#D4BFF9")
                            tv.textSize = 10f
                            this.addView(tv)
                        }
                    }
                }
            }
        })

        // Fires after a successful save. The alert names the gift and the punishment, and the
        // wording depends on whether randomPunish is set.
        mPKViewModel?.pkSponsorResult?.observe(this, Observer<PkSponsorPunishItemInfo?> { item ->
            item?.run {
                if (mDialog == null) {
                    // If the fragment is no longer attached to an activity, the whole result is
                    // dropped, including the refresh flag and the dismiss below.
                    mDialog = NewAlertDialog(activity ?: return@Observer)
                }
                mDialog?.setDialogBg(com.veldalin.lingmeng.squares.R.drawable.lm_common_shape_bg_rectangle_white_10)
                    ?.setPromptFirstText("赞助成功", 16f, R.color.black_333)
                    ?.setPromptSecondText(
                        Html.fromHtml("<font color='#333333'>" +
                                "感谢为本次PK赞助" +
                                "</font>" +
                                "<font color='#333333'>" +
                                "${giftName}<br>" +
                                "</font>" +
                                "<font color='#333333'>" +
                                "${if (randomPunish) "随机惩罚项目为" else "惩罚项目为"}" +
                                "</font>" +
                                "<font color='#FF3B30'>" +
                                punishName +
                                "</font>"), 14f, R.color.black_333
                    )
                    ?.setPromptBtnRight(size = 16f, color = R.color.btn_color)?.showAlert()
                // Marks the player view model for a full refresh before this dialog goes away.
                mPlayerViewModel?.needRefreshAll?.value = true
                dismiss()
            }
        })

        mPKViewModel?.pkSponsorTime?.observe(this, Observer<Long?> { time ->
            time?.run {
                // Only selection mode reacts to the timer. A null or empty gift list makes the
                // comparison false, so sponsor mode keeps its fixed button.
                if (mPKViewModel?.pkHelpResult?.value?.giftList?.isEmpty() == false) {
                    if (time > 0L) {
                        requireView().findViewById<TextView>(R.id.btn_commit).setViewBgDrawable(
                            "#FFD630",
                            17,
                            ViewOperators.NONE
                        )
                        // Example: time 5 shows 我要赞助(5s). Any value of 0 or below switches the
                        // button to the grey closed state instead.
                        requireView().findViewById<TextView>(R.id.btn_commit).text = "我要赞助(" + time + "s)"
                        requireView().findViewById<TextView>(R.id.btn_commit).textColor = GlobalUtils.getColor(R.color.black_333)
                    } else {
                        requireView().findViewById<TextView>(R.id.btn_commit).setViewBgDrawable(
                            "#DEDEDE",
                            17,
                            ViewOperators.NONE
                        )
                        requireView().findViewById<TextView>(R.id.btn_commit).text = "赞助已关闭"
                        requireView().findViewById<TextView>(R.id.btn_commit).textColor = GlobalUtils.getColor(R.color.black_999)
                    }
                }
            }
        })
    }

    /**
     * Wires every click. Most handlers first collapse the punishment list so it does not stay open
     * over other actions.
     */
    private fun prepareEvents() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).onClickNew {
            dismiss()
        }
        // Opens the rules page saved from the help info. The extra flag is passed along with the
        // page URL.
        requireView().findViewById<ImageButton>(R.id.btn_explain).onClickNew {
            hidePunishmentList()
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                .withString(BusiConstant.PUSH_URL, mPlayDescUrl)
                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                .navigation()

        }
        // Reuses the root view's click, so closing and tapping the root take the same dismiss
        // path.
        requireView().findViewById<ImageButton>(R.id.btn_close).onClickNew {
            requireView().findViewById<ConstraintLayout>(R.id.cl_root).performClick()
        }
        requireView().findViewById<ImageView>(R.id.iv_bg).onClickNew {
            hidePunishmentList()
        }
        // Selection mode saves only while the remaining time is above zero; with no time value
        // yet, or time at zero or below, nothing happens. With no help info at all, the click
        // returns early. Sponsor mode just dismisses.
        requireView().findViewById<TextView>(R.id.btn_commit).onClickNew {
            hidePunishmentList()
            val result = mPKViewModel?.pkHelpResult?.value ?: return@onClickNew
            if (result.giftList?.isEmpty() == false) {
                if ((mPKViewModel?.pkSponsorTime?.value ?: return@onClickNew) > 0L) {
                    mPKViewModel?.savePkHelp(mProgramId, mGiftId, mPunishmentId)
                }
            } else {
                dismiss()
            }
        }

        // Ignored when this gift is already selected, or when it has no punishments. Otherwise it
        // swaps the selection markers and loads gift 0's punishments.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift).onClickNew {
            if (requireView().findViewById<ImageView>(R.id.iv_selected).isSelected) {
                return@onClickNew
            }
            if (mPKViewModel?.pkHelpResult?.value?.giftList?.getOrNull(0)?.punishList.isNullOrEmpty()) return@onClickNew
            requireView().findViewById<ImageView>(R.id.iv_selected).isSelected = true
            requireView().findViewById<ImageView>(R.id.iv_selected_2).isSelected = false

            hidePunishmentList()

            selPunishmentList(0)
        }

        // Mirror of the first gift's handler for index 1.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift_2).onClickNew {
            if (requireView().findViewById<ImageView>(R.id.iv_selected_2).isSelected) {
                return@onClickNew
            }
            if (mPKViewModel?.pkHelpResult?.value?.giftList?.getOrNull(1)?.punishList.isNullOrEmpty()) return@onClickNew
            requireView().findViewById<ImageView>(R.id.iv_selected_2).isSelected = true
            requireView().findViewById<ImageView>(R.id.iv_selected).isSelected = false

            hidePunishmentList()

            selPunishmentList(1)
        }

        // Toggles the punishment list open or closed.
        requireView().findViewById<TextView>(R.id.btn_punishment).onClickNew {
            if (requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).isVisible()) {
                requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).hide()
            } else {
                requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).show()
            }
        }

        // Stores the tapped punishment's id and name. It redraws every row so that the previously
        // highlighted row loses its colour, then closes the list.
        adapter.onAdapterClickNew { _, _, position ->
            adapter.getItem(position)?.run {
                requireView().findViewById<TextView>(R.id.btn_punishment).text = name

                mPunishmentId = punishId
                adapter.isSelIndex = position
                adapter.notifyDataSetChanged()
            }

            hidePunishmentList()
        }
    }

    /**
     * 隐藏惩罚列表
     */
    private fun hidePunishmentList() {
        // Returns early when the list is already GONE, so only a visible list is hidden.
        if (requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).visibility == View.GONE) {
            return
        } else {
            requireView().findViewById<MaxHeightRecyclerView>(R.id.rv_punishment_list).hide()
        }
    }

    /**
     * 选中礼物后的惩罚项目联动
     */
    private fun selPunishmentList(position: Int) {
        // Only indices 0 and 1 are accepted. Null or empty help info also ends the call, since
        // isEmpty() != false holds in both cases.
        if (position < 0 || position > 1 || mPKViewModel?.pkHelpResult?.value?.giftList?.isEmpty() != false) {
            return
        }

        // Resets the highlight to row 0, which matches the default punishment chosen below.
        adapter.isSelIndex = 0

        try {
            // An out-of-range gift index or an empty punishList throws here and is caught. The
            // gift id, punishment id and list then keep their previous values.
            val info = mPKViewModel?.pkHelpResult?.value?.giftList!![position]
            requireView().findViewById<TextView>(R.id.btn_punishment).text = info.punishList[0].name
            mPunishmentId = info.punishList[0].punishId
            mGiftId = info.giftId

            // Replaces the list contents with the chosen gift's punishments so that later row taps
            // index into this list.
            adapter.setNewData(info.punishList)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * 选择模式 - 显示部分控件
     */
    private fun showPunishmentViews() {
        // The views shown or hidden here are the exact reverse of those in showSponsorViews, so
        // the two functions switch between the two modes.
        requireView().findViewById<TextView>(R.id.btn_punishment).show()
        requireView().findViewById<ImageView>(R.id.iv_punishment_arrow).show()
        requireView().findViewById<TextView>(R.id.tv_punishment).show()
        requireView().findViewById<TextView>(R.id.tv_sel_punishment_title).show()
        requireView().findViewById<TextView>(R.id.tv_or).show()
        requireView().findViewById<TextView>(R.id.tv_sel_gift_title).show()
        requireView().findViewById<ImageView>(R.id.iv_bg_sponsor).hide()
        requireView().findViewById<ImageView>(R.id.iv_bg_sponsor_2).hide()
        requireView().findViewById<TextView>(R.id.tv_sponsor_punishment_title).hide()
        requireView().findViewById<TextView>(R.id.tv_sponsor_punishment_content).hide()
        requireView().findViewById<TextView>(R.id.tv_sponsor_rule).hide()
        requireView().findViewById<TextView>(R.id.tv_sponsor_gift).hide()
        requireView().findViewById<TextView>(R.id.tv_sponsor_user).hide()

    }

    /**
     * 赞助模式 - 显示部分控件
     */
    private fun showSponsorViews() {
        // Hides the gift and punishment choice controls and shows the fixed sponsor-info views.
        // The choice controls are therefore not visible in sponsor mode.
        requireView().findViewById<TextView>(R.id.btn_punishment).hide()
        requireView().findViewById<ImageView>(R.id.iv_punishment_arrow).hide()
        requireView().findViewById<TextView>(R.id.tv_punishment).hide()
        requireView().findViewById<TextView>(R.id.tv_sel_punishment_title).hide()
        requireView().findViewById<TextView>(R.id.tv_or).hide()
        requireView().findViewById<TextView>(R.id.tv_sel_gift_title).hide()
        requireView().findViewById<ImageView>(R.id.iv_bg_sponsor).show()
        requireView().findViewById<ImageView>(R.id.iv_bg_sponsor_2).show()
        requireView().findViewById<TextView>(R.id.tv_sponsor_punishment_title).show()
        requireView().findViewById<TextView>(R.id.tv_sponsor_punishment_content).show()
        requireView().findViewById<TextView>(R.id.tv_sponsor_rule).show()
        requireView().findViewById<TextView>(R.id.tv_sponsor_gift).show()
        requireView().findViewById<TextView>(R.id.tv_sponsor_user).show()
    }
}
