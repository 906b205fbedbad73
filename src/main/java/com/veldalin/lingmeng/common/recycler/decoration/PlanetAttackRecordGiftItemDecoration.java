/*
 * Gaps between the reward gifts of a horizontal row.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

import com.veldalin.lingmeng.common.utils.DensityUtils;

/**
 * 星球攻击记录里横排的奖励礼物：礼物之间留 5dp
 */
public class PlanetAttackRecordGiftItemDecoration extends HorizontalItemDecoration {

    public PlanetAttackRecordGiftItemDecoration() {
        // 5dp becomes pixels once, here.
        super(DensityUtils.dp2px(5f));
    }
}
