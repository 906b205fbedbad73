/*
 * Loads the dress-up items for one item type, either from the full catalog (the all-items tab,
 * fetched in pages by offset) or from the user's own items, and posts the processed response to
 * LiveData. queryData picks a UserService call from the tab and the type string. On success it
 * stamps isPull and isAllTab on the response, advances offset, and passes the response to
 * dataProcessor. dataProcessor decides which list becomes info.list, pads the used-badge list, and
 * can locate the item in use through getUsedOrnament for a preview. Failures set either the
 * refresh or the load-more error flag, chosen by isPull, and finalState is posted from the
 * final-call block.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterTabInfo
import com.veldalin.lingmeng.common.bean.form.OrnamentCenterForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 装扮中心
 * */
class OrnamentCenterTabViewModel : BaseViewModel() {
    companion object {
        /**
         * The used-badge list shown for Medal is padded with blank items up to this count, e.g. 2
         * used badges get 3 empty items appended.
         */
        const val MAX_BADGE_SIZE = 5//徽章 空位数据
    }

    //此页面支持分页加载更多数据
    var offset = 0

    /**
     * Receives the same response object that queryData and dataProcessor have modified, with
     * isPull and isAllTab already set on it.
     */
    val result: MutableLiveData<OrnamentCenterTabInfo<OrnamentCenterDressItem>> by lazy {
        MutableLiveData<OrnamentCenterTabInfo<OrnamentCenterDressItem>>()
    }
    /**
     * Posted true when a request made with isPull fails; loadMoreErrorStats takes the failures of
     * the other requests. Neither flag is reset to false in this class.
     */
    val refreshErrorStats by lazy {
        MutableLiveData<Boolean>()
    }
    val loadMoreErrorStats by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Posted true from the withFinalCall block and never set back to false here.
     */
    val finalState by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * @param isAllTab 当前 是全部装扮 还是 我的装扮
     * @param isPull 为true 第一页上拉刷新   false加载更多
     * @param dressUpType 装扮类型
     * 该方法是请求 装扮中心 装扮类别子页面 数据的
     * */
    fun queryData(
        isPull: Boolean,
        isAllTab: Boolean,
        dressUpType: String,
        isNeedSel: Boolean = false,
        isPreview: Boolean = false
    ) {
        // Only the all-items tab is paged, so only a pull on that tab resets offset; my-items
        // requests send no offset and leave it untouched.
        if (isPull && isAllTab) {
            offset = 0
        }
        handleResponse(
            when {
                isAllTab -> {
                    // The form carries the running offset, e.g. 40 after two pages of 20 items.
                    val form =
                        OrnamentCenterForm(
                            offset = offset
                        )
                    // For any type without a case, queryData returns before handleResponse, so no
                    // request is made and no LiveData is posted. "Fans" is listed only for the
                    // my-items tab, so on the all-items tab it takes this early return.
                    when (dressUpType) {
                        "Car" -> {
                            Requests.create(UserService::class.java)
                                .queryCarAll(
                                    form
                                )
                        }
                        "Card" -> {
                            Requests.create(UserService::class.java)
                                .queryAllCardFrame(
                                    form
                                )
                        }
                        "Medal" -> {
                            Requests.create(UserService::class.java)
                                .queryBadgeAll(
                                    form
                                )
                        }
                        "PublicBubble" -> {
                            Requests.create(UserService::class.java)
                                .queryAllPublicChatBubble(
                                    form
                                )
                        }
                        "HeadFrame" -> {
                            Requests.create(UserService::class.java)
                                .queryAllHeadFrame(
                                    form
                                )
                        }
                        else -> {
                            //该类型暂时未提供数据接口暂不支持
                            return
                        }
                    }
                }

                else -> {
                    /*
                    * 我的装扮
                    * */
                    when (dressUpType) {
                        "Car" -> {
                            Requests.create(UserService::class.java)
                                .queryMyCarList()
                        }
                        "Card" -> {
                            Requests.create(UserService::class.java)
                                .queryMyCardFrameList()
                        }

                        "Fans" -> {
                            Requests.create(UserService::class.java)
                                .queryMyFansList()
                        }
                        "Medal" -> {
                            Requests.create(UserService::class.java)
                                .queryMyBadgeList()
                        }
                        "PublicBubble" -> {
                            Requests.create(UserService::class.java)
                                .queryMyPublicChatBubbleList()
                        }
                        "HeadFrame" -> {
                            Requests.create(UserService::class.java)
                                .queryMyHeadFrameList()
                        }
                        else -> {
                            //该类型暂时未提供数据接口暂不支持
                            return
                        }
                    }

                }

            },
            makeSubscriber<OrnamentCenterTabInfo<OrnamentCenterDressItem>> {
                // These flags are copied onto the response so that dataProcessor, and whoever
                // reads result, can tell a first page from an appended one.
                it.isPull = isPull
                if (isAllTab) {
                    // Offset grows by the number of items received: after a pull reset it to 0, a
                    // 20-item page makes the next load-more ask from 20.
                    offset += it.list.size
                }
                it.isAllTab = isAllTab
                dataProcessor(it, isAllTab, dressUpType, isNeedSel, isPreview)
            }.ifError {
                // Only failures that are not a ResponseError, such as transport exceptions, show
                // the toast.
                if (it !is ResponseError) {
                    ToastUtils.show("网络出现了问题~")
                }
                if (isPull)
                    refreshErrorStats.postValue(true)
                else
                    loadMoreErrorStats.postValue(true)
            }.withFinalCall {
                finalState.postValue(true)
            }
        )
    }

