/*
 * Checks that the mouse, presentation and VLC screens send their commands to a connected PC, one
 * text line each, and that they log button presses as analytics events. Each test connects first
 * with connectPc. It then reads the lines the PC receives through fromPc, in the order the screen
 * sent them.
 */
package minor.subham.com.pccontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import minor.subham.com.pccontrol.service.ConnectionService;

public class RemoteScreensTest extends AppTest {

    /** Taps each button and checks that the PC reads its command, recorded as button_pressed. */
    void assertButtonsSend(Activity screen, int[] buttons, String... commands) throws Exception {
        // Buttons and commands pair by index, so commands needs at least as many entries as
        // buttons, and each tap must yield its line before the next tap.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(commands[i], fromPc.readLine());
            // Event hits are sorted maps, so action comes before category and type and is always
            // followed by a comma in the logged text. The trailing comma keeps the match to the
            // whole action value.
            assertEquals(1, logged("Tracker", "button_pressed", "action=" + commands[i] + ","));
        }
    }

    /**
     * Builds an event at the given pad coordinates, with equal down and event times and no meta
     * state, and dispatches it straight to the mouse pad view.
     */
    static void touch(Activity screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.mousePad).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void mouseSendsMovesAndButtons() throws Exception {
        connectPc();
        MainActivity mouse = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the mouse screen first sends check_connection, so that line is read off before
        // any move.
        assertEquals("check_connection", fromPc.readLine());
        assertEquals(1, logged("Tracker", "recycler_selected", "mouse_feature"));
        touch(mouse, MotionEvent.ACTION_DOWN, 100, 50);
        touch(mouse, MotionEvent.ACTION_MOVE, 104, 47);
        // The move is sent as the offset from the down point: 104 - 100 = 4.0 and 47 - 50 = -3.0.
        assertEquals("4.0,-3.0", fromPc.readLine());
        assertButtonsSend(mouse, new int[]{R.id.previous, R.id.playpause, R.id.next, R.id.mute, R.id.lclick, R.id.rclick},
                "previous", "play", "next", "mute", "lclick", "rclick");
    }

    @Test
    public void mouseClosesWhenThePcIsGone() throws Exception {
        connectPc();
        // A zero linger time makes close reset the connection at once instead of shutting it down
        // normally. The sleep gives the app side time to see the reset before the screen opens.
        pc.setSoLinger(true, 0);
        pc.close();
        Thread.sleep(200);
        MainActivity mouse = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(mouse.isFinishing());
        assertFalse(ConnectionService.isConnected);
    }

    @Test
    public void presentationSendsSlides() throws Exception {
        connectPc();
        Activity slides = Robolectric.buildActivity(PresentationActivity.class).setup().get();
        assertButtonsSend(slides, new int[]{R.id.previous, R.id.next}, "previous", "next");
    }

    @Test
    public void vlcSendsPlayerCommands() throws Exception {
        connectPc();
        Activity vlc = Robolectric.buildActivity(VlcActivity.class).setup().get();
        assertEquals(1, logged("Tracker", "recycler_selected", "vlc_feature"));
        assertButtonsSend(vlc, new int[]{R.id.play, R.id.previous, R.id.next, R.id.mute, R.id.close},
                "play", "previous", "next", "mute", "close");
    }
}
