/*
 * Shows a dialog for a red packet received in chat, built from a serialized MsgRedPacketInfo
 * passed through newInstance. initViews reads that argument into mSource, sets up the view models,
 * renders the dialog by status, then attaches click handlers. Tapping the open button plays a webp
 * animation and, one second later, asks RedPacketReceivedViewModel to claim the packet. The
 * claimedResult observer records the claim, tells the shared ConversationViewModel to refresh the
 * chat, plays the split-open animation and shows the gifts. The errorStatus observer either turns
 * the dialog into its expired state or restores the open button for another try.
 */
package com.veldalin.lingmeng.chat.dialogfragments

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.viewmodels.RedPacketReceivedViewModel
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.adapter.SendRedPacketGiftAdapter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.MsgRedPacketInfo
import com.veldalin.lingmeng.common.bean.beans.RedPacketGiftInfo
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel

import kotlinx.android.synthetic.main.dialog_red_packet_receive.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

/**
 * description  :  获取红包弹窗；
 */

class RedPacketReceivedDialogFragment : BaseDialogFragment() {

    /**
     * Applies the game-result dialog style as the enter and exit animation of the window.
     */
    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    companion object {
        /**
         * The info is stored under IntentParamKey.BEAN.name, the same key initViews reads back, so
         * the two must stay in step.
         */
        fun newInstance(info: MsgRedPacketInfo): RedPacketReceivedDialogFragment {
            val intent = Bundle().apply {
                putSerializable(IntentParamKey.BEAN.name, info)
            }
            val instance = RedPacketReceivedDialogFragment().apply {
                arguments = intent
            }
            return instance
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_red_packet_receive
    }

    /**
     * Stays null if the argument is missing or of another type; prepareViews then renders no
     * status-specific content.
     */
    private var mSource: MsgRedPacketInfo? = null
    private var mConversationViewModel: ConversationViewModel? = null

    override fun onStart() {
        super.onStart()
        // Back presses and outside touches cannot close the dialog. Only iv_close, or tv_tips in
        // its selected state, dismisses it.
        isCancelable = false
        dialog?.let {
            if (it.window != null) {
                // The attributes object is written back to the window so the 0.4 dim amount takes
                // effect.
                val params = it.window!!.attributes
                params?.dimAmount = 0.4f
                it.window!!.attributes = params

                setDialogParams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun initViews() {
        // Order matters here. mSource must be read before prepareViews renders it, and
        // prepareViewModel assigns mConversationViewModel before prepareViews, where recordStatus
        // may notify it.
        mSource = arguments?.getSerializable(IntentParamKey.BEAN.name) as? MsgRedPacketInfo
        prepareViewModel()
        prepareViews()
        prepareEvents()
    }

    private var mViewModel: RedPacketReceivedViewModel? = null
    private var mAniSet: AnimatorSet? = null
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(RedPacketReceivedViewModel::class.java)
        // A non-null result means the claim succeeded. It always overwrites the stored status with
        // "claimed", unlike recordStatus, which first compares against the stored value.
        mViewModel?.claimedResult?.observe(this@RedPacketReceivedDialogFragment, Observer {
            //通知聊天页面刷新红包的状态
            if (it != null) {
                mConversationViewModel?.noticeRefreshRedPacketItem?.value = true
                SessionUtils.recordMsgRedPacketStatus(SessionUtils.msgRedPacketStatus, it.redId.toString(), "claimed")

                // Hides the opening animation view, which the click on iv_open made visible.
                wgv_open.hide()
                //播放动画
                startAnimation()
                //刷新下列表的礼物显示
                var rvId = R.id.rv_list
                // For example, 2 gifts go inline into ll_small_list, and tv_tips is anchored below
                // that list. 0 or 5 gifts go into the three-column grid in rv_list, and tv_tips is
                // anchored below the grid.
                val sz = it.giftList?.size ?: 0
                if (1 <= sz && 3 >= sz) {
                    //1到3个礼物的情况就直接显示在布局里
                    ll_small_list.show()
                    rv_list.hide()
                    setSmallList(it.giftList ?: arrayListOf())
                    rvId = R.id.ll_small_list
                } else {
                    rv_list.show()
                    ll_small_list.hide()
                    val adapter = SendRedPacketGiftAdapter(true)
                    rv_list.adapter = adapter
                    adapter.replaceData(it.giftList ?: arrayListOf())
                }

                tv_tips.show()
                // Selecting tv_tips makes it act as a dismiss button; see the tv_tips click
                // handler.
                tv_tips.isSelected = true
                tv_tips.setViewBgDrawable("#FFC400", 18, ViewOperators.NONE)
                setBottomViews(true, rvId, "收下礼物")

                // Broadcasts RefreshGift on the default EventBus so any subscribers can reload
                // gift data after the claim.
                EventBus.getDefault().post(EventAction(EventBusCode.RefreshGift))
            }
        })


        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null) {
                // Only a ResponseError carries a busiCode. Any other error is reported as a
                // network problem.
                if (it is ResponseError) {
                    when (it.busiCode) {
                        // 红包已过期
                        5300 -> {
                            //设置过期状态
                            mSource?.status = "TimeOut"
                            // Per the existing comment, busiCode 5300 means the packet has
                            // expired. After mSource is marked "TimeOut", resetViews restores
                            // baseline visibility and prepareViews re-renders through its TimeOut
                            // branch.
                            resetViews()
                            prepareViews()
                        }
                        else -> {
                            ToastUtils.show(it.busiMessage)
                            // Brings back the open button and hides the animation so the user can
                            // try again.
                            iv_open.show()
                            wgv_open.hide()
                        }
                    }
                } else {
                    ToastUtils.show("网络出现了问题~")
                    iv_open.show()
                    wgv_open.hide()
                }
            }
        })

        // Scoped to the activity, so it is the same instance the chat screen observes. It is null
        // when the fragment has no activity.
        mConversationViewModel = activity?.let {
            ViewModelProviders.of(it).get(ConversationViewModel::class.java)
        }
    }


