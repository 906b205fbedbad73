/*
 * Lets the user pick one video, write a caption of up to 32 characters with an optional emoji
 * panel, and publish both. The video picker opens as soon as the activity is created, and its
 * result fills selectList, which feeds the 3-column grid and enables the publish button. Tapping
 * publish snapshots the caption into currentContent and runs local checks (caption, network,
 * uploader idle, file size). It then asks PublishViewModel to check the caption, and the
 * checkResult observer either calls startPublish or re-enables the button. initViewModel must run
 * before any publish tap, and currentContent must be set before startCheck because startPublish
 * reads it.
 */
package com.veldalin.lingmeng.squares.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.kpswitch.util.KPSwitchConflictUtil
import com.veldalin.lingmeng.common.kpswitch.util.KeyboardUtil
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.EmojiInputUtils
import com.veldalin.lingmeng.common.utils.FileUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.Emoji
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiView
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.AddPictureAdapter
import com.veldalin.lingmeng.squares.basic.aliyunoss.PublishManager
import com.veldalin.lingmeng.squares.squaresviewmodel.PublishViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_publish_video.*

@Route(path = "/squares/activity/PublishVideoActivity")
class PublishVideoActivity : BaseActivity() {
    // MAXVIDEOCOUNT caps the picker's selection; maxTextSize caps caption length in both the text
    // watcher and the emoji click handler.
    companion object {
        //最多选择视频的数量
        val MAXVIDEOCOUNT = 1;
        val maxTextSize = 32

    }


    // Counts picker launches; onActivityResult finishes the activity on a cancelled result only
    // while this is at most 1, so cancelling the very first picker closes the page but cancelling
    // a later one does not.
    private var selectActionCount = 0
    private lateinit var viewModel: PublishViewModel
    override fun getLayoutId(): Int {
        return R.layout.activity_publish_video
    }

    // Replaced as a whole by each picker result and passed back to the picker as the preselection;
    // only index 0 is ever published.
    private var selectList: MutableList<LocalMedia> = arrayListOf()
    private val onAddPicClickListener = object : AddPictureAdapter.OnAddPicClickListener {
        override fun onAddPicClick() {
            // Keyboard and emoji panel are closed before the picker covers the screen.
            hideSoftInput()
            gotoVideoSelectPager()
        }
    }
    val adapter: AddPictureAdapter by lazy {
        AddPictureAdapter(this@PublishVideoActivity, onAddPicClickListener)
    }
    // Created on first use, so it is only built when back is pressed with unsaved input.
    private val dialog: MyAlertDialog by lazy {
        MyAlertDialog(this, true)

    }
    // Caption snapshot taken at tap time; startPublish uses it rather than re-reading the field,
    // so edits made while the check runs are not published.
    private var currentContent: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the picker right away, which makes this the first launch counted by
        // selectActionCount.
        gotoVideoSelectPager()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(PublishViewModel::class.java)
        viewModel.checkResult.observe(this, Observer {
            logger.info("checkResult：$it")
            // Comparing with true treats both false and null as failure, and both re-enable the
            // button that was disabled before the check.
            if (true == it) {
                startPublish()
            } else {
                tvOperation.isEnabled = true
            }
        })
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        tvTitle.text = "发视频"
        //图片、视频、音频选择
        adapter.setSelectMax(1)
        //设置视频还是图片
        adapter!!.setPublishVideo(true)

