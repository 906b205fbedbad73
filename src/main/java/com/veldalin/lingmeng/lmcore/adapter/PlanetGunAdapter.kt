/*
 * Shows weapons in a row that scrolls without end: the reported item count is Int.MAX_VALUE, and
 * each adapter position is mapped back onto the real list by modulo. Each cell is a fifth of the
 * screen wide and shows the weapon image, a bag count badge and a price label. The selected cell
 * shows its price; when that weapon is in the bag, it also gets a grey colour and an underline.
 * showOrHide applies the same styling straight to a visible cell view, without a rebind.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.Weapon
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

import java.io.File

/**
 * Title: PlanetGunAdapter
 * <p>
 * Description: 星球攻击的武器adapter
 * </p>
 */
class PlanetGunAdapter : BaseQuickAdapter<Weapon, BaseViewHolder>(R.layout.recycler_item_planet_gun) {

    //计算出单个的宽度
    private val mSingleWidth = ScreenUtils.getScreenWidth() / 5 //5为实际显示的个数

    //选中的position
    var mSelectPosition: Int = 0


    /**
     * The itemData argument is not used. The weapon is read from mData by position, because
     * positions run far past the list size.
     */
    override fun convert(helper: BaseViewHolder?, itemData: Weapon?) {
        if (helper == null) {
            return
        }
        //获取数据源时采取实际的position
        val adapterPos = helper.adapterPosition
        val dataCount = mData.size
        if (dataCount == 0) {
            return
        }
        // With 4 weapons, adapter position 10 maps to 10 % 4 = 2, which is the third weapon.
        val dataPos = adapterPos % dataCount
        val item = mData[dataPos] ?: return

        //测量宽度刷新item宽度
        val itemView = helper.itemView
        val itemLayoutParams = itemView.layoutParams
        itemLayoutParams.width = mSingleWidth
        itemView.layoutParams = itemLayoutParams

        //展示内容
        val ivGun = helper.getView<ImageView>(R.id.iv)
        // Weapon types other than these four leave the image as it was.
        when (item.weaponType) {
            "BNQ" -> {
                ivGun.setImageURI(Uri.fromFile(File(GlobalUtils.getResourcePath("weapon_bnq.png"))))
            }
            "JNP" -> {
                ivGun.setImageURI(Uri.fromFile(File(GlobalUtils.getResourcePath("weapon_jnp.png"))))
            }
            "XWP" -> {
                ivGun.setImageURI(Uri.fromFile(File(GlobalUtils.getResourcePath("weapon_xwp.png"))))
            }
            "ZZJG" -> {
                ivGun.setImageURI(Uri.fromFile(File(GlobalUtils.getResourcePath("weapon_zzjg.png"))))
            }
        }
        val tvBnqCount = helper.getView<TextView>(R.id.tv_bnq_count)
        showWeaponCardCount(tvBnqCount, item.bagCnt)

        val weapon = helper.getView<TextView>(R.id.tv)
        weapon.text = "${item.beans}/个"

        //选中然后再设置颜色
        if (mSelectPosition == adapterPos) {
            weapon.show()
            if (item.bagCnt > 0) {
                weapon.setTextColor(GlobalUtils.formatColor("#9DA8B6"))
                helper.setVisible(R.id.view_line, true)
            } else {
                weapon.setTextColor(GlobalUtils.getColor(R.color.white))
                helper.setVisible(R.id.view_line, false)
            }
        } else {
            weapon.inVisiable()
            helper.setVisible(R.id.view_line, false)
        }
    }

    /**
     * The badge shows the count as text only when it is above zero; zero or a negative count hides
     * it.
     */
    fun showWeaponCardCount(tv: TextView, count: Int) {
        if (count > 0) {
            tv.show()
            tv.text = count.toString()
        } else {
            tv.hide()
        }
    }

    fun showOrHide(show: Boolean, view: View, position: Int) {
        val tv = view.findViewById<TextView>(R.id.tv)
        val line = view.findViewById<View>(R.id.view_line)
        val size = data.size
        // Uses the same modulo mapping as convert, so position here is a raw adapter position.
        val item = data[position % size]
        if (show) {
            tv.show()
        } else {
            tv.inVisiable()
        }
        if (item.bagCnt > 0 && show) {
            tv.setTextColor(GlobalUtils.formatColor("#9DA8B6"))
            line.show()
        } else {
            tv.setTextColor(GlobalUtils.getColor(R.color.white))
            line.hide()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        //无限循环展示
        return Int.MAX_VALUE
    }


}
