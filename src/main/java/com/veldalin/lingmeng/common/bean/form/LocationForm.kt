/*
 * Serializable location whose coordinates are non-null strings, while province, city and district
 * may be null; all default to empty.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class LocationForm(
        var lat: String = "",//纬度
        var lng: String = "",//经度
        var province: String? = "", //定位所在省
        var city: String? = "",
        var district: String? = ""

) : Serializable
