/*
 * Lets the user create a circle from a name, an optional description, an entry toggle and a
 * required cover image. onCreate binds the views and then runs initClicks, which wires the clicks,
 * focus tracking, the description counter and the crop callback. To pick a cover, the photo dialog
 * starts CropHelper with the camera or the album, and this activity forwards its activity and
 * permission results to CropHelper. onCropSuccess previews the file and uploads it, and the upload
 * callback stores the response. submitCircle checks the name and cover and sends the request
 * through the presenter, and onCircleCreated closes the screen on success.
 */
package com.zalnetro.community.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.model.NewCircleResponse;
import com.zalnetro.community.mvp.NewCircleContract;
import com.zalnetro.community.mvp.NewCirclePresenter;
import com.zalnetro.utils.FileUploader;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.utils.model.UploadFileResponse;
import com.zalnetro.views.ActionDialog;
import com.zalnetro.views.CircleImageView;
import com.zalnetro.views.cropper.CropHelper;
import com.zalnetro.views.cropper.CropResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建圈子
 */
public class CommunityCreateActivity extends BaseActivity implements NewCircleContract.NewCircleView {

    @BindView(R.id.create_circle_img)
    CircleImageView create_circle_img;
    @BindView(R.id.circle_add_on_off)
    ImageView circle_add_on_off;
    @BindView(R.id.create_circle_name)
    EditText create_circle_name;
    @BindView(R.id.create_circle_desc)
    EditText create_circle_desc;
    @BindView(R.id.create_circle_start)
    TextView create_circle_start;
    @BindView(R.id.create_circle_desc_num)
    TextView create_circle_desc_num;

    /**
     * Sent as entryType and toggled by circle_add_on_off: a click at 0 shows the off drawable and
     * sets 1, and a click at 1 shows the on drawable and sets 0.
     */
    private int applyFlag = 0;
    /**
     * Created in initClicks, which onCreate runs before any click can reach submitCircle.
     */
    private NewCirclePresenter presenter;
    /**
     * Cleared at each crop and set only when its upload returns a non-null response. Until then it
     * stays null, which blocks submitting.
     */
    private UploadFileResponse uploadedImage;

