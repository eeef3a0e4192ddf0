/*
 * Shows a bottom share popup and turns each tap into a WeChat share, a link copy or nothing.
 * Callers set the ShareInfo and statistics labels on the shared singleton, then call
 * showSharePopup, which stores the context and builds the popup. A tap on WeChat or Moments runs
 * share. On an io thread, share downloads the thumbnail URL, compresses it to PNG and shrinks it
 * with scaleImage, then on the main thread hands the info to WeChatShareHelper and clears it.
 * Every tap, handled or not, dismisses the popup.
 */
package com.zalnetro.share;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnetro.R;
import com.zalnetro.analytics.AnalyticsManager;
import com.zalnetro.base.WxConfig;
import com.zalnetro.share.model.ShareInfo;
import com.zalnetro.share.model.WeChatShareHelper;
import com.zalnetro.utils.NetworkUtils;
import com.zalnetro.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SharePopupManager {
    private PopupWindow popupWindow = null;
    private Context context;
    private ShareInfo shareInfo;
    private WeChatShareHelper wxHelper;
    private LayoutInflater inflater;
    /**
     * Double-checked locking singleton, where volatile makes the fully built instance visible to
     * other threads.
     */
    private static volatile SharePopupManager instance;
    /**
     * Labels sent with every analytics event fired from the popup; setStatParams sets them, and
     * they are kept across popups until set again.
     */
    private String statItemId;
    private String statLabel;
    private String statCircleName;

    private SharePopupManager() {
    }

    public static SharePopupManager getInstance() {
        if (instance == null) {
            synchronized (SharePopupManager.class) {
                if (instance == null) {
                    instance = new SharePopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces shareInfo.thumbnail with the downloaded and scaled thumbnailUrl image (the app icon
     * when it cannot be had) before sharing, so caller-supplied thumbnail bytes are overwritten.
     * Any exception in this step reaches the error consumer below and nothing is shared.
     */
    void share(final int scene) {
        Observable.just(shareInfo)
                .map(new Function<ShareInfo, ShareInfo>() {
                    @Override
                    public ShareInfo apply(ShareInfo shareInfo) throws Exception {
                        // This blocking HTTP fetch is allowed here because subscribeOn below moves
                        // the map onto the io scheduler.
                        Bitmap bitmap = downloadBitmap(shareInfo.thumbnailUrl);
                        // A picture that cannot be had gives way to the app icon.
                        if (bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        //压缩到字节
                        byte[] rawBitmap = compressBitmap(bitmap, true);
                        //按比例缩放
                        shareInfo.thumbnail = scaleImage(rawBitmap, rawBitmap.length);
                        return shareInfo;
                    }
                })
                /*参数1.规定被观察者（Observable)运行的线程
                * 参数2.规定观察者（Observer)运行的线程*/
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareInfo>() {
                    @Override
                    public void accept(ShareInfo shareInfo) throws Exception {
                        wxHelper.shareWebPage(scene, shareInfo);
                        // This runs only after a successful hand-off, not on error; afterwards a
                        // tap shows the empty-info toast until setShareInfo is called again.
                        SharePopupManager.this.shareInfo = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Must run before any tap is handled, because the click listeners read the context and
     * popupWindow stored here; each call builds a new popup and replaces the stored one.
     */
    public void showSharePopup(Context context, View parent) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.view_share_window, null, false);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ShareClickListener listener = new ShareClickListener();

        View weibo = view.findViewById(R.id.share_to_weibo);
        View qq = view.findViewById(R.id.share_to_qq);
        View qzone = view.findViewById(R.id.share_to_qzone);
        View weChat = view.findViewById(R.id.share_to_weixin);
        View weChatMoment = view.findViewById(R.id.share_to_pengyouquan);
        View copy = view.findViewById(R.id.share_to_copy);

        weibo.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        qzone.setOnClickListener(listener);
        weChat.setOnClickListener(listener);
        weChatMoment.setOnClickListener(listener);
        copy.setOnClickListener(listener);

        // A focusable, full-width popup; the background drawable is set so that, with outside
        // touch enabled, a tap outside can dismiss it.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.underPopUpWindowAnim);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the parent's window with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Must be set before a share button is tapped; share clears it after a successful share.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Handles all six buttons, but only WeChat, Moments and copy act; weibo, QQ and Qzone fall to
     * default and only close the popup.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Fetched on every tap so share has a helper; getInstance builds one only on its first
            // call, so later context and appId values are ignored.
            wxHelper = WeChatShareHelper.getInstance(context, WxConfig.appId);
            switch (v.getId()) {
                case R.id.share_to_weixin:
                    if (shareInfo != null) {
                        // WeChatShareHelper maps 101 to a chat with a friend; any other value,
                        // such as 102 below, goes to Moments.
                        share(101);
                        // The event fires as soon as share starts, before the async thumbnail work
                        // finishes or fails.
                        AnalyticsManager.getInstance().trackEvent(context, "wechat_share", null, statItemId, statLabel, statCircleName);
                    } else {
                        //使用toast提示
                        ToastUtils.show(context, "分享信息未空");
                    }
                    break;
                case R.id.share_to_pengyouquan:
                    if (shareInfo != null) {
                        share(102);
                        AnalyticsManager.getInstance().trackEvent(context, "timeline_share", null, statItemId, statLabel, statCircleName);
                    } else {
                        ToastUtils.show(context, "分享信息未空");
                    }
                    break;
                case R.id.share_to_copy:
                    if (shareInfo == null) {
                        ToastUtils.show(context, "分享信息未空");
                        break;
                    }
                    NetworkUtils.copyText(context, "play_link", shareInfo.shareUrl);
                    ToastUtils.show(context, context.getString(R.string.copy_success));
                    AnalyticsManager.getInstance().trackEvent(context, "copy_share", null, statItemId, statLabel, statCircleName);
                default:
                    break;
            }
            // Runs for every button, including the empty-info toast paths.
            popupWindow.dismiss();
        }
    }

    public void setStatParams(String itemId, String label, String circleName) {
        this.statItemId = itemId;
        this.statLabel = label;
        this.statCircleName = circleName;
    }

    /**
     * 根据链接下载图片
     */
    private Bitmap downloadBitmap(String url) {

        // Returns null when the URL is malformed, the connection fails or the body cannot be
        // decoded as an image; share then falls back to the app icon.
        URL imageUrl = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * 把bitmap压缩为PNG字节数组
     *
     * @param bitmap    要压缩的bitmap
     * @param needRecyc 是否要回收
     * @return 压缩后的字节数组
     */
    public byte[] compressBitmap(Bitmap bitmap, boolean needRecyc) {
        // PNG is lossless, so the quality of 100 has no effect and the size depends only on the
        // image; scaleImage reduces it afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling frees the pixel memory, so with needRecyc true the caller must not use the
        // bitmap after this call.
        if (needRecyc) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 缩放图片，不小于30KB时降采样并以JPEG重新压缩
     *
     * @param rawBitmap raw bitmap data of the image
     * @param size      size of the raw data
     * @return 缩放后的字节数组
     */
    public byte[] scaleImage(byte[] rawBitmap, int size) {
        // Integer division floors: 30,719 bytes gives 29 and is returned unchanged, while 30,720
        // gives 30 and is re-encoded.
        int sizeInKB = size / 1024;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (sizeInKB >= 30) {
            // Quality falls as the input grows: 120 KB gives a ratio of 0.25, a scale of 0.125 and
            // JPEG quality 12, and since sizeInKB is at least 30 here, quality never exceeds 50.
            double ratio = 30.0 / sizeInKB;
            double scale = ratio / 2;

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first pass reads only the dimensions into opt without allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(rawBitmap, 0, rawBitmap.length, opt);

            int smaller = opt.outWidth;
            if (opt.outHeight < smaller) {
                smaller = opt.outHeight;
            }

            // The sample size comes from the shorter side: 500 px gives 5, 150 px gives 1, and 100
            // px or less gives 2.
            int inSampleSize = 2;
            if (smaller > 100) {
                inSampleSize = (int) (smaller / 100.0f);
            }

            opt.inJustDecodeBounds = false;
            opt.inSampleSize = inSampleSize;

            // The second pass decodes the downsampled pixels, and the JPEG bytes replace the PNG
            // bytes that are returned.
            Bitmap result = BitmapFactory.decodeByteArray(rawBitmap, 0, rawBitmap.length, opt);
            result.compress(Bitmap.CompressFormat.JPEG, (int) (100 * scale), output);
            rawBitmap = output.toByteArray();
        }
        // Below 30 KB the input array itself is returned.
        return rawBitmap;
    }
}
