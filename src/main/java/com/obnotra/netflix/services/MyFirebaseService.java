/*
 * Receives Firebase Cloud Messaging messages and new tokens. For each message it builds a fresh
 * notification builder, creating a high-importance channel on Android O and later. Only data whose
 * "status" is "support" is acted on: its content is stored as a SupportTable row, a broadcast with
 * MY_CUSTOM_INTENT is sent, and a notification opening SupportActivity is posted unless the chat
 * screen is in front. onNewToken saves each new token through SessionManager.
 */
package com.obnotra.netflix.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obnotra.netflix.Entities.SupportTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.activities.SupportActivity;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.utils.SessionManager;
import com.obnotra.netflix.utils.func;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public class MyFirebaseService extends FirebaseMessagingService {
    /**
     * Action string of the broadcast sent for each support message; receivers must register for
     * this exact action.
     */
    public static  String MY_CUSTOM_INTENT = "com.obnotra.netflix.custom_support_intent";

    /**
     * Both fields are rebuilt at the start of every onMessageReceived call, so no state carries
     * over between messages.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

    @Override
    public void onMessageReceived(@NotNull RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e("prime", "message recieved : " + message.getData().toString());
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android Oreo Notification settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; Android treats creating an already existing channel id as an
            // update, so no duplicate channel appears.
            NotificationChannel notificationChannel = new NotificationChannel("prime_fcm_channel", "my_prime_channel", NotificationManager.IMPORTANCE_HIGH);
            mNotifyManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(this, "prime_fcm_channel");
        } else
            mBuilder = new NotificationCompat.Builder(this);

        int priority = NotificationManager.IMPORTANCE_HIGH;
        // Versions before O have no channels, so the builder's priority decides how the
        // notification is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            priority = Notification.PRIORITY_MAX;
        if (message.getData() != null)
            if (message.getData().containsKey("status")) {
                if (message.getData().get("status").equals("support")) {
                    //add to db
                    try {
                        // Sender is stored as 2 for every row saved from a push message.
                        SupportTable table = new SupportTable();
                        table.content = message.getData().get("content");
                        table.sender = 2;
                        ObjectBox.get().boxFor(SupportTable.class).put(table);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MY_CUSTOM_INTENT);
                    sendBroadcast(intent);

                    // When the chat screen is in front, only the broadcast is sent and no
                    // notification is posted.
                    if (!func.isChatActivityInFront(MyFirebaseService.this, getPackageName())) {
                        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), SupportActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pIntent);
                        mBuilder.setContentTitle("New Message from Support")
                                .setContentText(message.getData().get("content"))
                                .setSmallIcon(R.drawable.ic_notif)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                                .setAutoCancel(true)
                                .setPriority(priority);

                        // Fixed id 2, so a new support notification replaces the one still shown
                        // instead of adding another.
                        mNotifyManager.notify(2, mBuilder.build());
                    }
                }
            }
    }

    @Override
    public void onNewToken(@NotNull String token) {
        super.onNewToken(token);
        Log.e("prime", "recieved new fcm id");
        // A new SessionManager is created for each token and holds this service only through a
        // weak reference.
        SessionManager sessionManager = new SessionManager(new WeakReference<>(this));
        sessionManager.setFcmId(token);
    }
}
