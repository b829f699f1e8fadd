/*
 * Gives five player buttons to sendOnClick, each sending its command line to the PC while
 * connected. Each onCreate also records one RECYCLER_SELECTED event for the VLC feature.
 */
package minor.subham.com.pccontrol;

import android.os.Bundle;

import minor.subham.com.pccontrol.analytics.AnalyticsConstants;
import minor.subham.com.pccontrol.analytics.AnalyticsEvent;

/**
 * Media player remote: Play, Previous, Next, Mute and Close.
 */
public class VlcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc);
        sendOnClick(R.id.play, AnalyticsConstants.PLAY);
        // PREVIOUS and NEXT are the same constants the slide remote sends, so the PC gets
        // identical lines from both screens.
        sendOnClick(R.id.previous, AnalyticsConstants.PREVIOUS);
        sendOnClick(R.id.next, AnalyticsConstants.NEXT);
        sendOnClick(R.id.mute, AnalyticsConstants.MUTE);
        sendOnClick(R.id.close, AnalyticsConstants.CLOSE);
        new AnalyticsEvent(getApplication()).sendEvent(AnalyticsConstants.RECYCLER_SELECTED, AnalyticsConstants.VLC_FEATURE);
    }
}
