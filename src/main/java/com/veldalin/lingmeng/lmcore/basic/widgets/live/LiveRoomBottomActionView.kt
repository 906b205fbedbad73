/*
 * Inflates the bottom action bar layout into itself and offers one switch for the red dot on the
 * game button.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldalin.lingmeng.lmcore.R

/**
 * 直播间底部的操作栏
 */
class LiveRoomBottomActionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_live_room_bottom_action, this)
    }

    /** 游戏按钮上的红点 */
    fun showGameRedPoint(show: Boolean) {
        // Looks the dot up on every call; hidden means GONE, so it takes no space.
        findViewById<View>(R.id.game_red_point).visibility = if (show) View.VISIBLE else View.GONE
    }
}
