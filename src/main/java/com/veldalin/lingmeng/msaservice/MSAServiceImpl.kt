/*
 * Supplies two device values to the rest of the app: the advertising ID (OAID) and, on
 * Huawei-style systems, install-referrer data from the Huawei app market. initSDK reads the
 * referrer data first and then starts the MDID SDK, registering this object as the listener. The
 * OAID arrives later through OnSupport. Until that callback runs, getOaid returns "". If no
 * referrer data was read, getHuaWeiMap returns a new empty map.
 */
package com.veldalin.lingmeng.msaservice

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.veldalin.lingmeng.common.sdk.interfaces.IMSAService
import com.veldalin.lingmeng.common.utils.PhoneUtils
import com.veldalin.lingmeng.common.utils.ULog

@Route(path = "/MSA/service/MSAService")
class MSAServiceImpl : IMSAService, IIdentifierListener {
    override val tag by lazy {
        javaClass.name
    }
    private val logger = ULog.getLogger(tag)

    private var mHuaWeiMap: HashMap<String, String>? = null

    override fun init(context: Context) {

    }

    override fun initSDK(context: Context) {
        //华为配置
        getHuaweiReferrer(context)
        //配置初始化
        MdidSdkHelper.InitSdk(context, true, this)
    }

    private var mOaid = ""
    override fun getOaid() = mOaid

    /**
     * The OAID is stored whenever a supplier is given, whatever isSupport says. With a null
     * supplier, mOaid keeps its previous value.
     */
    override fun OnSupport(isSupport: Boolean, _supplier: IdSupplier?) {
        _supplier?.let {
            mOaid = _supplier.oaid
            logger.info("mOaid = $mOaid")
        }
    }

    private fun getHuaweiReferrer(context: Context) {
        // The query runs only if at least one of these three system properties is non-empty.
        if (!TextUtils.isEmpty(PhoneUtils.getSystemProperty("ro.build.hw_emui_api_level", "")) || !TextUtils.isEmpty(PhoneUtils.getSystemProperty("ro.build.version.emui", "")) || !TextUtils.isEmpty(PhoneUtils.getSystemProperty("ro.confg.hw_systemversion", ""))) {
            var cursor: Cursor? = null
            try {
                val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
                // The app's package name is the only selection argument.
                cursor = context.contentResolver.query(uri, null, null, arrayOf<String>(context.packageName), null)
                if (cursor != null) {
                    cursor.moveToFirst()
                    // The existing map is reused and cleared, so a repeated call replaces the old
                    // entries instead of merging with them.
                    mHuaWeiMap = mHuaWeiMap ?: HashMap()
                    mHuaWeiMap?.clear()
                    mHuaWeiMap?.put("channel", cursor.getString(0))
                    // Both stored times are the cursor value multiplied by 1000 and turned into
                    // text, so 1600 becomes "1600000".
                    mHuaWeiMap?.put("download_time", (cursor.getLong(1) * 1000).toString())
                    mHuaWeiMap?.put("install_time", (cursor.getLong(2) * 1000).toString())
                }
            } catch (e: Exception) {
                // Any failure, such as a missing provider, is only printed. The map keeps whatever
                // was put into it before the failure.
                e.printStackTrace()
            } finally {
                // The cursor is closed in finally, so it is released on both success and error.
                cursor?.close()
            }
        }
    }

    override fun getHuaWeiMap(): HashMap<String, String> = mHuaWeiMap ?: HashMap()
}
