/*
 * Event holding a mutable payResult string that must be passed in.
 */
package com.veldalin.lingmeng.common.bean.events

class PayResultEvent(var payResult: String) {

}
