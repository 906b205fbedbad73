/*
 * Shows a video's comments in a bottom sheet with two panes: a paged list of top-level comments,
 * and a detail pane that lists the replies to one comment. All data comes from an activity-scoped
 * DynamicVideoViewModel. Clicks call its request methods, and results arrive through LiveData
 * observers that apply them to the adapters and then set the LiveData back to null, so each value
 * is handled once. A lifecycle observer added in onViewCreated sets up the view model on
 * ON_CREATE, sizes the sheet on ON_START and reloads the first page on every ON_RESUME. The view
 * model's firstLevelComment decides which pane receives praise results and newly posted comments;
 * it is non-null only while the detail pane is open.
 */
package com.veldalin.lingmeng.squares.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldalin.lingmeng.common.bean.beans.FirstLevelComment
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.events.DynamicVideoEvent
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.CommentAdapter
import com.veldalin.lingmeng.squares.adapter.CommentDetailAdapter
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicVideoViewModel
import kotlinx.android.synthetic.main.fragment_comment.*

class CommentFragment : BottomSheetDialogFragment() {
    // Filled in by setWindowConfig once the sheet container is laid out, and used only to set the
    // peek height.
    private var mBottomSheetBehavior: BottomSheetBehavior<*>? = null
    // Shared with the activity, so request offsets, the current video id and posted-comment events
    // live there rather than here. It is null until the ON_CREATE event runs initViewModel, and
    // stays null if no activity is attached at that point.
    private var viewModel: DynamicVideoViewModel? = null

    // Created on the first onViewCreated and kept afterwards; it backs the top-level list.
    private var mAdapter: CommentAdapter? = null

    // Created once in onCreate; doWithPraiseResult also uses it to find the on-screen row of a
    // praised comment.
    private var mListllManager: LinearLayoutManager? = null
    // Backs the detail pane: position 0 holds the parent comment and its replies follow from
    // position 1.
    private var mDetailAdapter = CommentDetailAdapter()
    private var mDetailllManager: LinearLayoutManager? = null

    //输入
    private var mInputFragment = InputFragment()

    // This observer is added in initViews, after onCreate has already run. LifecycleRegistry
    // replays the missed ON_CREATE to a newly added observer, so initViewModel still runs, and it
    // runs before ON_START activates the LiveData observers it registers.
    private val observer = object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // Keeps the sheet from resizing or panning when the keyboard opens for the input
                // fragment.
                Lifecycle.Event.ON_CREATE -> {
                    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    //设置点击外部收起
                    dialog?.setCanceledOnTouchOutside(true)
                    initViewModel()
                }
                // Runs on each start, so the window flags and peek height are applied again
                // whenever the sheet is shown again.
                Lifecycle.Event.ON_START -> {
                    setWindowConfig()
                }
                // Clears the list and resets the page offset before asking for page one, so coming
                // back to the sheet never appends a page after old rows. With no view model, the
                // request is skipped.
                Lifecycle.Event.ON_RESUME -> {
                    mAdapter?.replaceData(ArrayList())
                    viewModel?.mCommentOffset = 0
                    viewModel?.commentList(viewModel?.videoId ?: 0L)
                }
                // Drops the top-level rows held by the adapter, which is kept on the fragment
                // rather than on the view.
                Lifecycle.Event.ON_DESTROY -> {
                    mAdapter?.data?.clear()
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the observer that initViews adds, once the fragment itself is destroyed.
        lifecycle.removeObserver(observer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects a dialog that has not been created yet, which is why it is called
        // in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTransparent)

        // Both managers are built once per fragment instance and attached again in
        // initRecyclerView each time the view is recreated.
        mListllManager = LinearLayoutManager(context)
        mDetailllManager = LinearLayoutManager(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_comment, container, false)
        // Fixes the content height at 450dp, the same value setWindowConfig uses as the peek
        // height.
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(450f))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    // The adapter must exist before initRecyclerView, which attaches every click and load-more
    // listener to it.
    fun initViews() {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Starts on the top-level pane and clears any detail rows left from an earlier view.
        showCommentList(true)
        lifecycle.addObserver(observer)
        initListener()

        // Builds the adapter only the first time; later views reuse it, and initRecyclerView
        // attaches it to the new recycler_view.
        mAdapter ?: let {
            mAdapter = CommentAdapter()
            mAdapter?.bindToRecyclerView(recycler_view)
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = mListllManager
        recycler_view.adapter = mAdapter


        // The praise handler sends the opposite of the current state: a praised comment sends
        // "Cancel". The row itself changes only when praiseResult comes back and
        // doWithPraiseResult runs.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is SingleComment) {
                when (view.id) {
                    R.id.tv_praise_count -> {
                        //点赞
                        val operate = if (item.praised) {
                            "Cancel"
                        } else {
                            "Praise"
                        }
                        viewModel?.commentPraise(
                            item.commentId,
                            operate,
                            viewModel?.videoId ?: 0
                        )
                    }

                    // Opens the detail pane for this comment. firstLevelComment is set first so
                    // that later praise results and new comments go to the detail pane; the
                    // comment itself then becomes the parent row at position 0, and its replies
                    // are requested.
                    R.id.tv_more_comment -> {
                        showCommentList(false)
                        viewModel?.firstLevelComment = item
                        //添加父对象
                        mDetailAdapter?.addData(0, item)
                        viewModel?.leafCommentList()
                    }
                    else -> {
                    }
                }

            }

        }
        // Tapping a row opens the text input with that comment as the reply target.
        mAdapter?.setOnItemClickListener { _, _, position ->

            viewModel?.inputType?.value = "Text"
            viewModel?.replyCommentData?.value =
                mAdapter?.getItem(position)
        }

        // A click inside a row's nested reply list makes that nested reply the target; an item
        // that is not a SingleComment gives a null target.
        mAdapter?.innerItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->

            viewModel?.inputType?.value = "Text"
            viewModel?.replyCommentData?.value =
                adapter.getItem(position) as? SingleComment
        }

