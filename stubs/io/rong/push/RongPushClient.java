// Stand-in for RongCloud push RongPushClient: there is no push service here, so the config and the click records go nowhere.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    public static void setPushConfig(PushConfig config) {
    }

    public static void recordNotificationEvent(String pushId) {
    }
}
