/*
 * Wraps one ProgressDialog whose message can change while shown; show and dismiss check isShowing,
 * so repeated calls do nothing.
 */
package com.jaltarex.xinqi.widgets;

import android.app.ProgressDialog;
import android.content.Context;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

/**
 * 类描述：加载中对话框
 */
public class ProgressDialogManager {
    private ProgressDialog mDialog;

    public ProgressDialogManager(Context context) {
        this(context, Utils.getString(R.string.loading));
    }

    public ProgressDialogManager(Context context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        // Touches outside no longer close the dialog; the back key still can, since cancelable
        // keeps its default.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        mDialog.setMessage(message);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
