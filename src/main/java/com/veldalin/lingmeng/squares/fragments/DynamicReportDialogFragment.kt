/*
 * Shows a bottom dialog of actions for one post, post video, post photo or streamer video, chosen
 * by a type string kept in the fragment arguments. The type and ids are read into fields, the
 * views are set up to match, and a fragment-scoped view model is bound. A streamer video gets a
 * confirmed delete that runs through the view model. The other types open a report screen, can
 * show a list of report reasons, and a photo can also be saved. The view model's observed values
 * close the loading dialog, notify the caller and dismiss this dialog.
 */
package com.veldalin.lingmeng.squares.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.RefreshResult
import com.veldalin.lingmeng.common.bean.form.DynamicReportForm
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.dialog.DynamicAlertDialog
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicReoprtViewModel
import kotlinx.android.synthetic.main.dialog_dynamic_report.*
import org.greenrobot.eventbus.EventBus

/**
 *  动态的更多操作弹框
 *
 */
class DynamicReportDialogFragment : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Only the type goes into the new arguments bundle; the ids are added later by setParams,
         * and both must be set before initViews reads them.
         */
        fun newInstance(type: String): DynamicReportDialogFragment {
            val fragment = DynamicReportDialogFragment()
            val bundle = Bundle()
            bundle.putString(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_dynamic_report
    }


    private var callback: ICallback? = null

    /**
     * This writes into the existing arguments bundle, so it has an effect only on an instance made
     * by newInstance; otherwise arguments is null, nothing is stored and both ids later read as 0.
     */
    fun setParams(objectId: Long, programId: Long) {
        //objectId --页面传进来的ID值
        //programId ---页面的分类ID值
        arguments?.putLong(IntentParamKey.ID.name, objectId)
        arguments?.putLong(IntentParamKey.PROGRAM_ID.name, programId)
    }


    /**
     * Both stay 0 until prepareDatas copies them from the arguments.
     */
    private var mObjectId: Long = 0L//当前的ID
    private var mProgramId: Long = 0L//分类ID

    private lateinit var viewModel: DynamicReoprtViewModel


    /**
     * Made once on the first delete click and reused on later clicks.
     */
    var mAlertDialog: NewAlertDialog? = null//公用
    var mDeleteLoadingDialog:DynamicAlertDialog?=null//弹框

    //dynamic -动态
    //anchor_video--主播页面视频
    //dynamic_video--动态视频弹框
    //dynamic_photo-动态图片弹框
    private var mDialogType = "dynamic"

    /**
     * The dim amount of 0.1 is lighter than the default 0.5. initViewModel runs here as well as in
     * initViews, and its hasObservers checks stop the second call from adding duplicate observers.
     */
    override fun onStart() {
        super.onStart()
        //设置透明度，0~1 之间，默认0.5，0代表完全透明，1代表完全不透明，窗口的透明度值
        dialog?.window?.let {
            val params = it.attributes
            params.dimAmount = 0.1f
            it.attributes = params
        }
        setDialogParams(
            gravity = Gravity.BOTTOM,
            width = ConstraintLayout.LayoutParams.MATCH_PARENT,
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        initViewModel()
    }

    /**
     * Closes a still-open loading dialog so it does not outlive the view that opened it.
     */
    override fun onDestroyView() {
        mDeleteLoadingDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Rebuilds the fields and views from the arguments the same way initViews does, but attaches
     * no click handlers.
     */
    override fun reCoverView() {
        prepareDatas()//先准备数据
        prepareViews()//再准备显示
        initViewModel()
    }

    override fun initViews() {
        prepareDatas()//先准备数据
        prepareViews()//再准备显示
        initViewModel()

        // The action depends on the type that prepareDatas just read: anchor_video asks for
        // confirmation and then deletes, and every other type opens the report screen.
        reportOrDeleteText.onClickNew {
            when (mDialogType) {
                "anchor_video"->{
                    activity?.let {ctx->
                        mAlertDialog = mAlertDialog ?: NewAlertDialog(ctx, dissmissWhenTouchOutSide = true)
                            .setPromptFirstText("删除该条视频")
                            .setPromptBtnCancel("取消")
                            .setPromptBtnRight("确定")
                        mAlertDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                            // The loading dialog stays up until the delete ends (finalStatus,
                            // after success or failure) or this fragment's view is destroyed.
                            mDeleteLoadingDialog= mDeleteLoadingDialog?:DynamicAlertDialog(ctx)
                            mDeleteLoadingDialog?.showDialog("视频删除中")
                            viewModel.deleteVideo(mObjectId)

                        }))
                    }
                }
                else->{//举报
                    // The report screen gets the same keys this fragment reads from its arguments,
                    // plus the current type.
                    val bundle = Bundle()
                    bundle.putLong(IntentParamKey.PROGRAM_ID.name, mProgramId)
                    bundle.putLong(IntentParamKey.ID.name, mObjectId)
                    bundle.putString(IntentParamKey.TYPE.name, mDialogType)
                    ARouter.getInstance()
                        .build("/squares/activity/ReportSquareActivity")
                        .with(bundle)
                        .navigation()
                }
            }
        }

        //保存图片
        tvSavePhoto.onClickNew {
            // The button is shown only for dynamic_photo. The callback runs before dismiss, and it
            // does nothing if deleteCallback has cleared it.
            callback?.onClickCallback(BusiConstant.CallBackType.SavePhoto)
            dismiss()
        }

        cancelText.onClickNew {
            dismiss()
        }
    }

    /**
     * Missing arguments fall back to 0 and "dynamic".
     */
    private fun prepareDatas() {
        //区分动态Id与动态视频ID
        mObjectId = arguments?.getLong(IntentParamKey.ID.name, 0L) ?: 0L

        mDialogType = arguments?.getString(IntentParamKey.TYPE.name, "dynamic") ?: "dynamic"
        mProgramId = arguments?.getLong(IntentParamKey.PROGRAM_ID.name, 0L) ?: 0L

    }

    private fun prepareViews() {
        // Removing any reason rows from an earlier build and showing the plain box again keeps
        // repeated setup from stacking rows. A type that matches no branch keeps the layout's own
        // label and save-button visibility.
        contentContainer.removeAllViews()

        contentContainer.hide()//分类容器
        llReportRoot.show()//普通框框
        reportOrDeleteText.show()
        when (mDialogType) {
            "anchor_video"->{//主播页面视频
                tvSavePhoto.hide()
                reportOrDeleteText.text="删除"
            }
            "dynamic_video" -> {//动态视频
                tvSavePhoto.hide()
                reportOrDeleteText.text="举报"
            }
            "dynamic_photo" -> {//动态图片
                tvSavePhoto.show()
                reportOrDeleteText.text = "举报"
            }
            "dynamic" -> {//动态
                tvSavePhoto.hide()
                reportOrDeleteText.text = "举报"
            }
        }
    }

    private fun initViewModel() {
        // ViewModelProviders.of(this) returns the same instance for this fragment on every call,
        // so the guards below see the observers that earlier calls added.
        viewModel = ViewModelProviders.of(this).get(DynamicReoprtViewModel::class.java)

        if (!viewModel.dismissStatus.hasObservers()) {
            viewModel.dismissStatus.observe(this, Observer {
                dismiss()
            })
        }

        if (!viewModel.reportList.hasObservers()) {
            viewModel.reportList.observe(this, Observer {
                it?.let {
                    setReportListViews(it)
                }
            })
        }

        // Any finalStatus value closes the loading dialog, and the dialog itself stays open.
        if (!viewModel.finalStatus.hasObservers()) {
            viewModel.finalStatus.observe(this, Observer {
                // deleteVideo posts deleteStatus only on success; finalStatus follows success and
                // failure alike.
                mDeleteLoadingDialog?.dismiss()
            })
        }

        if (!viewModel.deleteStatus.hasObservers()) {
            // A true value notifies the callback, posts a RefreshResult carrying the deleted id on
            // the EventBus, and dismisses. False or null only closes the loading dialog.
            viewModel.deleteStatus.observe(this, Observer {
                mDeleteLoadingDialog?.dismiss()
                it?.let {
                    if (it) {
                        //删除数据
                        callback?.onClickCallback(BusiConstant.CallBackType.DeleteVideo)

                        EventBus.getDefault().post(RefreshResult(
                            deleteAnchorVideo = true,
                            objectId = mObjectId
                        ))
                        dismiss()
                    }
                }
            })
        }
    }

    private fun setReportListViews(reportList: ArrayList<ManagerInfo>) {
        // The plain action box is swapped for the reason container, which gets one row per reason.
        llReportRoot.hide()//普通框框
        contentContainer.show()//分类容器

        val textParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(44f)
        )

        reportList.forEachIndexed { index, it ->
            val textView = TextView(activity)
            textView.text = it.itemName
            // The tag holds the reason value that onClick reads back and casts to String.
            textView.tag = it.itemValue
            textView.gravity = Gravity.CENTER
            textView.setTextColor(GlobalUtils.getColor(R.color.black_333))
            textView.textSize = 16f
            textView.layoutParams = textParams
            // Row taps go to this fragment's onClick.
            textView.setOnClickListener(this)
            textView.setBackgroundResource(R.drawable.bottom_btn_bg)

            contentContainer.addView(textView)
        }
    }

    /**
     * Does nothing unless checkLogin passes.
     */
    override fun onClick(v: View) {
        if (!GlobalUtils.checkLogin())
            return
        //当前类型
        val currType = when (mDialogType) {
            "dynamic", "dynamic_photo" -> "Post"
            else -> "Video"
        }
        val text = v as TextView?

        val form = DynamicReportForm(text?.getTag() as String, mObjectId, currType)
        // The form is queried first, then report is called with the raw dialog type and the
        // category id.
        viewModel.queryReportDynamic(form)
        viewModel.report(mDialogType, mProgramId)
    }


    fun getCallback(): ICallback? {
        return callback
    }

    /**
     * The holder sets this to receive the SavePhoto and DeleteVideo events.
     */
    fun setCallback(listener: ICallback?) {
        this.callback = listener
    }

    /**
     * 关闭弹框时清空回调
     */
    fun deleteCallback() {
        // Later events then reach no one, because every call site uses a safe call.
        this.callback = null
    }

}
