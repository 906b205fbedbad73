/*
 * Shows a non-dimmed settings dialog for eggs, backed by an EggSettingViewModel scoped to the host
 * activity: a mode choice between lucky and high, and an anonymity switch. Click and toggle
 * listeners are set when the views are built, but the view model is fetched and observed only in
 * onStart and dropped in onDestroy, so until then every listener call is a no-op through the
 * null-safe calls. The selected gift data decides which rows, the rule icon and the divider are
 * visible, while eggLuckyState and anonymousState drive the button selection and the switch
 * position.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.widgets.live.chatInput.AnIncredibleSimpleSwitchView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.dialog.H5Fragment
import com.veldalin.lingmeng.lmcore.viewmodel.EggSettingViewModel

class EggSettingFragment:AbstractLiveFragment() {
    private var mEggSettingViewModel: EggSettingViewModel? = null
    private var h5Fragment:H5Fragment?= null

    override fun setWindowConfig() {
        customDialogSize(80, 0, 275)
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_setting
    }

    override fun initViews() {
        initListeners()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show; each initViewModel call registers new Observer instances, so
        // without this guard a second start would add duplicate observers.
        if (mEggSettingViewModel == null) initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observers end with this lifecycle. A reused instance gets a new one when shown
        // again, so the next onStart must observe again.
        mEggSettingViewModel = null
    }

    private fun initListeners() {
        requireView().findViewById<AnIncredibleSimpleSwitchView>(R.id.aissv).setOnCheckedChangeListener { toggleableView, b ->
            if (mEggSettingViewModel?.anonymousState?.value!=b){
                mEggSettingViewModel?.updateAnonymous()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_egg_lucky).onClickNew {
            // Both buttons call the same updateEggPattern; each guard lets the call through only
            // when the state is not already the clicked mode, and while the state is null both
            // buttons pass.
            if (mEggSettingViewModel?.eggLuckyState?.value==true){
                return@onClickNew
            }
            mEggSettingViewModel?.updateEggPattern()
        }
        requireView().findViewById<TextView>(R.id.tv_egg_high).onClickNew {
            if (mEggSettingViewModel?.eggLuckyState?.value==false){
                return@onClickNew
            }
            mEggSettingViewModel?.updateEggPattern()
        }
        requireView().findViewById<ImageView>(R.id.iv_hide_rule).onClickNew {
            // One H5Fragment instance is kept and reused on later clicks, with its URL refreshed
            // from the current gift each time.
            h5Fragment = h5Fragment?: H5Fragment.newInstance()
            // The URL comes from the latest gift's ruleUrl, passed through LMUtils.getDomainName.
            h5Fragment?.mUrl = LMUtils.getDomainName(mEggSettingViewModel?.mSelectGiftData?.value?.ruleUrl.toString())
            h5Fragment?.show(childFragmentManager, "H5Fragment")
        }
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }

    }

    private fun initViewModel() {
        // With no attached activity the view model stays null, so nothing below is observed.
        activity?.let {
            mEggSettingViewModel = ViewModelProviders.of(it).get(EggSettingViewModel::class.java)
        }
        mEggSettingViewModel?.let { vm->
            vm.mSelectGiftData?.observe(this, Observer {
                it?.let { gift->
                    if (gift.ruleUrl.orEmpty().isNotEmpty()){
                        requireView().findViewById<ImageView>(R.id.iv_hide_rule).show()
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_hide_rule).hide()
                    }
                    if (gift.luckyOrHigh ){
                        showEggType(true)
                    }else{
                        showEggType(false)
                    }
                    if (gift.anonymous){
                        showEggAnonymity(true)
                    }else{
                        showEggAnonymity(false)
                    }
                    // This must run after showEggType and showEggAnonymity because it reads the
                    // visibility they just set; the divider appears only when both rows show.
                    if (requireView().findViewById<View>(R.id.view_egg_anonymity).isVisible() && requireView().findViewById<View>(R.id.view_egg_type).isVisible() ){
                        requireView().findViewById<View>(R.id.view_divider).show()
                    }else{
                        requireView().findViewById<View>(R.id.view_divider).hide()
                    }
                }

            })
        }


        mEggSettingViewModel?.eggLuckyState?.observe(this, Observer {
            // The state is nullable, so there are three cases: true selects lucky, false selects
            // high, and null clears both.
            when(it) {
                true -> {
                    requireView().findViewById<TextView>(R.id.tv_egg_lucky).isSelected = true
                    requireView().findViewById<TextView>(R.id.tv_egg_high).isSelected = false
                }
                false-> {
                    requireView().findViewById<TextView>(R.id.tv_egg_lucky).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_egg_high).isSelected = true
                }

                else->{
                    requireView().findViewById<TextView>(R.id.tv_egg_lucky).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_egg_high).isSelected = false
                }

            }
        })

        mEggSettingViewModel?.anonymousState?.observe(this, Observer {
            it?.let {
                // The switch is set only when it differs from the state; the listener's own
                // comparison then keeps this change from calling updateAnonymous.
                if (requireView().findViewById<AnIncredibleSimpleSwitchView>(R.id.aissv).isChecked!=it){
                    requireView().findViewById<AnIncredibleSimpleSwitchView>(R.id.aissv).setCheckedImmediately(it)
                }
            }
        })
    }


    /**
     * Shows or hides the whole mode row at once: its container, its label and both mode buttons.
     */
    private fun showEggType(show:Boolean){
        if (show){
            requireView().findViewById<View>(R.id.view_egg_type).show()
            requireView().findViewById<TextView>(R.id.tv_egg_type).show()
            requireView().findViewById<TextView>(R.id.tv_egg_high).show()
            requireView().findViewById<TextView>(R.id.tv_egg_lucky).show()
        }else{
            requireView().findViewById<View>(R.id.view_egg_type).hide()
            requireView().findViewById<TextView>(R.id.tv_egg_type).hide()
            requireView().findViewById<TextView>(R.id.tv_egg_high).hide()
            requireView().findViewById<TextView>(R.id.tv_egg_lucky).hide()
        }
    }

    /**
     * Shows or hides the whole anonymity row: its container, its label and the switch.
     */
    private fun showEggAnonymity(show: Boolean){
        if (show){
            requireView().findViewById<View>(R.id.view_egg_anonymity).show()
            requireView().findViewById<TextView>(R.id.tv_egg_anonymity).show()
            requireView().findViewById<AnIncredibleSimpleSwitchView>(R.id.aissv).show()
        }else{
            requireView().findViewById<View>(R.id.view_egg_anonymity).hide()
            requireView().findViewById<TextView>(R.id.tv_egg_anonymity).hide()
            requireView().findViewById<AnIncredibleSimpleSwitchView>(R.id.aissv).hide()
        }
    }

}
