/*
 * Binds a single year-ranking banner into a RecyclerView row, choosing one of three panels by the
 * item's type. The adapter remembers the last bound holder so that setViews can redraw it
 * directly; before any holder is bound, setViews loads the item as the adapter's only data
 * instead. Type 0 splits a raw result string into rank, score, bonus rate and gap values, and the
 * gap values go into a ViewFlipper. A three-second interval timer cycles that flipper while it
 * holds both gap views. Type 1 shows two names with their scores, type 2 shows the top three
 * entries, and bad or unknown data swaps in an error text.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.YearBannerResult
import com.veldalin.lingmeng.common.bean.beans.YearRankResult
import com.veldalin.lingmeng.common.bean.beans.YearResult
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 描述:年度排行适配器
 */
class YearBannerAdapter : BaseQuickAdapter<YearResult, BaseViewHolder>(R.layout.item_year_banner) {
    /**
     * Looked up once from the first type-0 panel and reused by every later setPlaceView call.
     */
    private var viewFlipper: ViewFlipper? = null
    /**
     * Cached "lead over next" row; reused across bindings so that text updates do not inflate a
     * new view each time.
     */
    private var leadView: View? = null
    /**
     * Cached "gap to previous" or "gap to 100th" row; set to null once it is removed from the
     * flipper.
     */
    private var gapView: View? = null
    /**
     * Interval subscription that flips between the place views; non-null means a timer is running,
     * so setPlaceView does not start a second one.
     */
    private var disposable: Disposable? = null
    /**
     * Last holder passed to convert; setViews draws into it, so the adapter effectively drives one
     * row.
     */
    private var mHelper: BaseViewHolder? = null


    /**
     * The quick-adapter bind callback; it stores the holder first because setViews reads it from
     * the field, not from a parameter.
     */
    override fun convert(helper: BaseViewHolder?, item: YearResult?) {
        if (helper == null || item == null) {
            return
        }
        mHelper = helper
        setViews(item)
    }

    /**
     * Redraws the remembered holder with a new item. With no holder yet, it calls replaceData with
     * a one-element list, which leads to a bind through convert.
     */
    fun setViews(item: YearResult) {
        if (mHelper == null) {
            replaceData(arrayListOf(item))
            return
        }
        val helper: BaseViewHolder = mHelper ?: return
        val clYBRoot = helper.getView<View>(R.id.clYBRoot)
        clYBRoot.show()
        helper.getView<View>(R.id.tvErrorView).hide()
        helper.getView<View>(R.id.ivYBDetail).show()
        // Any item that is not a YearBannerResult shows the error text. A type other than 0, 1 or
        // 2 leaves all three panels as they were.
        if (item is YearBannerResult) {
            when (item.type) {
                0 -> {
                    val yearBannerOne = clYBRoot.findViewById<View>(R.id.yearBannerOne)
                    yearBannerOne.show()
                    clYBRoot.findViewById<View>(R.id.yearBannerTwo).hide()
                    clYBRoot.findViewById<View>(R.id.yearBannerThree).hide()
                    val result = item.result
                    // The parsed list is positional, and its first entry must equal programId. For
                    // example, with programId 12, ["12","5","3400","2","120","80","1.5"] gives
                    // rankId 5, numberResult "3400", resultType "2", toResult "120", fromResult
                    // "80" and rate "1.5". Entries past index 6 are ignored.
                    val results = JsonUtil.analysisData(result, item.programId)
                    if (results != null && results.isNotEmpty()) {
                        //首位须与节目id一致才解析后续字段
                        try {
                            val temp: Any = results[0]
                            val id = temp as String
                            // If the leading id parses but differs, no field is written and the
                            // panel is not redrawn. A non-string entry or a non-numeric id throws
                            // and is handled by the catch below.
                            if (id.toInt() == item.programId) {
                                val iterator = results.iterator()
                                var index = 0
                                while (iterator.hasNext()) {
                                    val position = index++
                                    val str: String = iterator.next() as String
                                    when (position) {
                                        0 -> {
                                        }//缺省位
                                        1 -> item.rankId = str.toInt()//排行
                                        2 -> item.numberResult = str//当前的度数
                                        3 -> item.resultType = str//1 领先下一名  2差上一名和领先下一名 3差第100名
                                        4 -> item.toResult = str//距离上一个名次的度数
                                        5 -> item.fromResult = str//领先下一名的度数
                                        6 -> item.rate = str //加成
                                    }
                                }
                                setNomalView(yearBannerOne, item)//普通显示
                            }
                        } catch (t: Exception) {
                            t.printStackTrace()
                            //数据解析出错，上报
                            reportCrash("年度宠爱榜数据解析出错，results = $results", t)
                            showErrorView(helper)
                        }
                    } else {
                        showErrorView(helper)
                    }
                }
                1 -> {
                    clYBRoot.findViewById<View>(R.id.yearBannerOne).hide()
                    val yearBannerTwo = clYBRoot.findViewById<View>(R.id.yearBannerTwo)
                    yearBannerTwo.show()
                    clYBRoot.findViewById<View>(R.id.yearBannerThree).hide()
                    // Besides the panel switch, only the two-sided name and score view needs
                    // filling here.
                    setRankView(yearBannerTwo, item)

                }
                2 -> {
                    clYBRoot.findViewById<View>(R.id.yearBannerOne).hide()
                    clYBRoot.findViewById<View>(R.id.yearBannerTwo).hide()
                    val yearBannerThree = clYBRoot.findViewById<View>(R.id.yearBannerThree)
                    yearBannerThree.show()
                    // Fills the top-three slots, which also store pids as tags for the click
                    // handlers registered below.
                    setWarView(yearBannerThree, item)
                }
            }
        } else {
            showErrorView(helper)
        }
        // Listeners are registered on every path, error path included, so the adapter's
        // child-click handler receives these ids.
        helper.addOnClickListener(R.id.ivYBDetail)
        helper.addOnClickListener(R.id.clYBTitleOne)
        helper.addOnClickListener(R.id.clYBTitleTwo)
        helper.addOnClickListener(R.id.clYBTitleThree)

    }

