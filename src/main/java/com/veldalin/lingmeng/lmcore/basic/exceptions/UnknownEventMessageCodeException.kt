/*
 * Raised for an event code the code cannot handle; the message embeds the given code.
 */
package com.veldalin.lingmeng.lmcore.basic.exceptions

class UnknownEventMessageCodeException(eventCode:String):BusinessException("未知的事件类型,source is $eventCode"){
}
