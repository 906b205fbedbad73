/*
 * Base screen for filing a report. It has a two-column grid of report types loaded from
 * ReportViewModel, a text field, and up to MAX_PICTURES pictures picked from the gallery. Tapping
 * a type stores its position in currentSelect and redraws the grid so only that row shows as
 * selected. The picture grid shares selectList with the picker, which replaces it on return. The
 * submit button calls the subclass's startPublish, and reportStateResult then either finishes the
 * screen or re-enables the button through publishFail.
 */
package com.veldalin.lingmeng.squares.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.AddPictureAdapter
import com.veldalin.lingmeng.squares.squaresviewmodel.ReportViewModel
import kotlinx.android.synthetic.main.activity_report.*

/**
 * 举报页：选择举报类型、填写内容、添加图片证据。提交的内容由子类组装。
 */
abstract class BaseReportActivity : BaseActivity() {

    companion object {
        private const val MAX_PICTURES = 3
    }

    // Scoped to this activity, so subclasses using viewModel talk to the same instance the
    // observers below are attached to.
    protected val viewModel: ReportViewModel by lazy { ViewModelProviders.of(this).get(ReportViewModel::class.java) }

    val loadingDialog by lazy { LoadingDialog(this) }

    /** the chosen report type's position, -1 while none is chosen */
    protected var currentSelect = -1

    // Read fresh on each access and trimmed, so text made only of spaces counts as empty.
    protected val currentContent: String
        get() = etReportContent.text.toString().trim()

    // Replaced by the picker result, and also shrunk in place when the picture adapter deletes an
    // item.
    protected var selectList: MutableList<LocalMedia> = mutableListOf()

    protected val reportTypeAdapter = object : BaseQuickAdapter<ManagerInfo, BaseViewHolder>(R.layout.item_report_type) {
        override fun convert(helper: BaseViewHolder?, item: ManagerInfo?) {
            if (helper == null || item == null) return
            helper.setText(R.id.tvReportType, item.itemName)
            // Selection is compared by adapter position, so a change of currentSelect needs every
            // row rebound, which the item click does with notifyDataSetChanged.
            helper.itemView.isSelected = helper.adapterPosition == currentSelect
        }
    }

    private val pictureAdapter by lazy {
        AddPictureAdapter(this, object : AddPictureAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                // Passing selectList preselects the pictures already chosen, so the picker returns
                // the whole new selection.
                PictureSelector.create(this@BaseReportActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX_PICTURES)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .compress(true)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_report

    /** submits the report; subclasses check the input and build their form */
    abstract fun startPublish()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rvReportType.layoutManager = GridLayoutManager(this, 2)
        rvReportType.adapter = reportTypeAdapter
        pictureAdapter.setSelectMax(MAX_PICTURES)
        // The adapter holds this list object; after onActivityResult reassigns selectList, the new
        // list must be handed over again.
        pictureAdapter.setList(selectList)
        rvReportPicture.layoutManager = GridLayoutManager(this, 3)
        rvReportPicture.adapter = pictureAdapter
        viewModel.reportList.observe(this, Observer {
            reportTypeAdapter.setNewData(it)
        })
        viewModel.reportStateResult.observe(this, Observer {
            // Any value other than true, including null, is handled as a failure.
            if (it == true) {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                finish()
            } else {
                publishFail()
            }
        })
    }

    override fun initEvents(rootView: View) {
        iv_close.onClickNew { finish() }
        reportTypeAdapter.setOnItemClickListener { _, _, position ->
            currentSelect = position
            reportTypeAdapter.notifyDataSetChanged()
        }
        apply_button.onClickNew { startPublish() }
    }

    // Undoes the submit state: the button that the subclass disabled is enabled again and the
    // loading dialog is closed.
    fun publishFail() {
        apply_button.isEnabled = true
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        ToastUtils.show("举报失败，请稍后重试")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data)
            pictureAdapter.setList(selectList)
            pictureAdapter.notifyDataSetChanged()
        }
    }
}
