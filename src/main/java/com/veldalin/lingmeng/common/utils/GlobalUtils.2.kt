package com.veldalin.lingmeng.common.utils

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PlayInfo
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Clearing the color and also zeroing the drawable's alpha keeps the view transparent even if the
 * background drawable is reused elsewhere.
 */
fun viewTransparent(view: View) {
    view.setBackgroundColor(Color.TRANSPARENT)
    view.background?.alpha = 0
}

/**
 * One login fragment is created lazily and reused across calls, so the show checks below apply to
 * that single instance.
 */
private var mLoginFragment: BaseDialogFragment? = null

var mForbidShowLoginFragment = false
/**
 * 显示登录弹窗，未同意隐私协议时跳转引导登录页；返回是否执行了显示
 */
fun showLoginDialogFragment(): Boolean {
    // Without privacy consent the guide page opens instead, and callers get false.
    if (SessionUtils.nativePrivacyStatus != "True") {
        ARouter.getInstance().build("/lmapp/activity/GuideLoginActivity").navigation()
        return false
    }
    if (mForbidShowLoginFragment) {
        return false
    }
    val activity = CommonInit.getInstance().getCurrentActivity() as? AppCompatActivity
    // Showing a dialog on an activity below STARTED risks a state-loss commit, so it is skipped.
    if (activity == null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        //activity还未运行起来，或者说已经destroyed了
        return false
    }
    if (mLoginFragment == null) {
        mLoginFragment = ARouter.getInstance().build("/lmapp/fragment/LoginFragment")
            .navigation() as? BaseDialogFragment
    }
    // At CREATED or later the cached fragment has already been shown once, so it is not shown
    // again.
    if (mLoginFragment?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true) {
        //已经显示了一次了，就不再显示了。
        return false
    }
    return if (mLoginFragment != null && (mLoginFragment == null || !mLoginFragment!!.isAdded)) {
        // Any leftover transaction for this instance is removed before showing it again under the
        // same tag.
        activity.supportFragmentManager?.beginTransaction()?.remove(mLoginFragment!!)?.commit()
        mLoginFragment?.show(activity.supportFragmentManager, "LoginFragment")
        // Running pending transactions now makes isAdded true immediately, so a quick repeat call
        // does not show a second copy.
        activity.supportFragmentManager.executePendingTransactions()
        true
    } else {
        false
    }
}

fun getPlayUrl(info: PlayInfo): String {
    // For "Url" the rtmp field is used as is; otherwise domain and streamKey fill the template in
    // that order.
    return if (info.type == "Url") {//Url格式
        info.rtmp
    } else {
        GlobalUtils.getString(R.string.stream_template).format(info.domain, info.streamKey)
    }
}

/**
 * 隐藏登录页面
 */
fun hideLoginDialogFragment(): Unit? {
    // Returns null when no login fragment has been created yet.
    return mLoginFragment?.dismiss()
}

/**
 * 游戏列表的游戏展示，有多个游戏的话返回"Game"，否则返回对应单个游戏ShowType
 */
fun getGameShowType(gameList: MutableList<SingleGame>): String? {
    // Empty list gives null, and a single game with an unlisted code falls back to "Game".
    return if (gameList.isNotEmpty()) {
        if (gameList.size > 1) {
            "Game"
        } else {
            when (gameList[0].gameCode) {
                BusiConstant.GameType.factoryCar -> BusiConstant.GameType.factoryCar
                "Planet" -> "Planet"
                else -> "Game"
            }
        }
    } else {
        null
    }
}
