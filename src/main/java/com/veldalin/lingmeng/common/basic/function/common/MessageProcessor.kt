/*
 * Screens register receivers into copy-on-write lists, which dispatch can read from any thread
 * while registrations change. dispatch, called from any thread, reposts itself to the main looper
 * before routing, so every receiver runs on the main thread. It tries to read the text as an
 * envelope first. An event is matched by reflection: each registered processor's class chain is
 * walked for an interface whose simple name, with the suffix stripped, equals the msgType.
 * Registration skips processors already in the list. clearLiveProcessors empties the room-scoped
 * lists, and clearProcessors also empties the global and private ones.
 */
package com.veldalin.lingmeng.common.basic.function.common

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.bean.MessageUtil
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BaseData
import com.veldalin.lingmeng.common.bean.beans.AchievementMarkBean
import com.veldalin.lingmeng.common.bean.beans.BFDownloadPackBean
import com.veldalin.lingmeng.common.bean.beans.ChatRoomCardsChangeBean
import com.veldalin.lingmeng.common.bean.beans.ChatRoomUsersChangeBean
import com.veldalin.lingmeng.common.bean.beans.CloseChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.CloseShowEvent
import com.veldalin.lingmeng.common.bean.beans.ContributionEvent
import com.veldalin.lingmeng.common.bean.beans.EnterRoomSuccessBean
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskAwardInfo
import com.veldalin.lingmeng.common.bean.beans.FinishAchievementBean
import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean
import com.veldalin.lingmeng.common.bean.beans.LuckyPlanetDisappearBean
import com.veldalin.lingmeng.common.bean.beans.LuckyStartBean
import com.veldalin.lingmeng.common.bean.beans.MinePopupBean
import com.veldalin.lingmeng.common.bean.beans.message.MsgGuideBean
import com.veldalin.lingmeng.common.bean.beans.OpenMonthCardMessage
import com.veldalin.lingmeng.common.bean.beans.PKResultEvent
import com.veldalin.lingmeng.common.bean.beans.PkGuessResult
import com.veldalin.lingmeng.common.bean.beans.PlanetBatteryChangeBean
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualCardGetBean
import com.veldalin.lingmeng.common.bean.beans.PlanetScoreChangeBean
import com.veldalin.lingmeng.common.bean.beans.message.PlayerAlertBean
import com.veldalin.lingmeng.common.bean.beans.PlayerDataChanged
import com.veldalin.lingmeng.common.bean.beans.PrivateChatGuidanceBean
import com.veldalin.lingmeng.common.bean.beans.ProgramLandingBean
import com.veldalin.lingmeng.common.bean.beans.ProgramRoomBean
import com.veldalin.lingmeng.common.bean.beans.RoomBannerChangeBean
import com.veldalin.lingmeng.common.bean.beans.RoyalCardBean
import com.veldalin.lingmeng.common.bean.beans.RoyalLoginWelfareInfo
import com.veldalin.lingmeng.common.bean.beans.RoyalUpLevelEvent
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureAwardToUserInfo
import com.veldalin.lingmeng.common.bean.beans.SpeakMakeFriendGuideMsgBean
import com.veldalin.lingmeng.common.bean.beans.SwitchScreen
import com.veldalin.lingmeng.common.bean.beans.ThemeOnlineTreasureEnableInfo
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfo
import com.veldalin.lingmeng.common.bean.beans.TopUserInfo
import com.veldalin.lingmeng.common.bean.beans.UnLockGuardBean
import com.veldalin.lingmeng.common.bean.beans.UnLockPolitenessBean
import com.veldalin.lingmeng.common.bean.beans.UserExpChangeEvent
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.WarningEvent
import com.veldalin.lingmeng.common.bean.beans.WordPuzzleAward
import com.veldalin.lingmeng.common.bean.beans.YearRedPackageResult
import com.veldalin.lingmeng.common.bean.beans.YgxPayResult
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ULog
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each IM message to the screens that registered for it.
 *
 * A message whose text is a BaseData envelope ({"msgType": ..., "data": ...}) is an event: it
 * goes to the event processors of that msgType, with its data read as the type their process()
 * takes (VoidResult when they take none). An event's msgType is its processor interface's name
 * without the Processor/Process ending, e.g. "RoyalUpLevelChangeMessage" for
 * RoyalUpLevelChangeMessageProcessor. An envelope of another msgType is a templated text line
 * (TplBean): Planet and FactoryCar lines go to their games' receivers, the others to the room's
 * text receivers. Any other chat room message goes to the public text receiver, any other private
 * one to the private receivers.
 */
