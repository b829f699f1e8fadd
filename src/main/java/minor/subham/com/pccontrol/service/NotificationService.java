package minor.subham.com.pccontrol.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands each posted notification's title and text to ConnectionService as the local broadcast
 * "Msg", which writes it on to the PC.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        Intent msg = new Intent("Msg");
        msg.putExtra("title", String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)));
        msg.putExtra("text", String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)));
        LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
    }
}
