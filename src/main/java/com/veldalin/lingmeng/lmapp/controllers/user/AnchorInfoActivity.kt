/*
 * Shows and edits an anchor's profile: sign, age, constellation, hometown, current location, hobby
 * tags and a grid of up to five pictures. initViews attaches the adapters, gets
 * AnchorInfoViewModel, registers observers on its LiveData and then queries the profile. Text
 * fields are edited through an editor screen, lazily built wheel pickers and the hobby screen. The
 * picked values wait in the mSel fields until the operation button sends them all through
 * updateAnchorInfo. A picture goes from a slot tap, through the take or delete dialog, the
 * permission check, the gallery and the OSS upload, to an add or update call on the view model.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.AnchorMaterialInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorPictureInfo
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.permission.rxpermission.RxPermissions
import com.veldalin.lingmeng.lmapp.adapter.AnchorPicAdapter
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.AnchorPicDelFragment
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.AnchorPicTakeFragment
import com.veldalin.lingmeng.lmapp.viewmodel.AnchorInfoViewModel
import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

import org.jetbrains.anko.textColor

/**
 * 主播个人信息主页面
 */
@Route(path = "/lmapp/activity/AnchorInfoActivity")
class AnchorInfoActivity : BaseActivity() {

    /**
     * Set only in prepareViewModel. Every use goes through ?., so any call made before that point
     * does nothing.
     */
    private var mViewModel: AnchorInfoViewModel? = null
    /**
     * Backs the four-column picture grid. Its list is the one showPic builds, which can end in an
     * empty placeholder item.
     */
    private var mPicAdapter = AnchorPicAdapter()
    /**
     * Created on first access, which happens when an upload starts or when the hideLoadinvDialog
     * observer checks isShowing.
     */
    private val mLoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Both dialog fragments are created once per activity, and the same instances are shown again
     * on every tap.
     */
    private val mPicDelFragment = AnchorPicDelFragment.newInstance()
    private val mPicTakeFragment = AnchorPicTakeFragment.newInstance()

    override fun getLayoutId(): Int {
        return R.layout.act_anchor_info
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        // Both adapters are attached before the view model is created, so the first picture and
        // hobby results land in lists that are already on screen.
        initRecyclerView()

        // Flexbox wraps the hobby tags onto new lines by their width instead of a fixed column
        // count.
        findViewById<RecyclerView>(R.id.rv_hobby_list).layoutManager = FlexboxLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_hobby_list).adapter = hobbyAdapter

        // Observers must be registered before queryAnchorInfo, so that its results reach setViews
        // and showPic.
        prepareViewModel()
        mViewModel?.queryAnchorInfo()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(AnchorInfoViewModel::class.java)