object MessageProcessor {

    /**
     * Used only to log an event processor that throws while its event is being delivered.
     */
    private val logger = ULog.getLogger("MessageProcessor")

    enum class TextMessageType {
        PUBLIC_MESSAGE, PRIVATE_MESSAGE
    }

    /**
     * Takes the events of one msgType.
     */
    interface EventProcessor

    /**
     * Takes templated text lines.
     */
    interface TxtProcessor {
        /**
         * dispatchEnvelope always passes a one-element list, holding a TplBean that preProcess has
         * already run on.
         */
        fun processMessage(messageList: List<TplBean>)
    }

    /**
     * Gets a templated line when its msgType matches no registered event processor, is not an
     * event type, and is neither Planet nor FactoryCar.
     */
    interface TextMessageReceiver : TxtProcessor

    /**
     * Gets only lines whose msgType equals BusiConstant.GameType.Planet.
     */
    interface PlanetMessageReceiver : TxtProcessor

    /**
     * Gets only lines whose msgType equals BusiConstant.GameType.FactoryCar.
     */
    interface HuxuryCarMessageReceiver : TxtProcessor

    /**
     * Receives the whole IM Message for chat room messages that are not envelopes; only one can be
     * set at a time.
     */
    interface PublicMessageReceiver {
        fun processMessage(message: Message)
    }

    /**
     * Every registered receiver gets each private message that is not an envelope.
     */
    interface PrivateMessageReceiver {
        fun processMessage(msg: Message)
    }

    interface AchievementMarkProcessor : EventProcessor {
        fun process(data: AchievementMarkBean)
    }

    interface ActiveRoyalProcessor : EventProcessor {
        fun process(data: RoyalCardBean)
    }

    /**
     * When the envelope has no data, dispatchEnvelope passes a VoidResult made with newInstance,
     * so this class needs a public no-arg constructor.
     */
    interface AnchorDynamicRedDotProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface AnchorHotTaskFinishProcessor : EventProcessor {
        fun process(data: FansGroupV3TaskAwardInfo)
    }

    interface BFDownloadPackProcessor : EventProcessor {
        fun process(data: BFDownloadPackBean)
    }

    interface BlockChatRoomProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface ChatRoomCardsChangeProcessor : EventProcessor {
        fun process(data: ChatRoomCardsChangeBean)
    }

    interface ChatRoomKickUserProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface ChatRoomUsersChangeProcessor : EventProcessor {
        fun process(data: ChatRoomUsersChangeBean)
    }

    interface CloseChatRoomProcessor : EventProcessor {
        fun process(data: CloseChatRoomBean)
    }

    /**
     * The suffix regex also strips "Process", so this interface answers msgType "Contribution".
     */
    interface ContributionProcess : EventProcessor {
        fun process(data: ContributionEvent)
    }

    interface DestroyAccountMessageProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface EnterRoomSuccessProcessor : EventProcessor {
        fun process(data: EnterRoomSuccessBean)
    }

    interface FinishAchievementMessageProcessor : EventProcessor {
        fun process(data: FinishAchievementBean)
    }

    interface FinishMissionMessageProcessor : EventProcessor {
        fun process(data: FinishMissionBean)
    }

    interface FirstLoginGuidanceProcessor : EventProcessor {
        fun process(data: MsgGuideBean)
    }

    interface GetDanmuCardProcessor : EventProcessor {
        fun process(data: PlayerDataChanged)
    }

    /** A paid danmu line with its sender, for the room's danmu layer. */
    interface DanMuProcessor : EventProcessor {
        /**
         * The data is deserialized into a TplBean and passed without calling preProcess, so
         * realTxt is still unset at this point.
         */
        fun process(data: TplBean)
    }

    interface GuestStatusProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface LuckyPlanetDisappearProcessor : EventProcessor {
        fun process(data: LuckyPlanetDisappearBean)
    }

    interface MinePopupWindowProcessor : EventProcessor {
        fun process(data: MinePopupBean)
    }

