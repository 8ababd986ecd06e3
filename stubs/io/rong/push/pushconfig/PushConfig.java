package io.rong.push.pushconfig;

/**
 * Stand-in for the Rong Cloud push configuration (not served by any registry), written from the
 * app's callers: which phone makers' push channels to use, with their ids and keys. Nothing is
 * pushed in this build; the configuration is only kept.
 */
public class PushConfig {

    private final String miAppId;
    private final String miAppKey;
    private final boolean hwEnabled;
    private final String oppoAppKey;
    private final String oppoAppSecret;
    private final boolean vivoEnabled;
    private final String meizuAppId;
    private final String meizuAppKey;

    private PushConfig(Builder builder) {
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
        hwEnabled = builder.hwEnabled;
        oppoAppKey = builder.oppoAppKey;
        oppoAppSecret = builder.oppoAppSecret;
        vivoEnabled = builder.vivoEnabled;
        meizuAppId = builder.meizuAppId;
        meizuAppKey = builder.meizuAppKey;
    }

    public static class Builder {
        private String miAppId;
        private String miAppKey;
        private boolean hwEnabled;
        private String oppoAppKey;
        private String oppoAppSecret;
        private boolean vivoEnabled;
        private String meizuAppId;
        private String meizuAppKey;

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            return this;
        }

        public Builder enableHWPush(boolean enabled) {
            hwEnabled = enabled;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            oppoAppKey = appKey;
            oppoAppSecret = appSecret;
            return this;
        }

        public Builder enableVivoPush(boolean enabled) {
            vivoEnabled = enabled;
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            meizuAppId = appId;
            meizuAppKey = appKey;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
