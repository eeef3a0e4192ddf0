package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's GTNotificationMessage (not served by any registry): a notification
 * built by the SDK itself.
 */
public class GTNotificationMessage extends GTPushMessage {

    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                                 String title, String content) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
