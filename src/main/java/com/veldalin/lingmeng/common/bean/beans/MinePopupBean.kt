package com.veldalin.lingmeng.common.bean.beans

/**
 * “我的”页弹窗的推送
 */
class MinePopupBean
