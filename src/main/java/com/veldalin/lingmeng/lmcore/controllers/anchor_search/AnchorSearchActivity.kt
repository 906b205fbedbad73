/*
 * Drives the anchor search screen: it shows saved search history, recommendation strips and watch
 * lists, runs keyword searches, and opens the player or a PK invite from results. The
 * AnchorSearchViewModel holds the data; initViewModel registers observers whose callbacks switch
 * the single search_result_list between the plain results adapter, the recent-anchor grid and the
 * PK recommendation list. The launch type read in initViews picks the mode: CONNECT_MICRO loads PK
 * recommendations and sends picked anchors as a serialized AnchorBasicInfo, and any other type
 * loads the search page. History is one SharedPreferences string whose entries are joined with
 * "__", newest first.
 */
package com.veldalin.lingmeng.lmcore.controllers.anchor_search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveIndexInfo
import com.veldalin.lingmeng.common.bean.beans.SearchItemInfo
import com.veldalin.lingmeng.common.bean.events.HomePageSwitchEvent
import com.veldalin.lingmeng.common.bean.form.NewKeyWordForm
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.removeDuplicate
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.PkRecommendAdapter
import com.veldalin.lingmeng.lmcore.adapter.RecentAnchorAdapter
import com.veldalin.lingmeng.lmcore.adapter.SearchResultAdapter
import com.veldalin.lingmeng.lmcore.adapter.SearchResultAdapter2
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.decorations.RecentAnchorDecoration
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.init.LingMengInit
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorSearchViewModel

import kotlinx.android.synthetic.main.activity_anchor_search.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

/**
 * 搜索主播
 */
class AnchorSearchActivity : BaseActivity() {

    /**
     * Created once by showQueryError and reused for every later empty or failed result.
     */
    private var emptyView: View? = null

    companion object {

        /**
         * 搜索历史字段
         */
        const val SEARCH_HISTORY: String = "SEARCH_HISTORY"

        /**
         * PK候选主播 key
         */
        val PK_SELECT_ANCHOR = "PK_SELECT_ANCHOR"

        /**
         * Starts the search screen with the given type as an extra. In SDK mode an unregistered
         * user is not let in: the listener's notLogin is called instead, and nothing starts if no
         * listener is set.
         */
        fun newInstance(activity: Activity, type: String) {

            if (CommonInit.instance.inSDK && !SessionUtils.getIsRegUser()) {
                LingMengInit.instance.getLingMengListener()?.let {
                    it.notLogin()
                }
                return
            }

            val intent = Intent(activity, AnchorSearchActivity::class.java)
            intent.putExtra(BusiConstant.AnchorSearch.TYPE, type)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int =R.layout.activity_anchor_search

    /**
     * Assigned in initViewModel, which initViews calls first, so every later use sees it set.
     */
    private lateinit var viewModel: AnchorSearchViewModel

    /**
     * Adapter for plain results; its click listener is shared with recentAdapter.
     */
    private val listAdapter by lazy { SearchResultAdapter() }
    private val recentAdapter by lazy { RecentAnchorAdapter() }
    private val pkRecommendAdapter by lazy { PkRecommendAdapter() }
    /**
     * Shows each saved history keyword as one text chip in the flexbox history list.
     */
    private val historyAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history) {
            override fun convert(h: BaseViewHolder, s: String) {
                h.setText(R.id.history_anchor_name, s)
            }
        }
    }
    private val watchAdapter by lazy { SearchResultAdapter2() }

    /**
     * Launch type from the intent; null or empty means a normal search, and CONNECT_MICRO means
     * picking a PK anchor.
     */
    private var type: String? = null

    /**
     * Set only when the recent grid is shown, so showQueryData can remove the decoration and
     * padding later.
     */
    private var recentDecoration: RecentAnchorDecoration? = null

