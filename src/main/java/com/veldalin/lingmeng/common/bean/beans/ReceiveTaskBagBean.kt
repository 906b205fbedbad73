package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

/**
 * 任务领奖
 */
data class ReceiveTaskBagBean(
        //个人徽章领取的信息
        var awards: ArrayList<TasksAwardBean> = arrayListOf()
)
