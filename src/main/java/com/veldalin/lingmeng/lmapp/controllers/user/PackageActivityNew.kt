/*
 * Builds the backpack page: a ViewPager fed by PackageFragmentAdapterNew with the two type names,
 * and a tab bar bound to it by setupWithViewPager.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.os.Bundle
import android.view.View
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmapp.controllers.user.adapter.PackageFragmentAdapterNew
import kotlinx.android.synthetic.main.activity_package_new.*

/**
 * The backpack: the guards and the badges, one page each.
 */
@Deprecated("已弃用")
class PackageActivityNew : BaseActivity() {
    companion object {
        /**
         * These names are handed to the adapter as the page types.
         */
        const val GUARD = "守护"
        const val BADGE = "勋章"
    }

    override fun getLayoutId(): Int = R.layout.activity_package_new

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        ivBack.onClickNew { finish() }
        val adapter = PackageFragmentAdapterNew(supportFragmentManager, this)
        // The list order sets the page order: guards first, badges second.
        adapter.setTypeList(arrayListOf(GUARD, BADGE))
        vp_package.adapter = adapter
        tab_package.setupWithViewPager(vp_package)
    }
}
