/*
 * Shows a program list filtered by province, with a pull-down grid of provinces and a prompt
 * asking for location permission. The view model supplies both the province list and the page
 * data, and loadData passes the selected province, mCurProvince, into each query. That field is
 * set by a grid tap, by mAddressContent or by the main view model's getProvince. The province
 * panel opens and closes by toggling four views together; page hide, pause, a grid tap and the
 * transparent overlay all close it by performing a click on v_bg_address_permission, whose handler
 * runs that toggle.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.ProvinceInfo
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.PhoneUtils
import com.veldalin.lingmeng.lmcore.R

/**
 *    处理广场地域筛选事件，部分交给VM去实现
 */
class AddressProgramFragment : NewProgramFragment() {

    companion object {
        /**
         * Builds the fragment with the tab stored as a Serializable argument under the TYPE key
         * name.
         */
        fun newInstance(programTab: NewProgramTab) = AddressProgramFragment().apply {
            arguments = Bundle().apply {
                putSerializable(IntentParamKey.TYPE.name, programTab)
            }
        }
    }

    /**
     * Province used as the filter in loadData; it stays null until a grid tap or an observer in
     * prepareViewModel sets it, and it is passed on as is, null included.
     */
    private var mCurProvince: String? = null
    /**
     * Grid adapter for the province panel; it reuses the reply row layout and restyles its text
     * view into a 72x30 dp centered chip with a light background for each province.
     */
    private val addressAdapter =
        object : BaseQuickAdapter<ProvinceInfo, BaseViewHolder>(R.layout.recycler_view_reply) {
            override fun convert(helper: BaseViewHolder?, item: ProvinceInfo?) {
                // A null holder or item leaves the row unbound.
                helper?.let {
                    item?.let {
                        val tvConmment = helper.getView<TextView>(R.id.tv_conmment)
                        val layoutParams = tvConmment.layoutParams
                        layoutParams.width = DensityUtils.dp2px(72.0f)
                        layoutParams.height = DensityUtils.dp2px(30.0f)
                        tvConmment.setTextColor(GlobalUtils.getColor(R.color.black_333))
                        tvConmment.textSize = 14.0f
                        tvConmment.gravity = Gravity.CENTER
                        tvConmment.setViewBgDrawable(
                            colorValue = "#F3F5F9",
                            radius = 15,
                            direction = ViewOperators.NONE
                        )

                        tvConmment.text = it.province
                    }
                }
            }
        }


    override fun getLayoutId(): Int {
        return R.layout.fragment_program_address
    }

    override fun onPageShow() {
        super.onPageShow()
        checkPermission()
    }

    override fun onPageHide() {
        super.onPageHide()
        val vBgAddressList = requireView().findViewById<View>(R.id.v_bg_address_list)
        // If the panel is open, the click on the permission background runs isShowProvinceViews,
        // which sees it visible and hides it; a closed panel returns early so the toggle cannot
        // open it.
        if(vBgAddressList.visibility==View.GONE){
            return
        }
        requireView().findViewById<View>(R.id.v_bg_address_permission)!!.performClick()
    }

    override fun onPause() {
        super.onPause()
        val vBgAddressList = requireView().findViewById<View>(R.id.v_bg_address_list)
        // Same close-on-leave check as onPageHide, applied when the fragment pauses.
        if(vBgAddressList.visibility==View.GONE){
            return
        }
        requireView().findViewById<View>(R.id.v_bg_address_permission)!!.performClick()
    }

    override fun lazyLoadData() {
        // Resolves the login status only if it has not been set yet, before the first load.
        if(mCurUserStatus==null){
            mCurUserStatus=GlobalUtils.checkLoginNoJump()
        }
        onClickRetry()
    }


    /**
     * Shows the loading view over the root, reloads the first page and refetches the province list
     * together.
     */
    override fun onClickRetry() {
        showLoadingView(requireView().findViewById<ConstraintLayout>(R.id.flHomeRoot))
        loadData(true)
        mViewModel?.queryProvinceList()

    }


