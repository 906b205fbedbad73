/*
 * Binds a mixed list of home-page rows in a RecyclerView: `init` maps each integer item type to a
 * layout, and `convert` dispatches on the holder's view type to a per-type `set…Views` method.
 * Each of those methods casts `entity.content` to the shape it expects. Most sizes come from the
 * shared `mLiveHeight`. `mTypeCode` and `mTypeName` are supplied from outside, and `mTypeCode`
 * should be set before binding because `setLiveViews` and `gotoPlayActivity` read it. Banner,
 * male-banner and guess-list taps navigate directly through `gotoPlayActivity`. Rank and rookie
 * cells only store their bean as a `program_view_id` tag and register child click ids for the
 * adapter's child-click listener.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.beans.NewProgramExtra
import com.veldalin.lingmeng.common.bean.beans.NewProgramItemBean
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.getTypeFace
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.widgets.TagView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.VideoPlayerManager
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary

import java.io.Serializable

import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.getPlayUrl

/**
 * Starts with no data (`null`); rows arrive later through the base adapter's data-setting calls.
 */
class NewProgramAdapter : BaseQuickAdapter<MultipleEntity, BaseViewHolder>(null) {

    /**
     * Holds the play URL of the most recently bound type-3 row, so after several such rows it
     * reflects only the last one; `playUrl` reads it.
     */
    private var mCurPlayUrl: String? = null

    /**
     * A single guess adapter is shared by every type-5 row; each bind replaces its data and its
     * click listener.
     */
    private val mGuessAdapter by lazy {
        GuessAdapter()
    }

    /**
     * Half the screen width after three 5dp gaps; for example, a 1080px screen at density 3 gives
     * (1080 - 15*3) / 2 = 517. Used as the square cell size and as the image decode size for most
     * rows.
     */
    internal val mLiveHeight: Int by lazy {
        (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(5f) * 3) / 2
    }

    /**
     * Gradient colours for the shadow under the male banner, applied top to bottom in
     * `setMaleViews`.
     */
    private val mBottomColors:IntArray by lazy {
        intArrayOf(
            GlobalUtils.formatColor("#00FFD630"),
            GlobalUtils.formatColor("#FFBE00")
        )
    }

    /**
     * Gradient colours for the background of "School" group cells.
     */
    private val mSchoolColors:IntArray by lazy {
        intArrayOf(
            GlobalUtils.formatColor("#002C8AEE"),
            GlobalUtils.formatColor("#CC2C8AEE")
        )
    }

    /**
     * Gradient colours for the background of "SameProvince" group cells.
     */
    private val mProvinceColors:IntArray by lazy {
        intArrayOf(
            GlobalUtils.formatColor("#009524FF"),
            GlobalUtils.formatColor("#CC9524FF")
        )
    }

    /**
     * Compared with "Recom", "Singer", "Nearby" and "Dancer" to choose the hot-count display and
     * the analytics source type; an empty value matches none of them.
     */
    private var mTypeCode: String = ""
    /**
     * Used as the prefix of the analytics string sent when a male-banner item is tapped.
     */
    private var mTypeName: String = ""


    init {
        // A null entity falls back to `ProgramAdapterNew.LIVEITEM` instead of failing.
        multiTypeDelegate = object : MultiTypeDelegate<MultipleEntity>() {

            override fun getItemType(entity: MultipleEntity?): Int {
                return entity?.type ?: ProgramAdapterNew.LIVEITEM
            }
        }
        // The numbers registered here must match the branches in `convert`; a type without a
        // layout here cannot be inflated.
        multiTypeDelegate
            .registerItemType(
                3,
                R.layout.item_play_program_list
            )
            .registerItemType(
                2,
                R.layout.item_cmp_anchor_list
            )
            .registerItemType(
                5,
                R.layout.item_guess_like_program_list
            )
            .registerItemType(6, R.layout.item_recommend_title_program_list)
            .registerItemType(7, R.layout.item_male_program_list)
            .registerItemType(9, R.layout.item_rank_program_list)
            .registerItemType(
                1,
                R.layout.view_home_header
            )
            .registerItemType(4, R.layout.item_new_program_list)
            .registerItemType(8, R.layout.item_group_program_list)
    }


