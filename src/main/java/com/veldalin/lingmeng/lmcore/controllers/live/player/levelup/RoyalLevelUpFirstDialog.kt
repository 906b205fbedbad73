/*
 * Shows a level-up dialog built from a serialized RoyalUpLevelEvent: a headline, a horizontal list
 * of granted items and, in some cases, a guide image that opens EditGodDialogFragment. initViews
 * reads the event, wires RoyalLevelUpViewModel's close signal to dismiss() and fills the views.
 * The guide and the timed close are mutually exclusive. When the guide is shown, no close is
 * scheduled, and because the dialog cannot be cancelled it stays open.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.levelup

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.EditGodDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GrantInfo
import com.veldalin.lingmeng.common.bean.beans.RoyalUpLevelEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.RoyalLevelUpViewModel

class RoyalLevelUpFirstDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(royal: RoyalUpLevelEvent): RoyalLevelUpFirstDialog {
            return RoyalLevelUpFirstDialog().apply {
                this.arguments = Bundle().apply {
                    putSerializable("RoyalUpLevelEvent", royal)
                }
            }
        }
    }

    override fun order(): Int {
        return 9
    }

    override fun getLayoutId() = R.layout.dialog_royal_up_01
    /**
     * Built on first access in initViews. For each GrantInfo it loads the picture at 48 by 48 and
     * shows the name and the count as "x" plus the number, e.g. "x3".
     */
    private val grantInfoAdapter by lazy {
        object : BaseQuickAdapter<GrantInfo, BaseViewHolder>(R.layout.item_grant_royal_info) {
            override fun convert(helper: BaseViewHolder?, item: GrantInfo?) {
                // A null picture is passed as an empty string.
                helper?.getView<SimpleDraweeView>(R.id.prod_icon)?.loadImage(item?.prodPic ?: "", 48f, 48f)
                helper?.setText(R.id.prod_name, "${item?.prodName}")
                helper?.setText(R.id.prod_count, "x${item?.awardCount}")
            }
        }
    }
    private lateinit var royalLevelUpViewModel: RoyalLevelUpViewModel


    override fun onStart() {
        super.onStart()
        this.isCancelable = false
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        // A missing argument or one of another type turns into null here and skips all the setup
        // below.
        val event = this.arguments?.getSerializable("RoyalUpLevelEvent") as? RoyalUpLevelEvent
        event?.let { royal ->
            initViewModel()
            //初始化文案
            requireView().findViewById<RecyclerView>(R.id.grantInfo_list).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.grantInfo_list).adapter = grantInfoAdapter
            // Level 9 and above gets different headline text from lower levels.
            if (royal.newLevel >= 9) {
                requireView().findViewById<TextView>(R.id.userText).text = "恭喜飞升 ${royal.newLevelName}"
            } else {
                requireView().findViewById<TextView>(R.id.userText).text = "恭喜荣升 ${royal.newLevelName}"
            }
            // A null grantInfo leaves the list empty; the guide and the timed close are still set up.
            royal.grantInfo?.let { grantInfoAdapter.replaceData(it) }
            // Example: newLevel 9 with changeCount 2 shows the guide, while newLevel 9 with
            // changeCount 0, or newLevel 5, hides it.
            if (royal.newLevel >= 9 && royal.changeCount > 0) {
                requireView().findViewById<ImageView>(R.id.royal_lv9_guide).show()
            } else {
                requireView().findViewById<ImageView>(R.id.royal_lv9_guide).hide()
            }
            // The click handler is attached whatever the visibility, and it passes the current
            // royalName and changeCount.
            requireView().findViewById<ImageView>(R.id.royal_lv9_guide).onClickNew {
                showEditDialog(royal.royalName, royal.changeCount)
            }

            // This is the exact negation of the guide condition above, so the 5000 timer runs only
            // when the guide is hidden.
            if (royal.newLevel < 9 || royal.changeCount <= 0) {
                royalLevelUpViewModel.timeToClose(5000)
            }
        }

    }

    private fun initViewModel() {
        royalLevelUpViewModel = ViewModelProviders.of(this).get(RoyalLevelUpViewModel::class.java)
        // Registers at most one observer per view model instance. Resetting the value to null
        // stops an old true from closing the dialog again.
        if (!royalLevelUpViewModel.close.hasObservers()) {
            royalLevelUpViewModel.close.observe(this, Observer {
                if (it == true) {
                    dismiss()
                    royalLevelUpViewModel.close.value = null
                }
            })
        }
    }

    /**
     * Created once and reused on later taps, with setParams refreshing the name and count each
     * time.
     */
    private var mEditGodDialog: EditGodDialogFragment? = null
    private fun showEditDialog(name: String, count: Int) {
        mEditGodDialog = mEditGodDialog ?: EditGodDialogFragment()
        mEditGodDialog?.setParams(name, count)
        // With no fragment manager, the tap shows nothing.
        this.fragmentManager?.let {
            mEditGodDialog?.show(it, "EditGodDialogFragment")
        }
    }

}
