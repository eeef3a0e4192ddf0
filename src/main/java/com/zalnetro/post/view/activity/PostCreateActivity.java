/*
 * Composer screen that collects text plus either picked images, capped through the picker at nine,
 * or a video, and sends them as a post to the community passed in the launch intent. The image
 * picker opens at once from onCreate. onActivityResult sorts the picked media into image or video
 * paths, sets contentType, and shows either the photo grid or a video thumbnail. The release
 * button sends a text-only post straight to savePost; otherwise it hands the paths to the upload
 * presenter, whose onMediaUploaded callback builds the post with the returned keys. contentType,
 * remainingSlots and the two path lists are the shared state that these steps read and reset.
 */
package com.zalnetro.post.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.post.presenter.ImageUploadPresenter;
import com.zalnetro.post.presenter.UploadContract;
import com.zalnetro.decoration.GridSpacingItemDecoration;
import com.zalnetro.adapter.BaseHeaderFooterAdapter;
import com.zalnetro.adapter.BaseViewHolder;
import com.zalnetro.adapter.OnItemChildClickListener;
import com.zalnetro.utils.DensityUtils;
import com.zalnetro.utils.GifUtil;
import com.zalnetro.utils.ImageLoader;
import com.zalnetro.utils.KeyboardUtils;
import com.zalnetro.utils.MediaType;
import com.zalnetro.utils.PostLength;
import com.zalnetro.utils.ScreenUtil;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.utils.ToastUtils;
import com.zalnetro.views.utils.ImagePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Composer screen for a text, image or video post. Images and videos are uploaded through the
 * presenter first, and the post is sent from onMediaUploaded.
 */
public class PostCreateActivity extends BaseActivity implements TextWatcher, UploadContract.UploadView {

  /**
   * These fields are filled by PostCreateActivity_ViewBinding when ButterKnife.bind runs in
   * onCreate. They are null before that and again after unbind in onDestroy.
   */
  @BindView(R.id.image_content)
  RecyclerView mImageContent;
  @BindView(R.id.video_content)
  RelativeLayout mVideoContent;
  @BindView(R.id.video)
  ImageView mVideoView;
  @BindView(R.id.message)
  EditText mMessage;
  @BindView(R.id.text_count)
  TextView mTextCount;
  @BindView(R.id.release)
  TextView mRelease;

  private Unbinder unbinder;

  private PhotoAdapter photoAdapter;
  private ImageUploadPresenter presenter;

  /**
   * Target community read from the launch intent, or -1 when the extra is missing. It is sent as
   * circleId with every post.
   */
  private int communityId;
  private String communityName;
  private PostLength postLength = PostLength.SHORT;
  private MediaType mediaType = MediaType.SINGLE_IMAGE;

  // 0: text only, 1: images, 2: video
  private int contentType = 0;
  /**
   * Image paths picked so far. Each image pick appends to this list, and showImages is given this
   * same list, so a removal in the grid shrinks it as well. This list is what gets uploaded for an
   * image post.
   */
  private ArrayList<String> selectedImagePaths = new ArrayList<>();
  /**
   * Video paths from the latest pick. The list is cleared before each picker result is read.
   */
  private List<String> selectedVideoPaths = new ArrayList<>();

  /**
   * Picker limit passed to ImagePicker. It starts at MAX_ALLOWED_IMGS and is reset to the free
   * slots by each non-null showImages call, each removal and the close button.
   */
  private int remainingSlots = MAX_ALLOWED_IMGS;

  /**
   * Grid adapter for picked images. An item equal to the string "add" is drawn as the add tile
   * instead of a photo: clicking it calls the OnAddClickListener, and its remove badge is hidden.
   */
  static class PhotoAdapter extends BaseHeaderFooterAdapter<String> {

    private OnAddClickListener addClickListener;

