/*
 * Fills ShareCommonFragment.shareObj by parsing the fragment's "shareObj" argument with ARouter's
 * SerializationService.
 */
package com.veldalin.lingmeng.lmapp.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.bean.beans.ShareObject

// ARouter looks this class up by name
class `ShareCommonFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails for any other target, and the !! below throws when the fragment has no
        // arguments Bundle.
        val substitute = target as ShareCommonFragment
        // If no SerializationService is registered, shareObj is set to null.
        substitute.shareObj = serializationService?.parseObject(substitute.arguments!!.getString("shareObj"), ShareObject::class.java)
    }
}
