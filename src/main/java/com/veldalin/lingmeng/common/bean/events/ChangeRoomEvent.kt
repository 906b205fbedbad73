/*
 * Event carrying one mutable integer programId; the constructor accepts any Int without checks.
 */
package com.veldalin.lingmeng.common.bean.events

class ChangeRoomEvent(var programId: Int)