    private fun resetViews() {
        // Gives every view a known visibility, including hiding the unclaimed card, before
        // prepareViews shows only what the new status needs.
        ll_small_list.hide()
        rv_list.show()
        tv_list_empty.hide()

        tv_tips.show()
        rl_red_packet_root.hide()
        wgv_open.hide()
        iv_open.show()
    }

    private fun prepareViews() {
        // Rendering branches on status: "TimeOut", "Received", and anything else, which is treated
        // as unclaimed. Within each branch, isReceived decides between the openable or collectable
        // view and a view that only shows information.
        cl_gift_root.setViewBgDrawable("#FFE7C9", 15, ViewOperators.NONE)

        rv_list.layoutManager = GridLayoutManager(context, 3)
        val spaceDecoration = GridLayoutSpaceItemDecoration(DensityUtils.dp2px(8F))
        rv_list.addItemDecoration(spaceDecoration)
        mSource?.let {
            tv_title.text = "${it.nickname}的红包"
            tv_wishes.text = it.title
            tv_tips.show()
            tv_tips.isSelected = false
            when (it.status) {
                "TimeOut" -> {
                    rv_list.show()
                    tv_tips.hide()
                    tv_list_empty.show()
                    // For example, TimeOut with isReceived true reads "…已退还至对方账户" and records
                    // "expired" as a side effect of building the string. With isReceived false,
                    // "对方" is left out and nothing is recorded.
                    tv_list_empty.text = "该红包已超过24小时未领取\n已退还至" + (if (it.isReceived) {
                        recordStatus(it.redId, "expired")
                        "对方"
                    } else {
                        ""
                    }) + "账户"
                }
                "Received" -> {
                    //有三个以内的礼物的情况下，直接展示在外面
                    var rvId = R.id.rv_list
                    val sz = it.giftList?.size ?: 0
                    // Uses the same split as the claim observer: 1 to 3 gifts go inline, any other
                    // count goes to the grid.
                    if (1 <= sz && 3 >= sz) {
                        //1到3个礼物的情况就直接显示在布局里
                        ll_small_list.show()
                        rv_list.hide()
                        setSmallList(it.giftList ?: arrayListOf())
                        rvId = R.id.ll_small_list
                    } else {
                        rv_list.show()
                        val adapter = SendRedPacketGiftAdapter(true)
                        rv_list.adapter = adapter
                        adapter.replaceData(it.giftList ?: arrayListOf())
                    }

                    // When isReceived is true, the tip becomes a selected "收下礼物" button and the
                    // local status is synced to "claimed". Otherwise the tip only shows the total
                    // beans and stays unselected, so tapping it does nothing.
                    if (it.isReceived) {
                        tv_tips.isSelected = true
                        tv_tips.setViewBgDrawable("#FFC400", 18, ViewOperators.NONE)
                        setBottomViews(it.isReceived, rvId, "收下礼物")
                        recordStatus(it.redId, "claimed")
                    } else {
                        setBottomViews(it.isReceived, rvId, "对方已领取红包，礼物总价值" + it.beans + "萌豆")
                    }
                }
                else -> {
                    // With isReceived true, the unclaimed card holding iv_open is shown for
                    // opening. Otherwise a waiting message with the bean value is shown.
                    if (it.isReceived) {
                        rl_red_packet_root.show()
                        // 加载头像
                        ImageUtils.loadImage(sdv_unclaimed_head, it.headPic, 50f, 50f)
                        tv_unclaimed_nikename.text = it.nickname
                        tv_unclaimed_wishes.text = it.title
                    } else {
                        rv_list.show()
                        tv_list_empty.show()
                        tv_list_empty.text = "内含价值${it.beans}萌豆的礼物\n等待对方领取"
                        setBottomViews(it.isReceived, R.id.rv_list, "24小时未领取，萌豆将回退至账户内")
                    }
                }
            }
        }
    }

