/*
 * Delegated Int property that passes every new program id to the CommonInit singleton. A non-zero
 * id is then copied to the view manager and to each view model; null view models are skipped.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.reportCrash
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ProgramIdProperty(
    value: Int,
    private val activity: PlayerActivity,
) : ObservableProperty<Int>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        CommonInit.instance.setProgramId(newValue)
        // Zero is accepted silently only when a method named exitLiveRoom appears in the current
        // stack. Otherwise a crash is reported with this exception. In both cases the view manager
        // and view models keep their old ids.
        if (newValue == 0) {
            val exception = Exception()
            val stacktrace = exception.stackTrace
            // 堆栈的自身, 父的关系 如果找不到父级别的方法则上报crash
            val parent = stacktrace.find { element ->
                element.methodName == "exitLiveRoom"
            }
            if (parent == null) {
                reportCrash("programId被非正常的设置为 0 了", exception)
            }
        } else {
            activity.liveViewManager.setProgramId(newValue)
            activity.viewModel.programId = newValue
            activity.mBasePlayerViewModel?.programId = newValue
            activity.mVideoViewModel?.programId = newValue
        }
    }
}
