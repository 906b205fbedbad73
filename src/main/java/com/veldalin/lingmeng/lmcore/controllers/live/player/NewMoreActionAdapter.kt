/*
 * Binds a newer menu action cell with an icon, a name, and at most one badge. The badge text comes
 * from a "tag" key inside the item's JSON config string.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.NewMenuActionItem
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import org.json.JSONException
import org.json.JSONObject

class NewMoreActionAdapter : BaseQuickAdapter<NewMenuActionItem, BaseViewHolder>(R.layout.item_new_more_action) {
    override fun convert(helper: BaseViewHolder?, item: NewMenuActionItem?) {
        if (helper == null || item == null) {
            return
        }

        ImageUtils.loadImage(helper.getView(R.id.sdvImage), item.itemPic, 40f, 40f)
        helper.setText(R.id.tvName, item.itemName)
        // An empty config gives an empty tag. Malformed JSON, or a config without a "tag" key,
        // makes JSONObject throw a JSONException, which is caught and also gives an empty tag. So
        // {"tag":"New"} yields "New", and {} yields an empty tag.
        val tag = try { if (item.extJsonCfg.isNotEmpty()) JSONObject(item.extJsonCfg).get("tag").toString() else "" } catch (e: JSONException) { e.printStackTrace()
            ""
        }
        // A text badge takes priority: when a tag exists, the red dot is hidden whatever showRed
        // says.
        if (tag.isNotEmpty()) {
            helper.setVisible(R.id.tvDot, true)
                    .setText(R.id.tvDot, tag)
            helper.setGone(R.id.ivDot, false)
        } else {
            // Without a tag, showRed alone decides the dot, and the text badge is set to GONE.
            if (item.showRed) {
                helper.setVisible(R.id.ivDot, true)
            } else {
                helper.setGone(R.id.ivDot, false)
            }
            helper.setGone(R.id.tvDot, false)
        }
    }
}
