/*
 * Shows a three-column grid of a user's published short videos, paged through
 * AnchorPublicVideoViewModel, with a local upload preview pinned as the first item while
 * PublishManager has an upload in progress or failed. prepareViews reads the arguments, wires the
 * view model's LiveData to refreshDatas and finishRefresh, sets up the grid, and may insert the
 * preview and register videoCallback. First load, pull-to-refresh, retry and load-more all go
 * through loadDatas. Upload progress and results arrive through videoCallback and update item 0
 * with partial rebinds. An EventBus RefreshResult removes a deleted video from the grid and from
 * the in-memory database.
 */
package com.veldalin.lingmeng.squares.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RefreshResult
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.database.LingMengMemoryDataBase
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.activity.dynamicvideo.DynamicVideoActivity
import com.veldalin.lingmeng.squares.basic.aliyunoss.PublishCallback
import com.veldalin.lingmeng.squares.basic.aliyunoss.PublishManager
import com.veldalin.lingmeng.squares.squaresviewmodel.AnchorPublicVideoViewModel
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_anchor_public_video.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主播公开视频
 */
class AnchorPublicVideoFragment : BaseViewFragment() {

    /**
     * Gap between grid cells: 1.5dp converted to pixels when the fragment is constructed, then
     * handed to GridLayoutSpaceItemDecoration.
     */
    private val ITEM_SPACE = DensityUtils.dp2px(1.5f)

    private lateinit var viewmodel: AnchorPublicVideoViewModel

    /**
     * Set from the arguments in prepareViews. It is null when the fragment has no arguments
     * bundle, and 0 when the key is absent.
     */
    private var mPagePosition: Int? = -1

    // 本地视频信息
    private var mNativeVideoInfo: SingleDynamicVideo? = null