    private fun prepareEvents() {
        iv_open.onClickNew {
            // The open button is hidden for the duration of the request. The claim observer or the
            // error observer decides what is shown next.
            iv_open.hide()

            wgv_open.show()
            var uri = "asset://" + CommonInit.getInstance().getApp().assets + "/webp/golden.webp"
            ImageUtils.showAnimator(wgv_open, uri, null, 0)

            // The one-second delay lets the animation play before the claim request is sent. If
            // mSource or redId is null, an empty id is sent.
            it.postDelayed({
                //拆红包
                mViewModel?.getRedPacket(mSource?.redId?.toString() ?: "")
            }, 1000)

        }

        iv_close.onClickNew {
            dismiss()
        }

        tv_tips.onClickNew {
            // Only the selected state, set once gifts can be collected, lets a tap close the
            // dialog.
            if (tv_tips.isSelected) {
                dismiss()
            }
        }
    }

    /**
     * 设置底部的tips的样式
     */
    private fun setBottomViews(isReceived: Boolean, topToBottomViewId: Int, content: String) {
        // Anchors tv_tips below the given view through topToBottom. isReceived true gives a fixed
        // 200×32 dp button with white 14sp text. false gives wrap-content 12sp brown text. If the
        // layout params are not ConstraintLayout params, only the text changes.
        tv_tips.text = content
        (tv_tips.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.topToBottom = topToBottomViewId
            if (isReceived) {
                it.width = DensityUtils.dp2px(200f)
                it.height = DensityUtils.dp2px(32f)
                tv_tips.setTextSize(14f)
                tv_tips.textColor = GlobalUtils.getColor(R.color.white)
            } else {
                it.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                it.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                tv_tips.setTextSize(12f)
                tv_tips.textColor = GlobalUtils.formatColor("#B1743E")
            }
        }
    }

