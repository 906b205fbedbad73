/*
 * Plays one video for adolescent mode at full screen width in a 4:3 box and keeps it within the
 * allowed hours. The video id comes from the ID extra and StringHelper turns it into a URL, and
 * playback pauses and resumes with the activity. A minute-tick receiver registered in initViews
 * and unregistered in onDestroy, together with a check in onResume, finishes the activity whenever
 * the hour is before 6 or from 22 on. Back and the exit view both lead to the adolescent main
 * screen.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.adolescent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseAdolescentActivity
import com.veldalin.lingmeng.lmcore.basic.widgets.SingleVideoView

class AdolescentPlayerActivity : BaseAdolescentActivity() {

    private var mVideoView: SingleVideoView? = null

    /**
     * Height is three quarters of the screen width, for example 810 px on a 1080 px wide screen,
     * which gives a 4:3 area.
     */
    private val liveHeight: Int by lazy { ScreenUtils.getScreenWidth() * 3 / 4 }

    override fun getLayoutId(): Int {
        return R.layout.activity_player_adolescent
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mVideoView = findViewById(R.id.videoView)
        // The cast yields null when the view's params are not ConstraintLayout params, and then
        // the sizing is skipped.
        val layoutParams = mVideoView?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.height = liveHeight
        layoutParams?.width = ScreenUtils.getScreenWidth()
        if (layoutParams != null) {
            mVideoView?.layoutParams = layoutParams
        }

        // A missing extra becomes an empty id rather than null.
        val fromIntent = intent.getStringExtra(IntentParamKey.ID.name)?:""

        val url = StringHelper.getOssVideoUrl(fromIntent)
        mVideoView?.play(url, true)
        initTimePrompt()
    }

    override fun initEvents(rootView: View) {
        rootView.findViewById<View>(R.id.exit).onClickNew {
            onBackPressed()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Back never finishes this screen directly; it always navigates to the adolescent main screen.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/lmcore/activity/AdolescentMainActivity").navigation()
    }

    override fun onResume() {
        super.onResume()

        val hour = TimeUtils.getCurrentHour()
        // Allowed hours are 6 through 21, so hour 5 or hour 22 finishes the screen; this check
        // covers returns to the screen between ticks.
        if (hour < 6 || hour >= 22) {
            finish()
        }
        mVideoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        mVideoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mTimeReceiver)
    }

    private fun initTimePrompt() {
        //注册广播
        val filter = IntentFilter()
        with(filter) {
            // The system sends ACTION_TIME_TICK once a minute, and only receivers registered at
            // runtime, as here, get it.
            with(Intent.ACTION_TIME_TICK) {
                //每一分钟执行一次
                filter.addAction(this)
            }
        }
        registerReceiver(mTimeReceiver, filter)
    }

    //申明接收广播
    private val mTimeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            //这里处理定时事件
            if (intent?.action == Intent.ACTION_TIME_TICK) {
                // Uses the same hour window as onResume, so the screen closes within about a
                // minute of 22:00.
                val hour = TimeUtils.getCurrentHour()
                if (hour < 6 || hour >= 22) {
                    finish()
                }
            }
        }
    }
}