    /**
     * Stays true until the first finishRefresh. Until then the load-more listener does nothing, so
     * the initial page cannot also trigger a second request.
     */
    private var isFirst = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_anchor_public_video
    }

    /**
     * Shows the loading overlay and requests page one. videoCallback also calls it after a
     * successful publish to rebuild the whole list.
     */
    override fun lazyLoadData() {
        isShowLoadingView(true)
        loadDatas(true)
    }

    /**
     * The view model is observed before the grid gets its adapter. The preview is only considered
     * when PublishManager still holds a thumbnail path. The callback is registered whenever that
     * path exists, even if the publish already succeeded.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        mPagePosition = arguments?.getInt(PAGE_POSITION)
        initVideModel()
        initViews()
        //设置预览
        val coverPath = PublishManager.currentVideohumbnail
        if (coverPath != null) {
            // Any state other than success inserts the preview. For example, PUBLISH_FAIL or
            // UPLOAD_FAIL gives errorFlag true, which shows retry/cancel; any other state shows
            // the progress bar.
            if (PublishManager.publish_state != PublishManager.PUBLISH_SUCCESS) {
                val errorFlag =
                    PublishManager.publish_state == PublishManager.PUBLISH_FAIL ||
                            PublishManager.publish_state == PublishManager.UPLOAD_FAIL
                addNativeVedio(coverPath, errorFlag)
            }
            PublishManager.setCallback(videoCallback)
        }

    }

    private fun initViews() {
        // Three columns per row, so cells share the width equally.
        rvList.layoutManager = GridLayoutManager(activity, 3)
        rvList?.addItemDecoration(GridLayoutSpaceItemDecoration(ITEM_SPACE))
        rvList.adapter = mAdapter
        rvList.setNestedScrollingEnabled(false)
    }

    private fun initVideModel() {
        // The view model is scoped to this fragment, so it survives configuration changes together
        // with its LiveData.
        viewmodel = ViewModelProviders.of(this).get(AnchorPublicVideoViewModel::class.java)
        // Only non-null page results are forwarded. A null emission is ignored.
        viewmodel.refreshDatas.observe(this, Observer { listInfo ->
            if (listInfo != null) {
                refreshDatas(listInfo)
            }
        })
        // A refresh failure shows the error view over the current data as a pull-type error.
        viewmodel.refreshErrorStats.observe(this, Observer {
            showErrorView(mAdapter.data, true)
        })
        // A load-more failure is reported with isPull false, so the base class can treat it as a
        // paging error rather than a full-page error.
        viewmodel.loadMoreErrorStats.observe(this, Observer {
            showErrorView(mAdapter.data, true, isPull = false)
        })
        // Any non-null emission ends the loading cycle: it clears isFirst, hides the overlay and
        // stops the refresh indicator.
        viewmodel.finalState.observe(this, Observer {
            if (it != null) {
                finishRefresh()
            }
        })

    }

    override fun initEvents(rootView: View) {
        /**
         * Item的点击事件
         */
        mAdapter.onAdapterClickNew { adapter, view, pos ->
            mAdapter.getItem(pos)?.let { anchorVideo ->
                if (!anchorVideo.isNativeVedio) {
                    activity?.let {
                        DynamicVideoActivity.newInstance(
                            it,
                            anchorVideo.videoId,
                            "USER"
                        )
                    }
                }
            }
        }
        mAdapter.onAdapterChildClickNew { adapter, view, position ->
            mAdapter.getItem(position)
                ?.let { item ->
                    when(view?.id){
                        // The upload is retried whatever the item is. Only a native item has its
                        // error flag cleared, and payload 1 makes onBindViewHolder swap the retry
                        // views back to the progress bar without reloading the cover.
                        R.id.tvBtnRetry -> {//上传视频失败时的重试操作
                            PublishManager.retryLastUpload()
                            if (item.isNativeVedio) {
                                //更新状态为上传，进度
                                item.errorStatus = false
                                mAdapter.notifyItemChanged(position, 1)
                            }
                        }
                        // The publish task is dropped first, then the preview item is removed from
                        // the grid.
                        R.id.ivBtnCancel -> {//取消上传视频
                            PublishManager.deleteCurrentErrorTask()
                            deleteLocalVideo()
                        }
                    }

                }
        }
        rlRefreshView.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                loadDatas(true)
            }
        })
        // The listener is bound to rvList and ignores triggers while isFirst is still true.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            if (!isFirst)
                loadDatas(false)
        }, rvList)

    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = mAdapter
    override fun getEmptyMsg(): String = getString(R.string.videos_is_null)
    /**
     * Called from the common error view's retry button; it restarts from page one with the loading
     * overlay.
     */
    override fun onClickRetry() {
        isShowLoadingView(true)
        loadDatas(true)
    }

    // 自动区分是否是刷新还是加载更多
    private fun loadDatas(isPull: Boolean) {
        viewmodel.queryShortVideoDatas(isPull)
    }

    /**
     * A pull with no preview replaces the data, or shows the empty view when the page is empty. A
     * pull with a preview rebuilds the list as preview plus page, so 10 results become 11 items
     * with the preview at index 0. An empty page still shows the preview. Load-more appends, or
     * shows the empty view when nothing came back.
     */
    private fun refreshDatas(datas: RootListLiveData<SingleDynamicVideo>) {
        //区分刷新还是加载更多
        if (datas.isPull) {
            if (mNativeVideoInfo == null) {
                if (datas.list.isNotEmpty()) {
                    mAdapter.setNewData(datas.list)
                    if (!datas.hasMore) {
                        // With no more pages, the footer shows the end state and stops further
                        // load-more calls.
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    showErrorView(mAdapter.data, isEmptyData = true, isPull = datas.isPull)
                }
            } else {
                val tempNewList = arrayListOf<SingleDynamicVideo>()
                tempNewList.addAll(datas.list)
                mNativeVideoInfo?.let {
                    tempNewList.apply {
                        this.add(0, it)
                    }
                }
                mAdapter.setNewData(tempNewList)
                if (!datas.hasMore) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }

        } else {
            if (datas.list.isNotEmpty()) {
                mAdapter.addData(datas.list)
                if (!datas.hasMore) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            } else {
                showErrorView(mAdapter.data, isEmptyData = true, isPull = datas.isPull)
            }
        }
    }

    /**
     * 添加 Native视频信息作为预览
     */
    private fun addNativeVedio(cover: String, errorFlag: Boolean) {
        // Replaces all adapter data with this single item, so any remote items already shown
        // disappear until the next pull merges them back behind it.
        val tempNewList = arrayListOf<SingleDynamicVideo>()
        val vedio = SingleDynamicVideo().apply {
            videoCoverPath = cover
            progress = 0
            isNativeVedio = true
            errorStatus = errorFlag
        }
        //顶部插入
        tempNewList.add(vedio)
        mAdapter.setNewData(tempNewList)
        // Kept so that later pulls in refreshDatas keep the preview at the front.
        mNativeVideoInfo = vedio
    }

    /**
     * 改变 Native视频上传进度
     */
    private fun changeNativeVedioSchedule(schedule: Int = 0, isError: Boolean) {
        // Only index 0 is touched, and only when it is the native preview. The value stored in
        // progress is whatever onProgress passes as currentSize.
        if (mAdapter.data.isNotEmpty()) {
            val firstItem = mAdapter.data[0]
            //仅更新本地视频
            if (firstItem.isNativeVedio) {
                // The error flag and the progress are separate fields. A failure leaves the last
                // progress value unchanged.
                if (isError) {
                    //改变状态为上传失败
                    firstItem.errorStatus = true
                } else {
                    //更新进度
                    firstItem.progress = schedule
                }
                //更新
                mAdapter.notifyItemChanged(0, 1)
            }
        }
    }

    /**
     * 取消上传时删除本地视频，列表为空时显示空页面
     */
    private fun deleteLocalVideo() {
        // Clears the stored preview together with the row so that a later refresh does not
        // re-insert it.
        if (mAdapter.data[0].isNativeVedio) {
            mNativeVideoInfo = null
            mAdapter.remove(0)
        }
        if (mAdapter.data.isEmpty()) {
            showErrorView(mAdapter.data, isEmptyData = true)
        }
    }

    /**
     * Id 0 and an empty list are ignored. The row is found with indexOf on a probe item that
     * carries only videoId, so the match depends on how SingleDynamicVideo defines equality.
     */
    private fun deleteReMoteVideo(videoId: Long) {
        if (videoId == 0L) {
            return
        }
        if (mAdapter.data.isEmpty()) {
            return
        }
        val tempVedio = SingleDynamicVideo(videoId = videoId)
        var index = mAdapter.data.indexOf(tempVedio)
        if (index == -1) {
            return
        } else {
            mAdapter.remove(index)
            if (mAdapter.data.isEmpty()) {
                showErrorView(mAdapter.data, isEmptyData = true)
            }
        }
    }

    //视频上传的回调
    private val videoCallback = object : PublishCallback {
        // totalSize is not used; only currentSize reaches the preview.
        override fun onProgress(currentSize: Int, totalSize: Int) {
            changeNativeVedioSchedule(currentSize, false)
        }

        // On success the preview is dropped and the list is reloaded with the overlay, so the
        // uploaded video comes back from the server as a normal item. Any other code marks the
        // preview as failed.
        override fun onResult(code: Int) {
            if (code == PublishManager.PUBLISH_SUCCESS) {
                //刷新视频列表
                mNativeVideoInfo = null
                lazyLoadData()
            } else {
                //上传失败
                changeNativeVedioSchedule(isError = true)
            }
        }
    }

    /**
     * Runs on every finalState emission, covering both first loads and later refreshes.
     */
    private fun finishRefresh() {
        isFirst = false
        isShowLoadingView(false)
        rlRefreshView.setRefreshFinish()
    }

    /**
     * The overlay is shown over flVideoRoot, the root view of this layout.
     */
    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            showLoadingView(flVideoRoot)
        } else {
            hideLoadingView()
        }
    }

    /**
     * 短视频适配器
     */
    val mAdapter: BaseQuickAdapter<SingleDynamicVideo, VideoViewHolder> =
        object : BaseQuickAdapter<SingleDynamicVideo, VideoViewHolder>(R.layout.item_anchor_video_list) {
            // Remote items load the cover from pic, and native items load it from the local
            // thumbnail path, both at 114x152. The progress, retry and unaudited views are hidden
            // first on every bind because view holders are recycled.
            override fun convert(helper: VideoViewHolder?, item: SingleDynamicVideo?) {
                if (helper != null && item != null) {
                    if (!item.isNativeVedio) {
                        ImageUtils.loadImage(
                            helper.getView(R.id.sdvVideoCover) as SimpleDraweeView,
                            item.pic,
                            114f,
                            152f
                        )
                    } else {
                        ImageUtils.loadNativeFilePath(
                            helper.getView(R.id.sdvVideoCover) as SimpleDraweeView,
                            item.videoCoverPath,
                            114f,
                            152f
                        )
                    }
                    val ivVideoZan = helper.getView(R.id.ivVideoZan) as ImageView
                    val tvVideoZanNum = helper.getView(R.id.tvVideoZanNum) as TextView
                    val tvVideoUnaudited = helper.getView(R.id.tvVideoUnaudited) as TextView
                    val pbVideoSchedule = helper.getView<ProgressBar>(R.id.pbVideoSchedule)
                    pbVideoSchedule.hide()
                    helper.getView<ConstraintLayout>(R.id.clRetryOrDeleteRoot).hide()
                    //默认隐藏未通过审核
                    tvVideoUnaudited.hide()
                    tvVideoUnaudited.text = "未通过审核"
                    if (!item.isNativeVedio) {//远程视频
                        // Status "R" hides the praise icon and shows the not-approved label. Other
                        // statuses show the praise icon and count.
                        if (item.status == "R") {//未通过审核
                            ivVideoZan.hide()
                            tvVideoZanNum.hide()
                            tvVideoUnaudited.show()

                        } else {
                            ivVideoZan.show()
                            tvVideoZanNum.show()
                            tvVideoUnaudited.hide()
                        }

                        // A zero count is made invisible, which keeps its layout space, rather
                        // than gone.
                        if (item.praiseNum == 0L) {
                            tvVideoZanNum.inVisiable()
                        } else {
                            tvVideoZanNum.show()
                        }
                        tvVideoZanNum.text = StringHelper.formatNum(item.praiseNum)
                    } else {//本地视频
                        ivVideoZan.hide()
                        tvVideoZanNum.hide()
                        // A native item shows either the progress bar with its current value or
                        // the retry/cancel panel, depending on errorStatus.
                        if (!item.errorStatus) {//上传进行中
                            helper.setLocalVideoErrorViews(helper, false)
                            helper.setProgress(helper, item.progress)
                        } else {//上传错误
                            helper.setLocalVideoErrorViews(helper, true)
                        }
                    }
                }

            }

            // notifyItemChanged with a payload arrives here with non-empty payloads. Only the
            // progress and error views of that row are refreshed, which avoids reloading the cover
            // and the flicker that would cause. An empty payload falls back to a full convert.
            override fun onBindViewHolder(
                viewholder: VideoViewHolder,
                position: Int,
                payloads: MutableList<Any?>
            ) {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(viewholder, position)
                } else {
                    val item = getData()[position]
                    if (!item.errorStatus) {//上传进行中
                        viewholder.setLocalVideoErrorViews(viewholder, false)
                        viewholder.setProgress(viewholder, item.progress)
                    } else {
                        viewholder.setLocalVideoErrorViews(viewholder, true)
                    }
                }
            }
        }

    /**
     * Marks load-more as finished when the base class reports an empty next page.
     */
    override fun nextEmpty() {
        mAdapter.loadMoreEnd()
    }

    /**
     * Shows the load-more failure footer so the user can tap to retry.
     */
    override fun nextError() {
        mAdapter.loadMoreFail()
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the page position read in prepareViews.
         */
        val PAGE_POSITION = "page_position"
        fun newInstance(position: Int): AnchorPublicVideoFragment {
            val args = Bundle()
            args.putInt(PAGE_POSITION, position)
            val fragment = AnchorPublicVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Registers with EventBus so that refreshResult receives RefreshResult events.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun isConfigCommonView(): Boolean = true

    /**
     * Runs on the main thread and only acts on deleteAnchorVideo events. The row is removed from
     * the grid at once, then the record is deleted from the in-memory database on an IO thread
     * inside a transaction. Errors are only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshResult(result: RefreshResult) {
        //删除元素
        if (result.deleteAnchorVideo) {
            deleteReMoteVideo(result.objectId)
            Observable.just(result.objectId)
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { videoId ->
                    val db = LingMengMemoryDataBase.getInstance()
                    try {
                        db.beginTransaction()
                        LingMengMemoryDataBase.getInstance().singleDynamicVideoDao().deleteVideoData(result.objectId)
                        db.setTransactionSuccessful()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        db.endTransaction()
                    }

                }, Consumer { e ->
                    e.printStackTrace()
                })
        }
    }


    /**
     * Unregisters the upload callback so that PublishManager stops calling into this fragment
     * after it is destroyed.
     */
    override fun onDestroy() {
        PublishManager.deleteCallback()
        //释放当前视频
        mNativeVideoInfo = null
        super.onDestroy()
    }

}
