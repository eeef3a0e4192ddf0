/*
 * Registration screen that gathers a phone number, country code, password, nickname, picture
 * captcha and SMS code, then calls AccountManager.register. A VerifyPresenter fetches the captcha
 * on start, after an SMS error, after a failed registration and on a refresh tap. The send button
 * requests the SMS code; a successful send starts a countdown in ResendHandler, which blocks
 * resending through canSend. The country defaults to "+86" and is replaced by the result of
 * RegisterCountrySelectedActivity. initClicks needs the ButterKnife fields, so onCreate binds them
 * before calling it.
 */
package com.zalnetro.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.cookie.CookieStore;
import com.zalnetro.settings.view.activity.UserAgreementActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.verify.VerifyContract;
import com.zalnetro.user.verify.VerifyPresenter;
import com.zalnetro.utils.NetworkUtils;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册页面
 */

public class RegisterActivity extends BaseActivity implements VerifyContract.CaptchaView {

    private Unbinder unbinder;
    /**
     * Created in initClicks with this activity as its view; every captcha and SMS request goes
     * through it.
     */
    private VerifyContract.CaptchaSmsApi captchaApi;
    /**
     * Sent with both the SMS request and registration; onActivityResult overwrites it with the
     * picked country's code.
     */
    private String countryCode = "+86";

    @BindView(R.id.user_phone)
    EditText mUserPhone;
    @BindView(R.id.user_phone_country)
    TextView mUserPhoneCountry;

    @BindView(R.id.user_password)
    EditText mUserPassword;
    @BindView(R.id.user_nick_name)
    EditText mUserNickName;
    @BindView(R.id.pic_validate_input)
    EditText mPicValidateInput;
    @BindView(R.id.validate_image)
    ImageView mValidateImage;
    @BindView(R.id.number_validate_input)
    EditText mNumberValidateInput;
    @BindView(R.id.btn_refresh_validate_img)
    ImageView mRefreshValidateImage;
    @BindView(R.id.send_num_validate_code)
    TextView mSendNumValidateCode;
    @BindView(R.id.user_agreement)
    TextView mUserAgreement;
    @BindView(R.id.commit_btn)
    TextView mCommit;

    @BindView(R.id.user_phone_country_field)
    View mUserPhoneCountryField;

    //倒数计时器
    private int countdown = 60;
    /**
     * Drives the resend countdown; it is created in initClicks, so it stays null if that method
     * never ran.
     */
    private ResendHandler resendHandler;
    /**
     * False from the first countdown tick until the countdown ends; while it is false, the send
     * button refuses and the captcha watcher leaves the button's style alone.
     */
    private boolean canSend = true;

    /**
     * Holds the picture code last passed to register.
     */
    private String picCode = "";

    private String pendingCode = "";

    public static void start(Context context){
          Intent intent = new Intent(context,RegisterActivity.class);
          context.startActivity(intent);
    }


    /**
     * Called on the main thread by the presenter; a null bitmap clears the image.
     */
    @Override
    public void showCaptcha(Bitmap bm) {
        mValidateImage.setImageBitmap(bm);
    }

    @Override
    public void onCaptchaError(String message) {
        // No new fetch here: the refresh button asks for one.
        ToastUtils.show(this, message);
    }

    /**
     * The presenter's message is ignored in favour of a fixed text. Resetting countdown to 60 and
     * posting 10001 starts the tick loop, and the first tick shows 59.
     */
    @Override
    public void onSendSuccess(String message) {
        ToastUtils.show(getApplicationContext(), "验证码发送成功,请查收");

        countdown = 60;
        resendHandler.obtainMessage(10001).sendToTarget();
    }

    /**
     * The y_id cookie saved by the last captcha fetch is removed, and a new captcha is fetched,
     * which saves its own.
     */
    @Override
    public void onSendError(String message) {
        ToastUtils.show(this, message);
        CookieStore.removeCookie("y_id");
        captchaApi.fetchCaptcha(getDataManager().getPicCode());
    }

