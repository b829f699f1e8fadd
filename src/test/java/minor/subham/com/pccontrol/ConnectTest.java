/*
 * Drives the screens and ConnectionService through Robolectric while the inherited socket acts as
 * the PC. The tests then check what reaches that socket, the static isConnected flag, toasts,
 * tracker log lines, and which activities and services were started or stopped. Each test starts
 * from the static state AppTest resets, and the ones that connect get their port from CURRENT_PORT
 * in the preferences.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.utility.PrefManager;
import minor.subham.com.pccontrol.utility.Utils;

public class ConnectTest extends AppTest {

    /** The home screen of a phone with no network address. */
    public static class OfflineHome extends HomeActivity {
        /**
         * Only this method changes, so the rest of the home screen behaves as in the other tests.
         */
        @Override
        public String getLocalIpAddress() {
            return "";
        }
    }

    @Test
    public void pcConnectsThroughOnboarding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Holding FIRST_PORT on localhost forces onboarding to search past it. If the bind fails,
        // the port is already held elsewhere, which has the same effect.
        ServerSocket taken = null;
        try {
            taken = new ServerSocket(OnBoardingActivity.FIRST_PORT, 1, InetAddress.getByName("localhost"));
        } catch (IOException alreadyTaken) {
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With an address and no connection, the first grid item is expected to start onboarding.
        tapFeature(home, 0);
        Intent onboarding = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());

        OnBoardingActivity screen = Robolectric.buildActivity(OnBoardingActivity.class, onboarding).setup().get();
        // The screen must show the same IPv4 address that Utils finds on this machine.
        assertEquals(Utils.getIPAddress(true), ((TextView) screen.findViewById(R.id.ip_address)).getText().toString());
        int port = Integer.parseInt(((TextView) screen.findViewById(R.id.port)).getText().toString());
        assertNotEquals(OnBoardingActivity.FIRST_PORT, port);
        // Onboarding only asked for the service. The test creates and starts it from that intent,
        // so it listens on the port onboarding saved.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ConnectionService.class, service).create().startCommand(0, 1);
        connectPcTo(port);
        // The service's success broadcast must reach the screen's receiver and finish it.
        waitFor(screen::isFinishing);
        // Exactly one tracker line may hold both connection_status and success.
        assertEquals(1, logged("Tracker", "connection_status", "success"));

        // Once connected, the same grid item must open MainActivity instead of onboarding.
        tapFeature(home, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        if (taken != null) taken.close();
    }

    @Test
    public void noNetworkOpensTheWifiDialog() {
        HomeActivity home = Robolectric.buildActivity(OfflineHome.class).setup().get();
        // The three dialog controls are tried in turn. The third closes the dialog without a
        // toast, so its expected text is null.
        int[] closers = {R.id.yes_pressed, R.id.no_pressed, R.id.imageView31};
        String[] toasts = {"Please turn on your WIFI and Try Again!", "Connect both your mobile and PC to Common Hotspot!", null};
        for (int i = 0; i < closers.length; i++) {
            // Resetting first means a null latest toast shows that this pass raised none, not an
            // earlier one.
            ShadowToast.reset();
            tapFeature(home, 0);
            // No screen may start while offline. Only the dialog appears.
            assertNull(shadowOf(home).getNextStartedActivity());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(closers[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void terminateEndsTheConnection() throws Exception {
        ServiceController<ConnectionService> service = connectPc();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back on home while connected must ask the title checked below before leaving.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Terminate Connection?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive answer terminates: home finishes, a stop of ConnectionService is recorded,
        // and Feedback is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ConnectionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records stopService, so the test destroys the service itself to run its
        // shutdown.
        service.destroy();
        // Shutdown must write exit to the PC and then close the socket, which readLine reports as
        // null.
        assertEquals("exit", fromPc.readLine());
        assertNull(fromPc.readLine());
        assertFalse(ConnectionService.isConnected);
        assertEquals(Feedback.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppedServiceFreesItsPort() throws Exception {
        ServiceController<ConnectionService> service = connectPc();
        // On the client socket, getPort is the remote port, the one the service listened on.
        int port = pc.getPort();
        service.destroy();
        // connectPcTo only connects while pc is null, so it is closed and cleared first.
        pc.close();
        pc = null;

        // Restarted on that port and stopped before a PC connects: no error shows, and the next start listens there.
        ServiceController<ConnectionService> waiting = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1);
        // Waiting for the private serverSocket field makes destroy run after the service has its
        // socket, before any PC connects.
        waitFor(() -> ReflectionHelpers.getField(waiting.get(), "serverSocket") != null);
        waiting.destroy();
        // This service reads the same CURRENT_PORT, so connecting to it shows the stopped ones
        // released that port.
        ServiceController<ConnectionService> next = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1);
        waitFor(() -> ReflectionHelpers.getField(next.get(), "serverSocket") != null);
        connectPcTo(port);
        // A null latest toast shows that stopping the waiting service raised no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portInUseReportsTheFailure() throws Exception {
        // The port stays bound until the service has stopped itself, so its bind cannot succeed.
        try (ServerSocket taken = new ServerSocket(0)) {
            prefs().setString(PrefManager.CURRENT_PORT, String.valueOf(taken.getLocalPort()));
            ConnectionService service = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1).get();
            // isStoppedBySelf turns true once the service calls stopSelf after the failure.
            waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
        assertEquals("Error while connecting! Are you on same wifi?", ShadowToast.getTextOfLatestToast());
        // The failure is logged once under connection_status and the flag stays false.
        assertEquals(1, logged("Tracker", "connection_status", "failed"));
        assertFalse(ConnectionService.isConnected);
    }

    @Test
    public void stayInBackgroundKeepsTheConnection() throws Exception {
        connectPc();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative answer stays: home finishes, but no service stop is recorded, and the
        // stream still reaches the PC.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        ConnectionService.out.println("still here");
        assertEquals("still here", fromPc.readLine());

        // With the flag cleared, back must finish home on its own, with no dialog answer clicked.
        ConnectionService.isConnected = false;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
