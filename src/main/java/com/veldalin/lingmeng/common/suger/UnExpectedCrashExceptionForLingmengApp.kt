package com.veldalin.lingmeng.common.suger

/**
 * A crash the app caught and reports (reportCrash), with an optional description of where.
 */
class UnExpectedCrashExceptionForLingmengApp(message: String?, cause: Throwable?) : RuntimeException(message, cause) {
    constructor(cause: Throwable) : this(null, cause)
    constructor(message: String) : this(message, null)
}
