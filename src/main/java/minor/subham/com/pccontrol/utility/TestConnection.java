/*
 * Probes the PC link by writing a check line through the service's shared writer and reporting
 * whether any write error has occurred.
 */
package minor.subham.com.pccontrol.utility;

import android.content.Context;

import minor.subham.com.pccontrol.service.ConnectionService;

public class TestConnection {
    Context context;

    public TestConnection(Context context) {
        this.context = context;
    }

    public boolean testConnection() {
        ConnectionService.out.println("check_connection");
        boolean result = false;
        try {
            // checkError flushes and stays true once any earlier write failed, so one past failure
            // keeps this false.
            result = !ConnectionService.out.checkError();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
