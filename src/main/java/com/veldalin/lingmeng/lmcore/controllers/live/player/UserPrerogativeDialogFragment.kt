/*
 * Shows a full-screen dialog that hosts UserPrerogativeFragment as its only child and passes it an
 * optional user id. Clicks and close requests do not come from the child directly; they arrive
 * through the activity-scoped UserPrerogativeViewModel. The dialog reacts by opening a level
 * screen or a web page, or by handing a request to the activity-scoped PlayerViewModel and then
 * closing. Each event is set back to null after handling, so it is consumed once.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.UserPrerogativeFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserPrerogativeViewModel

class UserPrerogativeDialogFragment : BaseDialogFragment() {


    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(com.veldalin.lingmeng.lmcore.R.style.dialog_right_style)
    }

    override fun getLayoutId(): Int = R.layout.view_framelayout

    override fun onStart() {
        super.onStart()
        // Both -1 values equal ViewGroup.LayoutParams.MATCH_PARENT, so the dialog is sized to fill
        // the window each time it starts.
        this.setDialogParams(width = -1, height = -1)
    }

    companion object {
        fun newInstance(userID: Int? = null): UserPrerogativeDialogFragment {
            val fragment = UserPrerogativeDialogFragment()
            val b = Bundle()
            // With no id the key is left out. initViews then reads 0 from getInt, not null,
            // because a bundle is always attached here.
            if (userID != null) {
                b.putInt(IntentParamKey.USER_ID.name, userID)
            }
            fragment.arguments = b
            return fragment
        }
    }

    private var mPrerogativeFragment: UserPrerogativeFragment? = null

    override fun initViews() {
        val userID = arguments?.getInt(IntentParamKey.USER_ID.name)
        prepareViewModel()

        // If initViews runs again, the child already created is reused, so the replace puts back
        // the same instance instead of building a new one.
        mPrerogativeFragment = mPrerogativeFragment ?: UserPrerogativeFragment.newInstance(
            userID
        )
        childFragmentManager.beginTransaction().replace(
            R.id.flFragment,
            mPrerogativeFragment as Fragment
        ).commit()
    }

    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: UserPrerogativeViewModel? = null

    private fun prepareViewModel() {
        // Both view models come from the activity, not this dialog, so they are shared with the
        // other screens of that activity and outlive this dialog.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        activity?.let { act ->
            mViewModel = ViewModelProviders.of(act).get(UserPrerogativeViewModel::class.java)
            mViewModel?.dismiss?.observe(this, Observer {
                it?.let {
                    if (it) {
                        this.dismiss()
                    }
                    // Activity-scoped LiveData keeps its last value. Without this reset, a dialog
                    // opened later would receive the old true and close at once.
                    mViewModel?.dismiss?.value = null
                }
            })

            mViewModel?.clickEvent?.observe(this, Observer {
                it ?: return@Observer
                // The guard and fans-group codes hand the request to PlayerViewModel and close
                // this dialog. The level and royal codes open another screen and leave the dialog
                // open. Any other code does nothing but is still cleared below.
                when (it.skipCode) {
                    "programWithGuard" -> {
                        mPlayerViewModel?.openOnlineDialog?.value = "guard"
                        dismiss()
                    }
                    "programWithFansGroup" -> {
                        mPlayerViewModel?.showDialog?.value = FansV3ClubDialogFragment::class.java
                        dismiss()
                    }
                    "showMyLevel" -> {//跳转等级
                        ARouter.getInstance().build("/lmapp/activity/UserLevelActivity").navigation()
                    }
                    "showRoyal" -> {//跳转皇室
                        // The royal page opens only when skipValue is non-empty. That value
                        // becomes the web page address, and the do-not-go-home flag is set to
                        // true.
                        if (!TextUtils.isEmpty(it.skipValue)) {
                            startActivity(
                                Intent(context, PushWebActivity::class.java).putExtra(
                                    IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name,
                                    true
                                ).putExtra(BusiConstant.PUSH_URL, it.skipValue)
                            )

                        }
                    }
                }
                // Clears the event so it is handled once, even when an observer attaches to this
                // shared model again.
                mViewModel?.clickEvent?.value = null
            })
        }
    }
}
