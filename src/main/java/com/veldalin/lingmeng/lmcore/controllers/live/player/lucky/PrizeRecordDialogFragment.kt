/*
 * Shows the user's prize history in a dialog anchored at the bottom and backed by
 * PrizeRecordViewModel. initViews sets up the list, registers LiveData observers, wires clicks and
 * starts a query. reCoverView registers observers again, clears old rows and queries again. Each
 * query shows the progress bar and hides the message view. Results fill the list or show an empty
 * notice, errors show a retry message, and the final status hides the progress bar.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.PrizeRecordInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PrizeRecordViewModel
import kotlinx.android.synthetic.main.dialog_prize_record.*

class PrizeRecordDialogFragment: BaseDialogFragment() {

    private val adapter = object :BaseQuickAdapter<PrizeRecordInfo,BaseViewHolder>(R.layout.item_prize_record_list){
        override fun convert(helper: BaseViewHolder?, item: PrizeRecordInfo?) {
            if (helper != null && item != null) {
                helper.setText(R.id.tvItemPrizeDate,item.awardTime)
                        .setText(R.id.tvItemPrizeAward,item.awardName)
                // TextUtils.isEmpty also treats null as empty, so rows without a picture skip the
                // image load.
                if(!TextUtils.isEmpty(item.pic)){
                    ImageUtils.loadImage(helper.getView(R.id.sdvItemPrizeAward),item.pic)
                }
            }
        }
    }

    private var mViewModel: PrizeRecordViewModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_prize_record

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Dims the backdrop lightly and offsets the window by 248 pixels on y. Reassigning
            // attributes makes the window apply the edited values.
            it.attributes?.dimAmount = 0.1f
            it.attributes?.y = 248
            it.attributes=it.attributes
            setDialogParams(gravity = Gravity.BOTTOM, width = DensityUtils.dp2px(325f), height = DensityUtils.dp2px(350f))
        }
    }
    override fun initViews() {
        rvPrizeList.layoutManager = LinearLayoutManager(context)
        rvPrizeList.adapter = adapter
        adapter.setEnableLoadMore(false)
        // Must run before queryData, because with a null mViewModel the query would show the
        // loader and request nothing.
        prepareViewModel()
        prepareEvents()
        queryData()
    }

    override fun reCoverView() {
        prepareViewModel()

        // Drops rows from the previous showing so that stale records are not shown while the new
        // query runs.
        if(!adapter.data.isEmpty()){
            adapter.replaceData(mutableListOf<PrizeRecordInfo>())
        }
        queryData()
    }
    override fun needEnterAnimation(): Boolean = false

    /**
     * 准备 ViewModel 注册数据 监听
     */
    private fun prepareViewModel(){
        // ViewModelProviders.of(this) returns the same instance for this fragment on every call.
        mViewModel = ViewModelProviders.of(this).get(PrizeRecordViewModel::class.java)
        mViewModel?.result?.observe(this, Observer {
            refreshData(it)
        })
        mViewModel?.errorStatus?.observe(this, Observer {
            // Errors make the message clickable so that a tap runs queryData again.
            tvPrizeError.isClickable = true
            tvPrizeError.text = "网络或者其他异常，点击重试~！"
            tvPrizeError.show()
        })
        mViewModel?.finalStatus?.observe(this, Observer {
            this.isShowLoading(false)
        })
    }
    private fun prepareEvents() {
        ivPrizeClose.onClickNew {
            dismiss()
        }
        tvPrizeError.onClickNew {
            queryData()
        }
    }

    private fun refreshData(list: ArrayList<PrizeRecordInfo>) {
        if (list.isNotEmpty()) {
            adapter.replaceData(list)
        } else {
            // An empty result shows a notice that, unlike the error message, cannot be tapped.
            tvPrizeError.isClickable = false
            tvPrizeError.text = "暂无任何中奖记录~！"
            tvPrizeError.show()
        }
    }

    private fun queryData() {
        isShowLoading(true)
        mViewModel?.queryRecord()
    }

    private fun isShowLoading(isShow: Boolean) {
        // Showing the loader also hides any earlier message. Hiding the loader leaves the message
        // and the list as they are.
        if (isShow) {
            if (tvPrizeError.isVisible()) {
                tvPrizeError.hide()
            }
            pbPrizeLoadView.show()
        } else {
            pbPrizeLoadView.hide()
        }
    }
}
