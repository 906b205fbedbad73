/*
 * Serializable holder of a collection bag id and a car type code, both null by default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class VehicleResultFrom(
    var bagId: Long? = null, //战舰珍藏包id
    var carType: String? = null //CarTypeEnum code
): Serializable {
}
