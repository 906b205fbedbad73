/*
 * Sends a picture, an anchor id, text and play minutes, plus the session id inherited from
 * SessionForm.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.bean.beans.PicBean

class SendForm(
        var pic:PicBean,
        var anchor_id:Int,//主播ID
        var text_content:String,
        //播放时长图片展示的时候，必传
        var play_minutes:Int
):SessionForm(){
}