    var typeName: String
        get() = mTypeName
        set(name) {
            this.mTypeName = name
        }

    fun setTypeCode(typeCode: String) {
        this.mTypeCode = typeCode
    }

    val playUrl: String? get() = mCurPlayUrl


    /**
     * Any row whose content has the wrong runtime type is left unbound and keeps whatever a
     * recycled holder showed before.
     */
    override fun convert(helper: BaseViewHolder?, entity: MultipleEntity?) {
        if (entity == null || helper == null)
            return
        // Uses the holder's view type instead of `entity.type`, so dispatch always matches the
        // layout that was inflated.
        val type = helper.itemViewType


        when (type) {
            1 ->//banner
            {
                // The generic cast is unchecked, so only the outer `ArrayList` type is verified;
                // the element type is not.
                val list = entity.content as? ArrayList<RoomBanner>
                if (list != null) {
                    setBannerViews(helper, list)
                }
            }
            2 ->//在线
            {
                // Sizing happens before the null check, so even an unbindable row gets the
                // `mLiveHeight` height.
                val cardView = helper.getView<View>(R.id.clayout)
                val lp = cardView.layoutParams
                lp.height = mLiveHeight
                cardView.layoutParams = lp

                val bean = entity.content as? NewProgramItemBean
                if (bean == null)
                    return
                setLiveViews(helper, bean)
            }
            3 -> {
                val bean = entity.content as? NewProgramItemBean ?: return
                setPlayerViews(helper, bean)
            }


            4//新秀item
            -> {
                val list = entity.content as? ArrayList<NewProgramItemBean>
                if (list == null)
                    return

                setNewViews(helper, list)
            }
            5 ->//猜你喜欢
            {
                val list = entity.content as? ArrayList<NewProgramItemBean>
                if (list == null)
                    return

                setGuessViews(helper, list)
            }
            6 -> {
                // The `exparams` value "New" picks the first literal and anything else picks the
                // second; the suffix is added only while the global recommend status is on.
                val title = if (entity.exparams == "New") "新秀" else "官方"
                var full = if (GlobalUtils.getGloRecommendStatus()) "${title}推荐" else title
                helper.setText(R.id.tv_title, full)
            }
            7 -> {
                val list = entity.content as? ArrayList<NewProgramItemBean>
                if (list != null) {
                    setMaleViews(helper, list, entity.exparams)
                }
            }
            8 -> {
                val bean = entity.content as? NewProgramItemBean ?: return
                setGroupViews(helper, bean)
            }
            9 -> {
                val list = entity.content as? ArrayList<NewProgramItemBean> ?: return
                setRankViews(helper, list)
            }
            else -> {

            }
        }
    }


