/*
 * A single shared tracker that turns each user action into one log line, built only from its
 * string arguments; context is not used.
 */
package com.zalnetro.analytics;

import android.content.Context;

import com.zalnetro.utils.Logger;

/**
 * Records the app's user actions. Each event goes to the app's log, with its fields, under the
 * tag "analytics".
 */
public class AnalyticsManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Any of page, itemId, label and circleName may be null.
     */
    public void trackEvent(Context context, String eventId, String page, String itemId, String label, String circleName) {
        // Java string concatenation writes a null field as the text null.
        Logger.log("analytics", "event=" + eventId + ", page=" + page + ", itemId=" + itemId
                + ", label=" + label + ", circle=" + circleName);
    }
}
