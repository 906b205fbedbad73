/*
 * Shows one post in full, with its comment thread below it and a chat input for writing comments
 * or replies. initViews reads TYPE and POST_ID from the intent, creates the comment adapter and
 * asks the view model for the post. When the post arrives, its observer fills a header view
 * (inflated from the list-item layout), takes a snapshot of its counters into mChangeBean and
 * requests the first page of comments. Tapping a comment stores it in replyCommentData, which sets
 * the input hint and opens the keyboard; sending uses that comment's id as the reply target.
 * Share, praise and comment changes update the header and mChangeBean, which is posted on EventBus
 * at destroy unless the post was deleted.
 */
package com.veldalin.lingmeng.squares.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.beans.BaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.FirstLevelComment
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.events.DynamicChangeBean
import com.veldalin.lingmeng.common.bean.events.DynamicDeleteEvent
import com.veldalin.lingmeng.common.bean.events.EventCloseSoft
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.CommentListener
import com.veldalin.lingmeng.common.interfaces.EventListener
import com.veldalin.lingmeng.common.interfaces.KeyboardAndEmojiVisiableListener
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.CommentAdapter
import com.veldalin.lingmeng.squares.adapter.DynamicPhotoAdapter
import com.veldalin.lingmeng.squares.dialog.DynamicAlertDialog
import com.veldalin.lingmeng.squares.fragments.DynamicReportDialogFragment
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicDetailViewModel
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_dynamic_detail_01.*
import kotlinx.android.synthetic.main.item_dynamic_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path and newInstance both open this screen. initViews falls back to "SQUARE" and 0
 * when the TYPE or POST_ID extras are missing.
 */
@Route(path = "/squares/activity/DynamicDetailActivity")
class DynamicDetailActivity : BaseActivity() {
    /**
     * Assigned in initViewModel, which initViews calls before anything reads it. The ON_DESTROY
     * branch of the lifecycle observer also reads its deleteStatus.
     */
    private lateinit var mViewModel: DynamicDetailViewModel

    /**
     * Comes from the intent. It drives the first detail request and is matched against incoming
     * ShareObject events. Comment and praise requests use mDynamicInfo.postId instead.
     */
    private var mPostId: Long = 0

    /**
     * Set only by the dynamicInfo observer. Until the detail arrives it is null, so comment sends
     * and load-more requests fall back to post id 0, and header clicks that need it do nothing.
     */
    private var mDynamicInfo: DynamicInfo? = null

    /**
     * Counter snapshot taken when the detail arrives and adjusted by doWithChangeData. It is
     * posted on destroy so other screens can resync their counts for this post.
     */
    private var mChangeBean: DynamicChangeBean? = null

    /**
     * The same instance gets its click handlers in initEvents and its content in showHeaderView,
     * which also attaches it to the adapter as a header.
     */
    private var mHeaderView: View? = null

    /**
     * "USER" swaps the more icon in showHeaderView. The value is also handed to dynamicMoreClick.
     */
    private var mType = "SQUARE"

    private var mAdapter: CommentAdapter? = null

    private var mReportFragment: DynamicReportDialogFragment? = null

    private lateinit var mAlertDialog: NewAlertDialog

    private lateinit var mDeleteLoadingDialog: DynamicAlertDialog

    /**
     * Built at field initialisation with this activity as context. It serves as the list's layout
     * manager, and doWithPraiseResult uses it to find the visible row of a comment.
     */
    private var mLlManager = LinearLayoutManager(this)

    override fun getLayoutId(): Int = R.layout.activity_dynamic_detail_01

