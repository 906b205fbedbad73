/*
 * Shows a level-up notice for a royal name passed in the arguments, then closes itself when
 * RoyalLevelUpViewModel signals close. newInstance stores the name under "royal", and initViews
 * reads it back, wires the view model and fills the label. If the argument is missing, neither the
 * label nor the timed close is set up. onCreateView styles the window before the base class
 * inflates the layout, and onStart turns off cancelling and dimming each time the dialog starts.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.levelup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.RoyalLevelUpViewModel

class RoyalLevelUpDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(royal: String): RoyalLevelUpDialog {
            return RoyalLevelUpDialog().apply {
                this.arguments = Bundle().apply {
                    putString("royal", royal)
                }
            }
        }
    }

    override fun order(): Int {
        return 8
    }

    override fun getLayoutId() = R.layout.dialog_royal_up_02

    private lateinit var royalLevelUpViewModel: RoyalLevelUpViewModel

    override fun onStart() {
        super.onStart()
        // With cancelling off, back presses and outside taps do nothing, so the close signal is
        // the only dismissal set up here.
        this.isCancelable = false
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        this.arguments?.getString("royal")?.let { royal ->
            initViewModel()
            //初始化文案
            requireView().findViewById<TextView>(R.id.userText).apply {
                this.text = "恭喜荣升 $royal"
            }
        }
    }

    private fun initViewModel() {
        royalLevelUpViewModel = ViewModelProviders.of(this).get(RoyalLevelUpViewModel::class.java)
        // Guard against a second observer on the same view model instance if initViews runs again,
        // which would dismiss twice for one signal.
        if (!royalLevelUpViewModel.close.hasObservers()) {
            royalLevelUpViewModel.close.observe(this, Observer {
                if (it == true) {
                    dismiss()
                    // Clearing the value keeps the stored true from being delivered again to a
                    // later observer.
                    royalLevelUpViewModel.close.value = null
                }
            })
        }
        // Asks the view model to emit the close signal after 3000, which the observer above turns
        // into dismiss().
        royalLevelUpViewModel.timeToClose(3000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before content is added, so this runs before
        // super.onCreateView inflates the layout.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
