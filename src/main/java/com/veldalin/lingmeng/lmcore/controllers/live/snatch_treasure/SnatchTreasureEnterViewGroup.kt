/*
 * Snatch-treasure entry widget for a PlayerActivity: it inflates its own layout and, on click,
 * passes the login check and then asks the activity's shared PlayerViewModel to show
 * SnatchTreasureDialogFragment. Callers push marquee text through showFliperViews, which grows
 * view_flipper one TextView at a time, and set the bottom area through setBottomViews, which
 * switches between an animated time group and a single text view. On detach, the flipper pages are
 * cleared and the running animation is cancelled.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.view_snatch_treasure_enter.view.*
import org.jetbrains.anko.textColor

/**
 * 夺宝入口
 *
 */
class SnatchTreasureEnterViewGroup(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Null when the context is not a PlayerActivity, so the click handler then does nothing.
     */
    private val mPlayerViewModel: PlayerViewModel? = (context as? PlayerActivity)?.let {
        ViewModelProviders.of(it).get(PlayerViewModel::class.java)
    }

    /**
     * Last text passed in; lets repeated identical text skip adding a page.
     */
    private var mCurContent = ""

    private var mAni: Animation? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_snatch_treasure_enter, this)

        v_bg_time.setViewBgDrawable("#FFD630", 9, ViewOperators.NONE)

        onClickNew {
            if (!GlobalUtils.checkLogin()) {
                return@onClickNew
            }
            // Posts the dialog class to showDialog for whatever observes it.
            mPlayerViewModel?.showDialog?.value = SnatchTreasureDialogFragment::class.java
        }
    }

    /**
     * 设置跑马灯
     */
    fun showFliperViews(content: String) {
        val tv = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            textColor = GlobalUtils.formatColor("#FFF4C8")
            textSize = 10f
            text = content
        }

        // The first call only adds a page; later calls add and advance only on new text, e.g. "A",
        // "A", "B" leaves two pages with "B" showing.
        if (view_flipper.childCount <= 0) {
            view_flipper.addView(tv)
        } else if (mCurContent != content) {
            view_flipper.addView(tv)
            view_flipper.showNext()
        }
        mCurContent = content
    }

    /**
     * 设置底部展示的View 是 时间还是 other desc
     * @param isShow 是否显示时间
     */
    fun setBottomViews(time: String, content: String = "", isShow: Boolean = false) {
        if (isShow) {
            tv_time.show()
            tv_time_desc.show()
            tv_time_ani.show()
            tv_content.hide()

            tv_time.text = time
            tv_time_desc.text = content
            tv_time_ani.text = time

            // tv_time_ani is made visible above, before its animation starts.
            startAnimation()
        } else {
            tv_time.hide()
            tv_time_desc.hide()
            tv_time_ani.hide()
            tv_content.show()

            // In this branch the time argument is the displayed text and content is ignored.
            tv_content.text = time
        }
    }

    private fun startAnimation() {
        // Reloaded on every call and kept so that detach can cancel the latest one.
        mAni = AnimationUtils.loadAnimation(context, R.anim.anim_snatch_treasure)
        mAni?.let { tv_time_ani.startAnimation(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the pages means the next showFliperViews call starts again with a first page.
        view_flipper.removeAllViews()
        mAni?.cancel()
    }
}
