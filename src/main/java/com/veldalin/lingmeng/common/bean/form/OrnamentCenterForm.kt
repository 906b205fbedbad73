/*
 * Six nullable fields, each defaulting to null, with no base class or Serializable.
 */
package com.veldalin.lingmeng.common.bean.form

class OrnamentCenterForm(
        var dressUpType: String? = null,
        var offset: Int? = null,
        var prodId: Long? = null,
        var equip: Boolean? = null,
        var tplId: Long? = null,
        var targetIndex: Int? = null
)
