/*
 * Builds the RongPushClient push configuration from manifest metadata and applies it at startup.
 * Each push channel is added as the builder chain goes on. The enableHWPush and enableVivoPush
 * steps take only a flag, while the enableMiPush and enableOppoPush steps take an id and key pair
 * read from metadata.
 */
package com.veldalin.lingmeng.lmapp.app

import com.veldalin.lingmeng.common.utils.LMUtils
import io.rong.push.RongPushClient
import io.rong.push.pushconfig.PushConfig
import org.mirelio.launchstarter.Task

class RPushTask: Task() {
    override fun run() {

        val builder = PushConfig.Builder()
            .enableHWPush(true)

        // AppKey截去3个字符
        val xiaomiAppId = LMUtils.getAppMetaData("XIAOMI_APPID",mContext).substring(3)
        // Cut the same way as the id above; for example, a stored "abcXYZ" is passed as "XYZ".
        val xiaomiAppKey = LMUtils. getAppMetaData("XIAOMI_APPKEY",mContext).substring(3)
        val config1 = builder.enableMiPush(xiaomiAppId, xiaomiAppKey)

        // These two metadata values are passed as read, without any trimming.
        val oppoAppId = LMUtils.getAppMetaData("OPPO_APPKEY_P",mContext)
        val oppoAppKey = LMUtils.getAppMetaData("OPPO_APPSECRET_P",mContext)
        val config2 = config1.enableOppoPush(oppoAppId, oppoAppKey)

        val config = config2
            .enableVivoPush(true)
            .build()

        // 设置推送属性 - 小米、OPPO、华为、Vivo推送
        RongPushClient.setPushConfig(config)
    }

}
