/*
 * Lets the user edit an existing circle's name, description and cover. start passes a
 * CommunityEntity as a Serializable extra, and initClicks reads it back and fills the image, the
 * fields and the counter. It then makes the activity itself the description's TextWatcher and sets
 * up the same crop-and-upload flow as the create screen. Saving sends the circle id, name and
 * description through the presenter, plus the new image once an upload has returned a url, and
 * success or failure is shown as a toast.
 */
package com.zalnetro.community.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.community.mvp.PostOperationContract;
import com.zalnetro.community.mvp.PostOperationPresenterImpl;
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

public class CommunityEditActivity extends BaseActivity implements TextWatcher,
        PostOperationContract.PostOperationView {

    @BindView(R.id.create_circle_img)
    CircleImageView mCommunityImage;
    @BindView(R.id.create_circle_name)
    EditText mCommunityNameView;
    @BindView(R.id.create_circle_desc)
    EditText mCommunityDescView;
    @BindView(R.id.create_circle_desc_num)
    TextView mWordNum;

    /**
     * Read from the Intent in initClicks; each save uses its circle id, so it must stay set for
     * the activity's whole life.
     */
    private CommunityEntity entity;
    private PostOperationContract.PostOperationPresenter presenter;
    /**
     * Stays null until an upload returns a non-null response and is reset at each new crop; while
     * it is null, save sends no image.
     */
    private UploadFileResponse uploadedImage;

    private CropHelper.Callback cropCallback;
    private ActionDialog photoDialog;
    private CropHelper cropHelper;

    /**
     * The key communityInfo must match the one initClicks reads. entity, its circle and the
     * circle's description must be non-null, because initClicks dereferences them without checks.
     */
    public static void start(Context context, CommunityEntity entity) {
        Intent intent = new Intent(context, CommunityEditActivity.class);
        intent.putExtra("communityInfo", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_community);
        ButterKnife.bind(this);
        initClicks();
    }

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
                        cropHelper.takePhoto(CommunityEditActivity.this, cropCallback);
                    } else if (v.getId() == R.id.btn_albums) {
                        cropHelper.pickFromAlbum(CommunityEditActivity.this, cropCallback);
                    }
                }
            };
            photoDialog.setOnItemClickListener(clickListener);
        }
        photoDialog.show();
    }

    @OnClick({R.id.create_circle_img, R.id.create_circle_save})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.create_circle_img:
                showPhotoDialog();
                break;
            // Unlike the create screen there is no check here, so name and desc are sent even when
            // empty. For example, circle 12 with name "Books", an empty desc and no finished
            // upload sends circleId=12, name=Books and desc="" with no image key.
            case R.id.create_circle_save:
                Map<String, Object> params = new HashMap<>();
                params.put("circleId", entity.getCircle().getCircleId());
                params.put("name", mCommunityNameView.getText().toString());
                params.put("desc", mCommunityDescView.getText().toString());

                if (uploadedImage != null && uploadedImage.data != null && StringUtils.isNotEmpty(uploadedImage.data.url)) {
                    params.put("image", uploadedImage.data.url);
                }
                // The view methods onOperationSucceeded and onOperationFailed only show a toast,
                // so the screen stays open after a save.
                presenter.submitOperation(mapResponse(getDataManager().updateCircle(buildRequestBody(params))));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Uses the same 200 limit as the create screen: the counter updates only while the text is 200
     * characters or fewer.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() <= 200) {
            mWordNum.setText("(" + s.length() + "/200)");
        }
    }

    /**
     * Removes the listener that initClicks added.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommunityDescView.removeTextChangedListener(this);
    }

    @Override
    protected void initClicks() {
        super.initClicks();
        setTitle(R.string.edit_community);
        presenter = new PostOperationPresenterImpl(this);
        entity = (CommunityEntity) getIntent().getSerializableExtra("communityInfo");

        ImageLoader.loadCircleUrl(mCommunityImage, entity.getCircle().getImage());
        mCommunityNameView.setText(entity.getCircle().getName());
        // setText runs before addTextChangedListener, so filling the fields does not fire
        // afterTextChanged, and the counter is set directly on the next line instead.
        mCommunityDescView.setText(entity.getCircle().getDesc());
        // Unlike afterTextChanged, this has no 200 check, so "Hello" shows (5/200) but a
        // 250-character description shows (250/200).
        mWordNum.setText("(" + entity.getCircle().getDesc().length() + "/200)");
        mCommunityDescView.addTextChangedListener(this);

        cropHelper = new CropHelper();
        cropCallback = new CropHelper.Callback() {

            @Override
            public void onCropError(CropResult.Error error) {
                super.onCropError(error);
            }

            @Override
            public void onImagePicked(Uri uri) {
            }

            @Override
            public void onCropSuccess(Uri result) {
                super.onCropSuccess(result);
                ImageLoader.loadCircleUrl(mCommunityImage, result.getPath());
                // Clearing here keeps an earlier upload from being saved for this newer crop while
                // the new upload is pending.
                uploadedImage = null;
                File file = new File(result.getPath());
                FileUploader.getInstance().upload(file, new FileUploader.UploadCallback() {
                    @Override
                    public void onUploadResult(UploadFileResponse response) {
                        // A null response leaves no new image, so saving keeps the circle's own.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to cropHelper, because the camera or album request was started
        // with this activity.
        cropHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to cropHelper, in the same way as activity results.
        cropHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onOperationSucceeded() {
        // Shows a toast only; the activity does not finish.
        ToastUtils.show(this, "更新圈子成功");
    }

    @Override
    public void onOperationFailed() {
        ToastUtils.show(this, "更新圈子失败");
    }
}
