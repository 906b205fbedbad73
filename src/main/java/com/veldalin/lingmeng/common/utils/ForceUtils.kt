package com.veldalin.lingmeng.common.utils

import android.content.Intent
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * Guards before an index or an Intent is used.
 */
object ForceUtils {

    fun isIndexNotOutOfBounds(index: Int, list: Collection<*>?): Boolean =
        list != null && index >= 0 && index < list.size

    /**
     * True when an activity of this install answers the Intent.
     */
    fun activityMatch(intent: Intent): Boolean =
        intent.resolveActivity(CommonInit.getInstance().getApp().packageManager) != null
}
