/*
 * Collects analytics attributes on one shared DataModel and turns them into key-value maps for
 * named events. The setter-style default methods only write fields of mModel. getMap later reads
 * the fields that belong to a given eventId, so the matching setter has to run before launchEvent
 * for that event. launchEvent can merge getMap's output into the caller's map, then passes the
 * result to the implementer's onEvents. Every map from getMap also carries user id, level and VIP
 * level, which are filled from SessionUtils or cleared depending on login state.
 */
package com.veldalin.lingmeng.common.basic.umeng

import android.content.Context
import android.text.TextUtils

import com.veldalin.lingmeng.common.bean.beans.DataModel
import com.veldalin.lingmeng.common.utils.SessionUtils

/**
 * 埋点接口
 */
interface IBuryPoint {

    /**
     * One mutable model is written by every setter and read by getMap. Only getMap resets anything
     * here, and only the user fields, so a value set for one event stays and is read by any later
     * event that uses the same field.
     */
    val mModel :DataModel

    /**
     * 修改DataModel数据
     * @param content String
     */
    fun setAct(content:String){
        mModel.act = content
    }

    /**
     * 页面展示
     * @param pageName String 页面名称
     * @param source String? 页面类型
     * @param uploadStr String? 其他额外上传字段
     */
    fun pageShow(pageName: String, source: String?, uploadStr:String?) {
        mModel.apply {
            this.pageName = pageName
            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to "APP页面".
            // Any other source is stored unchanged.
            this.pageType = if (TextUtils.isEmpty(source)) "APP页面" else source
            this.uploadStr = uploadStr
        }
    }

    /**
     * 设置用户id、等级、VIP等级
     */
    fun setUserInfo(id: String, level: String, royal: String) {
        mModel.apply {
            userId = id
            userLevel = level
            royalLevel = royal
        }
    }

    /**
     * 设置按钮点击来源
     */
    fun setClickSource(clickSource:String? = null){
        // Calling with no argument stores null, which makes getMap leave UM_Key_Button_Click out
        // of the universal, home and room events.
        mModel.clickSource = clickSource
    }

    /**
     * 分享成功
     */
    fun setShareInfo(source:String,roomId:String,sharePlatform:String){
        mModel.apply {
            // The share, chat, report and rate setters all write contentType, so the most recent
            // call decides what any of those events reports.
            contentType = source
            this.roomId = roomId
            this.sharePlatform = sharePlatform
        }
    }

    /**
     * 发送消息成功
     */
    fun setChatInfo(source:String,roomId:String){
        mModel.apply {
            contentType = source
            this.roomId = roomId
        }
    }

    /**
     * 关注成功
     */
    fun subscribe(roomId:String,source:String){
        mModel.apply {
            this.followSource = source
            this.roomId = roomId
        }
    }

    /**
     * 礼物消费
     */
    fun setExpendInfo(name:String,amount:String,source:String,charge:String,roomId:String){
        mModel.apply {
            this.giftName = name
            this.giftAmount = amount
            this.giftSource = source
            this.giftCharge = charge
            this.roomId = roomId
        }
    }

    /**
     * 举报
     */
    fun reportClick(source:String,roomId:String){
            mModel.apply {
                this.contentType = source
                // The value passed as roomId is stored in targetUserId, not roomId.
                // UM_Event_Report reads it as UM_Key_Target_User_ID, and it also replaces any
                // target stored by setRechargeInfo.
                this.targetUserId = roomId
            }
    }

    /**
     * 点赞
     */
    fun zanClick(id:String,source:String,roomId:String){
        mModel.apply {
            this.contentId = id
            this.contentType = source
            this.roomId = roomId
        }
    }

    /**
     * 搜索
     */
    fun searchClick(key:String,result:String){
        mModel.apply {
            searchResult = result
            searchWord = key
        }
    }

    /**
     * 登录点击
     */
    fun loginClick(source:String){
        mModel.apply {
            // loginClick, codeClick and tabClick share clickContent, and all four click events in
            // getMap read that one field.
            clickContent = source
        }
    }

    /**
     * 登录/注册成功
     */
    fun loginSuccess(source:String){
        mModel.apply {
            loginSource = source
        }
    }

    /**
     * 充值
     * @param source String 充值来源场景
     * @param amount String 充值数量
     * @param targetUserId String 赠送对象
     */
    fun setRechargeInfo(source:String,amount :String,targetUserId:String){
        mModel.apply {
            rechargeSource = source
            this.orderAmount = amount
            this.targetUserId = targetUserId
        }
    }

