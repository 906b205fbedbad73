/*
 * Shows the live-start reminder screen under a fixed title by placing one FollowFragment, built
 * with -1 and "FOLLOW", into fragment_container, with the back icon calling onBackPressed.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.FollowFragment

/**
 * 开播提醒
 * 和关注页面一模一样的数据
 */
class PushLiveNotifyActivity : BaseActivity() {
    /**
     * Created on first access inside initViews, so the isAdded check and the add call below both
     * see the same instance.
     */
    private val followFragment by lazy { FollowFragment.newInstance(-1, "FOLLOW") }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_live_notify
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "开播提醒"
        val mFragmentManager = supportFragmentManager
        val transaction = mFragmentManager.beginTransaction()
        // A recreated activity keeps the fragment the fragment manager restored into
        // fragment_container; the isAdded check stops a second add of the same instance.
        if (mFragmentManager.findFragmentById(R.id.fragment_container) == null && !followFragment.isAdded)
            // Add, hide and show are queued in one transaction and committed together, so the
            // fragment ends up added and shown.
            transaction.add(R.id.fragment_container, followFragment)
                .hide(followFragment)
                .show(followFragment).commit()
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivback).onClick {
            onBackPressed()
        }
    }

}
