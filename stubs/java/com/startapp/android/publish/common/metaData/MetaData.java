// Stands in for the StartApp SDK's meta data: only the analytics switch.
package com.startapp.android.publish.common.metaData;

public class MetaData {
    private static final MetaData instance = new MetaData();
    private final AnalyticsConfig analyticsConfig = new AnalyticsConfig();

    public static MetaData getInstance() {
        return instance;
    }

    public AnalyticsConfig getAnalyticsConfig() {
        return analyticsConfig;
    }

    public static class AnalyticsConfig {
        public boolean disabled;

        /** Whether analytics is disabled. */
        public boolean b() {
            return disabled;
        }
    }
}
