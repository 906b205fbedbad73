/*
 * Drives a cooperation-application form that is configured by a SOURCE intent extra ("Anchor",
 * "Guild" or "Business"). initViews adapts the visible fields, then asks
 * ConsociationDetailViewModel for the current apply status. The LiveData results then show the
 * form, show an error or status view, or finish the screen. On submit, checkData validates the
 * fields; for Anchor, the chosen pictures are first uploaded through OssUpLoadManager and the
 * returned paths are passed, comma-joined, to the same apply call. Picture slots share state
 * through mSelImage, which records the tapped slot, and through mPath1/mPath2, which hold each
 * slot's original file path.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.PermissionOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.CommonUiUtil
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.PermissionUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.ConsociationDetailViewModel
import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import org.jetbrains.anko.setBackgroundResource
import org.jetbrains.anko.setImageResource
import org.jetbrains.anko.sdk23.listeners.textChangedListener

/**
 * The form's fields, the picture slots and the request state are kept in views and in the fields
 * mSource, mPath1, mPath2 and mSelImage. Nothing is restored from savedInstanceState.
 */
class ConsociationDetailActivity : BaseActivity() {
    /**
     * Owns the loading overlay. showLoading opens it, and it is hidden again on finalStatus or on
     * an upload failure.
     */
    private val mCommonUiUtil: CommonUiUtil by lazy { CommonUiUtil() }
    /**
     * Stays null until prepareViewModel runs; every use is null-safe, so a call made before that
     * is skipped.
     */
    private var mViewModel: ConsociationDetailViewModel? = null

    override fun getLayoutId() = R.layout.activity_consociation_detail

