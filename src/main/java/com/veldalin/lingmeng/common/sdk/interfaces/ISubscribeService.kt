/*
 * Declares a service that handles a subscribe or unsubscribe, chosen by isSubscribe, for the
 * anchor program described by an AnchorProgramForm, together with its source.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.sdk.service.IService

interface ISubscribeService: IService {
    fun onSubscribe(
        isSubscribe: Boolean,
        source: String,
        paramsForm: AnchorProgramForm
    )
}
