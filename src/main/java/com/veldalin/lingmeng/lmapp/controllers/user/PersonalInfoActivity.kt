/*
 * Shows and edits the signed-in user's profile: nickname, introduction, sex, avatar, the god name
 * and the location-visibility switch. The user record comes from the launching intent or, failing
 * that, from a queryUserDetailInfo request, and setUserInfo paints it into the views. Nickname and
 * introduction come back from EditPersonalInfoActivity through onActivityResult, and the avatar
 * comes back from PictureSelector through the same method. Sex changes and avatar uploads go
 * through UserService, while god-name and location changes arrive through two activity-scoped view
 * models whose LiveData this screen observes. Each successful change posts a RefreshResult on the
 * default EventBus, and most edit rows do nothing until `user` is non-null.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.PermissionOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.annoations.BusinessService
import com.veldalin.lingmeng.common.base.dialog.AvatarDialog
import com.veldalin.lingmeng.common.base.dialog.AvatarListener
import com.veldalin.lingmeng.common.base.dialog.EditGodDialogFragment
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NewUserDetailInfo
import com.veldalin.lingmeng.common.bean.beans.RefreshResult
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.EditUserForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.hideDialogs
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.PermissionUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.EditGodViewModel
import com.veldalin.lingmeng.common.widgets.live.chatInput.AnIncredibleSimpleSwitchView
import com.veldalin.lingmeng.lmapp.viewmodel.PersonalInfoViewModel
import com.veldalin.lingmeng.squares.activity.PublishStateActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/lmapp/activity/PersonalInfoActivity")
class PersonalInfoActivity : BaseActivity(), RequestCaller {

    /**
     * Created on the first tap of the god row and reused after that; it is dismissed first if it
     * is still attached.
     */
    private var mEditGodDialog: EditGodDialogFragment? = null
    /**
     * Created lazily on the first tap of the sex row and reused for later taps.
     */
    private var sexDialog: SexEditDialog? = null
    /**
     * Kept so uploadPhoto can dismiss it and onDestroy can clear its callback.
     */
    var avatarDialog: AvatarDialog? = null
    /**
     * The profile being edited; null until it comes from the intent or the fetch, and the edit
     * rows return early while it is null.
     */
    var user:NewUserDetailInfo? = null
    private var mViewModel: EditGodViewModel? = null
    private var mPersonalViewModel: PersonalInfoViewModel? = null
    /**
     * Only ever set to true, just before a RefreshResult is posted.
     */
    private var isNeedRefresh = false

    /**
     * Holds the media list from the last picker result; only its first entry is uploaded.
     */
    private var selectList: List<LocalMedia> = arrayListOf()
    /**
     * Generated once per activity instance and returned unchanged as the request caller id.
     */
    private val uuid = StringHelper.uuid()
    override fun getRequestCallerId(): String {
        return uuid
    }

    @BusinessService
    val service: UserService = Requests.create(UserService::class.java)

    override fun setHeader() {
        // Applies only on API 19 exactly: the status bar is made transparent and the header is
        // padded down by its height so content is not drawn under it.
        if (android.os.Build.VERSION.SDK_INT == 19) {
            StatusBarUtil.setTransparent(this)
            findViewById<RelativeLayout>(R.id.header_container)?.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The safe cast gives null for a missing extra or a different type, and both cases fall
        // through to the network fetch.
        val info = intent.getSerializableExtra(BusiConstant.USER_INFO_KEY)
        user = info as? NewUserDetailInfo
        user?.let {
            logger.info("有info直接更新ui")
            setUserInfo(it)
        }?:run {
            logger.info("没传info去请求获取")
            // No user info came in the intent, so it is fetched here. On failure a message is
            // shown (a server error brings its own prompt), and user stays null so the edit rows
            // do nothing.
            val observable = service.queryUserDetailInfo(SessionForm())
            val subscriber = makeSubscriber<NewUserDetailInfo> {
                user = it
                setUserInfo(it)
            }.ifError {
                if (it !is ResponseError) ToastUtils.showErrorMessage("获取用户信息失败，请稍后重试")
            }
            handleResponse(observable, subscriber)
        }
        val title: TextView = findViewById(R.id.tvTitle) as TextView
        title.setText(R.string.personal_info)
        initViewModel()
    }
    /**
     * 初始化数据
     */
    private fun initViewModel() {
        // Both view models are scoped to this activity, so their LiveData outlives a configuration
        // change.
        mViewModel = ViewModelProviders.of(this).get(EditGodViewModel::class.java)
        mPersonalViewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel::class.java)
        // Fires with the new god name after a successful edit; an empty or null value is ignored.
        mViewModel?.editSuccess?.observe(this, Observer {
            if (!TextUtils.isEmpty(it)) {
                // The remaining change count drops by one but never below zero, e.g. 2 becomes 1,
                // and 0 stays 0.
                user?.let { userInfo ->
                    if (userInfo.changeCnt == 0) {
                        userInfo.changeCnt = 0
                    } else {
                        userInfo.changeCnt = userInfo.changeCnt - 1
                    }
                }
                findViewById<TextView>(R.id.tvGodText).text = it
                setGodText(false)
                // Clearing the value means a later re-observe, for example after recreation,
                // receives null and skips this block instead of spending another change.
                mViewModel?.editSuccess?.value = null
            }
        })

        // The user record is updated before the switch, so if the switch reports this change to
        // its listener, the listener sees equal values and sends no new request.
        mPersonalViewModel?.locationBean?.observe(this, Observer {
            if (it!=null) {
                user?.showLocation = it.showLocation
                updateLocation(it.showLocation)
                mPersonalViewModel?.locationBean?.value = null
            }
        })
        // On a failed update the switch is put back to the stored value, or to on when no user is
        // loaded.
        mPersonalViewModel?.updateError?.observe(this, Observer {
            if (it==true) {
                updateLocation(user?.showLocation?:true)
                mPersonalViewModel?.updateError?.value = null
            }
        })

    }

    /**
     * Calls setCheckedImmediately only when the state actually differs, so matching values leave
     * the switch alone.
     */
    private fun updateLocation(on:Boolean) {
        if (findViewById<AnIncredibleSimpleSwitchView>(R.id.assv).isChecked!=on) {
            findViewById<AnIncredibleSimpleSwitchView>(R.id.assv).setCheckedImmediately(on)
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivback).onClick {
            onBackPressed()
        }//返回按钮的监听

        findViewById<RelativeLayout>(R.id.rlytSex).onClickNew {
            // The same dialog instance is reused, and it is not shown while the activity is
            // finishing.
            sexDialog = sexDialog ?: SexEditDialog()
            if (!isFinishing) {
                sexDialog?.show(supportFragmentManager, "SexEditDialog")
            }
        }

        /**昵称编辑*/
        findViewById<RelativeLayout>(R.id.rlytName).onClick {
            if(user == null) return@onClick
            val intent = Intent(this, EditPersonalInfoActivity::class.java)
            // A missing nickname is sent as an empty string; the edit screen returns the result
            // under USER_NICK_NAME_REQUEST_CODE.
            intent.putExtra(BusiConstant.USER_NICK_NAME, user?.nickname ?: "")
            startActivityForResult(intent, BusiConstant.USER_NICK_NAME_REQUEST_CODE)
        }

        /**个人简介编辑**/
        findViewById<RelativeLayout>(R.id.rlytIntroduce).onClick {
            if(user == null) return@onClick
            val intent = Intent(this, EditPersonalInfoActivity::class.java)
            // The introduction goes in as is, null included, and comes back under
            // USER_INTRODUCE_REQUEST_CODE.
            intent.putExtra(BusiConstant.USER_INTRODUCE, user?.mySign)
            startActivityForResult(intent, BusiConstant.USER_INTRODUCE_REQUEST_CODE)
        }

        /**编辑头像 */
        findViewById<RelativeLayout>(R.id.rlytAvatar).onClickNew {
            if(user == null) return@onClickNew
            // Storage permission is requested first, and the avatar dialog opens only on GRANTED;
            // the other outcomes show a toast and stop.
            PermissionUtils.requestPermissions(this,
                { permission ->
                    when (permission) {
                        PermissionOperators.GRANTED -> {//有权限
                            // The dialog is reused across taps, and its callback is set again on
                            // every grant, after show is called.
                            this@PersonalInfoActivity.avatarDialog = this@PersonalInfoActivity.avatarDialog ?: AvatarDialog()
                            if (!isFinishing) {
                                this@PersonalInfoActivity.avatarDialog?.show(supportFragmentManager, "AvatarDialog")
                            }
                            this@PersonalInfoActivity.avatarDialog?.setCallback(object : AvatarListener {
                                override fun onCamera() {//相机拍照
                                    // Both choices open the picker, whose result comes back to
                                    // onActivityResult as CHOOSE_REQUEST.
                                    goToPictureSelectPager(true)
                                }

                                override fun onPhoto() {
                                    goToPictureSelectPager(false)
                                }

                                override fun onGotHide() {

                                }
                            })
                        }
                        PermissionOperators.FAIL -> {//权限申请失败
                            ToastUtils.show("权限无法获取")
                        }
                        else -> {//不可以申请（手动开启）
                            ToastUtils.show("无法获取到存储权限，请手动到设置中开启")
                        }
                    }
                }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), "用于读取存储，上传图片")
        }
        /** 编辑花神*/
        findViewById<RelativeLayout>(R.id.rlGodRootView).onClickNew {
            if(user == null) return@onClickNew
            // A dialog that is still attached is dismissed before the same instance gets new
            // parameters and is shown again.
            if ((mEditGodDialog != null) && (mEditGodDialog!!.isAdded)) {
                mEditGodDialog!!.dismiss()
            }
            mEditGodDialog = mEditGodDialog ?: EditGodDialogFragment()
            // The dialog gets the text now on screen and the remaining change count, with 0 when
            // no user is loaded.
            mEditGodDialog?.setParams(findViewById<TextView>(R.id.tvGodText).text.toString(), user?.changeCnt?:0)
            mEditGodDialog?.show(supportFragmentManager, "EditGodDialogFragment")
        }

        // A request goes out only when the new state differs from the stored one; with no user
        // loaded, the stored value is null, so any toggle differs.
        findViewById<AnIncredibleSimpleSwitchView>(R.id.assv).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked!=user?.showLocation) {
                mPersonalViewModel?.updateLocation()
            }
        }

    }

    /**
     * 设置页面的显示
     */
    private fun setUserInfo(user: NewUserDetailInfo) {
        // Fills every profile view from the given record; it runs once, whether the record came
        // from the intent or the fetch.
        findViewById<TextView>(R.id.nickNameText).text = user.nickname //@todo 这里要过滤一下表情字符：过滤前一定要判断，是否有表情字符
        if (TextUtils.isEmpty(user.sex)) {
            findViewById<TextView>(R.id.sexText).text = "未知"
        } else {
            // A non-empty sex value is mapped to its display text; the elvis fallback only
            // satisfies the nullable type.
            findViewById<TextView>(R.id.sexText).text = BusiConstant.Sex.getSexText(user.sex?:"未知")
        }
        if (TextUtils.isEmpty(user.mySign)) {
            findViewById<TextView>(R.id.introduceText).text = "别这么高冷，写点什么吧"
        } else {
            findViewById<TextView>(R.id.introduceText).text = user.mySign
        }
        // If the avatar load throws, the details are reported and the local placeholder is shown
        // instead.
        try {
            ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.headImage), user.headPic?:"", 40f, 40f)
        } catch (e: Exception) {
            reportCrash("渲染用户头像的时候发生了空指针   头像组件空???? ${findViewById<SimpleDraweeView>(R.id.headImage)==null} , 用户对象空????? ${user ==null} , 用户图片地址空??? ${user.headPic ==null}")
            ImageUtils.loadImageLocal(findViewById<SimpleDraweeView>(R.id.headImage), R.drawable.logo_placeholder_medium)
        }
        // Syncs the switch with the record without triggering a change when it already matches.
        updateLocation(user.showLocation)
        // The god row is shown only above level 8, e.g. 9 shows it and 8 hides it; a non-empty
        // default name wins and is drawn in the lighter colour.
        if (user.royalLevel > 8) {
            ifShowGodRootView(true)
            if (!TextUtils.isEmpty(user.defaultGodName)) {
                findViewById<TextView>(R.id.tvGodText).text = user.defaultGodName.toString()
                setGodText(true)
            } else {
                findViewById<TextView>(R.id.tvGodText).text = user.godName.toString()
                setGodText(false)
            }
        } else {
            ifShowGodRootView(false)
        }
    }

    /**
     * Pending requests are cancelled and dialogs hidden before super; clearing the avatar callback
     * drops the anonymous listener, which holds a reference to this activity.
     */
    override fun onDestroy() {
        this.cancelAllRequest()
        hideDialogs(this@PersonalInfoActivity)
        this.avatarDialog?.setCallback(null)
        super.onDestroy()
    }

    /**
     * Posts RefreshResult with refreshUserCenter set to true on the default EventBus for any
     * subscribers elsewhere.
     */
    private fun refreshPersonalData() {
        isNeedRefresh = true
        if (isNeedRefresh) {
            EventBus.getDefault().post(RefreshResult(refreshUserCenter = isNeedRefresh))
        }
    }

    /*
     *更改性别
     */
    fun updateSex(sex: String) {
        // The display text is converted to the server's value before sending; the label changes
        // only after the request succeeds.
        val form = EditUserForm()
        form.sexType = BusiConstant.Sex.getSexValue(sex)
        val call = service.editUser(form)
        handleResponse(call,
                makeSubscriber<VoidResult> {
                    findViewById<TextView>(R.id.sexText).text = sex
                    ToastUtils.showSuccessMessage("已保存")
                    refreshPersonalData()
                }
        )
    }

    /**
     * 更改用户昵称
     */
    fun updateNickName(nickName: String) {
        // Only the local label and record are updated here, and the new nickname comes from the
        // edit screen's result.
        findViewById<TextView>(R.id.nickNameText).text = nickName//@todo 显示表情数据前需要过滤一下表情字符
        user?.let { it.nickname = nickName }
        ToastUtils.showSuccessMessage("已保存")
        refreshPersonalData()
    }

    /**
     * Like updateNickName: sets the label and the record from the edit screen's result, then posts
     * a refresh.
     */
    fun updateIntroduce(introduce: String) {
        findViewById<TextView>(R.id.introduceText).text = introduce
        user?.let { it.mySign = introduce }
        ToastUtils.showSuccessMessage("已保存")
        refreshPersonalData()
    }


    /**
     * 启动打开相册界面
     */
    fun goToPictureSelectPager(isCamera: Boolean) {
        // Both branches use the same picker settings apart from openCamera versus openGallery and
        // the camera button. Each picks one image, crops it to 300x300 with a 1:1 circular frame,
        // compresses it, and returns under CHOOSE_REQUEST.
        if (isCamera) {
            //打开相机
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_me_style)// 主题样式
                    .maxSelectNum(PublishStateActivity.MAXPICCOUNT)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .imageFormat(".png")// 拍照保存图片格式后缀
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(120, 120)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(false)// 是否显示gif图片 true or false
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .cropWH(300, 300)// 裁剪宽高
                    .withAspectRatio(1, 1)// 裁剪比例 1:1
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .isDragFrame(false)// 是否可拖动裁剪框
                    .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
        } else {
            //打开相册界面
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_me_style)// 主题样式
                    .maxSelectNum(PublishStateActivity.MAXPICCOUNT)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .imageFormat(".png")// 拍照保存图片格式后缀
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(120, 120)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(false)// 是否显示gif图片 true or false
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .cropWH(300, 300)// 裁剪宽高
                    .withAspectRatio(1, 1)// 裁剪比例 1:1
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .isDragFrame(false)// 是否可拖动裁剪框
                    .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result returns before super or any branch runs.
        if (resultCode != Activity.RESULT_OK) return
        // Any exception from the three branches is caught and reported, with the message chosen by
        // requestCode.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == BusiConstant.USER_NICK_NAME_REQUEST_CODE) {//昵称返回
                // A missing extra becomes an empty string, and that empty string is applied to the
                // label and the record.
                val newNikeName = data?.getStringExtra(BusiConstant.USER_NICK_NAME) ?: ""
                updateNickName(if (!TextUtils.isEmpty(newNikeName)) newNikeName else "")
            } else if (requestCode == BusiConstant.USER_INTRODUCE_REQUEST_CODE) {//修改签名
                val newIntroduce = data?.getStringExtra(BusiConstant.USER_INTRODUCE) ?: ""
                updateIntroduce(if (!StringHelper.isEmpty(newIntroduce)) newIntroduce else "")
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {

                logger.info("收到图片")
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data)
                // Logs each returned path; only the first entry is used below.
                for (media in selectList) {
                    Log.i("图片-----》", media.getPath())
                }
                if (selectList.size > 0) {
                    // 图片选择结果回调
                    val media = selectList[0]
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    var photoPath: String? = null

                    // The compressed path wins whenever compression happened, because cropping
                    // runs first. For example, isCut=true and isCompressed=true take compressPath,
                    // isCut=true alone takes cutPath, and neither flag takes the original path.
                    if (media.isCut && !media.isCompressed) {
                        photoPath = media.cutPath
                    } else if (media.isCompressed || media.isCut && media.isCompressed) {
                        photoPath = media.compressPath
                    } else {
                        photoPath = media.path
                    }
                    logger.info("收到图片:$photoPath")
                    photoPath?.let { uploadPhoto(it) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (requestCode == BusiConstant.USER_NICK_NAME_REQUEST_CODE) {
                reportCrash("修改昵称出错", e)
            } else if (requestCode == BusiConstant.USER_INTRODUCE_REQUEST_CODE) {
                reportCrash("修改个人签名出错", e)
            } else {
                reportCrash("选择图片出错", e)
            }
        }

    }

    /**
     * 上传图片
     */
    private fun uploadPhoto(photoPath: String) {
        // The avatar dialog is closed if it is still showing, and the upload is skipped when the
        // file is gone or the activity is finishing.
        avatarDialog?.takeIf { it.isVisible }?.dismiss()
        val file = File(photoPath)
        if (!file.exists()) {
            logger.info("要上传的图片根本不存在")
            return
        }
        if (isFinishing){
            return
        }
        //创建RequestBody
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val headPic = MultipartBody.Part.createFormData("headPic", file.name, requestFile)
        // An indeterminate progress dialog stays up until the success or error branch dismisses
        // it.
        val dialog = ProgressDialog.show(this, null, "头像正在上传中...", true)
        val observable = service.editHeadPic(userId = SessionUtils.getUserId(), file = headPic)
        val subscriber = makeSubscriber<JSONObject> {
            // The new URL is read from the "headPic" key of the response; only a non-empty string
            // counts as success.
            val url = it["headPic"]
            logger.info("返回头像url=$url")
            dialog.dismiss()
            if (url is String && url.isNotEmpty()) {
                ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.headImage), url, 40f, 40f)
                user?.headPic = url
                // The new URL is also stored in the session so other screens can read it.
                SessionUtils.setPicId(url)
            } else {
                // Without a usable URL the placeholder is shown and the record's picture is
                // cleared.
                findViewById<SimpleDraweeView>(R.id.headImage).imageResource = R.drawable.logo_placeholder
                user?.headPic = ""
            }
        }.ifError {
            dialog.dismiss()
            ToastUtils.showErrorMessage("上传失败，请稍后重试")
        }.withFinalCall {
            // The final call runs after the request finishes and deletes the file at photoPath,
            // whichever path was picked, then posts a refresh.
            file.delete()
            refreshPersonalData()
        }
        handleResponse(observable, subscriber)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    /**
     * 设置文字颜色
     */
    private fun setGodText(isHaveText: Boolean) {
        // True draws the god text in light grey (#C5C5C5); false draws it in dark grey (#333333).
        if (isHaveText) {
            findViewById<TextView>(R.id.tvGodText).textColor = Color.parseColor("#C5C5C5")
        } else {
            findViewById<TextView>(R.id.tvGodText).textColor = Color.parseColor("#333333")
        }
    }

    /**
     * 是否显示 花神信息
     */
    private fun ifShowGodRootView(ifShow: Boolean) {
        // The separator line and the god row are always shown or hidden together.
        if (ifShow) {
            findViewById<View>(R.id.vGodLine).show()
            findViewById<RelativeLayout>(R.id.rlGodRootView).show()
        } else {
            findViewById<View>(R.id.vGodLine).hide()
            findViewById<RelativeLayout>(R.id.rlGodRootView).hide()
        }
    }
}
