/*
 * Binds Rong IM messages into a chat RecyclerView. Each item gets one of four registered layouts:
 * a plain system line, an image-text system line, an incoming bubble or an outgoing bubble. For
 * bubbles, convert first calls showMessageView to reset which child views are visible, then a
 * builder chosen by the custom message's msyType fills llOperationRootView or the red-packet
 * views. Builders tag the root with operation_id so a recycled view already showing the same msgId
 * can skip rebuilding. Award, click, rating and red-packet states are read from and written to
 * per-user strings through SessionUtils and StringHelper.queryMsgConfig. Payload refreshes
 * re-render only those state parts, and clicks leave through BaseQuickAdapter child-click ids or
 * mListener.
 */
package com.veldalin.lingmeng.chat.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.chat.widget.MessageRatingView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.SpeakMakeFriendGuideMsgBean
import com.veldalin.lingmeng.common.bean.beans.message.ChatItemClickBean
import com.veldalin.lingmeng.common.bean.beans.message.CustomMessage
import com.veldalin.lingmeng.common.bean.beans.message.CustomSimulateMessage
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.bean.beans.message.ProgramBean
import com.veldalin.lingmeng.common.bean.beans.message.RatingBean
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.DensityUtils.dp2px
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TIBean
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil

import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import org.jetbrains.anko.bottomPadding

/**
 * No initial list is passed in, so rows only appear after data is set on the adapter. Every row is
 * a Rong Message, and its content type picks the rendering path.
 */
class MessageAdapter : BaseQuickAdapter<Message, BaseViewHolder>(null) {
    companion object {
        /**
         *  消息条目类型，与注册的布局一一对应
         *
         */
        const val OTHER = 1

        const val MINE = 2

        const val SYSTEM = 3

        const val CUSTOM = 4

        /**
         *  用于标注消息的view
         *
         */
        const val TEXT_MESSAGE = "TEXT_MESSAGE"
        //图片+文字
        const val PIC_MESSAGE = "PIC_MESSAGE"
        //操作消息+图
        const val OPERATION_MESSAGE = "OPERATION_MESSAGE"
        //只显示操作
        const val ACTION_VIEW = "ACTION_VIEW"
        //红包
        const val RED_PACKET = "RED_PACKET"

        /**
         * This has the same value, 4, as CUSTOM. Only this constant is registered with a layout,
         * so any row whose delegate returns 4 inflates the image-text system layout.
         */
        const val SYSTEM_IMAGETEXT = 4
    }

    init {

        // The single entry matches the CustomSimulateMessage type that convert tests for in its
        // SYSTEM branch.
        val list = mutableListOf<String>("type_message_guide")
        setMultiTypeDelegate(MessageTypeDelegate(list))
        // This must run after setMultiTypeDelegate, because registerItemType is called on the
        // delegate installed on the line before.
        multiTypeDelegate
            .registerItemType(OTHER, R.layout.recycler_item_other)
            .registerItemType(MINE, R.layout.recycler_item_mine)
            .registerItemType(SYSTEM, R.layout.recycler_item_message_system)
            .registerItemType(SYSTEM_IMAGETEXT, R.layout.recycler_item_message_system_imagetext)
    }

    /**
     * Calling it with no argument clears the listener. Recommendation cards, rating submits and
     * clickable system spans then do nothing when tapped.
     */
    fun setOnItemListener(listener: OnItemListener? = null) {
        this.mListener = listener
    }