    interface OpenDynamicCodeProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface OpenMonthCardProcessor : EventProcessor {
        fun process(data: OpenMonthCardMessage)
    }

    interface OptPopupWindowProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    /**
     * Answers msgType "PKResultMessage", since only the trailing "Process" is removed.
     */
    interface PKResultMessageProcess : EventProcessor {
        fun process(data: PKResultEvent)
    }

    interface PkGuessEndMessageProcessor : EventProcessor {
        fun process(data: PkGuessResult)
    }

    interface PkRanRefreshProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface PlanetBatteryChangeProcessor : EventProcessor {
        fun process(data: PlanetBatteryChangeBean)
    }

    interface PlanetCasualCardGetProcessor : EventProcessor {
        fun process(data: PlanetCasualCardGetBean)
    }

    interface PlanetCasualTopRefreshProcessor : EventProcessor {
        fun process(data: TopUserInfo)
    }

    interface PlanetScoreChangeProcessor : EventProcessor {
        fun process(data: PlanetScoreChangeBean)
    }

    interface PrivateChatGuidanceProcessor : EventProcessor {
        fun process(data: PrivateChatGuidanceBean)
    }

    interface ProgramLandingProcessor : EventProcessor {
        fun process(data: ProgramLandingBean)
    }

    interface RefreshUserMessageProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    /**
     * The msgType must be spelled exactly as the interface name, "ReleaseLuckcyPlanet", or the
     * event will not match.
     */
    interface ReleaseLuckcyPlanetProcessor : EventProcessor {
        fun process(data: LuckyStartBean)
    }

    /** 管理员提醒主播，data 是提醒的话 */
    interface RemindAnchorMessageProcessor : EventProcessor {
        /**
         * The data is written out as JSON and read back as a String, so a JSON string value
         * arrives without its quotes.
         */
        fun process(data: String)
    }

    interface RiddleAwardProcessor : EventProcessor {
        fun process(data: WordPuzzleAward)
    }

    interface RoomBannerChangeProcessor : EventProcessor {
        fun process(data: RoomBannerChangeBean)
    }

    interface RoomCutoverScreenTypeProcessor : EventProcessor {
        fun process(data: SwitchScreen)
    }

    interface RoyalLoginWelfareProcessor : EventProcessor {
        fun process(data: RoyalLoginWelfareInfo)
    }

    interface RoyalUpLevelChangeMessageProcessor : EventProcessor {
        fun process(data: RoyalUpLevelEvent)
    }

    /** 夺宝开奖：用户得到的萌豆和以用户名义送给幸运主播的萌豆 */
    interface SnatchTreasureAwardToUserProcessor : EventProcessor {
        fun process(data: SnatchTreasureAwardToUserInfo)
    }

    interface SpeakMakeFriendGuideMsgProcessor : EventProcessor {
        fun process(data: SpeakMakeFriendGuideMsgBean)
    }

    interface StopLivingMessageProcessor : EventProcessor {
        fun process(data: CloseShowEvent)
    }

    interface SyncRPChangeMessageProcessor : EventProcessor {
        /**
         * Only the method name "process" and its single parameter are checked, so the parameter's
         * name does not matter.
         */
        fun process(redpacket: YearRedPackageResult)
    }

    interface ThemeOnlineTreasureEnableInfoProcessor : EventProcessor {
        fun process(data: ThemeOnlineTreasureEnableInfo)
    }

    interface ThemeOnlineUpdateBannerProcessor : EventProcessor {
        fun process(data: ThemeShowInfo)
    }

    interface ThemeProgramShowChangeNoticeProcessor : EventProcessor {
        fun process(data: ProgramRoomBean)
    }

    interface UnLockGuardMessageProcessor : EventProcessor {
        fun process(data: UnLockGuardBean)
    }

    interface UnLockPolitenessMessageProcessor : EventProcessor {
        fun process(data: UnLockPolitenessBean)
    }

    interface UserExpChangeMessageProcessor : EventProcessor {
        fun process(data: UserExpChangeEvent)
    }

    interface UserFansLevelChangeProcessor : EventProcessor {
        fun process(data: VoidResult)
    }

    interface UserTipProcessor : EventProcessor {
        fun process(data: PlayerAlertBean)
    }

