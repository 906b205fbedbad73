/*
 * Carries an offset and a program id, both defaulting to zero.
 */
package com.veldalin.lingmeng.common.bean.form

class LiveFollowForm(var offset: Int = 0, var programId: Int = 0) {

}
