/*
 * Opens a full-screen viewer over a list of image URLs at a chosen page. start() puts the list and
 * start index into the intent, and onCreate reads them back, hands the list to the picture view,
 * shows it, then jumps to the index. A tap closes the screen, and a long press opens a menu whose
 * save item downloads that page's image.
 */
package com.zalnetro.views.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnetro.utils.DownloadHelper;
import com.zalnetro.views.ActionDialog;
import com.zalnetro.views.R;

import java.util.ArrayList;
import java.util.List;

public class PictureViewActivity extends Activity {
    private LargePictureView pictureView;
    private List<String> images;
    private ActionDialog menuDialog;
    private int index;

    public static void start(Context context, List<String> images, int index) {
        Intent intent = new Intent(context, PictureViewActivity.class);
        // The list is cast, so it must really be an ArrayList or a ClassCastException follows.
        intent.putStringArrayListExtra("images", (ArrayList<String>) images);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }


    private void showMenu(final String imageUrl) {
        menuDialog = new ActionDialog(this, R.layout.dialog_pic_scan_menu_layout);
        menuDialog.bindItem(R.id.dismiss, true);
        menuDialog.bindItem(R.id.save, true);
        menuDialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss closes the menu. Save starts a download.
                if (view.getId() == R.id.dismiss) {
                    menuDialog.dismiss();
                } else if (view.getId() == R.id.save) {
                    // Saving leaves the menu open, and only dismiss closes it.
                    DownloadHelper.download(PictureViewActivity.this, imageUrl);
                }
            }
        });
        menuDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("images");
        // Defaults to page 0 when the extra is absent.
        index = getIntent().getIntExtra("index", 0);

        setContentView(R.layout.activity_picture_view_layout);
        pictureView = (LargePictureView) findViewById(R.id.pic_scan);
        pictureView.setImages(images).show();
        pictureView.setOnPageActionListener(new LargePictureView.OnPageActionListener() {
            @Override
            public void onPageClick(int index) {
                finish();
            }

            @Override
            public void onPageLongClick(View view, int index) {
                // The long-pressed page's index, not the start index field, picks the URL.
                showMenu(((LargePictureView) view).getImageUrl(index));
            }
        });
        // Set after show() so the pager already has its pages.
        pictureView.setPage(index);
    }
}
