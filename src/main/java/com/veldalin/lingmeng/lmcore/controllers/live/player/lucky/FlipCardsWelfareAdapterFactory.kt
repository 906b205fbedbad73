/*
 * Stateless singleton callable that builds a new FlipCardMoreAdapter on every invocation.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import com.veldalin.lingmeng.lmcore.adapter.FlipCardMoreAdapter

/**
 * 福利adapter工厂
 */
internal object FlipCardsWelfareAdapterFactory : () -> FlipCardMoreAdapter {

	override fun invoke(): FlipCardMoreAdapter {
		return FlipCardMoreAdapter()
	}
}
