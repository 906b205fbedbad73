/*
 * ViewModel for the short video screens. It loads video lists, video details and comment threads
 * through UserService and publishes each result to its own LiveData for the UI. Video lists are
 * also written to the local database through SingleDynamicVideoManager and can be read back from
 * there, either as a continuous stream or once. Paging state lives in public offset fields that
 * grow by each page's size after a successful response. Boolean flags stop comment, praise and
 * leaf-comment requests from overlapping, and the two long-lived streams are kept as disposables
 * that are replaced on each call and released in onCleared.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AttentionTempBean
import com.veldalin.lingmeng.common.bean.beans.BaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.ExtroBaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.FirstLevelComment
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.database.LingMengMemoryDataBase
import com.veldalin.lingmeng.common.bean.events.ClearVideoListEvent
import com.veldalin.lingmeng.common.bean.events.DynamicVideoEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.CommentForm
import com.veldalin.lingmeng.common.bean.form.CommentListForm
import com.veldalin.lingmeng.common.bean.form.DynamicVideoBean
import com.veldalin.lingmeng.common.bean.form.LeafCommentListForm
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.bean.form.SocialVideoIdForm
import com.veldalin.lingmeng.common.bean.form.SocialWatchVideoForm
import com.veldalin.lingmeng.common.bean.form.VideoDynamicForm
import com.veldalin.lingmeng.common.bean.form.VideoListForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.manager.daomanagers.SingleDynamicVideoManager
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class DynamicVideoViewModel : BaseViewModel() {

    /**
     * Created on first use, so no service is built until a request method runs.
     */
    private val mUserService: UserService by lazy { Requests.create(UserService::class.java) }

    val videoList: MutableLiveData<List<SingleDynamicVideo>> by lazy { MutableLiveData<List<SingleDynamicVideo>>() }

    /**
     * Receives pages that extend the list, while refreshList receives pages that replace it;
     * observers tell a refresh from an append by which one fires.
     */
    val moreList: MutableLiveData<List<SingleDynamicVideo>> by lazy { MutableLiveData<List<SingleDynamicVideo>>() }

    val refreshList: MutableLiveData<List<SingleDynamicVideo>> by lazy { MutableLiveData<List<SingleDynamicVideo>>() }

    val videoDetail: MutableLiveData<SingleDynamicVideo> by lazy { MutableLiveData<SingleDynamicVideo>() }

    /**
     * Set from two sources: getVideoDetail uses the video's commentNum, and commentList uses the
     * server's extData.total.
     */
    val videoCommentCountBean: MutableLiveData<DynamicVideoEvent> by lazy { MutableLiveData<DynamicVideoEvent>() }

    val refreshState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val hasMoreState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Only ever set to false, on network failure; nothing in this class sets it back to true.
     */
    val netState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val attentionState: MutableLiveData<AttentionTempBean> by lazy { MutableLiveData<AttentionTempBean>() }

    val loginState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val commentStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val commentData: MutableLiveData<SingleComment> by lazy { MutableLiveData<SingleComment>() }

    val commentListData: MutableLiveData<ExtroBaseOffsetBean<FirstLevelComment>> by lazy { MutableLiveData<ExtroBaseOffsetBean<FirstLevelComment>>() }

    val leafCommentListData: MutableLiveData<BaseOffsetBean<SingleComment>> by lazy { MutableLiveData<BaseOffsetBean<SingleComment>>() }

    val praiseResult: MutableLiveData<PraiseCommentForm> by lazy { MutableLiveData<PraiseCommentForm>() }

    val replyCommentData: MutableLiveData<SingleComment> by lazy { MutableLiveData<SingleComment>() }

    val inputType: MutableLiveData<String> by lazy { MutableLiveData<String>() }


    private var userDisposable: Disposable? = null//获取用户视频数据

    private var loginStateDispoosable: Disposable? = null//登录状态

    /**当前的加载类型 0：刷新 1：加载更多*/
    var loadType = 0

    /**
     * Read and advanced only by showDynamicVideoSingleUser, for example from 0 to 10 after a
     * 10-item page.
     */
    var mOffset = 0

    /**
     * Paging offset for commentList, advanced by the size of each returned page.
     */
    var mCommentOffset = 0

    /**
     * Paging offset for leafCommentList, advanced in the same way.
     */
    var mCommentDetailOffset = 0

    var videoId: Long = 0

    var firstLevelComment: SingleComment? = null//二级评论的一级评论

    /**
     * True from the moment comment() starts a request until its final call, so a second tap while
     * a request is pending is dropped.
     */
    private var commentRequestiong = false

    private var praiseRequesting = false

    private var mCommentDetailRequesting = false

    /**
     *  加载短视频动态列表数据
     */
    fun getDynamicVideoList(refresh: Boolean, off: Int? = null, owner: Boolean = false, videoId: Long? = null) {
        if (refresh) {
            // postValue is used here, while the success handler below sets values directly.
            refreshState.postValue(true)
            loadType = 0
        } else {
            loadType = 1
        }
        // The server's paging cursor is BusiConstant.video_datas rather than an offset; each
        // success replaces it with extDataJson, so the next request continues from there.
        val videoForm = VideoListForm(loadType, BusiConstant.video_datas, videoId)
        val observable = mUserService.dynamicVideoList(videoForm)
        val subscriber = makeSubscriber<DynamicVideoBean> {
            // hasMore is an encoded flag, and only BusiConstant.BooleanType.TRUE counts as more.
            hasMoreState.value = it.hasMore == BusiConstant.BooleanType.TRUE
            BusiConstant.video_datas = it.extDataJson
            val tempList = it.list
            if (!refresh) {
                moreList.value = tempList
            } else {
                refreshList.value = tempList
            }
            //指定了视频并且是刷新时，通知清空视频列表
            if (videoId != null && videoId != 0L && refresh) {
                EventBus.getDefault().post(ClearVideoListEvent())
            }
            //更新数据库
            SingleDynamicVideoManager.updateVideoList(tempList, refresh, owner)
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            netState.value = false
        }).withFinalCall(FunctionsAndActions.Action {
            // Only refresh calls set refreshState to true, so only they clear it.
            if (refresh) {
                refreshState.postValue(false)
            }
        })
        handleResponse(observable, subscriber)
    }


    /**
     *  加载单个用户的短视频动态数据
     */
    fun showDynamicVideoSingleUser(tUserID: Long) {
        // Pages by mOffset rather than by the cursor, but it still overwrites video_datas on
        // success.
        val videoForm = VideoDynamicForm(mOffset, tUserID)
        handleResponse(mUserService.userVideolList(videoForm)
                , makeSubscriber<DynamicVideoBean> { t ->
            hasMoreState.value = t.hasMore == BusiConstant.BooleanType.TRUE
            BusiConstant.video_datas = t.extDataJson
            val tempList = t.list
            moreList.value = tempList
            mOffset += tempList.size
            //更新数据库
            if (tempList.isNotEmpty()) {
                SingleDynamicVideoManager.updateVideoList(tempList, false, false, true)
            }
        })
    }


    /**
     * 获取一般的短视频列表
     */
    fun queryShortVideoDatas(lastId: Long) {
        // Pages by the lastId the caller supplies; hasMore here is already a Boolean.
        val videoForm = SocialProgramIdForm(lastId = lastId)
        val observable = mUserService.queryAnchorVideoList(videoForm)
        val subscriber = makeSubscriber<RootListLiveData<SingleDynamicVideo>> {
            hasMoreState.value = it.hasMore
            val tempList = it.list
            moreList.value = tempList
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            it.printStackTrace()
            // A ResponseError means the server answered, so only other failures mark the network
            // as down.
            if (it !is ResponseError) {
                netState.value = false
            }
        })
        handleResponse(observable, subscriber)
    }

    /**
     * 从本地数据库中获取动态视频数据
     */
    fun getDynamicVideoFromDBUser(from: String = "SQUARE") {
        // The query stays subscribed and posts every change to videoList until the next call or
        // onCleared disposes it.
        userDisposable?.dispose()
        // Each database change posts the whole list again to videoList.
        userDisposable = LingMengMemoryDataBase.getInstance()
                .singleDynamicVideoDao()
                .getVideosByUser(from)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    videoList.postValue(it)
                })
    }


    /**
     * 从本地数据库中获取动态视频数据（只取第一次）
     */
    fun getDynamicVideoFromDBOnceUser() {
        // A one-shot read: the DAO call runs on a computation thread, and the disposable is not
        // kept in any field.
        Single.create(SingleOnSubscribe<List<SingleDynamicVideo>?> {
            val getVideos = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().getVideosOnceByUser()
            it.onSuccess(getVideos)
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    videoList.postValue(it)
                }, Consumer {
                    it.printStackTrace()
                })
    }

    /**
     * 从本地数据库中获取动态视频数据（只取第一次）
     */
    fun getDynamicVideoFromDBOnceOwner() {
        // Same one-shot read as above, but it uses the owner query.
        Single.create(SingleOnSubscribe<List<SingleDynamicVideo>?> {
            val getVideos = LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().getVideosOnceByOwner()
            it.onSuccess(getVideos)
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    videoList.postValue(it)
                }, Consumer {
                    it.printStackTrace()
                })
    }


    fun subscribe(pId: Long) {
        // If no ISubscribeService is registered, the call does nothing.
        val cts = LingMengService.getService(ISubscribeService::class.java)
        cts?.let {
            // pId is narrowed to Int, so ids outside the Int range wrap around.
            cts.onSubscribe(true, "视频", AnchorProgramForm(pId.toInt()))
        }
    }


    fun praise(video: Long, type: Int) {
        // Only type 0 maps to operateType 0 and any other type maps to 1; for example, type 2
        // sends 1 and stores the like as false.
        val observable = mUserService.doPraise(SocialProgramIdForm(objectId = video, objectType = "Video", operateType = if (type == 0) 0 else 1))
        val subscriber = makeSubscriber<VoidResult> {
            // The local like state changes only after the server accepts the request.
            SingleDynamicVideoManager.changeLike(video, type == 0)
        }.withSpecifiedCodes(501)
        handleResponse(observable, subscriber)
    }

    //登录状态发生变化时更新loginState
    fun getLoginState() {
        // A recreated screen calls this again on the same ViewModel; the earlier stream is stopped.
        loginStateDispoosable?.dispose()
        loginStateDispoosable = SessionUtils.getLoginState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Repeated equal login states are ignored, so observers only see real
                    // transitions.
                    if (it != loginState.value) {
                        loginState.value = it
                    }
                }
    }

    fun uploadPlay(programID: Long, playSecond: Float, viewSecond: Int) {
        val observable = mUserService.saveVideoCount(SocialWatchVideoForm(programID, playSecond, viewSecond))
        // Fire-and-forget: the result is not published anywhere.
        observable.whatEver()
    }

    /**
     * 删除除了vId 其它的视频数据，其实是只保留一个视频数据
     */
    fun deleteTableExceptOne(vId: Long) {
        SingleDynamicVideoManager.deleteExcept(vId)
    }

    /**
     * 获取单个视频的详情
     */
    fun getVideoDetail(vId: Long) {
        // One success updates three places: the videoDetail LiveData, the comment count event and
        // the database row.
        val observable = mUserService.videoDetail(SocialVideoIdForm(videoId = vId))
        val subscriber = makeSubscriber<SingleDynamicVideo> {
            videoDetail.value = it
            val bean = DynamicVideoEvent(it.videoId, it.commentNum)
            videoCommentCountBean.value = bean
            SingleDynamicVideoManager.update(it)
        }
        handleResponse(observable, subscriber)
    }


    fun commentList(videoId: Long) {
        // mCommentOffset is shared across all videos, so it must go back to 0 before a different
        // video's comments are loaded.
        val commentForm = CommentListForm("Video", videoId, mCommentOffset)
        val partnerService = mUserService.commentList(commentForm)
        val subscriber = makeSubscriber<ExtroBaseOffsetBean<FirstLevelComment>> {
            mCommentOffset += it.list.size
            commentListData.value = it
            // The count comes from the server total, not from how many comments have loaded so
            // far.
            val bean = DynamicVideoEvent(videoId, it.extData.total)
            videoCommentCountBean.value = bean
        }
        handleResponse(partnerService, subscriber)
    }


    fun comment(replyId: Long? = null, videoId: Long, comment: String) {
        if (commentRequestiong) {
            return
        }
        commentRequestiong = true
        // With no replyId, the comment is sent as a reply to the open first-level comment; if
        // neither is set, it is sent with replyId null.
        val actId = replyId ?: firstLevelComment?.commentId
        val observable = mUserService.comment(CommentForm("Video", replyId = actId, objectId = videoId, comment = comment))
        makeSubscriber<SingleComment> {
            // The stored replyId comes from the argument and not from actId, so a comment sent
            // under firstLevelComment is published with replyId 0.
            it.replyId = replyId ?: 0
            commentStatus.value = true
            commentData.value = it
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            // Only business errors are shown to the user; other failures end silently apart from
            // resetting the flag.
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            }
        }).withSpecifiedCodes(501).withFinalCall(FunctionsAndActions.Action {
            // Resetting the flag here lets the next comment go through after either success or
            // failure.
            commentRequestiong = false
        }).let {
            handleResponse(observable, it)
        }
    }

    /**评论点赞or踩**/
    fun commentPraise(commentId: Long, operate: String, objectId: Long) {

        // A second praise while one is pending is dropped, not queued.
        if (praiseRequesting) {
            return
        }
        praiseRequesting = true
        val praiseCommentForm = PraiseCommentForm("Video", commentId, operate, objectId)
        val partnerService = mUserService.commentPraise(praiseCommentForm)
        val subscriber = makeSubscriber<VoidResult> {
            // The request form is published, not a server result, so observers learn which comment
            // and operation succeeded.
            praiseResult.value = praiseCommentForm
        }.withFinalCall(FunctionsAndActions.Action {
            praiseRequesting = false
        })
        handleResponse(partnerService, subscriber)
    }


    /**二级评论**/
    fun leafCommentList() {
        if (mCommentDetailRequesting) {
            return
        }
        // Checked before the flag is set; if the order were reversed, a missing parent would leave
        // mCommentDetailRequesting stuck at true.
        val first = firstLevelComment ?: return
        mCommentDetailRequesting = true
        val leafCommentListForm = LeafCommentListForm("Video", first.commentId, mCommentDetailOffset)
        val partnerService = mUserService.leafCommentList(leafCommentListForm)
        val subscriber = makeSubscriber<BaseOffsetBean<SingleComment>> {
            // For example, an offset of 20 becomes 30 after a 10-item page, and the next call asks
            // from 30.
            mCommentDetailOffset += it.list.size
            leafCommentListData.value = it
        }.withFinalCall(FunctionsAndActions.Action {
            mCommentDetailRequesting = false
        })
        handleResponse(partnerService, subscriber)
    }


    /**
     * Disposes only the two stored streams; the one-shot database reads are not held by any field.
     */
    override fun onCleared() {
        super.onCleared()
        userDisposable?.dispose()
        loginStateDispoosable?.dispose()

    }
}
