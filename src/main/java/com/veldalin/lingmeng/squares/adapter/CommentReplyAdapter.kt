/*
 * Renders each reply as one coloured line inside a comment row, as used by CommentAdapter. When a
 * target exists, the text is name, reply label, target nickname, a full-width colon and the
 * comment; otherwise it is name, colon and comment. Emoji codes are converted first. Foreground
 * spans then alternate the darker and lighter colours by character offsets into that text.
 */
package com.veldalin.lingmeng.squares.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.squares.R

class CommentReplyAdapter:BaseQuickAdapter<SingleComment, BaseViewHolder>(R.layout.recycler_view_reply){

    private val reply= GlobalUtils.getString(R.string.reply_comment)

    override fun convert(helper: BaseViewHolder?, item: SingleComment?) {
        helper?.apply {
            if(item!=null){
                val name=item.nickname
                val reply_nickname=item.toNickname
                val comment = item.comment
                //昵称回复内容：内容
                    if (reply_nickname.isNotEmpty()) {
                        val reply_comment=name.plus(reply).plus(reply_nickname).plus("：")
                                .plus(comment)
                        val spannable = SpannableString(EmojiUtil.message2emoji(reply_comment))
                        // Offsets for name "Al", a two-character label and target "Bo": [0,2)
                        // dark, [2,4) light, [4,7) dark so that the colon after the target is
                        // included, and [7,end) light. The last span is inclusive at both ends so
                        // it covers the rest of the line.
                        spannable.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.black_333)),0,name.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.black_999)),name.length,name.length+reply.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.black_333)),name.length+reply.length,name.length+reply.length+reply_nickname.length+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.black_999)),name.length+reply.length+reply_nickname.length+1,spannable.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                        getView<TextView>(R.id.tv_conmment).text=spannable  //详情回复内容
                    } else {
                        val content = name.plus("：")
                                .plus(comment)
                        val spannable = SpannableString(EmojiUtil.message2emoji(content))
                        // Here the dark span covers the name plus its colon, for example [0,3) for
                        // "Al：", and everything after it is light.
                        spannable.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.black_333)), 0, name.length+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.black_999)), name.length+1, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        getView<TextView>(R.id.tv_conmment).text=spannable  //详情回复内容
                    }
            }
        }
    }

}
