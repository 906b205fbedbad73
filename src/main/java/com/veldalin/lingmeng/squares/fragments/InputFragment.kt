package com.veldalin.lingmeng.squares.fragments

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.fragment.BaseInputFragment
import com.veldalin.lingmeng.common.interfaces.CommentListener
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicVideoViewModel

/**
 * 视频评论的输入框：评论当前视频，或回复选中的评论
 */
class InputFragment : BaseInputFragment() {

    private var viewModel: DynamicVideoViewModel? = null

    /** set while this sheet's comment is being sent, so an earlier success does not close it */
    private var mSending = false

    override fun initViews() {
        mType = "Comment_Dynamic"
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(DynamicVideoViewModel::class.java)
        }
        mCommentListener = object : CommentListener {
            override fun onCommont(content: String) {
                mSending = true
                viewModel?.comment(viewModel?.replyCommentData?.value?.commentId, viewModel?.videoId ?: 0L, content)
            }
        }
        super.initViews()
        reCoverView()
    }

    /** Each show (the first runs initViews, later ones this): the reply's hint, and a sent comment closes and clears the input. */
    override fun reCoverView() {
        setHintText(viewModel?.replyCommentData?.value?.nickname?.let { GlobalUtils.getString(R.string.reply_comment) + it })
        viewModel?.commentStatus?.observe(this, Observer {
            if (it == true && mSending) {
                mSending = false
                commentSuccess()
                dismiss()
            }
        })
    }
}
