/*
 * Shows a bottom-anchored dialog for combining car parts into a car. It asks
 * CarCompoundedViewModel for the part counts and redraws from each CarCompoundInfo the model
 * publishes on result. That redraw shows either the parts screen or the success screen. The
 * finalStatus signal only hides the progress bar. The single button reads the latest result: after
 * success it opens the vehicle page and dismisses, otherwise it asks the model to merge, and the
 * next result redraws the dialog. Observers are cleared before being re-added, so repeated setup
 * keeps one observer per LiveData.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.CarCompoundInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setMyTypeFaceTwo
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.CarCompoundedViewModel

class CarCompoundedDialogFragment : BaseDialogFragment() {
    /**
     * Set in prepareViewModel; it stays null until then, and the ?. calls below do nothing while
     * it is null.
     */
    private var mViewModel: CarCompoundedViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_car_compounded

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val attributes = it.attributes
            attributes?.dimAmount = 0.1f
            // With the BOTTOM gravity set on the next line, y lifts the window 248 px above the
            // bottom edge; it is raw pixels, not dp.
            attributes?.y = 248
            it.attributes = attributes
            setDialogParams(gravity = Gravity.BOTTOM, width = DensityUtils.dp2px(305f), height = DensityUtils.dp2px(374f))
        }
    }

    /**
     * Order matters: observers must exist before queryCarMaterials triggers carChip, or the first
     * result could arrive unobserved.
     */
    override fun initViews() {
        prepareViewModel()
        prepareEvents()
        queryCarMaterials()
    }

    /**
     * Repeats the ViewModel setup and the query but not prepareEvents, so click handlers are not
     * bound again here.
     */
    override fun reCoverView() {
        prepareViewModel()
        queryCarMaterials()
    }
    override fun needEnterAnimation(): Boolean = false

    /**
     * 准备ViewModel
     */
    private fun prepareViewModel() {
        // ViewModelProviders.of(this) returns the same fragment-scoped instance on each call, so
        // the LiveData fields outlive a single setup pass.
        mViewModel = ViewModelProviders.of(this).get(CarCompoundedViewModel::class.java)
        // Each setup passes a new Observer lambda; without this removal a second pass would add a
        // second observer and redraw twice per value.
        mViewModel?.result?.removeObservers(this)
        mViewModel?.finalStatus?.removeObservers(this)
        mViewModel?.result?.observe(this, Observer {
            it?.let {
                setCarCompoundedViews(it)
            }
        })

        // Any non-null value ends loading, whatever it contains; success or failure is read only
        // from result.
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                isShowLoadView(false)
            }
        })
    }

    /**
     * 准备事件
     */
    private fun prepareEvents() {
        view!!.findViewById<ImageView>(R.id.ivCarClose).onClickNew {
            dismiss()
        }

        // Before the first result arrives, value is null and a click does nothing.
        view!!.findViewById<ImageView>(R.id.ivCarBtn).onClickNew {
            mViewModel?.result?.value?.let {
                it.let {
                    // The same button means "use car" after a successful merge and "merge" before
                    // it.
                    if (it.isSuccess) {
                        ARouter.getInstance().build("/lmapp/activity/UserVehicleActivity").navigation()
                        dismiss()
                    } else {
                        mergeCar()
                    }
                }
            }
        }
    }

    /**
     * 获取座驾配件/查询座驾配件是否足够
     */
    private fun queryCarMaterials() {
        // isHideAll hides the button and every content view, so only the progress bar shows until
        // the first result draws the dialog.
        isShowLoadView(true, isHideAll = true)
        mViewModel?.carChip()
    }

    /**
     * 合并座驾
     */
    private fun mergeCar() {
        // Unlike the first query, the current views stay visible behind the progress bar while the
        // merge runs.
        isShowLoadView(true)
        //合并座驾
        mViewModel?.mergeCar()
    }

    /**
     * 设置座驾合成UI数据
     */
    private fun setCarCompoundedViews(carCompoundedResponse: CarCompoundInfo) {
        // Stays true only if every part shown (at most three) has count above 0; one missing part
        // disables the button.
        var isCarExchange = true
        if (!carCompoundedResponse.isSuccess) {
            //是否需要合成
            isShowSucceedViews(false)
            view!!.findViewById<ConstraintLayout>(R.id.clCarRootView)
                    .setViewImage(R.mipmap.lm_core_bg_car_compounded, isBg = true)
            view!!.findViewById<TextView>(R.id.tvCarTitle).apply {
                text = "座驾合成"
            }
            if (!carCompoundedResponse.carPic.isNullOrEmpty()) {
                ImageUtils.loadImage(view!!.findViewById<SimpleDraweeView>(R.id.sdvCarPicture),
                        carCompoundedResponse.carPic,
                        135.0f,
                        100.0f)
            }
            view!!.findViewById<TextView>(R.id.tvCarValidDate).apply {
                text = "${carCompoundedResponse.day}天"
            }

            // More than three rows means the container no longer matches the three-slot layout, so
            // it is cleared and rebuilt; exactly three are reused as they are.
            if (view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView).childCount > 3) {
                view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView)
                        .removeAllViews()
            }
            // Only indexes 0 to 2 are drawn; extra parts in chips are skipped by the early return.
            carCompoundedResponse.chips?.forEachIndexed { index, carMaterialsInfo ->
                if (index > 2) return@forEachIndexed
                // With three rows present, each index reuses its row; otherwise the existing child
                // is taken, or a new row is inflated and appended when getChildAt returns null.
                val carMaterialsView = if (view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView).childCount >= 3) {
                    view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView).getChildAt(index)
                } else {
                    view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView).getChildAt(index)
                            ?: View.inflate(context, R.layout.view_car_materials, null).apply {
                                val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(57f), DensityUtils.dp2px(78f))
                                // Only the middle slot gets 30 dp side margins, spacing three 57
                                // dp rows across the container.
                                if (index == 1) {
                                    layoutParams.leftMargin = DensityUtils.dp2px(30f)
                                    layoutParams.rightMargin = DensityUtils.dp2px(30f)
                                }
                                this.layoutParams = layoutParams
                                view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView).addView(this)
                                // The grey overlay shape is built only when a row is first
                                // inflated; reused rows keep theirs.
                                findViewById<View>(R.id.vCarMaterialsGery).background = GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    cornerRadius = DensityUtils.dp2px(6).toFloat()
                                    setColor(GlobalUtils.formatColor("#66FFFFFF"))
                                }
                            }
                }
                carMaterialsView.findViewById<SimpleDraweeView>(R.id.sdvCarMaterialsImage).run {
                    if (!carMaterialsInfo.pic.isNullOrEmpty()) {
                        ImageUtils.loadImage(this,
                                carMaterialsInfo.pic,
                                55f,
                                55f)
                    }
                }
                // Each part needs one piece: count 2 shows "2/1" in dark 14 sp text with the
                // overlay hidden, while count 0 shows the red 12 sp shortage label with the
                // overlay shown.
                carMaterialsView.findViewById<TextView>(R.id.tvCarMaterials).also { tvCarMaterials ->
                    carMaterialsView.findViewById<View>(R.id.vCarMaterialsGery).also { vCarMaterialsGery ->
                        if (carMaterialsInfo.count > 0) {
                            vCarMaterialsGery.hide()
                            tvCarMaterials.setMyTypeFaceTwo()
                            tvCarMaterials.text = "${carMaterialsInfo.count}/1"
                            tvCarMaterials.setTextColor(GlobalUtils.getColor(R.color.black_333))
                            tvCarMaterials.textSize = 14.0f
                        } else {
                            vCarMaterialsGery.show()
                            tvCarMaterials.text = "材料不足"
                            tvCarMaterials.typeface = Typeface.DEFAULT
                            tvCarMaterials.setTextColor(GlobalUtils.formatColor("#FF4D2C"))
                            tvCarMaterials.textSize = 12.0f
                            // Example: counts 1, 0, 2 leave the middle slot marked short, and the
                            // button below becomes the disabled image and is not clickable.
                            isCarExchange = false
                        }
                    }
                }
            }

            // The button was hidden by the loading state of the first query, so the parts screen
            // shows it again.
            if (!view!!.findViewById<ImageView>(R.id.ivCarBtn).isVisible()) {
                view!!.findViewById<ImageView>(R.id.ivCarBtn).show()
            }
            if (isCarExchange) {
                view!!.findViewById<ImageView>(R.id.ivCarBtn).apply {
                    isClickable = true
                }
                view!!.findViewById<ImageView>(R.id.ivCarBtn)
                        .setViewImage(R.mipmap.lm_core_icon_btn_car_compounded)
            } else {
                view!!.findViewById<ImageView>(R.id.ivCarBtn).apply {
                    isClickable = false
                }
                view!!.findViewById<ImageView>(R.id.ivCarBtn)
                        .setViewImage(R.mipmap.lm_core_icon_btn_car_uncompounded)
            }
        } else {
            //合成成功
            isShowSucceedViews(true)
            // The success screen swaps the background and fills the large image and the validity
            // text, which sit in the views that isShowSucceedViews(true) shows.
            view!!.findViewById<ConstraintLayout>(R.id.clCarRootView)
                    .setViewImage(R.mipmap.lm_core_bg_car_succeed, isBg = true)
            view!!.findViewById<TextView>(R.id.tvCarTitle)
                    .text = "恭喜获得" + carCompoundedResponse.carName
            if (!carCompoundedResponse.carPic.isNullOrEmpty()) {
                ImageUtils.loadImage(view!!.findViewById<SimpleDraweeView>(R.id.sdvCarGoodsImage),
                        carCompoundedResponse.carPic,
                        305.0f,
                        226.0f)
            }
            view!!.findViewById<TextView>(R.id.tvCarGoodsValid)
                    .text = "有效期" + carCompoundedResponse.day + "天"
            // Clickable again here, because the parts screen may have disabled the button earlier.
            view!!.findViewById<ImageView>(R.id.ivCarBtn).apply {
                isClickable = true
            }

            view!!.findViewById<ImageView>(R.id.ivCarBtn)
                    .setViewImage(R.mipmap.lm_core_icon_btn_car_use)
        }

    }

    /**
     * @param  isShowSucceedLayout 是否只显示合成成功的布局
     * @param  isHideAll 是否隐藏全部
     */
    private fun isShowSucceedViews(isShowSucceedLayout: Boolean = true,
                                   isHideAll: Boolean = false) {
        // isHideAll wins over isShowSucceedLayout; the default true for isShowSucceedLayout
        // applies only when isHideAll is false.
        if (isHideAll) {
            view!!.findViewById<Group>(R.id.gpCarGoodsPage)
                    .hide()
            view!!.findViewById<ImageView>(R.id.ivBgCar)
                    .hide()
            view!!.findViewById<SimpleDraweeView>(R.id.sdvCarPicture)
                    .hide()
            view!!.findViewById<ImageView>(R.id.ivCarPictureArrows)
                    .hide()
            view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView)
                    .hide()
            view!!.findViewById<TextView>(R.id.tvCarValidDate)
                    .hide()
        } else {
            // The success group and the five parts-screen views are always shown or hidden in
            // opposite states.
            if (isShowSucceedLayout) {
                view!!.findViewById<Group>(R.id.gpCarGoodsPage)
                        .show()
                view!!.findViewById<ImageView>(R.id.ivBgCar)
                        .hide()
                view!!.findViewById<SimpleDraweeView>(R.id.sdvCarPicture)
                        .hide()
                view!!.findViewById<ImageView>(R.id.ivCarPictureArrows)
                        .hide()
                view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView)
                        .hide()
                view!!.findViewById<TextView>(R.id.tvCarValidDate)
                        .hide()
            } else {
                view!!.findViewById<Group>(R.id.gpCarGoodsPage)
                        .hide()
                view!!.findViewById<ImageView>(R.id.ivBgCar)
                        .show()
                view!!.findViewById<SimpleDraweeView>(R.id.sdvCarPicture)
                        .show()
                view!!.findViewById<ImageView>(R.id.ivCarPictureArrows)
                        .show()
                view!!.findViewById<LinearLayout>(R.id.llCarMaterialsRootView)
                        .show()
                view!!.findViewById<TextView>(R.id.tvCarValidDate)
                        .show()
            }
        }

    }

    /**
     * @param  isLoading 是否显示loading页
     * @param  isHideAll 是否隐藏bt按钮
     */
    private fun isShowLoadView(isLoading: Boolean, isHideAll: Boolean = false) {
        if (isLoading) {
            view!!.findViewById<ProgressBar>(R.id.pbCarLoadView)
                    .show()
        } else {
            view!!.findViewById<ProgressBar>(R.id.pbCarLoadView)
                    .hide()
        }
        // This also hides the content views through isShowSucceedViews; it is used only for the
        // first query, as mergeCar passes false.
        if (isHideAll) {
            view!!.findViewById<ImageView>(R.id.ivCarBtn).hide()
            isShowSucceedViews(isHideAll = true)
        }
    }

    /**
     * @param  isBg 是否是设置背景
     */
    private fun View.setViewImage(@DrawableRes resId: Int, isBg: Boolean = false) {
        // isBg sets the background on any view; otherwise only an ImageView takes the image, and
        // any other view is left unchanged.
        try {
            if (isBg) {//背景
                this.setBackgroundResource(resId)
            } else {
                if (this is ImageView) {
                    this.setImageResource(resId)
                }
            }
        } catch (e: Exception) {
            // A failure while loading the resource is reported with this message and then
            // swallowed, so the dialog keeps running without that image.
            reportCrash("座驾合成配置本地资源异常", e)
        }
    }
}
