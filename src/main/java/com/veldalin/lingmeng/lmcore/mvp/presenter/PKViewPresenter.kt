/*
 * Formats a PK match's remaining time, ticks a countdown on a TextView once per second, and
 * computes each detail entry's share of the total score before passing PK data to the wrapped
 * view. The wrapped view decides the rendering: only PKView or PKViewNew receive data, and only
 * PKViewNew gets per-second updates. The shared field disPosible holds the running countdown
 * subscription. It is set in onSubscribe and disposed when the count reaches zero, when the stream
 * completes, or when removeRunnable is called.
 */
package com.veldalin.lingmeng.lmcore.mvp.presenter

import android.view.View
import android.widget.TextView

import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.PKInfoBean
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.basic.widgets.PKView
import com.veldalin.lingmeng.lmcore.basic.widgets.PKViewNew
import com.veldalin.lingmeng.lmcore.mvp.BaseOwnerPresenter
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

@Deprecated(message = "老版本")
class PKViewPresenter(val view: View, var activity: BaseActivity) : BaseOwnerPresenter(activity) {

    /**
     * Null until a countdown subscribes, so removeRunnable before countDown does nothing.
     */
    var disPosible: Disposable? = null

    fun removeRunnable() {
        disPosible?.dispose()
    }

    /**
     * Example: 125 gives "剩余:02:05", while null or any value of 0 or less gives "00:00".
     */
    fun getShowTime(totalCount: Int?): String {
        return if (totalCount != null && totalCount > 0)
            "剩余:${showMin(totalCount)}:${showSecond(totalCount)}" else "00:00"
    }

    /**
     * Minutes never roll over into hours, so 6000 seconds gives "100".
     */
    fun showMin(totalCount: Int): String {
        val i = totalCount / 60
        return if (i > 9) "$i" else "0$i"
    }

    fun showSecond(totalCount: Int): String {
        val i = totalCount % 60
        return if (i > 9) "$i" else "0$i"
    }

    /**
     * Minutes are unpadded and seconds are zero-padded, so 125 gives "剩余时间:2分05秒".
     */
    private fun getShowTimeNew(totalCount: Int?): String {
        return if (totalCount != null && totalCount > 0) {
            "剩余时间:${showMinNew(totalCount)}${showSecondNew(totalCount)}"
        } else {
            "剩余时间:0分0秒"
        }
    }

    private fun showMinNew(totalCount: Int): String {
        return "${totalCount / 60}分"
    }

    private fun showSecondNew(totalCount: Int): String {
        val i = totalCount % 60
        return if (i > 9) "${i}秒" else "0${i}秒"
    }

    /**
     * The first text is always in the getShowTimeNew style, whatever pkType is, and only later
     * ticks switch to the WORLDCUP style.
     */
    fun countDown(textView: TextView, totalCount: Int?, pkType: String? = BusiConstant.PKType.PK) {
        textView.text = getShowTimeNew(totalCount)
        if (totalCount == null || totalCount <= 0) {
            return
        }
        var count: Int = totalCount
        // With zero initial delay the first tick fires at once, so a total of 10 is shown as 9
        // straight away. The stream ends on the activity's DESTROY, which requires view.context to
        // be a BaseActivity.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .bindUntilEvent(view.context as BaseActivity, ActivityEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        count--
                        if (view is PKViewNew) {
                            view.setSeconds(count)
                        }
                        // Disposing at zero stops further ticks, and the text below still updates
                        // to the zero form, "00:00" or "剩余时间:0分0秒".
                        if (count == 0) {
                            disPosible!!.dispose()
                        }
                        textView.text = if (pkType == BusiConstant.PKType.WORLDCUP) getShowTime(count)
                        else getShowTimeNew(count)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        disPosible!!.dispose()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disPosible = d
                    }
                })
    }

    fun doWithPkData(pkInfoBean: PKInfoBean?) {
        if (pkInfoBean == null)
            return
        // Example: a score of 30 out of 120 gives a scoreRatio of 0.25, and a null score counts as
        // 0. When totalScore is null or 0 or less, the ratios are left untouched.
        val totalScore = pkInfoBean.totalScore
        if (totalScore != null && totalScore > 0) {
            pkInfoBean.detailList!!.forEach {
                val score = it.score
                it.scoreRatio = (score?.toFloat() ?: 0f) / totalScore
            }
        }
        // Views of any other type receive nothing.
        if (view is PKView) {
            view.showPkView(pkInfoBean, pkInfoBean.pkType)
        } else if (view is PKViewNew) {
            view.showPkView(pkInfoBean, pkInfoBean.pkType)
        }
    }
}
