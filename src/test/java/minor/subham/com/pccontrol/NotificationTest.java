/*
 * Checks that the Notification grid item is gated first on listener access and then on a
 * connection, and that NotificationService forwards posted notifications to a connected PC as text
 * lines. The first test walks the item through three states in order: no access, access without a
 * connection, and both.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.service.NotificationService;

public class NotificationTest extends AppTest {

    @Test
    public void notificationItemChecksPermissionThenConnection() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapFeature(home, 8);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Find and Allow PC Connect to read notifications", ShadowToast.getTextOfLatestToast());

        // Putting the service's flattened component name into this secure setting grants
        // notification listener access, so the next tap gets past the settings prompt.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        tapFeature(home, 8);
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ConnectionService.isConnected = true;
        tapFeature(home, 8);
        assertEquals("Relax! We will notify you on your PC once we receive notifications!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postedNotificationsReachThePc() throws Exception {
        // Connects, tears that connection down on both ends and clears pc, then connects again
        // before the listener is built.
        connectPc().destroy();
        pc.close();
        pc = null;
        connectPc();
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        for (String[] posted : new String[][]{{"Mail", "Hello there"}, {"Chat", "See you"}}) {
            Notification notification = new Notification.Builder(listener, "default")
                    .setContentTitle(posted[0]).setContentText(posted[1]).build();
            // Uses the same package name twice, id 1, no tag, and this process's uid and user; the
            // test expects only the title and the text to reach the PC.
            listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1, null,
                    Process.myUid(), 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        }
        // Runs any main-looper work still pending before reading. The PC must then get one
        // NOTIFICATION:title:text line per post, in posting order; for example, Mail and Hello
        // there become NOTIFICATION:Mail:Hello there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NOTIFICATION:Mail:Hello there", fromPc.readLine());
        assertEquals("NOTIFICATION:Chat:See you", fromPc.readLine());
    }
}
