/*
 * Shows a short rank-up banner with the royal name passed to the constructor. The background is
 * not dimmed. A 3-second RxJava timer closes the banner, and dismiss cancels that timer.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 不用这个弹窗 这种弹窗排队不好处理 还是使用DialogFragment
 */

@Deprecated("不用这个弹窗 这种弹窗排队不好处理 还是使用DialogFragment")
class RoyalUpDialog(var mActivity: BaseActivity,var royal:String):AppBaseDialog(mActivity, true, R.style.Alert_Dialog) {
    private var dispose:Disposable?=null

    override fun onClick(v: View?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_royal_up_02
    }

    override fun initView() {
        // Removes the dim so the content behind stays fully visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initData() {
        findViewById<TextView>(R.id.userText).text = "恭喜荣升 $royal"
    }

    override fun initEvents() {
        // After 3000 ms, the timer calls dismiss on the main thread.
        dispose = Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                dismiss()
            }
    }

    override fun dismiss() {
        super.dismiss()
        ULog.i("RoyalUpDialog dismiss")
        // Disposing after a manual dismiss stops the pending timer from calling dismiss again.
        dispose?.dispose()
    }
}