    override fun loadData(isPull: Boolean) {
        mViewModel?.apply {
            // A missing tab sends an empty type code.
            queryData(isPull, mProgramTag?.typeCode ?: "", mCurProvince)
        }
    }


    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        val vBgAddressList = requireView().findViewById<View>(R.id.v_bg_address_list)
        vBgAddressList.setViewBgDrawable(
            "#FFFFFF", 12,
            ViewOperators.BOTTOM
        )
        val btnApplyAddress = requireView().findViewById<TextView>(R.id.btn_apply_address)
        btnApplyAddress.setViewBgDrawable(
            "#FFD630", 12,
            ViewOperators.NONE
        )
        val rvAddressList = requireView().findViewById<RecyclerView>(R.id.rv_address_list)
        // Four provinces per row, with 15 dp gaps added by the decoration below.
        rvAddressList.layoutManager = GridLayoutManager(context, 4)
        val rvAddressList2 = requireView().findViewById<RecyclerView>(R.id.rv_address_list)
        rvAddressList2.addItemDecoration(
            GridLayoutSpaceItemDecoration(
                DensityUtils.dp2px(
                    15.0f
                )
            )
        )
        val rvAddressList3 = requireView().findViewById<RecyclerView>(R.id.rv_address_list)
        rvAddressList3.setAdapter(addressAdapter)
    }

    override fun prepareViewModel() {
        super.prepareViewModel()
        // A null or empty province list is ignored, so the grid keeps whatever it showed before.
        mViewModel?.provinceListResult?.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                addressAdapter.setNewData(it)
            }
        })
        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            if (it!=null) {
                // Any non-null refresh error drops the header views of the main list adapter.
                mAdapter.removeAllHeaderView()
            }
        })
        mViewModel?.mAddressContent?.observe(this, Observer {
            // Updates the province button's label and the filter field without reloading, so the
            // new filter applies from the next load.
            if (it!=null){
                val tvHotProvince = requireView().findViewById<TextView>(R.id.btn_address)
                tvHotProvince.text = it
                mCurProvince = it
            }
        })
       mMainViewModel?.getProvince?.observe(this, Observer {
           // A non-empty province from the main view model becomes the filter and triggers a fresh
           // first-page load with the loading view shown.
           if (it  != null && it.isNotEmpty()) {
               //取到地域信息
                mCurProvince=it
               //刷新地域信息
               showLoadingView(requireView().findViewById<ConstraintLayout>(R.id.flHomeRoot))
               loadData(true)
           }
       })

    }




    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        requireView().findViewById<TextView>(R.id.btn_apply_address).onClickNew {
            //前往权限中心
            try {
                // Opens the app's permission settings only when some activity can handle the
                // intent; a failed launch is reported, and any other failure is only printed.
                val settingIntent = PhoneUtils.getPermissionSetting(requireContext().packageName)
                if (ForceUtils.activityMatch(settingIntent)) {
                    try {
                        startActivity(settingIntent)
                    } catch (e: Exception) {
                        reportCrash("跳转权限或者默认设置页失败", e)

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The permission background also serves as the panel toggle, which is why the close paths
        // elsewhere simulate a click on it.
        requireView().findViewById<View>(R.id.v_bg_address_permission).onClickNew{
            isShowProvinceViews()
        }
        addressAdapter.onAdapterClickNew { _, _, position ->
            addressAdapter.getItem(position)?.let {
                mCurProvince = it.province
                this@AddressProgramFragment.refreshCurrentData()
            }
            val vBgAddressList = requireView().findViewById<View>(R.id.v_bg_address_list)
            if (vBgAddressList.visibility != View.GONE) {
                requireView().findViewById<View>(R.id.v_bg_address_permission)!!.performClick()
            }
        }

        requireView().findViewById<TextView>(R.id.btn_address).onClickNew {
            isShowProvinceViews()
        }
        // Tapping the transparent overlay closes the open panel through the same toggle.
        requireView().findViewById<ImageView>(R.id.v_transparent).onClickNew {
            requireView().findViewById<View>(R.id.v_bg_address_permission)!!.performClick()
        }

    }


    /**
     * 判断当前是否缺少定位权限
     */
    private fun getAddressPermission(): Boolean {
        // True only when both coarse and fine location are denied; holding either one counts as
        // having permission.
        return (ContextCompat.checkSelfPermission(
            requireContext().applicationContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            requireContext().applicationContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED)

    }

    private var mIsAuthorization: Boolean=false
    /**
     * 检查权限 及状态
     */
    private fun checkPermission() {
        // The first load comes from lazyLoadData; this only updates the permission prompt, so a
        // call from onPageShow does not load the list a second time.
        //检查是否有权限
        try {
            // Missing permission shows the prompt background, text and settings button, otherwise
            // all three are hidden; an exception during the lookups is printed and leaves the
            // views as they were.
            if (getAddressPermission()) {
                requireView().findViewById<View>(R.id.v_bg_address_permission).show()
                requireView().findViewById<TextView>(R.id.tv_address_permission_desc).show()
                requireView().findViewById<TextView>(R.id.btn_apply_address).show()
                mIsAuthorization = false
            } else {
                requireView().findViewById<View>(R.id.v_bg_address_permission).hide()
                requireView().findViewById<TextView>(R.id.tv_address_permission_desc).hide()
                requireView().findViewById<TextView>(R.id.btn_apply_address).hide()
                mIsAuthorization = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 控制省份筛选View的显示
     */
    private fun isShowProvinceViews() {
        val vBgAddressList = requireView().findViewById<View>(R.id.v_bg_address_list)
        // The list background's visibility decides the direction: GONE opens all four panel views,
        // while VISIBLE or INVISIBLE hides them.
        if (vBgAddressList.visibility == View.GONE) {
            requireView().findViewById<View>(R.id.v_bg_address_list).show()
            requireView().findViewById<TextView>(R.id.tv_hot_province).show()
            requireView().findViewById<RecyclerView>(R.id.rv_address_list).show()
            requireView().findViewById<ImageView>(R.id.v_transparent).show()
        } else {
            requireView().findViewById<View>(R.id.v_bg_address_list).hide()
            requireView().findViewById<TextView>(R.id.tv_hot_province).hide()
            requireView().findViewById<RecyclerView>(R.id.rv_address_list).hide()
            requireView().findViewById<ImageView>(R.id.v_transparent).hide()
        }
    }

}
