/*
 * Holds login response fields; ret defaults to -1 and every string field to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

class QQLoginResult {

    var ret = -1
    var pay_token = ""
    var expires_in = ""
    var openid = ""
    var pfkey = ""
    var msg = ""
    var access_token = ""
    var pf = ""
}
