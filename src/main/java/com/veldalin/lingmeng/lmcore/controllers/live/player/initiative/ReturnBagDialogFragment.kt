/*
 * Shows a centered dialog that the user cannot cancel, listing the reward items passed in through
 * its arguments as a two-column grid. Each item shows an image, a name-and-count label and an
 * expiry date. initViews reads the list, binds the adapter and fills it, then looks up the
 * activity-scoped PlayerViewModel. The claim button opens NewReturnActivity and closes the dialog.
 * However the dialog closes, onDestroyView sets the view model's showReturnState to true.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.initiative

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.ReturnGiftBean
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.welfare.NewReturnActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class ReturnBagDialogFragment : BaseDialogFragment() {

    /**
     * Read from the arguments in initViews; it stays null if the argument is missing or is not an
     * ArrayList, and then the grid is left empty.
     */
    private var mBoxGrantList: ArrayList<ReturnGiftBean>? = null
    /**
     * Obtained from the host activity rather than this fragment, so the flag set in onDestroyView
     * reaches other screens of the same activity; it stays null if no activity is attached when
     * initViewModel runs.
     */
    private var playerViewModel: PlayerViewModel? = null

    /**
     * Created lazily on first use in initViews and kept for the life of this fragment instance.
     */
    private val grantInfoAdapter: BaseQuickAdapter<ReturnGiftBean, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<ReturnGiftBean, BaseViewHolder>(R.layout.item_return_bag) {
            override fun convert(helper: BaseViewHolder?, item: ReturnGiftBean?) {
                if (helper != null && item != null) {
                    // A null picture is replaced by an empty string so that loadImage always
                    // receives a non-null value.
                    helper.getView<SimpleDraweeView>(R.id.sdwGiftImage)
                            ?.loadImage(item.pic ?: "", 80f, 80f)

                    helper.setText(R.id.tvGiftName, item.nameAndNum)
                            .setText(R.id.tv_due_time, item.expireDate)
                }
            }
        }
    }

    companion object {
        const val AWARD_LIST = "awardList"

        /**
         * The list is stored as Serializable under AWARD_LIST so it can be read back in initViews.
         */
        fun newInstance(list: ArrayList<ReturnGiftBean>) = ReturnBagDialogFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(AWARD_LIST, list)
            arguments = bundle
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_return_bag
    }

    override fun onStart() {
        super.onStart()
        // With cancelling off, the back key and outside taps do not close the dialog; only the
        // close and claim buttons dismiss it.
        isCancelable = false
        setDialogSize(Gravity.CENTER, 270, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(com.veldalin.lingmeng.common.R.style.dialog_return_activity)
    }

    override fun initViews() {
        mBoxGrantList = arguments?.getSerializable(AWARD_LIST) as? ArrayList<ReturnGiftBean>
        requireView().findViewById<RecyclerView>(R.id.grantInfo_list)?.apply {
            layoutManager = GridLayoutManager(context, 2)
        }
        requireView().findViewById<RecyclerView>(R.id.grantInfo_list)?.apply {
            adapter = grantInfoAdapter
        }

        requireView().findViewById<ImageView>(R.id.dialog_close)?.onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_get)?.onClickNew {
            // If no activity is attached, the click neither navigates nor dismisses.
            activity?.apply {
                startActivity(Intent(this, NewReturnActivity::class.java))
                dismiss()
            }

        }

        mBoxGrantList?.apply {
            grantInfoAdapter.replaceData(this)
            grantInfoAdapter.setOnItemChildClickListener { _, _, _ ->

            }
        }
        initViewModel()
    }


    override fun reCoverView() {
        initViewModel()
    }

    private fun initViewModel() {
        activity?.apply {
            playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every dismissal path, so showReturnState is set however the dialog was closed,
        // as long as the view model was obtained.
        playerViewModel?.showReturnState?.value = true
    }

    override fun order(): Int {
        return 9999
    }
}
