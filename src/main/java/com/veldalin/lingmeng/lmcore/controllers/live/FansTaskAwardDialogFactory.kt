/*
 * Factory that builds a new fans task award dialog from the stored award info on every call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskAwardInfo
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3TaskAwardDialogFragment

internal class FansTaskAwardDialogFactory(private val info:FansGroupV3TaskAwardInfo) :
    Function1<FansV3TaskAwardDialogFragment?, FansV3TaskAwardDialogFragment> {
    /**
     * The argument, which may be an existing fragment, is ignored; a new instance is always
     * returned.
     */
    override fun invoke(p1: FansV3TaskAwardDialogFragment?): FansV3TaskAwardDialogFragment {
        return FansV3TaskAwardDialogFragment.newInstance(info)
    }


}