        // The paging offset is kept by the view model, and ON_RESUME resets it to 0 before the
        // first request.
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel?.commentList(viewModel?.videoId ?: 0L)
            }
        }, recycler_view)


        recycler_view_detail.layoutManager = mDetailllManager
        recycler_view_detail.adapter = mDetailAdapter
        // Reply pages come from leafCommentList, which uses the view model's detail offset;
        // showCommentList(true) resets that offset.
        mDetailAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel?.leafCommentList()
            }
        }, recycler_view_detail)

        // Any row in the detail pane, including the parent at position 0, can be picked as the
        // reply target.
        mDetailAdapter?.setOnItemClickListener { _, _, position ->
            viewModel?.inputType?.value = "Text"
            viewModel?.replyCommentData?.value = mDetailAdapter?.getItem(position)
        }

        // Same praise toggle as in the top-level list. doWithPraiseResult updates the matching
        // detail row and, when it is the parent row, the top-level list as well.
        mDetailAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is SingleComment) {
                when (view.id) {
                    R.id.tv_praise_count -> {
                        //点赞
                        val operate = if (item.praised) {
                            "Cancel"
                        } else {
                            "Praise"
                        }
                        viewModel?.commentPraise(
                            item.commentId,
                            operate,
                            viewModel?.videoId ?: 0
                        )
                    }
                }
            }
        }

    }

    // Every observer uses this fragment as its owner, so it receives values only while the
    // fragment is started. Most observers set their LiveData to null after handling it, because
    // the view model is shared with the activity and outlives this sheet.
    private fun initViewModel() {
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(DynamicVideoViewModel::class.java)
        }

        // A true status means a comment was posted: the reply target is cleared and the video's
        // comment count goes up by one.
        viewModel?.commentStatus?.observe(this, Observer {
            if (it == true) {
                //发表评论成功
                if (viewModel?.replyCommentData?.value != null) {
                    //回复动作
                    viewModel?.replyCommentData?.value = null
                }

                // If there is no count event yet, counting starts from a new event with count 0,
                // so the first post makes it 1.
                var value = viewModel?.videoCommentCountBean?.value
                value ?: let {
                    value = DynamicVideoEvent(viewModel?.videoId ?: 0L, 0L)
                }
                value?.commentCount = value?.commentCount!! + 1
                viewModel?.videoCommentCountBean?.value = value
            }
        })

        // Each value is one page. It is appended, and the adapter is then told whether more pages
        // exist, so load-more either re-arms or shows its end.
        viewModel?.commentListData?.observe(this, Observer {
            it?.let {
                val data = mAdapter?.data
                // The empty hint appears only when this page is empty and no rows are shown yet;
                // an empty later page leaves it hidden.
                if (it.list.size == 0 && mAdapter != null && data != null && data.size == 0) {
                    //设置无结果
                    tv_nocomment.show()
                } else {
                    tv_nocomment.hide()
                }

                mAdapter?.addData(it.list)
                if (it.hasMore) {
                    mAdapter?.loadMoreComplete()
                } else {
                    mAdapter?.loadMoreEnd()
                }
                //置空
                viewModel?.commentListData?.value = null
            }
        })

        //评论数量
        viewModel?.videoCommentCountBean?.observe(this, Observer {
            // A count event whose videoId differs from the current one leaves the label unchanged.
            it?.let {
                val eve = it
                if (eve.videoId == viewModel?.videoId) {
                    tv_comment_count.text =
                        eve.commentCount.toString() + CommonInit.instance.getApp().resources.getString(
                            R.string.praise_count_comment
                        )
                }
            }
        })

        // Reply pages are appended after the parent row at position 0.
        viewModel?.leafCommentListData?.observe(this, Observer {
            it?.let {
                mDetailAdapter.addData(it.list)
                if (it.hasMore) {
                    mDetailAdapter.loadMoreComplete()
                } else {
                    mDetailAdapter.loadMoreEnd()
                }

                viewModel?.leafCommentListData?.value = null
            }
        })

        // Handles a newly posted comment; where it goes depends on which pane is open and whether
        // the comment is a reply.
        viewModel?.commentData?.observe(this, Observer {
            it?.let {
                // In the detail pane the new comment goes to position 1, just under the parent. If
                // the pane has no rows it is not inserted, but the list still scrolls to the top.
                if (viewModel?.firstLevelComment != null) {
                    //在评论子列表中，新评论插入到父评论之后
                    if (mDetailAdapter.data.size > 0) {
                        mDetailAdapter.addData(1, it)
                    }
                    recycler_view_detail.smoothScrollToPosition(0)
                } else {
                    if (tv_nocomment.visibility == View.VISIBLE) {
                        tv_nocomment.hide()
                    }
                    // A positive replyId means a reply. The first top-level row whose own id, or
                    // one of whose nested replies' ids, equals replyId gets the comment at the
                    // head of its nested list, and only that row is redrawn. For example, replyId
                    // 42 matching a nested reply in row 3 redraws row 3. The nested list takes it
                    // only if it is an ArrayList, and if no row matches, nothing is inserted.
                    if (it.replyId > 0) {
                        //评论的二级评论
                        val data = mAdapter?.data ?: return@Observer
                        data.forEachIndexed { index, singleComment ->
                            if (singleComment.commentId == it.replyId) {
                                //一级评论
                                (singleComment.leafComment.list as? ArrayList)?.add(0, it)
                                mAdapter?.notifyItemChanged(index)
                                // Cleared here as well because return@Observer skips the clear at
                                // the end.
                                viewModel?.commentData?.value = null
                                return@Observer
                            } else {
                                singleComment.leafComment.list.forEach { singleChild ->
                                    if (singleChild.commentId == it.replyId) {
                                        //二级里面
                                        (singleComment.leafComment.list as? ArrayList)?.add(
                                            0,
                                            it
                                        )
                                        mAdapter?.notifyItemChanged(index)
                                        viewModel?.commentData?.value = null
                                        return@Observer
                                    }
                                }
                            }
                        }

                    } else {
                        //评论主帖
                        val comment = FirstLevelComment()
                        // A comment on the video itself is rebuilt as a FirstLevelComment from the
                        // posted fields and put at the top of the list.
                        comment.comment = it.comment
                        comment.commentId = it.commentId
                        comment.commentNum = it.commentNum
                        comment.createTime = it.createTime
                        comment.isAuthor = it.isAuthor
                        comment.myComment = it.myComment
                        comment.nickname = it.nickname
                        comment.objectId = it.objectId
                        comment.praiseNum = it.praiseNum
                        comment.praised = it.praised
                        comment.headPic = it.headPic
                        comment.toNickname = it.toNickname
                        //这里假如特殊处理下，无结果不需要设置加载
                        if (mAdapter?.data?.size == 0) {
                            // When the list was empty, the load-more listener is removed before
                            // the first row goes in, so adding this row does not start a page
                            // request.
                            mAdapter?.setOnLoadMoreListener(null)
                        }
                        mAdapter?.addData(0, comment)
                        recycler_view.smoothScrollToPosition(0)
                    }
                }

                // Consumes the value so the same comment is not inserted again when the observers
                // become active once more.
                viewModel?.commentData?.value = null
            }
        })

        // Applied only for non-null results, then cleared.
        viewModel?.praiseResult?.observe(this, Observer {
            if (it != null) {
                doWithPraiseResult(it)
                viewModel?.praiseResult?.value = null
            }
        })

        // Either mode, "Text" or "Emoji", shows the same reused InputFragment instance.
        viewModel?.inputType?.observe(this, Observer {
            it?.let {
                mInputFragment.show(childFragmentManager, "InputFragment")
                // Consumed so the observer added when this sheet is shown again does not reopen it.
                viewModel?.inputType?.value = null
            }
        })
    }

    /**
     *  list 表示是否是从评论详情回来
     */
    private fun doWithPraiseResult(form: PraiseCommentForm, list: Boolean = false) {
        // Picks the pane: the detail pane while it is open, except on the second pass (list true)
        // made for its parent row, which always targets the top-level list.
        var targList: RecyclerView? = null
        val tagAdapter: List<SingleComment>
        var layM: LinearLayoutManager? = null
        if (viewModel?.firstLevelComment != null && list == false) {
            targList = recycler_view_detail
            tagAdapter = mDetailAdapter.data
            layM = mDetailllManager
        } else {
            targList = recycler_view
            tagAdapter = mAdapter?.data ?: ArrayList<SingleComment>()
            layM = mListllManager
        }
        var me: SingleComment? = null
        var index: Int? = null
        // Scans the whole list, so if several rows share the id, the last one is used. When the
        // match is the detail parent at position 0, a second pass first updates the same comment
        // in the top-level list.
        tagAdapter.forEachIndexed { i, singleComment ->
            if (singleComment.commentId == form.commentId) {
                me = singleComment
                index = i
                //从评论详情返回要刷新顶级
                if (targList == recycler_view_detail && i == 0 && list == false) {
                    doWithPraiseResult(form, true)
                }
            }
        }

        // The guards make the update idempotent: "Praise" on an already praised comment, or
        // "Cancel" on an unpraised one, leaves praiseNum unchanged. For example, praiseNum 5 and
        // unpraised, then Praise, gives 6 and praised; a repeated Praise stays at 6. This matters
        // for the detail parent, which was added from the top-level item and so can be the same
        // object the second pass already changed.
        if (me != null && index != null) {
            if (form.operate == "Praise") {
                me?.apply {
                    if (!this.praised) this.praiseNum = this.praiseNum + 1
                    this.praised = true
                }
            } else {
                me?.apply {
                    if (this.praised) this.praiseNum = this.praiseNum - 1
                    this.praised = false
                }
            }
            //优先使用原生Api来设置更新数量
            layM?.let {
                val tagIndex = index!!
                val targV = it.findViewByPosition(tagIndex)
                targV?.let {
                    // Checking attachment skips views that are not in the window.
                    if (ViewCompat.isAttachedToWindow(it)) {
                        var countV = it.findViewById<TextView>(R.id.tv_praise_count)
                        if (me?.praised == true) {
                            //点赞成功
                            countV.setTextColor(
                                ContextCompat.getColor(
                                    CommonInit.instance.getContext(),
                                    R.color.black_333
                                )
                            )
                            countV.isSelected = true
                            countV.text = "${me?.praiseNum}"
                        } else {
                            //取消点赞
                            countV.setTextColor(
                                ContextCompat.getColor(
                                    CommonInit.instance.getContext(),
                                    R.color.normal_gray
                                )
                            )
                            countV.isSelected = false
                            // An unpraised count is shown as empty text rather than as a number.
                            countV.text = ""
                        }
                    }
                }
            }

        }
    }

    // The two close buttons differ: iv_close dismisses the whole sheet, while iv_close_left only
    // returns from the detail pane to the list.
    private fun initListener() {
        iv_close.onClickNew {
            dismiss()
        }
        iv_close_left.onClickNew {
            //返回到列表
            showCommentList(true)
        }
        tv_attention.onClick {
            viewModel?.inputType?.value = "Text"
        }

        iv_emojiImage.onClickNew {
            viewModel?.inputType?.value = "Emoji"
        }

    }

    /**
     * showComment 是否展示评论列表
     */
    private fun showCommentList(showComment: Boolean) {
        // Going back clears the detail rows, the detail paging offset and firstLevelComment. The
        // next opened comment then starts at page one, and results go to the top-level list again.
        if (showComment) {
            include_comment_list.show()
            include_comment_detail.hide()
            mDetailAdapter.replaceData(ArrayList<SingleComment>())
            viewModel?.mCommentDetailOffset = 0
            viewModel?.firstLevelComment = null
        } else {
            // Only swaps visibility; the tv_more_comment handler fills in the parent row and
            // requests the replies.
            include_comment_list.hide()
            include_comment_detail.show()
        }
    }

    // Called on each ON_START.
    private fun setWindowConfig() {
        dialog?.window?.let {
            // Removes the dimmed backdrop behind the sheet.
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            // Posted so it runs after the view is attached to the bottom sheet container, whose
            // CoordinatorLayout params carry the BottomSheetBehavior.
            view?.post {
                var parent = view?.parent

                if (parent is View) {
                    val behavior = (parent.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                    mBottomSheetBehavior = (behavior as? BottomSheetBehavior<*>)
                    // The peek height equals the 450dp content height set in onCreateView, so the
                    // collapsed sheet shows all of it.
                    mBottomSheetBehavior?.setPeekHeight(DensityUtils.dp2px(450f))
                    parent.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }
}
