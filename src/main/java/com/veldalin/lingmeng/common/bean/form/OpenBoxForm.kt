package com.veldalin.lingmeng.common.bean.form

/**
 *
 * 开启宝箱
 */
class OpenBoxForm(
        //宝箱id
        var boxId: Int = 0,
        //钥匙id
        var keyId: Int = 0
) : SessionForm()
