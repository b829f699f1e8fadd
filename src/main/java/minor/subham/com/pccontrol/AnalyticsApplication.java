package minor.subham.com.pccontrol;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics tracker that screen views and events are recorded through.
 */
public class AnalyticsApplication extends Application {

    private static AnalyticsApplication sInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static AnalyticsApplication getInstance() {
        return sInstance;
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
