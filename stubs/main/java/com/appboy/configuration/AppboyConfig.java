// Stand-in for Appboy's (Braze's) configuration (not served): the values the app sets.
package com.appboy.configuration;

public class AppboyConfig {
    public String apiKey;
    public boolean pushHtmlRenderingEnabled;
    public boolean pushDeepLinkBackStackActivityEnabled;
    public boolean inAppMessageTestPushEagerDisplayEnabled;
    public boolean newsfeedVisualIndicatorOn;
    public boolean handlePushDeepLinksAutomatically;
    public Class<?> pushDeepLinkBackStackActivityClass;
    public String smallNotificationIcon;
    public String largeNotificationIcon;
    public String defaultNotificationChannelName;
    public String defaultNotificationChannelDescription;

    public static class Builder {
        private final AppboyConfig config = new AppboyConfig();

        public Builder setApiKey(String value) {
            config.apiKey = value;
            return this;
        }

        public Builder setPushHtmlRenderingEnabled(boolean value) {
            config.pushHtmlRenderingEnabled = value;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityEnabled(boolean value) {
            config.pushDeepLinkBackStackActivityEnabled = value;
            return this;
        }

        public Builder setInAppMessageTestPushEagerDisplayEnabled(boolean value) {
            config.inAppMessageTestPushEagerDisplayEnabled = value;
            return this;
        }

        public Builder setNewsfeedVisualIndicatorOn(boolean value) {
            config.newsfeedVisualIndicatorOn = value;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean value) {
            config.handlePushDeepLinksAutomatically = value;
            return this;
        }

        public Builder setPushDeepLinkBackStackActivityClass(Class<?> value) {
            config.pushDeepLinkBackStackActivityClass = value;
            return this;
        }

        public Builder setSmallNotificationIcon(String value) {
            config.smallNotificationIcon = value;
            return this;
        }

        public Builder setLargeNotificationIcon(String value) {
            config.largeNotificationIcon = value;
            return this;
        }

        public Builder setDefaultNotificationChannelName(String value) {
            config.defaultNotificationChannelName = value;
            return this;
        }

        public Builder setDefaultNotificationChannelDescription(String value) {
            config.defaultNotificationChannelDescription = value;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build still change the
         * returned config and repeated builds give the same object; Braze's builder makes a new
         * config on each build.
         */
        public AppboyConfig build() {
            return config;
        }
    }
}
