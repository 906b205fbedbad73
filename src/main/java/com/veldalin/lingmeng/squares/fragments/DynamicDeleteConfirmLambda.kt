/*
 * Runs when deletion is confirmed. It shows a loading dialog, then asks the owning fragment's view
 * model to delete the post id that the item click handler stored earlier.
 */
package com.veldalin.lingmeng.squares.fragments

import com.veldalin.lingmeng.squares.dialog.DynamicAlertDialog
import kotlin.jvm.internal.Lambda

/**
 * 动态删除确认点击
 */
internal class DynamicDeleteConfirmLambda(private val clickLambda: DynamicItemClickLambda) : Lambda<Unit>(1),
        (Boolean?) -> Unit {
    override fun invoke(checked: Boolean?) {
        // Creates the dialog only once and caches it on the fragment.
        clickLambda.owner.mDeleteLoadingDialog = clickLambda.owner.mDeleteLoadingDialog ?: DynamicAlertDialog(clickLambda.owner.activity!!)
        clickLambda.owner.mDeleteLoadingDialog?.showDialog("动态删除中")
        clickLambda.owner.mViewModel?.deleteAnchorPost(clickLambda.owner.mWaitDeletePostId)
    }
}
