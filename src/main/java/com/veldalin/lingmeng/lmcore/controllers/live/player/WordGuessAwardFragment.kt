/*
 * Shows a small centered dialog with the word-guess award text, prize name, count and picture,
 * taking the data from the activity-scoped PlayerViewModel. A timer started at creation closes the
 * dialog two seconds later. The view model is observed from onResume, and each award value is
 * cleared after it is shown so it is displayed once.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.WordPuzzleAward
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_word_guess_award.*

/**
 * 文字猜谜的奖励
 */
class WordGuessAwardFragment : BaseDialogFragment() {
    private var mPlayerViewModel: PlayerViewModel? = null

    override fun getLayoutId()=R.layout.fragment_word_guess_award
    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is disposed on DESTROY, so a dialog destroyed before the two seconds
        // pass is not dismissed by this timer. Errors and completion are ignored.
        Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe({
                dismiss()
            }, {
            }) {
            }
    }

    override fun onResume() {
        super.onResume()
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        setWindowConfig()
        dialog?.window?.setWindowAnimations(com.veldalin.lingmeng.lmcore.R.style.dialog_bottom_bottom_style)
    }

    private fun initViewModel() {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // wordAwardData belongs to the activity, so a value set before this dialog opened is still
        // delivered here. It is nulled right after showing so it is not shown twice.
        mPlayerViewModel?.wordAwardData?.observe(this, Observer {
            it ?: return@Observer
            showData(it)
            mPlayerViewModel?.wordAwardData?.value = null
        })
    }

    private fun showData(bean: WordPuzzleAward) {
        tv_content.text = bean.riddleAwardWord
        // Name and count sit on two lines. For example, name Rose and count 3 give Rose, a line
        // break, then X3.
        tv_award.text = bean.riddleAwardName + "\nX" + bean.riddleAwardCount
        ImageUtils.loadImage(sdv, bean.riddleAwardPic, 44f, 44f)
    }

    // Centers the window at 200dp wide, with height following the content. It runs from onStart,
    // when the dialog window is available.
    private fun setWindowConfig() {
        dialog?.window?.let {
            val attr = it.attributes
            attr?.gravity = Gravity.CENTER
            attr?.width = DensityUtils.dp2px(200f)
            attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attr
        }
    }
}
