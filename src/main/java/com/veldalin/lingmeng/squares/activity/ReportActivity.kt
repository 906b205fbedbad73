/*
 * Report screen for a user or, with reportType 1, for a live room, built on the base report page.
 * The intent extras are read before super.initViews, so the matching list of report types is
 * queried. startPublish checks the input and uploads any pictures to OSS. It then sends the form
 * that matches the report type through the shared view model.
 */
package com.veldalin.lingmeng.squares.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.config.PictureMimeType
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.form.SaveReportForm
import com.veldalin.lingmeng.common.bean.form.SaveReportProgramForm
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager

/**
 * 举报用户或直播间（主播）。reportType 1 举报直播间，否则举报用户。
 */
@Route(path = "/squares/activity/ReportActivity")
class ReportActivity : BaseReportActivity() {
    private var mTargetUserId = 0
    private var mProgramId = 0
    private var mReportType = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mTargetUserId = intent.getIntExtra("TargetUserId", 0)
        mProgramId = intent.getIntExtra("ProgramId", 0)
        mReportType = intent.getIntExtra("reportType", 0)
        super.initViews(rootView, savedInstanceState)
        if (mReportType == 1) {
            viewModel.queryAnchorReportList()
        } else {
            viewModel.queryReportList()
        }
    }

    override fun startPublish() {
        // While currentSelect is still -1 no type is chosen, getItem gives null, and the user is
        // asked to choose one.
        val report: ManagerInfo? = reportTypeAdapter.getItem(currentSelect)
        if (report == null) {
            ToastUtils.show("请选择举报类型")
            return
        }
        if (currentContent.isEmpty()) {
            ToastUtils.show("举报内容不能为空")
            return
        }
        // Disabled until the outcome is known; publishFail enables it again, and success finishes
        // the screen.
        findViewById<Button>(R.id.apply_button).isEnabled = false
        // GIFs take their original path, all other pictures their compressed one.
        val picList = selectList.map { if (PictureMimeType.isGif(it.pictureType)) it.path else it.compressPath }
        if (picList.isEmpty()) {
            submit(report, null)
            return
        }
        if (!loadingDialog.isShowing) {
            loadingDialog.showDialog(false)
        }
        OssUpLoadManager.uploadImages(picList, OssUpLoadManager.REPORT_USER_POSITION) { code, uploadList ->
            if (code == OssUpLoadManager.CODE_SUCCESS && !uploadList.isNullOrEmpty()) {
                submit(report, uploadList.joinToString(","))
            } else {
                publishFail()
            }
        }
    }

    private fun submit(report: ManagerInfo, pics: String?) {
        if (mReportType == 1) {
            viewModel.reportAnchor(SaveReportProgramForm(mProgramId, report.itemValue, currentContent, pics))
        } else {
            // The program is only sent when the report came from a live room.
            viewModel.reportUser(SaveReportForm(mTargetUserId, if (mProgramId != 0) mProgramId else null, report.itemValue, currentContent, pics))
        }
    }
}
