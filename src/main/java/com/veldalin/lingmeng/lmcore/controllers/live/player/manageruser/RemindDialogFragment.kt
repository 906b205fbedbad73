/*
 * Shows a fixed-size message dialog with one button that closes it. newInstance stores the text in
 * the fragment arguments under REMIND_MSG, and initViews reads it back and binds the button.
 * onStart makes the dialog non-cancelable and sizes it to 270 by 309dp, so the button is the only
 * path to close.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent

import androidx.fragment.app.DialogFragment

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R

import kotlinx.android.synthetic.main.view_remind_dialog.*

/**
 * 提示框
 */
class RemindDialogFragment : BaseDialogFragment() {

    //内容
    private var mRemindMsg ="";

    companion object {
        //参数
        const val REMIND_MSG="msg";

        /**
         * Passing the message through arguments lets it be read again when the fragment is
         * recreated.
         */
        fun newInstance(msg: String): RemindDialogFragment{
            val fragment = RemindDialogFragment();
            val bundle = Bundle();
            bundle.putString(REMIND_MSG,msg);
            fragment.arguments = bundle;
            return fragment;
        }
    }


    override fun getLayoutId(): Int {



        return R.layout.view_remind_dialog;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.dialog_fullScreen);
    }

    override fun onStart() {
        super.onStart();
        //不可以取消
        isCancelable = false;
        //按键事件不做消费
        dialog?.setOnKeyListener(object :DialogInterface.OnKeyListener{
            // Returning false leaves every key to default handling; with isCancelable false, back
            // still does not close it.
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false;
            }
        })
        setDialogParams(gravity = Gravity.CENTER, width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(309f))
    }

    override fun initViews() {
        //取出数据
        getBundleDatas()
        //设置内容
        tv_remind_detail.text = mRemindMsg;
        //绑定响应事件
        this.initEvents();
    }

    /***
     * 获取Bundle中的数据
     */
    fun getBundleDatas() {
        if (null != arguments){
            // A missing argument or a null string leaves the message as an empty string.
            mRemindMsg = arguments?.getString(REMIND_MSG)?:"";
        }
        logger.info("传递过来的参数：msg = $mRemindMsg");
    }

    /**加载事件回调
     *
     */
    private fun initEvents() {
        // The only way the dialog can be dismissed.
        btn_click.onClickNew {
            dismiss();
        };
    }

    /**
     * 无动画
     * @return Boolean
     */
    override fun needEnterAnimation(): Boolean {
        return false
    }
}
