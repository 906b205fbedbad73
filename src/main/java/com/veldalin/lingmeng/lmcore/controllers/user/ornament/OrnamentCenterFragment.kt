/*
 * Shows one tab of dressable items for a single type string as a three-column grid, and, when it
 * is the first tab of its type (targetIndex 0), equips items on click and feeds preview data to
 * the activity-scoped OrnamentCenterViewModel. newInstance stores the type and index as arguments;
 * prepareViews reads them, sets up the adapter and starts loadData, which asks the fragment-scoped
 * OrnamentCenterTabViewModel to query, and initViewModel's observers turn its result into replaced
 * or appended rows plus shared preview updates. Sibling tabs coordinate only through the shared
 * equipStatus and selTabListItem LiveData: equip results make index-0 tabs reload or patch one
 * row, and a selection in one tab clears the selection in other tabs of the same type. Both shared
 * values are reset to null by the observer that acts on them.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.ornament

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.bean.form.BadgeResultFrom
import com.veldalin.lingmeng.common.bean.form.OrnamentCenterEquipForm
import com.veldalin.lingmeng.common.bean.form.VehicleResultFrom
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.OrnamentCenterTabViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.OrnamentCenterViewModel
import kotlinx.android.synthetic.main.fragment_ornament_center.*

class OrnamentCenterFragment : BaseViewFragment() {

    //类型，只初始化一次
    private var dressUpType: String = ""
    // Position of this list among the tabs. At 0 the list is unpaged, clicking equips, and pull
    // results update the shared preview; any other value makes the list page with load-more.
    private var targetIndex = 0

    // Scoped to the activity, so every tab fragment in the same activity reads and writes the same
    // instance; lazy because requireActivity only works once the fragment is attached.
    private val mMainViewModel: OrnamentCenterViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(OrnamentCenterViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ornament_center
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        targetIndex = arguments?.getInt(IntentParamKey.TARGET_INDEX.name, 0) ?: 0
        dressUpType = arguments?.getString(IntentParamKey.PAGE_TYPE.name) ?: ""
        // The adapter gets the type before any data is bound.
        listAdapter.mTabType = dressUpType
        // Three columns; the span lookup set in initEvents lets itemType 4 rows take all three.
        rv_list.layoutManager = GridLayoutManager(requireContext(), 3)
        rv_list.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(10f)))
        rv_list.adapter = listAdapter
        initViewModel()
        isShowLoadingView(true)
        // For "Car" the guard row is shown at once with a fixed image, and setGuardItemView later
        // fills or hides it from the pull result. Only "Medal" queries with isNeedSel and
        // isPreview false; every other type passes true for both.
        if (targetIndex == 0) {
            when (dressUpType) {
                "Car" -> {
                    view_bg_guard.setViewBgDrawable("#181818", 25)
                    ImageUtils.loadImage(sdv_guard_image, "lm/config/goods/4d7fd4d10c744ac5b9b42ac9fe97bf94.png", 30f, 30f)
                    group_guard.show()
                }
            }
            listAdapter.setEnableLoadMore(false)
            loadData(true, dressUpType != "Medal", dressUpType != "Medal")
        } else {
            // Paged tabs pull the first page with both flags false.
            loadData(true)
        }

    }

    private fun initViewModel() {
        // A non-empty list replaces the rows on pull and is appended otherwise. When hasMore is
        // false, a "Car" index-0 list gets a full-width itemType 4 row appended, and paged lists
        // end load-more; an empty list goes to the error/empty view instead.
        mViewModel.result.observe(this, Observer { response ->
            response?.apply {
                response.list.let {
                    if (it.isNotEmpty()) {
                        if (response.isPull) {
                            listAdapter.replaceData(it)
                        } else {
                            listAdapter.addData(it)
                        }
                        if (!response.hasMore) {
                            if (dressUpType == "Car") {
                                if (targetIndex == 0) {
                                    listAdapter.addData(OrnamentCenterDressItem(itemType = 4))
                                }
                            }
                            if (targetIndex != 0) {
                                listAdapter.loadMoreEnd()
                            }
                        } else {
                            if (targetIndex != 0) {
                                listAdapter.loadMoreComplete()
                            }
                        }
                    } else {
                        showErrorView(listAdapter.data, false, true, response.isPull)
                    }
                }

                // Only pull results of the index-0 list publish preview state, so load-more pages
                // never overwrite it.
                if (targetIndex == 0) {
                    if (response.isPull) {
                        when (dressUpType) {
                            "HeadFrame" -> {
                                // A blank head picture keeps whatever value the shared view model
                                // already holds.
                                if (response.headPic.isNotBlank()) {
                                    mMainViewModel.headPic = response.headPic
                                }
                            }
                            "Medal" -> {
                                mMainViewModel.showBadgePreview.value = response.used
                            }
                            "Fans" -> {
                                // The first used entry is mutated in place, taking its picture and
                                // equip flag from fansSignPic and equipSign, and is tagged with
                                // this tab's type before being published.
                                try {
                                    if (!response.used.isNullOrEmpty()) {
                                        mMainViewModel.showStyleResult.value =
                                            response.used!![0].apply {
                                                prodPic = fansSignPic
                                                equip = equipSign
                                                dressUpType = this@OrnamentCenterFragment.dressUpType
                                            }
                                    }
                                } catch (e: IndexOutOfBoundsException) {
                                    e.printStackTrace()
                                }

                            }
                            "Car" -> {
                                // A null guard hides the guard row.
                                setGuardItemView(response.guard)
                            }
                        }
                        //显示风格
                        response.showStyle?.apply {
                            // postValue is delivered after the synchronous value set above, so
                            // when showStyle is present it replaces, for example, the "Fans" item
                            // just published.
                            mMainViewModel.showStyleResult.postValue(response.showStyle)
                        }
                    }

                }

            }

        })

        // Refresh errors go to the error view; load-more errors use different flags and never
        // clear the rows.
        mViewModel.refreshErrorStats.observe(this, Observer {
            it?.apply {
                showErrorView(listAdapter.data, true)
            }
        })

        mViewModel.loadMoreErrorStats.observe(this, Observer {
            it?.apply {
                showErrorView(listAdapter.data, true, false, false)
            }
        })

        // Reaching the final state of a query hides the loading view, whether or not it succeeded.
        mViewModel.finalState.observe(this, Observer {
            it?.apply { finishRefresh() }
        })

        // Only index-0 lists react. Cases: a "Medal" badge result patches one row without
        // reloading; a "Fans" badge result, or an OrnamentCenterEquipForm of this type, reloads
        // with selection and preview; a vehicle result on a "Car" tab reloads, asking for
        // selection only when carType is not "Guard".
        mMainViewModel.equipStatus.observe(this, Observer { data ->
            if (targetIndex != 0) return@Observer
            var needRefresh = false
            var needChange = false
            var prodId = 0
            var equip = false
            if (data is BadgeResultFrom && dressUpType == data.dressUpType) {
                when (dressUpType) {
                    "Medal" -> {
                        //勋章使用、取消使用成功,刷新
                        prodId = data.prodId ?: 0
                        // The status is compared to the exact string "True"; any other value,
                        // including null, counts as not equipped.
                        equip = data.status == "True"
                        needRefresh = true

                        needChange = true
                    }
                    "Fans" -> {
                        //粉丝牌、使用、取消使用成功,刷新预览信息
                        loadData(true, true)

                        needRefresh = true

                    }
                }
            } else if (data is VehicleResultFrom && dressUpType == "Car") {
                loadData(true, data.carType != "Guard")
                needRefresh = true
            } else if (data is OrnamentCenterEquipForm && dressUpType == data.dressUpType) {
                loadData(true, true)
                needRefresh = true
            }
            // Finds the row whose prodId, converted to Int, matches, marks it with payload 2 and
            // stops. A null data.prodId becomes 0. If no row matches, a bare item holding only
            // prodId and equip is published instead.
            if (needChange) {
                var info: OrnamentCenterDressItem? = null
                run nextProd@{
                    listAdapter.data.forEachIndexed { index, cur ->
                        if (cur.prodId.toInt() == prodId) {
                            //处理单一item
                            cur.equip = equip
                            listAdapter.notifyItemChanged(index, 2)
                            info = cur
                            return@nextProd
                        }
                    }
                }
                if (info == null) {
                    info = OrnamentCenterDressItem().apply {
                        this.equip = equip
                        this.prodId = prodId.toLong()
                    }
                }
                info?.apply {
                    dressUpType = this@OrnamentCenterFragment.dressUpType
                }
                // needChange is set only in the "Medal" branch, so the item published here is the
                // badge item.
                if (dressUpType == "Medal" ||
                    dressUpType == "Fans"
                ) {
                    mMainViewModel.showStyleResult.value = info
                }
            }
            if (needRefresh) {
                // Clearing the value stops a replay of the same result, which LiveData would send
                // to an observer that starts again, from triggering another reload.
                mMainViewModel.equipStatus.value = null
            }
        })

        // The tab that published the selection ignores it because its own targetIndex matches;
        // other tabs of the same type drop their highlighted row with payload 1 and reset the
        // shared value.
        mMainViewModel.selTabListItem.observe(this, Observer {
            if (it != null) {
                if (it.dressUpType == dressUpType && it.targetIndex != targetIndex) {
                    //同类型的其他列表选中了一项，取消本列表的选中项
                    val selInfo = listAdapter.selInfo
                    if (selInfo != null && selInfo.isSel) {
                        selInfo.isSel = false
                        listAdapter.notifyItemChanged(selInfo.selIndex, 1)
                        listAdapter.selInfo = null
                    }
                    mMainViewModel.selTabListItem.value = null
                }
            }
        })

    }

    override fun initEvents(rootView: View) {
        // Returns 1 while data is empty to avoid indexing into an empty list; itemType 4 rows span
        // 3 columns, filling a row.
        listAdapter.setSpanSizeLookup { _, position ->
            if (listAdapter.data.isNullOrEmpty()) {
                return@setSpanSizeLookup 1
            }
            when (listAdapter.data[position].itemType) {
                4 -> 3
                else -> 1
            }
        }
        // Only paged lists register load-more; index-0 lists disabled it in prepareViews.
        if (targetIndex != 0) {
            listAdapter.setOnLoadMoreListener(
                {
                    loadData(false)
                }, rv_list
            )
        }
        // Only itemType 0 rows respond, so the full-width row is not clickable. The item is
        // highlighted, tagged with this tab's type and index, and published so other tabs clear
        // their selection.
        listAdapter.onAdapterClickNew { adapter, view, position ->
            val info = listAdapter.getItem(position)
            info?.apply {
                if (itemType != 0) return@onAdapterClickNew
                isSelListItem(this, position, true)
                val liveData = mMainViewModel.selTabListItem
                liveData.value = this.apply {
                    this.dressUpType = this@OrnamentCenterFragment.dressUpType
                    targetIndex = this@OrnamentCenterFragment.targetIndex
                }
                // On the index-0 list an unequipped item shows the loading dialog and is equipped
                // after a 500 ms delay posted on cl_root; already equipped items are not equipped
                // again.
                if (this@OrnamentCenterFragment.targetIndex == 0) {
                    if (!equip) {
                        mMainViewModel.isShowLoadingDialog.value = true
                        cl_root.postDelayed({
                            mMainViewModel.equipOrnamentCenterDress(this, true, this@OrnamentCenterFragment.dressUpType)
                        }, 500)
                    }
                }
                if (this@OrnamentCenterFragment.dressUpType != "Medal" && this@OrnamentCenterFragment.dressUpType != "Fans") {
                    //非勋章、粉丝牌
                    mMainViewModel.showStyleResult.value = this
                }
            }
        }

        // Uses the item that setGuardItemView stored in the tag and requests the opposite of its
        // useStatus, and only when its carType is "Guard".
        btn_guard_switch.onClickNew {
            val info = btn_guard_switch.getTag(R.id.tag_guard) as? OrnamentCenterDressItem
            if (info != null && info.carType == "Guard") {
                mMainViewModel.equipOrnamentCenterDress(info, !info.useStatus, dressUpType)
            }
        }
    }

    // On pull, an adapter that holds a selection is cleared first; the second query argument is
    // true for paged lists.
    private fun loadData(isPull: Boolean, isNeedSel: Boolean = false, isPreview: Boolean = false) {
        if (isPull && listAdapter.selInfo != null) {
            listAdapter.clear()
        }
        mViewModel.queryData(isPull, targetIndex != 0, dressUpType, isNeedSel, isPreview)
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView(cl_root)
        } else {
            hideLoadingView()
        }
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
    }

    // Retry repeats the same first request that prepareViews made for this index and type.
    override fun onClickRetry() {
        if (targetIndex == 0) {
            loadData(true, dressUpType != "Medal", dressUpType != "Medal")
        } else {
            loadData(true)
        }
    }

    private val listAdapter: OrnamentListAdapter by lazy {
        OrnamentListAdapter()
    }

    // Scoped to this fragment, so each tab queries and holds its own results.
    private val mViewModel: OrnamentCenterTabViewModel by lazy {
        ViewModelProviders.of(this).get(OrnamentCenterTabViewModel::class.java)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return listAdapter
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**
     * 设置守护项的界面信息
     * @param item OrnamentCenterDressItem? 为null时隐藏该条目
     */
    private fun setGuardItemView(item: OrnamentCenterDressItem? = null) {
        if (item == null) {
            group_guard.hide()
        } else {
            // The item is stored on the switch button so its click handler can read it back.
            btn_guard_switch.setTag(R.id.tag_guard, item)
            group_guard.show()
            ImageUtils.loadImage(sdv_guard_image, item.carPic, 30f, 30f)
            sb_sw_button.setChecked(item.useStatus)
        }
    }

    /**
     * 是否选中一项
     */
    private fun isSelListItem(info: OrnamentCenterDressItem, position: Int, sel: Boolean) {
        // Tapping the already selected position does nothing. A previous selection is unmarked and
        // redrawn with payload 1; if its selIndex is null the method returns before marking the
        // new item. selInfo itself is not updated here.
        val selInfo = listAdapter.selInfo
        if (selInfo?.selIndex == position) return
        when {
            //移除上一次选中项
            listAdapter.selInfo != null -> {
                listAdapter.selInfo?.isSel = false
                listAdapter.data.apply {
                    listAdapter.selInfo?.selIndex?.apply {
                        listAdapter.notifyItemChanged(this, 1)
                    } ?: return
                }
            }
        }
        //当前选中项
        info.isSel = sel
        listAdapter.notifyItemChanged(position, 1)
    }

    override fun getEmptyMsg(): String {
        return "还没有该装扮哟\n多参与官方获取吧～"
    }

    // Empty because loading starts in prepareViews instead.
    override fun lazyLoadData() {
    }

    companion object {
        /**
         * The type and position travel as arguments, which prepareViews reads back with defaults
         * of "" and 0.
         */
        fun newInstance(position: Int, dressUpType: String): OrnamentCenterFragment {
            val bundle = Bundle()
            bundle.putString(IntentParamKey.PAGE_TYPE.name, dressUpType)
            bundle.putInt(IntentParamKey.TARGET_INDEX.name, position)
            return OrnamentCenterFragment().apply {
                arguments = bundle
            }
        }
    }
}
