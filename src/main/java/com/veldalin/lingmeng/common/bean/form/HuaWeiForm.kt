package com.veldalin.lingmeng.common.bean.form

/**
 * All three fields are non-null strings defaulting to empty, never null.
 */
class HuaWeiForm(
        //用户ASCRIBE归属 googlePlay:Google 华为渠道，小米渠道，魅族渠道,UC渠道, 360渠道，其他
        var ascribeInfo:String="",
        //最新下载的时间（yyyyMMdd HH:mm:ss）
        var downloadTime :String  ="",
        //app更新时间（yyyyMMdd HH:mm:ss）
        var installTime:String ="" ) {
}