    /**
     * 1-1直播频道item
     */
    @SuppressLint("SetTextI18n")
    private fun setLiveViews(helper: BaseViewHolder, item: NewProgramItemBean) {

        // Every optional view is hidden first and then shown by the checks below, so recycled
        // holders do not keep badges from a previous item.
        val background = helper.getView<SimpleDraweeView>(R.id.bg_shadow)
        ImageUtils.loadImageLocal(background, R.mipmap.shadow_home_item)
        //主播名
        val name = item.programName

        val isOnlineImage = helper.getView<TextView>(R.id.isOnlineImage)

        val userCount = helper.getView<TextView>(R.id.user_count)

        val onlineCount = item.onlineUserNum
        // A null online count hides the counter; note that the non-"Recom" branch further down
        // hides it again in any case.
        if (onlineCount != null) {
            userCount.show()
            userCount.text = onlineCount.toString()
            userCount.setMyTypeFaceTwo()
        } else
            userCount.hide()

        helper.setText(R.id.anchor_nickname, name)

        val frame = helper.getView<SimpleDraweeView>(R.id.anchorPicture)
        val coverPic = item.coverPic
        ImageUtils.loadImageInPx(frame, coverPic, mLiveHeight, mLiveHeight)

        val pic = item.coverFramePic
        // `setGone(id, true)` makes the frame overlay visible, while `false` makes it GONE.
        if (pic != null && pic.isNotEmpty()) {
            helper.setGone(R.id.coverFramePic, true)
            val coverFramePic = helper.getView<SimpleDraweeView>(R.id.coverFramePic)
            ImageUtils.loadImageInPx(coverFramePic, pic, mLiveHeight, mLiveHeight)
        } else {
            helper.setGone(R.id.coverFramePic, false)
        }
        val tvRightTag = helper.getView<TagView>(R.id.tvRightTag)
        //非有右上角标签

        tvRightTag.hide()
        isOnlineImage.hide()


        // The top-right tag and the online indicator are mutually exclusive: the indicator can
        // only appear when there is no right tag and the item is live.
        if (item.upRightInfo.isEmpty()) {
            tvRightTag.hide()

            if (item.living) {
                isOnlineImage.show()
            } else {
                isOnlineImage.hide()
            }

        } else {
            tvRightTag.show()
            tvRightTag.setProgramTag(true)
            tvRightTag.setData(item.upRightInfo)
            isOnlineImage.hide()

        }

        // The `is_app_push` marker is shown for every non-PC stream.
        if (!item.pcLive) {
            helper.getView<View>(R.id.is_app_push).show()
        } else {
            helper.getView<View>(R.id.is_app_push).hide()
        }


        val tagView = helper.getView<TagView>(R.id.tag_view)

        //星级显示
        val rl_star = helper.getView<RelativeLayout>(R.id.rl_star)
        tagView.hide()
        rl_star.hide()
        // A positive star count replaces the general tag with a star strip. Counts 2 to 4 get
        // their own image; 1 and anything above 4 fall back to the single-star image.
        if (item.starCount>0) {
            rl_star.show()
            tagView.hide()

            val drawable = when (item.starCount) {
                2 -> R.mipmap.twocontinuousstar
                3 -> R.mipmap.threecontinuousstar
                4 -> R.mipmap.forecontinuousstar
                else -> R.mipmap.onecontinuousstar
            }

            val iv = helper.getView<ImageView>(R.id.iv)
            val sdvGift = helper.getView<SimpleDraweeView>(R.id.sdv_gift)
            iv.setImageResource(drawable)
            // A template starting with the IMG prefix has that prefix stripped and the remainder
            // loaded as an OSS image; any other template hides both star images.
            if (item.tagContentTpl.startsWith(BusiConstant.ProgramTagType.IMG)) {
                iv.show()
                sdvGift.show()
                sdvGift.setImageURI(
                    StringHelper.getOssImgUrl(
                        item.tagContentTpl.substring(BusiConstant.ProgramTagType.IMG.length)
                    )
                )

            } else {
                iv.hide()
                sdvGift.hide()
            }
        }else {
            // With no stars, the whole `tagContentTpl` is rendered by the tag view instead.
            rl_star.hide()
            tagView.show()
            tagView.setProgramTag(true)

            tagView.setData(item.tagContentTpl)
        }


        val bodyTagView = helper.getView<TagView>(R.id.body_tag_view)
        if(item.bodyTagContentTpl.isNotEmpty()){
            bodyTagView?.show()
            bodyTagView?.initReCommTagCTV()
            bodyTagView?.setData(item.bodyTagContentTpl)
        }else
            bodyTagView?.hide()

        val iconList = item.iconList
        val recycler_icon = helper.getView<RecyclerView>(R.id.recycler_icon)
        if (iconList.isEmpty()) {
            recycler_icon.hide()
        } else {
            recycler_icon.show()
            // The reversed horizontal layout places icons from the end edge. A new icon adapter is
            // created on every bind.
            recycler_icon.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true)
            val programIconAdapter = ProgramIconAdapter()
            programIconAdapter.setNewData(iconList)
            recycler_icon.adapter = programIconAdapter
        }



        // Recommendation lists hide the hot value. Other lists hide the online counter and show
        // the hot value, defaulting to "0".
        if (mTypeCode == "Recom") {
            helper.setGone(R.id.hot_count, false)
        } else {
            userCount.hide()
            helper.setTypeface(R.id.hot_count, getTypeFace())
                .setVisible(R.id.hot_count, true)
                .setText(R.id.hot_count, item.hotValue ?: "0")
        }

