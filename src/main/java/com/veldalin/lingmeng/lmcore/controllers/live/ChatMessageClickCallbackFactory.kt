/*
 * Each invoke builds a new, stateless listener for clicks on chat message items in the live room.
 * Every click first hides the chat view and shows the header again. Item clicks go through the
 * view model's processOnTouch. Other actions are routed by name, either by setting the value of a
 * view model holder (actionBeanData, showDialog, checkoutRoom, privateMessageView) or by calling
 * activity methods directly.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.FansBean
import com.veldalin.lingmeng.common.bean.beans.PlanetMessageBean
import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.RedPacketMsgBean
import com.veldalin.lingmeng.common.bean.beans.TreasureBoxBean
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.MessageRecyclerView
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment

internal class ChatMessageClickCallbackFactory(private val activity: PlayerActivity) :
    Function0<MessageRecyclerView.OnChatMessageItemClickListener> {
    override fun invoke(): MessageRecyclerView.OnChatMessageItemClickListener {
        return object : MessageRecyclerView.OnChatMessageItemClickListener {


            override fun onChatMessageItemClick(user: UserInfoBean?, bean: TplBean?) {
                //关闭键盘
                activity.liveViewManager.showHeaderAndHideChatView()
                // For this touch value, the planet flag is set before processOnTouch is called; if
                // mPlanetViewModel is null, this step is skipped.
                if (bean?.textTouch == "OpenLiveRoomAndPlanet") {
                    activity.mPlanetViewModel?.mGoUseFlag = "VIEW_ATTACK"
                }
                // A null bean only hides the chat view.
                if (bean != null) {
                    activity.viewModel.processOnTouch(bean, activity.isAnchor)
                }
            }

            override fun onOtherAction(action: String, extra: Any?) {
                activity.liveViewManager.showHeaderAndHideChatView()

                // An unknown action, or a known action whose extra has the wrong type, only hides
                // the chat view.
                when (action) {
                    "join_fans" -> {
                        if (extra is FansBean) {
                            activity.viewModel.actionBeanData.value = BottomActionBean("FANS")
                        }
                    }
                    "grab_box" -> {
                        if (extra is TreasureBoxBean) {
                            // Warm-up and cut-off boxes open the treasure panel through the same
                            // touch path as a template. Any other box state switches to the box's
                            // programId room.
                            when (extra.action) {
                                "AllRobTreasureWarmup", "AllRobTreasureCutOff" -> {
                                    //宝箱预热中 或 截止状态
                                    activity.viewModel.processOnTouch(TplBean(textTouch = "OpenRobTreasure"), activity.isAnchor)
                                }
                                //跳转到指定的programId房间
                                else -> activity.checkoutRoom(extra.programId)
                            }
                        }
                    }
                    "follow" -> {
                        // The subscribe source is recorded first, then subscribe runs, then the
                        // join-fans guide is shown.
                        activity.viewModel.subscribeSource = "公屏引导"
                        activity.subscribe()
                        activity.viewModel.guideToJoinFans()
                    }
                    "planet" -> {
                        if (extra is PlanetMessageBean) {
                            activity.mPlanetViewModel?.mGoUseFlag = "VIEW_ATTACK"
                            // The activity's Int id is widened to Long for the comparison. For
                            // example, with activity 42 and extra 42L, the dialog opens; with
                            // extra 57L and local false, mShowPlanet becomes true and checkoutRoom
                            // is set to 57.
                            if (extra.programId == activity.programId.toLong() || extra.local) {
                                activity.viewModel.showDialog.value = PlanetFragment::class.java
                            } else {
                                activity.viewModel.mShowPlanet = true
                                activity.viewModel.checkoutRoom.value = extra.programId.toInt()
                            }
                        }
                    }
                    "red_packet" -> {
                        // Posts an empty PrivateMessageBean; the extra is never read.
                        activity.viewModel.privateMessageView.value = PrivateMessageBean()
                    }
                    "rob_red_packet" -> {
                        //已在抢红包的房间则不跳转，否则跳转到该房间
                        if (extra is RedPacketMsgBean) {
                            // Switches room only when the packet belongs to a different program
                            // than the current one.
                            if (activity.viewModel.programId != extra.programId) {
                                activity.viewModel.checkoutRoom.value = extra.programId
                            }
                        }
                    }

                }
            }
        }
    }

}
