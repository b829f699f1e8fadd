/*
 * Runs an Android service that listens on a TCP port taken from preferences, accepts one PC
 * connection, and then forwards notification broadcasts to it as text lines. onStartCommand starts
 * ConnectPhoneTask, whose background step blocks in accept and fills the shared static
 * clientSocket and out writer. Its onPostExecute then either registers onNotice for "Msg"
 * broadcasts or stops the service. onDestroy cancels the task, closes the sockets, sends "exit"
 * when connected, and opens the Feedback activity. The static fields isConnected, isRunning and
 * out are shared state that other classes read, for example TestConnection.
 */
package minor.subham.com.pccontrol.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import minor.subham.com.pccontrol.Feedback;
import minor.subham.com.pccontrol.analytics.AnalyticsEvent;
import minor.subham.com.pccontrol.utility.PrefManager;

public class ConnectionService extends Service {

    /**
     * connectToServer passes SERVER_IP to the task, but doInBackground ignores its params and
     * reads the port from PrefManager.
     */
    static int SERVER_PORT;
    static String SERVER_IP;

    public static String getIp() {
        return SERVER_IP;
    }

    public static int getPort() {
        return SERVER_PORT;
    }

    /**
     * These statics outlive any one service instance and are read from outside; clientSocket and
     * out are set on the background thread in doInBackground.
     */
    public static boolean isConnected = false;
    public static Socket socket;
    public static Socket clientSocket;
    public static boolean isRunning = false;
    public static PrintWriter out;
    String version;
    /**
     * Assigned on the AsyncTask thread and closed on the main thread in onDestroy, hence volatile.
     */
    volatile ServerSocket serverSocket;
    ConnectPhoneTask connectPhoneTask;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CONNECTION_SERVICE", "ONCREATE");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CONNECTION_SERVICE", "ONSTART");
        // Cleared before a new listen so that observers see no stale connection while accept is
        // pending.
        isConnected= false;
        connectToServer();
        isRunning =  true;
        // START_STICKY lets the system recreate the service after killing it, which runs
        // onStartCommand and listens again.
        return START_STICKY;
    }


    private void connectToServer() {
        connectPhoneTask = new ConnectPhoneTask();
        connectPhoneTask.execute(SERVER_IP);
    }

    private void sendFileToServer() {
        ConnectPhoneTask connectPhoneTask = new ConnectPhoneTask();
        connectPhoneTask.execute(SERVER_IP);
    }


    @Override
    public void onDestroy() {


        Log.d("CONNECTION_SERVICE", "ONDESTROY");
        isRunning =  false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onNotice);
        super.onDestroy();
        // cancel(false) does not interrupt accept; closing serverSocket next is what makes a
        // pending accept throw and end the task.
        if (connectPhoneTask != null)
            connectPhoneTask.cancel(false);
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
            Log.e("remotedroid", "Error in closing socket", e);
        }
        // "exit" tells the PC that the session is ending and is written before clientSocket is
        // closed; it is only sent when a client was accepted.
        if(isConnected) {
            try {
                if (out != null) {
                    out.println("exit");
                    if (clientSocket != null)
                        clientSocket.close();
                }
            } catch (IOException e) {
                Log.e("remotedroid", "Error in closing socket", e);
            }
        }
        isConnected = false;
        Intent in = new Intent(this, Feedback.class);
        // A service context has no activity task, so NEW_TASK is required to start Feedback from
        // here.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("CONNECTION_SERVICE", "ONBIND");
        // Not bindable; callers use startService and the static fields instead.
        return null;
    }

    public class ConnectPhoneTask extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = true;
            try {
                int port = Integer.parseInt(PrefManager.getInstance(getApplicationContext()).getString(PrefManager.CURRENT_PORT));
                // Binds on all local interfaces at the stored port; an IOException here or in
                // accept sets result to false.
                serverSocket = new ServerSocket(port);

                // Blocks until exactly one PC connects; no further connections are accepted on
                // this socket.
                clientSocket = serverSocket.accept();
                // Autoflush is on, so each println reaches the PC without an explicit flush.
                out = new PrintWriter(clientSocket.getOutputStream(), true);
                BufferedReader br = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

                // First line the PC receives; the model is appended with no separator.
                out.println("NOTIFICATION: CONNECTED TO DEVICE"+ Build.MODEL);

            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }


            return result;
        }


        @Override

        protected void onPostExecute(Boolean result) {
            isConnected = result;
            try {
                if (isConnected) {
                    AnalyticsEvent event = new AnalyticsEvent(getApplication());
                    event.sendEvent("connection_status", "success");
                    Intent connectionSuccess = new Intent("connection_success");
                    LocalBroadcastManager.getInstance(ConnectionService.this).sendBroadcast(connectionSuccess);
                    // The receiver is registered only after success, so onNotice runs only once
                    // out has been set.
                    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onNotice, new IntentFilter("Msg"));

                } else {
                    // Failure is thrown into the catch so that both failure paths share the toast,
                    // the analytics event and stopSelf.
                    throw new IOException("Could not listen for the PC");
                }
            } catch (Exception e) {
                Log.e("remotedroid", "Error while creating OutWriter", e);
                Toast.makeText(getApplicationContext(),
                        "Error while connecting! Are you on same wifi?", Toast.LENGTH_LONG).show();
                AnalyticsEvent event = new AnalyticsEvent(getApplication());
                event.sendEvent("connection_status", "failed");
                // stopSelf leads to onDestroy, which also opens the Feedback screen.
                stopSelf();
            }
        }
    }

    private BroadcastReceiver onNotice= new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {


            String notification_title = intent.getStringExtra("title");
            String notification_data= intent.getStringExtra("text");

            // Title "Mail" and text "Hi" give the line "NOTIFICATION:Mail:Hi"; a missing extra
            // prints as "null".
            out.println("NOTIFICATION:"+notification_title+":"+notification_data);


        }
    };

    /**
     * Returns true only if a fresh socket can bind to loopback at serverPort with backlog 1; the
     * socket is closed immediately by try-with-resources.
     */
    public static boolean isTcpPortAvailable(String serverIp, int serverPort) {
        try {
            // ServerSocket try to open a LOCAL port
            try (ServerSocket serverSocket = new ServerSocket()) {
                // make sure the port is not taken!
                serverSocket.setReuseAddress(false);
                serverSocket.bind(new InetSocketAddress(InetAddress.getByName("localhost"), serverPort), 1);
            }

            return true;
        } catch (Exception ex) {
            return false;
        }
    }


}
