/*
 * These are the callbacks LingMengInit reports to: login and nickname results as codes (200 on
 * success, 10000 for an unspecified error), the balance, and a not-logged-in signal.
 */
package com.veldalin.lingmeng.lmcore.init

import android.app.Activity

interface LingMengListener {

     fun updateNickNameListener(code:Int,msg:String?="")


     fun  loginCallBack(code: Int)

     fun   balance(balance:Long)


    fun  exchange( activity: Activity?)

     fun    exchangeCallBack(activity: Activity?, stateCode:Int?)

    fun  notLogin()


    fun  balanceNotEnough(activity: Activity, consumption:Int)
}
