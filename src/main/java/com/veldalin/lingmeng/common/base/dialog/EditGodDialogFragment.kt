/*
 * A dialog fragment for editing a tag in a GridEditView, showing a hint and a remaining-edit count
 * taken from its arguments bundle. Both initViews and reCoverView run prepare, which reads the
 * arguments, gets the view model, fills the views and wires the listeners. Confirm stays disabled
 * until the grid reports complete input. Pressing it sends the grid's testInfo to the view model,
 * and a true dismissDialog value from the view model closes the dialog. Callers use newInstance,
 * then setParams before the views are prepared, so that prepareData can read the values.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.viewModel.EditGodViewModel
import com.veldalin.lingmeng.common.widgets.GridEditView
import kotlinx.android.synthetic.main.dialog_edit_god.*
import org.jetbrains.anko.textColor

class EditGodDialogFragment : BaseDialogFragment() {

    companion object {

        val KEY_HINT = "key_hint"
        val KEY_COUNT = "key_count"

        fun newInstance(): EditGodDialogFragment {
            val fragment = EditGodDialogFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        logger = ULog.getLogger(javaClass.name)
    }

    /**
     * Values go into the arguments bundle rather than fields, which prepareData reads back later.
     * The bundle is created here if the fragment has none.
     */
    fun setParams(hintMsg: String, editCount: Int) {
        var args = arguments
        if (null == args) {
            args = Bundle()
            arguments = args
        }
        args.putString(KEY_HINT, hintMsg)
        args.putInt(KEY_COUNT, editCount)
    }

    private var mHintMsg: String? = null

    private var mEditCount: Int = 0

    //------ Override Methods ------

    override fun onStart() {
        super.onStart()
        // Reassigning attributes after changing dimAmount hands the edited layout params back to
        // the window, so the 0.1 dim takes effect.
        dialog?.window?.run {
            attributes?.run {
                dimAmount = 0.1f
            }
            attributes = attributes
        }
        // The width is a fixed 270dp converted to pixels, and the height wraps its content.
        setDialogParams(0, 0, DensityUtils.dp2px(270f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached and the grid cleared so that no callback reaches
        // setConfirmEnable after destruction.
        gevEditGodMsg?.setInputCompleteListener(null)
        gevEditGodMsg?.clearAll()
        mEditCount = 0
        mHintMsg = null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_god
    }

    override fun initViews() {
        prepare()
    }

    override fun reCoverView() {
        prepare()
    }

    //------ Private Methods ------

    private fun prepare() {
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen extract editing,
        // for example in landscape.
        gevEditGodMsg.findViewById<EditText>(R.id.etGridEditView).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        prepareData()
        prepareViewModel()
        prepareViews()
        prepareEvents()
    }

    private fun prepareEvents() {
        tvEditGodConfirm.onClickNew {
            gevEditGodMsg?.closeKeyBoard()
            mViewModel?.modifyOnGodTag(gevEditGodMsg.testInfo)
        }
        lvEditGodClose.onClickNew {
            dismiss()
        }
        gevEditGodMsg.setInputCompleteListener(object : GridEditView.InputCompleteListener {
            override fun inputComplete() {
                setConfirmEnable(true)
            }

            override fun deleteContent() {
                setConfirmEnable(false)
            }
        })
    }

    private fun prepareData() {
        val args = arguments
        mHintMsg = args?.getString(KEY_HINT, "")
        // A missing bundle or key yields 0, which the reminder text then shows as the count.
        mEditCount = args?.getInt(KEY_COUNT, 0) ?: 0
    }

    private fun prepareViews() {
        tvEditGodRemind.text = "温馨提示：上神勋章专属标识剩余${mEditCount}次修改的机会，后续如需修改请联系星禾客户运营"
        gevEditGodMsg.showView(mHintMsg ?: "")
        setConfirmEnable(false)
    }

    private fun prepareViewModel() {
        // With a host activity, the view model is scoped to that activity, so it is shared with
        // the activity and its other fragments. Without one, it is scoped to this fragment.
        if (activity != null) {
            activity?.let {
                mViewModel = ViewModelProviders.of(it).get(EditGodViewModel::class.java)
            }
        } else {
            mViewModel = ViewModelProviders.of(this).get(EditGodViewModel::class.java)
        }

        mViewModel?.dismissDialog?.observe(this, Observer {
            if (it == true) {
                // LiveData hands its last value to new observers. Clearing it before dismiss stops
                // a stale true from closing a later dialog that observes the same activity-scoped
                // view model.
                mViewModel?.dismissDialog?.value = null
                dismiss()
            }
        })
    }

    private var mViewModel: EditGodViewModel? = null

    /**
     * The enabled state and text colour change together: dark text when enabled, white when
     * disabled.
     */
    private fun setConfirmEnable(isEnable: Boolean) {
        tvEditGodConfirm.isEnabled = isEnable
        if (isEnable) { // 点亮
            tvEditGodConfirm.textColor = Color.parseColor("#333333")
        } else {
            tvEditGodConfirm.textColor = Color.parseColor("#FFFFFF")
        }
    }
}
