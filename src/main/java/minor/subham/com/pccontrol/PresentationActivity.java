/*
 * Hands both slide buttons to sendOnClick, so each tap sends its AnalyticsConstants string to the
 * PC as one line while connected.
 */
package minor.subham.com.pccontrol;

import android.os.Bundle;

import minor.subham.com.pccontrol.analytics.AnalyticsConstants;

/**
 * Slide remote: Previous and Next.
 */
public class PresentationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);
        sendOnClick(R.id.previous, AnalyticsConstants.PREVIOUS);
        sendOnClick(R.id.next, AnalyticsConstants.NEXT);
    }
}
