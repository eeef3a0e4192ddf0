/*
 * Login screen: the user types an account and password, and a tap on the login button hands them,
 * with the push client id, to AccountManager. Success closes the screen. A failure message travels
 * through a Handler, so the toast is shown on the thread that built the Handler. The register
 * button opens RegisterActivity. Views are bound with ButterKnife in onCreate before any listener
 * is set.
 */
package com.zalnetro.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.base.WxConfig;
import com.zalnetro.user.AccountManager;
import com.zalnetro.utils.ToastUtils;

/**
 * 用户登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_password)
    TextView user_password;
    @BindView(R.id.login_btn)
    TextView login_btn;
    @BindView(R.id.wx_login_btn)
    ImageView wx_login_btn;    //微信登录
    @BindView(R.id.sina_login_btn)
    ImageView sina_login_btn;    //新浪微博登录
    @BindView(R.id.qq_login_btn)
    ImageView qq_login_btn;    //QQ登录

    @BindView(R.id.regist_btn)
    View mRegisterBtn;

    private Unbinder unbinder;


    /**
     * Starts the screen from any context; no extras are passed.
     */
    public static void start(Context context){
         Intent intent = new Intent(context,LoginActivity.class);
         context.startActivity(intent);
    }

    /**
     * 登录失败时显示提示信息的处理器
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, and obj must hold the failure text, which onFailure puts
            // there.
            if (msg.what == 0){
                ToastUtils.show(LoginActivity.this, msg.obj.toString());
            }
        }
    };

    @Override
    protected void initClicks() {
        super.initClicks();

        mTitle.setText("登录");

        // Only these two views get this listener here; the three social login images are bound but
        // get none in this method.
        login_btn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                // Both values are trimmed, so surrounding spaces never reach login; empty strings
                // are not checked here.
                String user_name_str = user_name.getText().toString().trim();
                String user_password_str = user_password.getText().toString().trim();

                /**
                 * 用户账号和密码登录接口处理
                 */
                AccountManager.getInstance().login(user_name_str, user_password_str, WxConfig.pushClientId, new AccountManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode,String errorMsg) {
                        // Posting rather than showing the toast directly keeps the toast on the
                        // Handler's thread, the one that built the activity, whatever thread the
                        // callback arrives on.
                        Log.v("logger-http",errorMsg);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = errorMsg;
                        handler.sendMessage(message);
                    }
                });

                break;


            case R.id.regist_btn:
                RegisterActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        // Binding must follow setContentView so the ids resolve, and must precede initClicks,
        // which touches the bound views.
        unbinder = ButterKnife.bind(this);

        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
