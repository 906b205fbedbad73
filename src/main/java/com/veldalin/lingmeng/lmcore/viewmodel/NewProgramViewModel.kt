/*
 * Fetches paged program lists from ProgramService for several list types, turns each response into
 * display rows and publishes them through LiveData for the page to observe. queryData picks the
 * hot, new, recommend or other query from a type code, while the male, school and same-city
 * queries fill expandResult with plain items instead. Each paged query sets offset to 0 on a pull
 * refresh and sends it with LIMIT. Its parser then adds the returned count to offset and records
 * shown items in normalSource, so later load-more pages drop items whose programId was already
 * shown. All list types share offset and normalSource, and only a pull refresh resets them. On
 * failure the refresh or load-more error flag is set, depending on isPull, and finalStatus is set
 * from each paged query's final-call block.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.NewProgramExtra
import com.veldalin.lingmeng.common.bean.beans.NewProgramItemBean
import com.veldalin.lingmeng.common.bean.beans.NewProgramOriginBean
import com.veldalin.lingmeng.common.bean.beans.ProvinceInfo
import com.veldalin.lingmeng.common.bean.form.NewProgramForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity

class NewProgramViewModel : BaseViewModel() {

    /** 分页数据总量 **/
    var offset = 0
    /** 分页请求数量 **/
    private val LIMIT = 20

    // 普通数据源
    private var normalSource = arrayListOf<NewProgramItemBean>()

    // 首页热门列表 (父级页面)
    val result: MutableLiveData<RootListLiveData<MultipleEntity>> by lazy { MutableLiveData<RootListLiveData<MultipleEntity>>() }

    // 选择省份列表结果
    val provinceListResult: MutableLiveData<ArrayList<ProvinceInfo>> by lazy { MutableLiveData<ArrayList<ProvinceInfo>>() }

    // 刷新错误状态
    val refreshErrorStatus by lazy {
        // Only ever set to true here, from a failed pull request; nothing in this class sets it
        // back to false.
        MutableLiveData<Boolean>()
    }

    // 加载更多错误状态
    val loadMoreErrorStatus by lazy {
        MutableLiveData<Boolean>()
    }

    // 请求逻辑全部执行完毕
    val finalStatus by lazy {
        // Set after the paged queries, but queryProvinceList never touches it.
        MutableLiveData<Boolean>()
    }

    /** 附近页面当前查询的省份 **/
    val mAddressContent by lazy { MutableLiveData<String>() }

    /** 子级其它热门列表 **/
    val expandResult: MutableLiveData<RootListLiveData<NewProgramItemBean>> by lazy { MutableLiveData<RootListLiveData<NewProgramItemBean>>() }

    /**
     * Filled only by querySchoolList, from baseVO.typeName, which may be null.
     */
    val titleResult by lazy { MutableLiveData<String>() }

    /**
     * 查询数据
     */
    fun queryData(isPull: Boolean, typeCode: String, province: String? = null) {
        // Codes other than the three listed, "Nearby" included, go to the generic path, which is
        // the only one that uses province.
        when (typeCode) {
            "Hot" -> {
                queryHot(isPull)
            }
            "New" -> {
                queryNew(isPull)
            }
            "Recom" -> {
                queryRecommend(isPull)
            }
            else -> {
                queryOhterList(isPull, typeCode, province)
            }
        }
    }

    /**
     * 查询推荐列表
     */
    private fun queryRecommend(isPull: Boolean) {
        if (isPull) {
            // The reset must happen before the form is built so that a pull always asks for the
            // first page.
            offset = 0
        }
        handleResponse(
            Requests.create(ProgramService::class.java).listRecom(NewProgramForm(LIMIT, offset = offset)),
            makeSubscriber<NewProgramOriginBean> {
                result.value = RootListLiveData<MultipleEntity>().apply {
                    pull = isPull
                    // Unlike the other queries, hasMore is read from the top-level bean here, not
                    // from baseVO.
                    hasMore = it.hasMore
                    list = parseRecommendList(isPull, it)
                }
            }.ifError {
                // 刷新异常
                if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
                // A ResponseError gets no toast in this block. Only other throwables show the
                // network message.
                if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            }
        )
    }

    /**
     * 解析 推荐 列表数据
     */
    private fun parseRecommendList(isPull: Boolean, info: NewProgramOriginBean): List<MultipleEntity> {
        // On a pull, each recommend area is sorted by recomSubType into its own holder during the
        // loop, and areas with an unknown subtype are appended straight to list. After the loop
        // the holders are assembled into headList in a fixed order: ShowTag, GuessLike, New,
        // OfficialRecomTop, then CustomRecom. headList is then placed before those appended rows.
        // On load-more, every area is deduplicated and appended in response order.
        val list = arrayListOf<MultipleEntity>()
        // 刷新时放在列表最上面的区域数据
        var headList: ArrayList<MultipleEntity>? = null
        var programList: ArrayList<NewProgramItemBean>? = null
        var newProgramList: ArrayList<NewProgramItemBean>? = null
        var officialProgramList: ArrayList<NewProgramItemBean>? = null
        var likeProgramList: ArrayList<NewProgramItemBean>? = null
        var customRecomAreaList: ArrayList<NewProgramItemBean>? = null
        var customExtra: NewProgramExtra? = null
        // 刷新时清空数据源
        if (isPull) {
            normalSource.clear()
        }
        // offset grows by each area's full size before any subtype check, so areas that are
        // dropped later must subtract their size back out.
        info.recomAreaList?.forEach {
            offset += it.programList.size
            if (isPull) {
                // headList is recreated for each area but only filled after the loop. After a
                // pull, it is non-null only when at least one area arrived.
                headList = arrayListOf()
                when (it.recomSubType) {
                    // 普遍推荐
                    "ShowTag" -> {
                        programList = it.programList
                        normalSource.addAll(it.programList)
                    }
                    // 新秀推荐
                    "New" -> {
                        newProgramList = it.programList
                        normalSource.addAll(it.programList)
                    }
                    // 官方推荐
                    "OfficialRecomTop" -> {
                        officialProgramList = it.programList
                        normalSource.addAll(it.programList)
                    }
                    // 猜你喜欢
                    "GuessLike" -> {
                        // GuessLike items are not added to normalSource, so load-more pages can
                        // show them again.
                        likeProgramList = it.programList
                    }
                    // 主播自定义推荐
                    "CustomRecom" -> {
                        // 少于3个不展示该区域
                        if (it.programList.size >= 3) {
                            customRecomAreaList = it.programList
                            // If several CustomRecom areas have 3 or more items, the last one's
                            // list, name and living count win.
                            if (customExtra == null) customExtra = NewProgramExtra()
                            customExtra?.liveNum = it.livingNum
                            customExtra?.title = it.customRecomName
                            customExtra?.type = it.recomSubType ?: ""
                        } else {
                            // Cancels the earlier increment. For example, ShowTag with 6 items
                            // plus CustomRecom with 2 leaves offset at 6 + 2 - 2 = 6.
                            offset -= it.programList.size
                        }
                    }
                    else -> {
                        // 最下面的推荐直接添加进入
                        normalSource.addAll(it.programList)
                        it.programList.forEach {
                            list.add(MultipleEntity(2, it))
                        }
                    }
                }
            } else {
                var filtrList = filtrationRepeatData(normalSource, it.programList)
                normalSource.addAll(filtrList)
                filtrList.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }
        }
        if (isPull) {
            var indexNum = 0
            // The element index is ignored, and indexNum marks the first ShowTag item, which
            // becomes a type 3 row. headList is empty at that point, so add(0, …) acts as an
            // append.
            programList?.forEachIndexed { _, bean ->
                // 第一项是特殊标识
                if (indexNum == 0) headList?.add(0, MultipleEntity(3, bean))
                // 其余都是普通大小
                else headList?.add(MultipleEntity(2, bean))
                indexNum++
            }

            // 猜你喜欢
            if (!likeProgramList.isNullOrEmpty()) {
                // The whole GuessLike list becomes a single row rather than one row per item.
                headList?.add(MultipleEntity(5, likeProgramList!!))
            }

            // 推荐 - 新秀
            if (!newProgramList.isNullOrEmpty()) {
                headList?.add(MultipleEntity(6, "新秀", "New"))
                newProgramList?.let {
                    // Numbering starts at 1, so the labels read "新秀1", "新秀2" and so on, in
                    // response order.
                    var index = 1
                    it.forEach {
                        headList?.add(MultipleEntity(2, it, "新秀${index++}"))
                    }
                }
            }

            // 官方
            if (!officialProgramList.isNullOrEmpty()) {
                headList?.add(MultipleEntity(6, "官方", "OfficialRecomTop"))
                officialProgramList?.let {
                    it.forEach {
                        headList?.add(MultipleEntity(2, it))
                    }
                }
            }
            // 自定义
            if (!customRecomAreaList.isNullOrEmpty()) {
                // customExtra was created together with customRecomAreaList, so it is non-null
                // whenever this branch runs.
                headList?.add(MultipleEntity(7, customRecomAreaList!!, customExtra))
            }
            if (!headList.isNullOrEmpty()) {
                // 刷新时将区域数据放置在最上面
                list.addAll(0, headList!!)
            }
        }
        return list
    }


    /**
     * 查询热门列表
     */
    private fun queryHot(isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        handleResponse(
            Requests.create(ProgramService::class.java).listHot(NewProgramForm(LIMIT, offset = offset, province = "")),
            makeSubscriber<NewProgramOriginBean> {
                result.value = RootListLiveData<MultipleEntity>().apply {
                    pull = isPull
                    // When baseVO is missing, hasMore falls back to false, so the list stops
                    // paging.
                    hasMore = it?.baseVO?.hasMore ?: false
                    list = parseHotList(isPull, it)
                }
            }.ifError {
                // 刷新异常
                if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
                if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            }
        )
    }

    /**
     * 解析热门列表
     */
    private fun parseHotList(isPull: Boolean, info: NewProgramOriginBean): List<MultipleEntity> {
        // On a pull, rows are built in this order: an optional ranks row, one row per program,
        // then a banner inserted after the sixth program. Index 7 is used when the ranks row is
        // present and index 6 when it is not, and the banner is appended when the list is too
        // short. School and same-province entries are then inserted at positions shifted by
        // whichever of those extra rows exist.
        val list = arrayListOf<MultipleEntity>()
        var isAddRank = false
        var isAddBanner = false
        if (isPull) {
            normalSource.clear()
            if (!info.ranks.isNullOrEmpty()) {
                var entity = MultipleEntity(9, info.ranks!!)
                list.add(entity)
                isAddRank = true
            }

            if (!info.baseVO?.programList.isNullOrEmpty()) {
                normalSource.addAll(info.baseVO!!.programList!!)
                // offset is advanced here only when the page has items, so an empty pull leaves it
                // at 0.
                offset += info.baseVO!!.programList!!.size
                info.baseVO?.programList?.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }

            if (!info.baseVO?.bannerList.isNullOrEmpty()) {
                val size = list.size
                if (isAddRank) {
                    if (size > 7) {
                        val entity = MultipleEntity(1, info.baseVO?.bannerList!!)
                        list.add(7, entity)
                    } else {
                        val entity = MultipleEntity(1, info.baseVO?.bannerList!!)
                        list.add(entity)
                    }
                } else {
                    if (size > 6) {
                        val entity = MultipleEntity(1, info.baseVO?.bannerList!!)
                        list.add(6, entity)
                    } else {
                        val entity = MultipleEntity(1, info.baseVO?.bannerList!!)
                        list.add(entity)
                    }
                }
                isAddBanner = true
            }
            // 入口位置随排行和轮播是否存在而前后移动
            val shift = if (isAddRank && isAddBanner) 1 else if (isAddRank || isAddBanner) 0 else -1
            if (info.school?.show == true) {
                val size = list.size
                val schoolIndex = shift + 11
                if (size > schoolIndex) {
                    val entityAdd = MultipleEntity(8, info.school!!)
                    list.add(schoolIndex, entityAdd)
                } else {
                    val entityAdd = MultipleEntity(8, info.school!!)
                    list.add(entityAdd)
                }
            }

            if (info.sameProvince?.show == true) {
                val size = list.size
                // Computed the same way whether or not the school row was already inserted above.
                val provinceIndex = shift + 15
                if (size > provinceIndex) {
                    val entityAdd = MultipleEntity(8, info.sameProvince!!)
                    list.add(provinceIndex, entityAdd)
                } else {
                    val entityAdd = MultipleEntity(8, info.sameProvince!!)
                    list.add(entityAdd)
                }
            }
        } else {
            if (!info.baseVO?.programList.isNullOrEmpty()) {
                var filtrList = filtrationRepeatData(normalSource, info.baseVO?.programList!!)
                normalSource.addAll(filtrList)
                // As in the other parsers, offset counts the unfiltered page size while only the
                // filtered items are shown.
                offset += info.baseVO?.programList!!.size
                filtrList.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }
        }
        return list
    }

    /**
     * 新开播列表
     */
    private fun queryNew(isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        handleResponse(
            Requests.create(ProgramService::class.java).listNew(NewProgramForm(LIMIT, offset = offset)),
            makeSubscriber<NewProgramOriginBean> {
                result.value = RootListLiveData<MultipleEntity>().apply {
                    pull = isPull
                    hasMore = it?.baseVO?.hasMore ?: false
                    list = parseNewList(isPull, it)
                }
            }.ifError {
                // 刷新异常
                if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
                if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            }
        )
    }

    /**
     * 解析 新开播 列表
     */
    private fun parseNewList(isPull: Boolean, info: NewProgramOriginBean): List<MultipleEntity> {
        // On a pull, the rows are the banner row, then the newRecom row, then one row per program.
        // Either of the first two is skipped when its list is null or empty.
        val list = arrayListOf<MultipleEntity>()
        if (isPull) {
            if (!info.baseVO?.bannerList.isNullOrEmpty()) {
                list.add(MultipleEntity(1, info.baseVO?.bannerList!!))
            }
            if (!info.newRecom.isNullOrEmpty()) {
                list.add(MultipleEntity(4, info.newRecom!!))
            }
            normalSource.clear()
            if (!info.baseVO?.programList.isNullOrEmpty()) {
                offset += info.baseVO?.programList!!.size
                normalSource.addAll(info.baseVO?.programList!!)
                info.baseVO?.programList?.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }
        } else {
            if (!info.baseVO?.programList.isNullOrEmpty()) {
                var filtrList = filtrationRepeatData(normalSource, info.baseVO?.programList!!)
                normalSource.addAll(filtrList)
                offset += info.baseVO?.programList!!.size
                filtrList.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }
        }
        return list
    }

    /**
     * 查询其它分类列表
     */
    private fun queryOhterList(isPull: Boolean, typeCode: String, province: String? = null) {
        if (isPull) {
            offset = 0
        }
        // The subscriber is built before the request so that both endpoints below can share it.
        val subscriber = makeSubscriber<NewProgramOriginBean> {
            // 附近的逻辑处理
            if (typeCode == "Nearby" && isPull) {
                // Only a Nearby pull reports the province the server queried, and null becomes an
                // empty string.
                mAddressContent.value = it?.baseVO?.nowQueryProvince ?: ""
            }
            result.value = RootListLiveData<MultipleEntity>().apply {
                pull = isPull
                hasMore = it?.baseVO?.hasMore ?: false
                list = parseOtherList(isPull, it, typeCode)
            }
        }.ifError {
            // 刷新异常
            if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
            if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        }

        val service = Requests.create(ProgramService::class.java)
        if (typeCode != "Nearby") {
            handleResponse(service.listOther(NewProgramForm(LIMIT, typeCode, offset)), subscriber)
        } else {
            // 附近使用单独接口，并带上省份
            handleResponse(service.listNearby(NewProgramForm(LIMIT, typeCode, offset, province)), subscriber)
        }

    }

    /**
     * 解析列表数据
     */
    private fun parseOtherList(isPull: Boolean, info: NewProgramOriginBean, typeCode: String): List<MultipleEntity> {
        val list = arrayListOf<MultipleEntity>()
        if (isPull) {
            normalSource.clear()
            if (!info.baseVO?.programList.isNullOrEmpty()) {
                offset += info.baseVO?.programList!!.size
                normalSource.addAll(info.baseVO?.programList!!)
                info.baseVO?.programList?.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }

            // 判断 banner数据
            if (!info.baseVO?.bannerList.isNullOrEmpty()) {
                // For Nearby, the banner goes after the sixth program, or at the end of a shorter
                // list. Every other type puts it at the top.
                if (typeCode == "Nearby") {
                    if (list.size >= 6) {
                        list.add(6, MultipleEntity(1, info.baseVO?.bannerList!!))
                    } else {
                        list.add(MultipleEntity(1, info.baseVO?.bannerList!!))
                    }
                } else list.add(0, MultipleEntity(1, info.baseVO?.bannerList!!))
            }

        } else {
            if (!info.baseVO?.programList.isNullOrEmpty()) {
                var filtrList = filtrationRepeatData(normalSource, info.baseVO?.programList!!)
                normalSource.addAll(filtrList)
                offset += info.baseVO?.programList!!.size
                filtrList.forEach {
                    list.add(MultipleEntity(2, it))
                }
            }
        }
        return list
    }

    /**
     * 男神 数据扩展页
     */
    fun queryMaleList(isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        val service = Requests.create(ProgramService::class.java)
        handleResponse(service.listMan(NewProgramForm(LIMIT, offset = offset)), makeSubscriber<NewProgramOriginBean> {
            // Expand pages receive raw items rather than MultipleEntity rows, so no banner or
            // header rows are produced.
            expandResult.value = RootListLiveData<NewProgramItemBean>().apply {
                pull = isPull
                hasMore = it?.baseVO?.hasMore ?: false
                list = parseExpandData(isPull, it)
            }
        }.ifError {
            // 刷新异常
            if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
            if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        })
    }

    /**
     * 校草 数据扩展页
     */
    fun querySchoolList(isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        val service = Requests.create(ProgramService::class.java)
        handleResponse(service.listSchool(NewProgramForm(LIMIT, offset = offset)), makeSubscriber<NewProgramOriginBean> {
            titleResult.value = it?.baseVO?.typeName
            expandResult.value = RootListLiveData<NewProgramItemBean>().apply {
                pull = isPull
                hasMore = it?.baseVO?.hasMore ?: false
                list = parseExpandData(isPull, it)
            }
        }.ifError {
            // 刷新异常
            if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
            if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        })
    }

    /**
     * 同城 数据扩展页
     */
    fun querySameCityList(isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        val service = Requests.create(ProgramService::class.java)
        // The city comes from GlobalUtils.gLoCity, while province is sent as an empty string.
        val cooCity = GlobalUtils.gLoCity
        handleResponse(service.listSameCity(NewProgramForm(LIMIT, offset = offset, province = "", city = cooCity)), makeSubscriber<NewProgramOriginBean> {
            expandResult.value = RootListLiveData<NewProgramItemBean>().apply {
                pull = isPull
                hasMore = it?.baseVO?.hasMore ?: false
                list = parseExpandData(isPull, it)
            }
        }.ifError {
            // 刷新异常
            if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
            if (isPull) refreshErrorStatus.value = true else loadMoreErrorStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        })
    }

    /**
     * 查询省份列表
     */
    fun queryProvinceList() {
        // Only a successful result is handled here; no error flag or finalStatus is set for this
        // request.
        handleResponse(Requests.create(ProgramService::class.java).queryProvince(), makeSubscriber {
            provinceListResult.value = it
        })
    }

    /**
     * 解析数据
     */
    private fun parseExpandData(isPull: Boolean, info: NewProgramOriginBean): List<NewProgramItemBean> {
        val list = arrayListOf<NewProgramItemBean>()
        // When the page is null or empty, nothing changes: normalSource and offset stay as they
        // were, and an empty list is returned even on a pull.
        info?.baseVO?.programList?.let {
            if (!it.isNullOrEmpty()) {
                if (isPull) {
                    normalSource.clear()
                    normalSource.addAll(info.baseVO?.programList!!)
                    offset += info.baseVO?.programList!!.size
                    list.addAll(info.baseVO?.programList!!)
                } else {
                    var filtrList = filtrationRepeatData(normalSource, info.baseVO?.programList!!)
                    normalSource.addAll(filtrList)
                    offset += info.baseVO?.programList!!.size
                    list.addAll(filtrList)
                }
            }
        }

        return list
    }

    /**
     * 过滤重复的数据
     */
    private fun filtrationRepeatData(originalData: List<NewProgramItemBean>?, filtrData: ArrayList<NewProgramItemBean>): ArrayList<NewProgramItemBean> {
        // 过滤重复条数数据
        originalData ?: return filtrData
        // Returns filtrData itself when originalData is null, and a new list otherwise. Items are
        // kept in order when their programId is absent from originalData. Duplicates within
        // filtrData are kept, so ids [1,2] against a page [2,3,3] yield [3,3].
        var exitProgramIds = arrayListOf<Int>()
        originalData.forEach {
            exitProgramIds.add(it.programId)
        }

        var returnData: ArrayList<NewProgramItemBean> = ArrayList()
        // contains is a linear scan, so the cost grows with shown items times page size.
        filtrData.filter {
            !exitProgramIds.contains(it.programId)
        }.forEach {
            returnData.add(it)
        }
        return returnData
    }
}
