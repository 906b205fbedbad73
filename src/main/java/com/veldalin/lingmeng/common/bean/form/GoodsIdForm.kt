/*
 * Holds one goodsId integer that defaults to 0 and is Serializable.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class GoodsIdForm(
        var goodsId: Int = 0
) : Serializable