    /**
     * 普通状态
     */
    private fun setNomalView(view: View?, result: YearBannerResult?) {
        if (view == null || result == null) {
            return
        }
        //排名
        val tvYBRank = view.findViewById<TextView>(R.id.tvYBRankdesc)
        tvYBRank.setMyTypeface()
        val rankId = result.rankId
        // Any rank outside 1..100 reads "100+". For example, 0 or 150 show "100+", while 5 shows
        // "5".
        if (rankId <= 0 || rankId > 100) {
            tvYBRank.text = "100+"
        } else {
            if (rankId <= 0) {
                tvYBRank.text = "1"
            } else {
                tvYBRank.text = rankId.toString()
            }
        }
        //当前度数
        val tvYBNumberdesc = view.findViewById<TextView>(R.id.tvYBNumberdesc)
        val numberResult = result.numberResult
        // An empty or null score string falls back to "0".
        if (!TextUtils.isEmpty(numberResult)) {
            tvYBNumberdesc.text = numberResult.toString()
        } else {
            tvYBNumberdesc.text = "0"
        }
        //加成
        val clYBNumberRoot = view.findViewById<ConstraintLayout>(R.id.clYBNumberRoot)
        val tvYBMultiple = view.findViewById<TextView>(R.id.tvYBMultiple)
        tvYBMultiple.setMyTypeface()
        // A non-empty rate is shown as "x" plus the rate, for example "x1.5", together with the
        // multiple background. Without a rate, the badge is hidden and the plain shape background
        // is restored.
        if (!TextUtils.isEmpty(result.rate)) {
            tvYBMultiple.show()
            tvYBMultiple.text = "x${result.rate}"
            clYBNumberRoot.setBackgroundResource(R.mipmap.lm_bg_year_banner_multiple)
        } else {
            tvYBMultiple.hide()
            clYBNumberRoot.setBackgroundResource(R.drawable.lm_common_shape_yb_item)
        }
        setPlaceView(
            view = view,
            resultType = result.resultType,
            toResult = result.toResult,
            fromResult = result.fromResult
        )

    }

