package com.veldalin.lingmeng.common.bean.beans

/**
* @param actionType  任务动作类型
* @param awards  任务奖励列表
* @param nowCount  当前进度
* @param order  排序
* @param awardStatus  领取奖励状态
* @param taskCode  任务编码
* @param taskName  任务名称
* @param taskPic  任务图片
* @param totalCount  任务进度总数
* @param hide  是否是隐藏任务
*/
data class UserTask(
    var actionType: String = "",
    var awards: List<TasksAwardBean> = listOf(),
    var nowCount: Int = 0,
    var order: Int = 0,
    var awardStatus: String = "",
    var taskCode: String = "",
    var taskName: String = "",
    var taskPic: String = "",
    var totalCount: Int = 0,
    var hide: Boolean = false
) {
    /** awardStatus 的取值 */
    enum class AwardStatus { NotFinish, NotReceive, Received }

    /** actionType 的取值：去完成任务的地方 */
    enum class ActionType { Recharge, Room, Phone, UserCenter, MoeCoinRotate, Share, Speak, FansCheckIn, SendGift, WatchShow }
}
