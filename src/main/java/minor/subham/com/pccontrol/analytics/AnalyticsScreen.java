/*
 * Records a named screen view through the application's default tracker, setting the screen name
 * on the tracker before building and sending the hit.
 */
package minor.subham.com.pccontrol.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import minor.subham.com.pccontrol.AnalyticsApplication;

public class AnalyticsScreen {

    /**
     * Records a screen view named by the argument.
     */
    public void sendScreenView(String name)
    {
        Tracker t = AnalyticsApplication.getInstance().getDefaultTracker();

        t.setScreenName(name);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
