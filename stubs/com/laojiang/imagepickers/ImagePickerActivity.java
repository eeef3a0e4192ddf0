package com.laojiang.imagepickers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the laojiang image picker's media grid screen (com.laojiang.imagepickers, not served by any
 * registry), kept plain: it lists the device's images and/or videos (the media store's, or when that has
 * none, the files in the public DCIM, Pictures and Movies folders), newest first; the user ticks up to the
 * maximum and confirms. The result carries the parcelable list "ImageBeans" of MediaDataBean.
 */
public class ImagePickerActivity extends Activity {

    /** int: -1 images and videos, 0 images only, 1 videos only. */
    public static final String EXTRA_MEDIA_TYPE = "mediaType";
    /** int: how many media may be ticked. */
    public static final String EXTRA_MAX_COUNT = "maxCount";
    /** The result: ArrayList of MediaDataBean. */
    public static final String RESULT_IMAGE_BEANS = "ImageBeans";

    public static final int TYPE_ALL = -1;

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov"};

    private final List<MediaDataBean> media = new ArrayList<>();
    private int maxCount;
    private ListView listView;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        findMedia(getIntent().getIntExtra(EXTRA_MEDIA_TYPE, TYPE_ALL));

        List<String> labels = new ArrayList<>();
        for (MediaDataBean medium : media) {
            labels.add((medium.getType() == MediaDataBean.TYPE_VIDEO ? "[视频] " : "") + new File(medium.getMediaPath()).getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片或视频");
        empty.setGravity(Gravity.CENTER);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImagePickerActivity.this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateConfirm();
    }

    private void updateConfirm() {
        int checked = listView.getCheckedItemCount();
        confirm.setText("完成(" + checked + "/" + maxCount + ")");
        confirm.setEnabled(checked > 0);
    }

    private void confirm() {
        ArrayList<MediaDataBean> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int position = 0; position < media.size(); position++) {
            if (checked.get(position)) {
                selected.add(media.get(position));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_IMAGE_BEANS, selected));
        finish();
    }

    private void findMedia(int mediaType) {
        if (mediaType != MediaDataBean.TYPE_VIDEO) {
            queryMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaDataBean.TYPE_IMAGE);
        }
        if (mediaType != MediaDataBean.TYPE_IMAGE) {
            queryMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaDataBean.TYPE_VIDEO);
        }
        if (media.isEmpty()) {
            scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), mediaType);
            scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mediaType);
            scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), mediaType);
        }
        Collections.sort(media, new Comparator<MediaDataBean>() {
            @Override
            public int compare(MediaDataBean first, MediaDataBean second) {
                return Long.compare(new File(second.getMediaPath()).lastModified(), new File(first.getMediaPath()).lastModified());
            }
        });
    }

    private void queryMediaStore(Uri uri, int type) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    media.add(new MediaDataBean(type, path));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void scanFolder(File folder, int mediaType) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, mediaType);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            String extension = name.substring(name.lastIndexOf('.') + 1);
            if (mediaType != MediaDataBean.TYPE_VIDEO && contains(IMAGE_EXTENSIONS, extension)) {
                media.add(new MediaDataBean(MediaDataBean.TYPE_IMAGE, file.getPath()));
            } else if (mediaType != MediaDataBean.TYPE_IMAGE && contains(VIDEO_EXTENSIONS, extension)) {
                media.add(new MediaDataBean(MediaDataBean.TYPE_VIDEO, file.getPath()));
            }
        }
    }

    private static boolean contains(String[] values, String value) {
        for (String candidate : values) {
            if (candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
