/*
 * Holds the target Activity class, intent flags defaulting to zero, and an optional extras Bundle.
 */
package com.veldalin.lingmeng.common.bean.beans

import android.app.Activity
import android.os.Bundle

data class JumpActivityBean(var next: Class<out Activity>,
                            var intentFlag: Int = 0,//intent的flag
                            var extra: Bundle? = null   //额外需要传递的参数，放到intent里面
)
