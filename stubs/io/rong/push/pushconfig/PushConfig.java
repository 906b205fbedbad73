// Stand-in for RongCloud push PushConfig: which vendor push channels are enabled, with their keys.
package io.rong.push.pushconfig;

public class PushConfig {

    private final boolean hwPush;
    private final boolean vivoPush;
    private final String miAppId;
    private final String miAppKey;
    private final String oppoAppKey;
    private final String oppoAppSecret;

    private PushConfig(Builder builder) {
        hwPush = builder.hwPush;
        vivoPush = builder.vivoPush;
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
        oppoAppKey = builder.oppoAppKey;
        oppoAppSecret = builder.oppoAppSecret;
    }

    public static class Builder {
        private boolean hwPush;
        private boolean vivoPush;
        private String miAppId;
        private String miAppKey;
        private String oppoAppKey;
        private String oppoAppSecret;

        public Builder enableHWPush(boolean enable) {
            hwPush = enable;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            vivoPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            oppoAppKey = appKey;
            oppoAppSecret = appSecret;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
