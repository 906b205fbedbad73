/*
 * Open base form binding session requests to one program.
 */
package com.veldalin.lingmeng.common.bean.form

open class BaseLiveForm(programId:Int):SessionForm(){
    /**
     * The default 0 never survives, because init overwrites it.
     */
    var programId: Int? = 0
    init {
        this.programId = programId
    }
}
