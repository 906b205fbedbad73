/*
 * Loads lists of posts through UserService and hands each page to the UI through the shared
 * refreshDatas LiveData, alongside delete, praise and follow actions. Each request pairs an
 * observable with a subscriber built by makeSubscriber, which has success, ifError and usually
 * withFinalCall handlers, and passes both to handleResponse. Paging state lives in fields: lastId
 * for the followed-anchor list, mOffset for one user's posts, and extDataJson, which the user and
 * follow queries share. Passing isPull true clears lastId or extDataJson so the next request
 * fetches the first page, and the isPull flag on the delivered RootListLiveData tells observers to
 * replace rather than append.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.bean.form.VideoDynamicForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.ToastUtils

class DynamicViewModel : BaseViewModel() {
    /**
     * Created on first use and reused by the anchor query, the single-user query and deletion; the
     * other methods call Requests.create each time.
     */
    private val mUserService by lazy { Requests.create(UserService::class.java) }
    private var type = 0
    //获取数据
    val refreshDatas by lazy { MutableLiveData<RootListLiveData<DynamicInfo>>() }
    //翻页标记id
    private var lastId: Long? = null
    /**
     * Counts items already received by showDynamicPostSingleUser; nothing here resets it, so each
     * call continues after what was fetched before.
     */
    private var mOffset = 0// 位置偏移

    /**
     * Set to true when a first-page load fails.
     */
    val refreshErrorStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * Set to true when a next-page load fails.
     */
    val loadMoreErrorStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * Set to true once a request has been handled, whether it succeeded or failed.
     */
    val finalStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * True after a delete succeeds, false after it fails.
     */
    val deleteStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * 我关注的主播的动态列表
     * @param isPull 上拉( false ) 和 下拉( true )
     */
    fun queryAnchorDynamicDatas(isPull: Boolean) {
        // A null lastId asks for the first page; load-more keeps the postId of the last item
        // already delivered.
        if (isPull) {
            //第一页
            lastId = null
        }
        val observable = mUserService.queryAnchorPostList(
            SocialProgramIdForm(
                lastId = lastId
            )
        )
        val subscriber = makeSubscriber<RootListLiveData<DynamicInfo>> {
            // An empty page leaves lastId unchanged, so a repeated load-more asks for the same
            // position again.
            if (it.list.isNotEmpty())
                lastId = it.list.last().postId
            // Stamped before publishing so observers can replace the list on refresh or append on
            // load-more.
            it.isPull = isPull
            refreshDatas.value = it
        }
            .ifError {
                it.printStackTrace()
                // A ResponseError gets no toast here, while the other queries show its
                // busiMessage.
                if (it !is ResponseError) {
                    ToastUtils.show("网络出现了问题~")
                }
                if (isPull) {
                    refreshErrorStatus.value = true
                } else {
                    loadMoreErrorStatus.value = true
                }
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)


    }


    fun showDynamicPostSingleUser(tUserID: Long) {
        val observable = mUserService.userPostlList(VideoDynamicForm(mOffset, tUserID))
        val subscriber = makeSubscriber<RootListLiveData<DynamicInfo>> {
            // Example: after pages of 20 and 15 items, mOffset is 35 and the next request starts
            // there.
            mOffset += it.list.size
            // Each item is tagged "Post"; isPull is left unset on this result.
            it.list.forEach {
                it.type = "Post"
            }
            refreshDatas.value = it
        }
            .ifError {
                it.printStackTrace()
                if (it !is ResponseError) {
                    ToastUtils.show("网络出现了问题~")
                }
                // Every failure is reported as a load-more error, even on the first call.
                loadMoreErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }


    /**
     * 删除发布的动态
     */
    fun deleteAnchorPost(postId: Long) {
        // Only the fourth form argument, the post id, is filled in.
        val observable = mUserService.deleteAnchorPost(SocialProgramIdForm(null, null, null, postId))
        val subscriber = makeSubscriber<VoidResult> {
            deleteStatus.value = true
        }
            .ifError {
                it.printStackTrace()
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题~")
                }
                deleteStatus.value = false
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)

    }

    /**
     * 关注 / 取消关注动态作者的直播间。结果以 SubscribeEvent 广播，同一直播间的动态随之更新。
     */
    fun updateFollowStatusByProgramId(item: DynamicInfo, follow: Boolean) {
        // When getService yields null, the safe call skips the subscription silently.
        LingMengService.getService(ISubscribeService::class.java)?.onSubscribe(follow, "动态", AnchorProgramForm(item.programId))
    }

    /**
     * 点赞 / 取消点赞
     */
    fun doPraise(postId: Long, praiseStatus: Boolean, type: String) {
        // The result is only passed to whatEver, so no LiveData reports it. The last form value
        // inverts praiseStatus: true sends 0, false sends 1.
        Requests.create(UserService::class.java).doPraise(
            SocialProgramIdForm(
                null, null, null, null,
                postId,
                type,
                null, null,
                if (!praiseStatus) 1 else 0
            )
        ).whatEver()
    }

    /**
     * Paging token returned by the server, shared by queryUserDynamaicDatas and
     * followDynamicQuery; alternating load-more calls between them without a pull sends one list's
     * token to the other.
     */
    private var extDataJson: String? = null

    /**
     * 用户动态列表
     */
    fun queryUserDynamaicDatas(isPull: Boolean) {
        if (isPull) {
            extDataJson = null
        }
        val observable =
            Requests.create(UserService::class.java).dynamicQuery(
                SocialProgramIdForm(
                    extDataJson = extDataJson
                )
            )
        val subscriber = makeSubscriber<RootListLiveData<DynamicInfo>> {
            // Replaced by the response's token every time, even when that token is null.
            extDataJson = it.extDataJson
            it.isPull = isPull
            refreshDatas.value = it
        }
            .ifError {
                it.printStackTrace()
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题~")
                }
                if (isPull) {
                    refreshErrorStatus.value = true
                } else {
                    loadMoreErrorStatus.value = true
                }
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)

    }

    /**
     * 关注动态查询, 下拉时无数据则加载推荐
     */
    fun followDynamicQuery(isPull: Boolean) {
        if (isPull) {
            extDataJson = null
        }
        val observable =
            Requests.create(UserService::class.java).followDynamicQuery(
                SocialProgramIdForm(
                    extDataJson = extDataJson
                )
            )
        val subscriber = makeSubscriber<RootListLiveData<DynamicInfo>> {
            extDataJson = it.extDataJson
            it.isPull = isPull
            // Tagged "follow" so observers can tell it from the "recommend" list that socialPiazza
            // sends.
            it.type = "follow"
            if (isPull) {
                // An empty first page falls back to recommendations, and finalStatus is left for
                // socialPiazza's final call, so it is not set twice.
                if (it.list.isNullOrEmpty()) {
                    socialPiazza()
                } else {
                    refreshDatas.value = it
                    finalStatus.value = true
                }
            } else {
                refreshDatas.value = it
                finalStatus.value = true
            }
        }.ifError {
            it.printStackTrace()
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
            if (isPull) {
                refreshErrorStatus.value = true
            } else {
                loadMoreErrorStatus.value = true
            }
            finalStatus.value = true
        }
        handleResponse(observable, subscriber)

    }

    /**
     * 加载推荐数据, 作为一条 "recommend" 类型的列表下发
     */
    private fun socialPiazza() {
        val observable = Requests.create(UserService::class.java).socialPiazza()
        val subscriber = makeSubscriber<ArrayList<ProgramLiveInfo>> {
            // The whole recommendation list is wrapped in one DynamicInfo through obj, giving a
            // one-item list marked as a refresh.
            refreshDatas.value = RootListLiveData(
                isPull = true,
                list = arrayListOf(DynamicInfo().apply {
                    obj = it
                }),
                type = "recommend"
            )
        }
            .ifError {
                it.printStackTrace()
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题~")
                }
                // Always a refresh error, since this method is only reached from a pull that
                // returned an empty follow list.
                refreshErrorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }

}
