/*
 * Handles taps on child views inside conversation message rows and routes each tap by view id. It
 * first tries to parse a CustomMessage's context into a MessageActionBean, and several branches do
 * nothing when that parse fails. It uses the owning ConversationFragment's adapter, view model and
 * view throughout, so it only works while that fragment is attached. Several branches store the
 * tapped row in mAdapter.tempPosition after asking the view model for a reward, video or red
 * packet.
 */
package com.veldalin.lingmeng.chat.fragments

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.SpeakMakeFriendGuideMsgBean
import com.veldalin.lingmeng.common.bean.beans.message.CustomMessage
import com.veldalin.lingmeng.common.bean.beans.message.CustomSimulateMessage
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ChatUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils

import io.rong.imlib.model.Message

internal class ConversationItemChildClickListener(private val fragment: ConversationFragment) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // A position with no adapter item ends handling before any branch runs.
        val item = fragment.mAdapter.getItem(i) ?: return
        val content = item.content
        // Stays null for non-CustomMessage content or when parsing throws, and that null makes the
        // text, picture and operation branches return early.
        var bean: MessageActionBean? = null
        if (content is CustomMessage) {
            try {
                bean = JsonUtil.deserializeAsObject(content.context, MessageActionBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        when (view.id) {
            R.id.iv_send_fail -> {
                // Without a conversation target id the resend is abandoned before the sent status
                // or icons change.
                val targetId = fragment.viewModel?.targetIdData?.value ?: return
                item.setSentStatus(Message.SentStatus.SENDING)
                // The fragment's view must exist at this point, because `!!` throws when it is
                // null; the retry icon is hidden and the progress view shown.
                val vStop = adapter.getViewByPosition(
                    fragment.view!!.findViewById<RecyclerView>(R.id.recyclerview),
                    i,
                    R.id.iv_send_fail
                )
                vStop?.hide()
                val vPro = adapter.getViewByPosition(
                    fragment.view!!.findViewById<RecyclerView>(R.id.recyclerview),
                    i,
                    R.id.send_progress
                )
                vPro?.show()
                // A successful resend deletes the old item by messageId through ChatUtils and from
                // the view model; a failure restores FAILED and swaps the icons back.
                RongCloudManager.send(item, targetId) { result ->
                    if (result) {
                        ChatUtils.deleteSingleMessage(item.messageId)
                        fragment.viewModel?.deleteSingleMessage(item)
                    } else {
                        item.setSentStatus(Message.SentStatus.FAILED)
                        // The view is looked up again with a safe call, so a callback that arrives
                        // after the fragment's view is gone leaves the icons untouched.
                        val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.recyclerview)
                        if (recyclerView != null) {
                            val vStop = adapter.getViewByPosition(
                                recyclerView,
                                i,
                                R.id.iv_send_fail
                            )
                            vStop?.show()
                            val vPro = adapter.getViewByPosition(
                                recyclerView,
                                i,
                                R.id.send_progress
                            )
                            vPro?.hide()
                        }
                    }
                }
            }

            R.id.sdv_header -> {
                val msgInfo = fragment.mAdapter.getItem(i)
                if (msgInfo != null) {
                    // The sender id is mapped through getRealUserId before it is compared with the
                    // current user's id as a string.
                    val otherId = RongCloudManager.getRealUserId(msgInfo.senderUserId)
                    if (otherId == SessionUtils.getUserId().toString()) {
                        //如果点击的是自己，则进入自己的个人中心
                        ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity").withString("USER_ID", SessionUtils.getUserId().toString()).navigation()
                    } else {
                        // For another user's avatar the profile opens with the conversation target
                        // id, not the sender id, and nothing happens if that id is null.
                        val builder = ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                        fragment.viewModel?.let {
                            it.targetIdData?.let {
                                it.value?.let {
                                    builder.withString("USER_ID", it.toString()).navigation()
                                }
                            }
                        }
                    }
                }
            }
            // Text taps and picture taps both pass the parsed bean to customAction.
            R.id.draweeSpanTextView -> {
                if (bean == null)
                    return
                fragment.customAction(bean)
            }
            R.id.view_pic -> {
                if (bean == null)
                    return
                fragment.customAction(bean)
            }
            R.id.llOperationRootView -> {
                if (bean == null)
                    return
                // Type "3" requests receive with isReceive false and type "6" requests
                // receiveVideo; "4" and "7" fall through to the award check, and any other type is
                // ignored.
                when (bean.msyType) {
                    "3" -> {
                        fragment.customAction(bean)
                        fragment.viewModel?.receive(bean.msgId, isReceive = false)
                        fragment.mAdapter.tempPosition = i
                        return
                    }
                    "6" -> {
                        fragment.customAction(bean)
                        fragment.viewModel?.receiveVideo(bean.msgId)
                        fragment.mAdapter.tempPosition = i
                        return
                    }
                    "4", "7" -> {
                    }
                    else -> return
                }
                // "4" and "7" are award messages
                bean.awardStatus = fragment.mAdapter?.getAwardStatus(bean.msgId, bean.expTTL)
                when (bean.awardStatus) {
                    "expired" -> {
                        ToastUtils.show("该奖励已失效")
                        return
                    }
                    "claimed" -> {
                        ToastUtils.show("该奖励已领取")
                        return
                    }
                }
                fragment.viewModel?.receiveAward(bean.msgId, bean.msyType)
                // Stores the status that was checked, together with the row, on the adapter.
                fragment.mAdapter.tempAwardStatus = bean.awardStatus
                fragment.mAdapter.tempPosition = i
            }
            R.id.cl_red_packet_root -> {
                if (bean != null) {
                    // The second argument is true when someone other than the current user sent
                    // the red packet.
                    fragment.viewModel?.queryRedPacketInfo(bean.redId.toString(), bean.sendUserId != SessionUtils.getUserId().toString())
                    fragment.mAdapter.tempPosition = i
                }
            }
            R.id.tv_content     -> {
                // Guide messages are parsed from the simulate content; "FollowHer" sets
                // attentionFlag, and "GoToSee" opens the program whose programId must parse as an
                // Int, since a parse failure is caught and only printed.
                if (content is CustomSimulateMessage) {
                    try {
                        val guideMsg = JsonUtil.deserializeAsObject(content.context, SpeakMakeFriendGuideMsgBean::class.java)
                        when (guideMsg.makeFriendAutoMsgType) {
                            "FollowHer" -> {
                                fragment.viewModel?.attentionFlag?.value = true
                            }
                            "GoToSee" ->
                                fragment.jumpPlayerActivityWithAction(guideMsg.programId.toInt(), "", "已在该直播间", false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (content is CustomMessage) {
                    try {
                        // A fresh bean is parsed here, shadowing the outer one, so this branch
                        // runs customAction even though it never checks the outer parse.
                        val bean = JsonUtil.deserializeAsObject(content.context, MessageActionBean::class.java)
                        fragment.customAction(bean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else                -> {
            }
        }
    }
}
