package minor.subham.com.pccontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;
import android.widget.Toast;

import minor.subham.com.pccontrol.service.ConnectionService;
import minor.subham.com.pccontrol.utility.PrefManager;
import minor.subham.com.pccontrol.utility.Utils;

/**
 * Where the phone waits for the PC: shows the address and a free port to enter on the PC, starts
 * ConnectionService on that port and closes once the service reports the PC connected.
 */
public class OnBoardingActivity extends BaseActivity {

    static final int FIRST_PORT = 5050;

    private BroadcastReceiver onConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(getApplicationContext(), "Connected to your PC!", Toast.LENGTH_LONG).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        int port = FIRST_PORT;
        while (!ConnectionService.isTcpPortAvailable(null, port)) {
            port++;
        }
        // ConnectPhoneTask parses the port from this string.
        PrefManager.getInstance(getApplicationContext()).setString(PrefManager.CURRENT_PORT, String.valueOf(port));

        ((TextView) findViewById(R.id.ip_address)).setText(Utils.getIPAddress(true));
        ((TextView) findViewById(R.id.port)).setText(String.valueOf(port));

        LocalBroadcastManager.getInstance(this).registerReceiver(onConnected, new IntentFilter("connection_success"));
        startService(new Intent(this, ConnectionService.class));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onConnected);
        super.onDestroy();
    }
}
