/*
 * Shows a reward notice dialog whose content is chosen by the TYPE string argument: the welfare
 * and replace types list rewards from LIST, the lotto type shows one reward from BEAN, and the
 * recharge and dredge types switch to a success layout filled from TITLE and STRING. initViews
 * reads the arguments, then calls showViews to pick which group of views is visible and
 * setAwardViews to fill the reward row. Both the close icon and the bottom button only dismiss the
 * dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.NewMonthAward
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 每日福利、抽奖、充值或开通成功 的奖励提示弹窗
 */
@Route(path = "/lmcore/fragment/NewMonthAwardDialogFragment")
class NewMonthAwardDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_new_month_award

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // Inside this block isCancelable resolves to the fragment's property, so the back key
        // cannot cancel either, and only the two click handlers below close the dialog.
        dialog?.window?.run {
            //点空白处不消失
            isCancelable = false
            // The attributes are read, changed and assigned back because the new dim amount
            // reaches the window only through the setter; 0.1 leaves the screen behind barely
            // dimmed.
            val attris = attributes
            attris.dimAmount = 0.1f
            attributes = attris
            //设置弹窗的宽度
            setDialogParams(width = DensityUtils.dp2px( 270f), height = WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        // tvDesc gets a rectangle with 4dp rounded corners filled with the parsed colour, built in
        // code rather than from a drawable resource.
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        bg.cornerRadius = DensityUtils.dp2px(4).toFloat()
        bg.setColor(GlobalUtils.formatColor("#F9FAFC", R.color.transparent))
        requireView().findViewById<TextView>(R.id.tvDesc).background = bg

        requireView().findViewById<TextView>(R.id.tvBtnKnow).text = "我知道了"

        // A missing TYPE, or any value not matched below, leaves the views as inflated, with only
        // the button text and the click handlers set.
        val type = arguments?.getString(IntentParamKey.TYPE.name, "") ?: ""
        when {
            type == "type_welfare" || type == "type_replace" -> {
                //显示奖励列表
                showViews(true)
                // as? checks only for ArrayList, not its element type; a missing or wrong argument
                // gives null, which becomes an empty list and hides the reward row.
                val awards = arguments?.getSerializable(IntentParamKey.LIST.name) as? ArrayList<NewMonthAward>
                setAwardViews(awards ?: arrayListOf())
                requireView().findViewById<TextView>(R.id.tvTitle).run {
                    if (type == "type_welfare") {
                        this.text = "每日福利 获得奖励"
                    } else {
                        this.text = "每日福利 补领奖励"
                    }
                }
                //展示数据
                try {
                    // Only the first two awards feed the description, e.g. awards A with useInfo u
                    // and B with useInfo v give "A：u\nB：v". A null list, or one with fewer than
                    // two entries, throws here; the exception is caught and logged and tvDesc
                    // keeps its layout text.
                    requireView().findViewById<TextView>(R.id.tvDesc).run {
                        this.text = "${awards!![0].name}：${awards[0].useInfo}\n${awards[1].name}：${awards[1].useInfo}"
                    }
                } catch (e: Exception) {
                    logger.info("获取的每日福利列表异常")
                }

            }
            type == "type_lotto" -> {
                //抽奖获得
                showViews(true)
                val bean = arguments?.getSerializable(IntentParamKey.BEAN.name) as? NewMonthAward
                val str = arguments?.getString(IntentParamKey.STRING.name, "") ?: ""
                // A null BEAN becomes an empty list, so setAwardViews hides the reward row; a
                // missing STRING leaves the description empty.
                if (bean != null) {
                    setAwardViews(arrayListOf(bean))
                } else {
                    setAwardViews(arrayListOf())
                }
                requireView().findViewById<TextView>(R.id.tvTitle).text = "恭喜获得"
                requireView().findViewById<TextView>(R.id.tvDesc).text = str
            }
            type == "type_recharge" || type == "type_dredge" -> {
                //充值或开通成功
                showViews(false)
                val title = arguments?.getString(IntentParamKey.TITLE.name, "") ?: ""
                val str = arguments?.getString(IntentParamKey.STRING.name, "") ?: ""
                // ivSuccessRemind is looked up as a TextView and holds the title in the success
                // layout.
                requireView().findViewById<TextView>(R.id.ivSuccessRemind).text = title
                if (type == "type_dredge") {
                    requireView().findViewById<TextView>(R.id.tvDesc).text = str
                    requireView().findViewById<TextView>(R.id.tvBtnKnow).text = "立即体验"
                } else {
                    // This hide must come after showViews, which makes tvDesc visible for every
                    // type.
                    requireView().findViewById<TextView>(R.id.tvDesc).hide()
                }

            }

        }

        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
            //退出当前页面
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvBtnKnow).onClickNew {
            //退出当前页面
            dismiss()
        }

    }

    /**
     * Switches between the reward group (title, close icon, reward row) and the success group
     * (icon and two remind texts), showing one group and hiding the other. tvDesc is shown in both
     * cases, so a caller that doesn't need it hides it afterwards.
     */
    private fun showViews(isAward: Boolean) {
        if (isAward) {
            requireView().findViewById<TextView>(R.id.tvTitle).show()
            requireView().findViewById<ImageView>(R.id.ivClose).show()
            requireView().findViewById<LinearLayout>(R.id.llAwardRootView).show()
            requireView().findViewById<ImageView>(R.id.ivSuccessIcon).hide()
            requireView().findViewById<TextView>(R.id.ivSuccessRemind).hide()
            requireView().findViewById<TextView>(R.id.ivSuccessRemindTwo).hide()
        }else{
            requireView().findViewById<TextView>(R.id.tvTitle).hide()
            requireView().findViewById<ImageView>(R.id.ivClose).hide()
            requireView().findViewById<LinearLayout>(R.id.llAwardRootView).hide()
            requireView().findViewById<ImageView>(R.id.ivSuccessIcon).show()
            requireView().findViewById<TextView>(R.id.ivSuccessRemind).show()
            requireView().findViewById<TextView>(R.id.ivSuccessRemindTwo).show()
        }
        requireView().findViewById<TextView>(R.id.tvDesc).show()
    }

    /**
     * Rebuilds the reward row from scratch so repeated calls don't stack old items. An empty list
     * hides the row, even though showViews(true) has just shown it.
     */
    private fun setAwardViews(list: ArrayList<NewMonthAward>) {
        val rootView: LinearLayout = requireView().findViewById(R.id.llAwardRootView)
        if (rootView.childCount > 0) {
            rootView.removeAllViews()
        }
        if (list.isEmpty()) {
            rootView.hide()
            return
        }
        list.forEach {
            val childView =
                LayoutInflater.from(context).inflate(R.layout.view_new_month_award, null)
            childView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.leftMargin = DensityUtils.dp2px(6f)
                this.rightMargin = DensityUtils.dp2px(6f)
            }
            val sdvIcon = childView.findViewById<SimpleDraweeView>(R.id.sdvIcon)
            ImageUtils.loadImage(sdvIcon, it.pic, 50f, 41f)
            val tvName = childView.findViewById<TextView>(R.id.tvName)
            // A non-empty count is added after an asterisk, e.g. name "Coin" with count "5" shows
            // "Coin*5"; a null or empty count shows the name alone.
            if (!TextUtils.isEmpty(it.count)) {
                tvName.text = it.name + "*" + it.count
            } else {
                tvName.text = it.name
            }

            rootView.addView(childView)
        }

    }


    override fun order() = 6


}
