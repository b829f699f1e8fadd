package minor.subham.com.pccontrol.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import minor.subham.com.pccontrol.AnalyticsApplication;

public class AnalyticsScreen {

    /**
     * Despite its name, this records a screen view named by the argument, not an event.
     */
    public void sendEvent(String name)
    {
        Tracker t = AnalyticsApplication.getInstance().getDefaultTracker();

        t.setScreenName(name);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
