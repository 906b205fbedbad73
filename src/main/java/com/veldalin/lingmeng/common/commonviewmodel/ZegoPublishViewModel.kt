/*
 * Asks the live-room service to start a live program and to report a CDN switch. It hands the
 * outcome and the stream state to the view through LiveData fields, which are created lazily on
 * first access, and it also keeps plain camera and sound flags.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.form.StartLivingForm
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver
import com.veldalin.lingmeng.common.utils.BusiConstant

class ZegoPublishViewModel : BaseViewModel() {

   val anchorStop by lazy { MutableLiveData<Int>() }

   val loginSuccessData by lazy { MutableLiveData<UserEnterRoomRespDto>() }
   val loginFailed by lazy { MutableLiveData<Boolean>() }

   val publishQualityState by lazy { MutableLiveData<Boolean>() }//是否是状态好的状态

   val level by lazy { MutableLiveData<Int>() }
   val byteRatio by lazy { MutableLiveData<Int>() } //当前的码率
   val frameRatio by lazy { MutableLiveData<Int>() }//当前的帧率

   var flashLight = false //闪光灯

   var frontCamera = true

   var sound = true

   var mirror = true

   /**
    * 开播
    */
   fun appStartLiving(programId: Long) {
      val observable = Requests.create(LiveRoomService::class.java!!)
            .appStartLiving(StartLivingForm(programId))
      observable.handleResponse(
            makeSubscriber<UserEnterRoomRespDto> {
               loginSuccessData.postValue(it)
            }.ifError {
               val code = (it as? ResponseError)?.busiCode
               // On success the entered-room data is posted. On failure loginFailed is set unless
               // the business code is PROGRAMLIVEING, which is also the code given to
               // withSpecifiedCodes. A null code, as for any exception that is not a
               // ResponseError, still counts as a failure.
               if (code == null || code != BusiConstant.ErrorCodes.PROGRAMLIVEING) {
                  loginFailed.value = true
               }
               it.printStackTrace()
            }.withSpecifiedCodes(BusiConstant.ErrorCodes.PROGRAMLIVEING)
      )
   }

   fun switchCDNSuccess() {
      // The result is passed to whatEver and nothing is posted back to the view.
      Requests.create(LiveRoomService::class.java!!)
            .toggleCDNSucc().whatEver()
   }

}
