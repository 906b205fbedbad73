/*
 * limit defaults to 20, but offset has no default and must be passed, though null is allowed.
 */
package com.veldalin.lingmeng.common.bean.form

class NewProgramForm( var limit:Int=20,
                      var typeCode: String? = null,
                      var offset: Int?,
                      var province: String? = null, //定位所在省
        var city: String? = null ) {
}
