/*
 * Collects a report against a square post or video and submits it through reportDynamic. The
 * program id, object id and a type string come from intent extras; they are read before
 * super.initViews runs, and the square report-type list is requested afterwards. Publishing
 * validates the type, text, images, program id and object id in that order, and each failure shows
 * a toast. It then size-checks the images, uploads them and fills the form's pics with the
 * comma-joined upload paths before reporting.
 */
package com.veldalin.lingmeng.squares.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.form.DynamicReportForm
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager
import com.veldalin.lingmeng.squares.R
import com.luck.picture.lib.config.PictureMimeType

@Route(path = "/squares/activity/ReportSquareActivity")
class ReportSquareActivity : BaseReportActivity() {
    private var mProgramId = 0L
    private var mObjectId = 0L
    /**
     * Defaults to "dynamic" both here and when the TYPE extra is missing, and that value maps to
     * "Post".
     */
    private var mDialogType: String = "dynamic"

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mProgramId = intent.getLongExtra(IntentParamKey.PROGRAM_ID.name, 0L)
        mObjectId = intent.getLongExtra(IntentParamKey.ID.name, 0L)
        mDialogType = intent.getStringExtra(IntentParamKey.TYPE.name) ?: "dynamic"

        super.initViews(rootView, savedInstanceState)
        viewModel.querySquareReportList()
    }

    override fun startPublish() {
        val report: ManagerInfo? = reportTypeAdapter.getItem(currentSelect)
        if (report == null) {
            ToastUtils.show("请选择举报类型")
            return
        }
        if (currentContent.isEmpty()) {
            ToastUtils.show("举报内容不能为空")
            return
        }
        if (selectList.isEmpty()) {
            ToastUtils.show("请添加图片再提交")
            return
        }

        // mProgramId is only validated here; it is never copied into the form.
        if (mProgramId == 0L) {
            ToastUtils.show("举报主播id无效")
            return
        }
        if (mObjectId == 0L) {
            ToastUtils.show("举报目标id无效")
            return
        }

        // GIFs keep their original path and other images use the compressed copy, so the size
        // check and the upload see the same file.
        val picList = mutableListOf<String>()
        selectList.forEach {
            if (PictureMimeType.isGif(it.pictureType)) {
                picList.add(it.path)
            } else {
                picList.add(it.compressPath)
            }
        }
        for (path in picList) {
            val fileSize = FileUtils.getFileOrFilesSize(path, FileUtils.SIZETYPE_KB)
            logger.info("当前图片的大小：${fileSize}kb")
            // The limit is 3 * 1024 = 3072 KB, and the first oversized image stops the submit
            // before any upload starts.
            if (fileSize > 3 * 1024) {
                ToastUtils.show(resources.getString(R.string.pic_size_is_out))
                return
            }
        }

        // Only "dynamic" and "dynamic_photo" map to "Post"; any other value, such as an unknown
        // string, becomes "Video".
        val type =
                when (mDialogType) {
                    "dynamic",
                    "dynamic_photo" -> "Post"
                    else -> "Video"
                }
        // The report type value, the target object id and the mapped type go into the constructor,
        // and the reason is set separately.
        val form = DynamicReportForm(report.itemValue, mObjectId, type)
        form.reason = currentContent

        // The button is disabled up front so repeated taps do not start parallel uploads.
        findViewById<Button>(R.id.apply_button).isEnabled = false
        if (picList.isNotEmpty()) {//有图片 先传图片
            if (!loadingDialog.isShowing) {
                loadingDialog.showDialog(false)
            }
            OssUpLoadManager.uploadImages(
                    picList, OssUpLoadManager.REPORT_USER_POSITION
            ) { code, uploadList ->
                if (code == OssUpLoadManager.CODE_SUCCESS) {
                    logger.info("结果的：$uploadList")
                    if (uploadList != null && uploadList.isNotEmpty()) {
                        val sb = StringBuilder()
                        // For example, upload results [x, y] give "x,y": a comma between items and
                        // none at the end.
                        uploadList.forEachIndexed { index, s ->
                            if (index != uploadList.size - 1) {
                                sb.append(s).append(",")
                            } else {
                                sb.append(s)
                            }
                        }
                        logger.info("表单：${sb.toString()}")
                        form.pics = sb.toString()
                        viewModel.reportDynamic(form)

                    } else {
                        publishFail()
                    }
                } else {
                    // Non-success codes and empty results both go to publishFail, so no report is
                    // sent without its image paths.
                    publishFail()
                }
            }
        }
    }
}
