/*
 * Connects the player screen's pushed room messages to its view models, so that each event or text
 * message received through MessageProcessor updates LiveData, starts a re-query or changes a view.
 * Every view model comes from ViewModelProviders scoped to the PlayerActivity, so these are the
 * same instances that the activity and its fragments observe. Nothing is connected until
 * registerMessage is called. That call registers one anonymous processor for each message kind.
 * Most handlers write with LiveData.setValue, which Android only allows on the main thread. The
 * contribution handler uses postValue instead.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.ContributionEvent
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskAwardInfo
import com.veldalin.lingmeng.common.bean.beans.FinishAchievementBean
import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean
import com.veldalin.lingmeng.common.bean.beans.LuckyPlanetDisappearBean
import com.veldalin.lingmeng.common.bean.beans.LuckyStartBean
import com.veldalin.lingmeng.common.bean.beans.PlanetBatteryChangeBean
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualCardGetBean
import com.veldalin.lingmeng.common.bean.beans.PlanetMessageBean
import com.veldalin.lingmeng.common.bean.beans.PlanetScoreChangeBean
import com.veldalin.lingmeng.common.bean.beans.PlayerDataChanged
import com.veldalin.lingmeng.common.bean.beans.ProgramRoomBean
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.RoomBannerChangeBean
import com.veldalin.lingmeng.common.bean.beans.SwitchScreen
import com.veldalin.lingmeng.common.bean.beans.ThemeOnlineTreasureEnableInfo
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfo
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserExpChangeEvent
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.WordPuzzleAward
import com.veldalin.lingmeng.common.bean.beans.YearRedPackageResult
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.commonviewmodel.VideoChangeViewModel
import com.veldalin.lingmeng.common.commonviewmodel.VideoViewModel
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.viewModel.BasePlayerViewModel
import com.veldalin.lingmeng.common.viewModel.ConversationListViewModel
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.common.widgets.chatInput.ChatInputBoxView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.viewmodel.YearRedPackageViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ThemeProgramDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorNoLiveViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PKViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerBannerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PropViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel

import java.util.logging.Logger

/**
 * 注册消息处理
 */
class MessageRegisterManager(val act: PlayerActivity) {
    private val logger: Logger = ULog.getLogger("MessageRegisterManager")

    /**
     * Each provider lookup returns the activity's existing instance if one has been created, and
     * otherwise creates it. Changes made here therefore reach whatever already observes that view
     * model.
     */
    private val joinViewModel =
        ViewModelProviders.of(act).get(JoinChatRoomViewModel::class.java)
    /**
     * Most handlers write to this player view model: experience, contribution, login data,
     * dialogs, custom chat messages and theme queries.
     */
    private val viewModel: PlayerViewModel =
        ViewModelProviders.of(act).get(PlayerViewModel::class.java)
    private val mConfigViewModel: PlayerConfigViewModel =
        ViewModelProviders.of(act).get(PlayerConfigViewModel::class.java)

    private val playerBannerViewModel =
        ViewModelProviders.of(act).get(PlayerBannerViewModel::class.java)

    private val anchorNoLiveViewModel =
        ViewModelProviders.of(act).get(AnchorNoLiveViewModel::class.java)

    private val playerDinosaurViewModel: PlayerDinosaurViewModel =
        ViewModelProviders.of(act).get(PlayerDinosaurViewModel::class.java)

    private val videoPlayerViewModel: VideoChangeViewModel =
        ViewModelProviders.of(act).get(VideoChangeViewModel::class.java)

    private val connectMicroViewModel: ConnectMicroViewModel =
        ViewModelProviders.of(act).get(ConnectMicroViewModel::class.java)
    private val taskViewModel: TaskViewModel =
        ViewModelProviders.of(act).get(TaskViewModel::class.java)

    private val propViewModel: PropViewModel =
        ViewModelProviders.of(act).get(PropViewModel::class.java)

    private val mVideoViewModel: VideoViewModel =
        ViewModelProviders.of(act).get(VideoViewModel::class.java)

    private val redPackageViewModel: YearRedPackageViewModel =
        ViewModelProviders.of(act).get(YearRedPackageViewModel::class.java)
    private val mBasePlayerViewModel: BasePlayerViewModel =
        ViewModelProviders.of(act).get(BasePlayerViewModel::class.java)
    private val conversationListViewModel: ConversationListViewModel =
        ViewModelProviders.of(act).get(ConversationListViewModel::class.java)


    private val pKViewModel: PKViewModel =
        ViewModelProviders.of(act).get(PKViewModel::class.java)

    private val mPlanetViewModel: PlanetViewModel =
        ViewModelProviders.of(act).get(PlanetViewModel::class.java)


