/*
 * A list row holder that carries a nullable Disposable slot for its row's countdown task.
 */
package com.veldalin.lingmeng.lmcore.adapter.viewholders

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.disposables.Disposable

class WorldCupGuessViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * 倒计时任务
     */
    var timer: Disposable? = null
}