    /** 管理员警告主播 */
    interface WarnAnchorMessageProcessor : EventProcessor {
        fun process(data: WarningEvent)
    }

    interface YGXPaySuccessProcessor : EventProcessor {
        fun process(data: YgxPayResult)
    }

    /**
     * The live room's processors, dropped with it (clearLiveProcessors).
     */
    private val eventProcessors = CopyOnWriteArrayList<EventProcessor>()

    /**
     * The main screen's processors, kept for the app's life (clearProcessors).
     */
    private val globalEventProcessors = CopyOnWriteArrayList<EventProcessor>()
    /**
     * Holds all three receiver kinds together; dispatchEnvelope picks from it by interface, so one
     * object implementing two of them gets both kinds of line.
     */
    private val txtProcessors = CopyOnWriteArrayList<TxtProcessor>()
    private val privateTxtProcessors = CopyOnWriteArrayList<PrivateMessageReceiver>()
    /**
     * A single slot, so setting a new receiver replaces the old one.
     */
    private var publicTextProcessor: PublicMessageReceiver? = null

    /**
     * The Handler is created lazily, only when dispatch is first called off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Uses contains, which relies on equals, so registering the same processor again does nothing.
     */
    fun registerEventProcessor(processor: EventProcessor) {
        if (!eventProcessors.contains(processor)) eventProcessors.add(processor)
    }

    /**
     * Only this list is checked, so a processor that was also passed to registerEventProcessor
     * sits in both lists and is invoked twice for each event.
     */
    fun registerGlobalEventProcessor(processor: EventProcessor) {
        if (!globalEventProcessors.contains(processor)) globalEventProcessors.add(processor)
    }

    /**
     * Removes from both lists, so it works whichever register call was used.
     */
    fun removeEventProcessor(processor: EventProcessor) {
        eventProcessors.remove(processor)
        globalEventProcessors.remove(processor)
    }

    fun registerTxtProcessor(processor: TxtProcessor) {
        if (!txtProcessors.contains(processor)) txtProcessors.add(processor)
    }

    /**
     * Passing null drops chat room text until another receiver is set.
     */
    fun setPublicTextProcessor(processor: PublicMessageReceiver?) {
        publicTextProcessor = processor
    }

    fun registerPrivateTxtProcessor(processor: PrivateMessageReceiver) {
        if (!privateTxtProcessors.contains(processor)) privateTxtProcessors.add(processor)
    }

    fun removePrivateTxtProcessor(processor: PrivateMessageReceiver) {
        privateTxtProcessors.remove(processor)
    }

    /**
     * Leaves the global processors and the private receivers in place, so the main screen keeps
     * working after a room closes.
     */
    fun clearLiveProcessors() {
        eventProcessors.clear()
        txtProcessors.clear()
        publicTextProcessor = null
    }

    /**
     * Clears the live lists first, then the two lists that live for the app's life.
     */
    fun clearProcessors() {
        clearLiveProcessors()
        globalEventProcessors.clear()
        privateTxtProcessors.clear()
    }

