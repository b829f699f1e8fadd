package minor.subham.com.pccontrol;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import minor.subham.com.pccontrol.analytics.AnalyticsConstants;
import minor.subham.com.pccontrol.analytics.AnalyticsEvent;
import minor.subham.com.pccontrol.service.ConnectionService;

/**
 * Base of the app's screens. The remote screens send their commands through sendOnClick.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A tap on the button writes the command as one text line to the PC and records it as
     * button_pressed. Nothing is sent unless the service is connected and its stream exists.
     */
    protected void sendOnClick(int buttonId, final String command) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionService.isConnected && ConnectionService.out != null) {
                    ConnectionService.out.println(command);
                    new AnalyticsEvent(getApplication()).sendEvent(AnalyticsConstants.BUTTON_PRESSED, command);
                }
            }
        });
    }
}
