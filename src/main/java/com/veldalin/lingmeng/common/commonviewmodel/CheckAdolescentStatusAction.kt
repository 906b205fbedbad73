/*
 * Reacts to an AdolescentBean by queueing the adolescent dialog only when popWin is true;
 * otherwise it does nothing.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.AdolescentBean
import com.veldalin.lingmeng.common.manager.OrderDialogManager

object CheckAdolescentStatusAction : (AdolescentBean) -> Unit {
    override fun invoke(it: AdolescentBean) {
        if (it.popWin) {
            val adolescentFragment =
                ARouter.getInstance().build("/lmcore/fragment/AdolescentDialogFragment").navigation() as? BaseDialogFragment
            // The safe cast makes the fragment null when the route does not give a
            // BaseDialogFragment, and that null is passed to the global order queue as is.
            OrderDialogManager.addGlobalOrderDialog(adolescentFragment)
        }
    }
}
