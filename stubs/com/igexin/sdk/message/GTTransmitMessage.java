package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK's GTTransmitMessage (not served by any registry): a transmitted
 * (pass-through) message with its payload.
 */
public class GTTransmitMessage extends GTPushMessage {

    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, byte[] payload, String pkgName, String clientId) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
