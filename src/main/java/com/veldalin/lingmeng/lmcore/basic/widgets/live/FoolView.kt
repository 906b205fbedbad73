/*
 * Shows a sliding countdown panel inside PlayerActivity. showFoolView(seconds) slides the panel in
 * from an X offset of fool_width and ticks down once per second, then slides it out at zero or
 * when called with 0. Show and hide cancel each other. The hide animation saves its progress so
 * that a later show resumes from the same position.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class FoolView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var disposable: Disposable? = null
    /**
     * Null when the view is inflated outside PlayerActivity; showFoolView then returns at once.
     */
    val activity=context as? PlayerActivity
    private var playerViewModel: PlayerViewModel? = null
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    /**
     * Start offset for the show animation. It begins fully off by fool_width and is rewritten on
     * every frame of the hide animation.
     */
    private var currrentPosition:Float=resources.getDimension(R.dimen.fool_width)
    init {
        LayoutInflater.from(context).inflate(R.layout.view_layout_fool_view,this)
        initViewModel()
    }

    private fun initViewModel() {
        activity ?.run {
            playerViewModel= ViewModelProviders.of(this).get(PlayerViewModel::class.java)

        }
    }

    fun showFoolView(time: Int) {
        // Returns when the activity is null or finishing: the safe call gives null there, and null
        // != false.
        if (activity?.isFinishing != false) {
            return
        }
        //为0 时尝试隐藏
        if (time==0){
            disposable?.dispose()
            if (visibility==View.VISIBLE){
                hideFoolView()
            }
            return
        }

        //不可见或正在执行隐藏动画时执行显示动画
        if (visibility != View.VISIBLE || (hideAnimator?.isRunning == true )) {
            // Cancelling a running hide lets the show take over from currrentPosition, the last
            // hide frame.
            hideAnimator?.cancel()
            showAnimator=ObjectAnimator.ofFloat(this,"translationX",currrentPosition,0f)
            showAnimator?.apply {
                duration=500
                interpolator=DecelerateInterpolator()
            }
            showAnimator?.addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    show()
                }
            })
            showAnimator?.start()
        }


        // Drops any earlier countdown so only one timer writes the text.
        disposable?.dispose()

        // Emits 0..time, the first at once and then one each second, mapped to time - it. For
        // time=3 the text reads 3, 2, 1, 0 over three seconds and hides on 0.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((time + 1).toLong())
            .map {
                time - it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { l ->
                Log.i("DXC", "执行到Subscribe $l")
                val tv_time = this.findViewById<TextView>(R.id.tv_time)
                // Seconds are multiplied to milliseconds for formatting.
                tv_time.text = TimeUtils.formatTime(l * 1000)
                if (l == 0L) {
                    hideFoolView()
                }
            }
    }



    private fun hideFoolView(){
        //已经隐藏不再执行
        if (visibility != View.GONE){
            // A hide already running is left to finish rather than restarted.
            if (hideAnimator?.isRunning == true) {
                return
            }
            showAnimator?.cancel()
            // Starts from the current translationX, so a show cut off partway reverses from where
            // it stopped.
            hideAnimator=ObjectAnimator.ofFloat(this,"translationX",translationX,resources.getDimension(R.dimen.fool_width))
            hideAnimator?.apply {
                duration=500
                interpolator=DecelerateInterpolator()
            }
            hideAnimator?.addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    visibility= View.GONE
                }
            })
            hideAnimator?.addUpdateListener {
                // Saved on each frame so a show that interrupts this hide starts from the same
                // spot.
                currrentPosition= it.animatedValue as Float
            }
            hideAnimator?.start()

        }


    }
    /**
     * Stops both animations and the timer so no callback touches the detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        disposable?.dispose()
    }

}