    private fun dataProcessor(
        info: OrnamentCenterTabInfo<OrnamentCenterDressItem>,
        isAllTab: Boolean,
        dressUpType: String,
        isNeedSelectedData: Boolean,
        isPreview: Boolean
    ) {
        //需要查找已使用装扮的数据
        var selectedSource: MutableList<OrnamentCenterDressItem>? = null

        // source is the list that replaces info.list; a null source keeps the list the response
        // already holds.
        val source = when {
            info.isPull -> {
                when {
                    //我的装扮
                    !isAllTab -> {
                        // On a my-items pull, each type uses its own response field as the
                        // displayed list, and when isNeedSelectedData is set that same list is
                        // searched for the item in use.
                        val mySource = when (dressUpType) {
                            "Car" -> {
                                if (isNeedSelectedData) {
                                    selectedSource = info.myCars
                                }
                                info.myCars
                            }

                            "Card" -> {
                                if (isNeedSelectedData) {
                                    selectedSource = info.allCardFrame
                                }
                                info.allCardFrame
                            }

                            "Fans" -> {
                                if (isNeedSelectedData) {
                                    selectedSource = info.allFansSign
                                }
                                info.allFansSign
                            }

                            "Medal" -> {
                                // Medal shows the unused badges as the list. A null used list
                                // becomes a new list, and it is filled with blank items until it
                                // holds MAX_BADGE_SIZE entries; a used list of 5 or more is left
                                // alone. Medal never sets selectedSource, so no preview style is
                                // built for it.
                                val unUsedData = info.unUsed
                                val usedData = info.used ?: mutableListOf()

                                if (usedData.size < MAX_BADGE_SIZE) {
                                    for (index in 0 until (MAX_BADGE_SIZE - usedData.size)) {
                                        //填充空位，展示用
                                        usedData.add(
                                            OrnamentCenterDressItem()
                                        )
                                    }
                                    info.used = usedData
                                }
                                unUsedData
                            }

                            "PublicBubble" -> {
                                if (isNeedSelectedData) {
                                    selectedSource = info.allBubble
                                }
                                info.allBubble
                            }

                            "HeadFrame" -> {
                                if (isNeedSelectedData) {
                                    selectedSource = info.allHeadFrame
                                }
                                info.allHeadFrame
                            }

                            else -> {
                                //该类型暂时未提供数据接口暂不支持
                                info.hasMore = false
                                mutableListOf()
                            }
                        }

                        // selectedSource is only assigned when isNeedSelectedData is true, so a
                        // preview style needs both isNeedSelectedData and isPreview.
                        if (!selectedSource.isNullOrEmpty()) {
                            val getUsedData = getUsedOrnament(
                                selectedSource,
                                dressUpType,
                                isNeedSelectedData
                            )
                            if (isPreview) {
                                getUsedData?.dressUpType = dressUpType
                                // This branch runs only when isAllTab is false, so targetIndex is
                                // set to 0 here.
                                getUsedData?.targetIndex =
                                    if (isAllTab) 1 else 0
                                info.showStyle = getUsedData
                            }
                        }
                        mySource
                    }

                    else -> {
                        /*
                        * 获取所有装扮
                        * */
                        info.list
                    }
                }
            }
            //处理加载更多
            else -> {

                when {
                    //我的装扮
                    !isAllTab -> {
                        // A load-more on the my-items tab yields null, which keeps the list
                        // exactly as returned.
                        null
                    }

                    else -> {
                        /*
                        * 获取所有装扮
                        * */
                        info.list
                    }
                }

            }
        }

        // postValue hands the update to the main thread, so this can be called from the response
        // callback's thread.
        result.postValue(info.apply {
            source?.let {
                info.list = it
            }
        })
    }

    /**
     * 获取 装扮种已使用的对象
     * */
    private fun getUsedOrnament(
        list: MutableList<OrnamentCenterDressItem>,
        dressUpType: String,
        isNeedSetSelected: Boolean
    ): OrnamentCenterDressItem? {
        // A blank type is rejected here because it would match no rule below.
        if (list.isNullOrEmpty() || dressUpType.isBlank())
            return null

        //用户使用装扮
        var usedOrnament: OrnamentCenterDressItem? = null

        //tip 有多重判断规则
        for (datum in list) {
            // Each type has its own in-use flag: Car checks useStatus, Fans checks equipSign, and
            // all others check used. A matching item gets its type-specific picture copied into
            // prodPic, so the picture of every type can be read from that one field.
            val isBingo = when (dressUpType) {
                "Car" -> {
                    if (datum.useStatus) {
                        usedOrnament = datum
                        //顺便将车库pic赋值处理成通用
                        datum.prodPic = datum.carPic
                        true
                    } else {
                        false
                    }
                }
                "Fans" -> {
                    if (datum.equipSign) {
                        usedOrnament = datum
                        //顺便将粉丝牌pic赋值处理成通用
                        datum.prodPic = datum.fansSignPic
                        true
                    } else {

                        false
                    }
                }
                else -> {

                    if (datum.used) {
                        usedOrnament = datum
                        datum.prodPic = datum.pic
                        true
                    } else {

                        false
                    }
                }
            }

            // When isNeedSetSelected is true, the first match is marked isSel and the loop stops
            // there. Otherwise the loop continues and the last match is returned, with prodPic
            // rewritten on every match. dataProcessor only reaches this call with the flag true.
            if (isBingo) {
                if (isNeedSetSelected) {
                    datum.isSel = true
                    break
                }
            }
        }
        // Null when no item in the list is flagged as in use.
        return usedOrnament
    }
}
