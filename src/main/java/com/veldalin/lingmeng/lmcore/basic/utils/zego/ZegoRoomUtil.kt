/*
 * Builds a publish stream ID from the current user ID and the millisecond clock, recomputed on
 * every read.
 */
package com.veldalin.lingmeng.lmcore.basic.utils.zego

import com.veldalin.lingmeng.common.utils.SessionUtils

class ZegoRoomUtil{
	companion object {

		/**
		 * 推流时创建的streamID
		 */
		val publishStreamID: String
			get() {
				return "s-" + SessionUtils.getUserId() + "-" + System.currentTimeMillis()
			}

	}
}