    /**
     * Registers every handler in one pass. Each object implements a distinct MessageProcessor
     * interface, so the registry can route each event or text message type to its own handler. The
     * handlers read view-model state only when a message arrives, not when they are registered.
     */
    fun registerMessage() {
        MessageProcessor.registerEventProcessor(object : MessageProcessor.UserExpChangeMessageProcessor {
            override fun process(data: UserExpChangeEvent) {
                // Assigns the event object directly, so observers get the raw payload unchanged.
                viewModel.userExpChangeEvent.value = data
            }
        })
        MessageProcessor.registerEventProcessor(object : MessageProcessor.ContributionProcess {
            override fun process(data: ContributionEvent) {
                // Skips all updates once the activity is finishing. roomRankLocation is changed in
                // place on the current login data, so no observer of loginSuccessData is notified.
                // Only the two postValue calls signal the change.
                if (!act.isFinishing) {
                    (viewModel.loginSuccessData.value)?.roomRankLocation = data.roomRankLocation
                    viewModel.contributionSum.postValue(data.score)
                    viewModel.contributionIcon.postValue(data.roomRankIcon)
                }
            }
        })
        MessageProcessor.registerTxtProcessor(object : MessageProcessor.HuxuryCarMessageReceiver {
            override fun processMessage(messageList: List<TplBean>) {
                logger.info("DXC  收到豪车消息")
                // toMutableList copies the incoming list, so the view model holds its own list
                // rather than the instance the processor passed in.
                playerDinosaurViewModel.carMessage.value = messageList.toMutableList()
            }
        })
        MessageProcessor.registerEventProcessor(object : MessageProcessor.FinishMissionMessageProcessor {
            override fun process(data: FinishMissionBean) {
                // The mission payload is ignored; finishing a mission only raises the same flag
                // that the achievement handler below sets.
                taskViewModel.showReceive.value = true
            }
        })
        MessageProcessor.registerEventProcessor(object : MessageProcessor.FinishAchievementMessageProcessor {
            override fun process(data: FinishAchievementBean) {
                taskViewModel.showReceive.value = true
            }
        })
        MessageProcessor.registerEventProcessor(object : MessageProcessor.SyncRPChangeMessageProcessor {
            override fun process(redpacket: YearRedPackageResult) {
                // All parsing and state handling for the red-package sync is left to the view
                // model.
                redPackageViewModel.disposeMsg(redpacket)
            }
        })
        MessageProcessor.registerEventProcessor(object : MessageProcessor.RiddleAwardProcessor {
            override fun process(data: WordPuzzleAward) {
                viewModel.wordAwardData.value = data
            }
        })
        MessageProcessor.registerEventProcessor(object : MessageProcessor.PkRanRefreshProcessor {
            override fun process(data: VoidResult) {
                // The payload is empty. Publishing the dialog class lets whoever observes
                // resetDialog decide what to do with PkRankMainDialogFragment.
                viewModel.resetDialog.value = PkRankMainDialogFragment::class.java
            }
        })


        MessageProcessor.registerEventProcessor(object : MessageProcessor.PlanetBatteryChangeProcessor {
            override fun process(data: PlanetBatteryChangeBean) {
                // The battery change is handed to the planet view model as a whole object, not
                // unpacked here.
                mPlanetViewModel.batteryChange(data)
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.PlanetCasualCardGetProcessor {
            override fun process(data: PlanetCasualCardGetBean) {
                mPlanetViewModel.mPlanetCasualCardGetBean.value = data
            }
        })


        MessageProcessor.registerEventProcessor(object : MessageProcessor.PlanetCasualTopRefreshProcessor {
            override fun process(data: TopUserInfo) {
                mPlanetViewModel.mTopUserInRelaxation.value = data
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.ReleaseLuckcyPlanetProcessor {
            override fun process(data: LuckyStartBean) {
                // Starts the lucky-planet state first, then adds a chat entry. The entry is marked
                // local and carries the room text from the payload, so it is built on the client
                // rather than received as a chat message.
                mPlanetViewModel.anchorStartLucky(data)
                viewModel.addCustomMsgData.value = PlanetMessageBean().also {
                    it.local = true
                    it.localText = data.releaseLuckyPlanetRoomText
                }
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.LuckyPlanetDisappearProcessor {
            override fun process(data: LuckyPlanetDisappearBean) {
                mPlanetViewModel.luckyEnd(data)
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.PlanetScoreChangeProcessor {
            override fun process(data: PlanetScoreChangeBean) {
                // Both values come from the same planetScoreInfo. If that info is null, the damage
                // value is set to null and the top-user value is set to null too.
                mPlanetViewModel.mAnchorDamageValue.value = data.planetScoreInfo?.anchorScore
                mPlanetViewModel.mAttackTopUser.value = data.planetScoreInfo
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.RoomBannerChangeProcessor {
            override fun process(data: RoomBannerChangeBean) {
                val bannerInfo = data.bannerInfo
                if (null != bannerInfo) {//轮播图的数据为 AD 对象
                    // This is the live list held by roomBannerData, not a copy. It is edited in
                    // place below and then assigned back so that observers are notified. If no
                    // list exists yet, every edit is skipped and null is assigned again.
                    val mutableList: ArrayList<RoomBanner>? = playerBannerViewModel.roomBannerData.value
                    if (data.remove) {//是否删除，删除的下标值，正常添加的话下标值为 orderNum 的下标
                        // The loop does not stop at a match, so if the same adCode appears twice,
                        // the later entry is the one removed.
                        var removeIndex = -1
                        mutableList?.forEachIndexed { index, roomBanner ->
                            if (roomBanner.adCode == bannerInfo.adCode) {//是否是同一个活动
                                removeIndex = index
                            }
                        }
                        if (removeIndex >= 0) {
                            mutableList?.removeAt(removeIndex)
                        }
                    } else {//orderNum 升序排序
                        // Insertion goes one past the last entry whose orderNum is smaller.
                        // Example: orderNums [1, 3, 5] and a new banner with 4 gives index 2, so
                        // the list becomes [1, 3, 4, 5]. If no entry is smaller, the banner goes
                        // to the front. With [1, 4, 4] a new 4 lands at index 1, before the equal
                        // entries. This keeps ascending order only if the list is already sorted.
                        var orderInsertIndex = 0
                        mutableList?.forEachIndexed { index, roomBanner ->
                            if (roomBanner.adCode == bannerInfo.adCode) {
                                // forEachIndexed is inline, so this return leaves process()
                                // itself. A banner whose adCode is already present is neither
                                // added nor re-published.
                                return
                            }
                            if (roomBanner.orderNum < bannerInfo.orderNum) {
                                orderInsertIndex = index + 1
                            }
                        }

                        // If the loop never ran because the list was null, nothing is added.
                        mutableList?.add(orderInsertIndex, bannerInfo)
                    }
                    //通知更新数据
                    playerBannerViewModel.roomBannerData.value = mutableList
                }
            }
        })

        MessageProcessor.registerTxtProcessor(object : MessageProcessor.PlanetMessageReceiver {
            override fun processMessage(messageList: List<TplBean>) {
                // Publishes a fresh ArrayList copy of the template messages, so later changes to
                // the incoming list do not affect the view model's value.
                mPlanetViewModel.tplList.value = ArrayList<TplBean>().apply {
                    this.addAll(messageList)
                }
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.GetDanmuCardProcessor {
            override fun process(data: PlayerDataChanged) {
                // Does nothing if there is no login data yet. Otherwise the user's danMuCard count
                // is updated in place, and the chat input view is refreshed directly; hasFreeDanMu
                // falls back to false when the user or flag is null.
                viewModel.loginSuccessData.value?.let {
                    it.user?.danMuCard = data.danmuCardNum
                    act.findViewById<ChatInputBoxView>(R.id.chatInputView).setFreeDanMu(it.user?.hasFreeDanMu
                            ?: false, data.danmuCardNum)
                }
            }
        })


        MessageProcessor.registerEventProcessor(object : MessageProcessor.RefreshUserMessageProcessor {

            override fun process(data: VoidResult) {
                // The payload carries nothing; the handler only re-fetches user info.
                viewModel.refreshUserInfoData()
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.UserFansLevelChangeProcessor {
            override fun process(data: VoidResult) {
                // A fans-level change triggers the same full user-info refresh as the handler
                // above.
                viewModel.refreshUserInfoData()
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.GuestStatusProcessor {
            override fun process(data: VoidResult) {
                // Re-queries the guest list with false as the argument whenever guest status
                // changes; the payload is unused.
                viewModel.queryGuestList(false)
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.RoomCutoverScreenTypeProcessor {
            override fun process(data: SwitchScreen) {
                // Ignores switches meant for another program, and the anchor never follows the
                // pushed screen type.
                if (data.programId != viewModel.programId) {
                    return
                }
                if (viewModel.isAnchor) {
                    return//他就是主播
                }
                // While the app is shown, the pushed screen type is applied. Otherwise the fixed
                // value "SP" is written instead. Both the config LiveData and the baseData field
                // are set, so both sources carry the same value.
                if (viewModel.isAppShow) {
                    mConfigViewModel.screenTypeData.value = data.cutoverScreenType
                    viewModel.baseData.value?.screenType = data.cutoverScreenType
                } else {
                    mConfigViewModel.screenTypeData.value = "SP"
                    viewModel.baseData.value?.screenType = "SP"
                }
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.ThemeOnlineTreasureEnableInfoProcessor {
            override fun process(data: ThemeOnlineTreasureEnableInfo) {
                // The enable info in the payload is not read; the treasure state is fetched again.
                viewModel.queryThemeTreasureInfo()
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.ThemeProgramShowChangeNoticeProcessor {
            override fun process(data: ProgramRoomBean) {
                // Like the PK refresh above, this only publishes the dialog class, here
                // ThemeProgramDialogFragment, and ignores the program data.
                viewModel.resetDialog.value = ThemeProgramDialogFragment::class.java
            }
        })


        MessageProcessor.registerEventProcessor(object : MessageProcessor.ThemeOnlineUpdateBannerProcessor {
            override fun process(data: ThemeShowInfo) {
                // The banner info in the payload is ignored; the theme message is re-queried
                // instead.
                viewModel.queryThemeMessage()
            }
        })

        MessageProcessor.registerEventProcessor(object : MessageProcessor.AnchorHotTaskFinishProcessor {
            override fun process(data: FansGroupV3TaskAwardInfo) {
                // Publishes the task-award info unchanged for observers of hotTaskFinished.
                viewModel.hotTaskFinished.value = data
            }
        })
    }
}
