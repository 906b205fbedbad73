/*
 * Observes DownloadGift values. For each non-null one it builds the download gift bag dialog
 * through ARouter, with the gift serialized under the BEAN key, and queues the result in
 * OrderDialogManager's global ordered dialogs.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.os.Bundle

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.bean.beans.DownloadGift
import com.veldalin.lingmeng.common.manager.OrderDialogManager

internal object DownloadGiftObserver : Observer<DownloadGift> {

    /**
     * A null gift is ignored, because the run block executes only for a non-null value.
     */
    override fun onChanged(gift: DownloadGift?) {
        gift?.run {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, gift)
            val fragment = ARouter.getInstance().build("/lmcore/fragment/DownloadGiftBagDialogFragment").with(bundle).navigation() as? BaseDialogFragment
            OrderDialogManager.addGlobalOrderDialog(fragment)
        }
    }

}
