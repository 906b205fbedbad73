/*
 * Shows an undimmed bottom dialog that lists ways to raise a live room's heat rank, with a header
 * of a head image and rotating text lines. initViews binds the list, then prepareViewModel creates
 * the ScoreViewModel and starts observing howHotRankResult, and prepareEvents registers clicks.
 * Only after that does it fill the list from howHotRankChannelList and ask for details by the
 * room's programId. Each result loads the head image and adds one TextView per rotation text to
 * the ViewFlipper. Tapping the "fans" row asks PlayerViewModel to show FansV3ClubDialogFragment,
 * the "card" row opens royalHotUrl in a web page, and both then dismiss.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.ScoreViewModel
import org.jetbrains.anko.textColor

/**
 *    desc   :直播间的 DialogFragment
 */
class HowHotRankDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_how_hot_rank

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style)
    }

    override fun onStart() {
        super.onStart()
        // Returns early when there is no dialog or window yet; a dimAmount of 0 keeps the live
        // room behind the dialog undarkened.
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.0f
        window.attributes = params

        // Width -1 equals the value of ViewGroup.LayoutParams.MATCH_PARENT; the height is a fixed
        // 486dp converted to pixels.
        setDialogParams(gravity = Gravity.BOTTOM, width = -1, height = DensityUtils.dp2px(486f))
    }

    /**
     * Items are channel keys, and each key picks its row's icon, title and description. Any key
     * other than chat, watch, gift or card, "fans" included, falls to the fan club row. Only the
     * card row and that fallback row register a cl_root click, so only they reach the handler in
     * prepareEvents.
     */
    val adapter: BaseQuickAdapter<String, BaseViewHolder> =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_how_hot_rank_list) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                // A null holder or item leaves the row unbound.
                if (helper != null && item != null) {
                    when (item) {
                        "chat" -> {
                            helper.setImageResource(R.id.iv_icon, R.mipmap.lm_core_icon_hot_rank_chat)
                            helper.setText(R.id.tv_title, "积极发言")
                            helper.setText(R.id.tv_desc, "公聊发言与主播互动，增加直播间氛围。")
                            // In this adapter library, setGone with false sets the view to GONE,
                            // so the arrow is hidden on the rows that cannot be tapped.
                            helper.setGone(R.id.iv_arrow, false)

                        }
                        "watch" -> {
                            helper.setImageResource(R.id.iv_icon, R.mipmap.lm_core_icon_hot_rank_watch)
                            helper.setText(R.id.tv_title, "观看直播")
                            helper.setText(R.id.tv_desc, "观看直播越久，主播热度越高。")
                            helper.setGone(R.id.iv_arrow, false)
                        }
                        "gift" -> {
                            helper.setImageResource(R.id.iv_icon, R.mipmap.lm_core_icon_hot_rank_gift)
                            helper.setText(R.id.tv_title, "赠送礼物")
                            helper.setText(R.id.tv_desc, "免费礼物人气票也会加热度。")
                            helper.setGone(R.id.iv_arrow, false)
                        }
                        "card" -> {
                            helper.setImageResource(R.id.iv_icon, R.mipmap.lm_core_icon_hot_rank_card)
                            helper.setText(R.id.tv_title, "赠送热度卡")
                            helper.setText(R.id.tv_desc, "成为尊贵贵族，免费领取热度卡。")
                            helper.setVisible(R.id.iv_arrow, true)
                            helper.addOnClickListener(R.id.cl_root)
                        }
                        else -> {
                            helper.setImageResource(R.id.iv_icon, R.mipmap.lm_core_icon_hot_rank_fans)
                            helper.setText(R.id.tv_title, "加入粉丝团")
                            helper.setText(R.id.tv_desc, "粉团成员享受热度加成特权。")
                            helper.setGone(R.id.iv_arrow, true)
                            helper.addOnClickListener(R.id.cl_root)
                        }
                    }
                }
            }
        }

    override fun initViews() {
        requireView().findViewById<View>(R.id.flipper_bg).setViewBgDrawable("#66000000", 15, ViewOperators.RIGHT)

        // The layout manager is set before the adapter, so the list can lay out its rows once data
        // arrives.
        requireView().findViewById<RecyclerView>(R.id.list_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.list_view).adapter = adapter
        adapter.setEnableLoadMore(false)

        // Order matters here: mViewModel must exist before it is read below, and the observer is
        // in place before the query whose result it handles.
        prepareViewModel()
        prepareEvents()
        // A null channel list leaves the list empty and sends no query; without a PlayerViewModel,
        // programId falls back to 0.
        mViewModel?.howHotRankChannelList?.let {
            adapter.replaceData(it)
            mViewModel?.queryHotRankDetail(mPlayerViewModel?.programId ?: 0)
        }
    }

    private fun prepareViewModel() {
        // Scoped to this fragment, while PlayerViewModel below is scoped to the host activity, so
        // room data such as programId and showDialog is shared with the room.
        mViewModel = ViewModelProviders.of(this@HowHotRankDialogFragment).get(ScoreViewModel::class.java)
        mViewModel?.let {
            // Each result adds its rotation texts to the flipper without removing earlier
            // children, so two results with three texts each leave six views.
            it.howHotRankResult?.observe(this, Observer { result ->
                result?.run {
                    ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_head), headPic, 34f, 34f)
                    rotationText.forEach {
                        requireView().findViewById<ViewFlipper>(R.id.flipper_view).addView(getFlipperItemView(it))
                    }
                    //只有一条时不轮播
                    if (requireView().findViewById<ViewFlipper>(R.id.flipper_view).childCount <= 1) {
                        requireView().findViewById<ViewFlipper>(R.id.flipper_view).stopFlipping()
                    }
                }
            })
        }
        //直播信息
        activity?.let {
            // With no activity, mPlayerViewModel stays null; then the fans tap only dismisses.
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.iv_back).onClickNew {
            dismiss()
        }
        // Rows with a fallback key other than "fans" also arrive here, and a tap on them does
        // nothing.
        adapter.onAdapterChildClickNew { _, view, position ->
            when (view?.id) {
                R.id.cl_root -> {
                    val data = adapter.getItem(position)
                    if (data == "fans") {
                        //粉丝团
                        mPlayerViewModel?.showDialog?.value = FansV3ClubDialogFragment::class.java
                        dismiss()
                    } else if (data == "card") {
                        //贵族页面
                        val ex=mViewModel?.howHotRankResult?.value?.royalHotUrl?:""
                        val bundle =
                            Bundle().apply {
                                putString(BusiConstant.PUSH_URL, ex)
                                putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                            }
                        ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(bundle).navigation()
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * 获取轮播的子view
     */
    private fun getFlipperItemView(content: String): View = TextView(context).apply {
        textSize = 14f
        textColor = GlobalUtils.getColor(R.color.white)
        text = content
        // The text is centred vertically and aligned to the left inside the flipper's height.
        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
    }

    /**
     * Stays null until prepareViewModel runs inside initViews, which is why every read of it uses
     * safe calls.
     */
    private var mViewModel: ScoreViewModel? = null

    //直播间基本信息
    private var mPlayerViewModel: PlayerViewModel? = null
}
