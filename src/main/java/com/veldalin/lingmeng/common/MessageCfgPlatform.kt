/*
 * Platform names that are readable anywhere but writable only inside this object.
 */
package com.veldalin.lingmeng.common

object MessageCfgPlatform {
    var WEB:String = "WEB"
        private set
    var IOS:String = "IOS"
        private set
    var ANDROID:String = "ANDROID"
        private set
}
