/*
 * Loads notification messages by paging them from the server into a local database, then reading
 * them back in pages to publish through LiveData. A pull refresh resets the paging state and
 * fetches server pages one after another through getMessageList. It stores the gathered rows in
 * one insert, then calls select to show the first local page. Load-more and offline requests read
 * the database directly. offset counts rows fetched from the server, while position counts rows
 * already read locally. finalState is set when a message load ends, whether it succeeded or
 * failed.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.message.MessageBean
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.bean.database.LingMengMemoryDataBase
import com.veldalin.lingmeng.common.bean.form.MessageForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.business.requests.MessageService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 通知相关viewModel
 */
class MessageViewModel : BaseViewModel() {


    /**
     * Each value carries the pull flag, the page read from the database and whether a full page
     * was read, so observers can tell a refresh from an appended page.
     */
    val messageList: MutableLiveData<RootListLiveData<MessageBean>> by lazy { MutableLiveData<RootListLiveData<MessageBean>>() }

    /**
     * 刷新出错
     */
    val refreshErrorStats: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 加载更多出错
     */
    val loadMoreErrorStats: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 最终请求完成的状态 不管请求成功还是失败 成功包括本地
     */
    val finalState by lazy { MutableLiveData<Boolean>() }

    val randomProgramResult by lazy { MutableLiveData<Int>() }

    /**
     * Holds the noticeSn of the first item on the first server page of the current refresh. It is
     * cleared on pull and read by updateReadTime.
     */
    internal var mFirstNoticeSn: Long? = null


    /**
     * 拉取数据之后立即存储的本地数据库的缓存集合
     */
    private val curMessageList: MutableList<MessageBean> = ArrayList()
    /**
     * Server cursor: the number of rows fetched so far in this refresh, sent as the offset of the
     * next request.
     */
    var offset = 0
    /**
     * Local cursor: the number of rows already read from the database, used as the start of the
     * next select.
     */
    var position: Int = 0


    /**
     * Publishes only the programId of a successful response into randomProgramResult.
     */
    fun queryRandomProgram() {

        val service = Requests.create(UserService::class.java)

        handleResponse(service.queryRandomProgram(), makeSubscriber {
            randomProgramResult.value = it.programId
        })

    }


    /**
     * 获取所有的通知消息
     * @param isPull 是否是下拉刷新
     * @param msgType 消息类型
     */
    fun queryMessageList(isPull: Boolean, msgType: Int) {
        // A refresh restarts local reading from the first row and forgets the previous first
        // noticeSn.
        if (isPull) {
            position = 0
            mFirstNoticeSn = null
        }

        //如果当前网络不可用，则直接读取本地数据库
        if (!NetUtils.isNetConnected()) {
            // When offline, both refresh and load-more fall back to the local cache.
            select(isPull, msgType)
            return
        }

        if (isPull) {
            //先请求网络
            offset = 0
            // Clearing keeps rows from an earlier refresh from being inserted again.
            curMessageList.clear()
            getMessageList(msgType)
        } else {
            //加载更多时直接提取本地
            select(isPull, msgType)
        }
    }

    /**
     * Each non-empty page with hasMore true calls this again with the advanced offset. For
     * example, pages of 20, 20 and 5 rows are requested at offsets 0, 20 and 40, and all 45 rows
     * are inserted once at the end.
     */
    internal fun getMessageList(msgType: Int){
        logger.info("getMessageList获取中。。$offset")
        val subscriber = makeSubscriber<RootListLiveData<MessageBean>> {
            if(it.list.isEmpty()){
                queryResult.getResult(0,msgType)
            }else {
                if (offset == 0) {
                    mFirstNoticeSn = it.list[0].noticeSn
                }
                offset += it.list.size

                for (t in it.list) {
                    // The rows are tagged with the current user and msgType because select filters
                    // on both.
                    t.userId = SessionUtils.getUserId()
                    t.msgType = msgType
                }
                curMessageList.addAll(it.list)
                if (it.hasMore == true) {
                    getMessageList(msgType)
                } else {
                    //如果没有更多列表 那么保存所有已经查询到的有效数据
                    insert(curMessageList) {
                        if (it) {
                            queryResult.getResult(0,msgType)
                        } else {
                            queryResult.getResult(2,msgType)
                        }
                    }


                }
            }

        }.ifError {
            // A failed request still reports status 0, so the cached rows are shown.
            queryResult.getResult(0,msgType)
        }

        val service = Requests.create(MessageService::class.java)

        // msgType 2 uses the activity-message endpoint, and every other type uses the normal list.
        if (msgType != 2) {
            //普通消息
            handleResponse(service.queryMsgList(
                MessageForm(
                    offset = offset
                )
            ), subscriber)


        } else {
            //活动消息
            handleResponse(service.queryActMsgList(
                MessageForm(
                    offset = offset
                )
            ), subscriber)

        }
    }

    /**
     * Status 0 reads the first local page. Any other status raises the refresh error and ends
     * loading.
     */
    private val queryResult = object : IQueryResult {
        override fun getResult(status: Int, msgType: Int) {
            if (status != 0) {
                //异常状态 直接去展示缓存数据或者暂无数据状态
                refreshErrorStats.value = true
                finalState.value = true
            } else {
                logger.info("拉取存储完成 开始查询")
                select(true, msgType)
            }
        }
    }

    /**
     * Runs the insert on the io scheduler and invokes the callback on the main thread with true,
     * or with false if an exception was thrown.
     */
    private fun insert(list: List<MessageBean>, callback: (Boolean) -> Unit) {
        Observable.just(list)
            .map { mapList ->
                var db: LingMengMemoryDataBase = LingMengMemoryDataBase.getInstance()
                try {
                    db.beginTransaction()
                    LingMengDatabase.getInstance().messageDao().insert(mapList)
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrowing routes the failure to the error branch, which reports false.
                    throw e
                } finally {
                    db.endTransaction()
                }

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(true)
            }, {
                callback(false)
                it.printStackTrace()
            })
    }

    internal fun select(isPull: Boolean, msgType: Int) {
        logger.info("开始查询方法：${Thread.currentThread().name}")

        //从本地数据库查询数据并且展示到UI
        Single.create<List<MessageBean>> {
            logger.info("开始查询：${Thread.currentThread().name}")
            // Reads at most limit rows for the current user, starting at position.
            var result = if (msgType != 2) {
                LingMengDatabase.getInstance().messageDao()
                    .getMessagesByPosition(SessionUtils.getUserId(), position, limit)
            } else {
                LingMengDatabase.getInstance().messageDao()
                    .getActMessagesByPosition(SessionUtils.getUserId(), position, limit)
            }
            it.onSuccess(result)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                logger.info("完成查询：${Thread.currentThread().name}")

                // A full page, for example 20 rows, assumes more rows exist and moves position
                // from 0 to 20. A page of 7 rows sets hasMore to false.
                var hasMore = list.size >= limit
                position += list.size
                messageList.value = RootListLiveData(isPull, list, hasMore)
                finalState.value = true
            }, {
                if (isPull) {
                    refreshErrorStats.value = true
                } else {
                    loadMoreErrorStats.value = true
                }
                finalState.value = true
                it.printStackTrace()
            })
    }

    fun updateReadTime(displayType: String) {
        // Does nothing until a refresh has received a non-empty first page.
        mFirstNoticeSn?.let {
            val service = Requests.create(MessageService::class.java)

            whatEver(service.updateReadTime(MessageForm(noticeSn = it.toString(), displayType = displayType)))
        }


    }

    companion object {
        /**
         * Page size for local reads, and also the threshold used for hasMore.
         */
        private const val limit = 20
    }
}