    /**
     * Receives ProgramBean from recommendation cards, RatingBean from rating submits and
     * ChatItemClickBean from system-message spans, all through onClick.
     */
    private var mListener: OnItemListener? = null
    /**
     * Supplies the avatar for every OTHER row. When it is null, an empty string is passed to the
     * image loader.
     */
    var otherUserInfo: ChatUser?=null
    /**
     * Read on every OTHER bind to show or hide the live indicator frame. A change only appears
     * after rows are rebound.
     */
    var showLiving=false
    /**
     * Branches on itemViewType, not on the content class. SYSTEM_IMAGETEXT and SYSTEM are tested
     * first, and every other type falls to the bubble path. Rows with a null holder or item are
     * left untouched.
     */
    override fun convert(helper: BaseViewHolder?, item: Message?) {
        if (helper != null && item != null) {
            val content = item.content
            when {
                helper.itemViewType == SYSTEM_IMAGETEXT -> {
                    //图文系统消息
                    if (content is CustomMessage) {
                        // A parse or render failure is only logged. The child click on tv_content
                        // is still registered, because it sits outside the try.
                        try {
                            val customBean =
                                JsonUtil.deserializeAsObject<MessageActionBean>(
                                    content.context,
                                    MessageActionBean::class.java
                                )
                            val text = helper.getView<DraweeSpanTextView>(R.id.tv_content)
                            renderImage(customBean,text)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        helper.addOnClickListener(R.id.tv_content)
                    }
                }
                helper.itemViewType == SYSTEM -> {
                    val systemContent = helper.getView<TextView>(R.id.tv_content)
                    if (content is TextMessage) {
                        // Padding is set on every bind because a recycled view may still carry the
                        // 2dp vertical padding set by the guide branch below.
                        systemContent.setPadding(
                            dp2px(10f),
                            dp2px(5f),
                            dp2px(10f),
                            dp2px(5f)
                        )

                        // With no extra JSON, the text is not set at all.
                        val extraMap = content.extra
                        if (extraMap != null) {
                            val extra = JsonUtil.deserializeAsObject(
                                extraMap, RoomUserChatExtra::class.java)

                            // For a RoomUserChatExtra, showSystemView only writes text when
                            // msgType is 1.
                            showSystemView(
                                content.content,systemContent,extra)
                        }

                    }else if(content is CustomSimulateMessage){
                        // Only this simulated type is rendered. Other CustomSimulateMessage types
                        // still get the click registration below.
                        if(content.type == "type_message_guide"){
                            try {
                                systemContent.setPadding(
                                    dp2px(10f),
                                    dp2px(2f),
                                    dp2px(10f),
                                    dp2px(2f)
                                )

                                // Each guide type appends its own call-to-action suffix and
                                // highlights exactly that suffix. For example, textMsg "A" with
                                // FollowHer becomes "A，关注Ta >", and the span covers the last six
                                // characters. Unknown types set no text.
                                val info = JsonUtil.deserializeAsObject<SpeakMakeFriendGuideMsgBean>(content.context,SpeakMakeFriendGuideMsgBean::class.java)
                                when(info.makeFriendAutoMsgType){

                                    "FollowHer"->{
                                        showContentWithGuide(systemContent,info.textMsg + "，关注Ta >","关注Ta >")
                                    }
                                    "TalkHobby"->{
                                        // An empty highlight string makes showContentWithGuide set
                                        // the message as plain text.
                                        showContentWithGuide(systemContent,info.textMsg,"")
                                    }
                                    "GoToSee"->{
                                        showContentWithGuide(systemContent,info.textMsg + "，去看Ta >","去看Ta >")
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        helper.addOnClickListener(R.id.tv_content)

                    } else if (content is CustomMessage) {
                        val customBean =
                            JsonUtil.deserializeAsObject<MessageActionBean>(
                                content.context,
                                MessageActionBean::class.java
                            )
                         // showSystemView only acts when msyType is "12". Any other type leaves
                         // the text as the recycled view had it.
                         showSystemView(customBean.textMsg, systemContent,customBean)
                    }
                }
                else -> {
                    // Only OTHER rows load the partner's avatar and the live indicator. Every
                    // remaining type, including MINE, takes the sender branch below.
                    if (helper.itemViewType == OTHER) {
                        // others
                        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_header),otherUserInfo?.headPic?:"",40f,40f)

                        // The animated live icon is loaded only while showLiving is true.
                        // Otherwise the whole frame is hidden.
                        helper.getView<View>(R.id.fl_living).apply {
                            if(showLiving){
                                show()
                                ImageUtils.loadGifImageLocal(helper.getView<SimpleDraweeView>(R.id.sdv_living),R.mipmap.lm_common_gif_isliving)
                            }else{
                                hide()
                            }
                        }

                        helper.addOnClickListener(R.id.sdv_header)
                    } else {
                        // self
                        if (helper.itemViewType == MINE) {
                            // The avatar click is registered only for MINE. Other types reaching
                            // this branch get no avatar click.
                            helper.addOnClickListener(R.id.sdv_header)
                        }
                        var avatarImage = helper.getView<ImageView>(R.id.iv_send_fail)
                        var sendProgress = helper.getView<ProgressBar>(R.id.send_progress)
                        // Maps send state onto the resend icon and spinner: FAILED shows resend,
                        // SENDING shows the spinner, and SENT hides both. Any other status leaves
                        // both views as the recycled row had them.
                        when (item.sentStatus) {
                            Message.SentStatus.FAILED -> {
                                //发送失败
                                avatarImage.show() // 显示重发按钮
                                sendProgress.hide() // 隐藏等待按钮
                            }
                            Message.SentStatus.SENDING -> {
                                //发送中
                                avatarImage.hide() // 隐藏重发按钮
                                sendProgress.show() // 显示等待按钮
                            }
                            Message.SentStatus.SENT -> {
                                //发送成功
                                avatarImage.hide() // 隐藏重发按钮
                                sendProgress.hide() // 隐藏等待按钮
                            }
                            else -> {
                            }
                        }
                        // The sender's own avatar comes from the current session rather than from
                        // the message.
                        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_header),SessionUtils.getPicId(),40f,40f)
                    }

                        val textView = helper.getView<TextView>(R.id.tv_content)
                        // Caps the bubble at screen width minus 65dp on each side. For example, a
                        // 1080px-wide screen at density 3 gives 1080 - 195*2 = 690px.
                        textView.maxWidth = ScreenUtils.getScreenWidth()-dp2px(65f)*2
                        // Plain text messages use the TEXT_MESSAGE preset and pass through emoji
                        // conversion. Custom messages are handled further down.
                        if (content is TextMessage) {
                            //文本消息
                            showMessageView(helper, TEXT_MESSAGE,helper.itemViewType)
                            textView.text = EmojiUtil.message2emoji(content.content)
                        }

                    // Subtracting the header count and one gives the previous message's data
                    // index. If that message was sent less than 300000 ms (five minutes) earlier,
                    // the time group is hidden. For example, a gap of 299000 ms hides it and a gap
                    // of 300000 ms shows it.
                    if( ForceUtils.isIndexNotOutOfBounds(helper.adapterPosition - headerLayoutCount - 1,data)) {
                        val flag = Math.abs(
                                item.sentTime -
                                        getData()[helper.adapterPosition - headerLayoutCount - 1].sentTime
                            ) < 5 * 60 * 1000
                        if (flag) {
                            // setGone(id, true) makes a view visible and false makes it gone.
                            // view_top and the time group are always toggled in opposite
                            // directions.
                            helper.setGone(R.id.view_top, true)
                            helper.setGone(R.id.group, false)
                        } else {
                            helper.setGone(R.id.view_top, false)
                            helper.setGone(R.id.group, true)
                            helper.setText(
                                    R.id.tv_time,
                                    TimeUtils.formatMessageTime(item.sentTime)
                            )
                        }
                    }else{
                        // The first message, or one with no valid predecessor, always shows its
                        // time.
                        helper.setGone(R.id.view_top, false)
                        helper.setGone(R.id.group, true)
                        helper.setText(
                            R.id.tv_time,
                            TimeUtils.formatMessageTime(item.sentTime)
                        )
                    }

                        val viewContainer = helper.getView<ConstraintLayout>(R.id.view_container)
                        // Only the last data row gets 10dp of bottom padding. Every other row is
                        // reset to 0, because views are recycled.
                        if ((helper.adapterPosition - headerLayoutCount) == (data.size - 1)) {
                            viewContainer.bottomPadding = dp2px(10f)
                        } else {
                            viewContainer.bottomPadding = 0
                        }

                        val conAction = helper.getView<View>(R.id.con_action)
                        val draweeSpanTextView = helper.getView<DraweeSpanTextView>(R.id.draweeSpanTextView)
                        val llOperationRootView = helper.getView<LinearLayout>(R.id.llOperationRootView)
                        if (content is CustomMessage) {
                            // Child clicks for the span text and the picture card are registered
                            // for every custom message, whatever its msyType.
                            helper.addOnClickListener(R.id.draweeSpanTextView)
                                .addOnClickListener(R.id.view_pic)
                            try {

                                val customBean =
                                    JsonUtil.deserializeAsObject<MessageActionBean>(
                                        content.context,
                                        MessageActionBean::class.java
                                    )

                                // msyType selects the card. "2" is a picture or text card, "3" an
                                // operation text, "4" an award, "5" recommendations, "6" a video,
                                // "7" a gift bag, "8" a rating and "9" a red packet. Any other
                                // value shows the fallback notice.
                                when (customBean.msyType) {
                                    "2" -> {

                                        // A non-empty pic gives the picture card with its caption.
                                        // An empty pic falls back to a text bubble with the span
                                        // text below it.
                                        if (customBean.pic.isNotEmpty()) {
                                            showMessageView(helper, PIC_MESSAGE,helper.itemViewType)
                                            conAction.hide()
                                            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_pic),customBean.pic,160f,63f)
                                            helper.getView<TextView>(R.id.tv_pic).text = customBean.content
                                        } else {
                                            showMessageView(helper, TEXT_MESSAGE,helper.itemViewType)
                                            // The action container is shown only on incoming text
                                            // cards.
                                            if (helper.itemViewType == MINE) {
                                                conAction.hide()
                                            }else{
                                                conAction.show()
                                            }
                                            val textMssage = customBean.content
                                            textView.text = EmojiUtil.message2emoji(textMssage)
                                            // Renders the rich textVO segments into the span view
                                            // that sits under the plain text.
                                            draweeSpanTextView.render(customBean.textVO.preProcess())
                                            draweeSpanTextView.show()
                                        }

                                    }
                                    "3" -> {

                                        showMessageView(helper, OPERATION_MESSAGE,helper.itemViewType)

                                        // Award pic and award text must both be non-empty to
                                        // choose the behavior-reward card. Otherwise the plain
                                        // operation text card is built.
                                        if (customBean.actionAwardPic.isNotEmpty() && customBean.actionAwardText.isNotEmpty()) {
                                            val textDesc = helper.getView<TextView>(R.id.tvAwardDesc)
                                            textDesc.show()
                                            setBehaviorViews(llOperationRootView,textDesc,mContext,customBean,"behavior_text")
                                        } else {
                                            setOperationTextView(llOperationRootView,mContext,customBean)
                                        }
                                        // Taps anywhere on the operation card are reported as a
                                        // child click on llOperationRootView.
                                        helper.addOnClickListener(R.id.llOperationRootView)
                                    }

                                    "4"->{
                                        // Award cards always show the status label.
                                        // setOperationAwardView rebuilds the content and
                                        // recomputes the stored status.
                                        showMessageView(helper, OPERATION_MESSAGE,helper.itemViewType)
                                        val textDesc = helper.getView<TextView>(R.id.tvAwardDesc)
                                        textDesc.show()
                                        val imageBg = helper.getView<ImageView>(R.id.ivOperationBg)
                                        setOperationAwardView(llOperationRootView,textDesc,imageBg,mContext,customBean)
                                        helper.addOnClickListener(R.id.llOperationRootView)
                                    }

                                    "6" -> {
                                        showMessageView(helper, OPERATION_MESSAGE,helper.itemViewType)
                                        if (customBean.actionAwardPic.isNotEmpty() && customBean.actionAwardText.isNotEmpty()) {
                                            val textDesc = helper.getView<TextView>(R.id.tvAwardDesc)
                                            textDesc.show()
                                            setBehaviorViews(llOperationRootView,textDesc,mContext,customBean,"behavior_video")
                                        } else {
                                            setOperationVideoViews(llOperationRootView,mContext,customBean)
                                        }
                                        helper.addOnClickListener(R.id.llOperationRootView)
                                    }

                                    "7" -> {
                                        showMessageView(helper, OPERATION_MESSAGE,helper.itemViewType)
                                        val textDesc = helper.getView<TextView>(R.id.tvAwardDesc)
                                        textDesc.show()
                                        val imageBg = helper.getView<ImageView>(R.id.ivOperationBg)
                                        setOperationGiftBagViews(llOperationRootView,textDesc,imageBg,mContext,customBean)
                                        helper.addOnClickListener(R.id.llOperationRootView)
                                    }

                                    "8" -> {
                                        showMessageView(helper, OPERATION_MESSAGE,helper.itemViewType)
                                        // Rating cards register no card click. Submitting goes
                                        // through the rating view's own button, and the row
                                        // position is handed in so it can be recorded in
                                        // tempPosition.
                                        setOperationEstimateViews(llOperationRootView,mContext,customBean,helper.layoutPosition)
                                    }

                                    "9" -> {
                                        // Red packets use their own container, and
                                        // setRedPacketViews registers their click.
                                        showMessageView(helper, RED_PACKET,helper.itemViewType)
                                        setRedPacketViews(helper,customBean)
                                    }

                                    "5" -> {
                                        // Recommendation cards register no card-level click. Each
                                        // inflated card carries its own listener that reports a
                                        // ProgramBean.
                                        showMessageView(helper, OPERATION_MESSAGE,helper.itemViewType)

                                        if (customBean.actionAwardPic.isNotEmpty() && customBean.actionAwardText.isNotEmpty()) {
                                            val textDesc = helper.getView<TextView>(R.id.tvAwardDesc)
                                            setBehaviorViews(llOperationRootView,textDesc,mContext,customBean,"behavior_recommend")
                                        } else {
                                            setOperationRecommendView(llOperationRootView,mContext,customBean)
                                        }
                                    }
                                    else -> {
                                        // Unknown msyType values hide the avatar and show a fixed
                                        // upgrade notice in the span view.
                                        showMessageView(helper, ACTION_VIEW,helper.itemViewType)
                                        draweeSpanTextView.text = "无法识别的消息，请升级到最新版本"
                                        draweeSpanTextView.show()
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }else{
                            // Non-custom bubbles never show the action container.
                            conAction.hide()
                        }
                    // The resend icon's click is registered on every bubble row, whether or not
                    // the icon is visible.
                    helper.addOnClickListener(R.id.iv_send_fail)
                }
            }
        }
    }

    /**
     * One-shot value for payload refreshes of "4" and "7" rows. The caller sets it before
     * notifying the change, and it is cleared after use. If it is still null, the award shows the
     * pending state.
     */
    var tempAwardStatus:String?=null
    /**
     * Holds the row position of the last rating submitted while a listener was set. It is only
     * written here, so callers read it to know which row to refresh.
     */
    var tempPosition:Int?=null
    /**
     * A partial refresh only needs a non-empty payload. The payload contents are ignored, and
     * position is used directly as the index into data.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        //局部刷新
        if(payloads.isEmpty()){
            // With no payload, BaseQuickAdapter performs a full bind, which ends in convert.
            super.onBindViewHolder(holder, position)
        }else{
            if( ForceUtils.isIndexNotOutOfBounds(position,data)) {

                val msgInfo = data[position]
                val content = msgInfo.content
                // Only custom messages have partially refreshable state. Other content types
                // ignore payload refreshes.
                if (content is CustomMessage) {
                    try {
                        val customBean =
                            JsonUtil.deserializeAsObject<MessageActionBean>(
                                content.context,
                                MessageActionBean::class.java
                            )
                        when (customBean.msyType) {
                            "3" -> {
                                // For "3" and "6", only the reward variant has a status label to
                                // update.
                                if (customBean.actionAwardPic.isNotEmpty() && customBean.actionAwardText.isNotEmpty()) {
                                    val textDesc = holder.getView<TextView>(R.id.tvAwardDesc)
                                    setBehaviorAwardStatus(textDesc,customBean)
                                }
                            }
                            "6" -> {
                                if (customBean.actionAwardPic.isNotEmpty() && customBean.actionAwardText.isNotEmpty()) {
                                    val textDesc = holder.getView<TextView>(R.id.tvAwardDesc)
                                    setBehaviorAwardStatus(textDesc,customBean)
                                }
                            }

                            "4" -> {
                                // The status comes from tempAwardStatus, not from stored config,
                                // so the caller decides what the row shows.
                                customBean.awardStatus = tempAwardStatus
                                val rootview = holder.getView<LinearLayout>(R.id.llOperationRootView)
                                val textDesc = holder.getView<TextView>(R.id.tvAwardDesc)
                                val imageBg = holder.getView<ImageView>(R.id.ivOperationBg)
                                // setAwardViews returns early if the root has no children. A
                                // payload refresh therefore relies on an earlier full bind having
                                // built the card.
                                setAwardViews(rootview,textDesc,imageBg,customBean)
                                tempAwardStatus = null
                            }

                            "7" -> {
                                customBean.awardStatus = tempAwardStatus
                                val rootview = holder.getView<LinearLayout>(R.id.llOperationRootView)
                                val textDesc = holder.getView<TextView>(R.id.tvAwardDesc)
                                val imageBg = holder.getView<ImageView>(R.id.ivOperationBg)
                                setAwardViews(rootview,textDesc,imageBg,customBean)
                                tempAwardStatus = null
                            }

                            "8" -> {
                                // The rating card is rebuilt completely, which re-reads the stored
                                // ratings.
                                val rootview = holder.getView<LinearLayout>(R.id.llOperationRootView)
                                setOperationEstimateViews(rootview,mContext,customBean,position)
                            }

                            "9" -> {
                                setRedPacketViews(holder,customBean)
                            }

                            else -> {}
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     *  设置显示View
     *
     */
    private fun showMessageView(holder: BaseViewHolder, messageType: String,itemType:Int){
        val content = holder.getView<View>(R.id.rl_content)
        val textView = holder.getView<TextView>(R.id.tv_content)
        val pictrm = holder.getView<View>(R.id.view_pic)
        pictrm?.hide()
        val picture = holder.getView<View>(R.id.sdv_pic)
        picture?.show()
        val dividerView = holder.getView<View>(R.id.view_divider_pic)
        dividerView?.show()
        val pictext = holder.getView<View>(R.id.tv_pic)
        pictext?.show()
        val contationAction = holder.getView<View>(R.id.con_action)
        contationAction?.show()
        val imageView = holder.getView<View>(R.id.sdv_header)
        imageView?.show()
        val imageViewLive = holder.getView<View>(R.id.fl_living)
        val llOperationRootView = holder.getView<View>(R.id.llOperationRootView)
        val tvAwardDesc = holder.getView<View>(R.id.tvAwardDesc)
        val ivOperationBg = holder.getView<View>(R.id.ivOperationBg)
        val draweeSpanTextView = holder.getView<View>(R.id.draweeSpanTextView)
        // Operation, span, award label, background and red-packet views start hidden for every
        // preset. The builders re-show what they need.
        llOperationRootView?.hide()
        draweeSpanTextView?.hide()
        tvAwardDesc?.hide()
        ivOperationBg?.hide()
        val cl_red_packet_root = holder.getView<View>(R.id.cl_red_packet_root)
        cl_red_packet_root?.hide()
        // MINE rows show tv_content. Incoming rows show the rl_content container instead, hide
        // tv_content and hide the live frame.
        if(itemType==MINE){
            textView?.show()
        }else{
            content?.show()
            textView?.hide()
            imageViewLive?.hide()
        }
        when (messageType) {
            // A text bubble with the avatar and no picture parts.
            TEXT_MESSAGE -> {
                imageView.show()
                //文本消息
                content?.show()
                textView.show()

                pictrm.hide()
                picture.hide()
                dividerView.hide()
                pictext.hide()
            }
            // A picture card: the text container is hidden and the picture, divider and caption
            // are shown.
            PIC_MESSAGE -> {
                //自定义图文消息
                imageView.show()
                content?.hide()
                textView.hide()
                pictrm.show()
                picture.show()
                dividerView.show()
                pictext.show()
            }
            // Only the operation root is made visible. Its children come from the msyType builder
            // that runs next.
            OPERATION_MESSAGE -> {
                content?.hide()
                pictrm?.hide()
                llOperationRootView?.show()
            }

            RED_PACKET ->{
                content?.hide()
                pictrm?.hide()
                llOperationRootView?.hide()
                cl_red_packet_root?.show()
            }

            // The fallback preset hides the avatar and live frame, leaving only the action
            // container.
            ACTION_VIEW -> {
                contationAction.show()
                content?.hide()
                textView.hide()
                pictrm.hide()
                picture.hide()
                dividerView.hide()
                pictext.hide()
                imageView.hide()
                imageViewLive?.hide()
            }
        }
    }

    /**
     * 设置操作消息
     */
    private fun setOperationTextView(rootview:LinearLayout,context:Context,info:MessageActionBean){

        val rootViewCount = rootview.childCount
        if(rootViewCount>0){
            val oldMsgId = rootview?.getTag(R.id.operation_id) as? Int
            if(oldMsgId!=null &&  oldMsgId == info.msgId){
                return
            }else{
                rootview.removeAllViews()
            }
        }

        // The title is 16sp dark text with 12dp margins and an 8dp bottom margin.
        val textTitle = TextView(context)
        textTitle.textSize = 16f
        textTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
        val  layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dp2px(12f),dp2px(12f), dp2px(12f),dp2px(8f))
        textTitle.layoutParams = layoutParams
        textTitle.text = info.content

        val viewLine = View(context)
        viewLine.setBackgroundColor(GlobalUtils.formatColor("#D9DBDE"))
        val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1)
        layoutParams2.setMargins(dp2px(12f),0, dp2px(8f),0)
        viewLine.layoutParams = layoutParams2

        val textDesc = TextView(context)
        textDesc.textSize = 12f
        textDesc.setTextColor(GlobalUtils.getColor(R.color.black_999))
        val layoutParams3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams3.setMargins(dp2px(12f),dp2px(6f), dp2px(12f),dp2px(6f))
        textDesc.layoutParams = layoutParams3
        textDesc.maxLines = 1
        textDesc.ellipsize = TextUtils.TruncateAt.END
        textDesc.gravity = Gravity.LEFT or Gravity.CENTER

        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first.
        val drawable = GlobalUtils.getDrawable(R.mipmap.icon_arrow_right_gray)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textDesc.setCompoundDrawables(null, null, drawable, null)
        textDesc.text = "立即查看"

        rootview.addView(textTitle)
        rootview.addView(viewLine)
        // An action of "None" leaves out the link row, so the card ends at the divider.
        if(info.action!="None"){
            rootview.addView(textDesc)
        }

        // This tag is what the reuse check at the top of the function compares against.
        rootview.setTag(R.id.operation_id, info.msgId)
        //是否是长文本
        val layoutParams4 = rootview.layoutParams
        val layoutParamsCL =  layoutParams4 as? ConstraintLayout.LayoutParams
        // Content of 13 or more characters gets a fixed 245dp width, and shorter content wraps.
        // For example, 12 characters wrap and 13 are fixed. If the root's params are not
        // ConstraintLayout params, no width is applied.
        if(!info.content.isNullOrEmpty() && info.content.length >= 13){
            layoutParamsCL?.width = dp2px(245f)
            rootview.layoutParams = layoutParamsCL ?: return
        } else {
            layoutParamsCL?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParamsCL?.let { rootview.layoutParams = it}
        }
    }

