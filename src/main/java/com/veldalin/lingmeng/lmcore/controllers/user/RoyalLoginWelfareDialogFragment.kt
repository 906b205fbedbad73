/*
 * Shows a login reward dialog chosen by royal level, with a bean count and a button that opens a
 * web page. newInstance puts the info bean into the arguments, and initViews reads it back to fill
 * the views and wire the button. A four-second timer started in initViews closes the dialog on the
 * main thread, and onDestroyView disposes it. onStart dims the background and sets the window to a
 * fixed width.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.os.Bundle
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.RoyalLoginWelfareInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_royal_login_welfare.*
import org.jetbrains.anko.imageResource

class RoyalLoginWelfareDialogFragment:BaseDialogFragment() {
    companion object {
        /**
         * The info is stored as a Serializable under IntentParamKey.BEAN's name, and initViews
         * reads that same key, so the two must change together.
         */
        fun newInstance(info: RoyalLoginWelfareInfo): RoyalLoginWelfareDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            val fragment = RoyalLoginWelfareDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.dialog_royal_login_welfare

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    override fun onStart() {
        super.onStart()
        // If the fragment has no dialog or window, it returns before any sizing or dimming.
        val window = dialog?.window ?: return
        val layoutParams = window.attributes
        // dimAmount ranges from 0 to 1, so 0.4 darkens what is behind the dialog to 40%; the
        // attributes must be assigned back for the change to apply.
        layoutParams.dimAmount = 0.4f
        window.attributes = layoutParams
        // The width is 255dp converted to pixels, and the height follows the content.
        setDialogParams(width = DensityUtils.dp2px(255f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Holds the auto-dismiss timer subscription that initViews creates.
     */
    var mDisposable: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing cancels a timer that has not fired yet, so dismiss is not called after the
        // view is gone.
        mDisposable?.dispose()
    }

    /**
     * Observable.timer emits on a background scheduler, so observeOn moves dismiss onto the main
     * thread; a timer error is only printed.
     */
    override fun initViews() {
        // close the dialog automatically after 4 seconds
        mDisposable = Observable.timer(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismiss()
                }, {
                    it.printStackTrace()
                })

        btn_dismiss.onClickNew {
            dismiss()
        }

        iv_bean.setViewBgDrawable("#DFE4EE", 13, ViewOperators.NONE)
        btn_dismiss.setViewBgDrawable("#FFD630", 19, ViewOperators.NONE)

        // The safe cast gives null if the argument is missing or has another type, and then the
        // title, bean text and go-welfare button are left unset.
        val info = arguments?.getSerializable(IntentParamKey.BEAN.name) as? RoyalLoginWelfareInfo
        if (info != null) {
            // Levels 6 through 9 map to images 2 through 5, and any other level uses image 1; for
            // example, level 7 picks the _3 image.
            iv_title.imageResource = when(info.royalLevel){
                6->R.mipmap.lm_core_icon_royal_login_welfare_2
                7->R.mipmap.lm_core_icon_royal_login_welfare_3
                8->R.mipmap.lm_core_icon_royal_login_welfare_4
                9->R.mipmap.lm_core_icon_royal_login_welfare_5
                else-> R.mipmap.lm_core_icon_royal_login_welfare_1
            }
            // For example, beans = 120 shows "120萌豆".
            tv_beans.text = info.beans.toString() + "萌豆"
            btn_go_welfare.onClickNew {
                // Routes to the web page with info.url under PUSH_URL and the do-not-go-home flag,
                // then closes the dialog.
                val postcard = ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                val bundle = Bundle()
                bundle.putString(BusiConstant.PUSH_URL, info.url)
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                postcard.with(bundle).navigation()
                dismiss()
            }
        }


    }

    override fun order() = 4
}