    @Override
    protected void initClicks() {
        super.initClicks();

        setTitle(R.string.register);
        captchaApi = new VerifyPresenter(RegisterActivity.this);
        // The first captcha is requested right away, before any listener is set.
        captchaApi.fetchCaptcha(getDataManager().getPicCode());
        resendHandler = new ResendHandler();

        mPicValidateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While a countdown runs, the handler owns the button's look, so typing must not
                // make it look active again.
                if (canSend) {
                    // A non-blank captcha input shows the active style; blank input shows the
                    // disabled grey.
                    if (editable.toString().trim().length() > 0) {
                        mSendNumValidateCode.setBackgroundResource(R.drawable.bind_phone_btn_bg_selector);
                        mSendNumValidateCode.setTextColor(Color.WHITE);
                    } else {
                        mSendNumValidateCode.setBackgroundResource(R.drawable.bind_phone_btn_no_text);
                        mSendNumValidateCode.setTextColor(0xff525252);
                    }
                }
            }
        });

        mRefreshValidateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaApi.fetchCaptcha(getDataManager().getPicCode());
            }
        });

        mSendNumValidateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message;
                // Checks run in the order countdown, phone, captcha input, network. The first that
                // fails picks the toast text, and only a request that is actually sent returns
                // before the toast.
                if (canSend) {
                    String phone = mUserPhone.getText().toString().trim();
                    String picValidateCode = mPicValidateInput.getText().toString().trim();
                    if (StringUtils.isNotEmpty(phone)) {
                        if (StringUtils.isNotEmpty(picValidateCode)) {
                            if (NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
                                Map<String, Object> param = new HashMap<>();
                                param.put("phone", phone);
                                param.put("piccode", picValidateCode);
                                param.put("country", countryCode);

                                // The cookie header carries the y_id saved by the captcha fetch;
                                // the outcome arrives through onSendSuccess or onSendError.
                                captchaApi.sendPhoneCode(getDataManager().getPicPhoneCode(CookieStore.getCookieHeader(),
                                        "circle_register", countryCode, phone, picValidateCode));
                                return;
                            }
                            message = "网络连接断开,请检查您的网络..";
                        } else {
                            message = "请输图片验证码";
                        }
                    } else {
                        message = "请输入正确的手机号码";
                    }
                } else {
                    message = "请稍后再发送验证码";
                }
                ToastUtils.show(getApplicationContext(), message);
            }
        });

        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this,UserAgreementActivity.class));
            }
        });

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mUserPhone.getText().toString().trim();
                String password = mUserPassword.getText().toString().trim();
                String nickName = mUserNickName.getText().toString().trim();
                String smsValidateCode = mNumberValidateInput.getText().toString().trim();
                String picValidateCode = mPicValidateInput.getText().toString().trim();

                // Fields are checked in the order phone, picture code, SMS code, password,
                // nickname; the first empty one stops the submit with its own toast.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show(getApplicationContext(), "手机号码不能为空");
                    return;
                }

                if (StringUtils.isEmpty(picValidateCode)) {
                    ToastUtils.show(getApplicationContext(), "请输图片验证码");
                    return;
                }

                if (StringUtils.isEmpty(smsValidateCode)) {
                    ToastUtils.show(getApplicationContext(), "短信验证码不能为空");
                    return;
                }

                if (StringUtils.isEmpty(password)) {
                    ToastUtils.show(getApplicationContext(), "密码不能为空");
                    return;
                }

                if (StringUtils.isEmpty(nickName)) {
                    ToastUtils.show(getApplicationContext(), "昵称不能为空");
                    return;
                }
                picCode = picValidateCode;
                AccountManager.getInstance().register(nickName, password, phone, countryCode, smsValidateCode, picCode, new AccountManager.RegisterCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        // The server's message is shown for both outcomes.
                        ToastUtils.show(getApplicationContext(), message);
                        // Success returns the fixed result code 90908 with an empty intent to the
                        // caller and closes the screen. Failure clears both code inputs and
                        // fetches a new captcha, so the user must enter both codes again.
                        if (success) {
                            Intent intent = new Intent();
                            setResult(90908, intent);
                            finish();
                        } else {
                            mPicValidateInput.setText("");
                            mNumberValidateInput.setText("");
                            captchaApi.fetchCaptcha(getDataManager().getPicCode());
                        }
                    }
                });
            }
        });

        //选择国家
        mUserPhoneCountryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is matched in onActivityResult.
                Intent intent = new Intent(RegisterActivity.this, RegisterCountrySelectedActivity.class);
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1 with RESULT_OK is applied; the label shows the returned
        // name, a space, then the code.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            mUserPhoneCountry.setText(data.getStringExtra("countryName") + " " + data.getStringExtra("countryCode"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        unbinder = ButterKnife.bind(this);

        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止倒计时，避免解绑后继续访问视图
        if (resendHandler != null) {
            resendHandler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Counts down on the thread it was created on, the main thread by way of initClicks, so it can
     * touch views directly; 10001 is one tick and 10002 ends the countdown.
     */
    private class ResendHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each tick disables sending, decrements countdown and shows the new value, then
            // schedules the next tick a second later. Traced from 60, the ticks show 59 down to 1,
            // and at 1 a 10002 is scheduled instead, so sending is blocked for about 59 seconds.
            if (msg.what == 10001) {
                canSend = false;
                countdown--;
                mSendNumValidateCode.setText(countdown + "秒重新发送");
                mSendNumValidateCode.setBackgroundResource(R.drawable.bind_phone_btn_no_text);
                mSendNumValidateCode.setTextColor(0xff525252);
                if (countdown == 1) {
                    resendHandler.sendEmptyMessageDelayed(10002, 1000);
                } else {
                    resendHandler.sendEmptyMessageDelayed(10001, 1000);
                }
            } else if (msg.what == 10002) {
                canSend = true;
                mSendNumValidateCode.setText("发送验证码");
                mSendNumValidateCode.setBackgroundResource(R.drawable.bind_phone_btn_bg_selector);
                mSendNumValidateCode.setTextColor(Color.WHITE);
            }
        }
    }
}
