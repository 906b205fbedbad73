/*
 * Binds each PKUser of a PK scoreboard to item_pk: name, an optional gift image, a score label, an
 * animated score number and a horizontal progress bar filled by the user's scoreRatio. The mPkType
 * field picks a styling branch. For DYNAMIC the colours and label come from extra, so both fields
 * should be set before the list is bound or refreshed. Score and bar animate from what the
 * recycled row last showed: the score view's tag stores the previous score string, and the bar
 * starts from its current progress.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.PKExtra
import com.veldalin.lingmeng.common.bean.beans.PKUser
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.BusiConstant.PKType
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.NumberAnimTextView

class PkAdapter : BaseQuickAdapter<PKUser, BaseViewHolder>
(R.layout.item_pk) {
    /**
     * Compared by equality against the PKType constants in convert. A value that matches none of
     * them gets the default poll label.
     */
    var mPkType: String? = PKType.PK
    /**
     * Read only in the DYNAMIC branch, where its colour strings are passed to Color.parseColor.
     */
    var extra:PKExtra?=null
    override fun convert(holder: BaseViewHolder?, pUser: PKUser?) {
        if (holder == null || pUser == null){
            return
        }
        holder.setText(R.id.tv_user_name, pUser.nickname)
        val dvd = holder.getView<View>(R.id.view)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_gift)
        // The gift image is shown only for a non-empty giftPic. Otherwise the view is GONE and
        // takes no layout space.
        if (pUser.giftPic != null && pUser.giftPic!!.isNotEmpty()){
            sdv.visibility = View.VISIBLE
            ImageUtils.loadImage(sdv,pUser.giftPic!!)
        }else{
            sdv.visibility = View.GONE
        }

        var scoreLabel = ""
        var score = pUser.score.toString()
        // DYNAMIC leaves the label empty unless extra supplies scoreLabel.
        if (mPkType == PKType.DYNAMIC) {
            if(extra?.scoreLabel!=null){
                scoreLabel = extra!!.scoreLabel.toString()
            }

            // One try covers all dynamic styling. A null extra or a colour string that
            // Color.parseColor rejects throws, skips the rest of this block and is reported
            // through reportCrash, while binding continues below.
            try {
                val bgPk = GradientDrawable()
                bgPk.cornerRadius = DensityUtils.dp2px(5).toFloat()
                bgPk.gradientType = GradientDrawable.RECTANGLE
                bgPk.setColor(Color.parseColor(extra!!.progressBarColour))
                progress.background = bgPk
                if(extra?.brLineColour!=null){
                    dvd.setBackgroundColor(Color.parseColor(extra!!.brLineColour))
                }
                if(extra?.scoreLabelColour !=null){
                    holder.getView<TextView>(R.id.tv_poll_title).setTextColor(Color.parseColor(extra!!.scoreLabelColour))
                }
                if(extra?.scoreNumColour !=null){
                    holder.getView<TextView>(R.id.tv_poll).setTextColor(Color.parseColor(extra!!.scoreNumColour))
                }
                if(extra?.nameColour !=null){
                    holder.getView<TextView>(R.id.tv_user_name).setTextColor(Color.parseColor(extra!!.nameColour))
                }
            }catch (e:Exception){
                e.printStackTrace()
                reportCrash(e)
            }
        }else if (mPkType == PKType.PK) {
            scoreLabel = CommonInit.getInstance().context.resources.getString(R.string.poll)
        } else  if (mPkType == PKType.MONTH_PK) {
            dvd.setBackgroundColor(Color.parseColor("#7d7d7d"))
            progress.setBackgroundResource(R.drawable.process_pk_young_bg)
            scoreLabel = CommonInit.getInstance().context.resources.getString(R.string.integral)
        } else  if (mPkType == PKType.WORLDCUP) {
            dvd.hide()
            val bgPk = GradientDrawable()
            bgPk.cornerRadius = DensityUtils.dp2px(5).toFloat()
            bgPk.gradientType = GradientDrawable.RECTANGLE
            bgPk.setColor(Color.parseColor("#3e3934"))
            progress.background = bgPk
            val textColor = Color.parseColor("#f8e6c4")
            holder.getView<TextView>(R.id.tv_poll_title).setTextColor(textColor)
            holder.getView<TextView>(R.id.tv_poll).setTextColor(textColor)
            holder.getView<TextView>(R.id.tv_user_name).setTextColor(textColor)
            scoreLabel = CommonInit.getInstance().context.resources.getString(R.string.poll)
        } else {
            scoreLabel = CommonInit.getInstance().context.resources.getString(R.string.poll)
        }
        holder.getView<TextView>(R.id.tv_poll_title).text = scoreLabel
        val tvPoll = holder.getView<NumberAnimTextView>(R.id.tv_poll)

        // The tag holds the score last bound to this view, so a refresh animates from the old
        // number to the new one. A first bind starts from "0".
        val lastTag = tvPoll.tag
        val lastScore = lastTag?.toString()?:"0"
        tvPoll.tag = score
        ULog.i("pUser:${pUser.nickname}" + "lastScore:$lastTag")
        tvPoll.setNumberString(lastScore,score)
        try {
            val bg = GradientDrawable()//创建drawable
            bg.cornerRadius = 10f
            bg.gradientType = GradientDrawable.RECTANGLE
            // The bar fill is a rounded rectangle clipped from the left, so its visible width
            // follows progress divided by max.
            val progressColor = if(mPkType == PKType.WORLDCUP)Color.parseColor("#ffc556") else Color.parseColor("#FFD630")
            bg.setColor(progressColor)
            val clip = ClipDrawable(bg, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            progress.progressDrawable = clip
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Max is set before any progress is assigned, so the values below are not clamped to an
        // older max.
        progress.max = 1000

        // scoreRatio is a fraction scaled onto max 1000 and truncated, e.g. 0.4567 becomes 456. A
        // null ratio gives 0 and empties the bar.
        val ratio = pUser.scoreRatio?.times(1000)?.toInt() ?: 0
        var from = progress.progress
        progress.progress = from - 10
        // Animates over 500 ms from the progress the view held before this bind to the new ratio,
        // writing each frame back to the bar.
        val anim = ValueAnimator.ofInt(from,ratio)
        anim.addUpdateListener {
            progress.progress = it.animatedValue as Int
        }
        anim.duration = 500
        anim.start()

    }

}
