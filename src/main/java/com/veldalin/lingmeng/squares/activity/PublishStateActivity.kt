/*
 * Lets the user compose a post of text plus up to nine images and submit it. Creating the screen
 * opens the image picker at once, and its result replaces selectList and refills the thumbnail
 * grid. Publishing first checks the network and disables the button; non-empty text is sent to
 * PublishViewModel for a content check, and only a passing checkResult leads to startPublish.
 * startPublish uploads the images through OssUpLoadManager, builds a PublishStateForm from the
 * returned URLs and hands it to the view model. publisStateResult then drives publishSuccess or
 * publishFail, which are the two places that end the loading state.
 */
package com.veldalin.lingmeng.squares.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.form.PublishStateForm
import com.veldalin.lingmeng.common.kpswitch.util.KPSwitchConflictUtil
import com.veldalin.lingmeng.common.kpswitch.util.KeyboardUtil
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.BitmapUtil
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.EmojiInputUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.Emoji
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiView
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.AddPictureAdapter
import com.veldalin.lingmeng.squares.basic.aliyunoss.OssUpLoadManager
import com.veldalin.lingmeng.squares.squaresviewmodel.PublishViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_publish_state.*

@Route(path = "/squares/activity/PublishStateActivity")
class PublishStateActivity : BaseActivity() {

    // Counts how often the picker has been opened; onActivityResult reads it to tell a cancelled
    // first pick from a later one.
    private var selectActionCount=0
    companion object {
        /**
         * Caps both the grid adapter (setSelectMax) and the picker's maxSelectNum, so the two
         * limits stay equal.
         */
        var MAXPICCOUNT = 9//最大九张图片
            private set

        /**
         * Character limit enforced both by the text watcher and by the emoji click handler.
         */
        var maxTextSize = 100
            private set
    }

    private lateinit var viewModel: PublishViewModel
    val loadingDialog by lazy { LoadingDialog(this) }
    // Replaced wholesale on each picker result and passed back to the picker as its preselection,
    // so reopening the picker keeps earlier picks.
    private var selectList: MutableList<LocalMedia> = mutableListOf()
    // Lazy because onAddPicClickListener is declared further down; an eager initializer would run
    // before that property is set, while lazy creation waits until initViews first touches the
    // adapter.
    val adapter by lazy { AddPictureAdapter(this, onAddPicClickListener) }

    private val dialog by lazy { MyAlertDialog(this,true) }

    // Captured when publish is tapped, so the text that passed the check is the text sent later,
    // even if the field changes during the asynchronous check and upload.
    private var currentContent :String="" //当前文本内容

    private val onAddPicClickListener = object : AddPictureAdapter.OnAddPicClickListener {
        override fun onAddPicClick() {
            // The keyboard or emoji panel is closed before the picker covers the screen.
            hideSoftInput()
            goToPictureSelectPager()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_publish_state

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker opens as soon as the screen is created, and the result of this first pick
        // decides whether the screen stays open.
        goToPictureSelectPager()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        tvTitle.text = "发动态"
        adapter.setSelectMax(MAXPICCOUNT)
        // Three thumbnails per row, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        addPicListView.layoutManager = layoutManager
        addPicListView.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(1.5f)))
        addPicListView.adapter = adapter

        // emoji小表情
        KeyboardUtil.attach(this, emojiView, object : KeyboardUtil.OnKeyboardShowingListener {
            // The icon shows the input mode the user can switch to: the emoji icon while the
            // keyboard is up, and the keyboard icon when the keyboard hides but the emoji panel is
            // visible.
            override fun onKeyboardShowing(isShowing: Boolean) {
                if(isShowing){
                    emojiImage.setImageResource(R.mipmap.chat_emoji_input)
                }else{
                    if(emojiView.isVisible){
                        emojiImage.setImageResource(R.mipmap.chat_key_input)
                    }
                }
            }
        })
        // When the switch moves to the panel, the text field loses focus and the icon becomes the
        // keyboard icon; switching back gives the field focus again.
        KPSwitchConflictUtil.attach(emojiView, emojiImage, input_text, object : KPSwitchConflictUtil.SwitchClickListener {
            override fun onClickSwitch(view: View?, isSwitch: Boolean) {
                if (isSwitch) {
                    input_text.clearFocus()
                    emojiImage.setImageResource(R.mipmap.chat_key_input)
                } else {
                    input_text.requestFocus()
                }
            }
        })

