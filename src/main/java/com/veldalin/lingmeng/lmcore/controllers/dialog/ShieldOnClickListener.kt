/*
 * Callback that receives the four shield flags after a user click.
 */
package com.veldalin.lingmeng.lmcore.controllers.dialog

import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean

interface ShieldOnClickListener {
    fun onClick(bean:ShieldSettingBean)
}
