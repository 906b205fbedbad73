/*
 * Shows a sign-in screen, registered under a router path, whose back arrow closes it. On Android
 * 4.4 and above, setHeader calls StatusBarUtil.setTransparent and pushes the arrow down by the
 * status bar height, so the arrow sits below the bar.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.signin

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.lmcore.R

@Route(path = "/lmcore/activity/NewSigninActivity")
class NewSigninActivity  : BaseActivity(){

    override fun getLayoutId(): Int = R.layout.activity_new_signin

    override fun setHeader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
            StatusBarUtil.setTransparent(this)
            // The as? cast leaves the margin untouched when the arrow's layout params are not
            // ConstraintLayout ones.
            val mIVGoBack = findViewById<ImageView>(R.id.ivGoBack)
            (mIVGoBack.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =ScreenUtils.getStatusBarHeight()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Tapping the arrow runs the same path as the system back key.
        findViewById<ImageView>(R.id.ivGoBack).onClickNew { onBackPressed() }
    }
}
