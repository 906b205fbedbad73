/*
 * Builds click handlers for the post detail page as lambdas the caller attaches to its views. The
 * more-button handler deletes the post after confirmation when type is USER; otherwise it shows
 * the report dialog to logged-in users. The photo handler reacts only to taps on the photo view
 * itself and opens the large preview at the tapped position.
 */
package com.veldalin.lingmeng.squares.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.dialog.DynamicAlertDialog
import com.veldalin.lingmeng.squares.fragments.DynamicReportDialogFragment
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicDetailViewModel

/**
 * 动态详情的"更多"：自己的动态（USER）确认后删除，别人的动态登录后举报。
 */
internal fun dynamicMoreClick(headerView: View?, activity: AppCompatActivity, info: DynamicInfo?, reportFragment: DynamicReportDialogFragment?,
                              type: String, viewModel: DynamicDetailViewModel): (View?) -> Unit = {
    if (info != null) {
        // Nothing happens when info is null, nor for another type when the user is not logged in.
        if (type == "USER") {
            NewAlertDialog(activity, null, true).setPromptFirstText("删除该条动态").setPromptBtnCancel("取消")
                .setPromptBtnRight("确定")
                .showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                    val loading = DynamicAlertDialog(activity)
                    loading.showDialog("动态删除中")
                    // deleteStatus answers every delete with true or false, which closes the
                    // loading dialog; an earlier answer is cleared first so it does not close it.
                    viewModel.deleteStatus.value = null
                    viewModel.deleteStatus.observe(activity, Observer<Boolean> { if (it != null) loading.dismiss() })
                    viewModel.deleteAnchorPost(info.postId)
                }))
        } else if (GlobalUtils.checkLogin()) {
            // A supplied report fragment is reused; otherwise a new one is created on each tap.
            val report = reportFragment ?: DynamicReportDialogFragment.newInstance("dynamic")
            report.setParams(info.postId, info.programId.toLong())
            report.show(activity.supportFragmentManager, "DynamicReportDialogFragment")
        }
    }
}

/**
 * 动态详情里的图片：视频打开视频页，图片打开大图预览
 */
internal fun dynamicPhotoClick(rvPhotoList: RecyclerView, activity: AppCompatActivity, item: DynamicInfo): (BaseQuickAdapter<*, *>?, View?, Int) -> Unit =
    { adapter, view, position ->
        if (view?.id == R.id.sdvDynamicPhoto) {
            @Suppress("UNCHECKED_CAST")
            val pics = adapter?.data as? List<LocalMedia>
            if (pics != null) {
                // The preview loads the pictures from the image server.
                pics.forEach { it.path = StringHelper.getOssImgUrl(it.path) }
                // The position of the tapped row becomes the first page shown in the preview.
                ImageActivity.externalPicturePreview(activity, item.postId, position, pics, item.programId)
            }
        }
    }