    /**
     * 双方名称与分数
     */
    private fun setRankView(view: View?, result: YearBannerResult?) {
        // Fills the two-sided panel from resultObj, labelled A on the upper row and B on the lower
        // row.
        if (view == null || result == null) {
            return
        }
        //排名
        val tvYBFinalUp = view.findViewById<TextView>(R.id.tvYBFinalUp)
        val tvYBFinalUpMsg = view.findViewById<TextView>(R.id.tvYBFinalUpMsg)
        tvYBFinalUpMsg.setMyTypeface()
        val tvYBFinalDown = view.findViewById<TextView>(R.id.tvYBFinalDown)
        val tvYBFinalDownMsg = view.findViewById<TextView>(R.id.tvYBFinalDownMsg)
        tvYBFinalDownMsg.setMyTypeface()
        val resultObj = result.resultObj
        // A missing result object blanks all four texts so that nothing from an earlier binding
        // stays visible.
        if (resultObj == null) {
            tvYBFinalUp.text = ""
            tvYBFinalUpMsg.text = ""
            tvYBFinalDown.text = ""
            tvYBFinalDownMsg.text = ""
            return
        }
        if (!TextUtils.isEmpty(resultObj.nameA)) {
            tvYBFinalUp.text = resultObj.nameA.toString()
        } else {
            tvYBFinalUp.text = ""
        }
        // Scores are written with toString directly, so they are not defaulted the way empty names
        // are.
        tvYBFinalUpMsg.text = resultObj.scoreA.toString()
        if (!TextUtils.isEmpty(resultObj.nameB)) {
            tvYBFinalDown.text = resultObj.nameB.toString()
        } else {
            tvYBFinalDown.text = ""
        }
        tvYBFinalDownMsg.text = resultObj.scoreB.toString()

    }

    /**
     * 前三名名称与分数
     */
    private fun setWarView(view: View?, result: YearBannerResult?) {
        if (view == null || result == null) {
            return
        }
        val resultList = result.resultList
        val clYBTitleOne = view.findViewById<ConstraintLayout>(R.id.clYBTitleOne)
        val clYBTitleTwo = view.findViewById<ConstraintLayout>(R.id.clYBTitleTwo)
        val clYBTitleThree = view.findViewById<ConstraintLayout>(R.id.clYBTitleThree)
        val tvYBTitleOne = view.findViewById<TextView>(R.id.tvYBTitleOne)
        val tvYBDescOne = view.findViewById<TextView>(R.id.tvYBDescOne)
        val tvYBTitleTwo = view.findViewById<TextView>(R.id.tvYBTitleTwo)
        val tvYBDescTwo = view.findViewById<TextView>(R.id.tvYBDescTwo)
        val tvYBTitleThree = view.findViewById<TextView>(R.id.tvYBTitleThree)
        val tvYBDescThree = view.findViewById<TextView>(R.id.tvYBDescThree)
        if (resultList != null && resultList.isNotEmpty()) {
            val size = resultList.size
            // Only indices 0 to 2 are used, and longer lists ignore the rest. A list of one or two
            // entries leaves the remaining slots with their earlier text and tags.
            for (index in 0 until size) {
                val temp: YearRankResult = resultList[index]
                when (index) {
                    0 -> {
                        // The pid tag is what a click on this title row can read back to find the
                        // entry.
                        clYBTitleOne.setTag(R.id.tag_year_banner_pid, temp.pid)
                        tvYBTitleOne.text = temp.name.toString()
                        tvYBDescOne.text = temp.score.toString()
                    }
                    1 -> {
                        clYBTitleTwo.setTag(R.id.tag_year_banner_pid, temp.pid)
                        tvYBTitleTwo.text = temp.name.toString()
                        tvYBDescTwo.text = temp.score.toString()
                    }
                    2 -> {
                        clYBTitleThree.setTag(R.id.tag_year_banner_pid, temp.pid)
                        tvYBTitleThree.text = temp.name.toString()
                        tvYBDescThree.text = temp.score.toString()
                    }
                }
            }
        } else {
            // Clears only the texts; tags set by an earlier binding stay on the title rows.
            tvYBTitleOne.text = ""
            tvYBDescOne.text = ""
            tvYBTitleTwo.text = ""
            tvYBDescTwo.text = ""
            tvYBTitleThree.text = ""
            tvYBDescThree.text = ""
        }
    }

