/*
 * Shows the signed-in user's vehicles as a horizontally swiped, scaled card list, with a separate
 * panel for a "Guard" vehicle and one action button for the centred card. prepareViews builds the
 * empty and error overlays, attaches the VehicleViewModel observers, configures the list and
 * requests data. vehicleData results go through refreshVehicleDatas, which moves a leading "Guard"
 * entry into the guard panel and puts the rest into dataList for the adapter. Scrolling updates
 * the action button, and its clicks either open a web page or ask the view model to use or stop
 * using a vehicle. The view model's finalState then ends the loading and refresh indicators.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.Vehicle
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.widgets.switchbutton.SwitchButton
import com.veldalin.lingmeng.lmapp.viewmodel.VehicleViewModel
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DSVOrientation
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.util.transform.ScaleTransformer
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import org.jetbrains.anko.dip

/**
 *
 * 座驾列表
 */
@Route(path = "/lmapp/activity/UserVehicleActivity")
class UserVehicleActivity : BaseViewActivity() {

    /**
     * initViewModel must run before queryVehicleDatas because viewModel is lateinit, and any use
     * before assignment throws UninitializedPropertyAccessException. The overlays are attached
     * first so the loading, empty and error toggles have views to act on.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        setEmptyView()
        setErrorView()
        initViewModel()
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.user_vehicle)
        findViewById<View>(R.id.header_divide).hide()
        MixedUtils.setSwipeRefreshStytle(findViewById(R.id.refreshView), this@UserVehicleActivity)
        // Each setting looks the list up again by id. With a 150 ms transition and a minimum scale
        // of 0.8, the neighbouring cards are drawn at 80% of the centred card's size.
        findViewById<DiscreteScrollView>(R.id.vehicle_list).setOrientation(DSVOrientation.HORIZONTAL)
        findViewById<DiscreteScrollView>(R.id.vehicle_list).setSlideOnFling(true)
        findViewById<DiscreteScrollView>(R.id.vehicle_list).setAdapter(adapter)
        findViewById<DiscreteScrollView>(R.id.vehicle_list).setItemTransitionTimeMillis(150)
        findViewById<DiscreteScrollView>(R.id.vehicle_list).setItemTransformer(ScaleTransformer.Builder().setMinScale(0.8f).build())
        isShowLoadingView(true)
        queryVehicleDatas()
    }

    /**
     * Assigned only in initViewModel.
     */
    private lateinit var viewModel: VehicleViewModel
    /**
     * 座驾列表
     */
    var dataList: ArrayList<Vehicle> = arrayListOf()

