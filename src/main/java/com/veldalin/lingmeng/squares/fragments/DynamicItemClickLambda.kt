/*
 * Handles clicks on child views of a dynamic list and turns each one into an action on the owning
 * DynamicFragment, chosen by the clicked view's id. Nothing happens unless the item at the
 * position is a DynamicInfo. The handler shares state cached on the fragment: the post id waiting
 * for deletion and the alert and report dialogs, which are created when first needed.
 * DynamicDeleteConfirmLambda later reads that state. Several branches stop silently when
 * GlobalUtils.checkLogin() returns false.
 */
package com.veldalin.lingmeng.squares.fragments

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.squares.R
import kotlin.jvm.internal.Lambda

/**
 * 动态条目点击
 */
internal class DynamicItemClickLambda(val owner: DynamicFragment) : Lambda<Unit>(3),
        (BaseQuickAdapter<*, *>?, View?, Int) -> Unit {
    override fun invoke(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)

        if (item is DynamicInfo) {
            val vid = view?.id
            when (vid) {
                R.id.llDynamicLiveState -> {
                    owner.goLivePlayer(item)
                }
                R.id.ivDynamicMore -> {
                    // When the source type is "USER", the more button offers deletion instead of a
                    // report. The post id must be stored before the dialog shows, because the
                    // confirm callback reads it from the fragment.
                    if (owner.mSourceType == "USER") {
                        owner.mWaitDeletePostId = item.postId
                        // The dialog is built once and reused, so its texts are set only when it
                        // is first created.
                        owner.mAlertDialog = owner.mAlertDialog ?: NewAlertDialog(owner.activity!!, null, true).setPromptFirstText("删除该条动态").setPromptBtnCancel("取消")
                                .setPromptBtnRight("确定")
                        owner.mAlertDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = DynamicDeleteConfirmLambda(this)))
                        return
                    }
                    if (!GlobalUtils.checkLogin()) {
                        return
                    }
                    // The report fragment is reused too. setParams refreshes it with this item's
                    // post and program ids before each show.
                    owner.mReportFragment = owner.mReportFragment ?: DynamicReportDialogFragment.newInstance("dynamic")
                    owner.mReportFragment?.setParams(item.postId, item.programId.toLong())
                    owner.mReportFragment?.show(owner.fragmentManager!!, "DynamicReportDialogFragment")
                }
                R.id.tvDynamicShareNum -> {
                    if (!GlobalUtils.checkLogin()) {
                        return
                    }
                    // Opens the share dialog through its route and passes the type, post id, post
                    // type and program id. The dialog is shown only if the route resolves to a
                    // BaseDialogFragment.
                    ARouter.getInstance().build("/lmapp/fragment/DynamicShareDialogFragment").withString(IntentParamKey.TYPE.name, "dynamic")
                            .withLong(IntentParamKey.ID.name, item.postId)
                            .withString("PostType", item.type)
                            .withInt(IntentParamKey.PROGRAM_ID.name, item.programId)
                            .navigation()?.apply {
                                if (this is BaseDialogFragment) {
                                    this.show(owner.fragmentManager!!, "DynamicShareDialogFragment")
                                }
                            }
                }
                R.id.sdvDynamicHeadImage -> {
                    // When the author is live, the avatar opens the live player without a login
                    // check, as the live-state view does. Otherwise the home page needs a login.
                    if (item.isLiving) {
                        owner.goLivePlayer(item)
                    } else {
                        if (GlobalUtils.checkLogin()) {
                            //进入主播信息查看页面
                            ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity").withString("USER_ID", item.userId.toString())
                                    .withString("FROM", "Post")
                                    .navigation()
                        }
                    }

                }
                R.id.tv_comment_count -> {
                    owner.startDetail(item)
                }
                R.id.ivDynamicSubscribe -> {
                    // If no subscribe service is registered, the click does nothing. This branch
                    // has no login check.
                    LingMengService.getService(ISubscribeService::class.java)?.apply {
                        onSubscribe(true, "动态", AnchorProgramForm(item.programId))
                    }
                }
                else -> {
                    //不可能出现这种情况
                    owner.logger.info("点击了一块注册但是没有使用的view")
                }
            }
        }


    }
}
