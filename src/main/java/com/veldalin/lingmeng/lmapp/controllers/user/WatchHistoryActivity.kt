/*
 * Displays the user's watch history in a swipe-to-refresh list backed by WatchHistoryViewModel.
 * initViews calls initViewModel first, builds the list and its empty view, then shows the loading
 * overlay and starts a query. The LiveData observers route query results into loadHistoryData,
 * route clear results into clearSuccess or clearFail, and drive the refresh spinner and the
 * loading overlay. The toolbar operation icon works as the clear button: it is visible and enabled
 * only while the list holds items, and it is disabled while a clear request runs. Tapping a row
 * opens PlayerActivity for that program.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.viewmodel.WatchHistoryViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

/**
 * 观看历史
 */
class WatchHistoryActivity : BaseActivity() {

    /**
     * Assigned in initViewModel, so reading it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WatchHistoryViewModel
    private var emptyView: View? = null
    /**
     * Resolved on the first showLoadingView call and synchronized on the activity, so the layout
     * must already be set.
     */
    private val mLoadingLayout: View by lazy(this) { findViewById<View>(R.id.loadingLayout) }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must come first because the refresh listener and the final query both use viewModel.
        initViewModel()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.user_history)
        val ivOperation = findViewById<ImageView>(R.id.ivOperation)
        ivOperation.visibility = View.VISIBLE
        val ivSetting = findViewById<ImageView>(R.id.ivOperation)
        ivSetting.setImageResource(R.mipmap.nav_white_clear)
        // The clear icon starts hidden, and only loadHistoryData shows it once non-empty data
        // arrives, so an empty history never offers clearing.
        findViewById<ImageView>(R.id.ivOperation)?.visibility = View.GONE
        MixedUtils.setSwipeRefreshStytle(findViewById(R.id.refreshView), this)
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            //最新查询
            viewModel.queryMyWatchProgram()
        }

        val rv = findViewById<RecyclerView>(R.id.history_list)
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter
        // Built only once, even if initViews runs again.
        if (emptyView == null) {
            emptyView = MixedUtils.setEmptyView(this, findViewById(R.id.refreshView), "当前没有观看记录", R.mipmap.empty_data, DensityUtils.dp2px(16f))
        }
        // A View can have only one parent, so it is detached before the adapter takes it.
        LMUtils.removeParent(emptyView)
        adapter.emptyView = emptyView
        //禁用上拉
        adapter.setEnableLoadMore(false)
        // Rows that are null or not ProgramLiveInfo are ignored, and a valid row passes only its
        // programId to the player.
        adapter.setOnItemClickListener { adapter, view, position ->
            val program = adapter.getItem(position)
            if (program != null && program is ProgramLiveInfo) {
                val intent = Intent(this@WatchHistoryActivity, PlayerActivity::class.java)
                intent.putExtra(IntentParamKey.PROGRAM_ID.name, program.programId)
                startActivity(intent)
            }
        }
        // The overlay stays up until loadingState emits, and its observer hides the overlay
        // whatever value arrives.
        showLoadingView(true)
        viewModel.queryMyWatchProgram()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_watch_history
    }

    private var mAlertDialog: NewAlertDialog? = null

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(WatchHistoryViewModel::class.java)
        viewModel.watchData.observe(this, Observer { data ->
            loadHistoryData(data)
        })
        // A null or false result both count as failure.
        viewModel.clearState.observe(this, Observer { success ->
            if (success != null && success == true) clearSuccess() else clearFail()
        })
        // Posting defers the spinner change to the view's message queue, and a null value stops
        // the spinner.
        viewModel.refreshState.observe(this, Observer { refresh ->
            findViewById<SwipeRefreshLayout>(R.id.refreshView)?.post {
                findViewById<SwipeRefreshLayout>(R.id.refreshView)?.isRefreshing = refresh ?: false
            }
        })
        viewModel.loadingState.observe(this, Observer {
            showLoadingView(false)
        })
    }

    override fun initEvents(rootView: View) {

        val ivBack = findViewById<ImageView>(R.id.ivback)

        ivBack.onClick {
            finish()
        }
        val ivSetting = findViewById<ImageView>(R.id.ivOperation)
        ivSetting.onClick {
            // The dialog is built on the first tap and reused, because the elvis operator skips
            // the builder chain once mAlertDialog is set.
            mAlertDialog = mAlertDialog ?: NewAlertDialog(this@WatchHistoryActivity)
                    .setPromptFirstText("提示")
                    .setPromptSecondText("确定清空观看记录吗?")
                    .setPromptBtnCancel("取消")
                    .setPromptBtnRight("确定")
            // The first callback is empty. The second callback, marked as the confirm click,
            // starts the clear.
            mAlertDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback({}, {
                //确认点击
                val ivOperation = findViewById<ImageView>(R.id.ivOperation)
                // Disabling the icon blocks a second clear while one is pending. loadHistoryData
                // or clearFail enables it again.
                ivOperation.isEnabled = false
                showLoadingView(true)
                viewModel.clearUserWatchList()
            }))
        }
    }

    private val adapter: BaseQuickAdapter<ProgramLiveInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<ProgramLiveInfo, BaseViewHolder>(R.layout.item_watch_history) {
            override fun convert(vh: BaseViewHolder?, program: ProgramLiveInfo?) {
                if (vh != null && program != null) {
                    vh.setText(R.id.anchorNicknameText, program.programName)
                            .setText(R.id.userCountText, if (program.onlineUserNum != null) "" + program.onlineUserNum else "")
                    ImageUtils.loadImage(vh.getView<SimpleDraweeView>(R.id.headImage), program.coverPic, 100f, 75f)

                    val tvState = vh.getView<TextView>(R.id.statusTxt)
                    // Only the exact string "True" counts as live. "true", null or any other value
                    // shows the white "未开播" label with the view disabled.
                    when (program.isLiving) {
                        "True" -> {
                            //正在直播中
                            tvState.setTextColor(Color.parseColor("#333333"))
                            tvState.text = "直播中"
                            tvState.isEnabled = true
                        }
                        else -> {
                            tvState.setTextColor(Color.parseColor("#ffffff"))
                            tvState.text = "未开播"
                            tvState.isEnabled = false
                        }
                    }
                }
            }
        }
    }

    fun loadHistoryData(datas: ArrayList<ProgramLiveInfo>?) {
        // A null list becomes empty, so the adapter falls back to emptyView.
        adapter?.replaceData(datas ?: arrayListOf())
        // Icon visibility follows whether there is anything left to clear.
        if (datas == null || datas.isEmpty()) {
            findViewById<ImageView>(R.id.ivOperation)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivOperation).isEnabled = true
            findViewById<ImageView>(R.id.ivOperation)?.visibility = View.VISIBLE
        }
    }

    fun finishRefreshState() {
        //结束刷新
        findViewById<SwipeRefreshLayout>(R.id.refreshView)?.post {
            findViewById<SwipeRefreshLayout>(R.id.refreshView)?.isRefreshing = false
        }
    }

    fun showLoadingView(isShow: Boolean) {
        if (isShow) {
            mLoadingLayout.visibility = View.VISIBLE
        } else if (!isShow) {
            mLoadingLayout.visibility = View.GONE
        }
    }

    fun clearFail() {//清除列表失败
        // Uses the adapter's current rows because a failed clear leaves the list unchanged. For
        // example, with 3 rows the icon becomes visible and enabled again.
        if (adapter.data.size <= 0) {
            findViewById<ImageView>(R.id.ivOperation)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivOperation).isEnabled = true
            findViewById<ImageView>(R.id.ivOperation)?.visibility = View.VISIBLE
        }
        ToastUtils.showErrorMessage("删除失败，请稍后重试")
    }

    fun clearSuccess() {
        // Success empties the list locally without a new query, which hides the clear icon and
        // shows the empty view.
        loadHistoryData(arrayListOf())
    }

}
