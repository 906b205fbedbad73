/*
 * Shows a horizontal strip of privilege chips for one fan-group type, plus the detail text of the
 * selected chip. The type travels through the fragment arguments. prepareViews reads the
 * activity-scoped NewFansExplainViewModel once and filters its privilegeTypes by the codes listed
 * for that type. Selection lives in each item's isLight flag together with mCruView. setTextView
 * repaints a chip and, when it is lit, records it as current and shows its remark in tvExplainMsg.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.FansPrivilegeInfo
import com.veldalin.lingmeng.common.bean.beans.FansPrivilegeItemInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansExplainViewModel
import kotlinx.android.synthetic.main.fragment_new_fans_explain_list.*
import java.io.Serializable
import java.util.ArrayList

class NewFansExplainListFragment : BaseViewFragment() {
    companion object {

        /**
         * The type is stored under IntentParamKey.TYPE.name and read back in prepareViews, where a
         * missing value becomes an empty string.
         */
        fun newInstance(type: String): NewFansExplainListFragment {
            val fragment = NewFansExplainListFragment()
            val bundle = Bundle()
            bundle.putString(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_fans_explain_list
    }

    /**
     * Left empty; the data comes only from the view model's value at the time prepareViews runs.
     */
    override fun lazyLoadData() {

    }

    /**
     * 当前选中的view
     */
    private var mCruView: View? = null
    //粉丝团开通类型
    private var mType = ""
    /**
     * Holds the privilege codes of the fansGroupType equal to mType. If several match, the last
     * one wins, and if none match it stays null, which yields an empty strip.
     */
    private var mPrivileges: ArrayList<String>? = null
    private var mViewModel: NewFansExplainViewModel? = null
    private var mInfo: FansPrivilegeInfo? = null
    //选中的位置
    private var mIsShowPosition: Int = 0

    //一个item的宽度
    private val mItemMixWidth = DensityUtils.dp2px(70f)
    //HorizontalScrollView容器的宽度
    private val mListMaxWidth = DensityUtils.dp2px(270f) - DensityUtils.dp2px(10f) * 2


    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        mType = arguments?.getString(IntentParamKey.TYPE.name) ?: ""
        prepareViewModel()
    }

    private fun prepareViewModel() {
        activity?.let {
            // Obtaining the view model through the activity shares one instance with the activity
            // and its other fragments.
            mViewModel = ViewModelProviders.of(it).get(NewFansExplainViewModel::class.java)
        }
        mViewModel?.run {
            // Reads the current value only once, so a value set later is not shown here.
            result?.value?.let {
                prepareViews(it)
            }
        }
    }


    /**
     *打开 参数按类型分开
     */
    private fun prepareViews(result: FansPrivilegeInfo) {
        try {
            mInfo = GlobalUtils.clone(result as Serializable) as FansPrivilegeInfo
        } catch (e: Exception) {
            // On failure the crash is reported and mInfo keeps its earlier value, which is null on
            // the first call, so no chips are built.
            reportCrash("粉丝团说明弹窗创建对象副本异常 type -> $mType", e)
        }
        mInfo?.fansGroupTypes?.forEach {
            if (mType == it.fansGroupType) {
                mPrivileges = it.privileges
            }
        }
        //默认选中第一个特权
        mInfo?.privilegeTypes?.let {
            // Only the first privilegeTypes entry is lit. If its code is not in mPrivileges, no
            // chip starts out selected and tvExplainMsg keeps its old text.
            val info = it[0]
            info?.isLight = true
        }
        mIsShowPosition = 0

        // The list follows the order of mPrivileges, not the order of privilegeTypes.
        val list = ArrayList<FansPrivilegeItemInfo>()
        mPrivileges?.forEach { str ->
            mInfo?.privilegeTypes?.forEach {
                if (str == it.code) {
                    list.add(it)
                }
            }
        }
        setPrivilegeList(list)
    }

    private fun setPrivilegeList(list: ArrayList<FansPrivilegeItemInfo>) {
        // Clears any earlier row so that a repeated call does not stack strips.
        if (hsv_scroll.childCount > 0)
            hsv_scroll.removeAllViews()
        val item = LinearLayout(context)
        item.orientation = LinearLayout.HORIZONTAL
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Centre only when each item would get more than 70dp. For example, 3 items give 250/3 ≈
        // 83dp, so the row is centred, while 4 items give 62.5dp, so the row is left-aligned and
        // scrolls.
        if (list.size > 0 && mListMaxWidth / list.size > mItemMixWidth)
            params.gravity = Gravity.CENTER
        else
            params.gravity = Gravity.LEFT
        list.forEachIndexed { position, value ->

            item.addView(getView(value))
        }
        item.layoutParams = params
        hsv_scroll.addView(item)
    }

    private fun getView(item: FansPrivilegeItemInfo): View {
        // The view is inflated without a parent, so its layout params are set by hand, giving each
        // chip a 10dp left margin.
        val view = LayoutInflater.from(context).inflate(R.layout.view_new_fans_explain, null)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(DensityUtils.dp2px(10f), 0, 0, 0)
        view.layoutParams = params
        setTextView(view, item)
        // The tag lets the click handler recover the item from both this view and mCruView.
        view.setTag(R.id.fans_explain_view_id, item)
        view.onClickNew {
            val currentSeat = mCruView?.getTag(R.id.fans_explain_view_id) as? FansPrivilegeItemInfo
            val cure = view.getTag(R.id.fans_explain_view_id) as? FansPrivilegeItemInfo
            // Tapping the chip that is already selected does nothing.
            if ((currentSeat?.code ?: "") == (cure?.code ?: "")) {
                return@onClickNew
            }
            currentSeat?.isLight = false
            cure?.isLight = true
            //修改上一个
            try {
                // The old chip is repainted first because setTextView makes the last lit view
                // mCruView, so the new chip must be painted last.
                if (mCruView != null && currentSeat != null) setTextView(mCruView!!, currentSeat)
                setTextView(view, cure!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return view
    }

    private fun setTextView(view: View, item: FansPrivilegeItemInfo) {
        val textView = view.findViewById<TextView>(R.id.tvExplainTitle)
        textView.text = item.desc
        // mCruView changes only for lit items, so the first build sets it to the initially lit
        // chip.
        if (item.isLight) {
            mCruView = view
            //选中
            textView.setViewBgDrawable("#FFBE00", 13, ViewOperators.NONE)
            tvExplainMsg.text = item.remark
        } else {
            textView.setViewBgDrawable("#2C163F", 13, ViewOperators.NONE)
        }
    }
}