    /**
     * 普通状态的数据处理
     * resultType  1 领先下一名  2差上一名和领先下一名 3差第100名
     * toResult  距离上一个名次的度数
     * fromResult 领先下一名的度数
     */
    private fun setPlaceView(
        view: View,
        resultType: String? = "",
        toResult: String? = "",
        fromResult: String? = ""
    ) {
        // A ViewFlipper shows one child at a time, so one place row is visible and the timer
        // cycles through them.
        viewFlipper = viewFlipper ?: view.findViewById<ViewFlipper>(R.id.vfYBPlaceView)
        // The timer starts only when none is running. After it is disposed below, the field
        // returns to null, so a later call starts a new one.
        if (disposable == null) {
            val parent = this@YearBannerAdapter.recyclerView.parent
            if (parent is View) {
                (parent as View).parent?.let {
                    if (it is View) {
                        // Ticks every three seconds and is tied to the lifecycle of the
                        // RecyclerView's grandparent view, so it ends with that view. Each tick
                        // posts showNext to the flipper's message queue.
                        disposable = Observable.interval(3, TimeUnit.SECONDS)
                                .bindToLifecycle(it).observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    viewFlipper?.post {
                                        viewFlipper?.showNext()
                                    }
                                }
                    }
                }
            }
        }
        // An empty resultType returns without touching the flipper, its children or its
        // visibility.
        if (!TextUtils.isEmpty(resultType)) {
            viewFlipper?.show()
            when (resultType) {
                "1" -> {
                    //领先下一名
                    val tempResult = if (TextUtils.isEmpty(fromResult)) {
                        "0"
                    } else {
                        fromResult
                    }
                    // Type "1" keeps only the lead row. The gap row is dropped and the timer
                    // stopped, because one child gives nothing to flip.
                    leadView = getPlaceView(
                        leadView,
                        "领先下一名：",
                        tempResult,
                        "#40E6F0"
                    )
                    // Removing the view and clearing the field together stops the add step below
                    // from attaching it again.
                    gapView?.let {
                        viewFlipper?.removeView(it)
                        gapView = null
                    }
                    disposable?.dispose()
                    disposable = null
                }
                "2" -> {
                    //差上一名和领先下一名
                    if (!TextUtils.isEmpty(toResult)) {
                        // Type "2" keeps both rows, each defaulting to "0" when its value is
                        // empty, and leaves a running timer alone so that it flips between them.
                        gapView = getPlaceView(
                            gapView,
                            "差上一名：",
                            toResult,
                            "#F04040"
                        )
                    } else {
                        gapView = getPlaceView(
                            gapView,
                            "差上一名：",
                            "0",
                            "#F04040"
                        )
                    }
                    if (!TextUtils.isEmpty(fromResult)) {
                        leadView = getPlaceView(
                            leadView,
                            "领先下一名：",
                            fromResult,
                            "#40E6F0"
                        )
                    } else {
                        leadView =
                            getPlaceView(
                                leadView,
                                "领先下一名：",
                                "0",
                                "#40E6F0"
                            )
                    }
                }
                "3" -> {
                    //差第100名
                    val tempResult = if (TextUtils.isEmpty(toResult)) {
                        "0"
                    } else {
                        toResult
                    }
                    // Type "3" shows only the distance to 100th place, so the lead row is removed
                    // and the timer stopped, as for type "1".
                    gapView = getPlaceView(
                        gapView,
                        "差第100名：",
                        tempResult,
                        "#F04040"
                    )
                    leadView?.let {
                        viewFlipper?.removeView(it)
                        leadView = null
                    }
                    disposable?.dispose()
                    disposable = null
                }
                else -> {
                    // Any other code hides the whole flipper but leaves its existing children in
                    // place.
                    viewFlipper?.hide()
                }
            }
            leadView?.let {
                // A view is added only when it is not already a child, so repeated bindings do not
                // stack duplicates. With no flipper, the fallback 0 skips the add.
                if ((viewFlipper?.indexOfChild(it) ?: 0) == -1) {
                    viewFlipper?.addView(it)
                }
            }
            gapView?.let {
                if ((viewFlipper?.indexOfChild(it) ?: 0) == -1) {
                    viewFlipper?.addView(it)
                }
            }
        }

    }

    /**
     * 接口说明：当出错时展示默认的文本
     */
    private fun showErrorView(helper: BaseViewHolder) {
        // Shows the error text and hides the root panel and the detail icon, reversing what
        // setViews shows on entry.
        helper.getView<View>(R.id.tvErrorView).show()
        helper.getView<View>(R.id.clYBRoot).hide()
        helper.getView<View>(R.id.ivYBDetail).hide()
    }

    /**
     * title 金额描述
     */
    private fun getPlaceView(
        tempView: View? = null,
        title: String?,
        desc: String?,
        color: String
    ): View {
        // Reuses the cached row when there is one, and otherwise inflates it with no parent so
        // that the caller can add it to the flipper.
        val resultView = tempView ?: LayoutInflater.from(mContext)
                .inflate(R.layout.view_year_banner_resource, null)
        //显示的值
        val tvYBPlaceDesc = resultView.findViewById<TextView>(R.id.tvYBPlaceDesc)
        val tvYBPlaceTitle = resultView.findViewById<TextView>(R.id.tvYBPlaceTitle)
        // The colour is given as a hex string such as "#40E6F0" and is parsed on every call.
        tvYBPlaceDesc.setTextColor(Color.parseColor(color))
        tvYBPlaceTitle.text = title.toString()
        tvYBPlaceDesc.text = desc.toString()
        return resultView
    }
}
