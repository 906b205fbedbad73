/*
 * Binds first-level comments into list rows with avatar, nickname, time, emoji-converted text,
 * praise state and a nested list of replies. Each bind builds a fresh CommentReplyAdapter over at
 * most five replies. Clicks on those replies are forwarded to innerItemClickListener, so the host
 * sees reply taps through one listener. Whether any replies exist decides two things: the
 * visibility of the reply list, divider and "more" view, and which view the time text is
 * constrained below. Taps on the praise count and the "more" view reach the host through the base
 * adapter's child click listener.
 */
package com.veldalin.lingmeng.squares.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.FirstLevelComment
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.squares.R

/**
 *  list item
 *
 */
class CommentAdapter :BaseQuickAdapter<FirstLevelComment, BaseViewHolder>(R.layout.recycler_item_comment){

    /**
     * Read when a reply is tapped, not when a row is bound, so it may be set or replaced after
     * rows are bound; while it is null, reply taps do nothing.
     */
    var innerItemClickListener:BaseQuickAdapter.OnItemClickListener?=null

    /**
     * Fixed width for the comment text: screen width minus 139dp. For example, 1080px at density 3
     * gives 1080 - 417 = 663px. It is computed once, when the adapter is created.
     */
    val mContentWidth=(ScreenUtils.getScreenWidth()-DensityUtils.dp2px(139)).toFloat()

    override fun convert(helper: BaseViewHolder?, item: FirstLevelComment?) {
        helper?.apply {
            if(item!=null){
                ImageUtils.loadImage(getView(R.id.sdv_header),item.headPic,50f,50f)
                val tv_time=getView<TextView>(R.id.tv_time)
                tv_time.text = TimeUtils.formatDetailTime(item.createTime)
                val tv_comment_content=getView<TextView>(R.id.tv_comment_content)
                tv_comment_content.text=EmojiUtil.message2emoji(item.comment)
                val layoutParam=tv_comment_content.layoutParams
                layoutParam.width=mContentWidth.toInt()
                tv_comment_content.layoutParams=layoutParam
                setText(R.id.tv_nickname,item.nickname)
                val tv_praise_count=getView<TextView>(R.id.tv_praise_count)
                // Colour and selected state are set together in both branches, because rows are
                // recycled and a row bound as praised must be reset when it is reused for an
                // unpraised comment.
                if(item.praised){
                    tv_praise_count.setTextColor(ContextCompat.getColor(CommonInit.getInstance().getContext(),R.color.black_333))
                    tv_praise_count.isSelected=true
                }else{
                    tv_praise_count.setTextColor(ContextCompat.getColor(CommonInit.getInstance().getContext(),R.color.normal_gray))
                    tv_praise_count.isSelected=false
                }
                // A count of zero shows no number rather than "0".
                tv_praise_count.text=if(item.praiseNum==0L) "" else item.praiseNum.toString()
                val time_params=tv_time.layoutParams as? ConstraintLayout.LayoutParams
                val recycler_view:RecyclerView= getView(R.id.recycler_view_reply)
                val view:View= getView(R.id.view)
                val tv_más_commment=getView<View>(R.id.tv_more_comment)
                if (item.leafComment.list.isNotEmpty()){
                    recycler_view.show()
                    view.show()

                    if (item.leafComment.hasMore){
                        tv_más_commment.show()
                    }else{
                        tv_más_commment.hide()
                    }
                val linearLayoutManager=LinearLayoutManager(recyclerView.context)
                recycler_view.layoutManager=linearLayoutManager
                val commentReplyAdapter=CommentReplyAdapter()
                val replyList=item.leafComment.list
                    // At most five replies are shown. With eight replies, the first five are
                    // passed to the adapter and the "more" view is forced visible even when
                    // hasMore is false.
                    if (replyList.size<=5){
                        commentReplyAdapter.setNewData(replyList)
                    }else{
                        commentReplyAdapter.setNewData(replyList.subList(0,5))
                        tv_más_commment.show()
                    }

                    commentReplyAdapter.setOnItemClickListener{ adapter, view, position ->
                        innerItemClickListener?.onItemClick(adapter,view,position)
                    }
                recycler_view.adapter=commentReplyAdapter
                    /**时间栏位于分割线下方*/
                    time_params?.topToBottom=R.id.view_line
                }else{
                    /**时间栏位于评论内容下方*/
                    time_params?.topToBottom=R.id.tv_comment_content
                    recycler_view.hide()
                    view.hide()
                    tv_más_commment.hide()
                }
                // Assigning the params back is what applies the changed topToBottom constraint to
                // the time text.
                tv_time.layoutParams=time_params
                addOnClickListener(R.id.tv_praise_count)
                        .addOnClickListener(R.id.tv_more_comment)
            }
        }
    }
}
