/*
 * Supplies, on each call, a new RecyclerView adapter for the award result list. The adapter reads
 * the fragment's mAwardSource live in both getItemCount and onBindViewHolder, so notifying it
 * after the source changes shows the new list. Its rows are the fragment's inner
 * VehicleViewHolder, which does all per-row binding through setItemView.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.lmcore.R

/**
 * 创建开奖结果列表的Adapter，数据来源于 BuriedTreasureDialogFragment 的 mAwardSource
 */
class AwardAdapterProvider(private val fragment: BuriedTreasureDialogFragment) : () -> RecyclerView.Adapter<BuriedTreasureDialogFragment.VehicleViewHolder> {
    override fun invoke(): RecyclerView.Adapter<BuriedTreasureDialogFragment.VehicleViewHolder> {
        return object : RecyclerView.Adapter<BuriedTreasureDialogFragment.VehicleViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuriedTreasureDialogFragment.VehicleViewHolder {
                return fragment.VehicleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_buried_treasure_award_list, parent, false))
            }

            override fun getItemCount(): Int {
                // A null source or a null list yields zero rows, so no bind is attempted.
                return fragment.mAwardSource?.awardList?.size ?: 0
            }

            override fun onBindViewHolder(holder: BuriedTreasureDialogFragment.VehicleViewHolder, position: Int) {
                val info = fragment.mAwardSource?.awardList?.get(position)
                holder.setItemView(info, position)
            }
        }
    }
}
