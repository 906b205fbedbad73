/*
 * Shows the welfare center as a dialog that embeds one WelfareCenterFragment child and passes tab
 * changes straight to it. Its own WelfareSignViewModel loads sign-in and welfare data, while a
 * TaskViewModel shared with the host activity carries dismiss signals in both directions. The
 * dialog closes when dismissState turns true or a TaskCloseEvent arrives, and hides the sign-in
 * dot on a SignSuccessEvent. initViewModel runs from both initViews and reCoverView, so the view
 * models are fetched again each time the view is built.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.events.SignSuccessEvent
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareSignViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 福利
 *
 */

class WelfareDialogFragment : BaseDialogFragment() {

    private lateinit var mViewModel: WelfareSignViewModel

    private lateinit var mTaskViewModel: TaskViewModel

    /**
     * Created once per dialog, so setUserTab and switchToTab reach the same instance that
     * initViews places in the container.
     */
    private val welfareFragment by lazy { WelfareCenterFragment.newInstance(2) }

    override fun getLayoutId(): Int = R.layout.dialog_welfare_center

    override fun onStart() {
        super.onStart()
        customDialogSize(80, 0, 555)
        // Removing this flag keeps the content behind the dialog from being dimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        initViewModel()
        // Using replace means running this again still leaves a single child in the container.
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, welfareFragment)
                .commit()

        val layoutSignIn = requireView().findViewById<RelativeLayout>(R.id.rl_sign_in)

        layoutSignIn.onClickNew {
        }

    }

    override fun reCoverView() {
        initViewModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeEvent(event: TaskCloseEvent) {
        dismiss()
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model outlives a rebuild of the view.
        mViewModel = ViewModelProviders.of(this).get(WelfareSignViewModel::class.java)
        activity?.let { act ->
            // 任务 ViewModel 与宿主 Activity 共享
            mTaskViewModel = ViewModelProviders.of(act).get(TaskViewModel::class.java)
            mViewModel.signInfoResult.observe(this, Observer {
            })

            mTaskViewModel.dismissState.observe(this, Observer {
                // LiveData hands its last value to each new observer, so the flag is reset first
                // to keep a rebuilt view from dismissing at once.
                if (it == true) {
                    mTaskViewModel.dismissState.value = false
                    dismiss()
                }
            })
            mViewModel.querySignAndWelfare()
        }

    }

    fun setUserTab(tab: String) {
        welfareFragment.userTab = tab
    }

    /**
     * 切换到指定tab
     */
    fun switchToTab(tab: String) {
        welfareFragment.switchToTab(tab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun signSuccess(event: SignSuccessEvent) {
        // This runs on the main thread because of ThreadMode.MAIN, and requireView throws if no
        // view is attached.
        val ivDot = requireView().findViewById<ImageView>(R.id.iv_sign_dot)
        ivDot?.hide()
    }

    override fun isRegisterEventBus(): Boolean {
        // The two @Subscribe methods in this class receive events only while it is registered with
        // EventBus.
        return true
    }

    override fun order(): Int {
        return 9999
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the host activity, through the shared view model, that this dialog's view is gone.
        mTaskViewModel.dismissFlag.value = true
    }


}
