/*
 * Opens screens from the home grid as the app would and checks their results. Each feedback answer
 * closes its screen and logs one event. The ads screen's purchase result decides IS_SEEN_HOME, and
 * the tests read that flag's effect: whether home sets mInterstitialAd and whether MainActivity
 * hides adView. Only the test configured with PaidStore gets a completed purchase; the other runs
 * the default billing client.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import minor.subham.com.pccontrol.utility.PrefManager;

public class FeedbackAndAdsTest extends AppTest {

    /** A store where the purchase goes through: set by the test alone. */
    @Implements(BillingClient.class)
    public static class PaidStore {
        @RealObject
        BillingClient client;

        /**
         * Reads the client's private listener field and reports OK for the requested SKU at once,
         * so the purchase completes inside the click.
         */
        @Implementation
        protected void launchBillingFlow(Activity activity, String sku) {
            ReflectionHelpers.<BillingClient.PurchasesUpdatedListener>getField(client, "listener")
                    .onPurchasesUpdated(BillingClient.OK, sku);
        }
    }

    /** Opens the screen behind the home grid's item, as the app starts it. */
    static Activity openFromGrid(int position) throws ClassNotFoundException {
        // A new home is built on each call, so the next started activity is the one this tap
        // opened.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapFeature(home, position);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The class is loaded by name, so one helper can open whichever screen the item starts.
        Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    @Test
    public void rateUsAnswersAreRecorded() throws Exception {
        Activity feedback = openFromGrid(9);
        feedback.findViewById(R.id.good).performClick();
        Intent store = shadowOf(feedback).getNextStartedActivity();
        // The store intent must carry this app's package name.
        assertEquals("market://details?id=minor.subham.com.pccontrol", store.getDataString());
        assertTrue(feedback.isFinishing());
        // Each answer logs exactly one line with its own category and action, so good and bad are
        // counted apart.
        assertEquals(1, logged("Tracker", "category=feedback", "action=good"));

        feedback = openFromGrid(9);
        feedback.findViewById(R.id.bad).performClick();
        assertTrue(feedback.isFinishing());
        assertEquals(1, logged("Tracker", "category=feedback", "action=bad"));
    }

    @Test
    public void unpaidPurchaseKeepsTheAds() throws Exception {
        Activity removeAds = openFromGrid(10);
        removeAds.findViewById(R.id.buy).performClick();
        // Without PaidStore no purchase completes, so the flag stays false, the failure toast
        // shows, and home still creates its interstitial.
        assertFalse(prefs().getBoolean(PrefManager.IS_SEEN_HOME));
        assertEquals("Purchase not completed. The ads stay.", ShadowToast.getTextOfLatestToast());
        assertNotNull(ReflectionHelpers.getField(Robolectric.buildActivity(HomeActivity.class).setup().get(), "mInterstitialAd"));
    }

    @Test
    @Config(shadows = PaidStore.class, instrumentedPackages = "com.android.billingclient")
    public void paidPurchaseRemovesTheAds() throws Exception {
        Activity removeAds = openFromGrid(10);
        removeAds.findViewById(R.id.buy).performClick();
        assertTrue(prefs().getBoolean(PrefManager.IS_SEEN_HOME));
        assertNull(ReflectionHelpers.getField(Robolectric.buildActivity(HomeActivity.class).setup().get(), "mInterstitialAd"));
        // The PC is connected before MainActivity opens. Its banner must then be GONE because the
        // flag is set.
        connectPc();
        MainActivity mouse = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, mouse.findViewById(R.id.adView).getVisibility());
    }
}
