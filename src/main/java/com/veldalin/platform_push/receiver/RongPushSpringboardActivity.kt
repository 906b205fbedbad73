package com.veldalin.platform_push.receiver

import android.app.Activity
import android.os.Bundle

/**
 * Opened by a tapped push notification (rong://<package>/...?isFromPush=true): hands the intent
 * to RPushUtil, which opens the screen it names, and closes.
 */
class RongPushSpringboardActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RPushUtil.handleOpenClick(this, intent)
        finish()
    }
}
