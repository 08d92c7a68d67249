/*
 * Receives GCM push messages and decides how to show them. A message whose "origin" is "helpshift"
 * goes to the helpshift module through ObterexSdk.callApi, together with this service and the raw
 * bundle. Every other message becomes a system notification that opens the app's launch activity
 * when tapped.
 */
package com.obterex.sdk.caffeine.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obterex.sdk.ObterexSdk;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Calendar;

public class ObterexGcmListenerService extends GcmListenerService {
    private static final String LOG_TAG = ObterexGcmListenerService.class.getSimpleName();
    private static final int REQUEST_CODE = 0;

    /**
     * Called when message is received.
     *
     * @param from   SenderID of the sender.
     * @param bundle Data bundle containing message data as key/value pairs.
     *               For Set of keys use bundle.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        String message = bundle.getString("message");
        Log.d(LOG_TAG, "From: " + from);
        Log.d(LOG_TAG, "Message: " + message);

        String origin = bundle.getString("origin");

        // A missing origin, or any value other than "helpshift", falls through to the plain
        // notification.
        if (origin != null && origin.equals("helpshift")) {
            // Declares the argument types that go with the call: this service as a
            // GcmListenerService, then the bundle.
            Class<?>[] paramTypes = {GcmListenerService.class, Bundle.class};
            ObterexSdk.callApi("helpshift.handlePush", paramTypes, this, bundle);
        } else {
            sendNotification(message);
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        PackageManager pm = getPackageManager();

        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());

            // The pending intent opens the app's launch activity; FLAG_ONE_SHOT lets it be used
            // only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE,
                    launchIntent, PendingIntent.FLAG_ONE_SHOT);

            int icon = getApplicationInfo().icon;
            int titleId = getApplicationInfo().labelRes;
            String title = "GCM Message";

            // labelRes 0 means the label is not a string resource, so the package manager supplies
            // it. A positive id is loaded as a string resource. Any other value keeps "GCM
            // Message".
            if (titleId == 0) {
                title = pm.getApplicationLabel(getApplicationInfo()).toString();
            } else if (titleId > 0) {
                title = getString(titleId);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(icon)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setWhen(System.currentTimeMillis())
                            .setSound(defaultSoundUri)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Casting the current time in milliseconds to int keeps its low 32 bits, so messages
            // that arrive at different moments get different ids and appear side by side instead
            // of replacing each other.
            int notificationId = (int) Calendar.getInstance().getTimeInMillis();

            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
