/*
 * Shows a short-lived prompt at the top of the screen inviting the user to a private chat with one
 * anchor. initViews takes and clears the PrivateChatGuidanceBean left on the shared
 * LingMengViewModel and starts a 10 second auto-dismiss timer. It then wires the buttons and fills
 * the avatar and an introduction line, using defaults for missing fields. Tapping go opens
 * ConversationActivity for that anchor, reports the click to the statistics service and closes the
 * prompt. The timer is tied to the view's lifetime and also disposed in onDestroyView.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.chat.activity.ConversationActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PrivateChatGuidanceBean
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.LingMengViewManager
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * @描述 快捷私聊
 */
@Route(path = "/lmapp/fragment/FastPrivateFragment")
class FastPrivateFragment : BaseDialogFragment() {
    private var mShowBean: PrivateChatGuidanceBean? = null

    override fun initViews() {
        // Clearing the shared field means each bean is shown by one dialog only.
        mShowBean = LingMengViewManager.mLingMengViewModel.fastPrivateBean
        LingMengViewManager.mLingMengViewModel.fastPrivateBean = null
        if (mShowBean == null) {
            dismiss()
        }
        timerDismiss()
        initEvents()

        mShowBean?.run {

            requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).loadImage(headPic, 68f, 68f)

            // Fields are joined with commas, each missing one replaced by a default, e.g. age 25,
            // empty city and empty constellation give "25岁,附近,双子座".
            val sb = StringBuffer()
            // An age of zero or below counts as missing.
            if (age > 0) {
                sb.append("${age}岁")
            } else {
                sb.append("20岁")
            }
            if (city.isNotEmpty()) {
                sb.append(",")
                sb.append(city)
            } else {
                sb.append(",")
                sb.append("附近")
            }
            if (constellation.isNotEmpty()) {
                sb.append(",")
                sb.append(constellation)
            } else {
                sb.append(",")
                sb.append("双子座")
            }
            requireView().findViewById<TextView>(R.id.tv_introduce).text = sb.toString()
        }

    }

    private var mDisposable: Disposable? = null
    private fun timerDismiss() {
        // Fires once after 10 s on the main thread; bindUntilEvent ends it at DESTROY_VIEW, and
        // the empty error handler drops any error.
        mDisposable = Observable.timer(10, TimeUnit.SECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW).observeOn(AndroidSchedulers.mainThread()).subscribe({
            dismiss()
        }, {

        })
    }

    private fun initEvents() {
        requireView().findViewById<ImageView>(R.id.iv_clse).onClickNew {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_go).onClickNew {
            // Needs both a host activity and a bean; otherwise the tap does nothing and the dialog
            // stays.
            activity?.let {
                mShowBean?.let { that ->
                    ConversationActivity.newInstance(it, that.anchorId.toString())
                    LingMengService.getService(IStatistics::class.java)?.onClickPrivateGuide(mShowBean?.anchorId.toString())
                    dismiss()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_fast_private

    override fun onStart() {
        super.onStart()
        // Gravity.TOP anchors the prompt to the top of the screen.
        setDialogParams(20, Gravity.TOP, ViewGroup.LayoutParams.FILL_PARENT)
        dialog?.window?.attributes?.apply {
            // Assigning flags replaces the window's earlier flags with FLAG_NOT_FOCUSABLE alone,
            // so the dialog does not take key focus; the attributes are set back so the window
            // applies the change.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }?.also {
            dialog?.window?.attributes = it
        }
    }

    /**
     * Uses this dialog's own animation style in place of the base class choice.
     */
    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_top_top_style_500)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the timer if it has not fired yet, so dismiss is not called after the view is gone.
        mDisposable?.dispose()
    }

}
