/*
 * Shows a live PK prop card, with the prop image, a label plus remaining seconds and airdrop
 * progress, alongside an optional animated box. All updates go through setPkProps into one
 * PkPropInfo2: a full object replaces the state, and pushed events patch parts of it. The box
 * section and the prop section show and hide independently, and the whole view hides only when
 * neither has data. A one-second Rx timer lowers propTtl on the main thread. When it expires it
 * clears propInfo and re-renders through setPkProps(false, ...), while reset (also run on detach)
 * drops the data and stops the timer.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live.pk

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment2
import com.veldalin.lingmeng.common.bean.beans.PkAirDropSyncEvent
import com.veldalin.lingmeng.common.bean.beans.PkBoxNewEvent
import com.veldalin.lingmeng.common.bean.beans.PkPropInfo
import com.veldalin.lingmeng.common.bean.beans.PkPropInfo2
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.user.card.MonthImageActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.view_pk_prop2.view.*

import java.util.concurrent.TimeUnit

class PkPropView2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Countdown subscription; it is disposed before each restart, in reset, and whenever the prop
     * section is cleared.
     */
    private var dispose: Disposable? = null

    /**
     * Label prefix picked from the prop type, kept so each timer tick can rebuild the tv_time text
     * without recomputing it.
     */
    private var mTimeMsg:String=""

    /**
     * Null means nothing to show; push events either create this container or patch fields of it.
     */
    private var mDataSource: PkPropInfo2? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pk_prop2, this)

        tv_time.setViewBgDrawable(corner = 7, bgColor = "#80000000")

        lav_box.onClickNew {
            val mContext = context
            // The dialog needs supportFragmentManager, so a click does nothing when the view is
            // hosted outside PlayerActivity.
            if (mContext is PlayerActivity) {
                val clickPic = mDataSource?.clickPic ?: ""
                // Created once and reused on later clicks with the latest clickPic.
                if (mImageFragment == null) {
                    mImageFragment = ImageDialogFragment2()
                }

                mImageFragment?.setParams(300f, 346f, clickPic, R.color.transparent)
                mImageFragment?.show(mContext.supportFragmentManager, "ImageDialogFragment2")
            }

        }

        sdv_image.onClickNew {
            if (context != null) {
                val intent = Intent(context, MonthImageActivity::class.java)
                intent.putExtra(IntentParamKey.IMAGE.name, mDataSource?.propInfo?.propManPic ?: "")
                intent.putExtra(IntentParamKey.TITLE.name, "趣玩PK道具说明")
                context.startActivity(intent)
            }
        }
    }

    /**
     * Stops the interval so it no longer ticks or touches views after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    private var mImageFragment: ImageDialogFragment2? = null

    /**
     * With isPush false only a PkPropInfo2 is accepted, and it replaces all state. Pushes of
     * PkPropInfo or PkBoxNewEvent create the container if needed. Any other type returns with no
     * change.
     */
    fun setPkProps(isPush: Boolean, data: Any) {
        // Only full data or a new prop restarts the countdown
        var needCountDown = true
        if (!isPush) {
            if (data !is PkPropInfo2) {
                return
            }
            mDataSource = data
        } else if (data is PkPropInfo) {
            if (mDataSource == null) {
                mDataSource = PkPropInfo2()
            }
            mDataSource?.propInfo = data
        } else if (data is PkAirDropSyncEvent) {
            //空投同步
            mDataSource?.propInfo?.apply {
                // Applies only when a prop already exists; an airdrop sync with no state reaches
                // the null check below and hides the view.
                leftScore = data.leftScore
            }
            needCountDown = false
        } else if (data is PkBoxNewEvent) {
            if (mDataSource == null) {
                mDataSource = PkPropInfo2()
            }
            mDataSource?.pkBoxType = data.pkBoxType
            mDataSource?.clickPic = data.clickPic
            needCountDown = false
        } else {
            return
        }

        if (mDataSource == null) {
            reset()
            hide()
            return
        } else {
            show()
        }

        mDataSource?.apply {
            if (this.pkBoxType.isNullOrBlank()) {
                lav_box.hide()
            } else {
                lav_box.show()
                // Any non-blank type other than "GoldBox" falls back to the silver animation.
                when (this.pkBoxType) {
                    "GoldBox" -> {
                        lav_box.setAnimation("json/pk_prop_box_gold.json")
                    }
                    else -> {
                        lav_box.setAnimation("json/pk_prop_box_silver.json")
                    }
                }
                lav_box.playAnimation()
            }
            if (this.propInfo == null) {
                pv_progress.hide()
                tv_progress_value.hide()
                sdv_image.hide()
                tv_time.hide()

                // The box can stay visible without a prop, so the view is hidden and reset only
                // when pkBoxType is blank too.
                dispose?.dispose()
                if (pkBoxType.isNullOrBlank()) {
                    reset()
                    hide()
                }
                return
            }
            this.propInfo?.apply {
                //道具展示
                pv_progress.hide()
                tv_progress_value.hide()
                sdv_image.show()
                tv_time.show()

                ImageUtils.loadImage(sdv_image, pic, 40f, 40f)
                mTimeMsg= when (prop) {
                    "AirDrop" -> {
                        pv_progress.show()
                        tv_progress_value.show()
                        // Guards the division. Integer math, e.g. leftScore 30 and totalScore 120
                        // gives 30*100/120 = 25 percent.
                        if (totalScore > 0L) {
                            pv_progress.progress = (leftScore * 100 / totalScore).toInt()
                            tv_progress_value.text = "${leftScore}/${totalScore}"
                        }
                        "空投倒计时"
                    }
                    "Smoke" -> {
                        "烟雾罩"
                    }
                    "SmallBlood" -> {
                        "1.2倍"
                    }
                    "Blood" -> {
                        "2倍"
                    }
                    else -> {
                        ""
                    }
                }
                // For example, prop "Blood" with propTtl 15 shows "2倍15s".
                tv_time.text = "${mTimeMsg}${propTtl}s"
                // Airdrop syncs and box events leave this false, so a running timer keeps its
                // current propTtl instead of restarting.
                if (needCountDown) {
                    startCountDown()
                }
            }
        }
    }

    /**
     * Clears the state only; the caller decides whether to hide the view.
     */
    fun reset() {
        mDataSource = null
        mTimeMsg = ""
        dispose?.dispose()
    }

    /**
     * Returns the live object that the timer mutates.
     */
    fun getDataSource() = mDataSource

    private fun startCountDown() {
        if (mDataSource?.propInfo == null) {
            return
        }
        dispose?.dispose()
        dispose = Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mDataSource?.propInfo?.apply {
                    // Decrements in place on the shared propInfo. Starting from 2, the ticks show
                    // 1s, then 0s, and the third tick expires it.
                    propTtl -= 1
                    if (propTtl < 0) {
                        propTtl = 0L
                        dispose?.dispose()
                        mDataSource?.propInfo = null
                        // Re-renders without propInfo, which hides the prop widgets and, if there
                        // is no box, resets and hides the whole view.
                        mDataSource?.let { setPkProps(false, it) }
                    }
                    // The receiver is still the old propInfo, so on expiry this writes "0s" into a
                    // tv_time that has just been hidden.
                    tv_time.text = "${mTimeMsg}${propTtl}s"
                }
            }
    }
}
