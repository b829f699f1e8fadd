/*
 * Drives HomeActivity through Robolectric and checks its feature grid, what its first start and
 * its ads do, and where taps on grid items lead. Each test builds a fresh activity with setup(),
 * then reads views, shared preferences, started intents, toasts and log entries counted by logged
 * from AppTest. ConnectionService.isConnected is static state that the tests set directly, so its
 * value carries over from one tap to the next.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.utility.PrefManager;

public class HomeActivityTest extends AppTest {

    /**
     * Expected labels in adapter order; a label's index is the position that tapFeature takes, so
     * 8 is Notification and 11 is Visit Website.
     */
    static final String[] FEATURES = {"Mouse", "Presentation", "VLC", "File Transfer", "Mobile to Mobile",
            "PC to Mobile", "Mobile to PC", "Others", "Notification", "Rate US", "Remove Ads", "Visit Website"};

    @Test
    public void startShowsTheFeatureGrid() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = grid(home);
        assertEquals(FEATURES.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < FEATURES.length; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(FEATURES[i], ((TextView) item.findViewById(R.id.country_name)).getText().toString());
            // Positions 3 and 7 (File Transfer and Others) are expected to be three times as wide
            // as the rest, 1080 against 360 pixels, and they are the only items not checked for a
            // photo.
            boolean section = i == 3 || i == 7;
            assertEquals(section ? 1080 : 360, item.getWidth());
            if (!section) assertNotNull(((ImageView) item.findViewById(R.id.country_photo)).getDrawable());
        }
        // The Tracker in this document logs each hit as screen= plus the screen name, followed by
        // the hit's field map, so one screen view is expected to name the activity's class exactly
        // once.
        assertEquals(1, logged("Tracker", "screen=" + HomeActivity.class.getName(), "screenview"));
    }

    @Test
    public void firstStartDeletesTheInstanceIdOnce() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(prefs().getBoolean(PrefManager.IS_FIRST_TIME));
        // The flag set by the first start must stop this second start from deleting the ID again,
        // which leaves a single log entry.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, logged("FirebaseInstanceId", "deleteInstanceId"));
    }

    @Test
    public void interstitialOnlyWhileAdsAreOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(ReflectionHelpers.getField(home, "mInterstitialAd"));
        // With IS_SEEN_HOME set before the next start, the new activity is expected to have no
        // interstitial at all.
        prefs().setBoolean(PrefManager.IS_SEEN_HOME, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(ReflectionHelpers.getField(home, "mInterstitialAd"));
    }

    @Test
    public void visitWebsiteOpensTheSite() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapFeature(home, 11);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.remote-app.example/info/", browser.getDataString());
    }

    @Test
    public void transferFeaturesAreComingSoonOnceConnected() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int position = 4; position <= 6; position++) {
            // The flag is set back to false on each round because the previous round left it true.
            ConnectionService.isConnected = false;
            tapFeature(home, position);
            assertEquals(OnBoardingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            ConnectionService.isConnected = true;
            // Clears earlier toasts so that the latest toast can only come from the connected tap.
            ShadowToast.reset();
            tapFeature(home, position);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This feature is coming Soon!"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
