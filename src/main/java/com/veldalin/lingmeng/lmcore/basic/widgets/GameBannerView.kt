/*
 * Shows a swipeable strip of in-room game entries inside a BGABanner, each a GameBeans keyed by
 * gameType. Callers add, update and remove entries through setBanner, changeBannerState,
 * setBannerList and the remove methods. These edit mItemList, and notifyData then rebinds the
 * whole list to the banner, shows or hides this view and picks the page to display. The adapter
 * draws each entry's icon, label, red-dot count, tag image and countdown from its fields. The
 * click delegate turns a tap into a value posted on PlayerViewModel or FirstRechargeViewModel.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.bean.beans.GameBeans
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.removeDuplicate
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.RoyalRechargeDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook.GiftBookDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.FlipCardsDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.LottoFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.TreasureBoxFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PKMagicWaterDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.pk.PkGuessFragment
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

/**
 * 房间游戏类型
 */
class GameBannerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val logger = ULog.getLogger("GameBannerView")

    init {
        initViewModel()
        LayoutInflater.from(context).inflate(R.layout.view_game_banner, this, true)
    }


    private var mPlayerViewModel: PlayerViewModel? = null
    private var mFirstRechargeViewModel: FirstRechargeViewModel? = null

    /**
     *  初始化viewModel
     */
    private fun initViewModel() {
        // View models are looked up only when the host context is a PlayerActivity. Otherwise
        // nothing is assigned here, and the click handlers' null-safe posts do nothing.
        if (context is PlayerActivity) {
            mPlayerViewModel = ViewModelProviders.of(context as PlayerActivity).get(
                PlayerViewModel::class.java
            )
            mFirstRechargeViewModel = ViewModelProviders.of(context as PlayerActivity).get(
                FirstRechargeViewModel::class.java
            )
        }
    }

    /**
     * 与标签数据相关[GameBeans]
     */
    private val mItemList = java.util.ArrayList<GameBeans>()

    /**
     * 动态游戏数据适配
     */
    private val mGameAdapter: BGABanner.Adapter<View, GameBeans> by lazy {
        object : BGABanner.Adapter<View, GameBeans> {
            /**
             * Fills one page from its bean: the icon comes from gameType, and the label, count,
             * tag image and countdown are each shown or hidden from their own field.
             */
            override fun fillBannerItem(banner: BGABanner, view: View, beans: GameBeans?, i: Int) {
                val bgImage = view.findViewById<ImageView>(R.id.banner_img)
                val tvTag = view.findViewById<TextView>(R.id.banner_text)
                val tvCount = view.findViewById<TextView>(R.id.tv_count)
                val tagImage = view.findViewById<ImageView>(R.id.iv_tag)
                val tvTime = view.findViewById<TextView>(R.id.tv_time)

                // Reset before the null check because banner item views can be reused, so a tag
                // background set for type 7 or 10 must not carry over to another entry.
                bgImage.show()
                tvTag.setBackgroundResource(0)
                beans ?: return
                // Default red-dot background for the count; type 4 swaps it for its own below.
                tvCount.setBackgroundResource(R.drawable.tab_red_dot)

                when (beans.gameType) {
                    1 -> {//锦鲤
                        bgImage.setImageResource(R.mipmap.lm_icon_game_koi)
                    }
                    2 -> {//竞猜
                        bgImage.setImageResource(R.mipmap.lm_icon_game_guess)
                    }
                    3 -> {//翻牌
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_card)
                    }
                    4 -> {//抽奖
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_lotto)
                        tvCount.setBackgroundResource(R.drawable.tab_red_dot_lotto)
                    }
                    5 -> { // 首充奖励
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_first_recharge)
                    }
                    6 -> { //PK道具
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_pk_prop)
                    }
                    7 -> { //领宝箱
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_treasure_box)
                        // Chooses between two tag backgrounds by exact comparison of the label
                        // with a fixed string.
                        if (beans.text == "领宝箱") {
                            tvTag.setBackgroundResource(R.drawable.online_box_01)
                        } else {
                            tvTag.setBackgroundResource(R.drawable.online_box_02)
                        }
                    }
                    8 -> { //主题寻宝
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_theme_treasure)
                    }
                    9 -> { // 砸蛋游戏
                        // Type 9 uses a different icon when secretEgg is set.
                        if (beans.secretEgg) {//如果有秘密
                            bgImage.setImageResource(R.mipmap.lm_core_icon_game_secret_area)
                        } else {
                            bgImage.setImageResource(R.mipmap.lm_core_icon_game_smash_egg)
                        }
                    }
                    10 -> { // 红包
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_red_packet_box)
                        tvTag.setBackgroundResource(R.drawable.tab_red_dot_red_packet_box)
                    }
                    11 -> { // 礼物书
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_gift_book_banner)
                    }
                    12 -> { // 贵族
                        bgImage.setImageResource(R.mipmap.lm_core_icon_game_royal)
                    }
                    else -> {
                        logger.info("绘制其他游戏类型 ${beans.gameType}")
                    }
                }

                // An empty label hides the tag text, so a background set above is only visible
                // when there is text.
                if (beans.text.isNotEmpty()) {
                    tvTag.show()
                    tvTag.text = beans.text
                } else {
                    tvTag.hide()
                }

                // A count of 0 hides the red dot; any other value, negative included, is shown as
                // its number.
                if (beans.count != 0) {
                    tvCount.show()
                    tvCount.text = beans.count.toString()
                } else {
                    tvCount.hide()
                }

                // tagResId 0 means no tag image.
                if (beans.tagResId != 0) {
                    tagImage.show()
                    tagImage.setImageResource(beans.tagResId)
                } else {
                    tagImage.hide()
                }

                // A time of -1 means no countdown. Any other value is narrowed to Int and
                // formatted with TIMEFORMAT4.
                if (beans.time != -1L) {
                    tvTime.text = TimeUtils.countDownFormatTime(
                        beans.time.toInt(),
                        TimeUtils.TIMEFORMAT4
                    )
                    tvTime.show()
                } else {
                    tvTime.hide()
                }
            }
        }
    }

    /**
     * 游戏点击事件
     */
    private val mGameItemClick: BGABanner.Delegate<View, GameBeans> by lazy {
        object : BGABanner.Delegate<View, GameBeans> {
            /**
             * Each handled type posts one value to a view model. A null bean has a null gameType
             * and, like unhandled types, only logs.
             */
            override fun onBannerItemClick(banner: BGABanner, view: View, beans: GameBeans?, i: Int) {
                when (beans?.gameType) {
                    1 -> {//锦鲤
                        mPlayerViewModel?.openWishKoiDialog?.value = true
                    }
                    2 -> {//竞猜
                        mPlayerViewModel?.showDialog?.value = PkGuessFragment::class.java
                    }
                    3 -> {//翻牌
                        mPlayerViewModel?.showDialog?.value = FlipCardsDialogFragment::class.java
                    }
                    4 -> {//抽奖
                        mPlayerViewModel?.showDialog?.value = LottoFragment::class.java
                    }
                    7 -> {//领宝箱
                        mPlayerViewModel?.showDialog?.value = TreasureBoxFragment::class.java
                    }
                    8 -> { //主题寻宝
                        // Posts true only when the label equals the fixed claimable text, and
                        // false otherwise.
                        mPlayerViewModel?.themeTreasureClick?.value = beans.text == "可领取"
                    }
                    6 -> { //pk道具
                        mPlayerViewModel?.showDialog?.value = PKMagicWaterDialog::class.java
                    }
                    5 -> {//首充礼包
                        mFirstRechargeViewModel?.mShowOneYuan?.value = true
                    }
                    9 -> { // 砸蛋游戏
                        // Requests the egg game with transToRoot set to "SwitchList".
                        mPlayerViewModel?.openGame?.value =
                            SingleGame(BusiConstant.GameType.egg, transToRoot = "SwitchList")
                    }
                    10 -> { // 红包
                        mPlayerViewModel?.taskView?.value = "Auto"
                    }
                    11 -> { // 礼物书
                        mPlayerViewModel?.showDialog?.value = GiftBookDialogFragment::class.java
                    }
                    12 -> { // 贵族
                        mPlayerViewModel?.showDialog?.value = RoyalRechargeDialogFragment::class.java
                    }
                    else -> {
                        logger.info("点击其他游戏类型 ${beans?.gameType}")
                    }
                }
            }
        }
    }

    /**
     * 各游戏类型的排序权重，未配置的为0
     */
    private val weightMap by lazy {
        // Lower weight sorts first in putGameItem, and types not listed count as 0. For example,
        // types 5, 3, 12, 9 end as 9 (-2), 12 (-1), 3 (0), 5 (1).
        hashMapOf(
            12 to -1,//贵族
            9 to -2,//砸蛋游戏
            5 to 1,//首冲/续充
            6 to 1//pk道具
        )
    }

    /**
     * 添加 游戏类型，已存在则忽略
     * @param gameType Int 游戏类型
     * @param text String? // 显示文字
     * @param count Int? // 数量  红点
     */
    fun setBanner(gameType: Int, text: String? = null, count: Int? = null) {
        // Returns from setBanner as soon as any entry has the same type, so an existing entry
        // keeps its text and count. Use changeBannerState or setBanner(GameBeans) to update it.
        mItemList.forEach {
            if (it.gameType == gameType) {
                return
            }
        }

        val mGameBanner = GameBeans()
        mGameBanner.gameType = gameType
        // Null arguments leave the GameBeans defaults in place.
        if (text != null) {
            mGameBanner.text = text
        }
        if (count != null) {
            mGameBanner.count = count
        }
        putGameItem(mGameBanner)
    }

    /**
     * 添加数据
     */
    fun setBanner(info: GameBeans) {
        //是否包含数据
        val needChange = changeBanner(info)
        // changeBanner returns false both when no entry has this type and when a matching entry's
        // copy reports no change. In either case info is appended through putGameItem, which then
        // runs removeDuplicate.
        if (!needChange) {
            putGameItem(info)
        }
    }

    /**
     * 根据type 获取 item
     * @param type Int
     * @return GameBeans?
     */
    fun getGameItem(type: Int): GameBeans? {
        // Returns the first entry with this type, or null when none matches.
        if (mItemList.isEmpty()) {
            return null
        }
        var item: GameBeans? = null
        for (bean in mItemList) {
            if (bean.gameType == type) {
                item = bean
                break
            }
        }
        return item
    }

    /**
     * 插入item
     */
    private fun putGameItem(bean: GameBeans) {
        // Appends, removes duplicates, sorts by weightMap, then rebinds the banner.
        mItemList.add(bean)
        removeDuplicate(mItemList)
        mItemList.sortList { p0, p1 ->
            val p0Weight = weightMap[p0.gameType] ?: 0
            val p1Weight = weightMap[p1.gameType] ?: 0
            // Different weights order ascending. For example, type 9 (-2) against type 12 (-1)
            // gives -1, so type 9 comes first.
            return@sortList if (p0Weight != p1Weight) {
                p0Weight - p1Weight
            } else {
                // Equal negative weights fall back to current list positions; any other tie
                // compares as 0.
                if (p0Weight < 0 && p1Weight < 0) {//如果两个都是负数 则按在列表中的顺序
                    mItemList.indexOf(p0) - mItemList.indexOf(p1)
                } else {
                    0
                }
            }
        }
        notifyData()
    }

    /**
     * 替换数据
     */
    private fun changeBanner(bean: GameBeans): Boolean {
        // Only the first entry with the same type is considered. If bean.isNeedChanged is set, the
        // match counts as changed without copying; otherwise the result of item.copy(bean)
        // decides.
        if (mItemList.isEmpty()) {
            return false
        }
        var changed = false
        for (item in mItemList) {
            if (item.gameType == bean.gameType) {
                changed = if (bean.isNeedChanged) {
                    true
                } else {
                    item.copy(bean)
                }
                if (changed) {
                    // A change only refreshes the pager adapter. There is no re-sort and no
                    // visibility change, unlike notifyData.
                    findViewById<BGABanner>(R.id.vpGameBanner).viewPager?.adapter?.notifyDataSetChanged()
                }
                break
            }
        }
        return changed
    }

    /**
     * 更新状态
     * @param gameType Int
     * @param text String
     * @param count Int
     * @param secretEgg Boolean
     */
    fun changeBannerState(gameType: Int, text: String = "", count: Int = 0, secretEgg: Boolean = false) {
        // Builds a bean holding only the given fields and hands it to changeBanner. If no entry of
        // this type exists, nothing is added and the result is ignored.
        val bean = GameBeans()
        bean.gameType = gameType
        bean.count = count
        bean.text = text
        bean.secretEgg = secretEgg
        changeBanner(bean)
    }

    /**
     * 添加数据列表
     * @param list List<GameBeans>
     */
    fun setBannerList(list: List<GameBeans>) {
        // Replaces the list with the merge result and rebinds without the weight sort that
        // putGameItem applies.
        val newList = mItemList.mergeNoDuplicateNew(list)
        mItemList.clear()
        mItemList.addAll(newList)
        notifyData()
    }

    /**
     * 移除数据
     * @param gameType Int
     */
    fun removeBanner(gameType: Int) {
        if (mItemList.isEmpty()) {
            return
        }
        // The probe carries only gameType, so the lookup finds an entry only where GameBeans
        // equality treats this bean as equal to the stored one.
        val tmpBean = GameBeans()
        tmpBean.gameType = gameType
        val index = mItemList.indexOf(tmpBean)
        if (index != -1) {
            mItemList.removeAt(index)
        }
        // Runs even when nothing was removed, so the banner is rebound anyway.
        notifyData()
    }

    /**
     * 移除一部分数据
     * @param list List<GameBeans>
     */
    fun removeBannerList(list: List<GameBeans>) {
        if (list.isEmpty() || mItemList.isEmpty()) {
            return
        }
        // Each given bean removes at most the first entry equal to it.
        list.forEach {
            val index = mItemList.indexOf(it)
            if (index != -1) {
                mItemList.removeAt(index)
            }
        }
        notifyData()
    }

    /**
     * 移除全部
     */
    fun removeAll() {
        // Clearing leads notifyData to empty the banner and hide this view.
        mItemList.clear()
        notifyData()
    }

    /**
     * 数据刷新
     */
    private fun notifyData() {
        val cpPkGameIntro = ""
        if (cpPkGameIntro.isNotEmpty()) {
            return
        }
        // Every call rebinds adapter, delegate and data from scratch, so all pages are redrawn
        // from mItemList.
        if (mItemList.isNotEmpty()) {
            show()
            findViewById<BGABanner>(R.id.vpGameBanner)?.setAdapter(mGameAdapter)
            findViewById<BGABanner>(R.id.vpGameBanner)?.setDelegate(mGameItemClick)
            findViewById<BGABanner>(R.id.vpGameBanner)?.setData(R.layout.item_game_banner, mItemList, null)
            findViewById<BGABanner>(R.id.vpGameBanner)?.setOnlyUser(false)
            // Auto play and user scrolling are enabled only with more than one entry.
            findViewById<BGABanner>(R.id.vpGameBanner)?.setAutoPlayAble(mItemList.size > 1)
            findViewById<BGABanner>(R.id.vpGameBanner)?.setAllowUserScrollable(mItemList.size > 1)
            if (mItemList.size > 1) {
                // Starts at page 0; the loop below may move it.
                findViewById<BGABanner>(R.id.vpGameBanner)?.currentItem = 0
            }
            // 抽奖和领宝箱优先展示
            mItemList.forEachIndexed { pos, item ->
                if (item.gameType == 4) {
                    // Later matches overwrite earlier ones, so the last type 4 or 7 entry in list
                    // order becomes the current page. For example, types [9, 4, 7] end on position
                    // 2.
                    findViewById<BGABanner>(R.id.vpGameBanner)?.currentItem = pos
                } else if (item.gameType == 7) {
                    findViewById<BGABanner>(R.id.vpGameBanner)?.currentItem = pos
                }
            }
        } else {
            // With no entries, movement stops and the banner gets the empty list so its pages
            // clear. Then this view is hidden.
            findViewById<BGABanner>(R.id.vpGameBanner)?.setAutoPlayAble(false)
            findViewById<BGABanner>(R.id.vpGameBanner)?.setAllowUserScrollable(false)
            findViewById<BGABanner>(R.id.vpGameBanner)?.setData(R.layout.item_game_banner, mItemList, null)
            hide()
        }
    }
}
