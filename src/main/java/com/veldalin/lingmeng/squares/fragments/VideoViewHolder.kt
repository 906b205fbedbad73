/*
 * Drives the upload status views of a video row. While progress is below 100, a progress bar and
 * an uploading label are shown; a local video whose upload failed gets a retry/delete block.
 * setLocalVideoErrorViews always hides the praise icon and count. It then either shows the retry
 * block, registering its buttons for clicks and hiding the progress views, or hides the retry
 * block.
 */
package com.veldalin.lingmeng.squares.fragments

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.squares.R

class VideoViewHolder(view: View) : BaseViewHolder(view){
    /**
     * 1.显示进度
     * 2.更新进度
     * 3.隐藏
     */
    fun setProgress(helper: VideoViewHolder, progress: Int) {
        val pbVideoSchedule = helper.getView<ProgressBar>(R.id.pbVideoSchedule)
        val tvVideoUnaudited = helper.getView<TextView>(R.id.tvVideoUnaudited)
        // Example: progress 40 shows the bar at 40 with the 上传中 label; 100 or more sets the bar
        // and then hides both the bar and the label.
        if (progress < 100) {
            /**
             * 显示进度
             */
            pbVideoSchedule.show()
            tvVideoUnaudited.show()
            tvVideoUnaudited.text = "上传中"
            pbVideoSchedule.progress = progress
        } else {
            /**
             * 进度完成
             */
            pbVideoSchedule.progress = progress
            pbVideoSchedule.hide()
            tvVideoUnaudited.hide()
        }
    }

    /**
     * 显示重试/删除按钮
     */
    private fun setRetryViews(helper: VideoViewHolder) {
        val clRetryOrDeleteRoot = helper.getView<ConstraintLayout>(R.id.clRetryOrDeleteRoot)
        clRetryOrDeleteRoot.show()
        // Registering these ids sends retry and cancel taps to the adapter's child click listener;
        // this is redone each time the block is shown.
        helper.addOnClickListener(R.id.tvBtnRetry)
        helper.addOnClickListener(R.id.ivBtnCancel)
    }
    /**
     * 本地视频:
     * 上传错误/上传成功
     */
    fun setLocalVideoErrorViews(helper: VideoViewHolder,isShow:Boolean) {
        /**
         * 赞
         */
        val ivVideoZan = helper.getView<View>(R.id.ivVideoZan)
        // The praise views are hidden in both branches below.
        ivVideoZan.hide()
        val tvVideoZanNum = helper.getView<View>(R.id.tvVideoZanNum)
        tvVideoZanNum.hide()
        if (isShow) {
            setRetryViews(helper)
            val pbVideoSchedule = helper.getView<View>(R.id.pbVideoSchedule)
            pbVideoSchedule.hide()
            val tvVideoUnaudited = helper.getView<View>(R.id.tvVideoUnaudited)
            tvVideoUnaudited.hide()
        }else{
            // The progress views are not touched here, so setProgress still controls them.
            val clRetryOrDeleteRoot = helper.getView<View>(R.id.clRetryOrDeleteRoot)
            clRetryOrDeleteRoot.hide()
        }
    }
}
