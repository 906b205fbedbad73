/*
 * Red packet parameters with zero defaults; extends neither SessionForm nor Serializable.
 */
package com.veldalin.lingmeng.common.bean.form

class RedPackageForm(var programId: Int = 0, var redId:Int = 0)
