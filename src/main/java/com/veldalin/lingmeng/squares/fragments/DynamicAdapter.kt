/*
 * Binds DynamicInfo posts into DynamicViewHolder rows for a feed whose layout depends on the
 * owning fragment's mSourceType and mPageType. A full bind goes through convert. A bind with
 * payloads only refreshes the share, like and comment counters. A row that has pictures gets a
 * nested DynamicPhotoAdapter, taken from a per-position LRU cache of soft references. Clicks are
 * handled by small listener classes that hold this adapter, so they can reach the fragment and its
 * view models.
 */
package com.veldalin.lingmeng.squares.fragments

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.LruCache
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.EmojiUtil
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.DynamicPhotoAdapter
import com.veldalin.lingmeng.squares.bean.SquaresDynamicPhotoInfo

import java.lang.ref.SoftReference

internal class DynamicAdapter(internal val fragment: DynamicFragment,item:Int) : BaseQuickAdapter<DynamicInfo, DynamicViewHolder>(item) {

    /**
     * Created lazily by getView and keyed by adapter position. Soft references let the garbage
     * collector drop photo adapters that no grid holds any more, and getView then rebuilds them.
     */
    private var adapters: LruCache<Int, SoftReference<DynamicPhotoAdapter>>? = null
    /**
     * LruCache counts each entry as one by default, so this caps the cache at 100 positions.
     */
    private val MAX_SIZE = 100


