/*
 * Shows a cash red packet dialog with a pulsing open button, and reports show, click, close and
 * hide events to the server. Tapping open first requests the cash result and caches it. It then
 * asks for a random program and routes to the player with the program id and cash info, then
 * dismisses itself. mIsRequesting blocks repeat taps until a request fails. mIsUserClickDismiss
 * decides whether dismissal still reports a close or hide tag.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.RandomProgramInfo
import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R

import kotlinx.android.synthetic.main.dialog_cash_red_packet.*

/**
 * 弹出红包
 */
class CashRedPacketDialogFragment : BaseDialogFragment(), RequestCaller {
    // Created on first use and then fixed, so every request from this fragment reports the same
    // caller id.
    private val uuid: String by lazy { StringHelper.uuid() }
    // Kept after the first successful cash request, so a retry after a failed program query skips
    // straight to queryRandomProgram.
    private var mCashResult: WithdrawInfo? = null
    // Set only by the close button; saveTag reads it to pick "Close" over "Hide".
    private var mIsClickClose: Boolean = false
    // Stays true until navigation to the player succeeds; onDismiss reports a tag only while it is
    // still true.
    private var mIsUserClickDismiss: Boolean = true
    override fun getRequestCallerId(): String = uuid
    override fun getLayoutId(): Int = R.layout.dialog_cash_red_packet

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // Back key and outside touches cannot dismiss the dialog; only the close button or a
        // successful navigation closes it.
        isCancelable = false
        dialog?.window?.apply {
            attributes.dimAmount = 0.8f
            // Assigning attributes back to the window applies the changed dimAmount; editing the
            // field alone does not take effect.
            attributes = attributes
            setDialogParams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        startAnimation()
        iv_open.onClickNew {
            getCash()
        }
        ivClose.onClickNew {
            mIsClickClose = true
            dismiss()
        }
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == MotionEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            }
            false
        }

        // Reports the "Show" tag once the views are ready.
        saveTag(true)
    }


    private var mIsRequesting: Boolean = false
    //拆
    private fun getCash() {
        // Cleared only in the error branches; on success the dialog is dismissed, so the flag
        // stays set.
        if (mIsRequesting) return
        mIsRequesting = true
        loading_view.show()
        // apply returns the non-null mCashResult, so the let branch runs only when no cash result
        // is cached yet.
        mCashResult?.apply {
            queryRandomProgram()
        } ?: let {
            val cmd = Requests.create(UserService::class.java)
                    .clockCashPop(DebrisForm(isRebate = "True"))

            cmd.handleResponse(makeSubscriber<WithdrawInfo> {
                // Marked before caching, so the cash info passed to the player carries this flag.
                it.sourceToHome = true
                mCashResult = it
                // The "Click" tag is sent only after the cash request succeeds.
                saveTag(true, "Click")
                queryRandomProgram()

            }.ifError {
                // Only failures that are not ResponseError get the generic network toast here.
                if (it !is ResponseError)
                    ToastUtils.show("网络出现了问题~")

                // Hiding the loader and clearing the guard let the user tap open again.
                loading_view.hide()
                mIsRequesting = false
            })
        }
    }

    private fun queryRandomProgram() {
        val cmd = Requests.create(UserService::class.java).queryRandomProgramV2()
        cmd.handleResponse(makeSubscriber<RandomProgramInfo> {
            val postcard = ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
            val bundle = Bundle().apply {
                putInt(IntentParamKey.PROGRAM_ID.name, it.programId)
            }
            // Navigation depends on the cached cash result, which getCash sets before calling this
            // method.
            mCashResult?.let { cashInfo ->
                bundle.putSerializable(IntentParamKey.CASH_INFO.name, cashInfo)
                postcard.with(bundle).navigation()
                // Cleared before dismiss() so that onDismiss skips reporting a close or hide tag.
                mIsUserClickDismiss = false
                LingMengService.getService(IStatistics::class.java)?.onClickStatistics("NewUserRandomRoom", it.eventParam)
                dismiss()
            }
        }.ifError {
            if (it !is ResponseError)
                ToastUtils.show("网络出现了问题~")

            loading_view.hide()
            mIsRequesting = false
        })
    }

    private fun saveTag(isShow: Boolean, tag: String = "") {
        // For example, saveTag(true) sends "Show". saveTag(false) after the close button sends
        // "Close", otherwise "Hide". A non-empty tag such as "Click" is sent as given.
        val newTag = if (tag.isEmpty()) {
            if (isShow) "Show" else if (mIsClickClose) "Close" else "Hide"
        } else tag
        Requests.create(UserService::class.java)
                .saveCashRedPop(DebrisForm(control = newTag))
                .whatEver()
    }

    private var mAniSet: AnimatorSet? = null

    // Plays three stages in order: pop in from 0 to 1 over 200 ms, grow to 1.05 over 350 ms, then
    // pulse 1.05→0.95→1.05 every 1400 ms forever.
    private fun startAnimation() {
        val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(iv_open, View.SCALE_X, 0f, 1f)
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(iv_open, View.SCALE_Y, 0f, 1f)
        scaleX.duration = 200
        scaleY.duration = 200
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)

        val scaleX1: ObjectAnimator = ObjectAnimator.ofFloat(iv_open, View.SCALE_X, 1f, 1.05f)
        val scaleY1: ObjectAnimator = ObjectAnimator.ofFloat(iv_open, View.SCALE_Y, 1f, 1.05f)
        scaleX1.duration = 350
        scaleY1.duration = 350
        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(scaleX1, scaleY1)

        val scaleX2: ObjectAnimator = ObjectAnimator.ofFloat(iv_open, View.SCALE_X, 1.05f, 0.95f, 1.05f)
        val scaleY2: ObjectAnimator = ObjectAnimator.ofFloat(iv_open, View.SCALE_Y, 1.05f, 0.95f, 1.05f)
        scaleX2.duration = 1400
        scaleY2.duration = 1400
        // Repeat is set on each child animator because an AnimatorSet does not repeat as a whole.
        scaleX2.repeatMode = ValueAnimator.RESTART
        scaleX2.repeatCount = ValueAnimator.INFINITE
        scaleY2.repeatMode = ValueAnimator.RESTART
        scaleY2.repeatCount = ValueAnimator.INFINITE
        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(scaleX2, scaleY2)

        mAniSet = AnimatorSet()
        mAniSet?.playSequentially(animatorSet, animatorSet1, animatorSet2)
        mAniSet?.start()

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (mIsUserClickDismiss) {
            saveTag(false)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the endless pulse so it does not keep running after the view is gone.
        mAniSet?.cancel()
    }


    override fun order(): Int = 9999

}
