package com.veldalin.lingmeng.common.suger

import android.app.Activity
import android.app.Dialog
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.init.CommonInit
import java.util.WeakHashMap

/**
 * The dialogs each activity shows, closed with it (hideDialogs in onDestroy).
 */
private val heldDialogs = WeakHashMap<Activity, MutableList<Dialog>>()

fun Activity.holdDialog(dialog: Dialog) {
    val dialogs = heldDialogs.getOrPut(this) { mutableListOf() }
    if (!dialogs.contains(dialog)) dialogs.add(dialog)
}

fun Activity.hideDialogs() {
    heldDialogs.remove(this)?.forEach {
        if (it.isShowing) it.dismiss()
    }
}

@JvmName("hideDialogsOf")
fun hideDialogs(activity: Activity) = activity.hideDialogs()

/**
 * An alert with the error [message] over the activity in front; none when there is none.
 * A non-zero [errorCode] is shown in the title.
 */
fun showErrorAlertView(errorCode: Int, message: String) {
    val activity = CommonInit.getInstance().getCurrentActivity() ?: return
    if (activity.isFinishing) return
    NewAlertDialog(activity)
        .setPromptFirstText(if (errorCode == 0) "提示" else "提示($errorCode)")
        .setPromptSecondText(message)
        .setPromptBtnRight("确定")
        .showAlert()
}

/**
 * An alert with [message] over [activity]; its button runs [callback].
 */
fun showAlertViewWithCallback(activity: Activity, message: String, callback: () -> Unit) {
    if (activity.isFinishing) return
    NewAlertDialog(activity)
        .setPromptSecondText(message)
        .setPromptBtnRight("确定")
        .showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = { callback() }))
}