    /**
     * Sorts one message out to its receivers, on the main thread.
     */
    fun dispatch(message: Message) {
        // Handler posts run in order, so messages posted from one thread keep their order. The
        // caller returns before delivery happens.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { dispatch(message) }
            return
        }
        // For non-text content, text is null and envelope is null, so the message is routed by its
        // conversation type alone.
        val text = (message.content as? TextMessage)?.content
        val envelope = text?.let { envelopeOf(it) }
        when {
            envelope != null -> dispatchEnvelope(envelope)
            // With no public receiver set, the message is dropped.
            message.conversationType == Conversation.ConversationType.CHATROOM -> publicTextProcessor?.processMessage(message)
            // The when has no else branch, so other conversation types are ignored.
            message.conversationType == Conversation.ConversationType.PRIVATE -> privateTxtProcessors.forEach { it.processMessage(message) }
        }
    }

    private fun envelopeOf(text: String): BaseData? {
        // A cheap check before parsing. For example, "hello" or {"a":1} returns null without any
        // JSON work.
        if (!text.trimStart().startsWith("{") || !text.contains("msgType")) return null
        return try {
            // Malformed JSON, or an empty msgType, makes the message count as plain text.
            JsonUtil.deserializeAsObject<BaseData>(text, BaseData::class.java).takeIf { it.msgType.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    private fun dispatchEnvelope(envelope: BaseData) {
        // Live and global processors are merged, so both kinds take part in the same event.
        val processors = (eventProcessors + globalEventProcessors).filter { processMethodOf(it, envelope.msgType) != null }
        // A known event msgType with no registered processor is swallowed here; for example,
        // "BlockChatRoom" with nothing registered is never shown as a text line.
        if (processors.isNotEmpty() || envelope.msgType in eventTypes) {
            processors.forEach { processor ->
                val method = processMethodOf(processor, envelope.msgType) ?: return@forEach
                // The declared type of the interface's process parameter, for example
                // RoyalUpLevelEvent for RoyalUpLevelChangeMessageProcessor.
                val dataType = method.parameterTypes[0]
                try {
                    // The data is written out as JSON and parsed into that type; when data is
                    // null, a new instance from the no-arg constructor is used instead.
                    val data = envelope.data?.let { JsonUtil.deserializeAsObject<Any>(JSONObject.toJSONString(it), dataType) }
                        ?: dataType.newInstance()
                    // A failure in one processor is caught and logged, and the remaining
                    // processors still run. invoke wraps exceptions in InvocationTargetException,
                    // which this Exception catch also covers.
                    method.invoke(processor, data)
                } catch (e: Exception) {
                    logger.info("事件 ${envelope.msgType} 处理失败: $e")
                }
            }
            return
        }
        // Only an object payload can be a template; any other data drops the envelope.
        val data = envelope.data as? JSONObject ?: return
        val line = MessageUtil.decodeMessageContent(data.toJSONString()).preProcess()
        val lines = listOf(line)
        // The msgType is compared against the game type constants to choose which receivers get
        // the line.
        when (envelope.msgType) {
            BusiConstant.GameType.Planet -> txtProcessors.filterIsInstance<PlanetMessageReceiver>()
            BusiConstant.GameType.FactoryCar -> txtProcessors.filterIsInstance<HuxuryCarMessageReceiver>()
            else -> txtProcessors.filterIsInstance<TextMessageReceiver>()
        }.forEach { it.processMessage(lines) }
    }

    /**
     * The msgType a processor answers and its process method, from the processor interface it
     * implements.
     */
    private fun eventTypeOf(processor: EventProcessor): Pair<String, java.lang.reflect.Method>? {
        var type: Class<*>? = processor.javaClass
        while (type != null) {
            type.interfaces.firstOrNull { EventProcessor::class.java.isAssignableFrom(it) && it != EventProcessor::class.java }?.let { face ->
                val method = face.methods.firstOrNull { it.name == "process" && it.parameterTypes.size == 1 } ?: return null
                return SUFFIX.replace(face.simpleName, "") to method
            }
            type = type.superclass
        }
        return null
    }

    /**
     * The process method of the processor interface for msgType that a processor implements.
     */
    private fun processMethodOf(processor: EventProcessor, msgType: String): java.lang.reflect.Method? {
        // Walks up the superclasses because getInterfaces lists only the interfaces a class
        // declares directly, not those of its parents.
        var type: Class<*>? = processor.javaClass
        while (type != null) {
            // For example, a screen declared as ": BaseScreen(), ContributionProcess" matches
            // "Contribution". An interface that merely extends a processor interface is not
            // checked, so it does not match.
            type.interfaces.filter { EventProcessor::class.java.isAssignableFrom(it) && it != EventProcessor::class.java && SUFFIX.replace(it.simpleName, "") == msgType }
                .forEach { face -> face.methods.firstOrNull { it.name == "process" && it.parameterTypes.size == 1 }?.let { return it } }
            type = type.superclass
        }
        return null
    }

    /**
     * Anchored at the end. "XProcessor" becomes "X", and "XProcess" also becomes "X".
     */
    private val SUFFIX = Regex("(Processor|Process)$")

    /** The msgTypes of all event processor interfaces. */
    private val eventTypes by lazy {
        // declaredClasses also returns the receiver interfaces and the enum, which the filter
        // drops. The result is built once, on the first envelope that no processor matches.
        MessageProcessor::class.java.declaredClasses
            .filter { EventProcessor::class.java.isAssignableFrom(it) && it != EventProcessor::class.java }
            .map { SUFFIX.replace(it.simpleName, "") }
            .toSet()
    }
}
