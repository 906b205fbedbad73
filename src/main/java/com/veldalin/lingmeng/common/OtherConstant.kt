/*
 * Miscellaneous String keys, one Int tag and two page names.
 */
package com.veldalin.lingmeng.common

object OtherConstant {
    //启动APP是否需要更新信息的app版本
    const val APP_EXPERIENCE_GUARD = "AppExperienceGuard"
    //点击弹窗知道了
    const val CLOSE_KNOW = "ClickKnow"
    //点击弹窗打开了Toast
    const val CLOSE_TOAST = "CloseToast"

    /** RecycleView刷新 */
    const val ADAPTER_CHANGE_TAG = 2


    /**
     * Both page names belong to the adolescent mode and differ only by suffix.
     */
    const val PAGER_NAME_ADOLESCENT = "adolescent"//青少年模式--跳转正常模式主页
    const val PAGER_NAME_ADOLESCENT_MAIN = "adolescent_main"//青少年模式-主页

}