        // The profile result fills every text field and the hobby list through setViews.
        mViewModel?.materialResult?.observe(this, Observer {
            it?.let {
                setViews(it)
            }
        })
        // Arrives after a hometown or location tap calls queryLocations. The city picker is built
        // only now, because setPicker needs the loaded provinces and cities. The flags set by that
        // tap decide which fields the selection writes.
        mViewModel?.locationResult?.observe(this, Observer {
            it?.let {
                if (mCityOptions == null) {
                    initCityOptions()
                }
                mCityOptions?.show()
            }
        })
        // A non-null edit result means the save went through, so the screen shows a toast and
        // closes.
        mViewModel?.editResult?.observe(this, Observer {
            it?.let {
                ToastUtils.show("修改成功~！")
                finish()
            }
        })
        // After the grid is refreshed, hideLoadinvDialog is set so the loading dialog opened by an
        // upload closes.
        mViewModel?.picListData?.observe(this, Observer {
            it?.let {
                showPic(it)
                mViewModel?.hideLoadinvDialog?.value = true
            }
        })
        // Only a true value dismisses, and only while the dialog is showing. A false value is
        // ignored.
        mViewModel?.hideLoadinvDialog?.observe(this, Observer {
            it?.let {
                if (it && mLoadingDialog.isShowing) {
                    mLoadingDialog.dismiss()
                }
            }
        })
        // String commands from the view model. Each needs currentPicInfo to be set first, which
        // happens in the grid click listener.
        mViewModel?.actionData?.observe(this, Observer {
            if (it != null) {
                when (it) {
                    "TakePic" -> {
                        // TakePic and Photo take the same path, because the gallery opened later
                        // also shows a camera button.
                        checkPicPermissions()
                    }
                    "Photo" -> {
                        checkPicPermissions()
                    }
                    "Replace" -> {
                        // Replace shows the take dialog again. currentPicInfo still holds the
                        // tapped picture, so the later upload replaces it instead of adding a new
                        // one.
                        mPicTakeFragment.show(supportFragmentManager, "AnchorPicTakeFragment")
                    }
                    "Del" -> {
                        // Delete needs the stored recordId. If there is no current picture or no
                        // id, nothing is sent.
                        mViewModel?.currentPicInfo?.recordId?.let {
                            mViewModel?.deleteAnchorPicture(it.toString())
                        }
                    }
                }
            }
        })

    }

    private fun initRecyclerView() {
        // Four columns, so five pictures take one full row and one item in the second row.
        findViewById<RecyclerView>(R.id.recycler_view_pic).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_view_pic).adapter = mPicAdapter
        // The tapped item is stored before any dialog opens, because upload and delete later read
        // currentPicInfo to know their target. An empty picUrl marks the placeholder add slot and
        // opens the take dialog. A real picture opens the delete dialog.
        mPicAdapter.setOnItemClickListener { _, _, position ->
            val info = mPicAdapter.getItem(position)
            info?.let {
                mViewModel?.currentPicInfo = it
                if (it.picUrl.isEmpty()) {
                    mPicTakeFragment.show(supportFragmentManager, "AnchorPicTakeFragment")
                } else {
                    mPicDelFragment.show(supportFragmentManager, "AnchorPicDelFragment")
                }
            }
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivback).onClickNew {
            finish()
        }
        // The tag set by setViews holds the current sign, so the editor can be prefilled. A
        // missing or empty tag opens the editor blank.
        findViewById<ConstraintLayout>(R.id.view_sign).onClickNew {
            val intent = Intent(this@AnchorInfoActivity, EditPersonalInfoActivity::class.java)
            val tag = findViewById<ConstraintLayout>(R.id.view_sign).getTag(R.id.view_tag_item_value)
            if (tag is String && tag.isNotEmpty()) {
                intent.putExtra(BusiConstant.USER_INTRODUCE, tag)
            }
            // The result comes back to onActivityResult under USER_INTRODUCE_REQUEST_CODE.
            startActivityForResult(intent, BusiConstant.USER_INTRODUCE_REQUEST_CODE)
        }
        findViewById<ConstraintLayout>(R.id.view_age).onClickNew {
            //年龄
            if (mAgeOptions == null) {
                // Each picker is built on its first tap and then reused, so values chosen earlier
                // stay on its wheel.
                initAgeOptions()
            }
            mAgeOptions?.show()
        }
        findViewById<ConstraintLayout>(R.id.view_constellation).onClickNew {
            //星座
            if (mConstellationOptions == null) {
                initConstellationOptions()
            }
            mConstellationOptions?.show()
        }
        findViewById<ConstraintLayout>(R.id.view_hometown).onClickNew {
            //家乡
            mSelHomeTown = true
            mSelLocation = false
            // If the locations have not been loaded yet, the query runs and the locationResult
            // observer opens the picker. Otherwise the picker opens at once.
            if (mViewModel?.locationResult?.value == null) {
                mViewModel?.queryLocations()
            } else {
                if (mCityOptions == null) {
                    initCityOptions()
                }
                mCityOptions?.show()
            }
        }
        findViewById<ConstraintLayout>(R.id.view_location).onClickNew {
            //所在地
            mSelHomeTown = false
            mSelLocation = true
            if (mViewModel?.locationResult?.value == null) {
                mViewModel?.queryLocations()
            } else {
                if (mCityOptions == null) {
                    initCityOptions()
                }
                mCityOptions?.show()
            }
        }
        findViewById<ConstraintLayout>(R.id.view_interest).onClickNew {
            startActivityForResult(InterestActivity::class.java, ActivityCodes.REQUEST_CODE_EDIT_HOBBY, Bundle().apply {
                val list = hobbyAdapter.data
                // Current hobbies are passed only as a non-empty ArrayList, so an empty list opens
                // the hobby screen with nothing preselected.
                if (list is ArrayList && list.isNotEmpty()) {
                    putSerializable(IntentParamKey.LIST.name, list)
                }
            })
        }
        findViewById<TextView>(R.id.tvOperation).onClickNew {
            // Joins the hobbies into one comma-separated string, for example ["music","travel"]
            // gives "music,travel" and an empty list gives "". Any age, constellation or place the
            // user never picked is still null here. The sign is not part of this call.
            val list = hobbyAdapter.data
            val buffer = StringBuffer()
            if (list is ArrayList) {
                for (text in list) {
                    if (buffer.isEmpty()) {
                        buffer.append(text)
                    } else {
                        buffer.append(",$text")
                    }
                }
            }
            mViewModel?.updateAnchorInfo(mSelAge, mSelConstellation, buffer.toString(), mSelLocationCity, mSelLocationProvinces, mSelHomeTownCity, mSelHomeTownProvinces)
        }
    }


    private fun showPic(pics: MutableList<AnchorPictureInfo>) {
        // With fewer than five pictures an empty AnchorPictureInfo is added as the add slot, for
        // example three pictures give four items. With five or more no slot is added. The list
        // passed in is changed in place.
        if (pics.size < 5) {
            pics.add(AnchorPictureInfo())
        }
        mPicAdapter.setNewData(pics)
    }

    /**
     * Each text field shows its value in gray, or the red placeholder "待完善" when the value is
     * empty. The hometown row shows locCity and the location row shows livingCity.
     */
    private fun setViews(info: AnchorMaterialInfo) {
        if (info.mySign.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_sign).textColor = GlobalUtils.getColor(R.color.black_666)
            findViewById<TextView>(R.id.tv_sign).text = info.mySign
            // The tag is written only for a non-empty sign, so an empty sign leaves any tag set
            // before unchanged.
            findViewById<ConstraintLayout>(R.id.view_sign).setTag(R.id.view_tag_item_value, info.mySign)

        } else {
            findViewById<TextView>(R.id.tv_sign).textColor = GlobalUtils.formatColor("#FF5757")
            findViewById<TextView>(R.id.tv_sign).text = "待完善"
        }

        if (info.age.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_age).textColor = GlobalUtils.getColor(R.color.black_666)
            findViewById<TextView>(R.id.tv_age).text = info.age
        } else {
            findViewById<TextView>(R.id.tv_age).textColor = GlobalUtils.formatColor("#FF5757")
            findViewById<TextView>(R.id.tv_age).text = "待完善"
        }

        if (info.constellation.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_constellation).textColor = GlobalUtils.getColor(R.color.black_666)
            findViewById<TextView>(R.id.tv_constellation).text = info.constellation
        } else {
            findViewById<TextView>(R.id.tv_constellation).textColor = GlobalUtils.formatColor("#FF5757")
            findViewById<TextView>(R.id.tv_constellation).text = "待完善"
        }
        if (info.locCity.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_hometown).textColor = GlobalUtils.getColor(R.color.black_666)
            findViewById<TextView>(R.id.tv_hometown).text = info.locCity
        } else {
            findViewById<TextView>(R.id.tv_hometown).textColor = GlobalUtils.formatColor("#FF5757")
            findViewById<TextView>(R.id.tv_hometown).text = "待完善"
        }
        if (info.livingCity.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_location).textColor = GlobalUtils.getColor(R.color.black_666)
            findViewById<TextView>(R.id.tv_location).text = info.livingCity
        } else {
            findViewById<TextView>(R.id.tv_location).textColor = GlobalUtils.formatColor("#FF5757")
            findViewById<TextView>(R.id.tv_location).text = "待完善"
        }
        // An empty hobby list only swaps the list for the hint text. It does not clear data
        // already in the adapter.
        if (info.hobbyList.isNotEmpty()) {
            hobbyAdapter.replaceData(info.hobbyList)
            findViewById<RecyclerView>(R.id.rv_hobby_list).show()
            findViewById<TextView>(R.id.tv_hobby).hide()
        } else {
            findViewById<RecyclerView>(R.id.rv_hobby_list).hide()
            findViewById<TextView>(R.id.tv_hobby).show()
        }
    }

    /**
     * 兴趣标签列表
     */
    private val hobbyAdapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_interest) {
        // Each tag gets a light rounded background and gray text. Null holders or items are
        // skipped without binding.
        override fun convert(helper: BaseViewHolder?, item: String?) {
            if (helper != null && item != null) {
                val tvInterest: TextView = helper.getView(R.id.tv_interest)
                tvInterest.setViewBgDrawable("#F7F9FC", 15, ViewOperators.NONE)
                tvInterest.textColor = GlobalUtils.getColor(R.color.black_666)
                helper.setText(R.id.tv_interest, item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancel, is ignored for all three request
        // codes.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        Log.i("图片-----》", media.path)
                    }
                    startUploadImages(selectList)
                }
                BusiConstant.USER_INTRODUCE_REQUEST_CODE -> {//个人简介
                    try {
                        // A missing extra becomes "", which shows the red placeholder. Only the
                        // text view is updated here, not the view_sign tag.
                        val introduce = data?.getStringExtra(BusiConstant.USER_INTRODUCE)
                                ?: ""
                        if (introduce.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_sign).textColor = GlobalUtils.getColor(R.color.black_666)
                            findViewById<TextView>(R.id.tv_sign).text = introduce
                        } else {
                            findViewById<TextView>(R.id.tv_sign).textColor = GlobalUtils.formatColor("#FF5757")
                            findViewById<TextView>(R.id.tv_sign).text = "待完善"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                ActivityCodes.REQUEST_CODE_EDIT_HOBBY -> {//兴趣
                    try {
                        val list = data?.getSerializableExtra(IntentParamKey.HOBBY_LIST.name)
                        // The list replaces the adapter data only when the extra is an ArrayList.
                        // Its elements are cast to String without a check. The list or the hint is
                        // then shown depending on whether the new data is empty.
                        if (list is ArrayList<*>) {
                            hobbyAdapter.replaceData(list as ArrayList<String>)
                            if (hobbyAdapter.data.isNotEmpty()) {
                                findViewById<RecyclerView>(R.id.rv_hobby_list).show()
                                findViewById<TextView>(R.id.tv_hobby).hide()
                            } else {
                                findViewById<RecyclerView>(R.id.rv_hobby_list).hide()
                                findViewById<TextView>(R.id.tv_hobby).show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun checkPicPermissions() {
        // requestEachCombined reports one combined result for both permissions. It is granted only
        // when both are. shouldShowRequestPermissionRationale means at least one was denied but
        // can still be asked again. The last branch means the system will no longer ask.
        RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) {
                        logger.info("获取权限成功")
                        goToPictureSelectPager()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("权限无法获取")
                    } else {
                        logger.info("获取权限被永久拒绝")
                        ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
                    }
                }
    }

    /**
     * 选择图片
     */
    private fun goToPictureSelectPager() {
        // The take dialog is closed first so it does not stay over the gallery. The gallery
        // selects one image, crops it square at 1:1 with a fixed frame, compresses images of 100
        // KB or more, and returns the result under CHOOSE_REQUEST.
        mPicTakeFragment.dismiss()//关闭弹窗
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// int 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)// 压缩 true or false ，
                .glideOverride(120, 120)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调
    }

    /**
     * 上传图片
     */
    private fun startUploadImages(selectList: List<LocalMedia>) {
        // Picks one path per item: a gif keeps its original path, a compressed image uses
        // compressPath, and any other image uses the original path.
        val uploadList = ArrayList<String>()
        try {
            if (selectList.isNotEmpty()) {
                // gif 取原图路径，压缩过的取压缩路径，否则取原图路径
                for (media in selectList) {
                    if (PictureMimeType.isGif(media.pictureType)) {
                        uploadList.add(media.path)
                    } else {
                        if (media.isCompressed) {
                            uploadList.add(media.compressPath)
                        } else {
                            uploadList.add(media.path)
                        }
                    }
                }
                // The dialog stays open until hideLoadinvDialog becomes true. That happens when
                // picListData refreshes, when the upload fails, or when an exception is thrown
                // here.
                mLoadingDialog.showDialog(false)
                // On success only the first URL is used. The target is currentPicInfo: an empty
                // picUrl means the placeholder slot, so the picture is added, and otherwise the
                // stored picture is replaced by its recordId. A null URL or target sends nothing.
                OssUpLoadManager.uploadImages(uploadList, OssUpLoadManager.CONSOCIATION_ANCHOR_POSITION) { code, list ->
                    if (code == OssUpLoadManager.CODE_SUCCESS) {
                        val url = list?.firstOrNull()
                        val currentPos = mViewModel?.currentPicInfo
                        if (currentPos != null && url != null) {
                            if (currentPos.picUrl.isEmpty()) {
                                //新增
                                mViewModel?.addAnchorPicture(url)
                            } else {
                                //替换
                                mViewModel?.updateAnchorPicture(currentPos.recordId.toString(), url)
                            }
                        }
                    } else {
                        // A failed upload leaves the grid unchanged and closes the loading dialog
                        // directly.
                        ToastUtils.show("上传失败，请稍后重试")
                        mViewModel?.hideLoadinvDialog?.value = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from building the list or starting the upload also closes the dialog.
            mViewModel?.hideLoadinvDialog?.value = true
        }
    }

    /**
     * The three pickers start as null and are built on first use. The city picker is also built
     * from the locationResult observer.
     */
    private var mAgeOptions: OptionsPickerView<String>? = null

    private var mConstellationOptions: OptionsPickerView<String>? = null

    private var mCityOptions: OptionsPickerView<String>? = null
    /**
     * The mSel values are null until the user picks something. They are sent as they stand by the
     * operation button.
     */
    private var mSelAge: String? = null
    private var mSelConstellation: String? = null
    /**
     * mSelHomeTown and mSelLocation are set as a pair on each tap, so only one of them is true at
     * a time.
     */
    private var mSelHomeTown = false
    private var mSelHomeTownCity: String? = null
    private var mSelHomeTownProvinces: String? = null
    private var mSelLocation = false
    private var mSelLocationCity: String? = null
    private var mSelLocationProvinces: String? = null

    /**
     * 星座
     */
    private fun initConstellationOptions() {
        // options1 indexes CONSTELLATION_LIST. The label changes only when the looked-up value is
        // non-empty.
        mConstellationOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, _, _ ->
            mSelConstellation = mViewModel?.CONSTELLATION_LIST?.get(options1) ?: ""
            if (!mSelConstellation.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_constellation).textColor = GlobalUtils.getColor(R.color.black_666)
                findViewById<TextView>(R.id.tv_constellation).text = mSelConstellation
            }
        }).setTitleText("星座")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .isDialog(true)//最好设置
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(GlobalUtils.getColor(R.color.black_333))
                .setCancelColor(GlobalUtils.getColor(R.color.black_333))
                .setSubmitColor(GlobalUtils.getColor(R.color.black_333))
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                .setLayoutRes(R.layout.view_constellation_update, CustomListener { v ->
                    v.findViewById<TextView>(R.id.tvTitle).text = "星座"
                    // The custom layout replaces the built-in buttons. Save must call returnData,
                    // which fires the listener above, and then close the picker. Back only closes
                    // it.
                    val tvFinish = v.findViewById<View>(R.id.tv_save)
                    val imgBack = v.findViewById<View>(R.id.img_back)
                    tvFinish.setOnClickListener {
                        mConstellationOptions?.returnData()
                        mConstellationOptions?.dismiss()
                    }
                    imgBack.setOnClickListener { mConstellationOptions?.dismiss() }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)//item行间距
                .isAlphaGradient(true)//透明度渐变
                .setCancelText("取消")
                .setSubmitText("保存")
                .setDividerColor(Color.TRANSPARENT)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build()
        // One wheel fed from the view model's constellation list.
        mConstellationOptions?.setPicker(mViewModel?.CONSTELLATION_LIST)
        // The picker is placed at the bottom of the screen, at full screen width and 254 dp high,
        // with a slide animation and a 0.3 dim. The age and city pickers use the same setup.
        mConstellationOptions?.dialog?.let {
            val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), DensityUtils.dp2px(254f), Gravity.BOTTOM)
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            mConstellationOptions?.dialogContainerLayout?.layoutParams = layoutParams
            val dialogWindow = it.window
            if (null != dialogWindow) {//控制对话框尺寸及Gravity
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改Dialog进出的动画
                dialogWindow.setGravity(Gravity.BOTTOM)//将位置设置为底部
                dialogWindow.setDimAmount(0.3f)//设置透明度
            }
        }
    }

    /**
     * 选择年龄
     */
    private fun initAgeOptions() {
        // This listener closes the picker itself, so the save button below only needs to call
        // returnData.
        mAgeOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, _, _ ->
            mSelAge = mViewModel?.AGE_LIST?.get(options1) ?: ""
            if (!mSelAge.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_age).textColor = GlobalUtils.getColor(R.color.black_666)
                findViewById<TextView>(R.id.tv_age).text = mSelAge
            }
            mAgeOptions?.dismiss()
        }).setTitleText("年龄")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .isDialog(true)//最好设置
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(GlobalUtils.getColor(R.color.black_333))
                .setCancelColor(GlobalUtils.getColor(R.color.black_333))
                .setSubmitColor(GlobalUtils.getColor(R.color.black_333))
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                .setLayoutRes(R.layout.view_constellation_update, CustomListener { v ->
                    v.findViewById<TextView>(R.id.tvTitle).text = "年龄"
                    val tvFinish = v.findViewById<View>(R.id.tv_save)
                    val imgBack = v.findViewById<View>(R.id.img_back)
                    tvFinish.setOnClickListener {
                        mAgeOptions?.returnData()
                    }
                    imgBack.setOnClickListener { mAgeOptions?.dismiss() }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)//item行间距
                .isAlphaGradient(true)//透明度渐变
                .setCancelText("取消")

                .setSelectOptions(2)//默认第三项
                .setSubmitText("保存")
                .setDividerColor(Color.TRANSPARENT)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build()
        // One wheel fed from AGE_LIST. options1 in the listener indexes the same list.
        mAgeOptions?.setPicker(mViewModel?.AGE_LIST)
        mAgeOptions?.dialog?.let {
            val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), DensityUtils.dp2px(254f), Gravity.BOTTOM)
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            mAgeOptions?.dialogContainerLayout?.layoutParams = layoutParams
            val dialogWindow = it.window
            if (null != dialogWindow) {//控制对话框尺寸及Gravity
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改Dialog进出的动画
                dialogWindow.setGravity(Gravity.BOTTOM)//将位置设置为底部
                dialogWindow.setDimAmount(0.3f)//设置透明度
            }
        }
    }

    /**
     * 选择城市
     */
    private fun initCityOptions() {
        // options1 is the province index and option2 is the city index inside that province. For
        // example, options1=2 and option2=0 read provinces[2] and cities[2][0]. The flags choose
        // whether the hometown pair or the location pair is written.
        mCityOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, _, _ ->
            if (mSelHomeTown) {
                mSelHomeTownProvinces = this@AnchorInfoActivity.mViewModel?.provinces?.get(options1)
                        ?: ""
                mSelHomeTownCity = this@AnchorInfoActivity.mViewModel?.cities?.get(options1)?.get(option2)
                        ?: ""
            } else if (mSelLocation) {
                mSelLocationProvinces = mViewModel?.provinces?.get(options1)
                        ?: ""
                mSelLocationCity = mViewModel?.cities?.get(options1)?.get(option2)
                        ?: ""
            }
            // Returning after the hometown update keeps the location label unchanged on a hometown
            // pick.
            if (mSelHomeTown && !mSelHomeTownCity.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_hometown).textColor = GlobalUtils.getColor(R.color.black_666)
                findViewById<TextView>(R.id.tv_hometown).text = mSelHomeTownCity ?: ""
                return@OnOptionsSelectListener
            }
            if (mSelLocation && !mSelLocationCity.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_location).textColor = GlobalUtils.getColor(R.color.black_666)
                findViewById<TextView>(R.id.tv_location).text = mSelLocationCity ?: ""
            }
        }).setTitleText("选择城市")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .isDialog(true)//最好设置
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(GlobalUtils.getColor(R.color.black_333))
                .setCancelColor(GlobalUtils.getColor(R.color.black_333))
                .setSubmitColor(GlobalUtils.getColor(R.color.black_333))
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333))
                .setLayoutRes(R.layout.view_constellation_update, CustomListener { v ->
                    v.findViewById<TextView>(R.id.tvTitle).text = "选择城市"
                    val tvFinish = v.findViewById<View>(R.id.tv_save)
                    val imgBack = v.findViewById<View>(R.id.img_back)
                    tvFinish.setOnClickListener {
                        // Save fires the listener through returnData and then closes the picker.
                        mCityOptions?.returnData()
                        mCityOptions?.dismiss()
                    }
                    imgBack.setOnClickListener { mCityOptions?.dismiss() }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)//item行间距
                .isAlphaGradient(true)//透明度渐变
                .setCancelText("取消")
                .setSubmitText("保存")
                .setDividerColor(Color.TRANSPARENT)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build()
        // A two-level picker. The second wheel shows cities[i] for the selected province i, so
        // cities must be indexed in the same order as provinces.
        mCityOptions?.setPicker(mViewModel?.provinces, mViewModel?.cities)
        mCityOptions?.dialog?.let {
            val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), DensityUtils.dp2px(254f), Gravity.BOTTOM)
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            mCityOptions?.dialogContainerLayout?.layoutParams = layoutParams
            val dialogWindow = it.window
            if (null != dialogWindow) {//控制对话框尺寸及Gravity
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改Dialog进出的动画
                dialogWindow.setGravity(Gravity.BOTTOM)//将位置设置为底部
                dialogWindow.setDimAmount(0.3f)//设置透明度
            }
        }
    }
}
