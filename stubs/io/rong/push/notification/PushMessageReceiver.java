// Stand-in for RongCloud push PushMessageReceiver: the receiver base class. The push service's broadcast (its
// notification's fields as extras) goes to the callbacks; a tap that they leave (false) gets the default: the
// app's push page (rong://<package>/conversationlist?isFromPush=true) opens with the push's data.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.pushId = intent.getStringExtra("pushId");
        message.targetId = intent.getStringExtra("targetId");
        message.pushContent = intent.getStringExtra("pushContent");
        message.pushData = intent.getStringExtra("pushData");
        PushType type = intent.hasExtra("pushType") ? PushType.valueOf(intent.getStringExtra("pushType")) : PushType.RONG;
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, type, message);
        } else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction()) && !onNotificationMessageClicked(context, type, message)) {
            String options;
            try {
                options = new JSONObject().put("appData", message.getPushData() == null ? "" : message.getPushData()).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName() + "/conversationlist?isFromPush=true"))
                    .putExtra("options", options).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
