/*
 * Lets any screen record a category and action event on the single tracker that
 * AnalyticsApplication creates lazily.
 */
package minor.subham.com.pccontrol.analytics;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;

import minor.subham.com.pccontrol.AnalyticsApplication;

public class AnalyticsEvent {

    private final Application application;

    /**
     * sendEvent casts this to AnalyticsApplication, so any other Application type throws
     * ClassCastException.
     */
    public AnalyticsEvent(Application application) {
        this.application = application;
    }

    /**
     * Records an event through the same tracker as AnalyticsScreen.
     */
    public void sendEvent(String category, String action) {
        ((AnalyticsApplication) application).getDefaultTracker()
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }
}