        // Three columns with 1.5 dp spacing between cells.
        val manager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        addPicListView.layoutManager = manager
        addPicListView.addItemDecoration(
            GridLayoutSpaceItemDecoration(
                DensityUtils.dp2px(1.5f)
            )
        )
        addPicListView.adapter = adapter
        KeyboardUtil.attach(
            this,
            emojiView,
            object : KeyboardUtil.OnKeyboardShowingListener {
                // Keyboard showing sets the emoji icon; keyboard hidden while the emoji panel is
                // visible sets the keyboard icon, meaning a tap switches back to typing.
                override fun onKeyboardShowing(isShowing: Boolean) {
                    if (isShowing) {
                        emojiImage.setImageResource(R.mipmap.chat_emoji_input)
                    } else if (emojiView.isVisible()) {
                        emojiImage.setImageResource(R.mipmap.chat_key_input)
                    }
                }
            })
        KPSwitchConflictUtil.attach(
            emojiView,
            emojiImage,
            input_text,
            object : KPSwitchConflictUtil.SwitchClickListener {
                // Clearing focus while the panel is shown stops the field from reopening the
                // keyboard; focus returns when the panel closes.
                override fun onClickSwitch(view: View, isPanelShown: Boolean) {
                    if (isPanelShown) {
                        input_text.clearFocus()
                        emojiImage.setImageResource(R.mipmap.chat_key_input)
                    } else {
                        input_text.requestFocus()
                    }
                }
            })


    }

    override fun onBackPressed() {
        // Asks for confirmation only when a video is chosen or text is entered; the first callback
        // is empty and the second finishes the activity.
        if (selectList.size > 0 || input_text.text.toString().length > 0) {
            dialog.showAlertWithOKAndCancel(
                "退出此次编辑？",
                MyAlertDialog.MyDialogCallback({

                }, {
                    finish()
                }), okText = "退出", hasTitle = false
            )
        } else {
            finish()
        }
    }

    override fun initEvents(rootView: View) {
        leftText.onClickNew {
            onBackPressed()
        }
        val listener = object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    logger.info("触摸隐藏")
                    hideSoftInput()
                }
                // Returning false lets the touch continue to the view, so scrolling and taps still
                // work after the keyboard is hidden.
                return false
            }
        }
        addPicListView.setOnTouchListener(listener)
        content_view.setOnTouchListener(listener)
        bottom_layout.setOnTouchListener(listener)
        tvOperation.onClickNew {
            currentContent = input_text.text.toString()
            // An empty caption is rejected first; with a caption but no video, the tap does
            // nothing further.
            if (TextUtils.isEmpty(currentContent)) {
                ToastUtils.show("小主人，您还有文案没填写哦")
                return@onClickNew
            }
            if (selectList.isNotEmpty()) {
                if (!NetUtils.isNetConnected()) {
                    ToastUtils.show(resources.getString(R.string.upload_no_network))
                    return@onClickNew
                }
                if (PublishManager.isBusy()) {
                    ToastUtils.show(CommonInit.getInstance().app.resources.getString(R.string.is_upload_tips))
                    return@onClickNew
                }
                val media = selectList.get(0)
                val path = media.getPath()
                // Size is in KB; the limit 30 * 1024 = 30720 KB is 30 MB, so a 31000 KB file is
                // rejected.
                val kb = FileUtils.getFileOrFilesSize(path, FileUtils.SIZETYPE_KB)
                logger.info("当前视频的大小：${kb}kb")
                if (kb > 30 * 1024) {
                    ToastUtils.show(resources.getString(R.string.video_size_is_out))
                    return@onClickNew
                }

                // Disabled to block repeat taps until checkResult re-enables it or startPublish
                // finishes the activity.
                tvOperation.isEnabled = false
                ToastUtils.show("开始发布视频")
                startCheck(currentContent)
            }
        }

        adapter.setOnItemClickListener(object : AddPictureAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (selectList.size > 0) {
                    hideSoftInput()
                    val media = selectList.get(position)
                    // Only items whose picture type maps to video are opened in the external
                    // player.
                    if (PictureMimeType.pictureToVideo(media.getPictureType()) == PictureConfig.TYPE_VIDEO) {
                        PictureSelector.create(this@PublishVideoActivity).externalPictureVideo(media)
                    }
                }
            }

            override fun onItemDeleteClick(position: Int) {
                hideSoftInput()
                // The button stays enabled only while selectList still has an item.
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
                // Keeps the latest text so afterTextChanged can measure it.
                temp = s
            }

            override fun afterTextChanged(s: Editable) {

                selectionStart = input_text.getSelectionStart()
                selectionEnd = input_text.getSelectionEnd()
                temp?.let {
                    // Over the limit, the character just before the cursor is removed; typing a
                    // 33rd character at the end gives start = end = 33 and deletes range 32..33.
                    // setText fires the watcher again, but the text is now within the limit.
                    if (it.length > maxTextSize) {
                        ToastUtils.show(getString(R.string.video_out_of_range))
                        s.delete(selectionStart - 1, selectionEnd)
                        val tempSelection = selectionEnd
                        input_text.setText(s)
                        input_text.setSelection(tempSelection)

                    }
                }
            }
        })


        input_text.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // IME_NULL (for example Enter from a hardware keyboard) is consumed so it triggers
                // no default action; other actions fall through.
                if (actionId == EditorInfo.IME_NULL) {
                    return true
                }
                return false
            }
        })


        emojiView.setEmojiClickListener(object : EmojiView.OnEmojiClickListener {
            override fun onEmojiClick(emoji: Emoji) {
                val content = emoji.content
                // Length counts UTF-16 units, so with 30 characters typed a 2-unit emoji fits (32)
                // but a 3-unit one (33) is refused.
                if (input_text.text.toString().length + content.length <= maxTextSize) {
                    EmojiInputUtils.insertInputEmoji(input_text, content)
                } else {
                    ToastUtils.show("表情会占用多个字符,输入后会超过字数限制哦 :)")
                }
            }

            override fun onEmojiDelete() {
                // Deletion goes through the helper so an emoji is removed as a unit rather than
                // character by character.
                EmojiInputUtils.deleteInputEmoji(input_text)

            }
        })
    }

    private fun hideSoftInput() {
        // Hides both the emoji panel and the soft keyboard.
        KPSwitchConflictUtil.hidePanelAndKeyboard(emojiView)
    }

    private fun startCheck(content: String) {
        // The result comes back through the checkResult observer set up in initViewModel.
        viewModel.checkContent(content)
    }

    private fun startPublish() {
        if (selectList.isNotEmpty()) {
            // Hands the first video and the snapshot caption to PublishManager, then finishes
            // without waiting for any result here.
            val media = selectList.get(0)
            PublishManager.publishVideo(media, currentContent)
            hideSoftInput()
            finish()
            // After finishing, routes to the anchor publish page, tagged with ANCHOR_VIDEO as the
            // source page.
            ARouter.getInstance().build("/squares/activity/AnchorPublishActivity")
                .with(
                    bundleOf(
                        IntentParamKey.FORM.name to FromPager.ANCHOR_VIDEO
                    )
                )
                .navigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with the picker's request code updates the selection; every other result
        // code goes to the cancel branch.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // Logs each chosen path; selection is capped at one, so this runs at most once
                    // per result.
                    for (media in selectList) {


                        Log.i("视频-----》", media.getPath())


                    }
                    // The adapter gets the new list and redraws fully; the publish button follows
                    // whether anything was chosen.
                    adapter.setList(selectList)
                    adapter.notifyDataSetChanged()
                                                         tvOperation.isEnabled = selectList.isNotEmpty()
                }
            }
            else -> {
                // 取消或其他结果
                if(selectActionCount<=1){
                    // Reached only when the picker launched from onCreate returns without a
                    // selection.
                    finish()
                }
            }
        }
    }

    /**
     * 跳转至视频选择器
     */
    fun gotoVideoSelectPager() {
        // Counted before launching, so onActivityResult sees this launch already included.
        selectActionCount++
        PictureSelector.create(this) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .openGallery(PictureMimeType.ofVideo())
            .theme(R.style.picture_me_style) // 主题样式设置
            .maxSelectNum(MAXVIDEOCOUNT) // 最大选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
            .previewVideo(true) // 是否可预览视频
            .isCamera(false) // 是否显示拍照按钮
            .compress(true) // 是否压缩
            .synOrAsy(true) //同步true或异步false 压缩
            .glideOverride(150, 150) // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .selectionMedia(selectList) // 传入已选视频
            .previewEggs(true) // 预览时是否增强左右滑动体验
            .minimumCompressSize(100) // 小于100kb的不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
    }


}
