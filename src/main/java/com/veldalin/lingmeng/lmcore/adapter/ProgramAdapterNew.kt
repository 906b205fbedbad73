/*
 * Binds a mixed home-page RecyclerView list of three row kinds: a banner carousel, a live-program
 * card and a recommend block. init registers a MultiTypeDelegate that maps each
 * MultipleEntity.type to a layout, and convert dispatches on the holder's item view type. The
 * recommend block looks up its child views through getView, which caches children per root view in
 * viewMaps until destroy clears them. Binding that block also stores the first program's play URL
 * in curPlayUrl and starts VideoPlayerManager on the block layout. Banner taps are routed by touch
 * type to screens or actions, and most routes then report an ad click to statistics.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.getPlayUrl
import com.veldalin.lingmeng.common.widgets.TagView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.VideoPlayerManager
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import java.io.Serializable
import java.util.HashMap

class ProgramAdapterNew : BaseQuickAdapter<MultipleEntity, BaseViewHolder>(null) {
	private val logger = ULog.getLogger("ProgramAdapter")

	//当前播放的streamurl
	var curPlayUrl: String? = null

	/**
	 * Gutter width in pixels, used between grid cells and as the side margin of the full-width
	 * rows.
	 */
	private val itemSpace = DensityUtils.dp2px(8f)
	/**
	 * Cover size for a two-column grid with three gutters. For example, a 1080 px screen and a 24
	 * px gutter give (1080 - 72) / 2 = 504 px, used as both image width and height and as the card
	 * height.
	 */
	private var mHeight = (ScreenUtils.getScreenWidth() - 3 * itemSpace) / 2

	init {

		multiTypeDelegate = object : MultiTypeDelegate<MultipleEntity>() {
			override fun getItemType(t: MultipleEntity?): Int {
				// A null entity is treated as a live card.
				return t?.type ?: LIVEITEM
			}
		}

		multiTypeDelegate
				.registerItemType(LIVEITEM, R.layout.item_cmp_anchor_list)
				.registerItemType(BANNER, R.layout.view_home_header)
				.registerItemType(RECOMMEND, R.layout.view_recommen_header)

	}


	//按根布局缓存子View
	private val viewMaps = HashMap<View, SparseArray<View>>()


	/**
	 * Returns without binding if either the holder or the item is null; a row whose content has an
	 * unexpected class is left unbound.
	 */
	override fun convert(vh: BaseViewHolder?, item: MultipleEntity?) {
		val itemData = item ?: return
		val viewHolder = vh ?: return
		when (viewHolder.itemViewType) {
			BANNER -> {
				val bData = itemData.content
				// Banner content is a raw list. filterAds keeps only the RoomBanner entries before
				// they are handed to the carousel.
				if (bData is ArrayList<*>) {
					//广告
					val cardView = viewHolder.getView<CardView>(R.id.cardView)
					val itemW = ScreenUtils.getScreenWidthFloat().toInt() - itemSpace * 2
					// The card height is 0.38356 of the width. For example, itemW 1032 gives 395
					// px.
					cardView!!.layoutParams = ViewGroup.LayoutParams(itemW, (itemW * 0.38356).toInt())
					val banner = viewHolder.getView<BGABanner>(R.id.banner)
					banner?.setAdapter(bannerAdapter)
					banner?.setDelegate(bannerItemCick)
					banner?.setData(bData.filterAds(), null)
					// The size checked here is the size of the unfiltered list.
					banner?.setAutoPlayAble(bData.size > 1)
				}
			}

			LIVEITEM -> {
				val rData = itemData.content
				//直播列表
				if (rData is ProgramLiveInfo) {
					ImageUtils.loadImageLocal(viewHolder.getView(R.id.bg_shadow), R.mipmap.shadow_home_item)
					var userNumView = viewHolder.getView<TextView>(R.id.user_count)
					// A null online count hides the counter, so a recycled view never shows a
					// stale number.
					if (rData.onlineUserNum != null) {
						userNumView.show()
						userNumView.text = rData.onlineUserNum.toString()
						userNumView.setMyTypeFaceTwo()
					} else {
						userNumView.hide()
					}

					var name = rData.programName
					viewHolder.setText(R.id.anchor_nickname, name)

					val coverPic = rData.coverPic
					ImageUtils.loadImageInPx(viewHolder.getView<SimpleDraweeView>(R.id.anchorPicture), coverPic.toString(), mHeight, mHeight)

					val iconFrame = rData.coverFramePic
					if (iconFrame.isNotEmpty()) {
						// In this holder API, passing true shows the view and false hides it, so
						// the frame overlay appears only when a frame URL is present.
						viewHolder.setGone(R.id.coverFramePic, true)
						ImageUtils.loadImageInPx(viewHolder.getView<SimpleDraweeView>(R.id.coverFramePic), iconFrame.toString(), mHeight, mHeight)
					} else {
						viewHolder.setGone(R.id.coverFramePic, false)
					}

					val liveImageView = viewHolder.getView<View>(R.id.isOnlineImage)
					val rightTag = viewHolder.getView<TagView>(R.id.tvRightTag)
					// Views are recycled, so the indicators are reset before deciding. A
					// non-empty upRightInfo tag takes the place of the live icon.
					rightTag.hide()
					liveImageView.hide()
					viewHolder.getView<View>(R.id.is_app_push).hide()
					//监听用户是否在线[每次刷新都要判断]
					if (TextUtils.isEmpty(rData.upRightInfo)) {
						//直播中
						if (rData.isLiving == "True") {
							liveImageView.show()
							// The app-push badge appears only for a live program that is not a PC
							// stream and has an online count.
							if (rData.isPcLive == BusiConstant.BooleanType.TRUE || rData.onlineUserNum == null) {
								viewHolder.getView<View>(R.id.is_app_push).hide()
							} else {
								viewHolder.getView<View>(R.id.is_app_push).show()
							}
						}
					} else {
						rightTag.show()
						rightTag.setProgramTag(true)
						rightTag.setData(rData.upRightInfo)
					}
					var tag = viewHolder.getView<TagView>(R.id.tag_view)
					var rlStar = viewHolder.getView<RelativeLayout>(R.id.rl_star)
					tag.hide()
					rlStar.hide()
					//星星标签
					if (rData.starCount > 0) {
						rlStar.show()
						tag.hide()
						val image = when (rData.starCount) {
							2 -> R.mipmap.twocontinuousstar
							3 -> R.mipmap.threecontinuousstar
							4 -> R.mipmap.forecontinuousstar
							else -> R.mipmap.onecontinuousstar
						}
						var iv = viewHolder.getView<ImageView>(R.id.iv)
						var giftIv = viewHolder.getView<SimpleDraweeView>(R.id.sdv_gift)
						iv.setImageResource(image)

						// When the tag template starts with the IMG prefix, the rest of the string
						// after the prefix is turned into the gift image URL. Otherwise the star
						// and gift images are hidden.
						if (rData.tagContentTpl.startsWith(BusiConstant.ProgramTagType.IMG)) {
							iv.show()
							giftIv.show()
							val index = rData.tagContentTpl.substring(BusiConstant.ProgramTagType.IMG.length)
							giftIv.setImageURI(StringHelper.getOssImgUrl(index))
						} else {
							iv.hide()
							giftIv.hide()
						}

					} else {
						// With no stars, the text tag replaces the star group.
						rlStar.hide()
						tag.show()
						tag.setProgramTag(true)
						tag.setData(rData.tagContentTpl)
					}

					//体型标签
					val bodyTagView: TagView? = viewHolder.getView(R.id.body_tag_view)
					//数据标签不为空的话才显示
					val bodyTag = rData.bodyTagContentTpl
					if (bodyTag.isNotEmpty()) {
						bodyTagView?.show()
						bodyTagView?.initReCommTagCTV()
						//因为可能会复用这个view
						bodyTagView?.setData(bodyTag)
					} else {
						bodyTagView?.hide()
					}

					//设置图片的高度
					var picLayoutParams = viewHolder.getView<View>(R.id.clayout).getLayoutParams()
					picLayoutParams.height = mHeight
					// The card height is reset on every bind, because recycled views keep whatever
					// parameters they had.
					viewHolder.getView<View>(R.id.clayout).setLayoutParams(picLayoutParams)

					//图标列表
					val iconList = rData.iconList
					val recyclerView: RecyclerView = viewHolder.getView(R.id.recycler_icon)
					if (iconList.isEmpty()) {
						recyclerView.hide()
					} else {
						recyclerView.show()
						// A new layout manager and a new ProgramIconAdapter are created on each
						// bind. reverseLayout is true, so the icons are laid out starting from the
						// end of the row.
						recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, true)
						val adapter = ProgramIconAdapter()
						adapter.setNewData(iconList)
						recyclerView.adapter = adapter
					}
				}
			}
			RECOMMEND -> {
				val rData = itemData.content
				if (rData is ArrayList<*>) {
					// This is an unchecked cast: the elements are read as ProgramLiveInfo in
					// setRecommendDate without a type check.
					val listData = rData as ArrayList<ProgramLiveInfo>
					val itemW = ScreenUtils.getScreenWidthFloat().toInt() - itemSpace * 2
					val recLayout = viewHolder.getView<ViewGroup>(R.id.recommend_layout)
					recLayout.let {
						// The block height is three quarters of its width. For example, 1032 px
						// gives 774 px.
						it.layoutParams = ViewGroup.LayoutParams(itemW, (itemW * 0.75).toInt())
						it.setRecommendDate(listData)
					}
					// Taps on first_item reach the listener through the adapter's child-click
					// callback.
					viewHolder.addOnClickListener(R.id.first_item)
				}
			}
		}
	}


	/**
	 * The lookup is cached per root view: the first request for an id calls findViewById and
	 * stores the result. A null result is stored too, so that id is searched again on the next
	 * call. The as? cast returns null when the view is not a T. Root views stay referenced as keys
	 * until destroy.
	 */
	fun <T : View> getView(rootView: View, viewId: Int): T? {
		var viewHolders = viewMaps[rootView]
		if (viewHolders == null) {
			viewHolders = SparseArray()
			viewMaps[rootView] = viewHolders
		}

		var childView: View? = viewHolders[viewId]
		if (childView == null) {
			childView = rootView.findViewById(viewId)
			viewHolders.put(viewId, childView)
		}

		return childView as? T
	}


	private fun ViewGroup.setRecommendDate(listData: ArrayList<ProgramLiveInfo>) {
		// An empty list returns early, so curPlayUrl keeps its previous value and the player is
		// not restarted.
		if (listData.isNullOrEmpty()) return

		val firstData = listData[0]
		firstData?.let {
			//第一个数据作为展开视频的 url
			val playInfo = it.playInfo
			// The first program decides which stream is played; without play info the URL is null.
			curPlayUrl = if (playInfo != null) {
				playInfo.getPlayUrl()
			} else {
				null
			}
			//推荐中的第一个数据
			val firstItem = getView<View>(this, R.id.first_item_content)
			firstItem?.let { view ->
				it.setSingleItem(view, 0)
			}
			// Playback is started on every bind of a non-empty list, with this layout passed to
			// the player. When there is no URL, an empty string is passed instead.
			if (curPlayUrl != null) {
				VideoPlayerManager.startPlay(curPlayUrl!!, this)
			} else {
				VideoPlayerManager.startPlay("", this)
			}
		}

	}

	/**
	 * Applies the same visibility rules as a live card, but uses the cached lookups. Position 0
	 * gets larger text, the text image on the body tag, and the full name; here it is only called
	 * with 0.
	 */
	private fun ProgramLiveInfo.setSingleItem(view: View, postion: Int) {

		var tmp = this
		getView<SimpleDraweeView>(view, R.id.bg_shadow)?.let {
			ImageUtils.loadImageLocal(it, R.mipmap.shadow_home_item)
		}
		var userNumView = getView<TextView>(view, R.id.user_count)
		if (tmp.onlineUserNum != null) {
			userNumView?.show()
			userNumView?.text = tmp.onlineUserNum.toString()
			userNumView?.setMyTypeFaceTwo()
		} else {
			userNumView?.hide()
		}

		var nickNameTv = getView<TextView>(view, R.id.anchor_nickname)
		val name = tmp.programName
		var title = name
		// Names are cut only at positions other than 0. For example, "ABCDEFG" becomes "ABCDE…".
		if (postion != 0 && title.length > 5) {
			title = name.substring(0, 5) + "…"
		}

		nickNameTv?.text = title
		val coverPic = tmp.coverPic

		getView<SimpleDraweeView>(view, R.id.anchorPicture)?.let {
			ImageUtils.loadImageInPx(it, coverPic, mHeight, mHeight)
		}
		val liveImageView = getView<View>(view, R.id.isOnlineImage)
		val rightTag = getView<TagView>(view, R.id.tvRightTag)
		// Both indicators are hidden first, so only the one chosen below is visible.
		rightTag?.hide()
		liveImageView?.hide()
		//监听用户是否在线[每次刷新都要判断]
		if (TextUtils.isEmpty(tmp.upRightInfo)) {

			if (tmp.isLiving == "True") {
				//直播中
				liveImageView?.show()
			}
		} else {
			rightTag?.show()
			rightTag?.setProgramTag(true)
			rightTag?.setData(tmp.upRightInfo)
		}

		val tag = getView<TagView>(view, R.id.tag_view)
		val rlStar = getView<RelativeLayout>(view, R.id.rl_star)
		tag?.hide()
		rlStar?.hide()
		//星星标签
		if (tmp.starCount > 0) {
			rlStar?.show()
			tag?.hide()
			val image = when (tmp.starCount) {
				2 -> R.mipmap.twocontinuousstar
				3 -> R.mipmap.threecontinuousstar
				4 -> R.mipmap.forecontinuousstar
				else -> R.mipmap.onecontinuousstar
			}
			var iv = getView<ImageView>(view, R.id.iv)
			var giftIv = getView<SimpleDraweeView>(view, R.id.sdv_gift)
			iv?.setImageResource(image)

			if (tmp.tagContentTpl.startsWith(BusiConstant.ProgramTagType.IMG)) {
				iv?.show()
				giftIv?.show()
				val index = tmp.tagContentTpl.substring(BusiConstant.ProgramTagType.IMG.length)
				giftIv?.setImageURI(StringHelper.getOssImgUrl(index))
			} else {
				iv?.hide()
				giftIv?.hide()
			}
		} else {
			rlStar?.hide()
			tag?.show()
			tag?.setProgramTag(true)
			tag?.setData(tmp.tagContentTpl)
		}

		//体型标签
		val bodyTagView: TagView? = getView(view, R.id.body_tag_view)
		//数据标签不为空的话才显示
		if (tmp.bodyTagContentTpl.isNotEmpty()) {
			bodyTagView?.show()
			bodyTagView?.initReCommTagCTV()
			bodyTagView?.setData(tmp.bodyTagContentTpl)
			if (postion == 0)
				// The flag is true only for the first item.
				bodyTagView?.addTextImg(true)
			else
				bodyTagView?.addTextImg(false)
		} else {
			bodyTagView?.hide()
		}

		// Text sizes are set explicitly for both branches, because the cached views may have been
		// sized for the other position.
		if (postion == 0) {
			nickNameTv?.textSize = 16f
			bodyTagView?.textSize = 14f
			var picLayoutIv = view.findViewById<View>(R.id.anchorPicture)
			picLayoutIv?.show()
		} else {
			nickNameTv?.textSize = 14f
			bodyTagView?.textSize = 12f
		}

	}

	/**
	 * Created on first use in the banner bind. Only picture-type banners load an image; it is
	 * sized to the full screen width and the same 0.38356 height ratio as the card.
	 */
	private val bannerAdapter: BGABanner.Adapter<SimpleDraweeView, RoomBanner> by lazy {
		BGABanner.Adapter<SimpleDraweeView, RoomBanner> { banner, itemView, model, position ->
			if (model?.resType == BusiConstant.BannerResType.pic) {
				val itemW = (ScreenUtils.getScreenWidthFloat().toInt() - itemSpace * 2)
				ImageUtils.loadImageInPx(itemView, model.resUrl, ScreenUtils.getScreenWidth(), (itemW * 0.38356).toInt())
			}
		}
	}

	private val bannerItemCick: BGABanner.Delegate<ImageView, RoomBanner> by lazy {
		BGABanner.Delegate<ImageView, RoomBanner> { banner, itemView, model, position ->
			val touchType = model?.touchType
			// Each route that does not return early ends by reporting the ad code and the 1-based
			// banner position to statistics. A null model matches no branch and reports an empty
			// ad code.
			when (touchType) {
				BusiConstant.BannerTouchType.Url -> {
					val intent = Intent(mContext as Activity, PushWebActivity::class.java)
					val canshare = model.canShare
					// Only when canShare is "True" is the whole banner attached, so the web screen
					// gets the data it needs to share it.
					if (canshare == "True") {
						intent.putExtra(BusiConstant.ROOM_AD, model as Serializable)
					}
					intent.putExtra(BusiConstant.PUSH_URL, model.touchValue)
					(mContext as Activity).startActivity(intent)
				}
				BusiConstant.BannerTouchType.Room -> {
					try {
						val intent1 = Intent(mContext, PlayerActivity::class.java)
						// The touch value must parse as an integer program id. A non-numeric value
						// is logged, and no screen opens.
						val pid = model.touchValue.toInt()
						intent1.putExtra(IntentParamKey.PROGRAM_ID.name, pid)
						(mContext as Activity).startActivity(intent1)
					} catch (e: NumberFormatException) {
						e.printStackTrace()
					}

				}
				BusiConstant.BannerTouchType.Recharge -> {
					// Unregistered users get a toast, and the return skips the statistics report.
					if (!SessionUtils.getIsRegUser()) {
						ToastUtils.show("未登录，请登录!")
						return@Delegate
					}
					VeldaLinLibrary.getInstance().recharge(mContext as? Activity)
				}
				"Mini" -> {
					// If the context is not an Activity, the lambda returns before the statistics
					// report.
					LingMengService.getService(IShareService::class.java)?.onAwakenMini(mContext as? Activity
							?: return@Delegate, model.miniUserName, model.touchValue)
				}
				BusiConstant.BannerTouchType.Native -> {
					val miniBannerNativePage = model.touchValue
					// OpenShareIndex is the only native page handled; other values still fall
					// through to the statistics report.
					when (miniBannerNativePage) {
						"OpenShareIndex" ->
							InviteFriendsActivity.newInstance(mContext as? Activity
									?: return@Delegate, "MiniEnterBanner")
					}
				}
			}
			//添加廣告統計
			LingMengService.getService(IStatistics::class.java)?.onAdClick(model?.adCode ?: "", (position + 1).toString(), "首页广告")
		}
	}


	companion object {
		/**
		 * These values must match MultipleEntity.type for the delegate to pick the right layout.
		 */
		val BANNER = 1
		val LIVEITEM = 2
		val RECOMMEND = 3
	}

	private fun ArrayList<*>.filterAds(): ArrayList<RoomBanner> {
		// Entries of any other class are dropped. An all-foreign list yields an empty carousel.
		return filter { it is RoomBanner }.map { it as RoomBanner }.toCollection(ArrayList())
	}

	fun destroy() {
		// Releases the cached root and child views. getView rebuilds the cache if binding happens
		// again.
		viewMaps.clear()
	}
}
