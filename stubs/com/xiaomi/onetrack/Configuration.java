// Stand-in for the settings of Xiaomi's OneTrack analytics service
// (com.xiaomi.onetrack), made with Configuration.Builder. The stand-in
// OneTrack only writes them to the log.
package com.xiaomi.onetrack;

public class Configuration {

    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;

    private Configuration(Builder builder) {
        this.appId = builder.appId;
        this.adEventAppId = builder.adEventAppId;
        this.channel = builder.channel;
        this.mode = builder.mode;
        this.exceptionCatcherEnable = builder.exceptionCatcherEnable;
        this.autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    @Override
    public String toString() {
        return "Configuration{appId=" + appId + ", adEventAppId=" + adEventAppId
                + ", channel=" + channel + ", mode=" + mode
                + ", exceptionCatcherEnable=" + exceptionCatcherEnable
                + ", autoTrackActivityAction=" + autoTrackActivityAction + "}";
    }

    public static class Builder {

        private String appId;
        private String adEventAppId;
        private String channel;
        private OneTrack.Mode mode;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdEventAppId(String adEventAppId) {
            this.adEventAppId = adEventAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
