/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.veldalin.lingmeng.common.bean.events

class ClearVideoListEvent
