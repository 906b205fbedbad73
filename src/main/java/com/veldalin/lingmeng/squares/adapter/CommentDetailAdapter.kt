/*
 * Binds the comments on a detail screen as rows with avatar, nickname, time, praise state and
 * emoji-converted text. When a comment answers someone, the text is prefixed with the reply label
 * and the target nickname. Row 0 is painted white, and other rows get back their layout
 * background, which is captured once per view in a tag. Only taps on the praise count are
 * registered as child clicks.
 */
package com.veldalin.lingmeng.squares.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.squares.R

class CommentDetailAdapter :BaseQuickAdapter<SingleComment, BaseViewHolder>(R.layout.recycler_item_detail){

    private val reply= GlobalUtils.getString(R.string.reply_comment)

    val point="："

    override fun convert(helper: BaseViewHolder?, item: SingleComment?) {
        helper?.apply {
            if(item!=null){
                // Only the row at layout position 0 gets the white background here;
                // other rows get back the background the layout gave them.
                val con=getView<View>(R.id.con)
                // The original background state is wrapped in a list so that even a null state
                // leaves a non-null tag. This keeps the capture to the first bind of each view,
                // before row 0 can overwrite the background with white.
                if(con.getTag(R.id.con)==null) con.setTag(R.id.con, listOf(con.background?.constantState))
                if (layoutPosition==0){
                    con.setBackgroundColor(Color.WHITE)
                }else{
                    // newDrawable gives each restored background its own instance; a null saved
                    // state leaves the row with no background.
                    con.background=((con.getTag(R.id.con) as List<*>)[0] as Drawable.ConstantState?)?.newDrawable()
                }
                val to_nickname= item.toNickname
                val to_comment=item.comment
                // With toNickname "B" and comment "hi", the text becomes the reply label, a space,
                // then "B：hi". An empty toNickname leaves the comment unchanged.
                val comment_content=if(to_nickname.isNotEmpty()) reply+" "+to_nickname+point+to_comment else to_comment
                ImageUtils.loadImage(getView(R.id.sdv_header),item.headPic,50f,50f)
                setText(R.id.tv_nickname,item.nickname)
                    .setText(R.id.tv_comment_content,EmojiUtil.message2emoji(comment_content))
                    .setText(R.id.tv_time,TimeUtils.formatDetailTime(item.createTime))
                /**点赞*/
                val tv_praise=getView<TextView>(R.id.tv_praise_count)
                if(item.praised){
                    tv_praise.setTextColor(ContextCompat.getColor(
                            CommonInit.getInstance().getContext(),
                            R.color.black_333))
                    tv_praise.isSelected=true
                }else{
                    tv_praise.setTextColor(ContextCompat.getColor(
                            CommonInit.getInstance().getContext(),
                            R.color.normal_gray))
                    tv_praise.isSelected=false
                }
                // A count of zero shows empty text instead of "0".
                tv_praise.text=if(item.praiseNum==0L) "" else item.praiseNum.toString()
                addOnClickListener(R.id.tv_praise_count)
            }
        }
    }

}
