/*
 * Shows a back button and three image buttons. Each image opens ConsociationDetailActivity with a
 * different SOURCE value, so one detail screen serves all three choices.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.os.bundleOf

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R

class ConsociationActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_consociation

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The back button finishes this activity, which returns to the screen that launched it.
        findViewById<ImageView>(R.id.ivBack).onClickNew { finish() }
        findViewById<ImageView>(R.id.iv_anchor).onClickNew {
            // The extra's key is the name of the SOURCE enum constant, so the detail screen must
            // read it under that same key. "Anchor", "Guild" and "Business" are passed as plain
            // strings.
            jump(ConsociationDetailActivity::class.java, extra = bundleOf(Pair(IntentParamKey.SOURCE.name, "Anchor")))
        }
        findViewById<ImageView>(R.id.iv_union).onClickNew {
            jump(ConsociationDetailActivity::class.java, extra = bundleOf(Pair(IntentParamKey.SOURCE.name, "Guild")))
        }
        findViewById<ImageView>(R.id.iv_business).onClickNew {
            jump(ConsociationDetailActivity::class.java, extra = bundleOf(Pair(IntentParamKey.SOURCE.name, "Business")))
        }
    }
}
