/*
 * Base form that stamps each request with a session id fetched from SessionUtils.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.utils.SessionUtils

import java.io.Serializable

open class SessionForm():Serializable {

    var sessionId :String = SessionUtils.getSessionId();

    /**
     * Calls the primary constructor first, so SessionUtils is still queried before the value is
     * overwritten.
     */
    constructor(sessionId:String):this(){
        this.sessionId = sessionId;
    }

}
