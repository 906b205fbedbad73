/*
 * Shows a centred, non-dimming warning that a PK prop was used, built from a PkPropUseWarnInfo
 * passed in the arguments with the current room's programId. initViews reads both arguments and
 * dismisses at once if the bean is missing. Otherwise it fills in the prop image, the warning text
 * with the program name highlighted, and the button label. The confirm button repeats the
 * programId comparison that showData uses for the label: in the same room it only closes, and
 * otherwise it opens PlayerActivity for the bean's program and then closes.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.pk

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PkPropUseWarnInfo
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

/**
 * PK道具使用告警-Dialog
 */
class PKPropNotifyDialog : BaseDialogFragment(){

    companion object {
        const val PK_PROP_NOTIFY_BEAN = "PkPropNotifyBean"

        fun newInstance(
            bean: PkPropUseWarnInfo,
            localProgramId: Int
        ): PKPropNotifyDialog = PKPropNotifyDialog().apply {
            arguments = Bundle().apply {
                putSerializable(PK_PROP_NOTIFY_BEAN, bean)
                putInt(IntentParamKey.PROGRAM_ID.name, localProgramId)
            }
        }
    }

    private var bean: PkPropUseWarnInfo? = null//PK道具结果数据

    /**
     * -1 stands for no programId passed in. Both the button label and the confirm action compare
     * this value with the bean's programId.
     */
    private var programId = -1

    override fun getLayoutId(): Int = R.layout.dialog_prop_use_notify

    override fun initViews() {
        bean = arguments?.getSerializable(PK_PROP_NOTIFY_BEAN) as? PkPropUseWarnInfo
        programId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name, -1) ?: -1
        // A missing argument, or one that is not a PkPropUseWarnInfo, dismisses the dialog, but
        // the click listeners below are still attached.
        bean?.apply { showData(this, this@PKPropNotifyDialog.programId) }?:dismiss()

        // =================   点击事件    =================

        requireView().findViewById<ImageView>(R.id.dialog_close).onClickNew { dismiss() }

        requireView().findViewById<TextView>(R.id.btn_ensure).onClickNew {
            bean?.apply {
                if (this@PKPropNotifyDialog.programId == this.programId){
                    //说明，当前对方的播放间
                    dismiss()
                }else {
                    // Starts PlayerActivity with the bean's programId under the PROGRAM_ID key,
                    // then dismisses this dialog.
                    val intent = Intent(activity, PlayerActivity::class.java)
                    intent.putExtra(IntentParamKey.PROGRAM_ID.name, this.programId)
                    activity?.startActivity(intent)
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        customDialogSize(Gravity.CENTER, 60, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun showData(bean: PkPropUseWarnInfo, programId: Int) {
        // =================   道具图片    =================
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_prop_img).loadImage(bean.propIcon, 100f, 82f)
        // =================   文案展示    =================
        val description = bean.warnText
        val programName = bean.programName
        // Only the first occurrence is coloured. With warnText "主播小A使用了道具" and programName "小A",
        // indexOf gives 2 and the end is 4, so the span covers the two characters of the name.
        val indexOfBegin = description.indexOf(programName)
        val indexOfEnd = indexOfBegin + programName.length
        val span = ForegroundColorSpan(Color.parseColor("#FF6D8A"))
        val descriptionSpannable = SpannableString(description)
        // 文案中找不到主播名时不做高亮
        if (indexOfBegin >= 0) {
            descriptionSpannable.setSpan(span, indexOfBegin, indexOfEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        requireView().findViewById<TextView>(R.id.description).text = descriptionSpannable
        // =================   按钮内容    =================
        if (programId == bean.programId){
            requireView().findViewById<TextView>(R.id.btn_ensure).text = "知道了"
        }else{
            requireView().findViewById<TextView>(R.id.btn_ensure).text = "去TA直播间"
        }
    }
}
