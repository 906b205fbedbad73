/*
 * Callable that builds a FlipCardsHistoryPagerAdapter on the dialog's child fragment manager,
 * handing itself over so the adapter reaches the dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

/**
 * 翻牌历史适配器的工厂
 */
internal class FlipCardsHistoryAdapterFactory(val fragment: FlipCardsDialogFragment) : () -> FlipCardsHistoryPagerAdapter {

	override fun invoke(): FlipCardsHistoryPagerAdapter {
		return FlipCardsHistoryPagerAdapter(this, fragment.childFragmentManager)
	}
}
