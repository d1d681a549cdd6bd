/*
 * Lets the user change the password. onCreate inflates the layout. initView looks up the widgets
 * and builds the progress dialog, and initListener then wires the back arrow and the confirm
 * button to onClick; it must run after initView because it uses the views found there. modifyPwd
 * checks the three fields locally, then sends the old and new values through HttpApi. Its callback
 * closes the dialog on both the answer path and the failure path.
 */
package com.jaltarex.xinqi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;

/**
 * 修改密码: old password and the new one twice, sent with ModifyPwd; finishes on success.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private EditText edt_old_pwd, edt_new_pwd, edt_confirm_pwd;
    private Button btn_confirm;
    /**
     * Created once in initView and shown for the whole request; each callback branch dismisses it.
     */
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        initListener();
    }

    private void initView() {
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        tv_title = findViewById(R.id.tv_title);
        edt_old_pwd = findViewById(R.id.edt_old_pwd);
        edt_new_pwd = findViewById(R.id.edt_new_pwd);
        edt_confirm_pwd = findViewById(R.id.edt_confirm_pwd);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_title.setText(Utils.getString(R.string.change_pwd));
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.btn_confirm:
                modifyPwd();
                break;
        }
    }

    /**
     * Each input is trimmed before checking, so a field of only spaces counts as empty and " abc"
     * matches "abc "; the trimmed values are the ones sent.
     */
    private void modifyPwd() {
        String oldPwd = edt_old_pwd.getText().toString().trim();
        String newPwd = edt_new_pwd.getText().toString().trim();
        String confirmPwd = edt_confirm_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            showShort(Utils.getString(R.string.qingshurumima));
            return;
        }
        // Only the new and confirm fields are compared; a mismatch stops here, before any request
        // is made.
        if (!newPwd.equals(confirmPwd)) {
            showShort(Utils.getString(R.string.hint_password));
            return;
        }
        mProgressDialogManager.show();
        HttpApi.getInstance().ModifyPwd(oldPwd, newPwd, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                mProgressDialogManager.dismiss();
                // On success the page closes; otherwise ErrorCode turns the server status into the
                // message shown.
                if (callBackModule.isSuccess()) {
                    showShort(Utils.getString(R.string.modify_pwd_success));
                    finish();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request shows no message here; the page stays open with the entered
                // values.
                mProgressDialogManager.dismiss();
            }
        });
    }
}
