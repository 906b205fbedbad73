/*
 * Event carrying a code string, empty by default, and an isReload flag that defaults to false.
 */
package com.veldalin.lingmeng.common.bean.events

class BindStatausEvent(var code: String = "", var isReload: Boolean = false)