    @Override
    public int getLayoutId(int viewType) {
      return R.layout.adapter_pick_photo_item_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, String data, int position) {
      ImageView imageView = holder.getView(R.id.image);
      View remove = holder.getView(R.id.remove);

      if ("add".equals(data)) {
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (addClickListener != null) {
              addClickListener.onAddClick();
            }
          }
        });
        remove.setVisibility(View.GONE);
        ImageLoader.loadResIdRounded(imageView, R.drawable.add_icon, DensityUtils.dp2px(getContext(), 4));
      } else {
        // Only photo items report child clicks on the remove badge, and showImages turns such a
        // click into a removal from the path list.
        holder.bindChildClick(remove);
        remove.setVisibility(View.VISIBLE);
        // GIFs are loaded without the 4dp rounding; other images are rounded.
        if (GifUtil.isGif(data)) {
          ImageLoader.loadPlainUrl(imageView, data);
        } else {
          ImageLoader.loadUrlRounded(imageView, data, DensityUtils.dp2px(getContext(), 4));
        }
      }
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
      this.addClickListener = addClickListener;
    }
  }

  /**
   * Callback from the add tile to the activity, which opens the picker with the current
   * remainingSlots.
   */
  interface OnAddClickListener {
    void onAddClick();
  }

  @Override
  protected void initClicks() {
    super.initClicks();

    setTitle("发布帖子");
    setActionVisibility(View.INVISIBLE);

    // The presenter is created before any upload or submit can happen. It reports back through the
    // UploadView methods below.
    presenter = new ImageUploadPresenter(this);

    communityId = getIntent().getIntExtra("communityId", -1);
    communityName = getIntent().getStringExtra("communityName");
    mMessage.addTextChangedListener(this);
    // The screen starts with a grid holding only the add tile, and with contentType 0.
    showImages(null);
  }

  private void resetContentType() {
    contentType = 0;
  }

  /**
   * Hides the image grid and sizes the video box from a frame of the video. The width is half the
   * screen width for a landscape frame and a third otherwise, and the height keeps the frame's
   * aspect ratio. On a 1080px screen, a 1920x1080 frame gives width 540 and height 540*1080/1920 =
   * 303 after integer division; a 720x1280 frame gives 360 by 640.
   */
  private void showVideo(String cover) {
    mImageContent.setVisibility(View.GONE);
    mVideoContent.setVisibility(View.VISIBLE);
    Bitmap bitmap = GifUtil.getVideoThumbnail(cover, 1);
    ViewGroup.LayoutParams lp = mVideoContent.getLayoutParams();
    lp.width = bitmap.getWidth() > bitmap.getHeight() ? ScreenUtil
        .getScreenWidth(PostCreateActivity.this) / 2 : ScreenUtil.getScreenWidth(
        PostCreateActivity.this)
        / 3;
    lp.height = lp.width * bitmap.getHeight() / bitmap.getWidth();
    ImageLoader.loadBitmap(mVideoView, bitmap, DensityUtils.dp2px(getSelf(), 4));
  }

  /**
   * Shows the photo grid for data, or an empty grid when data is null. The adapter receives a
   * shallow clone with the "add" marker appended while fewer than nine images are present, so the
   * marker never enters the path list itself. With 3 paths, remainingSlots becomes 6 and the grid
   * holds 4 items; with 9 paths, remainingSlots is 0 and no add tile appears.
   */
  private void showImages(final ArrayList<String> data) {
    if (data != null) {
      remainingSlots = MAX_ALLOWED_IMGS - data.size();
    }
    mImageContent.setVisibility(View.VISIBLE);
    mVideoContent.setVisibility(View.GONE);
    if (photoAdapter == null) {
      photoAdapter = new PhotoAdapter();
    }
    ArrayList<String> images = null;
    if (data == null) {
      images = new ArrayList<>();
      images.add("add");
      resetContentType();
    } else {
      images = (ArrayList<String>) data.clone();
      if (images != null && images.size() < MAX_ALLOWED_IMGS) {
        images.add("add");
        if (images.size() == 0) {
          resetContentType();
        }
      }
    }

    photoAdapter.updateData(true, images);

    // Three columns. The spacing decoration is added only once, because this method runs on every
    // pick and every close, and each run would otherwise stack another decoration.
    mImageContent.setLayoutManager(new GridLayoutManager(getSelf(), 3));
    //支持 n 列
    if (mImageContent.getItemDecorationCount() == 0) {
      mImageContent.addItemDecoration(
          new GridSpacingItemDecoration(this, R.dimen.dp_0, R.dimen.dp_6, 3));
    }
    mImageContent.setAdapter(photoAdapter);

    // Removes the tapped image from data itself, recomputes the free slots and rebuilds the
    // adapter copy. The add tile comes back whenever the count drops below nine, and an emptied
    // list returns contentType to 0.
    photoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseHeaderFooterAdapter adapter, BaseViewHolder holder,
          View view, int position) {
        data.remove(position);
        remainingSlots = MAX_ALLOWED_IMGS - data.size();
        ArrayList<String> images = (ArrayList<String>) data.clone();
        if (images != null && images.size() < MAX_ALLOWED_IMGS) {
          if (images.size() == 0) {
            resetContentType();
          }
          images.add("add");
        }
        photoAdapter.updateData(true, images);
      }
    });

    photoAdapter.setOnAddClickListener(new OnAddClickListener() {
      @Override
      public void onAddClick() {
        ImagePicker.openPicker(PostCreateActivity.this, REQUEST_CODE_FOR_IMAGE_PICKER,
            -1, remainingSlots); //设置最多可选张数
        AnalyticsManager.getInstance()
            .trackEvent(getSelf(), "pic_upload_pubpostp", "发布帖子页", null, null,
                communityName);
      }
    });
  }

  /**
   * Launch entry point. The two extras it sets are the ones initClicks reads.
   */
  public static void start(Context context, int communityId, String communityName) {
    Intent intent = new Intent(context, PostCreateActivity.class);
    intent.putExtra("communityId", communityId);
    intent.putExtra("communityName", communityName);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_post_message_layout);
    // Binding has to run before initClicks, which registers the text watcher on mMessage.
    unbinder = ButterKnife.bind(this);
    initClicks();
    // The picker opens straight away and allows remainingSlots images, which is nine at this
    // point.
    ImagePicker.openPicker(this, REQUEST_CODE_FOR_IMAGE_PICKER,
        -1, remainingSlots); //设置最多可选张数
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  /**
   * One request code serves both the image picker and the video picker, so onActivityResult
   * handles both under it.
   */
  private static final int REQUEST_CODE_FOR_IMAGE_PICKER = 1000;
  /**
   * Cap on images per post. It sizes the picker limit and decides when the grid shows the add
   * tile.
   */
  private static final int MAX_ALLOWED_IMGS = 9;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or a result with no data leaves the current selection untouched.
    if (resultCode == RESULT_OK && data != null) {
      List<com.laojiang.imagepickers.data.MediaDataBean> imageBeans = data
          .getParcelableArrayListExtra("ImageBeans");
      //判断是否是ImagePicker返回码
      if (requestCode == REQUEST_CODE_FOR_IMAGE_PICKER) {
        // Each bean of type 0 is an image, and any other type is a video. contentType follows the
        // last bean read, and each video bean redraws the thumbnail, so the thumbnail shown
        // belongs to the last video in the list. An empty result leaves contentType as it was.
        selectedVideoPaths.clear();
        for (com.laojiang.imagepickers.data.MediaDataBean imageBean : imageBeans) {
          if (imageBean.getType() == 0) {
            contentType = 1;
            selectedImagePaths.add(imageBean.getMediaPath());
          } else {
            contentType = 2;
            selectedVideoPaths.add(imageBean.getMediaPath());
            showVideo(imageBean.getMediaPath());
          }
        }

        // Only an image result refreshes the grid; for a video, showVideo has already swapped the
        // grid out.
        if (contentType == 1) {
          showImages(selectedImagePaths);
        }
      }
    }
  }

  @OnClick({R.id.close, R.id.release, R.id.message_area})
  public void onBtnClick(View v) {
    switch (v.getId()) {
      case R.id.close:
        // Besides hiding the video box, close rebuilds the grid through showImages(null), which
        // puts back the lone add tile.
        mVideoContent.setVisibility(View.GONE);
        resetContentType();
        // what was picked goes with the video: the post starts again from text alone
        selectedVideoPaths.clear();
        selectedImagePaths.clear();
        remainingSlots = MAX_ALLOWED_IMGS;
        showImages(null);
        break;
      case R.id.release:
        // A post is rejected only when the text is empty and both path lists are empty. Text
        // alone, or media alone, is enough to post.
        if (StringUtils.isEmpty(mMessage.getText().toString()) && (selectedVideoPaths == null
            || selectedVideoPaths.size() == 0 && (selectedImagePaths == null
            || selectedImagePaths.size() == 0))) {
          ToastUtils.show(this, "帖子内容不能为空");
          break;
        }
        // Text-only posts are sent at once. Media posts wait for the upload to finish and then go
        // through onMediaUploaded.
        if (contentType == 0) {
          String text = mMessage.getText().toString();
          // Text posts are always sent as SHORT with the TEXT show type and no material ids.
          submitPost(communityId, null, text, PostLength.SHORT.ordinal(),
              MediaType.TEXT.ordinal());
        } else if (contentType == 2) {
          presenter.uploadFiles(PostCreateActivity.this, selectedVideoPaths);
          AnalyticsManager.getInstance()
              .trackEvent(this, "pub_btn_pubpostp", "发布帖子页",
                  null, null, communityName);
        } else if (contentType == 1) {
          presenter.uploadFiles(PostCreateActivity.this, selectedImagePaths);
          AnalyticsManager.getInstance()
              .trackEvent(this, "pub_btn_pubpostp", "发布帖子页",
                  null, null, communityName);
        }
        break;
      case R.id.message_area:
        KeyboardUtils.showSoftInput(this);
        AnalyticsManager.getInstance().trackEvent(this, "post_input_pubpostp",
            "发布帖子页", null, null, communityName);
        break;
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // The counter is refreshed after every edit from the editor's current length, so 37 characters
    // show "(37/200)".
    mTextCount.setText("(" + s.length() + "/200)");
  }

  @Override
  protected void onActionClicked() {
    super.onActionClicked();
  }

  /**
   * Builds the savePost request. circleId, type and showType are always sent, while materialIds
   * and content are left out of the map when null. type and showType carry enum ordinals, so their
   * values follow the declaration order of PostLength and MediaType. The mapped response goes to
   * the presenter to handle.
   */
  private void submitPost(int circleId, String materialIds, String content, int type,
      int showType) {

    Map<String, Object> params = new HashMap<>();
    params.put("circleId", circleId);
    if (materialIds != null) {
      params.put("materialIds", materialIds);
    }
    if (content != null) {
      params.put("content", content);
    }

    params.put("type", type);
    params.put("showType", showType);

    presenter.handlePostMessageResult(mapResponse(
        getDataManager().savePost(buildRequestBody(params))));
  }

  @Override
  public void onPostSaved() {
    // A successful save shows a toast and then closes the screen.
    ToastUtils.show(this, "发帖成功");
    finish();
  }

  @Override
  public void onUploadStarted() {
    // Turns the release button gray with a busy message while the upload runs. hideLoading
    // restores the label and the yellow background.
    mRelease.setText("帖子发布中，请稍后...");
    mRelease.setBackgroundResource(R.drawable.shape_gray_round_bg);
  }

  @Override
  public void hideLoading() {
    mRelease.setText(R.string.release);
    mRelease.setBackgroundResource(R.drawable.shape_yellow_round_bg);
  }

  @Override
  public void onPostSaveFailed() {
    ToastUtils.show(this, "发帖失败");
  }

  @Override
  public void onMediaUploadFailed() {
    ToastUtils.show(this, "资源上传失败");
  }

  @Override
  public void onMediaUploaded(String keys) {

    // The keys returned by the upload become the post's materialIds. Two or more images give
    // MULTIPLE_IMAGES, and one image gives SINGLE_IMAGE. Nothing is sent when contentType is 0, or
    // when it is 1 with no images left.
    String text = mMessage.getText().toString();

    if (contentType == 1) {
      if (selectedImagePaths != null && selectedImagePaths.size() > 1) {
        submitPost(communityId, keys, text, PostLength.SHORT.ordinal(),
            MediaType.MULTIPLE_IMAGES.ordinal());
      } else if (selectedImagePaths != null && selectedImagePaths.size() == 1) {
        submitPost(communityId, keys, text, PostLength.SHORT.ordinal(),
            MediaType.SINGLE_IMAGE.ordinal());
      }
    } else if (contentType == 2) {
      submitPost(communityId, keys, text, PostLength.SHORT.ordinal(),
          MediaType.VIDEO.ordinal());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // For request code 60003, a denial shows a toast. A grant reopens the picker that matches the
    // current contentType: the video picker for 2, or the image picker limited to remainingSlots
    // for 1; contentType 0 opens nothing. Other codes go to the base class.
    switch (requestCode) {
      case 60003:
        if (grantResults != null && grantResults.length > 0) {
          if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            ToastUtils.show(this, getString(R.string.permission_denied_read_storage));
          } else {
            if (contentType == 2) {
              ImagePicker.openVideoPicker(PostCreateActivity.this, REQUEST_CODE_FOR_IMAGE_PICKER);
            } else if (contentType == 1) {
              ImagePicker.openPicker(PostCreateActivity.this, REQUEST_CODE_FOR_IMAGE_PICKER,
                  -1, remainingSlots); //设置最多可选张数
            }
          }
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
