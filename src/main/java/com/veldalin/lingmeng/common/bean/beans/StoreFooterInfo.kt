package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Description:商店靓号 底部 popupWindow
 */
class StoreFooterInfo : Serializable
