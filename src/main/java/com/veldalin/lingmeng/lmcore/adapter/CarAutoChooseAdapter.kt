/*
 * Shows car choices with a background that depends on status, a selection border that depends on
 * sel, and the car's picture and name.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.CarAutoSingleChoose
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.backgroundDrawable

class CarAutoChooseAdapter: BaseQuickAdapter<CarAutoSingleChoose, BaseViewHolder>(R.layout.item_car_auto_choose){
    override fun convert(helper: BaseViewHolder?, item: CarAutoSingleChoose?) {
        if(helper!=null && item!=null){
            // Only the exact status "Enable" gets the normal background; every other value,
            // including null, gets the disabled one. tv_reason is made invisible in both branches,
            // so this adapter never shows it.
            if(item.status == "Enable"){
                helper.getView<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.bg_car_choose)
                helper.getView<View>(R.id.tv_reason).inVisiable()
            }else{
                helper.getView<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.bg_car_choose_disable)
                helper.getView<TextView>(R.id.tv_reason).inVisiable()
            }
            // The border is removed explicitly when sel is false so a recycled view does not keep
            // a previous item's selection.
            if(item.sel){
                helper.getView<View>(R.id.iv_bg).setBackgroundResource(R.drawable.bg_car_sel)
            }else{
                helper.getView<View>(R.id.iv_bg).backgroundDrawable = null
            }
            // The car picture is loaded at 74 by 44.
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv),item.carPic,74f,44f)
            helper.setText(R.id.tv_name,item.carName)
        }
    }
}
