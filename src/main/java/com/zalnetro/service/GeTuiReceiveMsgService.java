/*
 * Receives callbacks from the GeTui push SDK and turns custom JSON payloads into system
 * notifications. The client id callback stores the id in WxConfig.pushClientId. A transmitted
 * message with both a task id and a message id is first acknowledged to the push service; its
 * payload is then parsed into a map, turned into an Intent for the target screen, and shown
 * through the notification manager. Command results are dispatched by action code to handlers that
 * translate the result code into a string resource and only log it. The remaining callbacks only
 * log.
 */
package com.zalnetro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.base.WxConfig;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.utils.Logger;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.web.WebActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiReceiveMsgService extends GTIntentService {

  @Override
  public void onReceiveServicePid(Context context, int pid) {
    Log.d("GeTuiReceiveMsgService", "onReceiveServicePid -> " + pid);
  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    Log.e("GeTuiReceiveMsgService", "onReceiveClientId -> " + "clientid = " + clientid);
    // The client id is stored globally in WxConfig.pushClientId, and each new id replaces the previous
    // one.
    WxConfig.pushClientId = clientid;
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    // The payload bytes are decoded with the platform default charset, both here for the log and
    // again below for parsing.
    Log.d("GeTuiReceiveMsgService", "onReceiveMessageData -> " + (msg.getPayload() == null ? null : new String(msg.getPayload())));
    String appid = msg.getAppid();
    String taskid = msg.getTaskId();
    String messageid = msg.getMessageId();
    byte[] payload = msg.getPayload();
    String pkg = msg.getPkgName();
    String cid = msg.getClientId();

    // Acknowledgement and display both require a non-empty task id and message id. A message
    // missing either one is only logged.
    if (!StringUtils.isEmpty(taskid) && !StringUtils.isEmpty(messageid)) {
      // Feedback is sent with action code 90001. The boolean result only changes the log text and
      // does not stop the payload from being handled.
      boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
      Logger.log("第三方回执接口调用" + (result ? "成功" : "失败"));
      if (payload != null) {
        String data = new String(payload);
        handlePushPayload(context, null, data);
      }
    }
  }

  /**
   * Reads type, title, content, imageUrl, url, id and pageType from the top level of the payload.
   * type and pageType must be JSON integers, and id must be a JSON string of digits. For example,
   * {"type":2,"pageType":2,"id":"15","title":"New","content":"Reply"} builds an intent for
   * PostDetailActivity with postId 15. A missing type, a value of another JSON type, or a
   * non-numeric id raises an exception, which the catch below prints, and no notification is
   * shown.
   */
  private void handlePushPayload(Context context, String id, String data) {
    Map<String, Object> map = parseJsonToMap(data);
    // Unparsable JSON makes parseJsonToMap return null, and nothing is shown.
    if (map == null) {
      return;
    }

    try {
      //跳转类型，1：打开url里的网页 2：打开app内部页面
      int type = (int) map.get("type");
      String title = (String) map.get("title");
      String content = (String) map.get("content");
      String imageUrl = (String) map.get("imageUrl");
      Intent intent = new Intent();
      if (type == 1) {
        // A missing url key puts a null url extra rather than failing.
        String url = (String) map.get("url");
        intent.setClass(context, WebActivity.class);
        intent.putExtra("url", url);
      } else if (type == 2) {//消息类型，1：主页 2：帖子 3：圈子
        // id is parsed before pageType is checked. A pageType 1 payload, which opens MainActivity,
        // still needs a numeric id string or it is dropped by the catch.
        int pageId = Integer.valueOf((String) map.get("id"));
        int pageType = (int) map.get("pageType");

        if (pageType == 1) {
          intent.setClass(context, MainActivity.class);
          intent.putExtra("page", 0);
        } else if (pageType == 2) {
          intent.setClass(context, PostDetailActivity.class);
          intent.putExtra("postId", pageId);
        } else if (pageType == 3) { //进入圈子
          intent.setClass(context, CommunityInfoActivity.class);
          intent.putExtra("communityId", pageId);
        }
      }

      // A notification needs both a title and content. If either is empty, the intent built above
      // is discarded.
      if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(content)) {
        //发通知给通知栏展示
        showNotification(context, intent, title, content);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 在系统通知栏显示消息
   */
  private void showNotification(Context context, Intent intent, String title, String content) {
    // A random request code keeps each PendingIntent distinct. Android matches PendingIntents by
    // their intent's component and request code but not by extras. With flags 0, a matching
    // earlier PendingIntent would be reused with its old extras, so two post notifications could
    // open the same post.
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, 0);
    Notification notification;
    // From Android O a notification must name a channel, so the channel is created first. Creating
    // a channel whose id already exists does not add a second one, so repeating this call for
    // every notification is fine.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel("zhangyusns", "示例社区", NotificationManager.IMPORTANCE_LOW);
      notificationManager.createNotificationChannel(channel);
      notification = new Notification.Builder(this)
          .setChannelId("zhangyusns")
          .setContentTitle(title)
          .setContentText(content)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setContentIntent(pendingIntent)
          .setAutoCancel(true)
          .setVisibility(Notification.VISIBILITY_PUBLIC)
          .build();
    } else {
      // Below O the compat builder is used and no channel applies. The ticker text repeats the
      // content.
      notification = new NotificationCompat.Builder(context).setContentTitle(title)
          .setContentText(content).setSmallIcon(R.mipmap.ic_launcher).setDefaults(-1)
          .setContentIntent(pendingIntent).setAutoCancel(true).setTicker(content).setPriority(1)
          .build();
    }
    // 通过通知管理器发送通知 通过id区分通知
    notificationManager.notify(new Random().nextInt(), notification);
  }

  /**
   * Copies only the top-level keys. Nested objects and arrays stay as JSONObject and JSONArray
   * values, and numbers keep the numeric type org.json parsed them into, which is why the caller's
   * int casts need integer-valued fields. Returns null for unparsable text and an empty map for
   * {}, which then fails at the type read in handlePushPayload.
   */
  private Map<String, Object> parseJsonToMap(String json) {
    JSONObject jsonObj;
    try {
      jsonObj = new JSONObject(json);
      Iterator<String> it = jsonObj.keys();
      Map<String, Object> map = new HashMap<>();
      while (it.hasNext()) {
        String key = it.next();
        map.put(key, jsonObj.get(key));
      }

      return map;

    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
    Log.d("GeTuiReceiveMsgService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    Log.d("GeTuiReceiveMsgService", "onReceiveCommandResult -> " + cmdMessage);
    // Each action value selects the message subclass it is cast to before being handed to its
    // handler. Any other action is only logged by the line above.
    int action = cmdMessage.getAction();
    if (action == 10009) {
      onSetTagResult((SetTagCmdMessage) cmdMessage);
    } else if (action == 10010) {
      onBindAliasResult((BindAliasCmdMessage) cmdMessage);
    } else if (action == 10011) {
      onUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
    } else if (action == 10006) {
      onFeedbackResult((FeedbackCmdMessage) cmdMessage);
    }
  }

  /**
   * 设置 alias
   */
  private void onBindAliasResult(BindAliasCmdMessage cmdMsg) {
    String sn = cmdMsg.getSn();
    String code = cmdMsg.getCode();

    // The unknown-exception text is the fallback. The code string is parsed to an int and looked
    // up in the switch, so an unlisted code such as "30004" keeps the fallback. The chosen text is
    // only logged and is not shown to the user.
    int text = R.string.bind_alias_unknown_exception;
    switch (Integer.valueOf(code)) {
      case 0:
        text = R.string.bind_alias_success;
        break;
      case 30001:
        text = R.string.bind_alias_error_frequency;
        break;
      case 30002:
        text = R.string.bind_alias_error_param_error;
        break;
      case 30003:
        text = R.string.bind_alias_error_request_filter;
        break;
      case 30007:
        text = R.string.bind_alias_error_alias_invalid;
        break;
      case 30005:
        text = R.string.bind_alias_error_cid_lost;
        break;
      case 30006:
        text = R.string.bind_alias_error_connect_lost;
        break;
      case 30008:
        text = R.string.bind_alias_error_sn_invalid;
        break;
      default:
        break;
    }

    Log.d("GeTuiReceiveMsgService", "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
  }

  /**
   * 设置标签
   */
  private void onSetTagResult(SetTagCmdMessage cmdMsg) {
    String sn = cmdMsg.getSn();
    String code = cmdMsg.getCode();
    // Uses the same lookup scheme as the alias handlers, but over the tag result codes. 20005 maps
    // explicitly to the same unknown-exception text as the default branch.
    int text = R.string.add_tag_unknown_exception;
    switch (Integer.valueOf(code)) {
      case 0:
        text = R.string.add_tag_success;
        break;
      case 20001:
        text = R.string.add_tag_error_count;
        break;
      case 20002:
        text = R.string.add_tag_error_frequency;
        break;
      case 20003:
        text = R.string.add_tag_error_repeat;
        break;
      case 20004:
        text = R.string.add_tag_error_unbind;
        break;
      case 20005:
        text = R.string.add_tag_unknown_exception;
        break;
      case 20006:
        text = R.string.add_tag_error_null;
        break;
      case 20008:
        text = R.string.add_tag_error_not_online;
        break;
      case 20009:
        text = R.string.add_tag_error_black_list;
        break;
      case 20010:
        text = R.string.add_tag_error_exceed;
        break;

      default:
        break;
    }

    Log.d("GeTuiReceiveMsgService", "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
  }

  /**
   * 解绑别名
   */
  private void onUnBindAliasResult(UnBindAliasCmdMessage cmdMsg) {
    String sn = cmdMsg.getSn();
    String code = cmdMsg.getCode();

    // Uses the same code table as onBindAliasResult, pointing at the unbind string resources
    // instead.
    int text = R.string.unbind_alias_unknown_exception;
    switch (Integer.valueOf(code)) {
      case 0:
        text = R.string.unbind_alias_success;
        break;
      case 30001:
        text = R.string.unbind_alias_error_frequency;
        break;
      case 30002:
        text = R.string.unbind_alias_error_param_error;
        break;
      case 30003:
        text = R.string.unbind_alias_error_request_filter;
        break;
      case 30007:
        text = R.string.unbind_alias_error_alias_invalid;
        break;
      case 30005:
        text = R.string.unbind_alias_error_cid_lost;
        break;
      case 30006:
        text = R.string.unbind_alias_error_connect_lost;
        break;
      case 30008:
        text = R.string.unbind_alias_error_sn_invalid;
        break;
      default:
        break;
    }

    Log.d("GeTuiReceiveMsgService", "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
  }

  /**
   * Only logs the feedback fields; nothing is stored or sent back.
   */
  private void onFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
    String appid = feedbackCmdMsg.getAppid();
    String taskid = feedbackCmdMsg.getTaskId();
    String actionid = feedbackCmdMsg.getActionId();
    String result = feedbackCmdMsg.getResult();
    long timestamp = feedbackCmdMsg.getTimeStamp();
    String cid = feedbackCmdMsg.getClientId();

    Log.d("GeTuiReceiveMsgService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
  }

  @Override
  public void onNotificationMessageArrived(Context context, GTNotificationMessage notifyMessage) {
    // This callback and the click callback below only log the notification's fields. Unlike
    // payloads from onReceiveMessageData, no Intent is built for them.
    String appid = notifyMessage.getAppid();
    String taskid = notifyMessage.getTaskId();
    String messageid = notifyMessage.getMessageId();
    String pkg = notifyMessage.getPkgName();
    String cid = notifyMessage.getClientId();
    String title = notifyMessage.getTitle();
    String content = notifyMessage.getContent();

    Log.d("GeTuiReceiveMsgService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage notifyMessage) {
    String appid = notifyMessage.getAppid();
    String taskid = notifyMessage.getTaskId();
    String messageid = notifyMessage.getMessageId();
    String pkg = notifyMessage.getPkgName();
    String cid = notifyMessage.getClientId();
    String title = notifyMessage.getTitle();
    String content = notifyMessage.getContent();

    Log.d("GeTuiReceiveMsgService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
  }
}
