/*
 * Shows a rank-up dialog built from a RoyalUpLevelEvent: a heading, a horizontal list of granted
 * items, and, at level 9 or above, a guide image. The guide image appears only while changeCount
 * is positive, and tapping it opens an EditGodDialogFragment and closes this dialog. When the
 * guide is not offered, a 5-second RxJava timer closes the dialog. dismiss cancels that timer.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.AppBaseDialog
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.EditGodDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GrantInfo
import com.veldalin.lingmeng.common.bean.beans.RoyalUpLevelEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 不用这个弹窗 这种弹窗排队不好处理 还是使用DialogFragment
 */


@Deprecated("不用这个弹窗 还是使用DialogFragment")
class RoyalUpFirstDialog(var mActivity: BaseActivity, var royal: RoyalUpLevelEvent) :
    AppBaseDialog(mActivity, true, R.style.Alert_Dialog) {
    private var dispose: Disposable? = null

    private var mEditGodDialog: EditGodDialogFragment? = null

    /**
     * Only the guide image is handled; it opens the edit dialog with the royal name and change
     * count, then closes this one.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.royal_lv9_guide -> {
                showEditDialog(royal.royalName, royal.changeCount)
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_royal_up_01
    }

    override fun initView() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The layout manager is set here, while the adapter is attached in initData.
        findViewById<RecyclerView>(R.id.grantInfo_list).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.grantInfo_list).adapter = grantInfoAdapter
        // Level 9 or above gets a different heading prefix from lower levels.
        if (royal.newLevel >= 9) {
            findViewById<TextView>(R.id.userText).text = "恭喜飞升 ${royal.newLevelName}"
        } else {
            findViewById<TextView>(R.id.userText).text = "恭喜荣升 ${royal.newLevelName}"
        }
        // A null grantInfo returns here, so the guide image keeps its layout-defined visibility.
        grantInfoAdapter.replaceData(royal.grantInfo ?: return)
        // For example, level 9 with changeCount 2 shows the guide, while level 9 with changeCount
        // 0 hides it.
        if (royal.newLevel >= 9 && royal.changeCount > 0) {
            findViewById<ImageView>(R.id.royal_lv9_guide).show()
        } else {
            findViewById<ImageView>(R.id.royal_lv9_guide).hide()
        }
    }

    override fun initEvents() {
        findViewById<ImageView>(R.id.royal_lv9_guide).setOnClickListener(this)
        // This is the reverse of the guide condition. A dialog that shows the guide gets no timer
        // and stays open until the user acts.
        if (royal.newLevel < 9 || royal.changeCount <= 0) {
            dispose = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    dismiss()
                }
        }

    }

    /**
     * Lazily created, so it is built on first use in initData.
     */
    private val grantInfoAdapter: BaseQuickAdapter<GrantInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<GrantInfo, BaseViewHolder>(R.layout.item_grant_royal_info) {

            override fun convert(helper: BaseViewHolder?, item: GrantInfo?) {
                helper?.getView<SimpleDraweeView>(R.id.prod_icon)
                    ?.loadImage(item?.prodPic ?: "", 48f, 48f)
                helper?.setText(R.id.prod_name, item?.prodName.toString())
                // For example, an awardCount of 3 shows "x3".
                helper?.setText(R.id.prod_count, "x${item?.awardCount}")
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        ULog.i("RoyalUpFirstDialog dismiss")
        // Cancels the pending auto-close timer, if one was started.
        dispose?.dispose()
    }

    private fun showEditDialog(name: String, count: Int) {
        // A single fragment instance is reused for later clicks, and its params are refreshed each
        // time.
        if (mEditGodDialog == null) mEditGodDialog = EditGodDialogFragment()
        mEditGodDialog?.setParams(name, count)
        // This requires mActivity to be an AppCompatActivity, because the cast is unchecked.
        mEditGodDialog?.show((mActivity as AppCompatActivity).supportFragmentManager, "EditGodDialogFragment")

    }
}
