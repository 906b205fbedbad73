/*
 * View model for an anchor search screen: each public method sends one request through
 * handleResponse, and its subscriber writes the reply into one of the lazily created
 * MutableLiveData fields for the UI to observe. The methods are independent of one another and may
 * run in any order. They share only a little plain state: pkRecomList advances recommendOffset for
 * paging, querySearchPage stores url, and searchWord reads and then clears mSearchWord.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveIndexInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.SearchInfo
import com.veldalin.lingmeng.common.bean.beans.SearchItemInfo
import com.veldalin.lingmeng.common.bean.form.NewKeyWordForm
import com.veldalin.lingmeng.common.bean.form.OffsetForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.lmcore.adapter.ProgramAdapterNew
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity

class AnchorSearchViewModel : BaseViewModel() {
	/**
	 * Created once on first use and reused; the ProgramService calls below instead create a new
	 * service on every call.
	 */
	private val liveRoomService: LiveRoomService by lazy {
		Requests.create(LiveRoomService::class.java)
	}
	val queryData: MutableLiveData<ArrayList<ProgramLiveIndexInfo>> by lazy {
		MutableLiveData<ArrayList<ProgramLiveIndexInfo>>()
	}
	//最近关注主播
	val recentData: MutableLiveData<ArrayList<ProgramLiveIndexInfo>> by lazy {
		MutableLiveData<ArrayList<ProgramLiveIndexInfo>>()
	}
	// 为你推荐坑位
	val recommendDataList: MutableLiveData<ArrayList<MultipleEntity>> by lazy {
		MutableLiveData<ArrayList<MultipleEntity>>()
	}
	//为你推荐主播
	val pkRecommendData: MutableLiveData<RootListLiveData<AnchorBasicInfo>> by lazy {
		MutableLiveData<RootListLiveData<AnchorBasicInfo>>()
	}
	//查询页面
	val result: MutableLiveData<Boolean> by lazy {
		MutableLiveData<Boolean>()
	}

	//最新观看过得数据
	val watchList: MutableLiveData<ArrayList<SearchItemInfo>> by lazy {
		MutableLiveData<ArrayList<SearchItemInfo>>()
	}
	//嗨歌排行榜
	val rankList: MutableLiveData<ArrayList<SearchItemInfo>> by lazy {
		MutableLiveData<ArrayList<SearchItemInfo>>()
	}
	//热门猜
	val guessList: MutableLiveData<ArrayList<SearchItemInfo>> by lazy {
		MutableLiveData<ArrayList<SearchItemInfo>>()
	}

	//新坑位
	val newAnchorList: MutableLiveData<ArrayList<SearchItemInfo>> by lazy {
		MutableLiveData<ArrayList<SearchItemInfo>>()
	}
	//上一次搜索的关键字
	var mSearchWord: String? = null
	/**
	 * Paging offset for pkRecomList, advanced by each page's size and never reset in this class.
	 */
	var recommendOffset = 0
	/**
	 * Holds rqUrl from the last successful search page reply; it stays empty until then.
	 */
	var url = ""

	/**
	 * 根据主播查节目
	 */
	fun findProgramByAnchor(key: NewKeyWordForm) {

		handleResponse(
				Requests.create(ProgramService::class.java).queyProgramByAnchor(key),
				makeSubscriber<ArrayList<ProgramLiveIndexInfo>> {
					queryData.value = it
				}.ifError {
					// Posting null on failure means observers see the failure rather than keeping
					// the previous list.
					queryData.value = null
				}.withSpecifiedCodes(500)
		)

	}

	fun queryRecent() {
		handleResponse(
				liveRoomService.queryRecent(SessionForm()), makeSubscriber<ArrayList<ProgramLiveIndexInfo>> {
			recentData.value = it
		}
		)
	}

	fun pkRecomList() {
		val l = OffsetForm(recommendOffset)
		handleResponse(liveRoomService.pkRecomList(l), makeSubscriber<RootListLiveData<AnchorBasicInfo>> {
			pkRecommendData.value = it
			// Example: the first call sends offset 0; if 10 anchors come back, the next call sends
			// 10. An empty page leaves the offset unchanged.
			recommendOffset += it.list.size
		})
	}

	fun getRecommendData() {
		handleResponse(Requests.create(ProgramService::class.java).guessLikeList(SessionForm()),
				makeSubscriber<List<ProgramLiveInfo>> {
					val temp = arrayListOf<MultipleEntity>()
					it.forEach {
						// Every programme is tagged with ProgramAdapterNew.LIVEITEM as its item
						// type.
						temp.add(MultipleEntity(ProgramAdapterNew.LIVEITEM, it))
					}
					recommendDataList.value = temp
				}.ifError {
					recommendDataList.value = null
				}
		)
	}

	fun querySearchPage() {
		val program = Requests.create(ProgramService::class.java)
		handleResponse(
				program.searchPage(),
				makeSubscriber<SearchInfo> {
					// Set to true before the lists are filled, so an observer of result may run
					// before the list fields are updated.
					result.value = true
					this@AnchorSearchViewModel.url = it.rqUrl
					// Assigned even when watchHis is null, whereas the three lists below are
					// posted only when non-null and otherwise keep their earlier values.
					watchList.value = it.watchHis
					it.rqRank?.let { rankList.value = it }
					it.guessLike?.let { guessList.value = it }
					it.newAnchor?.let { newAnchorList.value = it }
				}.ifError {
					result.value = false
				}
		)
	}

	/**
	 * 如果是通过输入框的，type传入有 如果是通过排行榜的，type传入无
	 */
	fun searchWord(type: Boolean?) {
		// With no stored word an empty string is reported; type true reports "有", while false or
		// null reports "无".
		LingMengService.getService(IStatistics::class.java)?.onSearchClick(mSearchWord ?: "", if (type == true) "有" else "无")
		// Cleared so a later call does not report the same word again unless mSearchWord is set
		// anew.
		mSearchWord = null
	}
}
