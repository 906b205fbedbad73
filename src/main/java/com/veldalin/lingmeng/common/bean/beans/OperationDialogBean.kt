package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 弹窗对象
 * @property popupId 弹窗id ： 用来确定弹窗之间的互斥
 * @property title 弹窗的标题
 * @property content 弹窗的内容
 * @property picUrl 弹窗图片
 * @property touchUrl 点击的跳转url:不为空时显示箭头
 * @property touchType H5=H5 跳转 其他为app内弹窗
 */
data class OperationDialogBean(
        var popupId: Int = 0,
        var title: String = "",
        var content: String? = null,
        var picUrl: String? = null,
        var touchUrl: String = "",
        var touchType: String = ""//h5，similarH5,返回,等同于关闭弹窗,other
) : Serializable {
}
