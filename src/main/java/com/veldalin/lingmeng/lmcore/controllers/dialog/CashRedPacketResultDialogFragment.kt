/*
 * Shows the result of a cash red-packet check-in as a dialog, using a WithdrawInfo that
 * newInstance stores in the arguments and initViews reads back. initViews fills in today's and
 * tomorrow's amounts and picks the action image from clockResultType. It also feeds clockList into
 * a seven-column grid, where each cell's look depends on that entry's clocked string. The action
 * button opens the withdraw web page only for the "Withdraw" type, then dismisses. When the host
 * is PlayerActivity, the dialog takes the activity-scoped PlayerViewModel so that onDismiss can
 * set its taskView to "Auto".
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SingleCashClock
import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_cash_red_packet_result.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

/**
 * 提现结果
 * */
class CashRedPacketResultDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_cash_red_packet_result
    /**
     * Stays null unless the host activity is PlayerActivity, and then onDismiss changes nothing.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    /**
     * Set in initViews from the arguments. It is null if the arguments are missing or hold no
     * WithdrawInfo, and then the views keep their layout defaults and the action button only
     * dismisses.
     */
    private var mSource: WithdrawInfo? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val lp = it.attributes
            // Darkens whatever lies behind the dialog by 80 percent.
            lp.dimAmount = 0.8f
            it.attributes = lp
            setDialogParams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Binds one SingleCashClock per grid cell.
     */
    private val signAdapter = object : BaseQuickAdapter<SingleCashClock, BaseViewHolder>(R.layout.recycler_item_task_cash_sign) {
        override fun convert(helper: BaseViewHolder?, item: SingleCashClock?) {
            if (helper != null && item != null) {
                val viewBg = helper.getView<View>(R.id.view_top)
                val sIcon1 = helper.getView<ImageView>(R.id.iv_status)
                val tvStatus = helper.getView<TextView>(R.id.tv_status)
                // The background and default icon are reset on every bind because cells are
                // recycled, and the "True" branch then replaces the icon.
                viewBg.backgroundResource = R.drawable.bg_cash_sign_top
                ImageUtils.loadImageLocal(helper.getView<SimpleDraweeView>(R.id.iv_icon), R.mipmap.icon_cash_task_2)
                // The match is exact and case-sensitive. Any value other than "False" or "True"
                // shows the day label instead of a status text.
                when (item.clocked) {
                    "False" -> {
                        sIcon1.imageResource = R.mipmap.icon_cash_task_receive_no
                        tvStatus.text = "未领取"
                    }
                    "True" -> {
                        sIcon1.imageResource = R.mipmap.icon_cash_task_receive
                        ImageUtils.loadImageLocal(helper.getView<SimpleDraweeView>(R.id.iv_icon),R.mipmap.icon_cash_task)
                        tvStatus.text = "已领取"
                    }
                    else -> {
                        tvStatus.text = item.dayIndexStr
                    }
                }
                // The amount gets a 元 suffix, iv_light is always hidden, and the status image
                // shows only when clocked is non-empty.
                helper.setText(R.id.tv_cash,"${item.moneyStr}元")
                        .setVisible(R.id.iv_light,false)
                        .setVisible(R.id.iv_status, item.clocked.isNotEmpty())
            }
        }
    }

    override fun initViews() {
        // Reads the same key that newInstance writes.
        mSource = arguments?.getSerializable(IntentParamKey.BEAN.name) as? WithdrawInfo
        tv_cash.setMoneyTypeFace()
        tv_cash_tomorrow.setViewBgDrawable("#FFF8B8", 9, ViewOperators.NONE)
        // Seven columns, so a ten-entry list fills one row of 7 and puts 3 on the second row.
        rv_list.layoutManager = GridLayoutManager(requireContext(), 7)
        rv_list.adapter = signAdapter

        mSource?.let { source ->
            tv_cash.text = source.todayMoney
            // The tomorrow label appears only when an amount is present, so an empty string hides
            // it.
            if (source.tomorrowMoney.isNotEmpty()) {
                tv_cash_tomorrow.show()
                tv_cash_tomorrow.text = "明天领${source.tomorrowMoney}元"
            } else {
                tv_cash_tomorrow.hide()
            }
            // Hidden first so that only the "Withdraw" branch below makes it visible.
            tv_task_tag.hide()
            // Any type not listed, including a null source type, falls through to the else image.
            when (source.clockResultType) {
                "DoTask" -> {
                    iv_action.imageResource = R.mipmap.lm_core_icon_cash_red_packet_task
                }
                "Withdraw" -> {
                    iv_action.imageResource = R.mipmap.lm_core_icon_cash_red_packet_extract_2
                    tv_task_tag.show()
                }
                else -> {
                    iv_action.imageResource = R.mipmap.lm_core_icon_cash_red_packet_again
                }
            }
            signAdapter.setNewData(source.clockList)
        }

        iv_action.onClickNew {
            // Only the "Withdraw" type opens the web page, passing withdrawUrl and the
            // do-not-go-home flag. Other types just close the dialog.
            if (mSource?.clockResultType == "Withdraw") {
                val postcard = ARouter.getInstance()
                        .build("/lmcore/activity/PushWebActivity")
                val bundle = Bundle()
                bundle.putString(BusiConstant.PUSH_URL, mSource?.withdrawUrl)
                bundle.putBoolean(com.veldalin.lingmeng.common.IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                postcard.with(bundle)
                        .navigation()
            }
            // Runs for every type, after any navigation has started.
            dismiss()
        }
        ivClose.onClickNew {
            dismiss()
        }
        tv_task_tag.onClickNew {
            dismiss()
        }

        // Using the activity as the scope gives this dialog the same view model instance as the
        // rest of PlayerActivity.
        activity?.let {
            if (it is PlayerActivity) {
                mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            }
        }


    }


    companion object {

        /**
         * Stores info as a Serializable under the BEAN key, which initViews reads back.
         */
        fun newInstance(info: WithdrawInfo): CashRedPacketResultDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            return CashRedPacketResultDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A safe call, so nothing is written when there is no view model or taskView.
        mPlayerViewModel?.taskView?.value = "Auto"
    }

    override fun order() = 9999
}
