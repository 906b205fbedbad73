/*
 * Shows the summary screen that appears after a live broadcast ends. initViews plays an 800 ms
 * flip-and-fade entrance on the root view, reads six string extras stored under the
 * companion-object keys, and writes them into the layout's text views. It also loads the picture
 * id taken from SessionUtils into the header image. The back button opens MainActivity and then
 * closes this screen.
 */
package com.veldalin.lingmeng.lmapp.controllers.live

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity

@Route(path = "/lmapp/activity/PublishOverActivity")
class PublishOverActivity : BaseActivity() {

    /**
     * These fields keep the last values read in initViews; each is empty when its extra is
     * missing.
     */
    var duration: String = ""
    var userCount: String = ""
    var coinCount: String = ""
    var mLiveSendUserCount: String = ""
    var mLiveNewAttention: String = ""
    var mLiveMaxHot: String = ""

    override fun setHeader() {
        // The transparent status bar is applied only on KitKat (API 19) and later; older versions
        // keep the default header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparent(this)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_live_over

    override fun finish() {
        // 关闭此页面
        super.finish()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The Y rotation from -180 to 0 degrees and the alpha change from 0 to 1 share one
        // AnimatorSet, so both run together over the same 800 ms.
        val rotationAnimator = ObjectAnimator.ofFloat(rootView, View.ROTATION_Y, -180f, 0f)
        val animator = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f, 1f)
        val animatorSet = AnimatorSet()

        animatorSet.duration = 800
        animatorSet.playTogether(rotationAnimator, animator)
        animatorSet.start()
        // getStringExtra returns null when the key is absent or its value was not put as a String,
        // for example an Int; the elvis operator turns that into an empty string.
        duration = intent.getStringExtra(LIVE_DURATION) ?: ""
        userCount = intent.getStringExtra(LIVE_USER_COUNT) ?: ""
        coinCount = intent.getStringExtra(LIVE_COIN_COUNT) ?: ""
        mLiveSendUserCount = intent.getStringExtra(Live_Send_User_Count) ?: ""
        mLiveNewAttention = intent.getStringExtra(Live_New_Attention) ?: ""
        mLiveMaxHot = intent.getStringExtra(Live_Max_Hot) ?: ""

        findViewById<TextView>(R.id.live_duration).text = duration
        // Only the user and coin counts fall back to "0" when empty; duration and the last three
        // fields show blank text instead.
        if (userCount.isEmpty()) {
            findViewById<TextView>(R.id.live_user_count).text = "0"
        } else {
            findViewById<TextView>(R.id.live_user_count).text = userCount
        }
        if (coinCount.isEmpty()) {
            findViewById<TextView>(R.id.live_coin_count).text = "0"
        } else {
            findViewById<TextView>(R.id.live_coin_count).text = coinCount
        }
        findViewById<TextView>(R.id.tv_send_count).text = mLiveSendUserCount
        findViewById<TextView>(R.id.live_new_attention_count).text = mLiveNewAttention
        findViewById<TextView>(R.id.tv_max_hot).text = mLiveMaxHot
        val img = SessionUtils.getPicId()
        ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.anchor_header_pic), img, 80f, 80f)


    }

    override fun initEvents(rootView: View) {
        // MainActivity is started before finish(), so this button sends the user to the main page
        // rather than back to the screen that launched this one.
        findViewById<Button>(R.id.back_btn).onClick { _ ->
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }


    /**
     * Callers must put every value under these keys as a String, or it will read back as empty.
     */
    companion object {
        val LIVE_DURATION = "LIVE_DURATION"
        val LIVE_USER_COUNT = "LIVE_USER_COUNT"
        val LIVE_COIN_COUNT = "LIVE_COIN_COUNT"
        //送出人数
        val Live_Send_User_Count = "Live_Send_User_Count"
        //直播间新增的粉丝/关注
        val Live_New_Attention = "Live_New_Attention"
        //最高热度
        val Live_Max_Hot = "Live_Max_Hot"
    }
}
