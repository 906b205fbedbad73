/*
 * Event carrying an Int result fixed at construction; the class body is empty.
 */
package com.veldalin.lingmeng.common.bean.events

class LoginEvent(val result: Int) {

}