    /**
     * 点击【验证码点击】
     */
    fun codeClick(){
        mModel.apply {
            clickContent = "验证码点击"
        }
    }

    /**
     * 广告点击
     */
    fun adClick(id:String,location:String,source:String){
        mModel.apply {
            adId = id
            adLocation = location
            this.adType = source
        }
    }

    /**
     * tab点击
     */
    fun tabClick(tabName:String){
        mModel.apply {
            clickContent = tabName
        }
    }

    /**
     * 向友盟上传数据
     * 如果eventId传了全局变量的，在该工具类中处理，而不用调用处处理
     * @param context 上下文
     * @param eventId 对应事件的id
     * @param dataMap 参数
     * @param matchGlobal 是否匹配全局变量
     */
    fun launchEvent(context: Context, eventId: String, dataMap: HashMap<String, String>?,matchGlobal:Boolean = false) {
        var map :HashMap<String,String>? = dataMap
        // With matchGlobal, a null dataMap is replaced by getMap's map, while a non-null one has
        // getMap's entries added into it. Without matchGlobal, dataMap is used as given.
        if(dataMap == null && matchGlobal)
            map = getMap(eventId)
        else if(dataMap != null && matchGlobal)
            // putAll changes the caller's HashMap in place and overwrites shared keys, so a
            // caller-supplied UM_Key_User_ID is replaced by the model's value.
            dataMap.putAll(getMap(eventId))

        // map is null only when dataMap was null and matchGlobal was false; an empty map is sent
        // in that case.
        onEvents(context, eventId, map ?: hashMapOf())
    }

    /**
     * 数据上传
     * @param context 上下文
     * @param eventId 对应事件的id
     * @param map 参数
     */
    fun onEvents(context: Context, eventId: String, map: Map<String, String>)

    /**
     * 打印日志
     */
    fun printLog(log: String)

