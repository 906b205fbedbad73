/*
 * Shows a one-pixel activity in the top-left corner and registers it with ScreenManager so that it
 * can be finished later. ScreenManager.startActivity clears needClose and calls
 * actionToEmptyActivity. ScreenManager.finishActivity sets needClose and finishes the registered
 * instance. onResume checks the same flag, so an instance that resumes after a close request also
 * finishes.
 */
package com.veldalin.lingmeng.lmcore.keeplive

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmcore.keeplive.manager.ScreenManager

class OnePixelActivity : AppCompatActivity() {
    companion object{
        //一个没有内容的 跳转动作
        fun actionToEmptyActivity(){
            ULog.i("DXC", "跳转创建新的展位页面")
            val emptyIntent = Intent(CommonInit.getInstance().context, OnePixelActivity::class.java)
            // The start goes through the context held by CommonInit, not through an activity, and
            // a start from a non-activity context needs the new-task flag.
            emptyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            CommonInit.getInstance().context.startActivity(emptyIntent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = getWindow()                 //设置Window在左上角
        window.setGravity(Gravity.LEFT or Gravity.TOP)
        val attributes: WindowManager.LayoutParams = window.getAttributes()
        // x and y are offsets from the gravity edges, so 0,0 places the window exactly in the
        // corner.
        attributes.x = 0
        attributes.y = 0
        //设置Activity宽高为1像素
        attributes.width = 1
        attributes.height = 1
        window.setAttributes(attributes)
        //将Activity在ActivityManger中注册
        ScreenManager.setActivity(this)
    }

    override fun onResume() {
        super.onResume()
        ULog.i("DXC","OnePixel onResume")
        // The close request may arrive before onCreate has registered this instance, when the weak
        // reference cannot reach it yet; checking here finishes it on resume.
        if (ScreenManager.needClose) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ULog.i("DXC","OnePixel onDestroy")
    }

}
