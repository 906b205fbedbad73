package com.veldalin.lingmeng.common.bean.form

/**
 * 用户进入房间的form表单。区别于基础的[BaseLiveForm]
 * @param programId Int
 * @property positionIndex Int? 从直播列表进入时，传入表示位置。比如点击了第一个直播间，就传0；第7个就是6
 * @property fromType String? 进入的来源
 */
class UserEnterRoomForm(programId: Int, var positionIndex: Int? = null, var fromType: String? = null) :
    BaseLiveForm(programId)