    /**
     *   推荐列表
     */
    private fun setOperationRecommendView(rootview:LinearLayout,context:Context,info:MessageActionBean){

        val rootViewCount = rootview.childCount
        if(rootViewCount>0){
            val oldMsgId = rootview?.getTag(R.id.operation_id) as? Int
            if(oldMsgId!=null &&  oldMsgId == info.msgId){
                return
            }else{
                rootview.removeAllViews()
            }
        }
        if(info.recomProgram !=null && info.recomProgram.isEmpty()){
            return
        }

        val textTitle = TextView(context)
        textTitle.textSize = 16f
        textTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
        val  layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dp2px(12f),dp2px(12f), dp2px(12f),dp2px(8f))
        textTitle.layoutParams = layoutParams
        textTitle.text = info.content

        try {
            // Every card is 221dp wide. The last card gets a 12dp bottom margin and the rest 8dp,
            // so with three cards indices 0 and 1 get 8dp and index 2 gets 12dp.
            info.recomProgram?.forEachIndexed { index, it ->
                val viewRecommand = LayoutInflater.from(context).inflate(R.layout.view_msg_recommend,null)
                // The message id is copied onto each program so the ProgramBean sent to the
                // listener identifies its message.
                it.msgId = info.msgId
                val layoutRecommand =   if(index == (info?.recomProgram?.size ?: 0) -1 ){
                    val viewBottomLayoutParams = LinearLayout.LayoutParams(dp2px(221f),ViewGroup.LayoutParams.WRAP_CONTENT)
                    viewBottomLayoutParams.setMargins(dp2px(12f),0, dp2px(12f),dp2px(12f))
                    viewBottomLayoutParams
                }else{
                    val viewBottomLayoutParams = LinearLayout.LayoutParams(dp2px(221f),ViewGroup.LayoutParams.WRAP_CONTENT)
                    viewBottomLayoutParams.setMargins(dp2px(12f),0, dp2px(12f),dp2px(8f))
                    viewBottomLayoutParams
                }
                viewRecommand.layoutParams = layoutRecommand
                val sdvIcon = viewRecommand.findViewById<SimpleDraweeView>(R.id.sdvHeader)
                val textview = viewRecommand.findViewById<TextView>(R.id.tvTitle)
                val textviewId = viewRecommand.findViewById<TextView>(R.id.tvId)

                ImageUtils.loadImage(sdvIcon,it.headPic,40f,40f)
                textview.text = it.nickName
                textviewId.text = "ID：${it.programId}"
                // The click handler reads the ProgramBean back from the view's tag, which is
                // attached a few lines below.
                viewRecommand.onClickNew { itView->
                    (itView?.getTag(R.id.operation_recommend_id) as? ProgramBean)?.let { json ->
                        mListener?.onClick(json)
                    }
                }
                viewRecommand.setTag(R.id.operation_recommend_id,it)
                rootview.addView(viewRecommand)
            }
        }catch (e:Exception){
            // A failure part-way through is logged. Cards added before it stay, and the title is
            // still added.
            e.printStackTrace()
        }

