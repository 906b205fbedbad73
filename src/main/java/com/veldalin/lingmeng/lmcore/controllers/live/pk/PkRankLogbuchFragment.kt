/*
 * Shows a paged list of PK match records for the program currently in the player, one row per
 * match, with two or three participants' avatars, live badges, side scores and a bar split by
 * score share. A lazy first load, a parent refresh or a load-more request goes through loadData to
 * PkRankTabViewModel, and its logbuchResult comes back through refreshData into the adapter. The
 * activity-scoped PlayerViewModel supplies the program id and receives room switches when a live
 * avatar is tapped. While a row is bound, its member list is re-sorted and written back to the
 * item, so the click handler's indices follow the displayed order.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.LogbuchInfo
import com.veldalin.lingmeng.common.bean.beans.LogbuchListInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PkRankTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.view_recyclerview.*

class PkRankLogbuchFragment : BaseViewFragment() {
	// Fragment-scoped; issues the list queries and publishes results and error or final statuses
	// observed below.
	private var mViewModel: PkRankTabViewModel? = null
	// Activity-scoped, so it is shared with the player: loadData reads its programId and
	// jumpActivity writes its checkoutRoom.
	private var mPlayerViewModel: PlayerViewModel? = null
	private var mMainViewModel: PkMainViewModel? = null
	
	override fun getLayoutId(): Int = R.layout.view_recyclerview

	override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
		super.prepareViews(rootView, savedInstanceState)
		// View models are fetched before loading can start; if they are null, the safe calls in
		// loadData skip the query.
		prepareViewModel()
		rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		rvList.adapter = adapter
	}
	
	override fun lazyLoadData() {
		loadData(true)
	}

	private fun prepareViewModel() {
		mViewModel = ViewModelProviders.of(this).get(PkRankTabViewModel::class.java)
		// Null emissions are ignored; each non-null result is merged or replaced in refreshData.
		mViewModel?.logbuchResult?.observe(this, Observer { if (it != null) refreshData(it) })
		// The current rows are passed along so the error view can account for what is already
		// shown; refresh failures count as pull, load-more failures as not pull.
		mViewModel?.refreshErrorStatus?.observe(this, Observer {
			if (it != null) showErrorView(
					adapter.data,
					isRequestError = true,
					isPull = true
			)
		})
		mViewModel?.loadMoreErrorStatus?.observe(this, Observer {
			if (it != null) showErrorView(
					adapter.data,
					isRequestError = true,
					isPull = false
			)
		})
		mViewModel?.finalStatus?.observe(this, Observer {
			// Any non-null final status hides the overlay shown by loadData(true).
			if (it != null) hideLoadingView()
		})
		activity?.let {
			mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
			activity?.let {
				mMainViewModel = ViewModelProviders.of(it).get(PkMainViewModel::class.java)
				mMainViewModel?.refresh?.observe(this, Observer {
					if (it == null) return@Observer
					// A parent refresh reloads only after this tab has done its own first load, so
					// it never triggers the initial request early.
					if (!mHasLoadedOnce) return@Observer
					loadData(true)
				})
			}
		}
	}

	override fun initEvents(rootView: View) {
		adapter.setOnLoadMoreListener({ loadData(false) }, rvList)
		adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
			override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
				// Clicks on positions whose item is not a LogbuchListInfo are ignored.
				val item = (adapter?.getItem(position) as? LogbuchListInfo) ?: return
				try {
					when (view.id) {
						R.id.sdvImage01 -> {
							// convert has stored the sorted list back into item.memberList:
							// sdvImage01 shows index 0, sdvImage03 shows index 1 and the middle
							// sdvImage02 shows index 2.
							jumpActivity(item.memberList[0])
						}
						R.id.sdvImage02 -> {
							jumpActivity(item.memberList[2])
						}
						R.id.sdvImage03 -> {
							jumpActivity(item.memberList[1])
						}
					}
				} catch (exception: IndexOutOfBoundsException) {
					// A row with too few members is reported instead of crashing.
					reportCrash("获取战况单个Item异常", exception)
				}
			}
		})

	}

	private val adapter: BaseQuickAdapter<LogbuchListInfo, BaseViewHolder> =
		object : BaseQuickAdapter<LogbuchListInfo, BaseViewHolder>(R.layout.item_pk_rank_logbuch) {
			// Width reserved from the bar, twice 18dp; 18dp is added back to the left part so it
			// never shrinks below that.
			val mRetainValue = DensityUtils.dp2px(18f) * 2

			override fun convert(helper: BaseViewHolder?, item: LogbuchListInfo?) {
				if (helper == null || item == null) return
				val view: View? = helper.getView(R.id.vProgress01)
				view?.background = getProgressDrawable(true, R.color.pk_color_01)
				helper.getView<View>(R.id.vProgress02)?.background =
					getProgressDrawable(false, R.color.pk_color_03)

				// A match without members is drawn as the neutral error row with zero scores.
				if (item.memberList.isEmpty()) return configErrorView(helper)
				val clProgressRootView = helper.getView<ConstraintLayout>(R.id.clProgressRootView)
				var leftScore = 0L
				var rightScore = 0L
				val memberList = listSort(item.memberList)
				val data01: LogbuchInfo
				val data02: LogbuchInfo
				var data03: LogbuchInfo? = null
				try {
					data01 = memberList[0]
					data02 = memberList[1]
					// With three members the first one (landlord after sorting) stands alone on
					// the left against the other two: scores 50, 20 and 10 give left 50 and right
					// 30.
					if (memberList.size >= 3) {
						data03 = memberList[2]
						leftScore = data01.pkScore
						rightScore = data02.pkScore + data03.pkScore
					} else {
						leftScore = data01.pkScore
						rightScore = data02.pkScore
					}
				} catch (exception: IndexOutOfBoundsException) {
					reportCrash("获取PK战况列表异常", exception)
					return configErrorView(helper)
				}

				//左侧
				helper.getView<SimpleDraweeView>(R.id.sdvImage01).also { ImageUtils.loadImage(it, data01.headPic) }
				if (data01.isLiving) {
					helper.setVisible(R.id.flLivingRootView01, true)
					ImageUtils.setLivingView(helper.getView(R.id.sdvLiving01))
				} else helper.setGone(R.id.flLivingRootView01, false)
				//右侧
				helper.getView<SimpleDraweeView>(R.id.sdvImage03).also { ImageUtils.loadImage(it, data02.headPic) }
				if (data02.isLiving) {
					helper.setVisible(R.id.flLivingRootView03, true)
					ImageUtils.setLivingView(helper.getView(R.id.sdvLiving03))
				} else helper.setGone(R.id.flLivingRootView03, false)

				//中间
				if (data03 != null) {
					helper.setVisible(R.id.tvIsLandlords, true).setVisible(R.id.sdvImage01, true)
						.setVisible(R.id.ivHat, true).setVisible(R.id.sdvImage02, true).setVisible(R.id.sdvImage03, true)
						.setVisible(R.id.ivOval01, true).setVisible(R.id.ivOval02, true).setVisible(R.id.ivOval03, true)
					helper.getView<SimpleDraweeView>(R.id.sdvImage02).also { ImageUtils.loadImage(it, data03.headPic) }
					if (data03.isLiving) {
						helper.setVisible(R.id.flLivingRootView02, true)
						ImageUtils.setLivingView(helper.getView(R.id.sdvLiving02))
					} else helper.setGone(R.id.flLivingRootView02, false)
				} else {
					// In BaseViewHolder, setGone with true makes a view visible and with false
					// removes it from layout, so only the left and right avatars stay shown in a
					// two-person match.
					helper.setGone(R.id.tvIsLandlords, false).setGone(R.id.sdvImage01, true).setGone(R.id.ivHat, false)
						.setGone(R.id.sdvImage02, false).setGone(R.id.sdvImage03, true)
						.setGone(R.id.flLivingRootView02, false).setGone(R.id.ivOval01, false)
						.setGone(R.id.ivOval02, false).setGone(R.id.ivOval03, false)
				}

				helper.setText(R.id.tvScore01, "${leftScore}").setText(R.id.tvScore02, "${rightScore}")
				// Avatar taps go to the OnItemChildClickListener set in initEvents.
				helper.addOnClickListener(R.id.sdvImage01, R.id.sdvImage02, R.id.sdvImage03)

				val layoutParams = view?.layoutParams
				val params = layoutParams as? ConstraintLayout.LayoutParams
				//需要等待RootView宽度确定后计算比例值
				clProgressRootView.post {
					if (rightScore == 0L && leftScore == 0L) {
						// Both scores zero would divide by zero, so the bar is split evenly.
						params?.width = clProgressRootView.width / 2
						view?.layoutParams = params
					} else {
						val resultWidth = clProgressRootView.width - mRetainValue
						//按左侧分数占总分数的比例计算宽度
						val value = (leftScore * 100 / (leftScore + rightScore) * resultWidth / 100).toInt()
						params?.width = value + DensityUtils.dp2px(18f)
						view?.layoutParams = params
					}
				}
				// Kept for the click handler, which indexes by displayed position.
				item.memberList = memberList
				// The divider is hidden only under the last row.
				if (data.size - 1 == helper.adapterPosition) {
					helper.setGone(R.id.vLine, false)
				} else {
					helper.setVisible(R.id.vLine, true)
				}
			}

			// The left bar rounds its left corners and the right bar its right corners; a 100dp
			// radius gives pill-shaped ends.
			private fun getProgressDrawable(isLeft: Boolean, @ColorRes colorRes: Int): GradientDrawable =
				GradientDrawable().apply {
					shape = GradientDrawable.RECTANGLE
					cornerRadii =
						if (isLeft) getCornerRadii(100, 0, 100, 0) else getCornerRadii(0, 100, 0, 100)
					setColor(GlobalUtils.getColor(colorRes))
				}

			// GradientDrawable expects x/y pairs in the order top-left, top-right, bottom-right,
			// bottom-left, so the bottom arguments are swapped into that order here.
			private fun getCornerRadii(
				leftTopRoundness: Int, rightTopRoundness: Int,
				leftBottomRoundness: Int, rightBottomRoundness: Int
			) = floatArrayOf(
				DensityUtils.dp2px(leftTopRoundness).toFloat(), DensityUtils.dp2px(leftTopRoundness).toFloat(),
				DensityUtils.dp2px(rightTopRoundness).toFloat(), DensityUtils.dp2px(rightTopRoundness).toFloat(),
				DensityUtils.dp2px(rightBottomRoundness).toFloat(), DensityUtils.dp2px(rightBottomRoundness).toFloat(),
				DensityUtils.dp2px(leftBottomRoundness).toFloat(), DensityUtils.dp2px(leftBottomRoundness).toFloat()
			)

			private fun listSort(list: ArrayList<LogbuchInfo>): ArrayList<LogbuchInfo> {
				// Lists of fewer than three members are left as they are; otherwise members whose
				// landlord is true come first, while false and null are treated alike.
				if (!list.isEmpty() && list.size >= 3) {
					//地主排在最前
					list.sortList(Comparator { first, second ->
						(if (second.landlord == true) 1 else 0) - (if (first.landlord == true) 1 else 0)
					})
				}
				return list
			}

			private fun configErrorView(helper: BaseViewHolder) {
				// setVisible(false) makes a view invisible but keeps its space, so the outer
				// avatar slots keep the row's shape while the other parts are removed.
				helper.setGone(R.id.tvIsLandlords, false).setVisible(R.id.sdvImage01, false)
					.setGone(R.id.ivHat, false).setGone(R.id.flLivingRootView01, false)
					.setGone(R.id.sdvImage02, false).setGone(R.id.flLivingRootView02, false)
					.setVisible(R.id.sdvImage03, false).setGone(R.id.flLivingRootView03, false)
					.setVisible(R.id.clProgressRootView, true)
					.setGone(R.id.ivOval01, false).setGone(R.id.ivOval02, false).setGone(R.id.ivOval03, false)
					.setText(R.id.tvScore01, "0").setText(R.id.tvScore02, "0")
				val clProgressRootView = helper.getView<View>(R.id.clProgressRootView)
				val vProgress01 = helper.getView<View>(R.id.vProgress01)
				// After layout, the left bar is set to half the root width, giving a neutral 0 to
				// 0 split.
				vProgress01?.post {
					val layoutParams = vProgress01.layoutParams
					val params = layoutParams as? ConstraintLayout.LayoutParams
					//需要等待RootView宽度确定后计算比例值
					if (params != null) {
						//宽度设为一半
						params.width = clProgressRootView.width / 2
						vProgress01.layoutParams = params
					}
				}

			}
		}


	private fun jumpActivity(item: LogbuchInfo) {
		// A live anchor is opened by switching the shared player to its room; otherwise a
		// logged-in user is taken to the anchor's home page, and nothing happens without a login.
		if (item.isLiving) {
			mPlayerViewModel?.checkoutRoom?.value = item.programId.toInt()
		} else {
			if (!GlobalUtils.checkLogin()) return
			activity?.let { UserHomePageActivity.newInstance(it, item.anchorId.toInt(), item.programId.toString()) }
		}
	}

	private fun refreshData(logbuch: RootListLiveData<LogbuchListInfo>) {
		// An empty page goes to the empty or error view and does not touch the existing rows.
		if (logbuch.list.isNotEmpty()) {
			if (logbuch.isPull) adapter.replaceData(logbuch.list)
			else adapter.replaceData(adapter.data.mergeNoDuplicateNew(logbuch.list))
			//根据返回值来判断是否还有下一页
			if (!logbuch.hasMore) adapter.loadMoreEnd()
			else adapter.loadMoreComplete()
		} else {
			showErrorView(
					adapter.data,
					isRequestError = false,
					isPull = logbuch.isPull
			)
		}
	}

	private fun loadData(isPull: Boolean) {
		if (isPull) {
			// Only pulls show the loading overlay; load-more uses the adapter footer.
			showLoadingView(flRootView)
		}
		// Program id 0 is sent when the player view model is absent.
		mViewModel?.queryAnchorLogbuchList(isPull, mPlayerViewModel?.programId ?: 0)
	}

	override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

	// Base-class hook: no further page, so the footer stops requesting.
	override fun nextEmpty() = adapter.loadMoreEnd()

	// Base-class hook: the footer shows a failed state so the user can retry.
	override fun nextError() = adapter.loadMoreFail()

	override fun showNetWorkErrorView() {
		// Rows are cleared first so the empty view, and thus the network message, is what the list
		// shows.
		getAdapter()?.replaceData(java.util.ArrayList())
		uiUtil?.apply {
			if (errorView == null) {
				setErrorView(activity, R.layout.view_exception)
			}
			errorView?.apply {
				findViewById<ImageView>(R.id.ivExceptionImage)?.apply {
					// The network variant of the exception layout shows text only.
					hide()
				}
				findViewById<TextView>(R.id.tvExceptionText)?.apply {
					text = GlobalUtils.getString(R.string.network_not_available)
				}
			}
			// The reused error view is detached from any earlier parent before it becomes the
			// adapter's empty view, since a view can have only one parent.
			LMUtils.removeParent(errorView)
			errorView?.let {
				getAdapter()?.setEmptyView(it)
			}
		}
	}

	override fun getEmptyMsg(): String {
		// Message shown when no anchors have joined the ranked PK matches.
		return "暂无主播参加PK段位赛"
	}

	override fun isConfigCommonView(): Boolean = true

}
