/*
 * Sends web-page shares to WeChat through its open SDK. One instance, built on the first
 * getInstance call, creates and registers the API client. shareWebPage checks that WeChat is
 * installed and the network is up, then fills a media message with the link, title, description
 * and thumbnail bytes. It picks a friend chat or Moments from the scene code, sends the request
 * and posts a ShareCountEvent. Missing WeChat, no network and a WeChat too old for Moments are
 * reported as toasts.
 */
package com.zalnetro.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalnetro.R;
import com.zalnetro.utils.NetworkUtils;
import com.zalnetro.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 微信分享工具类，把应用注册到微信并分享网页到好友或朋友圈。
 */
public class WeChatShareHelper {

    /**
     * Static and assigned in the constructor, which getInstance runs once, so it holds the client
     * registered with the first appId.
     */
    public static IWXAPI api;
    public static volatile WeChatShareHelper instance = null;
    private Context context;
    private boolean shareAvailable = false;
    private WXMediaMessage mediaMessage;

    private WeChatShareHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        this.context = context;
    }

    public static WeChatShareHelper getInstance(Context context, String appId) {
        if (instance == null) {
            synchronized (WeChatShareHelper.class) {
                if (instance == null) {
                    instance = new WeChatShareHelper(context, appId);
                }
            }
        }
        return instance;
    }

    /**
     * Makes the transaction tag unique per call, for example webPage followed by the current epoch
     * milliseconds; a null prefix yields the milliseconds alone.
     */
    private String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return str + System.currentTimeMillis();
        }

    }

    /**
     * 检测分享功能是否可用，并给出相应的提示
     */
    private void checkShareAvailable(Context context) {
        String message = null;
        // Reset first so an earlier success cannot carry over; the flag ends true only when WeChat
        // is installed and the network check passes, and otherwise one toast explains why.
        shareAvailable = false;
        if (api.isWXAppInstalled()) {
            shareAvailable = NetworkUtils.isNetworkAvailable(context);
            if (shareAvailable) {
                return;
            } else {
                message = "网络连接失败，请检查网络连接状况";
            }
        } else {
            message = "您的设备上没有安装客户端，请先安装客户端后再进行分享";
        }
        ToastUtils.show(context, message);
    }

    /**
     * 根据链接下载图片
     */
    private Bitmap downloadBitmap(String url) {

        // Returns null on a malformed URL, a failed connection or data that cannot be decoded;
        // shareWebPage then uses the app icon.
        URL imageUrl = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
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
     * 分享网页至微信，scene是好友(101)或朋友圈
     */
    public void shareWebPage(int scene, ShareInfo info) {
        // Sets shareAvailable as a side effect; when it is false, nothing below runs and no event
        // is posted.
        checkShareAvailable(context);
        if (shareAvailable) {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.shareUrl;
            mediaMessage = new WXMediaMessage(webpage);
            mediaMessage.description = info.content;
            mediaMessage.title = info.title;
            // Ready bytes win, then a URL to download, and with neither the app icon; shares
            // started from SharePopupManager.share always carry bytes, so they take the second
            // branch.
            if (info.thumbnail == null && info.thumbnailUrl == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                mediaMessage.thumbData = compressBitmap(bitmap, true);
            } else if (info.thumbnail != null) {
                mediaMessage.thumbData = info.thumbnail;
            } else if (info.thumbnailUrl != null){
                Bitmap bitmap = downloadBitmap(info.thumbnailUrl);
                // A download that fails gives way to the app icon, as no thumbnail does.
                if (bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                // Unlike SharePopupManager.share, this path does not scale the PNG bytes.
                mediaMessage.thumbData = compressBitmap(bitmap, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = appendTimestamp("webPage");
            req.message = mediaMessage;

            // setting scene
            if (scene == 101) {
                req.scene = SendMessageToWX.Req.WXSceneSession;// 分享给好友
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;// 分享到朋友圈
                // 朋友圈的api和好友api不同，需要确保微信版本必须要大于某一个版本，否则进行提示
                if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
                    ToastUtils.show(context, "您的微信版本过低，不支持分享内容到朋友圈的操作");
                    // Returns before sendReq, so no request is sent and no ShareCountEvent is
                    // posted.
                    return;
                }
            }
            api.sendReq(req);
            // Posted as soon as the request is handed to WeChat, before any result from WeChat is
            // known.
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.zalnetro.event.ShareCountEvent());
        }
    }

    /**
     * 把bitmap压缩为PNG字节数组
     *
     * @param bitmap    要压缩的bitmap
     * @param needRecyc 是否要回收
     * @return 压缩后的字节数组
     */
    public byte[] compressBitmap(Bitmap bitmap, boolean needRecyc) {
        // Same PNG encoding as in SharePopupManager; with needRecyc true the bitmap is recycled
        // and cannot be used afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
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

}
