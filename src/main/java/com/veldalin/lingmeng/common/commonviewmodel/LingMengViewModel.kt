/*
 * Holds two nullable beans that start null and are set only from outside, and inherits request
 * cancellation on clearing from the base class.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import android.app.Application

import com.veldalin.lingmeng.common.bean.beans.AnchorAgreementBean
import com.veldalin.lingmeng.common.bean.beans.PrivateChatGuidanceBean

class LingMengViewModel(application: Application) : BaseApplicationViewModel(application) {

    /**私聊引导条中的相关福利*/
    var fastPrivateBean: PrivateChatGuidanceBean? = null

    /**主播入驻协议*/
    var anchorAgreementBean: AnchorAgreementBean? = null


}
