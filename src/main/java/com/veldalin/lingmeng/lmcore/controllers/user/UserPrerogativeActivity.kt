/*
 * Hosts UserPrerogativeFragment in a frame layout and acts on events posted to two ViewModels
 * scoped to this activity. prepareViews reports the page show, registers the observers, and then
 * places the fragment. clickEvent branches on skipCode. Two of the codes record a source tag and
 * ask the wallet model for a random program; when the program id arrives, the tag goes to
 * GIODataPool and PlayerActivity opens. Other codes open the user level page or a web page, and a
 * true dismiss event acts as a back press.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.UserPrerogativeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserWalletViewModel

/**
 * 特权中心页
 */
@Route(path = "/lmcore/activity/UserPrerogativeActivity")
class UserPrerogativeActivity:BaseViewActivity(){

    override fun getLayoutId() = R.layout.view_framelayout

    /**
     * Lazy creation keeps one fragment instance for this activity.
     */
    private val prerogativeFragment :UserPrerogativeFragment by lazy {
        UserPrerogativeFragment.newInstance()
    }

    private var mWalletModel: UserWalletViewModel? = null
    private var mViewModel: UserPrerogativeViewModel? = null

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        LingMengService.getService(IStatistics::class.java)?.onPageShow("特权中心页")
        prepareView()
        // replace swaps out whatever is in flFragment; commit runs asynchronously.
        supportFragmentManager.beginTransaction().replace(R.id.flFragment,prerogativeFragment).commit()
    }

    /**
     * Written by clickEvent just before queryRandomProgram and read when the program id arrives,
     * so the latest click decides the tag.
     */
    private var mFromType:String? = null

    private fun prepareView() {
        mWalletModel =
            ViewModelProviders.of(this).get(UserWalletViewModel::class.java)
        // A null id is ignored, so nothing opens.
        mWalletModel?.programIdResult?.observe(this, Observer {pid->
            if(pid == null) return@Observer
            // For example, a "programWithGuard" click leads here with "PrivilegeCenterGuard".
            GIODataPool.setFromType(mFromType)
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, pid)
            jump(PlayerActivity::class.java, extra = bundle)
        })


        mViewModel =
            ViewModelProviders.of(this).get(UserPrerogativeViewModel::class.java)
        // Only a true value backs out; false is ignored.
        mViewModel?.dismiss?.observe(this, Observer {event->
            if(event) onBackPressed()
        })

        mViewModel?.clickEvent?.observe(this, Observer {
            // Null data and any skipCode not listed below do nothing.
            it?.let { data->
                when(data.skipCode){
                    "programWithGuard"->{
                        mFromType = "PrivilegeCenterGuard"
                        mWalletModel?.queryRandomProgram()
                    }
                    "programWithFansGroup"->{
                        mFromType = "PrivilegeCenterFans"
                        mWalletModel?.queryRandomProgram()
                    }
                    "showMyLevel"->{
                        ARouter.getInstance().build("/lmapp/activity/UserLevelActivity").navigation()
                    }
                    "showRoyal"->{
                        // If skipValue is null or empty, nothing opens.
                        if (!TextUtils.isEmpty(data.skipValue)) {
                            startActivity(Intent(this, PushWebActivity::class.java).apply {
                                putExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                putExtra(BusiConstant.PUSH_URL, data.skipValue)
                            })
                        }
                    }
                }
            }

        })



    }



}
