/*
 * Binds a chat room list that mixes Rong IM messages with TplBean prompt items. Each item gets one
 * of four layouts: a TextMessage whose extra JSON has msgType 1 is a system line, a message whose
 * real sender id equals the session user is "mine", any other message is "other", and every
 * non-Message item is a warm prompt. For message rows, sender avatar, royal badge, nickname and
 * level come from a user cache filled through addUserInfo. When the sender is not cached, they are
 * read from the message's extra JSON instead. A time header appears only when a message is at
 * least five minutes away from the nearest earlier message.
 */
package com.veldalin.lingmeng.chat.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

import java.util.HashMap

import org.jetbrains.anko.bottomPadding

/**
 * count is only the initial capacity of the user cache. Items are typed Any because the list holds
 * both Message and TplBean objects.
 */
class ChatRoomMessageAdapter(count: Int = 200) : BaseQuickAdapter<Any, BaseViewHolder>(null) {

    companion object {
        const val OTHER = 1//别人发的
        const val MINE = 2//自己发的
        const val SYSTEM = 3//系统消息
        const val WARM_PROMPT = 4//温馨提示
    }

    /**
     * Keyed by the user id as a string. showViewByLocalMap looks entries up with the result of
     * getRealUserId, so keys must be in that same form to be found.
     */
    private val userInfoMap: HashMap<String, ChatUser> = HashMap(count)

    /**
     * Compared with each message's real sender id to decide whether the group owner badge is
     * shown.
     */
    var ownerId: String = ""

    /**
     * Users with id 0 are ignored. Adding an id that is already cached replaces the earlier entry.
     */
    fun addUserInfo(chatUser: ChatUser) {
        if (chatUser.userId == 0L) {
            return
        }
        userInfoMap[chatUser.userId.toString()] = chatUser
    }

    /**
     * Returns null when the id has not been added.
     */
    fun getUserInfo(uId: String): ChatUser? {
        return userInfoMap[uId]
    }

    init {
        multiTypeDelegate = object : MultiTypeDelegate<Any>() {
            override fun getItemType(t: Any): Int {
                if (t is Message) {
                    val messageContent = t.content

                    if (messageContent is TextMessage) {
                        val extra = messageContent.extra

                        if (extra != null) {

                            // The as? cast gives null if the result is not a RoomUserChatExtra.
                            // Then the msgType check fails and the type falls through to the
                            // sender comparison.
                            val chatExtra = JsonUtil.deserializeAsObject(extra, RoomUserChatExtra::class.java) as? RoomUserChatExtra

                            if (chatExtra?.msgType == 1) {
                                return ChatRoomMessageAdapter.SYSTEM
                            }
                        }
                    }

                    return if (RongCloudManager.getRealUserId(t.senderUserId)
                            == SessionUtils.userId.toString()
                    ) ChatRoomMessageAdapter.MINE
                    else ChatRoomMessageAdapter.OTHER
                } else {
                    return ChatRoomMessageAdapter.WARM_PROMPT
                }
            }
        }

        // convert looks up view ids that must exist in the layout registered for each type here.
        multiTypeDelegate.registerItemType(ChatRoomMessageAdapter.OTHER, R.layout.recycler_chatroom_item_other)
            .registerItemType(ChatRoomMessageAdapter.MINE, R.layout.recycler_chatroom_item_mine)
            .registerItemType(ChatRoomMessageAdapter.SYSTEM, R.layout.recycler_item_message_system)
            .registerItemType(ChatRoomMessageAdapter.WARM_PROMPT, R.layout.recycler_item_warm_prompt)
    }

