/*
 * Binds each LMConversation to a conversation row, showing the avatar and nickname from
 * showUserInfo, the latest message text, an unread badge and a formatted send time. The anchor id
 * and the live flag are only stored through their setters and are not read while a row is bound.
 */
package com.veldalin.lingmeng.chat.adapters

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.LMConversation
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import io.rong.message.TextMessage

class ConversationListAdapter : BaseQuickAdapter<LMConversation, BaseViewHolder>(R.layout.recycler_item_conversion) {

    /**
     * The real user id of the room's anchor; the list keeps that conversation from being deleted.
     */
    private var mCurAnchorId: String = ""
    val curAnchorId: String
        get() = mCurAnchorId

    /**
     * True while the list is shown inside the live room's player.
     */
    private var mLive = false

    fun setCurAnchorId(anchorId: String) {
        mCurAnchorId = anchorId
    }

    fun setLive(live: Boolean) {
        mLive = live
    }

    /**
     * A null holder or null item leaves the row unchanged.
     */
    override fun convert(helper: BaseViewHolder?, item: LMConversation?) {
        if (helper != null && item != null) {
            val uv = helper.getView<SimpleDraweeView>(R.id.sdv_header)

            // A null showUserInfo or headPic passes an empty string to ImageUtils.loadImage.
            ImageUtils.loadImage(uv, item.showUserInfo?.headPic ?: "",50f,50f)
            with(helper){
                setText(R.id.tv_nickname,item.showUserInfo?.nickname?:"")
                val msg=item.conversation.latestMessage
                // Only a RongCloud TextMessage gives a preview. Any other type, or a null latest
                // message, sets an empty string so a recycled row does not keep the last
                // conversation's text.
                if(msg is TextMessage){
                    setText(R.id.tv_content,msg.content)
                }else{
                    setText(R.id.tv_content,"")
                }
                val unread=helper.getView<TextView>(R.id.tv_unread_count)
                val latestCount=  item.conversation.unreadMessageCount
                // The count is written even when it is zero, but the badge is visible only when
                // the count is positive. For example, 3 shows "3" and 0 hides the view.
                unread.text = latestCount.toString()
                if(latestCount>0){
                    unread.show()
                }else{
                    unread.hide()
                }
                setText(R.id.tv_time,TimeUtils.formatDetailTime(item.conversation.sentTime))
            }
        }

    }
}
