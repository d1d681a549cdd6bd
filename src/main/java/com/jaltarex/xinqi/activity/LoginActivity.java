/*
 * Runs the login screen and starts sign-in for both named users and guests. On create it fills the
 * fields from the remember-me preferences and asks an update service for the latest Android
 * version code. The login button checks the trimmed fields, may save them, then calls getToken.
 * The shared station list button calls getToken with fixed guest credentials and no saving. On
 * success getToken stores the token and role in SPUtil and opens MainActivity with a guest flag;
 * the isSaved field links the checkbox to whether saved() writes anything.
 */
package com.jaltarex.xinqi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.bean.result.LoginResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.L;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.jaltarex.xinqi.wifi.WifiLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private TextView shareStationList,register,forgetPassword,configureWifi;
    private EditText userName,password;
    private ImageView showPassword;
    private CheckBox rememberPassword;
    private Button login;

    private TextView tvVer;

    private SharedPreferences sharedPreferences;
    /**
     * Follows the checkbox: read from preferences at startup, changed by the checkbox listener,
     * and checked by saved() before credentials are written.
     */
    private boolean isSaved = false;
    /**
     * Filled from preferences in getSaveUserName, then replaced with the trimmed field text by
     * isNoEmpty before each login.
     */
    private String user,pass;
    /**
     * True while the password is shown as plain text; each tap on the eye icon flips it.
     */
    private boolean isSee=false;
    /**
     * Picks which text the forgot-password dialog shows; while false, the dialog tells the user to
     * email the service to reset the password.
     */
    private boolean haveEmail=false;

    private ProgressDialogManager mProgressDialogManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This private preferences file holds the username, password and isSaved keys used by
        // getSaveUserName, saved() and the checkbox listener.
        sharedPreferences=getSharedPreferences("thinkpowerappdata", Context.MODE_PRIVATE);
        // init must run before getSaveUserName, because that method writes into the views init
        // looks up.
        init();
        getSaveUserName();
        // The update check is asynchronous, so its dialog may appear later over the login form.
        checkUpdate();
    }

    /**
     * 初始化控件
     */
    public void init(){
        login = (Button)findViewById(R.id.login_in);
        shareStationList = (TextView)findViewById(R.id.share_powerStation_list);
        configureWifi = (TextView)findViewById(R.id.configure_wifi);
        userName = (EditText)findViewById(R.id.user_name);
        password =(EditText)findViewById(R.id.password);
        showPassword = (ImageView)findViewById(R.id.show_password);
        rememberPassword = (CheckBox)findViewById(R.id.remember_password);
        register = (TextView)findViewById(R.id.register);
        forgetPassword = (TextView)findViewById(R.id.forget_password);
        tvVer=findViewById(R.id.tvVer);
        mProgressDialogManager=new ProgressDialogManager(mContext,"");
        //设置监听
        login.setOnClickListener(this);
        shareStationList.setOnClickListener(this);
        configureWifi.setOnClickListener(this);
        showPassword.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        // Unchecking clears the stored credentials at once. Checking stores nothing until the next
        // successful validation calls saved().
        rememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSaved=b;
                if (!b){
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.remove("username");
                    edit.remove("password");
                    edit.putBoolean("isSaved",false);
                    edit.apply();
                }
            }
        });

        tvVer.setText(Utils.getString(R.string.current_version)+ Utils.getVersion());

    }

    /**
     * 获取保存的用户名和密码
     */
    private void getSaveUserName(){
        // A missing key counts as false, so on first launch the fields stay empty and the box
        // unchecked.
        isSaved = sharedPreferences.getBoolean("isSaved",false);
        if(isSaved){
            user = sharedPreferences.getString("username","");
            pass = sharedPreferences.getString("password","");
            // setChecked(true) fires the listener with true, which only sets isSaved again and
            // removes nothing.
            rememberPassword.setChecked(true);
            userName.setText(user);
            password.setText(pass);
        }
        //测试：：spf的使用
        SPUtil.getInstance().putString("username","123");
        SPUtil.getInstance().getString("username");
        SPUtil.getInstance().removeData("username");
        SPUtil.getInstance().clearData();
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //登录
            case R.id.login_in:
                // The token is cleared even when validation then fails, so no old token is left
                // behind.
                SPUtil.getInstance().removeData("x_token");
                userLogin();
                break;
            //共享电站列表
            case R.id.share_powerStation_list:
                // The guest path skips isNoEmpty and saved(), so these fixed credentials never
                // reach the preferences and are sent with isguest true.
                getToken("demo_station","<GUEST_PASSWORD>",true);
                break;
            case R.id.configure_wifi:
                //配置WiFi
                startActivity(new Intent(this, WifiLogin.class));
                break;
            case R.id.show_password:
                // Starting masked (isSee false), the first tap shows plain text with the open-eye
                // icon; the next tap masks it again.
                if (isSee){
                    isSee=false;
                    showPassword.setImageResource(R.drawable.hide);
                    password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else {
                    isSee=true;
                    showPassword.setImageResource(R.drawable.display2);
                    password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.register:
                //跳到注册界面
                startActivity(new Intent(mContext,FastRegistrationActivity.class));
                break;
            case R.id.forget_password:
                showCustomizeDialog();
                break;

        }
    }
    /**
     * 保存用户名和密码
     */
    private void saved(String username,String password) {
        // Does nothing when the box is unchecked. apply() writes in the background and does not
        // report errors.
        if(isSaved){
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("username",username);
            edit.putString("password",password);
            edit.putBoolean("isSaved",true);
            edit.apply();
        }
    }
    /**
     * 判断用户名和密码是否为空
     */
    private boolean isNoEmpty(){
         // Sets the user and pass fields as a side effect. Input of only spaces trims to empty, so
         // the method returns false.
         user = userName.getText().toString().trim();
         pass = password.getText().toString().trim();
       return !TextUtils.isEmpty(user)&&!TextUtils.isEmpty(pass);

    }
    /**
     * 登录操作
     */
    private void userLogin() {
          if(isNoEmpty()){
                //保存用户名和密码
              saved(user,pass);
             //跳到主页
            getToken(user,pass,false);

          }else {
              // Shown when either trimmed field is empty; no request is sent.
              showShort(Utils.getString(R.string.logincheck));
          }

    }



    /**
     * 忘记密码弹出的Dialog
     */
    private void showCustomizeDialog() {
        final Dialog customizeDialog = new Dialog(this,R.style.mydialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_forget_password,null);
        customizeDialog.setContentView(dialogView);
        // With cancel disabled, the back key leaves the dialog open, so only the close image or
        // the confirm button can dismiss it.
        customizeDialog.setCancelable(false);

        TextView text1= (TextView)dialogView.findViewById(R.id.text1);
        TextView text2= (TextView)dialogView.findViewById(R.id.text2);
        TextView text3= (TextView)dialogView.findViewById(R.id.text3);
        if (haveEmail){
            text1.setText(R.string.user_and_pass_send_to_email);
            text2.setText(R.string.the_email);
            text3.setText(R.string.please_attention_check);
        }else {
            text1.setText(R.string.please_send_email_to_service);
            text2.setText(R.string.reset_password);
            text3.setText(R.string.the_email);
        }

        //获取Dialog所在的窗体，宽度设为屏幕宽度
        Window dialogWindow = customizeDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Sets the window to the full screen width in pixels, read from the default display's
        // metrics before show().
        params.width = dm.widthPixels;
        dialogWindow.setAttributes(params);
        Button queDing = (Button)dialogView.findViewById(R.id.que_ding);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               customizeDialog.dismiss();
            }
        });

        //确定点击事件
        queDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });
        customizeDialog.show();
    }


    /**
     * Shared by the user and guest paths. The progress dialog is shown before the request and
     * dismissed in both the success and failure callbacks. isguest is final so the callback can
     * pass it on.
     */
    private void getToken(String user,String password,final boolean isguest){
        SPUtil.getInstance().removeData("x_token");
        mProgressDialogManager.show();
        HttpApi.getInstance().getToken(user, password, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()){
                    // Reads the data section of LoginResult; its token and role are stored for
                    // later screens through SPUtil.
                    final LoginResult.DataBean bean = callBackModule.toBean(LoginResult.class).getData();
                    SPUtil.getInstance().putString("x_token",bean.getToken());
                    SPUtil.getInstance().putString("role_id",bean.getRole());
                    //跳到主页
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    intent.putExtra("guest",isguest);
                    // This activity is not finished, so closing MainActivity brings the user back
                    // to the login form.
                    startActivity(intent);
                }else {
                    // A non-success status is turned into a message by ErrorCode and shown
                    // briefly; the user stays on this screen.
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String e) {
                // Transport failures show the raw message text for a longer time.
                showLong(e);
                mProgressDialogManager.dismiss();
            }
        });
    }



    private void checkUpdate(){
        String url="http://portal.update-service.example:2018/api/prjs/appautoupdate/AppUpdate/GetAndroidVer";
        // Sends the project name and OS as form parameters with a Token header; the reply is read
        // as JSON.
        OkHttpUtils.post().url(url).addHeader("Token","<UPDATE_SERVICE_TOKEN>").
                addParams("PrjName","suntask")
                .addParams("OS","Android")
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, and the login screen works as usual.
                L.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String Status=jsonObject.getString("Status");
                    // Status is compared as the string "0". For example, with a local version code
                    // of 5 and a VER of 6, the download dialog opens; with a VER of 5, nothing
                    // happens.
                    if ("0".equals(Status)){
                        JSONObject data=jsonObject.getJSONObject("Data");
                        int ver= data.getInt("VER");
                        L.e("服务器版本号:"+ver);
                        if (Utils.getVersionCode(mContext)<ver){
                            //需要更新
                            showVersion("http://monitor.download-host.example/download/App_android.apk","");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing Status, Data or VER key ends up here and
                    // shows nothing to the user.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled. Download hands the URL to any app that handles ACTION_VIEW,
     * and cancel only closes the dialog.
     */
    private void showVersion(final String url, String VERINFO) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(Utils.getString(R.string.version_update));
        builder.setPositiveButton(Utils.getString(R.string.download),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        builder.setNegativeButton(Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
