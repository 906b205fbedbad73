/*
 * Shows a bottom dialog listing invite award records loaded through InviteFriendsViewModel.
 * initViews attaches the adapter to the RecyclerView, registers LiveData observers in
 * prepareViewModel, then calls queryData, which shows the loading view and asks the view model for
 * the list. A non-empty result replaces the adapter rows. An empty result or any error puts one
 * shared inflated view in as the adapter's empty view, set up either as an empty state or with a
 * reload button that calls queryData again. finalStatus hides the loading view.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.invite

import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsAwardItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.InviteFriendsViewModel
import org.jetbrains.anko.imageResource

class InviteUserRecordDialogFragment : BaseDialogFragment() {

    private var mViewModel: InviteFriendsViewModel? = null
    /**
     * Inflated once, without a parent, and reused for both the empty state and the network-error
     * state.
     */
    private val mErrorView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_network_unable, null)
    }
    private val adapter = object : BaseQuickAdapter<InviteFriendsAwardItemInfo, BaseViewHolder>(R.layout.item_invite_user_record_list) {
        override fun convert(helper: BaseViewHolder?, item: InviteFriendsAwardItemInfo?) {
            if (helper != null && item != null) {
                helper.setText(R.id.tv_date, item.dateStr)
                // Only the awardSource value "Subscibe" gets a label. Any other value gives an
                // empty string, and the row then shows prodName as plain text.
                val levelDesc = when (item.awardSource) {
                    "Subscibe" -> "订阅奖励"
                    else -> ""
                }
                // With a label, the HTML shows the product name in one colour and the bracketed
                // label on a second line in another colour.
                helper.getView<TextView>(R.id.tv_content).text = if (levelDesc.isNotEmpty())
                    Html.fromHtml("<font color='#65519C'>${item.prodName}</font><font color='#FC6885'><br>(${levelDesc})</font>")
                else
                    item.prodName
                helper.getView<SimpleDraweeView>(R.id.sdv_award)?.setViewBgDrawable("#F3F5F9", 8, ViewOperators.NONE)
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_award), item.prodPic, 40f, 40f)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_invite_user_record

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.attributes?.dimAmount = 0.1f
            // Assigning attributes back to the window applies the changed dimAmount. Changing the
            // returned object alone does not update the window.
            it.attributes = it.attributes
            // Height is the screen height in pixels minus 375dp. For example, on a 2000px screen
            // where 375dp converts to 1125px, the dialog is 875px tall.
            setDialogParams(gravity = Gravity.BOTTOM, height = resources.displayMetrics.heightPixels - DensityUtils.dp2px(375f))
        }
    }

    override fun initViews() {
        view!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setEnableLoadMore(false)
        // This must run before queryData, because queryData uses mViewModel through a safe call
        // and would skip the query while it is still null.
        prepareViewModel()
        queryData()
    }

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(InviteFriendsViewModel::class.java)
        mViewModel?.awardRecordResult?.observe(this, Observer {
            if (it != null) {
                // A null awardList falls to the else branch and clears the rows with an empty
                // list, rather than showing the empty state.
                if (it.awardList != null && (it.awardList as ArrayList<InviteFriendsAwardItemInfo>).isEmpty()) {
                    showErrorViews(true)
                } else {
                    adapter.replaceData(it.awardList ?: arrayListOf())
                }
            }
        })

        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorViews(false)
            }
        })

        // Hides the loading view after either a success or an error.
        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                view!!.findViewById<BounceView>(R.id.loading_view).hide()
            }
        })

    }

    private fun showErrorViews(isEmpty: Boolean) {
        if (isEmpty) {
            mErrorView.findViewById<ImageView>(R.id.no_data_image)?.imageResource = R.mipmap.empty_data_03
            mErrorView.findViewById<TextView>(R.id.emptyText)?.text = "还没有记录哦\n邀请好友即可获得宝箱"
            mErrorView.findViewById<TextView>(R.id.tv_reload)?.hide()
        } else {
            mErrorView.findViewById<ImageView>(R.id.no_data_image)?.imageResource = R.mipmap.network_unable
            mErrorView.findViewById<TextView>(R.id.emptyText)?.text = getString(R.string.network_unenable)
            mErrorView.findViewById<TextView>(R.id.tv_reload)?.let {
                it.show()
                // The reload listener is set again each time the error state is shown.
                it.onClickNew { queryData() }
            }
        }
        // The same view instance is handed to the adapter on every call, so it is detached from
        // any earlier parent first, because a view can only have one parent.
        LMUtils.removeParent(mErrorView)
        adapter.emptyView = mErrorView
    }

    private fun queryData() {
        // The loading view shown here is hidden again by the finalStatus observer.
        view!!.findViewById<BounceView>(R.id.loading_view).show()
        mViewModel?.queryAwardList()
    }
}