    /**
     * 在布局中直接内嵌礼物条目
     */
    private fun setSmallList(list: ArrayList<RedPacketGiftInfo>) {
        // Clears earlier items so a second render does not append duplicates.
        if (ll_small_list.childCount > 0) {
            ll_small_list.removeAllViews()
        }
        list.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_gift_list, null)
            // Each item asks for 60 dp, and weight 1 shares any leftover row width evenly among
            // the items.
            val params = LinearLayout.LayoutParams(DensityUtils.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            view.layoutParams = params

            val pic = view.findViewById<SimpleDraweeView>(R.id.sdv_image)
            val name = view.findViewById<TextView>(R.id.tv_gift_name)
            val price = view.findViewById<TextView>(R.id.tv_gift_price)
            ImageUtils.loadImage(pic, it.pic, 52f, 42f)
            name.textColor = GlobalUtils.formatColor("#B1743E")
            price.textColor = GlobalUtils.formatColor("#B1743E")
            // Displays the gift name followed by "*" and the count, for example "name*2".
            name.text = "${it.name}*${it.count}"
            price.text = "${it.beans}萌豆"
            ll_small_list.addView(view)
        }
    }

    /**
     * 更新红包的本地消息状态
     * @param redId 红包ID
     * @param sta 更新后的红包状态
     *
     */
    private fun recordStatus(redId: Int, sta: String) {
        //根据ID找到所在的本地状态更新下
        var status = if (SessionUtils.msgRedPacketStatus.isNotEmpty()) {
            // Looks up the stored entry for this user and redId. Only a three-element result
            // counts, and its last element is taken as the stored status; any other result yields
            // "".
            val config = StringHelper.queryMsgConfig(SessionUtils.userId.toString(), redId.toString(), SessionUtils.msgRedPacketStatus)
            val itemStatusStr = try {
                if (config != null && config.isNotEmpty() && config.size == 3) {
                    config[config.size - 1]
                } else ""
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                ""
            }
            itemStatusStr
        } else ""
        //如果状态有改动，更新下
        if (status != sta) {
            // Writes only on change. For example, a stored "claimed" with sta "claimed" causes no
            // write and no refresh, while a stored "" with sta "expired" writes and notifies the
            // chat.
            SessionUtils.recordMsgRedPacketStatus(SessionUtils.msgRedPacketStatus, redId.toString(), sta)
            //通知聊天页面刷新红包的状态
            mConversationViewModel?.noticeRefreshRedPacketItem?.value = true
        }
    }

    /**
     * 打开的动画效果
     */
    private fun startAnimation() {
        // The top part slides up 200 dp and the bottom slides down 200 dp. Both fade out together
        // over 400 ms with a linear interpolator, revealing the gift content behind them.
        val animatorTop = ObjectAnimator.ofFloat(fl_bg_top, View.TRANSLATION_Y, 0F, -DensityUtils.dp2px(200).toFloat())
        animatorTop.duration = 400

        val animatorBottom = ObjectAnimator.ofFloat(iv_bg_bottom, View.TRANSLATION_Y, 0F, DensityUtils.dp2px(200).toFloat())
        animatorBottom.duration = 400

        val animatorForyTop = ObjectAnimator.ofFloat(fl_bg_top, View.ALPHA, 1f, 0f)
        animatorForyTop.duration = 400

        val animatorFortyBottom = ObjectAnimator.ofFloat(iv_bg_bottom, View.ALPHA, 1f, 0f)
        animatorFortyBottom.duration = 400
        // Kept in a field so onDestroyView can cancel it.
        mAniSet = AnimatorSet()
        mAniSet?.interpolator = LinearInterpolator()
        mAniSet?.playTogether(animatorTop, animatorBottom, animatorForyTop, animatorFortyBottom)
        mAniSet?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running animation once the fragment's views are being torn down.
        mAniSet?.cancel()
    }

}
