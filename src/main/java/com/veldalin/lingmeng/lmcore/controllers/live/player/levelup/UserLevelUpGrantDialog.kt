/*
 * Shows a level-up dialog whose greeting, level label, level badge and horizontal list of granted
 * items come from an activity-scoped UserLevelUpViewModel. Both initViews and reCoverView call
 * initViewModel, which adds observers to the close and levelUp LiveData only when they have none
 * yet, so running setup again does not stack handlers. After a handled event, the observer sets
 * the LiveData back to null so the event is not delivered again. The window style is set in
 * onCreateView and the background dim is removed in onStart.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.levelup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GrantInfo
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.UserLevelUpViewModel
import kotlinx.android.synthetic.main.dialog_user_level_up.*

class UserLevelUpGrantDialog : BaseDialogFragment() {
    // Fills each row from a GrantInfo: a 48x48 icon (a null prodPic loads an empty string), the
    // name, and the count shown as "x" plus awardCount, e.g. "x3".
    private val grantInfoAdapter by lazy {
        object : BaseQuickAdapter<GrantInfo, BaseViewHolder>(R.layout.item_grant_info) {
            override fun convert(helper: BaseViewHolder?, item: GrantInfo?) {
                helper?.getView<SimpleDraweeView>(R.id.prod_icon)?.loadImage(item?.prodPic ?: "",48f,48f)
                helper?.setText(R.id.prod_name,item?.prodName)
                helper?.setText(R.id.prod_count,"x${item?.awardCount}")
            }
        }
    }
    companion object {

        fun newInstance(): UserLevelUpGrantDialog {
            return UserLevelUpGrantDialog()
        }
    }

    private lateinit var userLevelUpViewModel: UserLevelUpViewModel


    override fun getLayoutId(): Int {
        return R.layout.dialog_user_level_up
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dim flag is cleared on the window the base class has
        // already shown.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        initViewModel()
        grantInfo_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        grantInfo_list.adapter = grantInfoAdapter
        dialog_close.onClickNew {
            dismiss()
        }
    }

    override fun reCoverView() {
        initViewModel()
    }

    private fun initViewModel() {
        activity?.let {
            // The view model belongs to the host activity, so other code there can post close or
            // levelUp events. With no activity attached, nothing is observed.
            userLevelUpViewModel = ViewModelProviders.of(it).get(UserLevelUpViewModel::class.java)
            // The hasObservers check keeps a second setup call from adding a duplicate observer.
            if (!userLevelUpViewModel.close.hasObservers()) {
                userLevelUpViewModel.close.observe(this, Observer {
                    if (it == true) {
                        dismiss()
                        // Setting close back to null stops a later observer from dismissing at
                        // once on a stale true.
                        userLevelUpViewModel.close.value =  null
                    }
                })
            }
            if(!userLevelUpViewModel.levelUp.hasObservers()){
                userLevelUpViewModel.levelUp.observe(this, Observer {
                    if (it != null) {
                        var flag = "升级至"
                        // Levels 11 to 20 get the second prefix and levels above 20 get the third.
                        // Level 10 or below keeps the first, so newLevel 15 gives the second
                        // prefix and 21 gives the third.
                        if (it.newLevel > 10 && 11 <= it.newLevel && it.newLevel <= 20) {
                            flag = "荣升"
                        }else if(it.newLevel > 20){
                            flag = "豪升"
                        }
                        userText.text = "恭喜$flag"
                        // Uses newLevelStr when it has text. An empty newLevelStr falls back to
                        // "Lv" plus the number, e.g. "Lv15".
                        userLevel.text = if (it.newLevelStr.isNotEmpty()) {
                            it.newLevelStr
                        } else {
                            "Lv${it.newLevel}"
                        }
                        userLevelImage.setImageResource(ImageUtils.getUserLevelImg(it.newLevel))
                        it.grantInfo?.let {
                            grantInfoAdapter.replaceData(it)
                            // levelUp is set back to null only when grantInfo is non-null.
                            userLevelUpViewModel.levelUp.value =  null
                        }
                    }
                })
            }
        }
    }

    override fun order() = 9999

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window feature is requested before the base class inflates the content. The
        // transparent background leaves only the layout's own drawing visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
