/*
 * Fetches a paged list of programs for a type code and hands the results to the UI through
 * LiveData. A refresh resets offset to 0, asks for the first page and puts the reply in
 * mRefreshProgramInfo. A load-more asks from the current offset and posts only items whose
 * programId is not already in adapterData. offset is shared state that each successful reply
 * advances by its list size, so a refresh should come before load-more calls. Request failures set
 * either mPullErrorStatus or mLoadMoreErrorStatus.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.beans.NewHomePageInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.form.NewProgramForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity

/**
 *    desc   :课程 ViewModel
 */
class ProgramViewModel : BaseViewModel() {
    /**
     * Set to true on each load-more reply that carries a list.
     */
    val getAdapterData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val adapterData: MutableLiveData<List<*>> by lazy { MutableLiveData<List<*>>() }
    val mRefreshProgramInfo: MutableLiveData<NewHomePageInfo> by lazy { MutableLiveData<NewHomePageInfo>() }
    val mLoadMoreProgramInfo: MutableLiveData<ArrayList<ProgramLiveInfo>> by lazy { MutableLiveData<ArrayList<ProgramLiveInfo>>() }

    /**
     * Set to false through withFinalCall once a refresh ends, whether it succeeded or failed.
     */
    val mLoadingStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val mPullErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val mLoadMoreErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Start index for the next page: reset to 0 by a refresh and raised by the size of each list
     * that comes back.
     */
    var offset: Int = 0
    val loadMoreTag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 课程 api 服务接口
     */
    private val programService: ProgramService by lazy {
        Requests.create(ProgramService::class.java)
    }
    /**
     * RecycleView LIMIT
     */
    private val LIMIT = 20

    /**
     * When isRefresh is true, the list restarts from offset 0; when it is false, it continues from
     * the current offset.
     */
    fun requestProgramDatas(typeCode: String, isRefresh: Boolean) {
        if (isRefresh)
            refreshProgramDatas(typeCode)
        else
            requestLoadMoreProgramDatas(typeCode)
    }

    /**
     * 首次获取列表 数据请求 并分发数据
     */
    private fun refreshProgramDatas(typeCode: String, loadSize: Int = -1) {
        // A loadSize of -1 means the default page of 20; getProgramListByPosition passes 40
        // instead.
        val limit = if (loadSize == -1) LIMIT else loadSize
        // This reset comes before the form is built, so the request starts at the first item.
        this.offset = 0
        val form = NewProgramForm(limit = limit, typeCode = typeCode, offset = offset)
        programService.getProgramList(form).handleResponse(
            makeSubscriber<NewHomePageInfo> {
                logger.info("getProgramList:" + Thread.currentThread().name)
                it.programList?.let {
                    // For example, 20 returned items move offset from 0 to 20, the start of the
                    // next load-more request.
                    offset += it.size
                }
                //分发数据
                mRefreshProgramInfo.value = it
            }.ifError { mPullErrorStatus.value = true }
                    .withFinalCall {
                        // 结束加载状态
                        mLoadingStatus.value = false
                    }
        )
    }

    /**
     * 获取列表更多数据 数据请求
     */
    private fun requestLoadMoreProgramDatas(typeCode: String) {
        val form = NewProgramForm(limit = LIMIT, typeCode = typeCode, offset = offset)
        programService.getProgramLiveInfoList(form).handleResponse(
            makeSubscriber<NewHomePageInfo> {
                it.programList?.let { data ->
                    offset += data.size
                    // hasMore is compared with BusiConstant.BooleanType.TRUE to tell observers
                    // whether more pages exist.
                    this.getAdapterData.value = true
                    loadMoreTag.value = it.hasMore == BusiConstant.BooleanType.TRUE
                    mLoadMoreProgramInfo.postValue(filtrationRepeatData(adapterData.value, data))
                } ?: kotlin.run {
                    // A reply with no list posts null rather than an empty list.
                    mLoadMoreProgramInfo.value = null
                }

            }.ifError { mLoadMoreErrorStatus.value = true }
        )
    }

    /**
     * 获取指定偏移位置的列表数据
     */
    fun getProgramListByPosition(typeCode: String, mustRefresh: Boolean = false) {
        // Reloads the first 40 items when at most 40 have been fetched, or when mustRefresh forces
        // it.
        if (offset <= 40 || mustRefresh) {
            refreshProgramDatas(typeCode, 40)
            offset = 0
        }
    }

    /**
     * 从 MutableLiveData 中缓存数据 获取原有List，并提取  所有 programId 集合，过滤去除重复 Data
     */
    private fun filtrationRepeatData(
        originalData: List<*>?,
        filtrData: ArrayList<ProgramLiveInfo>
    ): ArrayList<ProgramLiveInfo> {
        // With no cached adapter data, the new page is returned unfiltered.
        if (originalData == null)
            return filtrData
        val originalTempListData = mutableListOf<Int>()
        // Only MultipleEntity entries whose content is a ProgramLiveInfo add their programId;
        // other entries are ignored.
        originalData.forEach { o ->
            if (o is MultipleEntity) {
                if (o.content is ProgramLiveInfo) {
                    val content = o.content as ProgramLiveInfo
                    originalTempListData.add(content.programId)
                }
            }
        }
        val originalFilPL = arrayListOf<ProgramLiveInfo>()
        filtrData.forEach {
            // For example, existing ids 1, 2, 3 and new ids 3, 4 leave only the item with id 4.
            if (!originalTempListData.contains(it.programId)) {
                originalFilPL.add(it)
            }
        }
        // Returns the kept items in a new list, in their original order.
        val finishReturnList = arrayListOf<ProgramLiveInfo>()
        originalFilPL.forEach {
            finishReturnList.add(it)
        }
        return finishReturnList
    }
}