    /**
     * Observers are registered before any request is sent, so the first data to arrive is already
     * handled.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        val intent = intent
        type = intent?.getStringExtra(BusiConstant.AnchorSearch.TYPE)

        if ("" == "A6") {
            search_text.hint = "输入花都ID/主播昵称进行搜索"
        } else {
            search_text.hint = "输入羚萌ID/主播昵称进行搜索"
        }

        // The clear icon resets the view to history-and-recommend mode and reloads the saved
        // history.
        iv_delete.onClickNew {
            search_text.setText("")
            tv_attention.hide()
            history_and_recommend.show()
            search_result_list.hide()
            queryHistory()
        }

        initRecyclerView()

        // Only one initial request is sent: PK recommendations for CONNECT_MICRO, or the search
        // page data for any other type.
        if (type == BusiConstant.AnchorSearch.CONNECT_MICRO) {
            viewModel.pkRecomList()
        } else {
            viewModel.querySearchPage()
        }

        // The two section titles change with the global recommendation switch.
        if (GlobalUtils.gloRecommendStatus){
            tv_guess_title.text = "热门推荐"
            tv_new_title.text = "新晋推荐"
        }else{
            tv_guess_title.text = "热门主播"
            tv_new_title.text = "新晋主播"
        }

    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        search_result_list.hide()
        // Reads the clicked item from whatever adapter search_result_list holds now and casts it
        // to ProgramLiveIndexInfo. This is why recentAdapter, which also holds
        // ProgramLiveIndexInfo, can reuse this listener.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            if (ScreenUtils.isSoftShowing(this@AnchorSearchActivity)) {
                closeKeyBoard()
            }
            val resultAdapter = search_result_list.adapter
            if (resultAdapter is BaseQuickAdapter<*, *>) {
                val item = resultAdapter.getItem(position) as ProgramLiveIndexInfo?
                item?.let {
                    val intent = Intent(this, PlayerActivity::class.java)
                    // In PK mode the player gets a serialized AnchorBasicInfo under the
                    // CONNECT_MICRO key. In other modes it gets only the program id and the
                    // do-not-go-home flag.
                    if (type == BusiConstant.AnchorSearch.CONNECT_MICRO) {

                        val anchor = AnchorBasicInfo()
                        anchor.anchorId = item.anchorId
                        anchor.anchorLevel = item.anchorLevel
                        anchor.headPic = item.headPic
                        anchor.programId = item.programId
                        anchor.programName = item.programName


                        val pkBundle = Bundle()
                        pkBundle.putSerializable(BusiConstant.AnchorSearch.CONNECT_MICRO, anchor)
                        intent.putExtras(pkBundle)
                        startActivity(intent)
                    } else {
                        intent.putExtra(IntentParamKey.PROGRAM_ID.name, it.programId)
                        intent.putExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        startActivity(intent)
                    }
                }

            }
        }
        // Clicks on the recent-anchor grid follow the same player path as search results.
        recentAdapter.setOnItemClickListener(listAdapter.onItemClickListener)

        // A flexbox layout wraps the history chips onto as many rows as needed.
        val layoutManager = FlexboxLayoutManager(this)
        search_history.layoutManager = layoutManager
        search_history.adapter = historyAdapter
        historyAdapter.setEnableLoadMore(false)

        rl_watch_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rl_watch_list.adapter = watchAdapter
        watchAdapter.setEnableLoadMore(false)

        // Fills the history section straight after the adapter is attached.
        queryHistory()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AnchorSearchViewModel::class.java)

        // A null result counts as a failed query. searchWord then gets null, or else whether the
        // list has items.
        viewModel.queryData.observe(this, Observer {
            if (it != null) {
                showQueryData(it)
            } else {
                showQueryError()
            }
            viewModel.searchWord(it?.isNotEmpty())

        })

        // The value is reset to null after it is shown, so it is not shown a second time. The null
        // that this reset sends back is ignored by the check.
        viewModel.recentData.observe(this, Observer {
            if (it != null) {
                showRecentAnchor(it)
                viewModel.recentData.value=null
            }
        })

        viewModel.pkRecommendData.observe(this, Observer {
            if (it != null) {
                showPkRecommendAnchor(it)
            }
        })

        // true means the search page loaded, so history and recommendations stay visible. false
        // shows the empty-result view.
        viewModel.result.observe(this, Observer {
            it?.let {
                if (it) {//查询成功
                    history_and_recommend.show()
                    search_result_list.hide()
                } else {//查询失败
                    showQueryError()
                }
            }

        })

        // Only three avatar slots exist. Index 0 and 1 get their own slot, and index 2 and every
        // later index all load into sdv_head3, so the last item ends up in that slot.
        viewModel.rankList.observe(this, Observer {
            it?.let {
                it.forEachIndexed { index, searchItemInfo ->
                    when (index) {
                        0 -> {
                            sdv_head1.show()
                            ImageUtils.loadImage(sdv_head1, searchItemInfo.pic, 40f, 40f)
                        }
                        1 -> {
                            sdv_head2.show()
                            ImageUtils.loadImage(sdv_head2, searchItemInfo.pic, 40f, 40f)
                        }
                        else -> {
                            sdv_head3.show()
                            ImageUtils.loadImage(sdv_head3, searchItemInfo.pic, 40f, 40f)
                        }
                    }
                }
            }
        })

        // The watch row and its title are hidden when the list is empty. A null value leaves them
        // unchanged.
        viewModel.watchList.observe(this, Observer {
            it?.let {
                if (it.isNotEmpty()){
                    tv_watch.show()
                    rl_watch_list.show()
                    watchAdapter.replaceData(it)
                }else{
                    tv_watch.hide()
                    rl_watch_list.hide()
                }
            }
        })

        // Rebuilds the guess strip from scratch each time, removing old item views first so items
        // are not added twice.
        viewModel.guessList.observe(this, Observer {
            it?.let {
                if (ll_guess_list.childCount > 0) {
                    ll_guess_list.removeAllViews()
                }
                it.forEach {
                    val itemView = getItemView(it)
                    ll_guess_list.addView(itemView)
                }
            }
        })

        // Same rebuild as the guess strip, for the new-anchor strip.
        viewModel.newAnchorList.observe(this, Observer {
            it?.let {
                if (ll_new_list.childCount > 0) {
                    ll_new_list.removeAllViews()
                }
                it.forEach {
                    val itemView = getItemView(it)
                    ll_new_list.addView(itemView)
                }
            }
        })

    }

    /**
     * 显示查询到的PK推荐数据
     */
    private fun showPkRecommendAnchor(recommendInfo: RootListLiveData<AnchorBasicInfo>) {
        // Ignored outside PK mode, even if the ViewModel delivers data.
        if (BusiConstant.AnchorSearch.CONNECT_MICRO != type) {
            return
        }
        history_and_recommend.hide()
        tv_attention.show()
        tv_attention.text = "为你推荐以下主播，快邀请她们进行PK吧"

        // The adapter, load-more and invite listeners are set up only while the list has no layout
        // manager. That happens on the first delivery, and later pages skip this block.
        if (search_result_list.layoutManager == null) {
            search_result_list.layoutManager = LinearLayoutManager(this)
            search_result_list.adapter = pkRecommendAdapter
            search_result_list.show()
            // Scrolling to the end asks the ViewModel for the next page, which comes back through
            // this same method.
            pkRecommendAdapter.setOnLoadMoreListener({
                viewModel.pkRecomList()
            })
            pkRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_invite) {
                    val intent = Intent(this, PlayerActivity::class.java)
                    val info = pkRecommendAdapter.getItem(position)
                    info?.let {
                        // The invite copies nickname into programName before the anchor is
                        // serialized to the player.
                        info.programName = info.nickname//昵称改为直播间名称

                        val pkBundle = Bundle()
                        pkBundle.putSerializable(BusiConstant.AnchorSearch.CONNECT_MICRO, it)
                        intent.putExtras(pkBundle)
                        startActivity(intent)
                    }
                }
            }
        }

        val list = recommendInfo.list

        // Pages are appended, not replaced. hasMore decides whether load-more stays armed or ends
        // for good.
        pkRecommendAdapter.addData(list)
        if (recommendInfo.hasMore) {
            pkRecommendAdapter.loadMoreComplete()
        } else {
            pkRecommendAdapter.loadMoreEnd(true)
        }

    }


    /**
     * 显示最近主播，最多5个
     */
    private fun showRecentAnchor(list:ArrayList<ProgramLiveIndexInfo>){
        // Runs only in PK mode with a non-empty list. Each call adds a new decoration and replaces
        // recentDecoration.
        if (BusiConstant.AnchorSearch.CONNECT_MICRO == type && !list.isEmpty()){
            history_and_recommend.hide()
            tv_attention.show()
            tv_attention.text = resources.getString(R.string.recent_anchor)
            // A five-column grid, so at most five anchors fit on one row.
            search_result_list.layoutManager = GridLayoutManager(this, 5)
            search_result_list.adapter = recentAdapter

            search_result_list.show()

            recentDecoration = RecentAnchorDecoration()
            if (recentDecoration != null) {
                search_result_list.addItemDecoration(recentDecoration!!)
            }
            search_result_list.setPadding(dip(20), 0, 0, 0)

            // Lists longer than five are cut to the first five. For example, 8 items keep indexes
            // 0 to 4.
            if (list.size <= 5) {
                recentAdapter.replaceData(list)
            } else {
                val result = ArrayList<ProgramLiveIndexInfo>()
                list.forEachIndexed { index, searchItemInfo ->
                    if (index < 5) {
                        result.add(searchItemInfo)
                    }
                }
                recentAdapter.replaceData(result)
            }
        }
    }

    /**
     * 搜索数据
     */
    private fun searchDatas(searchKeyWork: CharSequence) {
        // A blank or whitespace-only keyword shows a toast and sends no request.
        val trim = searchKeyWork.trim().toString()
        if (trim.trim().isEmpty()) {
            ToastUtils.show("请输入关键字之后再查询")
            return
        }
        // History stores the text as typed, untrimmed, while the request and mSearchWord use the
        // trimmed text.
        saveSearchHistory(searchKeyWork.toString())
        isShowLoadingView(true)

        // The keyword is stored on the ViewModel before the request is sent.
        viewModel.mSearchWord=trim

        viewModel.findProgramByAnchor(NewKeyWordForm(trim))
    }

    /**
     * 获取搜索历史数据
     * @return List<String>
     */
    private fun getSearchHistory(): List<String> {
        // Splits the stored string on "__", drops empty pieces, then passes the list through
        // removeDuplicate. An empty preference gives an empty list.
        val listStrs = ArrayList<String>()
        val str = SharedPreferencesUtils.getString(SEARCH_HISTORY, "")
        val strList = str.split("__").filter { it.isNotEmpty() }

        logger.info("strList=$strList")
        listStrs.addAll(strList)
        //去重
        listStrs.removeDuplicate()
        return listStrs
    }

    /**
     * 保存搜索记录
     */
    private fun saveSearchHistory(searchKeyWork: String) {
        // The new keyword is put at the front, so the list runs newest first.
        var str = SharedPreferencesUtils.getString(SEARCH_HISTORY, "")
        logger.info("原始数据str=$str")

        // This is a substring check on the whole stored string. A keyword found anywhere in it,
        // even inside a longer entry, is not saved again and does not move to the front.
        if (str.contains(searchKeyWork)) {
            logger.info("已经包含的不再存储：$searchKeyWork")
            return
        }

        var keyStr = searchKeyWork
        // With no stored history, the keyword alone becomes the whole value.
        if (str.isNotEmpty()) {
            val strList = str.split("__")

            // With 10 or more stored entries only the first 9 are kept, so after the new one is
            // added there are 10. For example, a,b,...,j plus x gives x,a,...,i.
            if (strList.size >= 10) {
                //只保留前9条
                val tempStr = ArrayList<String>()
                for (i in 0..8) {
                    tempStr.add(strList[i])
                }
                val buffer = StringBuilder()
                tempStr.forEachIndexed { index, temp ->
                    if (index == tempStr.size - 1) {
                        buffer.append(temp)
                    } else {
                        buffer.append("${temp}__")
                    }
                }
                logger.info("超出上限：${buffer}")
                str = buffer.toString()
            }

            // The new keyword goes first, joined to the kept history with "__".
            keyStr = "${keyStr}__$str"

        }
        // Committed at once, so a later getSearchHistory sees it.
        SharedPreferencesUtils.commitString(SEARCH_HISTORY, keyStr)
    }

    /**
     * 删除历史记录
     *
     */
    private fun deleteHistory() {
        // Writes an empty string; getSearchHistory then filters the resulting empty piece and
        // returns no entries.
        SharedPreferencesUtils.commitString(SEARCH_HISTORY, "")
    }


    override fun initEvents(rootView: View) {

        cancel_btn.onClick {
            closeKeyBoard()
            finish()
        }

        activity_anchor_search.onClick {
            closeKeyBoard()
        }

        scroll_container.onClick {
            closeKeyBoard()
        }


        // Closes the keyboard on touch-down but returns false, so the list still gets the touch
        // and scrolls.
        search_result_list.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                closeKeyBoard()
            }
            return@setOnTouchListener false
        }

        // A scroll change of 5 or more pixels closes the keyboard; smaller jitter does not.
        history_and_recommend.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (Math.abs(oldScrollY - scrollY) >= 5) {
                closeKeyBoard()
            }
        })

        // 仅拦截点击
        view_top.onClick {

        }

        // closeKeyBoard makes the field unfocusable, so a tap arrives here as a click and
        // openKeyBoard restores focus.
        search_text.onClick {
            openKeyBoard(search_text)
        }

        // An action that comes with no key event returns false and is not handled here. With the
        // send action or Enter, only key-down runs the search and consumes the event; key-up
        // returns false.
        search_text.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (event != null) {
                if (actionId == EditorInfo.IME_ACTION_SEND || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {

                        val searchStr = v.text.toString()
                        closeKeyBoard()
                        searchDatas(searchStr)
                        return@OnEditorActionListener true
                    }
                    return@OnEditorActionListener false
                }
            }
            false
        })

        // The clear icon follows the text after each change.
        search_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length > 0) {
                    iv_delete.show()
                } else {
                    iv_delete.hide()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The large button shows the current text after the "搜索：" prefix and hides when the
            // field is empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length > 0) {
                    search_big_button.show()
                    search_big_button.text = "搜索：" + s
                } else {
                    search_big_button.hide()
                }
            }

        })

        search_big_button.onClickNew {
            val searchStr = search_text.text.toString()
            closeKeyBoard()
            searchDatas(searchStr)
        }

        clear_history.onClickNew {
            deleteHistory()
            search_history_layout.hide()
        }

        // Tapping a history chip fills the field, moves the cursor to the end and runs the search.
        // Any IndexOutOfBoundsException from setSelection is caught and printed.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            item?.let {
                search_text.setText(it.toString())
                try {
                    search_text.setSelection(it.toString().length)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                searchDatas(it.toString())
            }

        }

        watchAdapter.onAdapterClickNew { _, view, position ->
            val item = watchAdapter.getItem(position)
            item?.let {
                goPlayActivity(it)
            }
        }

        // Users who are not logged in are stopped here. Otherwise the page at viewModel.url opens
        // through ARouter with the do-not-go-home flag.
        cl_popularity_root.onClickNew {
            if (!GlobalUtils.checkLogin()){
                return@onClickNew
            }
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity").withString(BusiConstant.PUSH_URL, viewModel.url)
                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true).navigation()
        }

        // Posts a home tab switch event, then closes this screen through the cancel button, which
        // also hides the keyboard.
        ll_guess_root.onClickNew {
            EventBus.getDefault().post(HomePageSwitchEvent("Funny"))

            cancel_btn?.performClick()
        }

        ll_new_root.onClickNew {
            EventBus.getDefault().post(HomePageSwitchEvent("New"))

            cancel_btn?.performClick()
        }

    }

    /**
     * 显示查询数据失败后的界面内容
     */
    private fun showQueryError() {
        // Also used as the empty-result display: it clears the list and shows the shared empty
        // view.
        isShowLoadingView(false)
        history_and_recommend.hide()
        tv_attention.hide()
        // The layout manager and adapter are replaced only when another adapter is showing, so a
        // repeat call keeps the current setup.
        if (search_result_list.adapter != listAdapter) {
            //如果当前显示的布局和即将显示的布局不一致就调用下面的代码
            search_result_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            search_result_list.adapter = listAdapter
        }
        search_result_list.show()
        if (emptyView == null) {
            val emptyStr = getString(R.string.search_result_kong)
            emptyView =MixedUtils.setEmptyView(this, emptyStr)
        }

        // The data is cleared before the empty view is set, so the empty view is what appears.
        listAdapter.replaceData(arrayListOf())
        listAdapter.emptyView = emptyView
        listAdapter.notifyDataSetChanged()
    }

    /**
     * 显示查询出来的数据
     * @param indexInfoList ArrayList<ProgramLiveIndexInfo>
     */
    private fun showQueryData(indexInfoList: ArrayList<ProgramLiveIndexInfo>) {
        // Results replace the history section, with a results title above them.
        history_and_recommend.hide()
        isShowLoadingView(false)
        tv_attention.show()
        tv_attention.text = resources.getString(R.string.search_result)
        if (search_result_list!!.adapter != listAdapter) {
            //如果当前显示的布局和即将显示的布局不一致就调用下面的代码
            search_result_list!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // Leaving the recent grid removes its decoration and the left padding that
            // showRecentAnchor added.
            recentDecoration?.let {
                search_result_list.removeItemDecoration(it)
                search_result_list.setPadding(0, 0, 0, 0)
            }
        }
        search_result_list.show()

        // In PK mode results go through pkRecommendAdapter, and each item is converted to
        // AnchorBasicInfo so an invite can serialize it.
        if (type == BusiConstant.AnchorSearch.CONNECT_MICRO) {
            search_result_list.adapter = pkRecommendAdapter
            pkRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_invite) {

                    val intent = Intent(this, PlayerActivity::class.java)
                    val info = pkRecommendAdapter.getItem(position)
                    info?.let {
                        val pkBundle = Bundle()
                        pkBundle.putSerializable(BusiConstant.AnchorSearch.CONNECT_MICRO, it)
                        intent.putExtras(pkBundle)
                        startActivity(intent)

                    }
                }
            }
            // nickname takes programName here, so the invite sends the program name as the
            // nickname. A null online count becomes 0.
            val list = arrayListOf<AnchorBasicInfo>()
            indexInfoList.forEach {
                val item = AnchorBasicInfo()
                item.programName = it.programName
                item.headPic = it.headPic
                item.anchorId = it.anchorId
                item.anchorLevel = it.anchorLevel
                item.living = it.isLiving
                item.nickname = it.programName
                item.userTotal = it.onlineUserNum?:0
                item.programId = it.programId
                item.lastShowTime =it.lastShowTime
                list.add(item)
            }
            pkRecommendAdapter.replaceData(list)
        } else {
            search_result_list.adapter = listAdapter
            listAdapter.replaceData(indexInfoList)
        }

        // After an empty result the list is swapped for the empty view; the adapter set just above
        // is replaced by listAdapter.
        if (indexInfoList.size == 0) {
            showQueryError()
        }

    }

    /**
     * 是否显示加载View
     */
    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            bounceView.show()
        } else {
            bounceView.hide()
        }
    }


    /**
     * Besides hiding the soft input, this removes focus from search_text. openKeyBoard, called by
     * the field's click, reverses that.
     */
    private fun closeKeyBoard() {
        if (ScreenUtils.isSoftShowing(this)) {
            logger.info("isSoftShowing")
            ScreenUtils.hideSoftInput(this)
        }
        search_text.isCursorVisible = false
        search_text.isFocusable = false
        search_text.isFocusableInTouchMode = false
    }

    /**
     * Restores focusability before requesting focus, because closeKeyBoard turned it off.
     */
    private fun openKeyBoard(view: EditText?) {
        view?.let {
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            search_text.isCursorVisible = true
            ScreenUtils.showSoftInput(this, view)
        }
    }

    /**
     * 查询历史数据
     */
    private fun queryHistory() {
        // Saved history is shown only for the normal search type. Any set type, PK included, hides
        // the history section.
        val type = type
        if (type == null || type.isEmpty()) {
            history_and_recommend.show()

            val historyList = getSearchHistory()
            if (historyList.isNotEmpty()){
                search_history_layout.show()
                historyAdapter.replaceData(historyList)
            }else{
                search_history_layout.hide()
            }

        } else {
            history_and_recommend.hide()
        }
    }

    /**
     * Opens the player through ARouter with only the program id.
     */
    private fun goPlayActivity(info: SearchItemInfo){
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.PROGRAM_ID.name, info.programId)
        ARouter.getInstance().build("/lmcore/activity/PlayerActivity").with(bundle).navigation()
    }

    /**
     * 获取热门、新人 整个item view
     */
    private fun getItemView(item: SearchItemInfo):View{
        // Builds one 80dp square cover with an 8dp right margin and weight 1 for the guess or new
        // strip.
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_guess_cover_list, null)

        val params = LinearLayout.LayoutParams(DensityUtils.dp2px(80f), ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        params.setMargins(0, 0, DensityUtils.dp2px(8f), 0)
        params.width = DensityUtils.dp2px(80f)
        params.height = DensityUtils.dp2px(80f)
        itemView.layoutParams = params

        val nickName = itemView.findViewById<TextView>(R.id.tv_nickname)
        nickName.textSize = 12f
        // Names longer than 4 characters are cut to 4 plus "...". For example, a 6-character name
        // shows its first 4 characters and then "...".
        nickName.text = if (item.programName.length > 4) item.programName.substring(0, 4) + "..." else item.programName
        val sd = itemView.findViewById<SimpleDraweeView>(R.id.sdv_cover)
        ImageUtils.loadImage(sd, item.pic, 80f, 80f)

        val sdBg = itemView.findViewById<SimpleDraweeView>(R.id.sdv_bg_shadow)
        val sdParams = sdBg.layoutParams as ConstraintLayout.LayoutParams
        sdParams.height = DensityUtils.dp2px(80f)
        ImageUtils.loadImageLocal(sdBg, R.mipmap.shadow_home_item)

        // The item is stored as a tag, and the click reads it back to open the player.
        itemView.setTag(R.id.search_view_id, item)
        itemView.onClickNew {
            var temp = (it?.getTag(R.id.search_view_id))
            (temp as? SearchItemInfo)?.let {
                goPlayActivity(it)
            }
        }
        return itemView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports the page show to the statistics service when that service is available.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("搜索页")
    }
}