    /**
     * The lifecycle observer is registered first and the detail request is made last, so the view
     * model observers and the adapter already exist when data comes back.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            event?.let {
                when (it) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Reapplies the input view's keyboard configuration every time the screen
                        // resumes.
                        this.chatInputView_dynamic.setKeyboardConfig()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // Uses != true, so a null status (no delete attempted) still posts the
                        // counter changes. After a successful delete only DynamicDeleteEvent is
                        // sent.
                        if (mViewModel.deleteStatus.value != true) {
                            mChangeBean?.let {
                                //发布动态事件
                                EventBus.getDefault().post(it)
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        })
        initViewModel()
        mType = intent?.getStringExtra("TYPE") ?: "SQUARE"
        mPostId = intent?.getLongExtra("POST_ID", 0) ?: 0
        // Inflated without a parent, so the header has no parent until showHeaderView adds it to
        // the adapter.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_list, null)
        // The guard makes sure only one adapter is ever created and bound to the list.
        if (mAdapter == null) {
            mAdapter = CommentAdapter()
            mAdapter?.bindToRecyclerView(recycler_view)
        }
        initRecyclerView()
        mViewModel.getPostDetail(mPostId)
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = mLlManager
        recycler_view.adapter = mAdapter

        // Child clicks act only on SingleComment items. A praise tap sends a request without
        // touching the item; the count changes later, when praiseResult reaches
        // doWithPraiseResult.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is SingleComment) {
                when (view.id) {
                    R.id.tv_praise_count -> {
                        // A comment that is already praised sends "Cancel". doWithPraiseResult
                        // treats any operate other than "Praise" as a decrement.
                        val type = if (item.praised) "Cancel" else "Praise"
                        mViewModel.commentPraise(item.commentId, type, mDynamicInfo?.postId ?: 0)
                    }
                    R.id.tv_more_comment -> {
                        // Opens the thread of replies under this comment in its own screen.
                        DynamicLeafActivity.newInstance(this@DynamicDetailActivity, item)
                    }
                }
            }
        }
        //点击评论Item
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mViewModel.replyCommentData?.value = mAdapter?.getItem(position)
        }
        //点击评论Item
        mAdapter?.innerItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            mViewModel.replyCommentData?.value = adapter.getItem(position) as? SingleComment
        }
        //上拉
        mAdapter?.setOnLoadMoreListener({
            // Only the post id is passed, so the paging position is kept by the view model. Before
            // the detail loads the id is 0.
            mViewModel.commentList(mDynamicInfo?.postId ?: 0)
        }, recycler_view)

    }

    override fun initEvents(rootView: View) {
        // Closes the screen through finish, so the ON_DESTROY branch in initViews still posts the
        // counter changes.
        iv_close.onClickNew {
            finish()
        }
        chatInputView_dynamic.mCommentListener = object : CommentListener {
            override fun onCommont(content: String) {
                // A null reply target means a top-level comment on the post. Otherwise the new
                // comment replies to the stored comment's id.
                val id = mViewModel.replyCommentData?.value?.commentId
                mViewModel.comment(id, mDynamicInfo?.postId ?: 0, content)
            }
        }

        chatInputView_dynamic.keyboardAndEmojiVisiableListener = object : KeyboardAndEmojiVisiableListener {
            override fun keyboardAndEmojiVisiable(keyboardShow: Boolean, isEmojiShow: Boolean) {
                // Once both the keyboard and the emoji panel are closed, the reply target is
                // cleared. The replyCommentData observer then resets the hint, and the next send
                // is top-level.
                if (!keyboardShow && !isEmojiShow) {
                    mViewModel.replyCommentData?.value = null
                }
            }
        }

        recycler_view.mEventListener = object : EventListener {
            override fun onDispatch(ev: MotionEvent?) {
                ev?.let {
                    // Only ACTION_DOWN counts, so a touch on the list closes the keyboard and the
                    // emoji panel once per gesture and resets the emoji button icon.
                    if (ev.action == MotionEvent.ACTION_DOWN) {
                        if (ScreenUtils.isSoftShowing(this@DynamicDetailActivity)) {
                            hideSoft(null)
                        }
                        chatInputView_dynamic.hideEmoji()
                        chatInputView_dynamic.findViewById<ImageView>(R.id.emojiImage).setImageResource(R.mipmap.chat_emoji_input)
                    }
                }
            }
        }

        mHeaderView?.run {
            //赞数
            findViewById<View?>(R.id.tvDynamicZanNum)?.onClickNew {
                // Users who are not logged in get nothing further from this tap.
                if (!GlobalUtils.checkLogin()) {
                    return@onClickNew
                }
                mDynamicInfo?.let { item ->
                    val lavIconZanAnimation = mHeaderView?.lavIconZanAnimation
                    // Praise is optimistic: local state, counters and the animation change before
                    // the request is sent. For example, praiseNum 5 and not praised becomes 6 and
                    // praised, the change bean gains 1, and doPraise is sent true.
                    if (item.praiseStatus) {
                        doWithChangeData(addPraise = false)
                        lavIconZanAnimation?.inVisiable()
                        item.praiseStatus = false
                        item.praiseNum--
                    } else {
                        doWithChangeData(addPraise = true)
                        lavIconZanAnimation?.show()
                        lavIconZanAnimation?.playAnimation()
                        item.praiseStatus = true
                        item.praiseNum++
                    }
                    setZanViews()
                    mViewModel.doPraise(item.postId, item.praiseStatus)
                }
            }

            //去直播间
            findViewById<View?>(R.id.llDynamicLiveState)?.onClickNew {
                mDynamicInfo?.let { item ->
                    ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundleOf(IntentParamKey.PROGRAM_ID.name to item.programId, FromPager.FROM_SQUARE to true)).navigation()
                    GIODataPool.setFromType("Social")
                }
            }
            //点击更多
            findViewById<View?>(R.id.ivDynamicMore)?.onClickNew { view ->
                dynamicMoreClick(mHeaderView, this@DynamicDetailActivity, mDynamicInfo, mReportFragment, mType, mViewModel).invoke(view)
            }
            //分享数
            findViewById<View?>(R.id.tvDynamicShareNum)?.onClickNew {
                if (!GlobalUtils.checkLogin()) {
                    return@onClickNew
                }
                // Returns early when the post detail has not loaded. The share count itself only
                // changes later, when refreshResult receives a matching ShareObject.
                val bundle = bundleOf(IntentParamKey.TYPE.name to "dynamic", IntentParamKey.ID.name to (mDynamicInfo?.postId
                        ?: return@onClickNew))
                bundle.putInt(IntentParamKey.PROGRAM_ID.name, mDynamicInfo?.programId ?: return@onClickNew)
                val fragment = ARouter.getInstance().build("/lmapp/fragment/DynamicShareDialogFragment").with(bundle).navigation()
                // ARouter's navigation returns the fragment instance, which is shown only if it is
                // a BaseDialogFragment.
                if (fragment is BaseDialogFragment) {
                    fragment.show(supportFragmentManager, "DynamicShareDialogFragment")
                }
            }

            //跳转到用户主页
            findViewById<View?>(R.id.sdvDynamicHeadImage)?.onClickNew {
                if (!GlobalUtils.checkLogin()) {
                    return@onClickNew
                }
                // The user id is passed as a string together with a "Post" origin marker.
                ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity").withString("USER_ID", mDynamicInfo?.userId.toString()).withString("FROM", "Post").navigation()
            }
        }
    }

    private fun initViewModel() {
        // Scoped to this activity, so every observer below shares one view model instance.
        mViewModel = ViewModelProviders.of(this).get(DynamicDetailViewModel::class.java)
        // The observer fills the header, copies the current counters into mChangeBean, then
        // requests the first comment page. Each new non-null value repeats all three steps.
        mViewModel.dynamicInfo?.observe(this, Observer<DynamicInfo?> {
            if (it != null) {
                mDynamicInfo = it
                showHeaderView(mDynamicInfo!!)
                mChangeBean = DynamicChangeBean(mDynamicInfo?.shareNum
                        ?: 0, mDynamicInfo?.commentNum
                        ?: 0, mDynamicInfo?.praiseNum ?: 0, mDynamicInfo?.praiseStatus
                        ?: false, mDynamicInfo?.postId ?: 0)
                mViewModel.commentList(mDynamicInfo?.postId ?: 0)
            }
        })

        mViewModel.deleteStatus?.observe(this, Observer<Boolean> {
            // A successful delete notifies listeners with the post id and closes the screen.
            // ON_DESTROY then skips posting mChangeBean.
            if (it == true) {
                EventBus.getDefault().post(DynamicDeleteEvent(mDynamicInfo?.postId ?: 0))
                finish()
            }
        })
        //评论列表
        mViewModel.commentListData?.observe(this, Observer<BaseOffsetBean<FirstLevelComment>?> {
            // Appends the page, then shows the "all comments" label and divider only when the list
            // holds at least one entry.
            if (it != null) {
                mAdapter?.addData(it.list)
                val tv_all_comment = mHeaderView?.tv_all_comment
                val view_divide_comment = mHeaderView?.view_divide_comment
                if ((mAdapter?.data?.size ?: 0) > 0) {
                    tv_all_comment?.show()
                    view_divide_comment?.show()
                } else {
                    tv_all_comment?.hide()
                    view_divide_comment?.hide()
                }
                // hasMore keeps load-more enabled; otherwise the adapter shows its end state and
                // stops requesting.
                if (it.hasMore) {
                    mAdapter?.loadMoreComplete()
                } else {
                    mAdapter?.loadMoreEnd()
                }
                // Resetting to null stops LiveData from giving the same page again to a new
                // observer, which would append it twice.
                mViewModel.commentListData?.value = null
            }
        })
        //评论数据
        mViewModel.commentData?.observe(this, Observer<SingleComment?> {
            if (it != null) {
                // The hint is reset as soon as the server returns the new comment.
                chatInputView_dynamic.setHintText(null)
                //找到该二级评论
                if (it.replyId > 0) {
                    mAdapter?.data?.forEachIndexed { index, singleComment ->
                        if (singleComment.commentId == it.replyId) {
                            (singleComment.leafComment.list as? ArrayList)?.add(0, it)
                            mAdapter?.notifyItemChanged(index + (mAdapter?.headerLayout?.childCount
                                    ?: 0))
                            // Stops at the first match. If the reply list is not an ArrayList, the
                            // cast fails and nothing is inserted, but the row is still refreshed.
                            return@Observer
                        } else {
                            singleComment.leafComment.list.forEach { leafComment ->
                                if (leafComment.commentId == it.replyId) {
                                    (singleComment.leafComment.list as? ArrayList)?.add(0, it)
                                    mAdapter?.notifyItemChanged(index + (mAdapter?.headerLayout?.childCount
                                            ?: 0))
                                    return@Observer
                                }
                            }
                        }
                    }

                } else {
                    // The adapter holds FirstLevelComment, so the listed fields are copied over
                    // one by one. The new entry gets no replies of its own.
                    val firstLevelComment = FirstLevelComment()
                    firstLevelComment.comment = it.comment
                    firstLevelComment.commentId = it.commentId
                    firstLevelComment.commentNum = it.commentNum
                    firstLevelComment.createTime = it.createTime
                    firstLevelComment.isAuthor = it.isAuthor
                    firstLevelComment.myComment = it.myComment
                    firstLevelComment.nickname = it.nickname
                    firstLevelComment.objectId = it.objectId
                    firstLevelComment.praiseNum = it.praiseNum
                    firstLevelComment.praised = it.praised
                    firstLevelComment.headPic = it.headPic
                    firstLevelComment.toNickname = it.toNickname
                    // When the list is empty, load-more is switched off before the first entry is
                    // inserted.
                    if (mAdapter?.data?.size == 0) {
                        mAdapter?.setOnLoadMoreListener(null)
                    }
                    // The new top-level comment goes at the front, and the list scrolls up to show
                    // it.
                    mAdapter?.addData(0, firstLevelComment)
                    recycler_view.smoothScrollToPosition(0)
                }
            }
        })
        mViewModel.commentStatus?.observe(this, Observer<Boolean> {
            // After a successful send, this clears the reply target, resets the input, hides the
            // emoji panel and keyboard and raises the comment count. The status is then reset to
            // null so it is not handled twice.
            if (it == true) {
                // The check skips setting null again when no reply target is stored, which would
                // only run the hint reset a second time.
                if (mViewModel.replyCommentData?.value != null) {
                    mViewModel.replyCommentData?.value = null
                }
                chatInputView_dynamic.commentSuccess()
                chatInputView_dynamic.hideEmoji()
                hideSoft(null)
                addCommentNum()
                mViewModel.commentStatus?.value = null
            }
        })

        // A reply target changes the hint to the reply prefix plus the nickname (or the default
        // hint if the nickname is empty) and opens the keyboard. A null target restores the
        // default hint.
        mViewModel.replyCommentData?.observe(this, Observer<SingleComment?> {
            if (it != null) {
                if (it.nickname.isEmpty()) {
                    chatInputView_dynamic.setHintText(null)
                } else {
                    chatInputView_dynamic.setHintText(GlobalUtils.getString(R.string.reply_comment) + it.nickname)
                }
                chatInputView_dynamic.showKeyboard()
            } else {
                chatInputView_dynamic.setHintText(null)
            }
        })
        //评论点赞
        mViewModel.praiseResult.observe(this, Observer<PraiseCommentForm?> { result ->
            result?.let {
                // Results from the view model and PraiseCommentForm events (see praise) take the
                // same path. Clearing the value stops it being applied again.
                doWithPraiseResult(it)
                mViewModel.praiseResult.value = null
            }
        })
    }


    /**
     * Keeps three copies in step: mChangeBean, the view model's post and mDynamicInfo. For
     * example, commentNum 4 becomes 5 and the header shows "5" unformatted. Because the observer
     * stores the LiveData value itself in mDynamicInfo, both writes may land on one object.
     */
    private fun addCommentNum() {
        doWithChangeData(addComment = true)
        val commentNum = (mViewModel.dynamicInfo?.value?.commentNum ?: 0) + 1
        mViewModel.dynamicInfo?.value?.commentNum = commentNum
        mDynamicInfo?.commentNum = commentNum
        mHeaderView?.tv_comment_count?.text = commentNum.toString()
    }