    /**
     * ViewModelProviders.of(this) scopes the view model to this activity. refreshErrorStats and
     * finalState react to any non-null value whatever its content, so each emission shows the
     * error state or ends the refresh.
     */
    private fun initViewModel() {
        viewModel=ViewModelProviders.of(this).get(VehicleViewModel::class.java)
        // Null emissions are ignored. The list is handed straight to refreshVehicleDatas, which
        // may remove its first element.
        viewModel.vehicleData.observe(this, Observer {
            it?.apply {
                refreshVehicleDatas(it)
            }
        })
        this.viewModel.refreshErrorStats.observe(this, Observer {
            if(it!=null){
                showErrorView(dataList,true)
            }
        })
        this.viewModel.finalState.observe(this, Observer {
            if(it!=null){
                finishRefresh()
            }
        })
    }


    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.ivback).onClickNew {
            finish()
        }
        //列表的滑动回调
        findViewById<DiscreteScrollView>(R.id.vehicle_list).addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            // i is the adapter position of the centred card, which matches the dataList index. The
            // non-empty check stops a callback that arrives after the list was cleared.
            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, i: Int) {
                if (dataList.isNotEmpty()) {
                    val item =  dataList[i]
                    setEmpolyVehicleView(item)
                }
            }
        })
        //按钮的状态
        findViewById<TextView>(R.id.tvAdornVehicle).onClickNew {
            (findViewById<TextView>(R.id.tvAdornVehicle).getTag(R.id.tag_item))?.apply {
                // The tag is the Vehicle stored by setEmpolyVehicleView. A non-empty
                // royalLevelHtml opens that URL in PushWebActivity without returning to home.
                // Otherwise the inverse of useStatus is sent, so an in-use vehicle is released and
                // an unused one is applied.
                if(this is Vehicle){
                    if(!TextUtils.isEmpty(this.royalLevelHtml)){
                        val carJumpUrl = this.royalLevelHtml
                        val mBundle = Bundle()
                        mBundle.putString(BusiConstant.PUSH_URL, carJumpUrl)
                        mBundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                        jump(PushWebActivity::class.java, bundle = mBundle)
                    }else{
                        isShowLoadingView(true)
                        // The loading view stays until finalState emits and finishRefresh hides
                        // it.
                        if (this.useStatus) {
                            //取消使用
                            viewModel.isEmployVehicle(false, this.bagId, this.carType)
                        } else {
                            //使用
                            viewModel.isEmployVehicle(true, this.bagId, this.carType)
                        }
                    }

                }
            }
        }

        //刷新
        findViewById<SwipeRefreshLayout>(R.id.refreshView).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Pull-to-refresh reloads through the same path as the first load. The spinner is
            // cleared only by finishRefresh.
            override fun onRefresh() {
                queryVehicleDatas()
            }
        })
        //守护座驾状态
        findViewById<View>(R.id.vButton).onClickNew {
            (findViewById<View>(R.id.vButton).getTag(R.id.tag_guard))?.apply {
                // The tag_guard value is set by setGuardItemView, which refreshVehicleDatas calls
                // only for an item whose carType is "Guard". The toggle sends the inverse of
                // useStatus, as the main button does.
                if(this is Vehicle){
                    if(this.carType=="Guard"){
                        isShowLoadingView(true)
                        if (this.useStatus) {
                            //取消使用
                            viewModel.isEmployVehicle(false, this.bagId, this.carType)
                        } else {
                            //使用
                            viewModel.isEmployVehicle(true, this.bagId, this.carType)
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置缺省布局
     */
    private fun setEmptyView() {
        // The empty view is created only when uiUtil has none yet. It is then added to
        // flVehicleRoot at full size and hidden. A second call would add an already-parented view
        // again, which ViewGroup.addView rejects with IllegalStateException.
        uiUtil?.apply {
            if (emptyView == null) {
                setEmptyView(this@UserVehicleActivity, 0, "当前没有座驾", R.mipmap.empty_data_03)
            }
            emptyView?.apply {
                this@UserVehicleActivity.findViewById<FrameLayout>(R.id.flVehicleRoot).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                hide()
            }
        }
    }

    /**
     * 设置Error布局
     */
    private fun setErrorView() {
        // This follows the same pattern as setEmptyView. The reload text inside the error view
        // also shows loading and queries again.
        uiUtil?.apply {
            if (errorView == null) {
                setErrorView(this@UserVehicleActivity, 0)
            }
            errorView?.apply {
                this@UserVehicleActivity.findViewById<FrameLayout>(R.id.flVehicleRoot).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                hide()
                findViewById<TextView>(R.id.tv_reload)?.apply {
                    onClickNew {
                        isShowLoadingView(true)
                        queryVehicleDatas()
                    }
                }
            }
        }
    }

    /**
     * Only the first entry is checked for "Guard". For example, [Guard A, Car B, Car C in use]
     * puts A in the guard panel and leaves dataList = [B, C]. getEmpolyVehicle runs on the list
     * after removal, so its index (1 here) matches the adapter. If the first entry is not a guard,
     * the guard panel is hidden. An empty result goes to showErrorView with no data.
     */
    private fun refreshVehicleDatas(datas: ArrayList<Vehicle>) {
        if (datas.isNotEmpty()) {
            showEmptyView(false)
            showNetWorkErrorView(false)
            val item = datas[0]
            if (item.carType == "Guard") {
                setGuardItemView(item)
                datas.remove(item)
            } else {
                setGuardItemView()
            }
            //刷新ListView数据
            dataList.clear()
            dataList.addAll(datas)
            // dataList is cleared and refilled rather than replaced, because the adapter reads
            // this same instance.
            adapter.notifyDataSetChanged()
            //正在使用的座驾的位置
            val useIndex = viewModel.getEmpolyVehicle(datas)
            if (useIndex != -1) {
                // post delays the scroll until after the layout pass started by
                // notifyDataSetChanged, so the target position exists in the list.
                findViewById<DiscreteScrollView>(R.id.vehicle_list).post {
                    findViewById<DiscreteScrollView>(R.id.vehicle_list).smoothScrollToPosition(useIndex)
                }
            }
        } else {
            //没有座驾的数据
            showErrorView(null, false, true)
        }
    }

    /**
     * The adapter is created lazily on its first access in prepareViews. It reads dataList
     * directly, so every change to dataList must be followed by notifyDataSetChanged.
     */
    private val adapter: RecyclerView.Adapter<VehicleViewHolder> by lazy {
        object : RecyclerView.Adapter<VehicleViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
                return VehicleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_layout_vehicle, parent, false))
            }

            override fun getItemCount(): Int {
                return dataList.size
            }

            override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
                val item = dataList[position]
                holder.setItemView(item, position)
            }
        }
    }

    /**
     * 座驾列表项
     */
    inner class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The child views are looked up once per holder and reused on every rebind.
         */
        private val mIvIconImage = itemView.findViewById<SimpleDraweeView>(R.id.iconImage)
        private val mIvVehicleClose = itemView.findViewById<ImageView>(R.id.ivVehicleClose)
        private val mTvVehicleNameTxt = itemView.findViewById<TextView>(R.id.tvVehicleName)
        private val mTvSurplusDaysTxt = itemView.findViewById<TextView>(R.id.tvSurplusDaysTxt)
        private val mTvVehicleEmpolyTxt = itemView.findViewById<TextView>(R.id.tvVehicleEmpolyTitle)

        @SuppressLint("SetTextI18n")
        fun setItemView(item: Vehicle, position: Int) {
            mTvVehicleNameTxt.text = item.carName
            mIvVehicleClose.hide()
            mTvSurplusDaysTxt.show()
            if (item.carType == "Royal" && !TextUtils.isEmpty(item.royalLevelHtml)) {
                mIvVehicleClose.show()
                mTvVehicleEmpolyTxt.hide()
                mTvSurplusDaysTxt.text = "成为" + item.carName + "立即拥有"
            } else {
                if (TextUtils.isEmpty(item.surplusDay)) {
                    mTvSurplusDaysTxt.hide()
                } else {
                    //如果是 永久
                    if (item.surplusDay?.contains("永久") == true) {
                        mTvSurplusDaysTxt.text = item.surplusDay.toString()
                    } else {
                        mTvSurplusDaysTxt.text = item.surplusDay.toString()
                    }
                }
                if (item.useStatus) { //如果是正在使用的型号 则 显示使用中
                    mTvVehicleEmpolyTxt.show()
                } else {
                    mTvVehicleEmpolyTxt.hide()
                }
            }
            //动态设置控件得宽高
            mIvIconImage.aspectRatio = 1.25f
            val layoutParams = mIvIconImage.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            //设置监听
            val controllerListener = object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    if (imageInfo == null) {
                        return
                    }
                    val height = imageInfo.height
                    val width = imageInfo.width
                    // Both sizes come from the decoded image. The height is scaled to a 256 dp
                    // width in integer pixels. For example, a 400×320 image at density 2 gives
                    // dip(256)=512, so 320*512/400 = 409 px, truncated. layoutParams is the same
                    // object captured at bind time.
                    mIvIconImage.aspectRatio = (height.toFloat()) / (width.toFloat())
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = height * dip(256) / width
                    mIvIconImage.layoutParams = layoutParams
                }

                // On a load failure the error is only printed, and the placeholder ratio and size
                // remain.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    throwable?.printStackTrace()
                }
            }
            // A new controller is built on every bind, and setting it replaces any earlier request
            // on this reused view. The URL comes from StringHelper.getOssImgUrl applied to carPic.
            val controller =
                    Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(StringHelper.getOssImgUrl(item.carPic)))
                            .build()
            mIvIconImage.controller = controller

        }
    }

    /**
     * 刷新数据
     */
    private fun queryVehicleDatas() = viewModel.queryUserVehicles(true)

    /**
     * 结束刷新视图
     */
    private fun finishRefresh() {
        // isRefreshing is cleared in a post so it runs after the current frame. The ?. skips the
        // call if the view is not found.
        isShowLoadingView(false)
        findViewById<SwipeRefreshLayout>(R.id.refreshView).post {
            findViewById<SwipeRefreshLayout>(R.id.refreshView)?.isRefreshing = false
        }
    }

    /**
     * 设置当前选中座驾
     *
     * @param item 当前选中的
     */
    @SuppressLint("SetTextI18n")
    private fun setEmpolyVehicleView(item: Vehicle? = null) {
        // The default null hides the button, which is how loading, empty and error states reset
        // it. Otherwise the item is stored as the tag that the click handler reads. The label
        // becomes the "get now" text for a linked "Royal" item, or a cancel or use text chosen by
        // useStatus.
        if (item == null) {
            findViewById<TextView>(R.id.tvAdornVehicle).hide()
        } else {
            findViewById<TextView>(R.id.tvAdornVehicle).show()
            findViewById<TextView>(R.id.tvAdornVehicle).setTag(R.id.tag_item, item)
            if (item.carType == "Royal" && !TextUtils.isEmpty(item.royalLevelHtml)) {
                findViewById<TextView>(R.id.tvAdornVehicle).text = "立即获取"
            } else {
                if (item.useStatus) {
                    findViewById<TextView>(R.id.tvAdornVehicle).text = "取消使用"
                } else {
                    findViewById<TextView>(R.id.tvAdornVehicle).text = "使用"
                }
            }

        }
    }

    /**
     * 设置守护座驾
     *
     * @param item 座驾选项
     */
    @SuppressLint("SetTextI18n")
    private fun setGuardItemView(item: Vehicle? = null) {
        // Without an item the panel is made inVisiable rather than hidden with hide. With an item,
        // vButton gets the tag its click handler needs, and the 60×60 image, name and switch state
        // are filled from it. The switch only mirrors useStatus here; taps are handled by vButton.
        if (item == null) {
            findViewById<ConstraintLayout>(R.id.clGuardViewRoot).inVisiable()
        } else {
            findViewById<View>(R.id.vButton).setTag(R.id.tag_guard, item)
            findViewById<ConstraintLayout>(R.id.clGuardViewRoot).show()
            ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.guardImage), item.carPic, 60f, 60f)
            findViewById<TextView>(R.id.tvGuardName).text = item.carName
            findViewById<SwitchButton>(R.id.sbVehicleSwButton).setChecked(item.useStatus)
        }
    }


    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_vehicle
    }

    /**
     * 是否显示缺省布局
     *
     * @param isShow 是否显示
     */
    private fun isShowLoadingView(isShow: Boolean) {
        // The loading state resets the guard panel and button only when there is no data yet, so a
        // refresh over existing cards leaves them in place. The calls do not loop back:
        // showEmptyView(false) and showNetWorkErrorView(false) only hide their views, and
        // isShowLoadingView(false) only hides loading.
        if (isShow) {
            showLoadingView(findViewById(R.id.flVehicleRoot))
            if (dataList.isEmpty()) {
                //设置默认座驾和选择座驾
                setGuardItemView()
                setEmpolyVehicleView()
            }
            showNetWorkErrorView(false)
            showEmptyView(false)
        } else {
            hideLoadingView()
        }
    }

    /**
     * 是否显示空数据
     *
     * @param isShow 是否显示
     */
    private fun showEmptyView(isShow: Boolean) {
        // Showing the empty state clears every other state. dataList is cleared before
        // notifyDataSetChanged so the adapter reports zero items.
        if (isShow) {
            setGuardItemView()
            setEmpolyVehicleView()
            showNetWorkErrorView(false)
            isShowLoadingView(false)
            dataList.clear()
            adapter.notifyDataSetChanged()
            uiUtil?.emptyView?.apply {
                show()
            }
        } else {
            uiUtil?.emptyView?.apply {
                hide()
            }
        }
    }

    /**
     * 是否显示网络错误数据
     *
     * @param isShow 是否显示
     */
    private fun showNetWorkErrorView(isShow: Boolean) {
        // This mirrors showEmptyView(true), with the error overlay shown and the empty overlay
        // hidden.
        if (isShow) {
            setGuardItemView()
            setEmpolyVehicleView()
            isShowLoadingView(false)
            showEmptyView(false)
            dataList.clear()
            adapter.notifyDataSetChanged()
            uiUtil?.errorView?.apply {
                show()
            }
        } else {
            uiUtil?.errorView?.apply {
                hide()
            }
        }
    }

    /**
     * 显示网络错误数据
     */
    override fun showNetWorkErrorView() {
        // These no-argument overrides are the base-class hooks, and each one forwards to its true
        // variant above.
        showNetWorkErrorView(true)
    }


    /**
     * 显示空数据
     */
    override fun showEmptyView() {
        showEmptyView(true)
    }

    /**
     * The statistics call is skipped when getService returns no IStatistics implementation.
     */
    override fun onResume() {
        super.onResume()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("座驾页")
    }

}
