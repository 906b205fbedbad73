/*
 * Serializable pair of Int ids, programId and goodsId, both required with no defaults.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class UseWeaponForm(
    var programId: Int,
    var goodsId: Int
) : Serializable
