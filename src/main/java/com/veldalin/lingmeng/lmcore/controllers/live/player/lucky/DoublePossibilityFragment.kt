/*
 * Shows the lucky cards from the activity's LuckyPanViewModel as a bottom dialog with a
 * horizontal, scaled card carousel and a dot indicator, and lets the user apply a double card.
 * Each emitted card list is expanded so a card appears once per unit of num, then given to the
 * adapter. Scroll events turn the first fully visible card into the enabled dot. mPosition
 * remembers the dot that is lit so repeated callbacks skip work.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.SingleLuckyCard
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.gallery.CardScaleHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.DoublePossibilityAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.LuckyPanViewModel
import kotlinx.android.synthetic.main.fragment_double_possibility.*

/**
 * 双倍机会
 */
class DoublePossibilityFragment : BaseDialogFragment() {

	// Taken from the host activity's ViewModelProviders, so it stays null when initViewModel runs
	// without an activity; every use goes through a safe call.
	private var mLuckyPanViewModel: LuckyPanViewModel? = null

	private var mAdapter: DoublePossibilityAdapter = DoublePossibilityAdapter()

	// Index of the dot currently enabled; -1 means none, so the next valid position always
	// repaints the dots.
	private var mPosition = -1

	private var mLinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

	override fun getLayoutId() = R.layout.fragment_double_possibility

	override fun initViews() {
		initViewModel()
		initRecyclerView()
		initListener()
	}

	// Forgetting the lit dot on pause makes the next scroll or data update repaint the indicator
	// even if the position is unchanged.
	override fun onPause() {
		super.onPause()
		mPosition = -1
	}

	private fun initListener() {
		iv_close.onClickNew {
			this.dismiss()
		}

		// Both the idle state and every scroll step recompute the first fully visible card;
		// updateIndicator ignores -1, when no card is fully visible, and the current position.
		recycler_view.setOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					val position = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
					updateIndicator(position)
				}
			}

			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				val position = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
				updateIndicator(position)
			}
		})

		iv_use.onClickNew {
			// A doubleTime above zero blocks a second use with a toast; when the data is null the
			// comparison is false and the use branch runs.
			if (mLuckyPanViewModel?.doublePossibilityData?.value?.let { it.doubleTime > 0 } == true) {
				ToastUtils.show(GlobalUtils.getString(R.string.can_not_repetition_use))
			} else {
				// The goodsId always comes from the first card of the view model's list; with no
				// list the click does nothing, and with an empty list the dialog stays open.
				val data = mLuckyPanViewModel?.luckCardsData?.value ?: return@onClickNew
				if (ForceUtils.isIndexNotOutOfBounds(0, data)) {
					mLuckyPanViewModel?.useDoubleCard(data[0].goodsId)
					this.dismiss()
				}
			}
		}
	}

	override fun onStart() {
		super.onStart()
		setWindowConfig()
	}

	// Anchors the window to the bottom edge at full width and 334dp height; y = 132 is a raw pixel
	// offset from that edge, not converted from dp.
	private fun setWindowConfig() {
		dialog?.window?.apply {
			val params = attributes
			params?.apply {
				this.gravity = Gravity.BOTTOM
				this.height = DensityUtils.dp2px(334f)
				this.width = ViewGroup.LayoutParams.MATCH_PARENT
				this.y = 132
			}
			attributes = params
		}
	}

	private fun initRecyclerView() {
		recycler_view.layoutManager = mLinearLayoutManager
		recycler_view.adapter = mAdapter
		CardScaleHelper().attachToRecyclerView(recycler_view)
	}

	private fun initViewModel() {
		activity?.let { mLuckyPanViewModel = ViewModelProviders.of(it).get(LuckyPanViewModel::class.java) }

		// Observed with this fragment as lifecycle owner; each non-null emission rebuilds the
		// carousel data and the dots.
		mLuckyPanViewModel?.luckCardsData?.observe(this, Observer {
			it?.apply { doWithCards(this) }
		})
	}

	/**
	 * 初始化指示器
	 */
	private fun initIndicator(size: Int) {
		// One dot per expanded card, shown only for two or more; old dots are removed first so a
		// new emission does not append to the previous set. Example: cards with num 2 and 1 give
		// three dots.
		if (size > 1) {
			ll_indicator.show()
			ll_indicator.removeAllViews()

			val lp = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			)
			val margin = DensityUtils.dp2px(3f)
			lp.setMargins(margin, 0, margin, 0)

			// Every dot uses the same selector drawable; updateIndicator switches a dot's look by
			// toggling isEnabled.
			val selColor = R.drawable.selector_point_solid_room_banner
			for (i in 0 until size) {
				val v = ImageView(context)
				v.layoutParams = lp
				v.setImageResource(selColor)
				ll_indicator.addView(v)
			}
		} else {
			ll_indicator.hide()
		}
	}

	/**
	 * 更新指示器
	 */
	private fun updateIndicator(position: Int) {
		if (position >= 0 && position != mPosition) {
			// While the indicator is hidden, for fewer than two cards, mPosition is not updated
			// and stays -1.
			if (ll_indicator.visibility == View.VISIBLE) {
				for (i in 0 until ll_indicator.childCount) {
					val v = ll_indicator.getChildAt(i)
					v.isEnabled = position == i
				}
				mPosition = position
			}
		}
	}

	// Each card is added num times, so a card with num 3 fills three slots; a num of zero or less
	// adds nothing.
	private fun doWithCards(luckCards: List<SingleLuckyCard>) {
		val data = mutableListOf<SingleLuckyCard>().apply {
			luckCards.forEach { card ->
				repeat(card.num) {
					this.add(card)
				}
			}
		}
		initIndicator(data.size)
		// Reset before updateIndicator(0) so the first dot is lit even when index 0 was already
		// the last one lit.
		mPosition = -1
		mAdapter.setNewData(data)
		// 更新指示器状态
		updateIndicator(0)
	}
}
