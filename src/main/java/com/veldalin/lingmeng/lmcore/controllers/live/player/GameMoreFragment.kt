/*
 * A floating dialog that shows a horizontal row of games, placed near a screen location given in
 * its arguments. The game list comes from a PlayerViewModel scoped to the host activity. Tapping a
 * game clears the "Planet" red-dot hint if it is showing, posts the game to the view model's
 * openGame and closes the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.GameMoreAdapter
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations.GameMoreSpaceItemDecoration
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import kotlinx.android.synthetic.main.dialog_more_game.*

class GameMoreFragment : AbstractLiveFragment() {

    private val adapter = GameMoreAdapter()

    private var playerViewModel: PlayerViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_more_game
    }

    // Needs at least four entries in the location array, though only indices 0 and 2 are read. The
    // dialog is aligned to the bottom-left, so y and x are offsets from those edges.
    override fun setWindowConfig() {
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val location = arguments?.getIntArray(LOCATION)
        if (location == null || location.size < 4) {
            return
        }
        dialog?.window?.let { window ->
            val param = window.attributes
            param.gravity = Gravity.LEFT or Gravity.BOTTOM
            param.y = location[2]
            val count = playerViewModel?.gameListData?.value?.size ?: 0
            // total width of the game items, the outer padding and the gaps between items
            val width = DensityUtils.dp2px(44) * count + DensityUtils.dp2px(15) * 2f + DensityUtils.dp2px(20) * (count - 1).coerceAtLeast(0)
            // Centres the dialog on location[0] + location[2] / 2 by moving it left by half its
            // computed width.
            param.x = (location[0] + location[2] / 2 - width / 2).toInt()
            param.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = param
        }


    }

    override fun initViews() {
        // The view model is fetched only when the ON_CREATE lifecycle event arrives.
        lifecycle.addObserver(object :GenericLifecycleObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event== Lifecycle.Event.ON_CREATE){
                    initViewModel()
                }
            }
        })

        // Falls back to false when the view model or its red-point value is not yet available.
        adapter.showRedPlanet = playerViewModel?.gameRedPoint?.value?:false
        mListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mListView.adapter = adapter
        mListView.addItemDecoration(GameMoreSpaceItemDecoration())
        adapter.setOnItemClickListener { adapter, view, position ->
            val info = this.adapter.getItem(position)
            // The saved preference and the cleared LiveData keep the red dot off for later
            // dialogs. A full refresh redraws every item without it.
            if (this.adapter.showRedPlanet && info?.gameCode == "Planet") {
                SharedPreferencesUtils.commitBoolean("PLANET_RED_POINT", true)
                playerViewModel?.gameRedPoint?.value = false
                this.adapter.showRedPlanet = false
                this.adapter.notifyDataSetChanged()
            }
            info?.let {
                open(it)
            }
        }
    }

    private fun initViewModel(){
        activity?.let {
            playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // Each list emission replaces all of the adapter's data.
        playerViewModel?.gameListData?.observe(this, Observer {
            adapter.setNewData(it)
        })
    }

    fun open(item:SingleGame){
        // The game is posted before dismiss so observers of the shared view model receive the
        // chosen game.
        playerViewModel?.openGame?.value = item
        dismiss()
    }

    companion object {
        private const val LOCATION = "LOCATION"
        /**
         * Stores the location array under the key that setWindowConfig reads.
         */
        fun newInstance(location: IntArray): GameMoreFragment {
            val fragment = GameMoreFragment()
            val bundle = Bundle()
            bundle.putIntArray(LOCATION, location)
            fragment.arguments = bundle
            return fragment
        }
    }
}