    /**
     * Null holders or items bind nothing. So does any item that is neither a Message nor a
     * TplBean.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        if (helper == null || item == null)
            return

        if (item is Message) {
            showMessageView(helper, item)
        } else if (item is TplBean) {
            showTplView(helper, item)
        }
    }

    private fun showTplView(helper: BaseViewHolder, item: TplBean) {

        val tv = helper.getView<DraweeSpanTextView>(R.id.chatContent)
        tv.render(item.preProcess())
        // The background is only cleared here, never set, so rows with the flag off keep the
        // layout's background.
        if (item.notShowBackColor)
            tv.background = null


    }


    private fun showMessageView(helper: BaseViewHolder, item: Message) {
        // System rows only receive their text and return early. They skip the owner badge, time
        // header, padding and click wiring below.
        if (helper.itemViewType == ChatRoomMessageAdapter.SYSTEM) {
            val messageContent = item.content

            if (messageContent is TextMessage) {
                val extra = messageContent.extra

                if (extra != null) {
                    // A parse failure is printed and the row's text is left as it was.
                    try {
                        val chatExtra = JsonUtil.deserializeAsObject(extra, RoomUserChatExtra::class.java) as? RoomUserChatExtra

                        if (chatExtra?.msgType == 1) {
                            val systemTv = helper.getView<TextView>(R.id.tv_content)
                            systemTv.text = messageContent.content
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return
        }

        val ivGroupOWNER = helper.getView<View>(R.id.tv_group_owner)

        if (RongCloudManager.getRealUserId(item.senderUserId) == ownerId) {
            ivGroupOWNER.show()
        } else {
            ivGroupOWNER.hide()
        }

        // Other users' rows show only the profile. Own rows also show send status before the
        // profile.
        if (helper.itemViewType == ChatRoomMessageAdapter.OTHER) {
            showViewByLocalMap(helper, item)
        } else {
            val ivFail = helper.getView<ImageView>(R.id.iv_send_fail)
            val rbLoading = helper.getView<ProgressBar>(R.id.send_progress)

            // A null status, or any state besides SENT, FAILED and SENDING, leaves both indicators
            // as they were.
            item.sentStatus?.let {
                when (it) {
                    Message.SentStatus.SENT -> {
                        ivFail.hide()
                        rbLoading.hide()
                    }
                    Message.SentStatus.FAILED -> {
                        ivFail.show()
                        rbLoading.hide()
                    }
                    Message.SentStatus.SENDING -> {
                        ivFail.hide()
                        rbLoading.show()
                    }
                    else -> {
                    }
                }
            }

            showViewByLocalMap(helper, item)

        }

        val content = item.content

        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Caps the bubble at the screen width minus 65dp on each side. For example, on a 1080px
        // screen where 65dp is 195px, the cap is 1080 - 390 = 690px.
        tvContent.maxWidth = ScreenUtils.screenWidth - DensityUtils.dp2px(65f) * 2

        if (content is TextMessage) {

            val text = EmojiUtil.message2emoji(content.content)

            tvContent.text = text
        }

        val position = helper.adapterPosition

        // The nearest earlier Message supplies the reference time. Non-Message items in between
        // are skipped by getPreviousMessageTime.
        if (ForceUtils.isIndexNotOutOfBounds(position - 1, data)) {
            val time = getPreviousMessageTime(position - 1)

            // The gap is taken as an absolute value, so order does not matter. For example, sent
            // times of 1,000,000 and 1,200,000 ms differ by 200,000 ms, which is under 300,000, so
            // the time group is hidden. A gap of 400,000 ms shows it. If no earlier Message
            // exists, the time is 0 and the gap equals sentTime.
            if (Math.abs(item.sentTime - time) < 5 * 60 * 1000) {
                helper.setGone(R.id.view_top, true)
                helper.setGone(R.id.group, false)
            } else {
                helper.setGone(R.id.view_top, false)
                helper.setGone(R.id.group, true)
                helper.setText(R.id.tv_time, TimeUtils.formatMessageTime(item.sentTime))
            }
        } else {
            // The first row of the list always shows its time.
            helper.setGone(R.id.view_top, false)
            helper.setGone(R.id.group, true)
            helper.setText(R.id.tv_time, TimeUtils.formatMessageTime(item.sentTime))
        }

        val container = helper.getView<ConstraintLayout>(R.id.view_container)

        // Only the last row gets 10dp of bottom padding. Every other row is reset to 0 because
        // holders are reused.
        if (position == data.size - 1) {
            container.bottomPadding = DensityUtils.dp2px(10f)
        } else {
            container.bottomPadding = 0
        }

        // Taps on the failure icon and the avatar are reported through the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.iv_send_fail).addOnClickListener(R.id.sdv_header)

    }


    /**
     * Walks backward one index per call, skipping non-Message items, until it reaches a Message.
     * It returns 0 once the index falls off the front of the list.
     */
    private fun getPreviousMessageTime(pPosition: Int): Long {
        return if (ForceUtils.isIndexNotOutOfBounds(pPosition, data)) {
            val item = data[pPosition]

            if (item is Message) {
                item.sentTime
            } else {
                getPreviousMessageTime(pPosition - 1)
            }
        } else {
            0L
        }
    }

    /**
     * The cached profile wins over the message's extra data, so profiles added later override what
     * the sender embedded.
     */
    private fun showViewByLocalMap(helper: BaseViewHolder, item: Message) {
        val uid = RongCloudManager.getRealUserId(item.senderUserId)

        val chatUser = userInfoMap[uid]

        if (chatUser != null) {

            val header = helper.getView<SimpleDraweeView>(R.id.sdv_header)
            ImageUtils.loadImage(header, chatUser.headPic, 40f, 40f)

            val sdvRoyal = helper.getView<SimpleDraweeView>(R.id.sdv_royal)
            ImageUtils.loadImageWithHeight(sdvRoyal, chatUser.royalSmallPic, DensityUtils.dp2px(16f))

            helper.setText(R.id.tv_nickname, chatUser.nickname)
                .setImageResource(R.id.iv_user_level, ImageUtils.getUserLevelImg(chatUser.userLevel))
        } else {
            showViewByMessage(helper, item)
        }
    }

    /**
     * Binds nothing if the content is not a TextMessage, has no extra, or the extra does not parse
     * to a RoomUserChatExtra.
     */
    private fun showViewByMessage(helper: BaseViewHolder, msg: Message) {

        val messageContent = msg.content
        if (messageContent is TextMessage) {
            val extra = messageContent.extra
            if (extra != null) {
                val chatExtra = JsonUtil.deserializeAsObject(extra, RoomUserChatExtra::class.java) as? RoomUserChatExtra

                chatExtra?.let {

                    val header = helper.getView<SimpleDraweeView>(R.id.sdv_header)
                    ImageUtils.loadImage(header, it.headerUrl, 40f, 40f)

                    val sdvRoyal = helper.getView<SimpleDraweeView>(R.id.sdv_royal)
                    ImageUtils.loadImageWithHeight(sdvRoyal, it.royalSmallPic, DensityUtils.dp2px(16f))

                    helper.setText(R.id.tv_nickname, it.nickname)
                        .setImageResource(R.id.iv_user_level, ImageUtils.getUserLevelImg(it.userLevel))
                }


            }
        }
    }
}
