// Stand-in for RongCloud push PushType: the vendor channel a push came through.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, VIVO, OPPO, GOOGLE_FCM, UNKNOWN
}
