/*
 * Shows a spinner dialog with a custom layout and message text. The layout is inflated once when
 * the dialog is constructed and kept for reuse. Each showDialog overload ends in one of two String
 * variants, which set the text, mark progress indeterminate, set cancelability, call show() and
 * then swap in the inflated view. A touch outside the dialog never dismisses it, and the back key
 * does so only when the dialog is cancelable.
 */
package com.veldalin.lingmeng.common.base.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldalin.lingmeng.common.R;

public class LoadingDialog extends ProgressDialog {

    private LayoutInflater layoutInflater;

    private TextView dialogMsg;

    private View rootView;

    public LoadingDialog(Context context) {
        this(context, R.style.Loading_Dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initView(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化对话框界面
     *
     * @param context
     */
    private void initView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent, so the root's layout params are not applied.
        rootView = layoutInflater.inflate(R.layout.dialog_loading, null);
        dialogMsg = (TextView) rootView.findViewById(R.id.dialogMsg);
    }

    /**
     * @param msgResId          显示的文字
     * @param outsideCancelAble 是否能取消
     */
    public void showDialog(int msgResId, boolean outsideCancelAble) {
        showDialog(getContext().getString(msgResId), outsideCancelAble);
    }

    /**
     * @param message           显示的文字
     * @param outsideCancelAble 是否能取消
     */
    public void showDialog(String message, boolean outsideCancelAble) {
        dialogMsg.setText(message);
        setIndeterminate(true);
        setCancelable(outsideCancelAble);
        show();
        // ProgressDialog builds its own content during the first show(), so the custom view must
        // be set after show() or it would be replaced.
        setContentView(rootView);
    }

    /**
     * 默认显示"请稍等"
     *
     * @param cancelAble 点击返回键是否能取消显示
     */
    public void showDialog(boolean cancelAble) {
        // Reaches the String variant through the int overload, so the please_wait text respects
        // the given cancel flag.
        showDialog(R.string.please_wait, cancelAble);
    }

    /**
     * 默认显示"请稍等"
     */
    public void showDialog() {
        showDialog(getContext().getString(R.string.please_wait));
    }

    /**
     * 显示
     *
     * @param message 显示的文字
     */
    public void showDialog(String message) {
        dialogMsg.setText(message);
        setIndeterminate(true);
        // This variant is always cancelable with the back key, and the no-argument and int-id
        // overloads inherit that.
        setCancelable(true);
        show();
        setContentView(rootView);
    }

    public void showDialog(int messageId) {
        showDialog(getContext().getString(messageId));
    }

}
