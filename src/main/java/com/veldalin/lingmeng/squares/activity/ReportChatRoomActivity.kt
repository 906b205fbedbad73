/*
 * Collects a report against a user in a chat room and submits it through the shared view model.
 * The target user id and chat room id are read from intent extras after the base screen is set up,
 * and the report-type list is requested then. On publish, the selected type, the text, the target
 * id and the images are checked in turn; each failure shows a toast and stops. The images are then
 * size-checked and uploaded to OSS, and the returned paths are joined into the form before
 * reportChatUser is called.
 */
package com.veldalin.lingmeng.squares.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.form.ChatReportForm
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager
import com.veldalin.lingmeng.squares.R
import com.luck.picture.lib.config.PictureMimeType

/**
 * 举报聊天室
 */
@Route(path = "/squares/activity/ReportChatRoomActivity")
class ReportChatRoomActivity : BaseReportActivity() {

    /**
     * Zero means the extra was absent, and startPublish refuses to submit in that case.
     */
    private var mTargetUserId = 0L
    /**
     * This id is optional: a zero value leaves chatRoomId unset on the form instead of rejecting
     * the report.
     */
    private var mChatRoomId = 0L

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        super.initViews(rootView, savedInstanceState)
        mTargetUserId = intent.getLongExtra("TargetUserId", 0L)
        mChatRoomId = intent.getLongExtra("ChatRoomId", 0L)
        viewModel.queryReportList()
    }

    override fun startPublish() {
        // currentSelect indexes the adapter, and a null item is treated as no type selected.
        val report: ManagerInfo? = reportTypeAdapter.getItem(currentSelect)
        if (report == null) {
            ToastUtils.show("请选择举报类型")
            return
        }
        if (currentContent.isEmpty()) {
            ToastUtils.show("举报内容不能为空")
            return
        }
        if (mTargetUserId == 0L) {
            ToastUtils.show("举报用户id无效")
            return
        }
        if (selectList.isEmpty()) {
            ToastUtils.show("请添加图片再提交")
            return
        }
        // GIFs use their original file path and other images use their compressed copy, so the
        // size check and the upload both work on the file that is sent.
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
            // The size is in KB, so the limit is 3072 KB; one oversized image aborts the whole
            // submit before anything is uploaded.
            if (fileSize > 3 * 1024) {
                ToastUtils.show(resources.getString(R.string.pic_size_is_out))
                return
            }
        }


        val form = ChatReportForm()
        form.reason = currentContent
        if (mChatRoomId != 0L) {
            form.chatRoomId = mChatRoomId
        }
        form.reportTypeValue = report.itemValue

        form.targetUserId = mTargetUserId
        // The button is disabled before the asynchronous upload so a second tap cannot start
        // another submission while this one is running.
        findViewById<Button>(R.id.apply_button).isEnabled = false
        if (picList.isNotEmpty()) {
            if (!loadingDialog.isShowing) {
                loadingDialog.showDialog(false)
            }
            OssUpLoadManager.uploadImages(
                picList,
                OssUpLoadManager.REPORT_USER_POSITION
            ) { code, uploadList ->
                if (code == OssUpLoadManager.CODE_SUCCESS) {
                    logger.info("结果的：$uploadList")
                    if (uploadList != null && uploadList.isNotEmpty()) {
                        val sb = StringBuilder()
                        // Joins the paths with commas and no trailing separator, e.g. [a, b, c]
                        // becomes "a,b,c".
                        uploadList.forEachIndexed { index, s ->
                            if (index != uploadList.size - 1) {
                                sb.append(s).append(",")
                            } else {
                                sb.append(s)
                            }
                        }
                        logger.info("表单：${sb.toString()}")
                        form.pics = sb.toString()
                        viewModel.reportChatUser(form)
                    } else {
                        // A null or empty result after a success code is handled the same way as a
                        // failed upload.
                        publishFail()
                    }
                } else {
                    publishFail()
                }
            }
        } else {
            viewModel.reportChatUser(form)
        }
    }
}
