// Stand-in for RongCloud push PushNotificationMessage: a notification's sender, target and text.
package io.rong.push.notification;

public class PushNotificationMessage {
    String pushId;
    String targetId;
    String pushContent;
    String pushData;

    public String getPushId() {
        return pushId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