    /**
     * An empty payload list means a full rebind, which super routes to convert. Otherwise only the
     * last payload matters. With notifyItemChanged(pos, 2), the share, like and comment counts are
     * all redrawn. With any other payload, such as 1, the comment count is left alone.
     */
    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            // Skips the partial update when the position no longer exists in data, for example
            // after the list shrank before the bind ran.
            if (ForceUtils.isIndexNotOutOfBounds(position, this.data)) {
                if (payloads.last() == 2) {
                    val bean = this@DynamicAdapter.data[position]
                    holder!!.setShareNum(holder, bean.shareNum)
                    val tvItemZan = holder!!.getView<TextView>(R.id.tvDynamicZanNum)
                    holder!!.setZanViews(tvItemZan!!, bean)
                    holder!!.setCommonNum(bean.commentNum)
                } else {
                    val bean = this@DynamicAdapter.data[position]
                    if (bean != null) {
                        holder!!.setShareNum(holder, bean.shareNum)
                        val tvItemZan = holder!!.getView<TextView>(R.id.tvDynamicZanNum)
                        holder!!.setZanViews(tvItemZan!!, bean)
                    }

                }
            }
        }
    }


    /**
     * Rows are recycled, so every view state is set on each bind, whichever branch runs.
     */
    override fun convert(helper: DynamicViewHolder?, item: DynamicInfo?) {
        if (helper == null || item == null)
            return
        // The subscribe icon appears only on the square's dynamic page, and only for authors that
        // are not yet followed.
        if (fragment.mSourceType == "SQUARE" && fragment.mPageType == "dynamic") {
            if (item!!.followStatus) {
                helper!!.setGone(R.id.ivDynamicSubscribe, false)
            } else {
                helper!!.setVisible(R.id.ivDynamicSubscribe, true)
            }
        } else
            helper!!.setGone(R.id.ivDynamicSubscribe, false)

        ImageUtils.loadImage(helper!!.getView<View>(R.id.sdvDynamicHeadImage) as SimpleDraweeView, item!!.headPic, 40f, 40f)

        helper!!.getView<TextView>(R.id.tvDynamicUserName).text = item!!.nickname
        ImageUtils.loadImageLocal(helper!!.getView<View>(R.id.dstvDynamicUserBadge) as SimpleDraweeView, ImageUtils.getAnchorLevelResId(item.anchorLevel))

        val dynamicLiveState = helper!!.getView<LinearLayout>(R.id.llDynamicLiveState)
        if (item.isLiving)
            dynamicLiveState.show()
        else
            dynamicLiveState.hide()

        val dynamicMore = helper!!.getView<ImageView>(R.id.ivDynamicMore)
        // Rows from the USER source show a close icon where other sources show a more icon.
        if (fragment.mSourceType == "USER")
            dynamicMore.setImageResource(R.mipmap.lm_icon_dynamic_close)
        else
            dynamicMore.setImageResource(R.mipmap.lm_icon_dynamic_more)

        val tvDesc = helper!!.getView<TextView>(R.id.tvDynamicDesc)
        tvDesc.show()
        // The text is still set when the content is empty; only the visibility changes.
        if (TextUtils.isEmpty(item.content)) {
            tvDesc.hide()
        }
        tvDesc.text = EmojiUtil.message2emoji(item.content)

        val rvPhotoList = helper!!.getView<RecyclerView>(R.id.rvDynamicPhotoList)

        // Created per bind, so a touch-up that reaches the grid opens the detail for this row's
        // current item.
        rvPhotoList.setOnTouchListener(DynamicAdapterTouchListener(this,item))
        rvPhotoList.isFocusableInTouchMode = false
        rvPhotoList.requestFocus()
        if (item.pic.isEmpty()) {
            rvPhotoList.hide()//无图片不显示
        } else {
            rvPhotoList.show()
            // A new three-column layout manager is assigned on each bind with pictures.
            rvPhotoList.layoutManager = GridLayoutManager(fragment.activity, 3)
            // 每个条目位置复用同一个图片适配器
            val adapter = getView(helper!!.adapterPosition)
            rvPhotoList.adapter = adapter
            val pics = ArrayList<SquaresDynamicPhotoInfo>()
            // A video becomes a single cover entry built from its first picture, with picSize,
            // videoScale and postId attached so a tap can open the detail. Other types get one
            // entry per path, with null paths stored as an empty string. For example, four image
            // paths give four entries, and a video with three pictures gives one.
            when (item.type) {
                "Video" -> {//取第一张
                    if (item.pic.isNotEmpty()) {
                        val info = SquaresDynamicPhotoInfo()
                        info.videoPic = item.pic.first() ?: ""
                        info.type = item.type
                        info.picSize = item.picSize
                        info.videoScale = item.videoScale
                        info.postId = item.postId
                        pics.add(info)
                    }
                }
                else -> {
                    item.pic.forEach { path ->
                        val info = SquaresDynamicPhotoInfo()
                        info.path = path ?: ""
                        info.type = item.type
                        pics.add(info)
                    }
                }
            }

            // The count is set before replaceData, so it is already in place when the grid binds
            // the new entries.
            adapter.setListSize(pics.size)




            adapter.replaceData(pics)
            // Re-attached on every bind, so taps use this row's grid and item instead of whatever
            // the cached adapter served before.
            adapter.onAdapterChildClickNew(DynamicAdapterPhotoClickLambda(this,rvPhotoList,item))
        }
        val tvDate = helper!!.getView<TextView>(R.id.tvDynamicDate)
        tvDate.text = item.createTime

        helper!!.setCommonNum(item.commentNum)
        //动态状态
        helper!!.isShowOnlyViews(true, false, helper)
        if (fragment.mSourceType == "USER") {
            if (item.status == "P") {
                helper!!.isShowOnlyViews(true, false, helper)
            } else {
                helper!!.isShowOnlyViews(false, false, helper)
                if (item.status == "R") {
                    helper!!.isShowOnlyViews(false, true, helper)
                    helper!!.getView<TextView>(R.id.tvDynamicViolationDesc).text = item.remark
                }
            }
        }

        helper!!.setShareNum(helper, item.shareNum)
        val tvZanNum = helper!!.getView<TextView>(R.id.tvDynamicZanNum)
        helper!!.setZanViews(tvZanNum, item)

        // On the last row all three divider lines are hidden.
        if (data.size - 1 == helper!!.adapterPosition) {
            helper!!.getView<View>(R.id.vLineOne).hide()
            helper!!.getView<View>(R.id.vLineTwo).hide()
            helper!!.getView<View>(R.id.vLineThree).hide()
        } else {
            // isShowOnlyViews above already set vLineOne and vLineThree for this row; only
            // vLineTwo has nothing else that shows it again.
            helper!!.getView<View>(R.id.vLineTwo).show()
        }

        val lavZanAnimation = helper!!.getView<LottieAnimationView>(R.id.lavIconZanAnimation)
        // Hidden on every bind, so a recycled row does not keep another post's like animation.
        lavZanAnimation.inVisiable()
        tvZanNum.onClickNew(DynamicAdapterZanClickLambda(this,item,lavZanAnimation,helper,tvZanNum))



        // Registering these ids lets BaseQuickAdapter pass taps on them to its child-click
        // listener.
        helper!!.addOnClickListener(R.id.llDynamicLiveState)
                .addOnClickListener(R.id.ivDynamicMore)
                .addOnClickListener(R.id.tvDynamicShareNum)
                .addOnClickListener(R.id.sdvDynamicHeadImage)
                .addOnClickListener(R.id.tv_comment_count)
                .addOnClickListener(R.id.ivDynamicSubscribe)
    }

    /**
     * Returns the live photo adapter cached for this position, or creates one and caches it when
     * the entry is missing or its soft reference was cleared. Because the key is the position,
     * whichever post is bound at position 5 reuses the adapter that was created for position 5.
     */
    fun getView(position: Int): DynamicPhotoAdapter {
        if (adapters == null)
            adapters = LruCache(MAX_SIZE)
        var view = adapters!!.get(position)?.get()
        if (view == null) {
            view = DynamicPhotoAdapter()
            adapters?.put(position, SoftReference<DynamicPhotoAdapter>(view))
        }
        return view
    }

}
