/*
 * Shows a bottom-anchored dialog with three horizontal action rows, filled from an activity-scoped
 * NewUserMoreActionViewModel. initViews connects each RecyclerView to its adapter, then
 * prepareViewModel attaches the result observer and fetches the PlayerViewModel, and only after
 * that is menu data requested. A tap in any row turns the NewMenuActionItem into a MenuActionItem,
 * posts it to PlayerViewModel.openOtherAction and closes the dialog. The cached result is cleared
 * in onDestroy, so the next dialog asks for fresh data.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.Gravity
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.NewMenuActionItem
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserMoreActionViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class NewUserMoreActionDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_new_user_more_action
    }

    /**
     * Activity-scoped, so the result it holds outlives this dialog until onDestroy clears it.
     */
    private var mViewModel: NewUserMoreActionViewModel? = null

    /**
     * Fetched from the activity, so it is the instance other screens of that activity share; it
     * supplies programId for the request and receives the chosen action.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Each row has its own adapter instance, and taps from every row go through clickAction.
     */
    private val mBasicAdapter: NewMoreActionAdapter by lazy {
        NewMoreActionAdapter()
    }

    private val mGameAdapter: NewMoreActionAdapter by lazy {
        NewMoreActionAdapter()
    }
    private val mGame2Adapter: NewMoreActionAdapter by lazy {
        NewMoreActionAdapter()
    }


    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                val attributes = window.attributes
                // A dim of 0.1 keeps the content behind the sheet mostly visible; the attributes
                // are assigned back to the window so the change takes effect.
                attributes?.dimAmount = 0.1f
                window.attributes = attributes
                // Places the dialog full width and as tall as its content at the bottom edge; it
                // runs in onStart because the dialog window exists by then.
                setDialogParams(
                    gravity = Gravity.BOTTOM, width = WindowManager.LayoutParams.MATCH_PARENT,
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }


    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rvBasicList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBasicList).adapter = mBasicAdapter

        requireView().findViewById<RecyclerView>(R.id.rvGameList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGameList).adapter = mGameAdapter

        requireView().findViewById<RecyclerView>(R.id.rvGameList2).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGameList2).adapter = mGame2Adapter

        // Must run before the request below, since it attaches the observer and sets
        // mPlayerViewModel, whose programId the request uses.
        prepareViewModel()


        // Requests menu data only when the shared result has no value yet; if there is no
        // programId, 0 is sent.
        mViewModel?.result?.value ?: mViewModel?.menuInfoV2(mPlayerViewModel?.programId ?: 0)

        mBasicAdapter.onAdapterClickNew { _, _, position ->
            val item = mBasicAdapter.getItem(position)
            // A null item from getItem means the tap is ignored.
            item?.let {
                clickAction(item)
            }


        }
        mGameAdapter.onAdapterClickNew { _, _, position ->
            val item = mGameAdapter.getItem(position)
            item?.let {
                clickAction(item)
            }


        }

        mGame2Adapter.onAdapterClickNew { _, _, position ->
            val item = mGame2Adapter.getItem(position)
            item?.let {
                clickAction(item)
            }
        }
    }

    private fun prepareViewModel() {

        activity?.let { act ->
            mViewModel = ViewModelProviders.of(act)[NewUserMoreActionViewModel::class.java]

            mViewModel?.result?.observe(this, Observer {
                it?.apply {
                    try {
                        // Only the first base group is shown. An empty group list leaves the
                        // basic row empty.
                        val baseItems = baseMenuItems?.firstOrNull()?:arrayListOf()
                        mBasicAdapter.replaceData(baseItems)
                        // Group 0 fills the first game row, and every later group replaces the
                        // second row's data, so with three groups the second row ends up showing
                        // group 2.
                        welfMenuItems?.forEachIndexed { index, list ->
                            if (index == 0) {
                                mGameAdapter.replaceData(list)
                            } else {
                                mGame2Adapter.replaceData(list)
                            }

                        }
                    } catch (ex: Exception) {
                        // Any exception while binding is only logged, and rows already filled keep
                        // their data.
                        ex.printStackTrace()
                    }
                }
            })

            activity?.let {
                mPlayerViewModel = ViewModelProviders.of(it)[PlayerViewModel::class.java]

            }


        }

    }


    private fun clickAction(info: NewMenuActionItem) {

        // If openOtherAction is null nothing is posted, but the dialog is still dismissed.
        mPlayerViewModel?.openOtherAction?.let {
            // Only these six fields are copied across to the item type the player listens for.
            val item = MenuActionItem().apply {
                itemCode = info.itemCode
                itemName = info.itemName
                itemPic = info.itemPic
                extJsonCfg = info.extJsonCfg
                miniUserName = info.miniUserName
                itemUrl = info.itemUrl
            }
            it.value = item
        }

        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared result so the check in initViews requests the menu again the next time
        // the dialog opens.
        mViewModel?.result?.value = null
    }
}
