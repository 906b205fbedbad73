/*
 * Data class pairing atlasId with goodsId, both required strings, so equality compares values.
 */
package com.veldalin.lingmeng.common.bean.form

data class GiftBookForm(
        /**
         * 专辑ID
         */
        var atlasId: String,
        /**
         * 商品id
         */
        var goodsId: String)