    /**
     * cropCallback and cropHelper are both built in initClicks; the photo dialog's listener reads
     * them when an item is tapped.
     */
    private CropHelper.Callback cropCallback;
    private ActionDialog photoDialog;
    private CropHelper cropHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
        // Must come before initClicks, which uses the bound views; unbound fields would still be
        // null there.
        ButterKnife.bind(this);
        initClicks();
    }

    /**
     * Checks run in order: an empty name stops with a toast before the cover is checked, and a
     * missing cover stops before anything is sent. For example, name "Books", applyFlag 1, an
     * uploaded url and an empty description give params name=Books, entryType=1 and image=url,
     * with no desc key.
     */
    private void submitCircle() {
        String circle_name = create_circle_name.getText().toString();
        if (StringUtils.isEmpty(circle_name)) {
            ToastUtils.show(this, "请输入圈子的名称");
            return;
        }

        String circle_desc = create_circle_desc.getText().toString();

        Map<String, Object> params = new HashMap<>();

        params.put("name", create_circle_name.getText().toString());
        params.put("entryType", applyFlag);

        // A missing response, a response without data and an empty url are all rejected, so
        // tapping create while an upload is still pending also asks for a cover.
        if (uploadedImage == null || uploadedImage.data == null || !StringUtils.isNotEmpty(uploadedImage.data.url)) {
            ToastUtils.show(this, "请上传封面图");
            return;
        }
        params.put("image", uploadedImage.data.url);
        if (StringUtils.isNotEmpty(circle_desc)) {
            params.put("desc", circle_desc);
        }
        // buildRequestBody, getDataManager and applyLifecycle are inherited from BaseActivity; the
        // built request goes to the presenter, and this screen acts on the outcome only in
        // onCircleCreated.
        presenter.createCircle(applyLifecycle(getDataManager().saveCircle(buildRequestBody(params))));

    }

    /**
     * Builds the dialog on first use and reuses it afterwards; the camera and album items start
     * CropHelper with cropCallback, and any other item, such as cancel, does nothing in this
     * listener.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new ActionDialog(this, R.layout.dialog_botton_take_photos);
            photoDialog.bindItem(R.id.btn_take_photo, true);
            photoDialog.bindItem(R.id.btn_albums, true);
            photoDialog.bindItem(R.id.cancle, true);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_take_photo) {
                        cropHelper.takePhoto(CommunityCreateActivity.this, cropCallback);
                    } else if (v.getId() == R.id.btn_albums) {
                        cropHelper.pickFromAlbum(CommunityCreateActivity.this, cropCallback);
                    }
                }
            };
            photoDialog.setOnItemClickListener(clickListener);
        }
        photoDialog.show();
    }

    @Override
    protected void initClicks() {
        super.initClicks();
        setTitle("创建圈子");

        presenter = new NewCirclePresenter(this);
        // Passing this routes these three clicks to onClick below.
        create_circle_img.setOnClickListener(this);
        create_circle_start.setOnClickListener(this);
        circle_add_on_off.setOnClickListener(this);
        // descWatcher is set by a field initializer, so it already exists when this runs.
        create_circle_desc.addTextChangedListener(descWatcher);
        // Both focus listeners record an analytics event only when their field gains focus; losing
        // focus does nothing.
        create_circle_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsManager.getInstance().trackEvent(getSelf(), "name_input_crtpostp", "创建圈子页", null, null, null);
                }
            }
        });
        create_circle_desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsManager.getInstance().trackEvent(getSelf(), "desc_input_crtpostp", "创建圈子页", null, null, null);
                }
            }
        });

        cropHelper = new CropHelper();
        cropCallback = new CropHelper.Callback() {

            @Override
            public void onCropError(CropResult.Error error) {
                super.onCropError(error);
            }

            // Left empty, because only the cropped result in onCropSuccess is used.
            @Override
            public void onImagePicked(Uri uri) {
            }

            @Override
            public void onCropSuccess(Uri result) {
                super.onCropSuccess(result);
                // The preview shows the local cropped file at once, before the upload has
                // finished.
                ImageLoader.loadCircleUrl(create_circle_img, result.getPath());
                uploadedImage = null;
                // The upload reads the cropped file's path, and its response comes back in the
                // callback below.
                File file = new File(result.getPath());
                FileUploader.getInstance().upload(file, new FileUploader.UploadCallback() {
                    @Override
                    public void onUploadResult(UploadFileResponse response) {
                        // A null response leaves no cover, so creating asks for one again.
                        if (response != null) {
                            Log.v("logger-http", "response: " + " " + response.toString());
                            uploadedImage = response;
                        }
                    }
                });
            }

            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onPermissionResult(requestCode, permissions, grantResults);
            }
        };
    }

    /**
     * Forwards every result to cropHelper, because takePhoto and pickFromAlbum were started with
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cropHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_circle_img:
                showPhotoDialog();
                AnalyticsManager.getInstance().trackEvent(this, "pic_input_crtpostp", "创建圈子页", null, null, null);
                break;
            case R.id.circle_add_on_off:
                AnalyticsManager.getInstance().trackEvent(this, "apply_flag_crtpostp", "创建圈子页", null, null, null);
                if (applyFlag == 0) {
                    circle_add_on_off.setBackgroundResource(R.drawable.off);
                    applyFlag = 1;
                } else {
                    circle_add_on_off.setBackgroundResource(R.drawable.on);
                    applyFlag = 0;
                }
                break;
            // The tap is recorded even when submitCircle then stops on one of its checks.
            case R.id.create_circle_start:
                AnalyticsManager.getInstance().trackEvent(this, "btn_create_crtpostp", "创建圈子页", null, null, null);
                submitCircle();
                break;
        }
    }

    /**
     * Shows the length against a limit of 200, so 150 characters give (150/200). Past 200 the text
     * is left unchanged, and 201 characters still show the last count that was set.
     */
    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() <= 200) {
                create_circle_desc_num.setText("(" + s.length() + "/200)");
            }
        }
    };

    /**
     * Forwards permission results to cropHelper, as activity results are forwarded above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cropHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only a non-null response with code 0 shows the review notice and closes the screen. Any
     * other code leaves the form as it is, with no message from here.
     */
    @Override
    public void onCircleCreated(NewCircleResponse response) {
        if (response != null && response.code == 0) {
            ToastUtils.show(this, "正在审核中，审核通过后会在我创建的圈子中看到");
            finish();
        }
    }

}