        addPicListView.setHasFixedSize(true)
        // Nested scrolling is turned off, so the grid does not scroll on its own inside its
        // parent.
        addPicListView.isNestedScrollingEnabled = false

    }

    private fun initViewModel(){
        viewModel = ViewModelProviders.of(this).get(PublishViewModel::class.java)
        // Anything other than true, including null, is treated as a failed publish.
        viewModel.publisStateResult.observe(this, Observer {
            if (it == true){
                publishSuccess()
            }else{
                publishFail()
            }

        })

        // A failed or null check only re-enables the publish button; nothing is uploaded.
        viewModel.checkResult.observe(this, Observer {
            logger.info("checkResult："+it)
            if(it==true){ //审核通过
                startPublish()

            }else{
                tvOperation.isEnabled = true
            }

        })
    }

    override fun onBackPressed() {
        // A confirmation is shown only when there is something to lose, meaning images or text.
        // With neither, the screen closes at once.
        if (selectList.size > 0 || input_text.text.toString().isNotEmpty()) {
            // Of the two callbacks, one does nothing and the other finishes the activity.
            dialog.showAlertWithOKAndCancel("退出此次编辑？",
                MyAlertDialog.MyDialogCallback({},{ finish() }),
                null,"退出",null,false)
        }else{
            finish()
        }

    }

    override fun initEvents(rootView: View) {

        leftText.onClickNew { onBackPressed() }

        // Returning false leaves the touch unconsumed, so the views still scroll and take clicks
        // after the keyboard is hidden.
        val onTouchListener = View.OnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                logger.info("触摸隐藏")
                hideSoftInput()
            }

            false
        }
        addPicListView.setOnTouchListener(onTouchListener)
        content_view.setOnTouchListener(onTouchListener)
        bottom_layout.setOnTouchListener(onTouchListener)

        //发布动态按钮
        tvOperation.onClickNew {
            // The network check runs before the button is disabled, so an offline tap leaves the
            // button usable.
            if (!NetUtils.isNetConnected()){
                ToastUtils.show(resources.getString(R.string.upload_no_network))
                return@onClickNew
            }
            // The button is disabled to block double submission. It is enabled again by
            // publishFail, by a failed content check, or by a new picker result.
            tvOperation.isEnabled = false
            currentContent = input_text.text.toString()
            // Empty text skips the content check and goes straight to the image upload.
            if (currentContent.isNotEmpty()){ //需要检测文本
                startCheck(currentContent)
            }else{
                startPublish()
            }


        }

        adapter.setOnItemClickListener(object : AddPictureAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (selectList.size > 0) {
                    hideSoftInput()
                    // The position indexes selectList directly. Only image entries open the
                    // full-screen preview, and other media types are ignored.
                    val mimeType = selectList[position].pictureType
                    val mediaType = PictureMimeType.pictureToVideo(mimeType)
                    when (mediaType) {
                        PictureConfig.TYPE_IMAGE ->
                            // 预览图片
                            PictureSelector.create(this@PublishStateActivity)
                                .themeStyle(R.style.picture_me_style)
                                .openExternalPreview(position, selectList)
                    }
                }
            }

            override fun onItemDeleteClick(position: Int) {
                hideSoftInput()
                // The publish button stays enabled only while selectList still holds items.
                tvOperation.isEnabled = selectList.isNotEmpty()

            }
        })

        input_text.addTextChangedListener(object : TextWatcher {
            private var temp: CharSequence? = null
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                temp = s
            }

            override fun afterTextChanged(s: Editable) {
                selectionStart = input_text.selectionStart
                selectionEnd = input_text.selectionEnd
                // With maxTextSize 100, typing a 101st character with the cursor at 101 gives
                // length 101. The range 100..101 is deleted, which removes the character just
                // typed, and the text is then set again.
                if (temp != null && temp!!.length > maxTextSize) {
                    ToastUtils.show(getString(R.string.state_out_of_range))
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    input_text.setText(s)
                    input_text.setSelection(tempSelection)
                }
            }
        })

        emojiView.setEmojiClickListener(object : EmojiView.OnEmojiClickListener {
            override fun onEmojiClick(emoji: Emoji) {
                val content = emoji.content
                // Emoji content can be several characters long. With 98 characters already typed,
                // a 3-character emoji would reach 101, so it is refused with a toast instead of
                // being inserted and trimmed.
                if(input_text.text.toString().length + content.length > maxTextSize) {
                    ToastUtils.show("表情会占用多个字符,输入后会超过字数限制哦 :)")
                    return
                }
                EmojiInputUtils.insertInputEmoji(input_text, content)
            }

            override fun onEmojiDelete() {
                // Deletion is delegated so that a multi-character emoji can be handled by
                // EmojiInputUtils rather than by single-character backspace.
                EmojiInputUtils.deleteInputEmoji(input_text)
            }
        })
    }

    private fun hideSoftInput() {
            KPSwitchConflictUtil.hidePanelAndKeyboard(emojiView)
    }

    private fun startCheck(content:String){
        viewModel.checkContent(content)
    }

    private fun startPublish(){
        //先上传图片
        val fileList = mutableListOf<String>()
        // GIFs keep their original file, while every other image uses the compressed path that the
        // picker produced because compress(true) is set.
        for (image in selectList) {
            //gif 使用原图，其余使用压缩图
            if (PictureMimeType.isGif(image.pictureType)) {
                fileList.add(image.path)
            } else {
                fileList.add(image.compressPath)
            }
        }
        // The loading dialog and the upload run only when there is at least one file. The showing
        // check avoids stacking dialogs if it is already up.
        if(fileList.isNotEmpty()) {
            if (!loadingDialog.isShowing){
                loadingDialog.showDialog(false)
            }
            //上传
            OssUpLoadManager.uploadImages(fileList,OssUpLoadManager.POST_POSITION){code,result->
                //成功
                if (code==OssUpLoadManager.CODE_SUCCESS){
                    logger.info("结果的：$result")
                    // A success code with a null or empty URL list still counts as failure.
                    if (result==null||result.isEmpty()){
                        publishFail()
                    }else{
                        // The URLs are joined with commas and no trailing comma; for example,
                        // ["a","b","c"] becomes "a,b,c".
                        val  stringBuilder  = StringBuilder()
                        result.forEachIndexed { index, s ->
                            if (index!=result.size-1){
                                stringBuilder.append(s)
                                stringBuilder.append(",")
                            }else{
                                stringBuilder.append(s)
                            }
                        }

                        //获取图片宽高,只有单张时才传(先从本地获取)
                        val imageSize:String = if (result.size==1){
                            // Size is sent only for a single image, as "width,height" such as
                            // "1080,1920". Width and height recorded by the picker are used first,
                            // and the compressed file is decoded as a fallback.
                            if (selectList[0].width!=0&&selectList[0].height!=0){
                                "${selectList[0].width},${selectList[0].height}"
                            }else{
                                val imageWHs=BitmapUtil.getImageWH(selectList[0].compressPath)
                                // If the size can't be read, the result is an empty string, and
                                // the blank check below then leaves picSize unset.
                                if (imageWHs==null||imageWHs.size<2)
                                    ""
                                else
                                    "${imageWHs[0]},${imageWHs[1]}"
                            }

                        }else{
                            ""
                        }
                        logger.info("表单："+stringBuilder.toString()+"  宽高"+imageSize)
                        // The form carries the text captured at tap time and the joined URL list.
                        val form = PublishStateForm()
                        form.content = currentContent
                        form.pic = stringBuilder.toString()
                        if (imageSize.isNotBlank()){
                            form.picSize = imageSize
                        }

                        //提交数据
                        viewModel.publishState(form)
                    }
                }else{
                    //失败
                    publishFail()
                }

            }
        }
    }

    private fun publishSuccess() {
        // The order is dismiss the loading dialog, hide input, finish, clear the picture cache,
        // show a toast, then route to AnchorPublishActivity with the FORM key set to
        // ANCHOR_DYNAMIC.
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
        hideSoftInput()
        finish()
        clearPictureCache()
        ToastUtils.show(getString(R.string.publish_success))
        val bundle = Bundle()
        bundle.putString(IntentParamKey.FORM.name,FromPager.ANCHOR_DYNAMIC)
        ARouter.getInstance().build("/squares/activity/AnchorPublishActivity")
            .with(bundle).navigation()
    }

    private fun publishFail(){
        // Re-enables publishing so the user can retry after a failed upload or submit.
        tvOperation.isEnabled = true
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
        ToastUtils.show(getString(R.string.publish_state_fail))
    }

    private fun clearPictureCache() {
        // The picker's cache directories are deleted only if write-storage permission is granted.
        // A denial or an error is silently ignored.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : io.reactivex.Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    PictureFileUtils.deleteCacheDirFile(this@PublishStateActivity)
                    PictureFileUtils.deleteExternalCacheDirFile(this@PublishStateActivity)
                }
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK with CHOOSE_REQUEST replaces the whole selection, because the picker returns
        // the full set including preselected items.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        Log.i("图片-----》", media.path)
                    }
                    adapter.setList(selectList)
                    adapter.notifyDataSetChanged()
                    // Publishing is allowed once at least one image is selected.
                    tvOperation.isEnabled = selectList.isNotEmpty()
                }
            }
        }else{
            // Any non-OK result while the count is at most 1, meaning the automatic first pick was
            // backed out of, closes the screen. Later cancels keep the current selection.
            if (selectActionCount<=1){
                finish()
            }
        }
    }


    // The counter is raised before launching, so onActivityResult sees 1 after the first launch
    // from onCreate. The picker is limited to images, between 1 and MAXPICCOUNT of them, with
    // compression on and results delivered under CHOOSE_REQUEST.
    fun goToPictureSelectPager(){
        selectActionCount++
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style)// 主题样式设置
            .maxSelectNum(MAXPICCOUNT)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩
            .glideOverride(150, 150)// glide 加载宽高
            .isGif(false)// 是否显示gif图片
            .selectionMedia(selectList)// 是否传入已选图片
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

}
