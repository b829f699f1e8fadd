/*
 * Taps the email control on a home screen whose phone has two email accounts and one other, then
 * follows the flow. The picker must list only the email addresses. Choosing one goes either to a
 * mail relay, ending in a confirmation dialog that names it, or to a mailto chooser when the relay
 * cannot be reached. Without GET_ACCOUNTS the picker waits for the permission result.
 * MAIL_RELAY_URL in the preferences decides which relay is tried.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import mailrelay.MailRelay;
import minor.subham.com.pccontrol.utility.PrefManager;

public class EmailTest extends AppTest {

    static final String GET_ACCOUNTS = android.Manifest.permission.GET_ACCOUNTS;

    /** A home screen on a phone with two email accounts and one other, its email control tapped. */
    static HomeActivity tapEmailMe(boolean permitted) {
        Application app = RuntimeEnvironment.getApplication();
        // Three accounts go in but the picker must hold two, so the name that is not an address
        // has to be left out.
        for (String name : new String[]{"first@example.com", "second@example.com", "Not An Email"}) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.example"));
        }
        // Without the grant, the tap must request the permission instead of opening the picker.
        if (permitted) shadowOf(app).grantPermissions(GET_ACCOUNTS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.email_me).performClick();
        return home;
    }

    /** The open picker, holding the two email addresses. */
    static ListView picker() {
        ListView addresses = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Checks the count and that the first address added stays first.
        assertEquals(2, addresses.getAdapter().getCount());
        assertEquals("first@example.com", addresses.getAdapter().getItem(0));
        return addresses;
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void relayMailsTheChosenAddress() throws Exception {
        MailRelay relay = new MailRelay(0);
        prefs().setString(PrefManager.MAIL_RELAY_URL, relay.url());
        tapEmailMe(true);
        // Position 1 picks the second address.
        picker().performItemClick(null, 1, 1);
        // The relay's answer may come after the click, so the test pumps the looper until an
        // AlertDialog shows.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Just Last step away!", text(done, android.support.v7.appcompat.R.id.alertTitle));
        // The dialog's message must name the address that was picked.
        assertTrue(text(done, android.R.id.message).contains("second@example.com"));
        relay.stop();
    }

    @Test
    public void unreachableRelayOpensMailto() throws Exception {
        // The socket closes when the try ends, leaving a local port with nothing listening, so the
        // relay request must fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            prefs().setString(PrefManager.MAIL_RELAY_URL, "http://127.0.0.1:" + closed.getLocalPort() + "/pcconnect/sendEmail.php");
        }
        HomeActivity home = tapEmailMe(true);
        picker().performItemClick(null, 1, 1);
        // The toast appears before the chooser is read, so waiting for it also means the fallback
        // has run.
        waitFor(() -> "Please send this mail to your self!".equals(ShadowToast.getTextOfLatestToast()));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        // The scheme-specific part of the mailto data is the recipient, which must be the picked
        // address.
        assertEquals("second@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void pickerWaitsForThePermission() {
        HomeActivity home = tapEmailMe(false);
        assertEquals(GET_ACCOUNTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // A denied result must leave the picker closed. Only the granted result that follows opens
        // it.
        home.onRequestPermissionsResult(1, new String[]{GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowDialog.getLatestDialog());
        home.onRequestPermissionsResult(1, new String[]{GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        picker();
    }
}
