package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK's PushManager (not served by any registry). It keeps the push service
 * and the app's GTIntentService, gives this install a client id (made once, then kept), and delivers
 * events by starting the intent service. deliverTransmitMessage plays the push server's part for runs and
 * tests: it hands a transmitted message to the registered service.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> pushService;
    private Class<? extends GTIntentService> intentService;
    /** Delivered messages, "taskId/messageId" -> appid, so a receipt can be matched to its message. */
    private final Map<String, String> deliveredMessages = new HashMap<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
        pushService = userPushService;
        context.startService(new Intent(context, userPushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        this.context = context.getApplicationContext();
        intentService = userIntentService;
        deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
    }

    /** The client id of this install: made on first use, then read back from the SDK's preferences. */
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }

    /**
     * Sends the receipt of a delivered message; the answer comes back to the intent service as a
     * FeedbackCmdMessage. Custom action ids are 90001 to 90999. False when the SDK is not set up, the id is
     * out of range, or no such message was delivered.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (pushService == null || intentService == null || actionId < 90001 || actionId > 90999) {
            return false;
        }
        String appid = deliveredMessages.get(taskId + "/" + messageId);
        if (appid == null) {
            return false;
        }
        FeedbackCmdMessage feedback = new FeedbackCmdMessage(appid, taskId, String.valueOf(actionId), "ok",
                System.currentTimeMillis(), getClientid(context));
        deliver(new Intent().putExtra(GTIntentService.EXTRA_CMD_MESSAGE, feedback));
        return true;
    }

    /**
     * The push server's part: delivers a transmitted message to the registered intent service. False when
     * no intent service is registered yet.
     */
    public boolean deliverTransmitMessage(String appid, String taskId, String messageId, byte[] payload) {
        if (intentService == null) {
            return false;
        }
        deliveredMessages.put(taskId + "/" + messageId, appid);
        GTTransmitMessage message = new GTTransmitMessage(appid, taskId, messageId, payload,
                context.getPackageName(), getClientid(context));
        deliver(new Intent().putExtra(GTIntentService.EXTRA_TRANSMIT_MESSAGE, message));
        return true;
    }

    private void deliver(Intent event) {
        context.startService(event.setClass(context, intentService));
    }
}