        // The title is inserted at index 0 after the cards, so it appears on top.
        rootview.addView(textTitle,0)

        rootview.setTag(R.id.operation_id, info.msgId)
        //是否是长文本
        val layoutParams4 = rootview.layoutParams
        val layoutParamsCL =  layoutParams4 as? ConstraintLayout.LayoutParams
        if(!info.content.isNullOrEmpty() && info.content.length >= 13){
            layoutParamsCL?.width = dp2px(245f)
            rootview.layoutParams = layoutParamsCL ?: return
        } else {
            layoutParamsCL?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParamsCL?.let { rootview.layoutParams = it}
        }
    }

    /**
     * 奖励样式
     */
    private fun setOperationAwardView(rootview:LinearLayout,textDesc: TextView,bgView:ImageView,context:Context,info:MessageActionBean){
        val rootViewCount = rootview.childCount
        if(rootViewCount>0){
            rootview.removeAllViews()
        }

        // The award image is a fixed 160 by 63dp with 12dp margins.
        val viewImage = LayoutInflater.from(context).inflate(R.layout.view_image,null)
        val viewImageLayoutParams = LinearLayout.LayoutParams(dp2px(160f),dp2px(63f))
        viewImageLayoutParams.setMargins(dp2px(12f),dp2px(12f), dp2px(12f),dp2px(12f))
        viewImage.layoutParams = viewImageLayoutParams

        val imageView = viewImage.findViewById<SimpleDraweeView>(R.id.sdvImage)

        ImageUtils.loadImage(imageView,info.pic,160f,63f)

        val viewLine = View(context)
        viewLine.setBackgroundColor(GlobalUtils.formatColor("#D9DBDE"))
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1)
        layoutParams.setMargins(dp2px(12f),0, dp2px(8f),0)
        viewLine.layoutParams = layoutParams

        val textTitle = TextView(context)
        textTitle.textSize = 12f
        textTitle.setTextColor(GlobalUtils.getColor(R.color.black_999))
        val  layoutParamsTitle = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        textTitle.layoutParams = layoutParamsTitle
        textTitle.text = info.content
        // Role tags let setAwardViews find the middle and bottom text views by tag rather than by
        // child index.
        textTitle.setTag(R.id.operation_award_view_id,"award_middle_view")

        val textBottom = TextView(context)
        textBottom.textSize = 12f
        textBottom.setTextColor(GlobalUtils.getColor(R.color.black_999))
        val layoutParams3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams3.setMargins(dp2px(12f),dp2px(5f), dp2px(12f),dp2px(8f))
        textBottom.layoutParams = layoutParams3
        textBottom.maxLines = 1
        textBottom.ellipsize = TextUtils.TruncateAt.END
        textBottom.setTag(R.id.operation_award_view_id, "award_bottom_view")

        // Computes the status from stored config and expiry, persisting it when recomputed, before
        // setAwardViews reads it.
        info.awardStatus =  getAwardStatus(info.msgId,info.expTTL)
        // Child order is image, divider, middle text, bottom text.
        rootview.addView(viewImage)
        rootview.addView(viewLine)
        rootview.addView(textTitle)
        rootview.addView(textBottom)

        setAwardViews(rootview,textDesc,bgView,info)

        rootview.setTag(R.id.operation_id, info.msgId)

        val layoutParams4 = rootview.layoutParams
        val layoutParamsCL =  layoutParams4 as? ConstraintLayout.LayoutParams
        // Award cards have a fixed width of 184dp.
        layoutParamsCL?.width = dp2px(184f)
        if(layoutParamsCL !=null ) rootview.layoutParams = layoutParamsCL
    }


    /**
     * Updates the status label and the tagged text views from info.awardStatus. It is shared by
     * full builds and payload refreshes. Untagged children are skipped, and an empty root is left
     * alone.
     */
    private fun setAwardViews(rootview:LinearLayout,textDesc: TextView,bgView: ImageView,info:MessageActionBean){
        if(rootview.childCount <= 0){
            return
        }
        textDesc.show()
        val childCount = rootview.childCount
        for (i in 0 until childCount){
            val childView = rootview.getChildAt(i)
            val childAwardView = rootview.getChildAt(i)
            val objTag = childAwardView?.getTag(R.id.operation_award_view_id)
            val tagInfo =  objTag as? String
            if(childView is TextView && tagInfo!=null){
                when(tagInfo){
                    "award_bottom_view" ->{
                        childView.show()
                        // "expired" and "claimed" have dedicated looks. Any other value, null
                        // included, shows the pending state and hides the background image.
                        when(info.awardStatus){
                            "expired"->{
                                // The background is hidden for gift bags ("7") and shown for award
                                // cards in the expired and claimed states.
                                if(info.msyType== "7")bgView.hide()else bgView.show()
                                textDesc.text = "已失效"
                                setTextDrawable(textDesc,R.mipmap.lm_chat_icon_award_expired,true)
                               // expTTL is in seconds, so it is multiplied by 1000 before
                               // formatting.
                               childView.text = TimeUtils.formatTime((info.expTTL)*1000,TimeUtils.TIMEFORMAT5)+" 失效"
                            }
                            "claimed"->{
                                if(info.msyType== "7")bgView.hide()else bgView.show()
                                textDesc.text = "已领取"
                                setTextDrawable(textDesc,R.mipmap.lm_chat_icon_award_claimed,true)
                                // If no validity period is given, the bottom line is hidden and
                                // emptied.
                                if(info.awardDay.isNotEmpty()){
                                    childView.text = "有效期："+info.awardDay+"天"
                                }else {
                                    childView.hide()
                                    childView.text = ""
                                }
                            }
                            else -> {
                                bgView.hide()
                                textDesc.text = "待领取"
                                setTextDrawable(textDesc,R.mipmap.lm_chat_icon_award_unclaimed,true)
                                childView.text = TimeUtils.formatTime((info.expTTL)*1000,TimeUtils.TIMEFORMAT5)+" 失效"
                            }
                        }
                    }
                    "award_middle_view"->{
                        val layoutParamsMiddle = childView.layoutParams as? LinearLayout.LayoutParams
                        // A claimed award with no period has no bottom line, so the middle text
                        // takes the 8dp bottom margin. Otherwise it keeps an 8dp top margin and no
                        // bottom margin.
                        if(info.awardStatus == "claimed" && info.awardDay.isEmpty()){
                            layoutParamsMiddle?.setMargins(dp2px(12f),dp2px(5f), dp2px(12f),dp2px(8f))
                        }else{
                            layoutParamsMiddle?.setMargins(dp2px(12f),dp2px(8f), dp2px(12f),0)
                        }
                        if(layoutParamsMiddle != null) childView.layoutParams = layoutParamsMiddle
                    }
                }
            }
        }
    }

    /**
     * Puts the drawable on the left when left is true, and on the right otherwise. Bounds are set
     * first because setCompoundDrawables uses them as they are.
     */
    private fun setTextDrawable(view:TextView,redId:Int,left:Boolean){
        val drawableStatus = GlobalUtils.getDrawable(redId)
        drawableStatus.setBounds(0, 0,drawableStatus.minimumWidth, drawableStatus.minimumHeight)
        if(left){
            view.setCompoundDrawables(drawableStatus,null,null, null)
        }else{
            view.setCompoundDrawables(null,null,drawableStatus, null)
        }
    }
    /**
     * Reads the stored record for this user and message. A three-entry record's last entry is the
     * status. A missing or "unclaimed" status is recomputed: unclaimed while expTTL*1000 is after
     * now, expired otherwise, and it is saved back. Stored "claimed" or "expired" values are
     * returned unchanged, so an expired award never returns to unclaimed.
     */
    fun getAwardStatus(msgId:Int,expTTL:Long):String{
        val msgAwardInfo = SessionUtils.getMsgAwardInfo()
        val data = StringHelper.queryMsgConfig(SessionUtils.getUserId().toString(),msgId.toString(),msgAwardInfo)
        var status = ""
        try {
            if(data!=null && !data.isNullOrEmpty() && data.size == 3){
                status =  data[data.size-1]
            }
            if(status.isNullOrEmpty() || status == "unclaimed"){
                status = if(expTTL*1000>System.currentTimeMillis()){
                    "unclaimed"
                }else{
                    "expired"
                }

                // Writes only when the status was recomputed, so a claimed status set elsewhere is
                // never overwritten here.
                SessionUtils.setMsgAwardInfo(msgAwardInfo,msgId.toString(),status)
            }
        }catch (e:IndexOutOfBoundsException){
            e.printStackTrace()
        }
        return status
    }

    /**
     *  视频推荐
     *
     */
    private fun setOperationVideoViews(rootview:LinearLayout,context:Context,info:MessageActionBean){

        val rootViewCount = rootview.childCount
        if(rootViewCount>0){
            val oldMsgId = rootview?.getTag(R.id.operation_id) as? Int
            if(oldMsgId!=null &&  oldMsgId == info.msgId){
                return
            } else {
                rootview.removeAllViews()
            }
        }

        val viewContent = LayoutInflater.from(context).inflate(R.layout.view_msg_behavior_video, null)
        val tvTitle = viewContent.findViewById<TextView>(R.id.tv_title)
        val tvDesc = viewContent.findViewById<TextView>(R.id.tv_desc)
        val sdvImage = viewContent.findViewById<SimpleDraweeView>(R.id.sdv_image)
        val tvImage = viewContent.findViewById<DraweeSpanTextView>(R.id.image_text)
        val sdvHead = viewContent.findViewById<SimpleDraweeView>(R.id.sdv_head)

        tvTitle.text = info.content
        // A missing videoInfo or missing description both give an empty line.
        val desc = info.videoInfo?.let {
            if(it.content != null) {
                it.content
            } else { "" }
        } ?: ""
        tvDesc.text = desc

        ImageUtils.loadImage(sdvImage, info.videoInfo?.pic ?: "", 48f, 48f)

        // The anchor nickname goes through renderTextAndImage with type "6", which styles the
        // first segment at 14dp dark. No image or second segment is added.
        val image = info.anchorInfo.nickName.toString()
        renderTextAndImage(image,"","",tvImage,"6")


        // 主播头像
        sdvHead.show()
        ImageUtils.loadImage(sdvHead,info?.anchorInfo?.headPic?:"",26f,26f)


        rootview.addView(viewContent)

        //保存数据
        rootview.setTag(R.id.operation_id, info)
        //编辑样式
        val layoutParam = rootview.layoutParams as? ConstraintLayout.LayoutParams
        // Video cards are fixed at 245dp wide.
        if(layoutParam !=null ) {
            layoutParam.width = dp2px(245f)
            rootview.layoutParams = layoutParam
        }
    }

    /**
     * 礼包样式
     */
    private fun setOperationGiftBagViews(rootview:LinearLayout, textDesc: TextView,bgView: ImageView,context:Context,info:MessageActionBean){

        val rootViewCount = rootview.childCount
        if(rootViewCount>0){
            rootview.removeAllViews()
        }

        val viewImage = LayoutInflater.from(context).inflate(R.layout.view_image,null)
        val layoutImage = dp2px(83f)
        val viewImageLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,layoutImage)
        viewImage.layoutParams = viewImageLayoutParams

        val imageView = viewImage.findViewById<SimpleDraweeView>(R.id.sdvImage)

        // The image is full width and 83dp high.
        ImageUtils.loadImage(imageView,info.pic,184f,83f)

        val roundingParams = RoundingParams()
        // setCornersRadii takes top-left, top-right, bottom-right and bottom-left. This rounds
        // only the top corners, 2dp and 10dp, and leaves the bottom square.
        roundingParams.setCornersRadii(dp2px(2).toFloat(),dp2px(10).toFloat(),0f,0f)

        // A fresh hierarchy is built so the rounding is applied to this image view's drawee.
        val holder = GenericDraweeHierarchyBuilder(mContext.resources)
            .build()
        holder.roundingParams = roundingParams
        imageView.hierarchy = holder

        val textTitle = TextView(context)
        textTitle.textSize = 16f
        textTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
        val  layoutParamsTitle = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParamsTitle.setMargins(dp2px(12f),dp2px(6f), dp2px(12f),dp2px(2f))
        textTitle.layoutParams = layoutParamsTitle
        textTitle.text = info.awardName

        val textBottom = TextView(context)
        textBottom.textSize = 12f
        textBottom.setTextColor(GlobalUtils.getColor(R.color.black_999))
        val layoutParams3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams3.setMargins(dp2px(12f),dp2px(0f), dp2px(12f),dp2px(6f))
        textBottom.layoutParams = layoutParams3
        textBottom.maxLines = 1
        textBottom.ellipsize = TextUtils.TruncateAt.END
        // Tagged so setAwardViews writes the expiry or validity text into it.
        textBottom.setTag(R.id.operation_award_view_id,"award_bottom_view")

        info.awardStatus =  getAwardStatus(info.msgId,info.expTTL)
        rootview.addView(viewImage)
        rootview.addView(textTitle)
        rootview.addView(textBottom)

        setAwardViews(rootview,textDesc,bgView,info)
        rootview.setTag(R.id.operation_id, info.msgId)
        //编辑样式
        val layoutParams4 = rootview.layoutParams
        val layoutParamsCL =  layoutParams4 as? ConstraintLayout.LayoutParams
        layoutParamsCL?.width = dp2px(184f)
        if(layoutParamsCL !=null ) rootview.layoutParams = layoutParamsCL
    }

    /**
     * 设置行为奖励消息样式
     */
    private fun setBehaviorViews(rootview:LinearLayout, textDesc: TextView,context:Context,info:MessageActionBean,msgType:String){

        val layoutParam = rootview.layoutParams
        val layoutParamsCL =  layoutParam as? ConstraintLayout.LayoutParams

        when(msgType){
            "behavior_recommend"->{
                val rootViewCount = rootview.childCount
                if(rootViewCount>0){
                    val oldMsgId = rootview?.getTag(R.id.operation_id) as? Int
                    if(oldMsgId!=null &&  oldMsgId == info.msgId){
                        return
                    }else{
                        rootview.removeAllViews()
                    }
                }
                if(info.recomProgram !=null && info.recomProgram.isEmpty()){
                    return
                }

                textDesc.hide()

                val textTitle = TextView(context)
                textTitle.textSize = 16f
                textTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
                val  layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(dp2px(12f),dp2px(10f), dp2px(12f),dp2px(10f))
                textTitle.layoutParams = layoutParams
                textTitle.text = info.content

                try {
                    info.recomProgram?.forEachIndexed { index, it ->
                        val viewRecommand = LayoutInflater.from(context).inflate(R.layout.view_msg_recommend,null)
                        // Each recommended program card gets its own rounded light background.
                        viewRecommand.setViewBgDrawable("#F1F2FB",10,ViewOperators.NONE)
                        it.msgId = info.msgId
                        val layoutRecommand =   LinearLayout.LayoutParams(dp2px(221f),ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutRecommand.setMargins(dp2px(12f),0, dp2px(12f),dp2px(10f))
                        viewRecommand.layoutParams = layoutRecommand
                        val sdvIcon = viewRecommand.findViewById<SimpleDraweeView>(R.id.sdvHeader)
                        val textview = viewRecommand.findViewById<TextView>(R.id.tvTitle)
                        val textviewId = viewRecommand.findViewById<TextView>(R.id.tvId)
                        val arrowView = viewRecommand.findViewById<ImageView>(R.id.ivArrow)

                        ImageUtils.loadImage(sdvIcon,it.headPic,40f,40f)

                        textview.textSize = 14f
                        textview.text = it.nickName
                        textviewId.text = "ID：${it.programId}"
                        arrowView.setImageResource(R.mipmap.lm_common_icon_right_arrow_gray_40)
                        viewRecommand.onClickNew { itView->
                            (itView?.getTag(R.id.operation_recommend_id) as? ProgramBean)?.let { json ->
                                mListener?.onClick(json)
                            }
                        }
                        viewRecommand.setTag(R.id.operation_recommend_id,it)
                        rootview.addView(viewRecommand)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                val viewLine = View(context)
                viewLine.setBackgroundColor(GlobalUtils.getColor(R.color.dark_white))
                val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1)
                layoutParams2.setMargins(dp2px(12f),0, dp2px(12f),0)
                viewLine.layoutParams = layoutParams2

                // This local DraweeSpanTextView shadows the textDesc parameter and becomes the
                // card's bottom reward line.
                val textDesc = DraweeSpanTextView(context)
                textDesc.textSize = 12f
                textDesc.setTextColor(GlobalUtils.getColor(R.color.black_999))
                val layoutParams3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams3.setMargins(dp2px(12f),dp2px(12f), dp2px(12f),dp2px(12f))
                textDesc.layoutParams = layoutParams3
                textDesc.gravity = Gravity.LEFT or Gravity.CENTER

                // The reward line is this prompt followed by the award icon and award text, when
                // they are present.
                val imagetext = "点击查看可获得\n"
                renderTextAndImage(imagetext,info.actionAwardPic.toString(),info.actionAwardText.toString(),textDesc,"behavior_recommend")

                // Added at index 0 after the cards so the title sits on top. The divider and
                // reward line follow the cards.
                rootview.addView(textTitle,0)
                rootview.addView(viewLine)
                rootview.addView(textDesc)

                rootview.setTag(R.id.operation_id, info.msgId)

                //是否是长文本
                if(!info.content.isNullOrEmpty() && info.content.length >= 13){
                    layoutParamsCL?.width = dp2px(245f)
                } else {
                    layoutParamsCL?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            "behavior_video"->{
                val rootViewCount = rootview.childCount
                if(rootViewCount>0){
                    rootview.removeAllViews()
                }

                val viewContent = LayoutInflater.from(context).inflate(R.layout.view_msg_behavior_video, null)
                val tvTitle = viewContent.findViewById<TextView>(R.id.tv_title)
                val tvDesc = viewContent.findViewById<TextView>(R.id.tv_desc)
                val sdvImage = viewContent.findViewById<SimpleDraweeView>(R.id.sdv_image)
                val tvImage = viewContent.findViewById<DraweeSpanTextView>(R.id.image_text)
                val sdvHead = viewContent.findViewById<SimpleDraweeView>(R.id.sdv_head)

                tvTitle.text = info.content
                val desc = info.videoInfo?.let {
                    if(it.content != null) {
                        it.content
                    } else { "" }
                } ?: ""
                tvDesc.text = desc

                ImageUtils.loadImage(sdvImage, info.videoInfo?.pic ?: "", 48f, 48f)

                val image = info.actionAwardPic.toString()
                val text = info.actionAwardText.toString()
                val imagetext = "点击查看可获得\n"
                renderTextAndImage(imagetext,image,text,tvImage,"behavior_video")

                // 主播头像
                sdvHead.hide()

                rootview.addView(viewContent)

                // The label shows "已点击" only once this message's stored or in-bean status is
                // "click".
                setBehaviorAwardStatus(textDesc,info)

                rootview.setTag(R.id.operation_id, info)

                layoutParamsCL?.width = dp2px(184f)
            }
            else->{
                val rootViewCount = rootview.childCount
                if(rootViewCount>0){
                    rootview.removeAllViews()
                }

                val textTitle = TextView(context)
                textTitle.textSize = 16f
                textTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
                val  layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(dp2px(12f),dp2px(10f), dp2px(12f),dp2px(10f))
                textTitle.layoutParams = layoutParams
                textTitle.text = info.content

                val viewLine = View(context)
                viewLine.setBackgroundColor(GlobalUtils.getColor(R.color.dark_white))
                val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1)
                layoutParams2.setMargins(dp2px(12f),0, dp2px(12f),0)
                viewLine.layoutParams = layoutParams2

                val textAward = DraweeSpanTextView(context)
                textAward.textSize = 12f
                textAward.setTextColor(GlobalUtils.getColor(R.color.black_999))
                val layoutParams3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams3.setMargins(dp2px(12f),dp2px(12f), dp2px(12f),dp2px(12f))
                textAward.layoutParams = layoutParams3
                textAward.gravity = Gravity.LEFT or Gravity.CENTER

                val drawable = GlobalUtils.getDrawable(R.mipmap.lm_common_icon_right_arrow_gray_40)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                textAward.setCompoundDrawables(null, null, drawable, null)
                val imagetext = "点击查看可获得\n"
                renderTextAndImage(imagetext,info.actionAwardPic.toString(),info.actionAwardText.toString(),textAward,"behavior_text")

                rootview.addView(textTitle)
                rootview.addView(viewLine)
                rootview.addView(textAward)

                setBehaviorAwardStatus(textDesc,info)
                rootview.setTag(R.id.operation_id, info)
                layoutParamsCL?.width = dp2px(184f)
            }
        }


        layoutParamsCL?.let { rootview.layoutParams = it}
    }

    /**
     * 评分样式
     */
    private fun setOperationEstimateViews(rootview:LinearLayout,context:Context,info:MessageActionBean,position:Int){
        val rootViewCount = rootview.childCount
        if(rootViewCount>0){
            rootview.removeAllViews()
        }

        //恢复本地保存的评分结果
        val msgEstimateInfo = SessionUtils.getMsgEstimateInfo()
        if(msgEstimateInfo.isNotEmpty()){
            // Entries from index 2 onward are the saved selections, one per evalList item in
            // order. For example, ["a","b","2","0"] sets the first rating to 2 and the second to
            // 0. If there are fewer saved entries than ratings, the index error is caught after
            // some are set and the card is not marked finished.
            val data = StringHelper.queryMsgConfig(SessionUtils.getUserId().toString(),info.msgId.toString(),msgEstimateInfo)
            if(data != null){
                try {
                    if(data.isNotEmpty()){
                        val selectList = data.subList(2,data.size)
                        info.evalList?.forEachIndexed { index, ratingBean ->
                            ratingBean.selectPosition = selectList[index].toInt()
                        }
                        info.setFinish(true)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        val ratingView = MessageRatingView(context)
        ratingView.setInfo(info)
        // Collects the tags of the visible selection views. Float and Int tags are reduced by one
        // and joined with "#", so visible tags 3 and 5f give "2#4". Any other tag is appended as
        // is.
        ratingView.mSubmitView.onClickNew {
            val stringBuffer = StringBuffer()
            for (entry in ratingView.mSelectViews.entries){
                if(entry.value.isVisible()){
                    var tag: Any? = entry.value.getTag(R.id.operation_rating_id)
                    if(tag is Float){
                        tag = tag.toInt() - 1
                    }else if(tag is Int){
                        tag = tag - 1
                    }
                    if(stringBuffer.isEmpty()){
                        stringBuffer.append(tag.toString())
                    }else{
                        stringBuffer.append("#$tag")
                    }
                }
            }
            // Without a listener the result is discarded, and tempPosition is not updated.
            mListener?.let { listener ->
                val ratingBean = RatingBean()
                ratingBean.result = stringBuffer.toString()
                ratingBean.msgId = info.msgId
                // Records which row submitted, so the caller can refresh it with a payload after
                // handling the rating.
                tempPosition = position
                listener.onClick(ratingBean)
            }
        }
        rootview.addView(ratingView)

        val layoutParamsCL = rootview.layoutParams as? ConstraintLayout.LayoutParams
        if(layoutParamsCL != null){
            layoutParamsCL.width = dp2px(245f)
            rootview.layoutParams = layoutParamsCL
        }
    }

    /**
     * Once the bean holds "click" it is not re-read. Otherwise the stored status is fetched, and
     * any value other than "click" hides the label.
     */
    private fun setBehaviorAwardStatus(textDesc: TextView,info: MessageActionBean){
        if(info.awardStatus !="click") {
            info.awardStatus = getBehaviorStatus(info.msgId)
        }
        if(info.awardStatus == "click"){
            textDesc.show()
            textDesc.text = "已点击"
            setTextDrawable(textDesc,R.mipmap.lm_chat_icon_award_claimed,true)
        }else{
            textDesc.hide()
        }
    }

    /**
     * Uses the same stored record format as getAwardStatus: the last of exactly three entries. Any
     * other shape gives an empty string.
     */
    private fun getBehaviorStatus(msgId:Int):String?{
        val msgAwardInfo = SessionUtils.getMsgAwardInfo()
        val data = StringHelper.queryMsgConfig(SessionUtils.getUserId().toString(),msgId.toString(),msgAwardInfo)
        if(data!=null && !data.isNullOrEmpty()){
            try {
                if(data.size == 3){
                    return data[data.size-1]
                }
            }catch (e:IndexOutOfBoundsException){
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * 渲染图文
     */
    private fun renderTextAndImage(firstContent: String, pic: String, secondContent: String,view:DraweeSpanTextView,msgType:String){
        val list = arrayListOf<TIBean>()
        list.add(
            TIBean().apply {
                type = 0
                text = firstContent
            }
        )
        if (pic.isNullOrEmpty().not()) {
            list.add(
                TIBean().apply {
                    this.type = 1
                    this.url = StringHelper.getOssImgUrl(pic)
                    this.height = DensityUtils.dp2px(19f)
                    this.width = DensityUtils.dp2px(16f)
                }
            )
        }
        if (secondContent.isNullOrEmpty().not()) {
            list.add(
                TIBean().apply {
                    type = 0
                    textColorInt = GlobalUtils.getColor(R.color.black_999)
                    textSize = DensityUtils.dp2px(12f)
                    text = secondContent
                }
            )
        }
        when(msgType){
            "6"->{
                list[0].textColorInt = GlobalUtils.getColor(R.color.black_333)
                list[0].textSize = DensityUtils.dp2px(14f)
            }
            else->{
                list[0].textColorInt = GlobalUtils.getColor(R.color.black_999)
                list[0].textSize = DensityUtils.dp2px(12f)
            }
        }

        val baseTextBean = ImageUtils.renderTextAndImage(list)
        if(baseTextBean == null){
            view.hide()
        }else{
            view.show()
            view.renderBaseText(baseTextBean)
        }
    }

    /**
     * Mirrors the red packet for the two sides. Incoming packets anchor to the right of the avatar
     * and use the first background. Outgoing packets anchor to the left of it and use the second
     * background.
     */
    private fun setRedPacketViews(holder: BaseViewHolder, info: MessageActionBean){
        val containView = holder.getView<ConstraintLayout>(R.id.cl_red_packet_root)
        val textView = holder.getView<View>(R.id.v_bg_red_packet)
        val imageView = holder.getView<View>(R.id.v_bg_red_packet)

        val layoutParamsCont = containView.layoutParams as? ConstraintLayout.LayoutParams
        val layoutParamsText = textView.layoutParams as? ConstraintLayout.LayoutParams
        if(holder.itemViewType == OTHER) {
            layoutParamsCont?.leftToRight=R.id.sdv_header
            layoutParamsText?.leftToLeft= ConstraintLayout.LayoutParams.PARENT_ID
            imageView.setBackgroundResource(R.drawable.lm_chat_bg_red_packet)

            // Only incoming packets read a stored status, from a three-entry record keyed by
            // redId. A claimed or expired status shows the v_red_packet_bg overlay, and any other
            // status, including a missing record, removes it.
            val redPacketInfo = SessionUtils.getMsgRedPacketStatus()
            var redPacketStatus = ""
            redPacketStatus = if (redPacketInfo.isNotEmpty()) {
                val data = StringHelper.queryMsgConfig(SessionUtils.getUserId().toString(), info.redId.toString(), redPacketInfo)
                if (data != null) {
                    try {
                        if(data!=null && !data.isNullOrEmpty() && data.size == 3){
                             data[data.size-1]
                        }else{
                            ""
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
            // setVisible(true) makes the overlay visible, and setGone(false) removes it from
            // layout.
            if(redPacketStatus == "claimed" || redPacketStatus == "expired"){
                holder.setVisible(R.id.v_red_packet_bg,true)
            }else{
                holder.setGone(R.id.v_red_packet_bg,false)
            }
            info.redPacketStatus = redPacketStatus
        }else{
            layoutParamsCont?.rightToLeft=R.id.sdv_header
            layoutParamsText?.rightToRight=ConstraintLayout.LayoutParams.PARENT_ID
            imageView.setBackgroundResource(R.drawable.lm_chat_bg_red_packet_2)
        }
        holder.setText(R.id.tv_red_packet_title,info.title)
        // The whole red-packet container reports a child click.
        holder.addOnClickListener(R.id.cl_red_packet_root)
    }
    /**
     * Colors the first case-sensitive match of colorfulContent. For example, "A，去看Ta >" with "去看Ta
     * >" is colored from index 2 to the end. An empty highlight sets plain text, and a highlight
     * that is not found leaves the TextView unchanged.
     */
    private fun showContentWithGuide(tv:TextView,content:String,colorfulContent:String){
        if(colorfulContent.isEmpty()){
            tv.text = content
        }else{
            val index = content.indexOf(colorfulContent,0,false)
            if(index>=0){
                val str = SpannableString(content)
                str.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#F53D3D")),index,index+colorfulContent.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv.text = str
            }
        }
    }



    /**
     * The view is cleared first, then textMsg becomes the base 12dp dark segment. textType adds
     * extra segments: MakeFriendAward adds an icon, textMsg1 and a fixed-color "赠送Ta > ", and
     * MakeFriendRelation adds colored textMsg1 then textMsg2. Other textTypes render textMsg
     * alone.
     */
    private fun renderImage(customBean: MessageActionBean,view:DraweeSpanTextView){
        view.text = ""
        val list = arrayListOf<TIBean>()
        list.add(
            TIBean().apply {
                textColorInt = GlobalUtils.getColor(R.color.black_333)
                textSize = DensityUtils.dp2px(12f)
                text = customBean.textMsg ?: ""
            }
        )
        when(customBean.textType){

            "MakeFriendAward"->{
                list.add(
                    TIBean().apply {
                        this.type = 1
                        this.url = StringHelper.getOssImgUrl(customBean.pic)
                        this.height = DensityUtils.dp2px(16f)
                        this.width = DensityUtils.dp2px(10f)
                    }
                )
                list.add(
                    TIBean().apply {
                        textColorInt = GlobalUtils.getColor(R.color.black_333)
                        textSize = DensityUtils.dp2px(12f)
                        text = customBean.textMsg1
                    }
                )
                list.add(
                    TIBean().apply {
                        textColor = "#FF0000"
                        textSize = DensityUtils.dp2px(12f)
                        text = "赠送Ta > "
                    }
                )
            }

            "MakeFriendRelation"->{
                list.add(
                    TIBean().apply {
                        textColor = "#FF0000"
                        textSize = DensityUtils.dp2px(12f)
                        text = customBean.textMsg1 ?: ""
                    }
                )
                list.add(
                    TIBean().apply {
                        textColorInt = GlobalUtils.getColor(R.color.black_333)
                        textSize = DensityUtils.dp2px(12f)
                        text = customBean.textMsg2 ?: ""
                    }
                )
            }

            "MakeFriendFirstRecharge", "MakeFriendTask" -> {
                list.add(
                    TIBean().apply {
                        textColor = "#FF0000"
                        textSize = DensityUtils.dp2px(12f)

                    }.also {
                        // The action label is picked from a fixed map. An unknown action adds an
                        // empty colored segment.
                        it.text =  when(customBean.action){
                            "Social" -> "去点赞 > "
                            "GoBuy" ->"去购买 > "
                            "GoToSee" -> "去观看 > "
                            "SendToHer" -> "赠送Ta > "
                            "MessageCard" -> "去使用 > "
                            "FollowHer" -> "关注Ta > "
                            "Browse" -> "去观看 > "
                            "OpenGuard" -> "开通守护 > "
                            else -> ""
                        }
                    }
                )
            }
        }

        // If rendering gives no result, the view is left empty instead of hidden.
        val baseTextBean = ImageUtils.renderTextAndImage(list)
        if(baseTextBean == null){
            view.text = ""
        }else{
            view.renderBaseText(baseTextBean)
        }
    }

    /**
     * RoomUserChatExtra with msgType 1 gets plain text. MessageActionBean with msyType "12" gets
     * two clickable phrases taken from string resources. Any other combination sets nothing.
     */
    private fun showSystemView(content:String,view:TextView,info:Any?){
        if(info is RoomUserChatExtra) {
            when (info.msgType) {

                1 -> {
                    showContentWithGuide(view, content, "")
                }


            }
        } else if(info is MessageActionBean){
            when(info.msyType){
                "12" ->{
                    val sb = SpannableStringBuilder()
                    sb.append(content)
                    val strPrivateRemind = GlobalUtils.getString(R.string.private_chat_safety_remind)
                    // The safety-reminder phrase carries the message url, so its tap reports type
                    // "Url". The quick-report phrase has no url and reports "report".
                    updateTextColorAndClick(
                        sb, content, strPrivateRemind, info.url
                    )
                    val strQuickReport = GlobalUtils.getString(R.string.quick_report)
                    updateTextColorAndClick(
                        sb, content, strQuickReport
                    )
                    view.text = sb
                    view.setTextColor(GlobalUtils.getColor(R.color.black_333))
                    //实现文本效果
                    view.movementMethod = LinkMovementMethod.getInstance()
                    //去掉点击后的背景颜色
                    view.highlightColor = GlobalUtils.getColor(android.R.color.transparent)
                    view.text = sb
                }
            }
        }
    }

    /**
     * Makes only the first occurrence of condition clickable and colored. If the content does not
     * contain it, the builder is unchanged. A non-empty url decides whether the tap reports a link
     * or a report request.
     */
    private fun updateTextColorAndClick(
        sb: SpannableStringBuilder,
        content: String,
        condition: String,
        url: String = ""
    ) {
        if (content.contains(condition, false)) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mListener?.let {
                        val bean = ChatItemClickBean()
                        if(url.isNotEmpty()) {
                            bean.type = "Url"
                            bean.url = url
                        } else {
                            bean.type = "report"
                        }

                        it.onClick(
                            bean
                        )
                    }
                }

                // The link color is kept and the underline removed. The ForegroundColorSpan added
                // below sets the visible color.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }
            val start = content.indexOf(condition, 0, false)
            if (start == -1) return
            sb.setSpan(span, start, start + condition.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.setSpan(
                ForegroundColorSpan(
                    GlobalUtils.getColor(R.color.color_red_two)
                ), start, start + condition.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
}