    //处理评论点赞结果
    private fun doWithPraiseResult(result: PraiseCommentForm) {
        // Only top-level comments are searched, and the last match wins. After updating the bean,
        // only an on-screen row is redrawn directly, at the bean's position plus the header count.
        // Rows off screen pick up the bean's new values the next time they are bound.
        var commentPosition: Int? = null
        var commentBean: SingleComment? = null
        mAdapter?.data?.forEachIndexed { index, bean ->
            if (bean.commentId == result.commentId) {
                commentBean = bean
                commentPosition = index
            }
        }
        commentBean?.let { bean ->
            commentPosition?.let { position ->
                if (result.operate == "Praise") {
                    bean.praiseNum += 1
                    bean.praised = true
                } else {
                    bean.praiseNum -= 1
                    bean.praised = false
                }
                val firstVisiabled = mLlManager.findViewByPosition(position + (mAdapter?.headerLayout?.childCount ?: 0))
                if (firstVisiabled != null
                        && ViewCompat.isAttachedToWindow(firstVisiabled)) {
                    val tvPraiseCount = firstVisiabled.findViewById<TextView>(R.id.tv_praise_count)
                    tvPraiseCount?.let {
                        // A praised row shows its count in dark text and is selected. An unpraised
                        // row shows no number at all, whatever the count.
                        if (bean.praised) {
                            it.apply {
                                setTextColor(ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.black_333))
                                isSelected = true
                                text = bean.praiseNum.toString()
                            }
                        } else {
                            it.apply {
                                setTextColor(ContextCompat.getColor(CommonInit.getInstance().getContext(), R.color.normal_gray))
                                isSelected = false
                                text = ""
                            }
                        }
                    }

                }
            }
        }

    }


    /**
     * Fills every header field from item, then detaches the header from any parent and adds it to
     * the adapter again.
     */
    @SuppressLint("SetTextI18n")
    private fun showHeaderView(item: DynamicInfo) {
        mHeaderView?.run {
            //头像
            val sdvDynamicHeadImage = findViewById<SimpleDraweeView>(R.id.sdvDynamicHeadImage)
            ImageUtils.loadImage(sdvDynamicHeadImage, item.headPic, 40f, 40f)
            //用户名
            val tvDynamicUserName = findViewById<TextView>(R.id.tvDynamicUserName)
            tvDynamicUserName.text = item.nickname
            //主播等级标记
            val dstvUserBadge = findViewById<SimpleDraweeView>(R.id.dstvDynamicUserBadge)
            // The anchor level is mapped to a local drawable for the badge.
            ImageUtils.loadImageLocal(dstvUserBadge, ImageUtils.getAnchorLevelResId(item.anchorLevel))

            //直播状态
            val llDynamicLiveState = findViewById<LinearLayout>(R.id.llDynamicLiveState)
            if (item.isLiving) {//在直播
                llDynamicLiveState.show()
            } else {
                llDynamicLiveState.hide()
            }

            //用户个人页面菜单图标UI
            val ivDynamicMore = findViewById<ImageView>(R.id.ivDynamicMore)

            if (mType == "USER") {//我的动态个人三点
                ivDynamicMore.setImageResource(R.mipmap.lm_icon_dynamic_close)
            } else {//动态三点
                ivDynamicMore.setImageResource(R.mipmap.lm_icon_dynamic_more)
            }

            //内容简介
            val tvDynamicDesc = findViewById<TextView>(R.id.tvDynamicDesc)
            // The description is shown, hidden if the content is empty, and its text is set from
            // the content (emoji-converted) either way.
            tvDynamicDesc.show()
            if (TextUtils.isEmpty(item.content)) {
                tvDynamicDesc.hide()
            }
            tvDynamicDesc.text = EmojiUtil.message2emoji(item.content)

            //图片
            val rvDynamicPhotoList = findViewById<RecyclerView>(R.id.rvDynamicPhotoList)
            rvDynamicPhotoList.isFocusableInTouchMode = false
            rvDynamicPhotoList.requestFocus()
            if (item.pic.isEmpty()) {
                rvDynamicPhotoList.hide()
            } else {
                rvDynamicPhotoList.show()
                // Photos use a three-column grid. Each URL becomes the path of a LocalMedia, and
                // the count is passed to setListSize before the data.
                rvDynamicPhotoList.layoutManager = GridLayoutManager(this@DynamicDetailActivity, 3)
                val adapter = DynamicPhotoAdapter()
                rvDynamicPhotoList.adapter = adapter
                val mediaList = arrayListOf<LocalMedia>()
                item.pic.forEach { imageUrl ->
                    val media = LocalMedia()
                    media.path = imageUrl
                    mediaList.add(media)
                }
                adapter.setListSize(mediaList.size)
                adapter.replaceData(mediaList)

                // Taps on a photo are handled by dynamicPhotoClick with the grid and this post.
                adapter.onAdapterChildClickNew(dynamicPhotoClick(rvDynamicPhotoList, this@DynamicDetailActivity, item))
            }

            val tvDynamicDate = findViewById<TextView>(R.id.tvDynamicDate)
            tvDynamicDate.text = item.createTime
            // "P" shows the share and praise views. "R" shows the violation block with
            // item.remark. Any other status hides both, which shows vLineThree. For "R", the
            // (false,false) call is immediately followed by (false,true), which hides vLineThree
            // again.
            isShowOnlyViews(show = true, showViolation = false)
            if (item.status == "P") {
                isShowOnlyViews(show = true, showViolation = false)
            } else {
                isShowOnlyViews(show = false, showViolation = false)
                if (item.status == "R") {
                    isShowOnlyViews(show = false, showViolation = true)
                    val tvDynamicViolationDesc = findViewById<TextView>(R.id.tvDynamicViolationDesc)
                    tvDynamicViolationDesc.text = item.remark

                }
            }

            // A zero count shows an empty label. Any other count is formatted by
            // StringHelper.formatNum.
            tv_comment_count.text = if (item.commentNum == 0L) {
                ""
            } else {
                StringHelper.formatNum(item.commentNum)
            }

            //分享数
            val shareNum = item.shareNum
            val tvDynamicShareNum = findViewById<TextView?>(R.id.tvDynamicShareNum)
            if (shareNum == 0L) {
                tvDynamicShareNum?.text = ""
            } else {
                tvDynamicShareNum?.text = StringHelper.formatNum(shareNum)
            }


            // These run after the status handling, so vLineOne, vLineThree and the praise
            // animation end up hidden whatever the status chose.
            setZanViews()
            findViewById<View>(R.id.vLineOne).hide()
            findViewById<View>(R.id.vLineTwo).hide()
            findViewById<View>(R.id.vLineThree).hide()
            findViewById<LottieAnimationView>(R.id.lavIconZanAnimation).inVisiable()

            // A view can't be added while it still has a parent, so it is detached first. A second
            // detail value re-adds the same header.
            LMUtils.removeParent(this)
            mAdapter?.addHeaderView(this)
        }

    }

    /**
     * Draws the praise count (empty at 0), selection and colour from mDynamicInfo. Nothing changes
     * before the detail has loaded.
     */
    private fun setZanViews() {
        mHeaderView?.run {
            mDynamicInfo?.let { item ->
                val tvDynamicZanNum = findViewById<TextView>(R.id.tvDynamicZanNum)
                tvDynamicZanNum.text = if (item.praiseNum == 0L) "" else StringHelper.formatNum(item.praiseNum)
                tvDynamicZanNum.isSelected = item.praiseStatus
                if (item.praiseStatus) {
                    tvDynamicZanNum.setTextColor(GlobalUtils.getColor(R.color.black_333))
                } else {
                    tvDynamicZanNum.setTextColor(GlobalUtils.getColor(R.color.normal_gray))
                }
            }
        }
    }

    /**
     * vLineThree is visible only when both flags are false: a post that is neither approved nor
     * rejected.
     */
    private fun isShowOnlyViews(show: Boolean, showViolation: Boolean) {
        isShowShareAndZanViews(show)
        isShowViolationViews(showViolation)
        if (!show && !showViolation) {
            mHeaderView?.vLineThree?.show()
        } else {
            mHeaderView?.vLineThree?.hide()
        }
    }

    //是否展示审核未通过
    private fun isShowViolationViews(show: Boolean) {
        mHeaderView?.let {
            val clDynamicViolationRoot = it.clDynamicViolationRoot
            if (show) {
                clDynamicViolationRoot?.show()
            } else {
                clDynamicViolationRoot?.hide()
            }
        }

    }

    //是否展示 分享和赞 VIEW
    private fun isShowShareAndZanViews(show: Boolean) {
        // The praise click handler later shows or hides the animation view again on its own.
        if (show) {
            mHeaderView?.lavIconZanAnimation?.show()
            mHeaderView?.vLineOne?.show()
        } else {
            mHeaderView?.lavIconZanAnimation?.hide()
            mHeaderView?.vLineOne?.hide()
            mHeaderView?.vLineOne?.hide()
        }
    }

    /**
     * A null flag means no change. Share and comment can only go up. Praise can go either way, and
     * a removal stops at 0, so praiseNum 0 stays 0 and praiseStatus becomes false.
     */
    private fun doWithChangeData(addShare: Boolean? = null, addComment: Boolean? = null, addPraise: Boolean? = null) {
        if (addShare == true) {
            mChangeBean?.shareNum = (mChangeBean?.shareNum ?: 0) + 1
        }
        if (addComment == true) {
            mChangeBean?.commentNum = (mChangeBean?.commentNum ?: 0) + 1
        }
        if (addPraise == true) {
            mChangeBean?.praiseNum = (mChangeBean?.praiseNum ?: 0) + 1
            mChangeBean?.praiseStatus = true
        }
        if (addPraise == false) {
            mChangeBean?.let {
                val praiseNum = (it.praiseNum - 1)
                it.praiseNum = if (praiseNum <= 0) 0 else praiseNum
                it.praiseStatus = false
            }
        }
    }


    /**
     * Serves both as an EventBus subscriber and as a direct call with null from this class. It
     * hides the keyboard for the chat input field when that field is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideSoft(event: EventCloseSoft?) {
        val editText = chatInputView_dynamic.findViewById<EditText?>(R.id.chatInputEt)
        editText?.let {
            ScreenUtils.hideKeyboard(it)
        }
    }

    //分享成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshResult(result: ShareObject) {
        // Matched against the intent's post id. On a match, the change bean, the view model's post
        // and mDynamicInfo all gain one share; for example 9 becomes 10, and the header shows it
        // unformatted.
        if (result.shareId?.toLong() == mPostId) {
            doWithChangeData(addShare = true)
            val shareNum = (mViewModel.dynamicInfo?.value?.shareNum ?: 0) + 1
            mViewModel.dynamicInfo?.value?.shareNum = shareNum
            mDynamicInfo?.shareNum = shareNum
            mHeaderView?.tvDynamicShareNum?.text = shareNum.toString()
        }
    }

    //点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun praise(form: PraiseCommentForm) {
        // Praise events posted from elsewhere update comment rows the same way as this screen's
        // own praise results.
        doWithPraiseResult(form)
    }

    companion object {
        /**
         * The extras are added and the activity started only when ForceUtils.activityMatch accepts
         * the intent. Otherwise the call does nothing.
         */
        fun newInstance(activity: Activity, type: String, postId: Long) {
            val intent = Intent(activity, DynamicDetailActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("TYPE", type)
                intent.putExtra("POST_ID", postId)
                activity.startActivity(intent)
            }
        }
    }

    override fun isRegisterEventBus(): Boolean = true
}
