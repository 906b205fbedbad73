/*
 * Single source that emits the stored shield setting whenever ShieldSettingUtil returns one.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean
import com.veldalin.lingmeng.common.utils.ShieldSettingUtil

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal object ShieldSettingSubscriber : SingleOnSubscribe<ShieldSettingBean> {
    override fun subscribe(emitter: SingleEmitter<ShieldSettingBean>) {
        // On null nothing is emitted, so the Single neither succeeds nor errors.
        ShieldSettingUtil.getShieldSetting()?.let { emitter.onSuccess(it) }
    }
}
