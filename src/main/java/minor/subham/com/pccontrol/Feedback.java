/*
 * Two buttons each log a feedback event through AnalyticsEvent, with GOOD or BAD as the action,
 * before the screen closes. Only the good answer also starts a view intent for this package's
 * store listing, and it does so before finish.
 */
package minor.subham.com.pccontrol;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import minor.subham.com.pccontrol.analytics.AnalyticsConstants;
import minor.subham.com.pccontrol.analytics.AnalyticsEvent;

/**
 * Asks whether the user likes the app. Good opens the app's store page; both answers close.
 */
public class Feedback extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEvent(getApplication()).sendEvent(AnalyticsConstants.FEEDBACK, AnalyticsConstants.GOOD);
                // The market scheme is built from getPackageName, so the page opened follows
                // whatever package the app is installed under.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                // finish comes after startActivity, so the store opens on top and this screen is
                // gone when the user comes back.
                finish();
            }
        });
        findViewById(R.id.bad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEvent(getApplication()).sendEvent(AnalyticsConstants.FEEDBACK, AnalyticsConstants.BAD);
                finish();
            }
        });
    }
}