    /**
     * 获取正确的Map对象
     * @param eventId 事件id
     * @return LinkedHashMap<String,String> 返回处理后的map对象
     */
    fun getMap(eventId: String):LinkedHashMap<String, String>{
        // linkedMapOf keeps insertion order, so event-specific keys come first and the three user
        // keys come last.
        val map = linkedMapOf<String,String>()
        // An eventId that matches no branch yields a map holding only the user keys.
        when(eventId){
            "UM_Event_Page_View" ->{
                map.apply {
                    put("UM_Key_Page_Name",mModel.pageName?:"")
                    put("UM_Key_Page_Type",mModel.pageType?:"")
                    // The userid entry appears only when uploadStr is non-empty. Otherwise the key
                    // is absent rather than empty.
                    if(mModel.uploadStr != null && mModel.uploadStr!!.isNotEmpty()){
                        put("userid",mModel.uploadStr?:"")
                    }
                }
            }
            "UM_Event_Login_Click","UM_Event_Verification_Click","UM_Event_BottomNavi_Click","UM_Event_TopNavi_Click" ->{
                map["UM_Key_Click_Content"] = mModel.clickContent?:""
            }
            "UM_Event_Keybehavior" ->{
                map["UM_Key_Act"] = mModel.act?:""
                // Room id and room type are added only when act equals "进入直播间". No method here
                // sets roomType, so it must already be on the model.
                if(!TextUtils.isEmpty(mModel.act) && mModel.act == "进入直播间"){
                    map.apply {
                        put("UM_Key_Liveroom_ID",mModel.roomId?:"")
                        put("UM_Key_Liveroom_Type",mModel.roomType?:"")
                    }
                }
            }
            "UM_Event_Chat" ->{
                map.apply {
                    put("UM_Key_Content_Type",mModel.contentType?:"")
                    put("UM_Key_Liveroom_ID",mModel.roomId?:"")
                }
            }
            "UM_Event_Login_Succeed" ->{
                // Login and registration success both report loginSource under the same key.
                map["UM_Key_Account_Type"] = mModel.loginSource?:""
            }
            "UM_Event_Reg_Succeed" ->{
                map["UM_Key_Account_Type"] = mModel.loginSource?:""
            }
            "UM_Event_Follow" ->{
                map.apply {
                    put("UM_Key_Follow_Source",mModel.followSource?:"")
                    put("UM_Key_Liveroom_ID",mModel.roomId?:"")
                }
            }
            "UM_Event_Unfollow" ->{
                   map["UM_Key_Liveroom_ID"] = mModel.roomId?:""
            }
            "UM_Event_Share" ->{
                map.apply {
                    put("UM_Key_Content_Type",mModel.contentType?:"")
                    put("UM_Key_Liveroom_ID",mModel.roomId?:"")
                    put("UM_Key_SNS",mModel.sharePlatform?:"")
                }
            }
            "UM_Event_Gift_Expend" ->{
                map.apply {
                    put("UM_Key_Gift_Name",mModel.giftName?:"")
                    put("UM_Key_Gift_Amount",mModel.giftAmount?:"")
                    put("UM_Key_Gift_Charge",mModel.giftCharge?:"")
                    put("UM_Key_Gift_Source",mModel.giftSource?:"")
                    // A null or empty roomId is reported as "0", unlike the other events, which
                    // send "".
                    put("UM_Key_Liveroom_ID",if(mModel.roomId != null && mModel.roomId!!.isNotEmpty()) mModel.roomId?:"0" else "0")
                }
            }
            "UM_Event_Universal_Event","UM_Event_Home_Event","UM_Event_Room_Event" ->{
                // The button key is omitted entirely when clickSource is null or empty, so these
                // events may carry only user keys.
                if(mModel.clickSource != null && mModel.clickSource!!.isNotEmpty())
                    map["UM_Key_Button_Click"] = mModel.clickSource?:""
            }
            "UM_Event_AddCredit" ->{
                // Only the two listed source codes are translated to labels. Any other value,
                // including null, yields an empty order source.
                when(mModel.rechargeSource){
                    "person_center" ->map["UM_Key_Order_Source"] = "个人中心"
                    "player_activity" ->map["UM_Key_Order_Source"] = "直播间"
                    else ->map["UM_Key_Order_Source"] = ""
                }
                map.put("UM_Key_Order_Amount",mModel.orderAmount?:"")

                // The target user key is added only for a non-empty targetUserId.
                if(!TextUtils.isEmpty(mModel.targetUserId)){
                    map.put("UM_Key_Target_User_ID",mModel.targetUserId?:"")
                }
            }
            "UM_Event_Report" ->{
                map.apply {
                    put("UM_Key_Content_Type",mModel.contentType?:"")
                    put("UM_Key_Target_User_ID",mModel.targetUserId?:"")
                }
            }
            "UM_Event_Rate" ->{
                map.apply {
                    put("UM_Key_Content_ID",mModel.contentId?:"")
                    put("UM_Key_Content_Type",mModel.contentType?:"")
                    put("UM_Key_Liveroom_ID",mModel.roomId?:"")
                }
            }
            "UM_Event_Serach" ->{
                map.apply {
                    put("UM_Key_Search_Keyword",mModel.searchWord?:"")
                    put("UM_Key_Search_Recommend",mModel.searchResult?:"")
                }
            }
            "UM_Event_AD_Click" ->{
                map.apply {
                    put("UM_Key_AD_Type",mModel.adType?:"")
                    put("UM_Key_AD_ID",mModel.adId?:"")
                    put("UM_Key_AD_Location",mModel.adLocation?:"")
                }
            }
        }

        //如果用户已登录，在原有公共字段上加用户id、等级、VIP等级几个字段
        //如果用户未登录，清空这几个字段
        if(SessionUtils.getIsRegUser()){
            //用户字段缺失时从会话信息中补全
            if(TextUtils.isEmpty(mModel.userId) || TextUtils.isEmpty(mModel.userLevel) || TextUtils.isEmpty(mModel.royalLevel)){
                // The session is consulted only when at least one user field is empty. Entries are
                // assigned by position, so a list such as ["1001","5","2"] sets id 1001, level 5
                // and VIP 2. Extra entries are ignored, a shorter list leaves the remaining fields
                // as they were, and a null result changes nothing.
                SessionUtils.getUserInfo()?.apply {
                    forEachIndexed { index, value ->
                        when(index){
                            0 -> mModel.userId = value
                            1 -> mModel.userLevel = value
                            2 -> mModel.royalLevel = value
                        }
                    }
                }
            }
        }else{
           // For a user who is not registered, values stored by setUserInfo are wiped at the next
           // getMap, so the user keys are sent empty.
           mModel.apply {
               userId = ""
               userLevel = ""
               royalLevel = ""
           }
        }

        // These three keys are written for every eventId. No event branch uses them, so nothing
        // event-specific is overwritten.
        map.apply {
            put("UM_Key_User_ID",mModel.userId?:"")
            put("UM_Key_User_Lv",mModel.userLevel?:"")
            put("UM_Key_User_VIP_Lv",mModel.royalLevel?:"")
        }


        return map
    }

}
