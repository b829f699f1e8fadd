/*
 * Base of the app's Robolectric tests. Before each test it clears the singletons and
 * ConnectionService's static connection fields, so no connection or preferences carry over from an
 * earlier test, and after each test it closes the PC socket. connectPc and connectPcTo bring up a
 * real TCP link the way onboarding does, and waitFor pumps the main looper so that posted
 * broadcasts and callbacks get delivered. grid gives the home grid a size, so its items exist and
 * tapFeature can click them.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.utility.PrefManager;

/** Resets the app's static state and plays the PC: a plain socket on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Socket pc;
    BufferedReader fromPc;

    @Before
    public void resetApp() {
        // Nulling the private singleton fields means no instance bound to an earlier test's
        // application is reused.
        ReflectionHelpers.setStaticField(PrefManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ConnectionService.isConnected = false;
        ConnectionService.out = null;
    }

    @After
    public void closePc() throws IOException {
        if (pc != null) pc.close();
    }

    static PrefManager prefs() {
        return PrefManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts ConnectionService as onboarding does, on a free port, and connects the PC to it. */
    ServiceController<ConnectionService> connectPc() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port. The socket closes when the try ends,
        // so the service can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        prefs().setString(PrefManager.CURRENT_PORT, String.valueOf(port));
        // Runs onStartCommand with no flags and start id 1, as on a first start.
        ServiceController<ConnectionService> service = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1);
        connectPcTo(port);
        return service;
    }

    void connectPcTo(int port) throws Exception {
        // The service may not be listening yet, so refused connections are retried every 20 ms for
        // up to ten seconds before the assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (pc == null) {
            try {
                pc = new Socket("127.0.0.1", port);
            } catch (IOException notYetListening) {
                assertTrue(System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }
        }
        // The ten-second read timeout turns a line that never comes into an exception rather than
        // a hung test.
        pc.setSoTimeout(10000);
        fromPc = new BufferedReader(new InputStreamReader(pc.getInputStream()));
        // The first line from the service must be its connected notice. waitFor then allows the
        // static flag to be set after that line arrives.
        assertTrue(fromPc.readLine().startsWith("NOTIFICATION: CONNECTED TO DEVICE"));
        waitFor(() -> ConnectionService.isConnected);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs work posted to the main thread, such as local broadcasts and toasts,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** How many lines the given stand-in logged that hold all the parts. */
    static long logged(String tag, String... parts) {
        // A line counts only if its message contains every part. With no parts, allMatch is true,
        // so every line under the tag counts.
        return ShadowLog.getLogsForTag(tag).stream()
                .filter(log -> java.util.Arrays.stream(parts).allMatch(log.msg::contains)).count();
    }

    /** The home grid, laid out on a 1080-pixel-wide screen. */
    static RecyclerView grid(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.list_features);
        // An unmeasured RecyclerView has no item views, so it is measured and laid out at fixed
        // sizes before view holders are looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    /** Taps the home grid's item at the given position. */
    static void tapFeature(HomeActivity home, int position) {
        // A position outside the laid-out 4000-pixel height has no view holder, so this throws
        // NullPointerException.
        grid(home).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_item).performClick();
    }
}
