/*
 * Declares an ARouter-provided service that shares a ShareObject by a ShareWay, binds WeChat, and
 * opens a mini program by id and path, each from an Activity.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.form.ShareWay
import com.veldalin.lingmeng.common.sdk.service.IService

interface IShareService : IProvider, IService {

    fun onAwakenMini(activity: Activity, miniId: String, path: String)

    fun bindWeChat(activity: Activity)

    fun share(shareType: ShareWay, activity: Activity, shareObject: ShareObject)

}