        val provinceStr = item.provinceStr
        val drawableLeft: Drawable
        // A null or empty province shows the fixed live label with a dot; otherwise the province
        // text is shown with an address icon.
        if (provinceStr == null || provinceStr.isEmpty()) {
            isOnlineImage.text = "直播中"
            drawableLeft = GlobalUtils.getDrawable(R.drawable.lm_common_shape_green_dot)
            // `setCompoundDrawables` draws with the drawable's own bounds, so they must be set
            // here or the icon would not show.
            drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
        } else {
            isOnlineImage.text = provinceStr
            drawableLeft = GlobalUtils.getDrawable(R.mipmap.lm_core_icon_address_2)
            drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)

        }
        isOnlineImage.setCompoundDrawables(drawableLeft, null, null, null)


    }

    private fun setPlayerViews(helper: BaseViewHolder, item: NewProgramItemBean) {
        // Full screen width minus two 5dp margins at a 4:3 ratio; for example, 1080 - 30 = 1050
        // wide gives 787 high.
        val width = ScreenUtils.getScreenWidthFloat().toInt() - DensityUtils.dp2px(5f) * 2
        val height = (width * 0.75).toInt()
        val cardView = helper.getView<ViewGroup>(R.id.cv_play_layout)
        val lp = ViewGroup.LayoutParams(width, height)
        cardView.layoutParams = lp
        // A null play info leaves `mCurPlayUrl` null, and playback is then started with an empty
        // string.
        mCurPlayUrl = item.playInfo?.getPlayUrl()
        // The player row reuses the live-cell bindings for its overlay views before playback
        // starts in the resized container.
        setLiveViews(helper, item)
        VideoPlayerManager.startPlay(mCurPlayUrl ?: "", cardView)
    }

    private fun setGuessViews(helper: BaseViewHolder, list: ArrayList<NewProgramItemBean>) {
        helper.setText(R.id.tv_title, if (GlobalUtils.getGloRecommendStatus()) "热门推荐" else "热门")
        val guessRecyclerView = helper.getView<RecyclerView>(R.id.rv_guess_like_list)
        // All guess rows share `mGuessAdapter`, so the list and click handler installed here apply
        // to every such row.
        guessRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        guessRecyclerView.adapter = mGuessAdapter
        mGuessAdapter.setEnableLoadMore(false)
        mGuessAdapter.replaceData(list)
        // The tapped item is read from `mGuessAdapter` at click time, so the click follows the
        // adapter's current data.
        mGuessAdapter.onAdapterClickNew { _, _, position ->
            val item = mGuessAdapter.getItem(position)
            item?.let {
                gotoPlayActivity(it)
            }
        }
    }



    private fun setMaleViews(helper: BaseViewHolder, list: ArrayList<NewProgramItemBean>, params: Any?) {
        // When `params` is not a `NewProgramExtra`, the title and live-count texts are left
        // unchanged from any earlier bind of this holder.
        if (params is NewProgramExtra){
            helper.setText(R.id.tv_male_title,params.title.toString())
            helper.setText(R.id.tv_live_count,"${params.liveNum}人直播中")
        }


        //设置宽高
        val rlRootview = helper.getView<View>(R.id.cl_male_root)
        // Forces a square cell of `mLiveHeight` on each side.
        var lp = rlRootview.layoutParams
        lp.height = mLiveHeight
        lp.width = mLiveHeight
        rlRootview.layoutParams = lp

        val banner = helper.getView<BGABanner>(R.id.male_banner)
        // The shared lazy banner adapter and delegate serve every male row; the per-row title
        // comes from the tag set at the end of this method.
        banner?.setAdapter(maleAdapter)
        banner?.setDelegate(maleItemCick)
        banner?.setData(R.layout.item_male_banner_image, list, null)
        // Auto-play runs only when there is more than one item to rotate through.
        banner?.setAutoPlayAble(list.size > 1)


        val living = helper.getView<LottieAnimationView>(R.id.lav_living)
        living?.setViewBgDrawable("#FFD630", 16, ViewOperators.NONE)

        val shadow = helper.getView<ImageView>(R.id.iv_shadow)
        shadow?.setViewBgDrawable(mBottomColors,10,ViewOperators.BOTTOM,GradientDrawable.Orientation.TOP_BOTTOM)

        // Only three avatar slots exist; items from index 2 onward all load into the third slot,
        // so the last item in the list ends up shown there.
        list.forEachIndexed { index, bean ->
            when(index){
                0 ->{
                    val view = helper.getView<SimpleDraweeView>(R.id.sdv_head1)
                    ImageUtils.loadImage(view,bean.headPic,28f,28f)
                }
                1 ->{
                    val view = helper.getView<SimpleDraweeView>(R.id.sdv_head2)
                    ImageUtils.loadImage(view,bean.headPic,28f,28f)
                }
                else ->{
                    val view = helper.getView<SimpleDraweeView>(R.id.sdv_head3)
                    ImageUtils.loadImage(view,bean.headPic,28f,28f)
                }
            }
        }

        // The click delegate reads this tag to build the analytics name, and the child-click
        // listener registered below reads the copy on the shadow.
        banner?.setTag(R.id.program_view_id,params)
        shadow?.setTag(R.id.program_view_id,params)
        helper.addOnClickListener(R.id.iv_shadow)
    }

    /**
     * 榜单区域，第4个及之后的数据都填入第4个位置
     */
    private fun setRankViews(helper: BaseViewHolder, list: ArrayList<NewProgramItemBean>) {
        var showFirst = false
        var showSecond = false
        var showThird = false
        var showFourth = false

        // Index 3 and beyond all write into slot 4, so the last item wins it; for example, a
        // 6-item list leaves item 5 in slot 4.
        list.forEachIndexed { index, bean ->
            when (index) {
                0 -> {
                    val view = helper.getView<SimpleDraweeView>(R.id.adv_image1)
                    ImageUtils.loadImage(view, bean.pic, 73f, 38f)
                    helper.setText(R.id.tv_name1, bean.rankName)
                    helper.getView<RelativeLayout>(R.id.rl_rootview1)?.setTag(R.id.program_view_id, bean)
                    showFirst = true
                }
                1 -> {
                    val view = helper.getView<SimpleDraweeView>(R.id.adv_image2)
                    ImageUtils.loadImage(view, bean.pic, 73f, 38f)
                    helper.setText(R.id.tv_name2, bean.rankName)
                    helper.getView<RelativeLayout>(R.id.rl_rootview2)?.setTag(R.id.program_view_id, bean)
                    showSecond = true
                }
                2 -> {
                    val view = helper.getView<SimpleDraweeView>(R.id.adv_image3)
                    ImageUtils.loadImage(view, bean.pic, 73f, 38f)
                    helper.setText(R.id.tv_name3, bean.rankName)
                    helper.getView<RelativeLayout>(R.id.rl_rootview3)?.setTag(R.id.program_view_id, bean)
                    showThird = true
                }
                else -> {
                    val view = helper.getView<SimpleDraweeView>(R.id.adv_image4)
                    ImageUtils.loadImage(view, bean.pic, 73f, 38f)
                    helper.setText(R.id.tv_name4, bean.rankName)
                    helper.getView<RelativeLayout>(R.id.rl_rootview4)?.setTag(R.id.program_view_id, bean)
                    showFourth = true
                }
            }
        }

        // A filled slot becomes VISIBLE and an unfilled one becomes GONE, so short lists collapse
        // their unused slots.
        if (showFirst) {
            helper.setVisible(R.id.rl_rootview1, true)
        } else {
            helper.setGone(R.id.rl_rootview1, false)
        }
        if (showSecond) {
            helper.setVisible(R.id.rl_rootview2, true)
        } else {
            helper.setGone(R.id.rl_rootview2, false)
        }
        if (showThird) {
            helper.setVisible(R.id.rl_rootview3, true)
        } else {
            helper.setGone(R.id.rl_rootview3, false)
        }
        if (showFourth) {
            helper.setVisible(R.id.rl_rootview4, true)
        } else {
            helper.setGone(R.id.rl_rootview4, false)
        }
        // Taps go to the adapter's child-click listener, which can read each slot's bean from its
        // `program_view_id` tag.
        helper.addOnClickListener(R.id.rl_rootview1)
        helper.addOnClickListener(R.id.rl_rootview2)
        helper.addOnClickListener(R.id.rl_rootview3)
        helper.addOnClickListener(R.id.rl_rootview4)
    }



    /**
     * cmp_program_anchor_new
     * 新秀副区域5个
     *
     * @param helper
     * @param list
     */
    private fun setNewViews(helper: BaseViewHolder, list: ArrayList<NewProgramItemBean>) {

        // There are five slots; index 4 and later all render into the fifth, so the last item
        // takes it. Slots beyond the list's length keep their previous content.
        list.forEachIndexed { index, item ->
            val view = when (index) {
                0 -> helper.getView<View>(R.id.new_program1)
                1 -> helper.getView<View>(R.id.new_program2)
                2 -> helper.getView<View>(R.id.new_program3)
                3 -> helper.getView<View>(R.id.new_program4)
                else -> helper.getView<View>(R.id.new_program5)
            }
            view?.setNewView(item)
        }
        helper.addOnClickListener(R.id.new_program1)
        helper.addOnClickListener(R.id.new_program2)
        helper.addOnClickListener(R.id.new_program3)
        helper.addOnClickListener(R.id.new_program4)
        helper.addOnClickListener(R.id.new_program5)

    }

    private fun setGroupViews(helper: BaseViewHolder, item: NewProgramItemBean) {
        // `layoutParams` must already exist; a view without them throws at `lp!!`.
        val root = helper.getView<View>(R.id.cl_group_root)
        var lp: ViewGroup.LayoutParams? = root.layoutParams
        lp!!.height = mLiveHeight
        root.layoutParams = lp

        val bg = helper.getView<ImageView>(R.id.iv_bg_male)
        val icon = helper.getView<ImageView>(R.id.iv_image)
        val txt = helper.getView<TextView>(R.id.tv_text)

        // Only "SameProvince" and "School" show the label overlay. The province label is a fixed
        // literal, while the school label uses the item's `typeName`.
        when (item.typeCode) {
            "SameProvince" -> {
                bg.show()
                icon.show()
                txt.show()
                txt.text = "同城交友"
                bg.setViewBgDrawable(mProvinceColors,10,ViewOperators.NONE,GradientDrawable.Orientation.TOP_BOTTOM)
            }
            "School" -> {
                bg.show()
                icon.show()
                txt.show()
                txt.text = item.typeName
                bg.setViewBgDrawable(mSchoolColors,10,ViewOperators.NONE,GradientDrawable.Orientation.TOP_BOTTOM)
            }
            else -> {
                bg.hide()
                icon.hide()
                txt.hide()
            }
        }




        // Splits the cell into a 2x2 grid; for example, `mLiveHeight` 517 gives space 258. Covers
        // 1 and 4 get an extra 1px in height and 2px in width, presumably so the integer halving
        // leaves no gap.
        val space = mLiveHeight / 2

        val pic1 = helper.getView<SimpleDraweeView>(R.id.sdv_cover1)
        val lp1 = pic1.layoutParams as? ConstraintLayout.LayoutParams
        lp1?.let {
            it.height = space + 1
            it.width = space + 2
            pic1.layoutParams = it
        }

        val pic2 = helper.getView<SimpleDraweeView>(R.id.sdv_cover2)
        val lp2 = pic2.layoutParams as? ConstraintLayout.LayoutParams
        lp2?.let {
            it.height = space
            it.width = space
            pic2.layoutParams = it
        }


        val pic3 = helper.getView<SimpleDraweeView>(R.id.sdv_cover3)
        val lp3 = pic3.layoutParams as? ConstraintLayout.LayoutParams
        lp3?.let {
            it.height = space
            it.width = space
            pic3.layoutParams = it
        }

        val pic4 = helper.getView<SimpleDraweeView>(R.id.sdv_cover4)
        val lp4 = pic4.layoutParams as? ConstraintLayout.LayoutParams
        lp4?.let {
            it.height = space + 1
            it.width = space + 2
            pic4.layoutParams = it
        }

        // A null `pics` list loads nothing. Index 3 and beyond all load into cover 4, and every
        // image is decoded at `space` x `space`.
        item.pics?.let {
            it.forEachIndexed { index, pic ->
                when (index) {
                    0 -> ImageUtils.loadImageInPx(pic1, pic, space, space)
                    1 -> ImageUtils.loadImageInPx(pic2, pic, space, space)
                    2 -> ImageUtils.loadImageInPx(pic3, pic, space, space)
                    else -> ImageUtils.loadImageInPx(pic4, pic, space, space)
                }
            }
        }
    }

    /**
     * 新秀副区域
     */
    private fun View.setNewView(item: NewProgramItemBean) {
        // The bean is stored on the view so a click on the slot can recover which program it
        // shows.
        setTag(R.id.program_view_id, item)
        val head = findViewById<SimpleDraweeView>(R.id.sdv_head)
        ImageUtils.loadImage(head, item.headPic, 60f, 60f)
        val livingbg = findViewById<ImageView>(R.id.iv_living_bg)
        val living = findViewById<LottieAnimationView>(R.id.lottie_living)
        // The animation is started only for live items; non-live items hide its views without
        // stopping it.
        if (item.living) {
            livingbg.show()
            living.show()
            living.playAnimation()
        } else {
            livingbg.hide()
            living.hide()
        }


        val nickname = findViewById<TextView>(R.id.tv_nickname)

        // Names longer than 4 characters are cut to the first 4 plus "..." (for example, "abcdef"
        // becomes "abcd..."). A null name throws at `!!`.
        nickname.text = if (item.programName!!.length > 4) {
            item.programName.substring(0, 4) + "..."
        } else {
            item.programName
        }


    }

    /**
     * 跳转到房间页
     *
     * @param programId
     */
    private fun gotoPlayActivity(programId: String) {
        // A non-numeric ID such as "12a" throws `NumberFormatException`, which is caught and
        // printed, so no navigation happens.
        try {
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId.toInt())
            ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    /**
     * 跳转到房间页
     *
     * @param item
     */
    fun gotoPlayActivity(item: NewProgramItemBean) {
        // Passes the cover URL along with the numeric ID, then records the source context in
        // `GIODataPool` after navigation is requested.
        val bundle = Bundle()
        bundle.putString(BusiConstant.PICID, item.coverPic)
        bundle.putInt(IntentParamKey.PROGRAM_ID.name, item.programId)
        ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()

        GIODataPool.setTypeCode(mTypeCode)
        GIODataPool.setPositionIndex(item.positionIndex)
        var fromType: String? = null
        // "Recom" splits on `hasShowTag`, "Nearby" passes through unchanged, and any other type
        // code leaves `fromType` null.
        when (mTypeCode) {
            "Recom" -> {
                fromType = if (item.hasShowTag) {
                    "ShowTagRecom"
                } else {
                    "NoShowTagRecom"
                }
            }
            "Singer" -> fromType = "ShowTagSinger"
            "Nearby" -> fromType = mTypeCode
            "Dancer" -> fromType = "ShowTagDancer"
        }
        GIODataPool.setFromType(fromType)
    }


    //统计
    fun collectData(data:String) {
        // An empty string is not reported. The male-banner caller always passes a non-empty value
        // because it includes an underscore.
        if (data.isNotEmpty()) {
            LingMengService.getService(IStatistics::class.java)?.onHomePage(data)
        }
    }


        /**
         * Each male-banner page shows the model's cover, decoded at `mLiveHeight`; a null model
         * loads an empty path.
         */
        private val maleAdapter  by lazy {
        object :BGABanner.Adapter<SimpleDraweeView, NewProgramItemBean> {
            override fun fillBannerItem(
                banner: BGABanner?,
                itemView: SimpleDraweeView,
                model: NewProgramItemBean?,
                position: Int
            ) {
                val coverPic = model?.coverPic ?: ""
                ImageUtils.loadImageInPx(itemView, coverPic, mLiveHeight, mLiveHeight)
            }
        }
    }

    private val maleItemCick by lazy {
        object :BGABanner.Delegate<SimpleDraweeView, NewProgramItemBean> {
            override fun onBannerItemClick(
                banner: BGABanner?,
                itemView: SimpleDraweeView?,
                model: NewProgramItemBean?,
                position: Int
            ) {
                // The tag is the `NewProgramExtra` set in `setMaleViews`; without it, the
                // analytics name falls back to an empty title.
                val tag = banner?.getTag(R.id.program_view_id)
                val extra = tag as? NewProgramExtra
                model?.let {
                    gotoPlayActivity(it)
                    val name = extra?.title ?: ""
                    collectData("${mTypeName}_$name")
                }
            }
        }
    }

    private val bannerAdapter by lazy {
        object : BGABanner.Adapter<SimpleDraweeView, RoomBanner> {
            override fun fillBannerItem(
                banner: BGABanner?,
                itemView: SimpleDraweeView,
                model: RoomBanner?,
                position: Int
            ) {
                // Only picture resources are loaded; pages of any other resource type are left as
                // they are.
                if (model?.resType == BusiConstant.BannerResType.pic) {
                    //类型为图片
                    ImageUtils.loadImageInPx(itemView, model.resUrl, mLiveHeight, mLiveHeight)
                }
            }
        }
    }
        private val bannerItemCick by lazy {
            object :
                BGABanner.Delegate<SimpleDraweeView, RoomBanner> {
                override fun onBannerItemClick(
                    banner: BGABanner?,
                    itemView: SimpleDraweeView?,
                    model: RoomBanner?,
                    position: Int
                ) {
                    // When the login check fails, the tap is dropped and no ad click is recorded.
                    if (!GlobalUtils.checkLogin()) {
                        return
                    }
                    when (model?.touchType) {
                        BusiConstant.BannerTouchType.Url -> {
                            //打开内置浏览器
                            val intent = Intent(mContext as Activity, PushWebActivity::class.java)
                            // Only the exact string "True" attaches the banner itself as the
                            // ROOM_AD extra; every other value omits it.
                            val canShareTag = model.canShare
                            when (canShareTag) {
                                "True" -> {
                                    intent.putExtra(BusiConstant.ROOM_AD, model as Serializable?)
                                }
                            }
                            intent.putExtra(BusiConstant.PUSH_URL, model.touchValue)//推送地址
                            (mContext as Activity).startActivity(intent)
                        }
                        // `touchValue` is passed to the string overload, which navigates only if
                        // it parses as an integer.
                        BusiConstant.BannerTouchType.Room -> {
                            //开播间
                            gotoPlayActivity(model.touchValue)
                        }
                        BusiConstant.BannerTouchType.Recharge -> {
                            //充值
                            if (!SessionUtils.getIsRegUser()) {
                                ToastUtils.show("未登录，请登录!")
                                return
                            }
                            VeldaLinLibrary.getInstance().recharge(mContext as? Activity)
                        }
                        "Mini" -> {
                            //小程序
                            val service = LingMengService.getService(IShareService::class.java)
                            // A missing share service skips the call, but a non-Activity context
                            // returns early and also skips the statistic.
                            if (service != null) {
                                val activity = mContext as? Activity ?: return
                                service.onAwakenMini(
                                    activity,
                                    model!!.miniUserName,
                                    model.touchValue
                                )
                            }
                        }
                        BusiConstant.BannerTouchType.Native -> {
                            // Only "OpenShareIndex" is handled; other native values do nothing but
                            // are still reported.
                            when (model.touchValue) {
                                "OpenShareIndex" -> {
                                    val context = mContext as? Activity ?: return
                                    InviteFriendsActivity.newInstance(
                                        context,
                                        "MiniEnterBanner"
                                    )
                                }
                            }
                        }
                    }
                    // Reports a 1-based banner position (position 0 becomes "1") and an empty code
                    // when the model has none.
                    LingMengService.getService(IStatistics::class.java)
                        ?.onAdClick(
                            model?.adCode
                                ?: "", (position + 1).toString(), "首页广告"
                        )
                }
            }
        }

    private fun setBannerViews(helper: BaseViewHolder, list: java.util.ArrayList<RoomBanner>) {//banner
        //设置宽高比
        val cardView = helper.getView<CardView>(R.id.cardView)
        // Full width minus two 5dp margins at a 0.38356 ratio; for example, 1050 wide gives 402
        // high after truncation.
        val width = ScreenUtils.getScreenWidthFloat().toInt() - DensityUtils.dp2px(5f) * 2
        val height = (width.toDouble() * 0.38356).toInt()
        val lp = ViewGroup.LayoutParams(width, height)
        cardView.layoutParams = lp

        val banner =
            helper.getView<BGABanner>(R.id.banner)
        banner?.setAdapter(bannerAdapter)
        banner?.setDelegate(bannerItemCick)
        banner?.setData(list, null)
        // Auto-play runs only when there is more than one banner.
        banner?.setAutoPlayAble(list.size > 1)
    }

}
