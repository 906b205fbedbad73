/*
 * Request form carrying an optional award serial number, plus inherited session fields.
 */
package com.veldalin.lingmeng.common.bean.form

class AcceptAwardForm @JvmOverloads constructor(var awardSn:Long? = null):SessionForm()
