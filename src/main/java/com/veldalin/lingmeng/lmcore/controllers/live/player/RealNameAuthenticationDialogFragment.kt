/*
 * A dialog reached through a route that collects a name and an ID number for real-name
 * verification and sends them through UserService. Text watchers on both fields call isHighLight,
 * which enables and styles the submit button from the current input. Skip and close both leave the
 * dialog, and skip also fires a request. The RequestCaller overrides forward to that interface's
 * defaults, with a lazily made uuid as the caller id that ties requests to this fragment. Every
 * dismissal goes through the overridden dismiss, which hides the soft keyboard first.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.net.CancelableObservableSubscriber
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.sdk23.listeners.textChangedListener

@Route(path = "/lmcore/fragment/RealNameAuthenticationDialogFragment")
class RealNameAuthenticationDialogFragment : BaseDialogFragment(), RequestCaller {

    /**
     * Made once on first access, so getRequestCallerId returns the same id for the whole life of
     * the fragment.
     */
    private val uuid by lazy {
        StringHelper.uuid()
    }

    internal val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * This override and the three after it forward to the RequestCaller default by naming that
     * supertype explicitly, so the interface behaviour is used rather than the base class's.
     */
    override fun cancelAllRequest() {
        super<RequestCaller>.cancelAllRequest()
    }

    override fun <T : Any?> makeSubscriber(whenSuccess: FunctionsAndActions.Consumer<T>): CancelableObservableSubscriber<T> {
        return super<RequestCaller>.makeSubscriber(whenSuccess)
    }

    override fun <T : Any?> makeSubscriber(whenSuccess: (T) -> Unit): CancelableObservableSubscriber<T> {
        return super<RequestCaller>.makeSubscriber(whenSuccess)
    }

    override fun onRequestFinished(observableSubscriber: CancelableObservableSubscriber<out Any?>) {
        return super<RequestCaller>.onRequestFinished(observableSubscriber)
    }

    override fun getRequestCallerId(): String {
        return uuid
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_real_name_authentication
    }

    /**
     * The window exists only once the dialog has started, so the method returns early when there
     * is none. Back presses and outside taps cannot close the dialog. The background dim is light
     * (0.1), and the width is fixed at 275dp converted to pixels while the height wraps content.
     */
    override fun onStart() {
        super.onStart()
        isCancelable = false
        val window = dialog?.window ?: return
        val layoutParams = window.attributes
        layoutParams?.dimAmount = 0.1f
        window.attributes = layoutParams
        setDialogParams(width = DensityUtils.dp2px(275.0f), height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {

        // Adds underline to the existing paint flags.
        requireView().findViewById<TextView>(R.id.btn_skip).paint.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
        requireView().findViewById<TextView>(R.id.btn_skip).setTextColor(GlobalUtils.getColor(R.color.black_666))

        // Runs once at setup, so with both fields empty the submit button starts out disabled and
        // grey before any text is typed.
        isHighLight()

        prepareEvents()
    }

    private fun prepareEvents() {

        requireView().findViewById<ImageView>(R.id.btn_close).onClickNew {
            dismiss()
        }

        // The clear button follows the name field: it is shown while the field has text and hidden
        // when the field is empty. After that, the submit state is checked again.
        requireView().findViewById<EditText>(R.id.edt_name).textChangedListener {
            afterTextChanged {
                if (requireView().findViewById<EditText>(R.id.edt_name).editableText.isNotEmpty()) {
                    requireView().findViewById<ImageView>(R.id.btn_name_clear).show()
                } else {
                    requireView().findViewById<ImageView>(R.id.btn_name_clear).hide()
                }
                isHighLight()
            }
        }

        // The ID field has no clear button, so its watcher only re-checks the submit state.
        requireView().findViewById<EditText>(R.id.edt_id).textChangedListener {
            afterTextChanged {
                isHighLight()
            }
        }

        // Clearing the text fires the name field's afterTextChanged, which hides this button and
        // disables submit.
        requireView().findViewById<ImageView>(R.id.btn_name_clear).onClickNew {
            requireView().findViewById<EditText>(R.id.edt_name).text.clear()
        }

        requireView().findViewById<TextView>(R.id.btn_skip).onClickNew {
            // The skip request's result is not waited for, and the dialog closes straight away.
            userService.skipRealNameAuth().whatEver()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.btn_submit).onClickNew {
            // Sends the raw field text with no trimming. On success it shows a toast and closes.
            // On a ResponseError it shows the server's message, and any other error shows a
            // generic network toast. In both error cases the dialog stays open.
            userService.realnameAuth(
                DebrisForm(
                    name = requireView().findViewById<EditText>(R.id.edt_name).editableText.toString(),
                    idCard = requireView().findViewById<EditText>(R.id.edt_id).editableText.toString()
                )
            )
                .handleResponse(
                    makeSubscriber<VoidResult> {
                        ToastUtils.show("实名认证成功~!")
                        dismiss()
                    }.ifError {
                        if (it is ResponseError) {
                            ToastUtils.show(it.message)
                        } else {
                            ToastUtils.show("网络异常~！")
                        }
                    }
                )

        }

    }

    /**
     * Submit needs a non-empty name and an ID of at least 18 characters. For example, the name "A"
     * with a 17-character ID gives a disabled grey (#C5C5C5) button, and typing an 18th character
     * turns it enabled and yellow (#FFD631). Longer IDs also pass.
     */
    internal fun isHighLight() {
        if (requireView().findViewById<EditText>(R.id.edt_name).editableText.isNotEmpty()
            && requireView().findViewById<EditText>(R.id.edt_id).editableText.length >= 18
        ) {
            // 高亮点击
            requireView().findViewById<TextView>(R.id.btn_submit)?.isEnabled = true
            requireView().findViewById<TextView>(R.id.btn_submit)?.setTextColor(
                GlobalUtils.getColor(
                    R.color.black_333
                )
            )
            requireView().findViewById<TextView>(R.id.btn_submit)?.setViewBgDrawable(
                "#FFD631",
                20,
                ViewOperators.NONE
            )
        } else {
            requireView().findViewById<TextView>(R.id.btn_submit)?.isEnabled = false
            requireView().findViewById<TextView>(R.id.btn_submit)?.setTextColor(
                GlobalUtils.getColor(
                    R.color.black_999
                )
            )
            requireView().findViewById<TextView>(R.id.btn_submit)?.setViewBgDrawable(
                "#C5C5C5",
                20,
                ViewOperators.NONE
            )
        }
    }

    /**
     * Close, skip and a successful submit all call this method, so the keyboard is hidden before
     * each of them closes the dialog.
     */
    override fun dismiss() {
        ScreenUtils.hideSoftInput(requireActivity())
        super.dismiss()
    }

    /**
     * Returning false turns off the entry animation that the base dialog class can play.
     */
    override fun needEnterAnimation(): Boolean {
        return false
    }
}
