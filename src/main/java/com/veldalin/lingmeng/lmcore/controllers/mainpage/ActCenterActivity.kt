/*
 * Shows an activity-center list screen. prepareViews connects the view model's three LiveData
 * streams to handlers and sets up the RecyclerView, then calls onClickRetry, which shows the
 * loading view and asks ActCenterViewModel for the list. A non-empty list replaces the adapter
 * data. An empty list or an error signal goes to the base class's showErrorView. Each finalState
 * emission hides the loading view and clears the adapter's upFetching flag. Tapping a
 * still-effective item whose touch type is "Url" opens its link in PushWebActivity.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.message.ActMessageBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.ActCenterAdapter
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.viewmodel.ActCenterViewModel
import kotlinx.android.synthetic.main.activity_message.*

/**
 * 活动消息界面
 */
@Route(path = "/lmcore/activity/ActCenterActivity")
class ActCenterActivity : BaseViewActivity() {
	companion object {
		/**
		 * Opens this screen with EXTRA_FLAG_DO_NOT_GO_HOME set to true, and starts nothing when
		 * ForceUtils.activityMatch rejects the intent.
		 */
		fun gotoMessage(mActivity: Activity) {
			val bundle = Bundle()
			bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
			val intent = Intent(mActivity, ActCenterActivity::class.java)
			intent.putExtras(bundle)
			if (ForceUtils.activityMatch(intent)) {
				mActivity.startActivity(intent)
			}
		}
	}

	private lateinit var mActCenterViewModel: ActCenterViewModel

	// This one adapter is given to the RecyclerView and also returned by getAdapter to the base
	// class.
	private val messageAdapter = ActCenterAdapter()

	override fun getLayoutId(): Int {

		return R.layout.activity_message
	}

	override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
		super.prepareViews(rootView, savedInstanceState)
		// Has to run before onClickRetry at the end, because that call uses the lateinit view
		// model.
		initViewModel()
		llRootView.setBackgroundResource(R.color.white)
		header_divide.hide()
		tvTitle.text="活动中心"
		messageRecyclerView.adapter = messageAdapter
		messageRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		messageAdapter.setEnableLoadMore(false)
		messageRecyclerView.setPadding(0,DensityUtils.dp2px(10f),0,0)

		onClickRetry()

	}

	private fun initViewModel() {
		mActCenterViewModel = ViewModelProviders.of(this).get(ActCenterViewModel::class.java)
		// Each handler is added only when its stream has no observer yet, so the same stream never
		// gets a second observer.
		if (!mActCenterViewModel.messageList.hasObservers()) {
			mActCenterViewModel.messageList.observe(this, Observer {
				// Null values are ignored, so only real lists reach loadMyData.
				it?.let(::loadMyData)
			})
		}
		if (!mActCenterViewModel.refreshErrorStats.hasObservers()) {
			mActCenterViewModel.refreshErrorStats.observe(this, Observer {
				it?.apply {
					queryError()
					showErrorView(messageAdapter.data, isRequestError = true)
				}
			})
		}
		if (!mActCenterViewModel.finalState.hasObservers()) {
			mActCenterViewModel.finalState.observe(this, Observer {
				finalDo()
			})
		}
	}


	override fun initEvents(rootView: View) {
		ivback.onClick {
			onBackPressed()
		}

		messageAdapter.setOnItemClickListener { adapter, view, position ->
			val item = messageAdapter.getItem(position)
			item?.apply {
				performAction(this)
			}
		}

	}


	/**
	 * 请求消息
	 */
	private fun queryMessageResult() {
		mActCenterViewModel.getMessageList()
	}

	/**
	 * 处理接口返回的数据
	 */
	private fun loadMyData(dataList: ArrayList<ActMessageBean>) {
        logger.info("有数据：" + dataList.size)
		// A list of three items replaces the adapter data and turns load-more off through
		// nextEmpty. An empty list leaves the adapter as it is and calls showErrorView with the
		// empty-data flag.
		if (dataList.isNotEmpty()) {
			messageAdapter.setNewData(dataList)
			nextEmpty()
		} else {
			showErrorView(messageAdapter.data, false, isEmptyData = true)
		}
	}

	fun queryError() {
		ToastUtils.show(R.string.network_not_available)
	}


	private fun finalDo() {
		// Runs on every finalState emission, whether the request succeeded or failed, so the
		// loading view is hidden in both cases.
		messageAdapter.upFetching = false
		isShowLoadingView(false)
	}


	private fun performAction(actionBean: ActMessageBean) {
		// For an ended activity the user only sees a toast and nothing is opened.
		if (!actionBean.effect) {
			ToastUtils.show("活动已结束")
			return
		}
		actionBean.apply {
			// Only "Url" is handled. Any other touchType, or a null touchValue, does nothing.
			when (actionBean.touchType) {
				"Url" -> {
					actionBean.touchValue?.apply {
						startWebActivity(this)
					}
				}
			}
		}
	}

	private fun startWebActivity(url: String) {
		// A link that does not start with "http" is ignored without feedback. Links starting with
		// "https" still pass this check.
		if (url.startsWith("http")) {
			val bundle = Bundle()
			bundle.putString(BusiConstant.PUSH_URL, url)
			bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
			jump(PushWebActivity::class.java, bundle = bundle)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	override fun finish() {
		// The caller always gets RESULT_OK when this screen closes, whether or not an item was
		// opened.
		setResult(Activity.RESULT_OK)
		super.finish()
	}

	override fun getAdapter(): BaseQuickAdapter<*, *> {
		return messageAdapter
	}

	override fun nextEmpty() {
		messageAdapter.setEnableLoadMore(false)
	}


	override fun onClickRetry() {
		isShowLoadingView(true)
		queryMessageResult()
	}


	override fun getEmptyMsg(): String {
		return resources.getString(R.string.act_list_is_null)
	}

	private fun isShowLoadingView(isShow: Boolean) {
		if (isShow) {
			showLoadingView()
		} else {
			hideLoadingView()
		}
	}

	override fun isConfigCommonView(): Boolean {
		return true
	}
}