    /**
     * Holds the form variant for the whole screen and is sent with both queryApplyStatus and
     * apply.
     */
    private var mSource: String = ""

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, which matches no branch below, so the layout
        // keeps its default visibility and hint.
        mSource = intent.getStringExtra(IntentParamKey.SOURCE.name) ?: ""
        // ["Business","Anchor", "Guild"]
        when (mSource) {
            "Anchor" -> {
                // Anchor is the only variant that shows the picture section, and uploadPictures
                // later requires at least one picture for it.
                findViewById<TextView>(R.id.tvTitle).text = "主播入驻"
                findViewById<TextView>(R.id.tv_anchor_term).hide()
                findViewById<TextView>(R.id.tv_picture).show()
                findViewById<RelativeLayout>(R.id.rl_picture_root).show()
                findViewById<EditText>(R.id.et_company_name).hide()
                findViewById<View>(R.id.v_company_line).hide()
                findViewById<EditText>(R.id.et_replenish).hint = "描述你过往的直播经历和个人特长"
            }
            "Guild" -> {
                findViewById<TextView>(R.id.tvTitle).text = "公会入驻"
                findViewById<TextView>(R.id.tv_anchor_term).show()
                findViewById<TextView>(R.id.tv_picture).hide()
                findViewById<RelativeLayout>(R.id.rl_picture_root).hide()
                findViewById<EditText>(R.id.et_company_name).hide()
                findViewById<View>(R.id.v_company_line).hide()
                findViewById<EditText>(R.id.et_replenish).hint = "描述公会过往的直播经历和优质主播"
            }
            "Business" -> {
                findViewById<TextView>(R.id.tvTitle).text = "商务合作"
                findViewById<TextView>(R.id.tv_anchor_term).hide()
                findViewById<TextView>(R.id.tv_picture).hide()
                findViewById<RelativeLayout>(R.id.rl_picture_root).hide()
                findViewById<EditText>(R.id.et_company_name).show()
                findViewById<View>(R.id.v_company_line).show()
                findViewById<EditText>(R.id.et_replenish).hint = "描述您的合作意向"
            }
        }
        // The submit button is put in its selected state here; setSubmitSel, called on every text
        // change, leaves it as is.
        findViewById<TextView>(R.id.btn_submit).isSelected = true
        // With the default empty path, each slot is reset to the add-picture placeholder with its
        // delete icon hidden, and mPath1/mPath2 are set to empty.
        setPictureView(findViewById(R.id.sdv_picture1))
        setPictureView(findViewById(R.id.sdv_picture2))
        // The ViewModel must exist before queryData, because queryData reaches it through a
        // null-safe call and would otherwise send no request.
        prepareViewModel()
        queryData()
    }

    /**
     * Wires four LiveData streams: applyStatus and errorStatus choose which view is shown, success
     * closes the screen, and finalStatus ends the loading overlay.
     */
    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(ConsociationDetailViewModel::class.java)
        mViewModel?.let { vm ->

            vm.applyStatus?.observe(this, Observer {
                if (it != null) {
                    // A true applyStatus replaces the form with the non-error status view, showing
                    // the server's toast text and no reload button. False brings the form back.
                    if (it.applyStatus) {
                        showErrorViews(true, false, it.toast)
                    } else {
                        showErrorViews(false)
                    }
                }
            })
        }

        // Any non-null success value closes the screen, with no further check of its contents.
        mViewModel?.success?.observe(this, Observer { it ->
            if (it != null) {
                finish()
            }
        })

        // Shows the network-error view, whose reload button calls queryData again.
        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null) {

                showErrorViews(true)
            }
        })

        // Hides the loading overlay for any non-null final value, so the overlay closes whether
        // the request succeeded or failed.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                mCommonUiUtil.loadingView?.hide()
            }
        })
    }

    /**
     * Registers click and text listeners. Tapping either root layout hides the keyboard, and each
     * picture slot asks for storage permission before opening the gallery.
     */
    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_root).onClickNew {
            closeKeyBoard()
        }
        findViewById<LinearLayout>(R.id.ll_content_root).onClickNew {
            closeKeyBoard()
        }
        findViewById<EditText>(R.id.et_real_name).textChangedListener {
            afterTextChanged {
                if (it != null) {
                    setSubmitSel()
                }
            }
        }
        findViewById<EditText>(R.id.et_telephone).textChangedListener {
            afterTextChanged {
                if (it != null) {
                    setSubmitSel()
                }
            }
        }
        findViewById<EditText>(R.id.et_wechat_number).textChangedListener {
            afterTextChanged {
                if (it != null) {
                    setSubmitSel()
                }
            }
        }
        findViewById<EditText>(R.id.et_company_name).textChangedListener {
            afterTextChanged {
                if (it != null) {
                    setSubmitSel()
                }
            }
        }
        // Updates the character counter beneath the supplement field.
        findViewById<EditText>(R.id.et_replenish).textChangedListener {
            afterTextChanged {
                if (it != null) {
                    // The counter is capped at 50: 12 characters show "12/50", while 63 characters
                    // still show "50/50".
                    if (findViewById<EditText>(R.id.et_replenish).editableText.length >= 50) {
                        findViewById<TextView>(R.id.tv_replenish_count).text = "50/50"
                    } else {
                        findViewById<TextView>(R.id.tv_replenish_count).text = "${findViewById<EditText>(R.id.et_replenish).editableText.length}/50"
                    }
                }
            }
        }
        // The storage permission is requested each time the slot is tapped. Only GRANTED opens the
        // gallery; FAIL and any other result only show a toast.
        findViewById<SimpleDraweeView>(R.id.sdv_picture1).onClickNew {
            PermissionUtils.requestPermissions(this, { isSuccess: PermissionOperators ->
                when (isSuccess) {
                    PermissionOperators.GRANTED -> {
                        // Records which slot was tapped, so that onActivityResult puts the chosen
                        // picture into that slot.
                        mSelImage = findViewById<SimpleDraweeView>(R.id.sdv_picture1)
                        goToPictureSelectPager()
                    }
                    PermissionOperators.FAIL -> {
                        ToastUtils.show("权限无法获取")
                    }
                    else -> {
                        ToastUtils.show("无法获取到存储权限，请手动到设置中开启")
                    }
                }

            }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), "用于读取存储，上传图片")
        }
        // Passing no path clears slot 1 back to the placeholder and empties mPath1.
        findViewById<ImageView>(R.id.iv_del1).onClickNew {
            setPictureView(findViewById(R.id.sdv_picture1))
        }
        findViewById<SimpleDraweeView>(R.id.sdv_picture2).onClickNew {
            PermissionUtils.requestPermissions(this, { isSuccess: PermissionOperators ->
                when (isSuccess) {
                    PermissionOperators.GRANTED -> {
                        mSelImage = findViewById<SimpleDraweeView>(R.id.sdv_picture2)
                        goToPictureSelectPager()
                    }
                    PermissionOperators.FAIL -> {
                        ToastUtils.show("权限无法获取")
                    }
                    else -> {
                        ToastUtils.show("无法获取到存储权限，请手动到设置中开启")
                    }
                }

            }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), "用于读取存储，上传图片")
        }
        findViewById<ImageView>(R.id.iv_del2).onClickNew {
            setPictureView(findViewById(R.id.sdv_picture2))
        }
        // Submit takes one of two paths: Anchor goes through the upload, which runs checkData
        // itself, while the other variants validate and apply at once.
        findViewById<TextView>(R.id.btn_submit).onClickNew {
            if (mSource == "Anchor") {
                uploadPictures()
            } else {
                if (checkData()) {
                    showLoading()
                    // For non-Anchor variants, no picture argument is passed to apply, and the
                    // company field is sent even when it is hidden.
                    mViewModel?.apply(mSource, findViewById<EditText>(R.id.et_real_name).text.toString(), findViewById<EditText>(R.id.et_telephone).text.toString(), findViewById<EditText>(R.id.et_wechat_number).text.toString(), findViewById<EditText>(R.id.et_company_name).text.toString(), findViewById<EditText>(R.id.et_replenish).text.toString())
                }
            }
        }

    }

    /**
     * Each check stops at the first failure and shows one toast. The phone rule counts characters
     * only, so any 11 or more characters pass; "Business" also needs a company name, and "Anchor"
     * needs at least one picture.
     */
    private fun checkData(): Boolean {
        if (findViewById<EditText>(R.id.et_real_name).editableText.count() == 0) {
            ToastUtils.show("请输入真实姓名")
            return false
        }
        if (findViewById<EditText>(R.id.et_telephone).editableText.count() < 11) {
            ToastUtils.show("请输入正确的手机号")
            return false
        }
        if (findViewById<EditText>(R.id.et_wechat_number).editableText.count() == 0) {
            ToastUtils.show("请输入微信号")
            return false
        }
        when (mSource) {
            "Business" -> {
                if (findViewById<EditText>(R.id.et_company_name).editableText.count() == 0) {
                    ToastUtils.show("请输入公司名称")
                    return false
                }
            }
            "Anchor" -> {
                if (mPath1.isEmpty() && mPath2.isEmpty()) {
                    ToastUtils.show("请上传图片")
                    return false
                }
            }
        }
        return true
    }

    fun setSubmitSel() {
    }

    // 图片
    var mSelImage: SimpleDraweeView? = null

    /**
     * Opens the image gallery for a single picture. Request code 188 must match the case handled
     * in onActivityResult.
     */
    fun goToPictureSelectPager() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()

                .theme(com.veldalin.lingmeng.squares.R.style.picture_me_style)// 主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .previewEggs(true)// 预览时底部原图选项是否可选
                .minimumCompressSize(100)// 小于100kb的图片不压缩

                .forResult(188)//结果回调onActivityResult code
    }

    /**
     * Hold the original file paths of the two slots; an empty string means the slot is empty.
     * uploadPictures uploads these paths, not the compressed copies that are displayed.
     */
    private var mPath1 = ""
    private var mPath2 = ""
    /**
     * Ignores cancelled results and any request code other than 188.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {//图片选择结果回调
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected item is used, which matches the single-picture limit
                    // of the selector.
                    if (selectList != null && selectList.any()) {
                        val first = selectList.first()
                        // Picks the path to display. A cut, uncompressed image shows cutPath; any
                        // other uncompressed image shows path; a compressed image shows
                        // compressPath. For example, isCut=false with isCompressed=true gives
                        // compressPath.
                        val cutPath = if (first.isCut && !first.isCompressed)
                            first.cutPath
                        else if (!first.isCompressed && (!first.isCut || !first.isCompressed))
                            first.path
                        else
                            first.compressPath
                        // If no slot was recorded, the result is dropped.
                        mSelImage?.let {
                            setPictureView(it, cutPath, first.path)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets or clears one slot. A non-empty path loads the picture, shows the delete icon and
     * stores originPath. An empty path restores the placeholder and empties the stored path.
     */
    private fun setPictureView(image: SimpleDraweeView, path: String = "", originPath: String? = null) {
        // A picture whose original path already fills either slot is ignored, so the same file
        // cannot go into both slots and re-picking it changes nothing. Clear calls pass null,
        // which never equals the string paths, so they always go through.
        if (originPath != mPath1 && originPath != mPath2) {
            when (image.id) {
                R.id.sdv_picture1 -> {
                    // Any non-empty display path counts as a picture here, even if originPath is
                    // null, in which case the stored path becomes empty.
                    if (path.count() > 0) {
                        findViewById<ImageView>(R.id.iv_del1).show()
                        mPath1 = originPath ?: ""
                        ImageUtils.loadNativeFilePath(image, path)
                    } else {
                        findViewById<ImageView>(R.id.iv_del1).hide()
                        mPath1 = ""
                        image.setImageURI("res://${packageName}/${R.mipmap.lm_core_icon_consociation_add_picture}")
                    }
                }
                R.id.sdv_picture2 -> {
                    if (path.count() > 0) {
                        findViewById<ImageView>(R.id.iv_del2).show()
                        mPath2 = originPath ?: ""
                        ImageUtils.loadNativeFilePath(image, path)
                    } else {
                        findViewById<ImageView>(R.id.iv_del2).hide()
                        mPath2 = ""
                        image.setImageURI("res://${packageName}/${R.mipmap.lm_core_icon_consociation_add_picture}")
                    }
                }
            }
            setSubmitSel()
        }
    }

    /**
     * Runs checkData first, so an Anchor submission needs at least one picture. It then checks
     * every file's size before any upload begins.
     */
    private fun uploadPictures() {
        if (!checkData())
            return
        val list = arrayListOf<String>()
        // Empty slots are skipped, so the list holds one or two paths in slot order.
        if (mPath1.count() > 0) {
            list.add(mPath1)
        }
        if (mPath2.count() > 0) {
            list.add(mPath2)
        }
        if (list.any()) {
            list.forEach {
                // Sizes are read in KB, so 3072 means 3 MB. One oversized file stops the whole
                // submit before the loading overlay appears.
                if (FileUtils.getFileOrFilesSize(it, FileUtils.SIZETYPE_KB) > 3072) {
                    ToastUtils.show("照片必须小于3M")
                    return
                }
            }
            showLoading()
            // The callback receives a result code and the list of uploaded paths. The apply call
            // is made only when both are usable, and every other outcome hides the loading overlay
            // and shows a toast.
            OssUpLoadManager.uploadImages(list, OssUpLoadManager.CONSOCIATION_ANCHOR_POSITION) { code, paths ->
                if (code == OssUpLoadManager.CODE_SUCCESS) {
                    // A success code with no returned paths is handled as a failure, because apply
                    // needs the uploaded picture addresses.
                    if (paths == null || paths.isEmpty()) {
                        mCommonUiUtil.loadingView?.hide()
                        ToastUtils.showLong("提交失败，请稍后重试")
                        return@uploadImages
                    }
                    // Joins the returned paths with commas and no trailing separator, for example
                    // ["a","b"] becomes "a,b".
                    val pathBuilder = StringBuilder()
                    paths.forEachIndexed { index, path ->
                        if (index == 0) {
                            pathBuilder.append(path)
                        } else {
                            pathBuilder.append(",").append(path)
                        }
                    }
                    // Sends the same form fields as the non-Anchor path, plus the joined picture
                    // paths. The overlay is then left for finalStatus to hide.
                    mViewModel?.apply(mSource, findViewById<EditText>(R.id.et_real_name).text.toString(), findViewById<EditText>(R.id.et_telephone).text.toString(), findViewById<EditText>(R.id.et_wechat_number).text.toString(), findViewById<EditText>(R.id.et_company_name).text.toString(), findViewById<EditText>(R.id.et_replenish).text.toString(), pathBuilder.toString())
                } else {
                    mCommonUiUtil.loadingView?.hide()
                    ToastUtils.showLong("提交失败，请稍后重试")
                }

            }
        }
    }

    /**
     * Switches between the form and the status area. isShow=false restores the form; isShow=true
     * hides it and shows either the network-error state (isError) or a plain message taken from
     * desc.
     */
    private fun showErrorViews(isShow: Boolean, isError: Boolean = true, desc: String = "") {
        if (isShow) {
            // The ViewStub lookup and show are wrapped, so an exception there is only printed and
            // the views below still switch.
            try {
                findViewById<ViewStub>(R.id.error_view).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<ScrollView>(R.id.sv_root).hide()
            findViewById<TextView>(R.id.btn_submit).hide()
            findViewById<TextView>(R.id.tv_desc).hide()
            findViewById<ConstraintLayout>(R.id.linearLayout6).show()
            // The status container gets a transparent background, so the screen's own background
            // shows behind the message.
            findViewById<ConstraintLayout>(R.id.linearLayout6).setBackgroundResource(R.color.transparent)


            // Only the error state offers a reload button. Its click handler is set again on every
            // call and reloads by calling queryData.
            if (isError) {
                findViewById<ImageView>(R.id.no_data_image).setImageResource(R.mipmap.network_unable)
                findViewById<TextView>(R.id.emptyText).text = GlobalUtils.getString(R.string.network_unenable)
                findViewById<TextView>(R.id.tv_reload).show()

                findViewById<TextView>(R.id.tv_reload).onClickNew {
                    queryData()
                }

            } else {
                findViewById<ImageView>(R.id.no_data_image).setImageResource(R.mipmap.empty_data)
                findViewById<TextView>(R.id.emptyText).text = desc
                findViewById<TextView>(R.id.tv_reload).hide()

            }


        } else {
            // Uses a null-safe lookup, so a missing status container counts as not visible and is
            // skipped.
            if (findViewById<ConstraintLayout>(R.id.linearLayout6)?.isVisible() ?: false) {
                findViewById<ConstraintLayout>(R.id.linearLayout6)?.hide()
            }
            findViewById<ScrollView>(R.id.sv_root).show()
            findViewById<TextView>(R.id.btn_submit).show()
            findViewById<TextView>(R.id.tv_desc).show()
        }
    }

    /**
     * Shows the overlay before asking for the status. The overlay stays up until finalStatus
     * arrives.
     */
    private fun queryData() {
        showLoading()
        mViewModel?.queryApplyStatus(mSource)
    }

    /**
     * The overlay is attached to the window's content root and is not shown if that root cannot be
     * found.
     */
    private fun showLoading() {
        val root = findViewById<ViewGroup>(android.R.id.content)
        if (root != null) {
            mCommonUiUtil.showLoadingView(this, root)
        }
    }

    /**
     * Only calls hideSoftInput when the keyboard is reported as showing.
     */
    private fun closeKeyBoard() {
        if (ScreenUtils.isSoftInputShow(this)) {
            ScreenUtils.hideSoftInput(this)
        }
    }
}
