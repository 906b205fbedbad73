/*
 * Same offsets as GridLayoutSpaceItemDecoration: gaps between columns and rows, none at the edges.
 */
package com.veldalin.lingmeng.common.recycler.decoration;

/**
 * 充值档位网格：列与列、行与行之间留 space，四边不留
 */
public class GridRechargeDecoration extends GridLayoutSpaceItemDecoration {

    public GridRechargeDecoration(int space) {
        super(space);
    }
}
