/*
 * Navigation contract: each method starts a screen from the given Activity, with extras defaulting
 * to null.
 */
package com.veldalin.lingmeng.lmcore.basic.interface_

import android.app.Activity
import android.os.Bundle

interface IActivity {

    /** 跳转到商店*/
    fun jumpStore(activity: Activity, extra: Bundle? = null)

    //跳转到发布列表界面
    fun jumpAnchorPublicList(activity: Activity,  extra: Bundle? = null)

}
