/*
 * Extends SessionForm with a required, non-null programId and no other fields.
 */
package com.veldalin.lingmeng.common.bean.form

class NewLiveHeartForm(var programId:Int) : SessionForm()
