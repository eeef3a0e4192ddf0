/*
 * Reads the account's user from AccountManager on every resume and lets the avatar row start a
 * pick, crop and upload chain. The picker returns under request code 101, and the crop returns
 * under 102. The cropped path is posted to uploadHandler, which calls FileUploader. A non-null
 * upload response is drawn at once and passed to recordFigureUrl, which on success asks
 * AccountManager to reload. Views are bound in onCreate before any listener is set and unbound in
 * onDestroy.
 */
package com.zalnetro.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.settings.model.ApiResult;
import com.zalnetro.user.AccountManager;
import com.zalnetro.utils.FileUploader;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.model.UploadFileResponse;
import com.zalnetro.views.CircleImageView;
import com.zalnetro.views.utils.ImagePicker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the logged-in user's avatar and nickname. A picked image is cropped, uploaded, and then
 * shown and recorded as the new avatar.
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.user_info_pic)
    CircleImageView user_info_pic;

    @BindView(R.id.user_info_nick)
    TextView user_info_nick;

    @BindView(R.id.rl_user_info_pic)
    RelativeLayout rl_user_info_pic;

    @BindView(R.id.rl_user_info_nick)
    RelativeLayout rl_user_info_nick;

    private Unbinder unbinder;

    /**
     * Path of the last cropped image, taken from the "path" extra of the 102 result. It is also
     * the payload of the upload message.
     */
    private String picturePath;

    /**
     * Last non-null upload result; its data.url becomes the new avatar URL.
     */
    private UploadFileResponse uploadResponse;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * upload starts from that thread. Only message code 1 is handled, and obj is turned into a
     * File through toString.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                File file = new File(msg.obj.toString());
                FileUploader.getInstance().upload(file, new FileUploader.UploadCallback() {
                    @Override
                    public void onUploadResult(UploadFileResponse response) {
                        // FileUploader passes null when the upload fails, so a failed upload
                        // changes neither the view nor the server record.
                        if (response != null) {
                            Log.v("logger-http", "response:  " + response.toString());
                            uploadResponse = response;
                            // The view shows the new image before the server has confirmed the
                            // record.
                            ImageLoader.loadCircleUrl(user_info_pic, uploadResponse.data.url);
                            recordFigureUrl(uploadResponse.data.url);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_layout);
        // Binding must come before initClicks, which sets listeners on the bound rows; otherwise
        // those fields are still null.
        unbinder = ButterKnife.bind(this);
        initClicks();
    }

    public void recordFigureUrl(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("figureurl", url);
        // Once the server keeps the new avatar, the account's user is fetched again so that the
        // other screens show it; a failure leaves everything as it is.
        applyLifecycle(getDataManager().updateUserInfo(buildRequestBody(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // Only code 0 counts as success; a null result or any other code is
                        // ignored.
                        if (result != null && result.code == 0) {
                            AccountManager.getInstance().loadLoginState();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // The unbinder throws if unbound twice, and this is the only place it is unbound.
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values are read fresh from AccountManager each time the screen returns to the front, not
        // kept in this class.
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // Both checks are needed because getUser() is dereferenced; when logged out the views keep
        // their layout defaults.
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUser() != null) {
            ImageLoader.loadCircleUrl(user_info_pic, AccountManager.getInstance().getUser().image);
            user_info_nick.setText(AccountManager.getInstance().getUser().name);
        }
    }

    @Override
    protected void initClicks() {
        super.initClicks();
        setTitle("个人信息");
        // Both rows use this activity as listener, but onClick only acts on the avatar row; a tap
        // on the nickname row only reaches super.onClick.
        rl_user_info_pic.setOnClickListener(this);
        rl_user_info_nick.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Picker result: if a path can be resolved from the intent, cropping starts with code
            // 102 so that its result comes back here.
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    String imagePath = ImagePicker.getImagePath(data, this);
                    if (imagePath != null) {
                        ImagePicker.cropImage(this, imagePath, 102);
                    }
                }
                break;
            case 102:
                // Crop result: a cancel, missing data or an empty "path" extra each end here
                // without uploading.
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                String path = data.getStringExtra("path");
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                picturePath = path;
                // The upload is queued on the handler and runs later, not within onActivityResult.
                Message message = new Message();
                message.what = 1;
                message.obj = picturePath;
                uploadHandler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_user_info_pic:
                // 101 must match the picker case in onActivityResult; 0 and 1 are passed as they
                // stand.
                ImagePicker.openPicker(this, 101, 0, 1);
                break;
        }
    }
}
