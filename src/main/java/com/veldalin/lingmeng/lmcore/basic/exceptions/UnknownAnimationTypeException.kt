/*
 * Raised for an animation type the code cannot handle; the message embeds the given source text.
 */
package com.veldalin.lingmeng.lmcore.basic.exceptions

class UnknownAnimationTypeException(message:String):BusinessException("未知的动画类型,source is $message"){
}
