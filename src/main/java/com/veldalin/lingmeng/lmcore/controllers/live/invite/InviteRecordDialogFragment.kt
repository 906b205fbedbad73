/*
 * Bottom sheet dialog with two lists fed by InviteFriendsViewModel: a horizontal strip of invited
 * friends and a vertical list of box-award records. initViews binds both adapters, registers
 * LiveData observers, then starts the query. The result observer fills the lists or shows an empty
 * view, errorStatus shows a network error with a reload button, and finalStatus hides the loading
 * spinner. The observers must be registered before queryData runs, because queryData does nothing
 * while mViewModel is null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.invite

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsBoxItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.viewmodel.InviteFriendsViewModel
import com.veldalin.lingmeng.lmcore.R

import kotlinx.android.synthetic.main.dialog_invite_record.*

class InviteRecordDialogFragment : BaseDialogFragment() {
    // Set in prepareViewModel. Until then the safe call in queryData skips the request.
    private var mViewModel: InviteFriendsViewModel? = null

    // Both adapters inflate the same item layout, so each convert sets gravity, size and avatar
    // visibility on every bind.
    private val userAdapter = object : BaseQuickAdapter<InviteFriendsBoxItemInfo, BaseViewHolder>(R.layout.item_invite_record_list) {
        override fun convert(helper: BaseViewHolder?, item: InviteFriendsBoxItemInfo?) {
            if (helper == null || item == null) {
                return
            }
            helper.getView<LinearLayout>(R.id.ll_root).gravity = Gravity.CENTER
            // If the root's params are not RecyclerView.LayoutParams, the cast yields null and the
            // size changes are skipped.
            val params = helper.getView<LinearLayout>(R.id.ll_root)?.layoutParams as? RecyclerView.LayoutParams
            params?.width = DensityUtils.dp2px(90f)
            params?.height = DensityUtils.dp2px(92f)
            helper.setVisible(R.id.sdv_head, true)
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_head), item.headPic, 50f, 50f)
            //昵称超过5个字符时截断
            val max = if (item.nickname.length > 5) {
                "${item.nickname.substring(0, 5)}..."
            } else {
                // A nickname of five or fewer characters is shown unchanged. A 7-character one
                // shows its first five characters followed by "...".
                item.nickname
            }
            helper.setText(R.id.tv_text, max)
        }
    }

    private val recordAdapter = object : BaseQuickAdapter<InviteFriendsBoxItemInfo, BaseViewHolder>(R.layout.item_invite_record_list) {
        override fun convert(helper: BaseViewHolder?, item: InviteFriendsBoxItemInfo?) {
            if (helper == null || item == null) {
                return
            }
            helper.getView<LinearLayout>(R.id.ll_root).gravity = Gravity.LEFT
            val params = helper.getView<LinearLayout>(R.id.ll_root)?.layoutParams as? RecyclerView.LayoutParams
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Passing false makes the avatar GONE, so the text takes the full row width.
            helper.setGone(R.id.sdv_head, false)
            // The leading spaces indent the text inside the left-aligned row.
            helper.setText(R.id.tv_text, "     ${item.dateStr} ${item.nickname} ${item.boxTypeText}，您获得一个宝箱。")

            //最后一条留出更大的底部间距
            if (helper.adapterPosition == data.size - 1) {
                params?.setMargins(0, 0, 0, DensityUtils.dp2px(24f))
            } else {
                // Both branches set the margin because rows are recycled. Without this, a view
                // that was once the last row would keep the 24dp bottom margin.
                params?.setMargins(0, 0, 0, DensityUtils.dp2px(6f))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_invite_record

    override fun onStart() {
        super.onStart()
        // Skips the styling when the dialog has no window.
        val window = dialog?.window ?: return
        val params = window.attributes
        // Sets a light 0.1 dim behind the dialog. The edited attributes must be assigned back for
        // the change to apply.
        params?.dimAmount = 0.1F
        window.attributes = params
        setDialogParams(
            gravity = Gravity.BOTTOM,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = DensityUtils.dp2px(375f)
        )
    }

    override fun initViews() {
        tv_title.text = "邀友记录"
        rl_user_list.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        rl_user_list.adapter = userAdapter
        userAdapter.setEnableLoadMore(false)
        rv_record_list.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        rv_record_list.adapter = recordAdapter
        recordAdapter.setEnableLoadMore(false)

        // Must come before queryData so mViewModel is non-null and the observers exist when
        // results arrive.
        prepareViewModel()
        queryData()
    }

    private fun prepareViewModel() {
        // Scoped to this fragment, so the ViewModel survives configuration changes of this dialog.
        mViewModel = ViewModelProviders.of(this).get(InviteFriendsViewModel::class.java)
        mViewModel?.friendRecordResult?.observe(this, Observer {
            it?.let {
                // The empty view appears only when both lists are null or empty. One non-empty
                // list is enough to show the main content.
                if (it.friendList.isNullOrEmpty() && it.boxAwardList.isNullOrEmpty()) {
                    //显示空视图
                    setErrorViews(isShow = true, isEmpty = true)
                    return@Observer
                }
                //显示主列表
                setErrorViews(isShow = false, isEmpty = true)
                tv_title.text = "邀友记录(${it.friendNum}人)"
                // A null list becomes an empty list, which clears that adapter's old rows.
                userAdapter.replaceData(it.friendList ?: arrayListOf())
                recordAdapter.replaceData(it.boxAwardList ?: arrayListOf())
            }
        })

        // Any non-null error value switches to the network-error view with reload.
        mViewModel?.errorStatus?.observe(this, Observer {
            it?.let {
                //显示错误状态
                setErrorViews(isShow = true, isEmpty = false)
            }
        })

        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                //任何时候都隐藏loading
                loading_view.hide()
            }
        })
    }

    private fun setErrorViews(isShow: Boolean, isEmpty: Boolean) {
        if (isShow) {
            try {
                // An exception from showing the error view is printed and swallowed, so the image
                // and text below are still set.
                vs_error_view.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            linearLayout6.show()
            linearLayout6.setBackgroundResource(R.color.transparent)
            if (isEmpty) {
                no_data_image.setImageResource(R.mipmap.empty_data_03)
                emptyText.text = getString(R.string.default_msg)
                tv_reload.hide()
            } else {
                no_data_image.setImageResource(R.mipmap.network_unable)
                emptyText.text = getString(R.string.network_unenable)
                tv_reload.show()
                // Reload goes back through queryData, which shows the spinner again. The listener
                // is reassigned on each error.
                tv_reload.onClickNew {
                    queryData()
                }
            }
        } else {
            // Only hides the container when it is currently visible.
            if (linearLayout6?.isVisible() == true) {
                linearLayout6?.hide()
            }
        }
    }

    private fun queryData() {
        // The spinner stays up until finalStatus emits, whether the request succeeds or fails.
        loading_view.show()
        mViewModel?.queryFriendList()
    }


}
