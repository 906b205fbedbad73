/*
 * Holds one box's display data and runs its countdown: startCountDown ticks once a second on the
 * Android main thread, reports each tick to the BoxInterface given by setListener, and on expiry
 * asks it to remove this bean; clear stops the timer early.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.interfaces.BoxInterface
import com.veldalin.lingmeng.common.utils.BusiConstant

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class PlayerBoxBean : BaseDialogBean() {
    //宝箱id
    var boxId: Int = 0
    //多少时间后开，秒
    var seconds: Long = 0L
    //多久失效，秒
    var existSeconds: Long = 0L

    var boxInfo: String = ""

    //标题
    var title: String = ""
    //昵称
    var nickname: String = ""
    var logoPic: String = ""
    //商品名
    var prodName: String = ""
    //商品图片
    var prodPic: String = ""

    //提示文案
    var tips: String = ""

    //错误类型
    var errType: String = ""
    //错误描述
    var errMsg: String = ""
    //宝箱状态
    var boxStatus: Int = BusiConstant.BoxType.WILL
    var boxMsg: String = ""

    override fun toString(): String {
        return "PlayerBoxBean(boxId = $boxId，seconds = $seconds，existSeconds = $existSeconds，title = $title，logoPic = $logoPic，prodName = $prodName，prodPic = $prodPic，errType = $errType，errMsg = $errMsg，boxStatus = $boxStatus，boxMsg = $boxMsg)"
    }

    /**
     * Identity rests on boxId alone, matching equals, so beans for the same box collide in sets
     * and maps whatever their other fields hold.
     */
    override fun hashCode(): Int {
        return boxId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is PlayerBoxBean) {
            return other.boxId == this.boxId
        } else {
            return false
        }
    }

    private var listener: BoxInterface? = null
    private var d: Disposable? = null

    /**
     * Takes only the id and the two timers from bean; text, status and listener stay unchanged.
     */
    fun copy(bean: PlayerBoxBean) {
        boxId = bean.boxId
        seconds = bean.seconds
        existSeconds = bean.existSeconds
    }

    fun startCountDown() {
        // Dropping the previous subscription first keeps a repeated call from leaving two timers
        // that together decrement twice per second.
        d?.dispose()
        d = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            --seconds
            --existSeconds

            if (null != listener) {
                listener?.countDownListener(this)
            }

            // Only existSeconds ends the countdown; e.g. existSeconds = 3 ends on the third tick,
            // while seconds may keep falling below zero until then.
            if (existSeconds <= 0) {
                //直接移除吧
                if (null != listener) {
                    listener?.removeListener(this)
                }
                d?.dispose()
            }
        }
    }

    fun setListener(l: BoxInterface?) {
        listener = l
    }

    fun clear() {
        d?.dispose()
    }
}
