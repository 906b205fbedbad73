/*
 * Shows a FollowPageFragment inside this screen's mainContentCtr container, added only on first
 * creation, and closes the screen when the ivback image is clicked.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.FollowPageFragment

class AttentionActivity:BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.view_act_attention
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A recreated activity keeps the fragment the fragment manager restored.
        if (savedInstanceState == null) {
            val fragment = FollowPageFragment.newInstance()
            // commitAllowingStateLoss does not throw if the state was already saved, but then this
            // add can be lost rather than restored.
            supportFragmentManager.beginTransaction()
                    .add(R.id.mainContentCtr, fragment, "frament")
                    .show(fragment)
                    .commitAllowingStateLoss()
        }

        val ivback = findViewById<ImageView>(R.id.ivback)
        // Tapping back just finishes the activity, with no result returned.
        ivback.onClickNew {
            finish()
        }
    }
}
