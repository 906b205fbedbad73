/*
 * Click handler for the publish action. Only anchors proceed; for them, camera and read-storage
 * permissions are requested. The callback shows the publish dialog on GRANTED and a failure toast
 * on FAIL. For any other result it shows an alert asking the user to enable the permissions in
 * settings.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.Manifest
import android.view.View

import com.veldalin.lingmeng.common.PermissionOperators
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.utils.PermissionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.controllers.dialog.PublishDialogFragment

internal class PublishClickHandler(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        if (!activity.isAnchor()) {
            return
        }
        PermissionUtils.requestPermissions(
            activity, { type ->
                when (type) {

                    PermissionOperators.GRANTED -> {
                        // The publish dialog and the alert dialog are created only once and kept
                        // on the activity, so later clicks reuse the same instances.
                        activity.publishDialog = activity.publishDialog ?: PublishDialogFragment()
                        activity.publishDialog?.show(activity.supportFragmentManager, "PublishDialogFragment")
                    }
                    PermissionOperators.FAIL -> {
                        ToastUtils.show("获取权限失败")
                    }
                    else -> {
                        activity.alertDialog = activity.alertDialog ?: MyAlertDialog(activity, false)
                        activity.alertDialog?.showAlertWithOK("无法获取到相关权限，请手动到设置中开启\n如果还是无法开启可能是手机自带管家或第三方管理软件禁止了权限！")
                    }
                }

            }, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        )
    }
}
