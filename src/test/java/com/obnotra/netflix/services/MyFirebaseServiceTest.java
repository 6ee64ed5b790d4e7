/*
 * Feeds data-only push messages straight to the messaging service and checks their effects. A
 * "support" push is stored in ObjectBox with sender 2. When the chat screen is the top task, the
 * push refreshes the open list and no notification is posted. When it is not, a notification
 * carrying the content is posted and the list is left alone. A push with another status leaves no
 * row or notification. A new token is stored in the session as the FCM id.
 */
package com.obnotra.netflix.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.Entities.SupportTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.activities.SupportActivity;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class MyFirebaseServiceTest {

    /**
     * The service is only created, not started or bound; tests call its callbacks directly.
     */
    private final MyFirebaseService service = Robolectric.buildService(MyFirebaseService.class).create().get();

    private static RemoteMessage push(String status, String content) {
        // Only the data map is filled, with the status and content keys the tests vary.
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        data.put("content", content);
        return new RemoteMessage(data);
    }

    @Test
    public void supportPushRefreshesOpenChatAndNotifiesOnlyWhenChatIsNotInFront() {
        ActivityController<SupportActivity> chat = Robolectric.buildActivity(SupportActivity.class).setup();
        RecyclerView list = chat.get().findViewById(R.id.recyclerView);
        // The activity manager's task list decides whether the chat is in front; the shadow lets
        // the test set the top activity directly.
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(service, SupportActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(top));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(push("support", "Hello from support"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, shadowOf(nm).size());

        // The promo push adds nothing: the stored count of 2 below covers only the two support
        // messages. Pausing the chat and clearing the task list takes it out of the front.
        service.onMessageReceived(push("promo", "ignored"));
        chat.pause();
        shadowOf(am).setTasks(Collections.emptyList());
        service.onMessageReceived(push("support", "Second answer"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, shadowOf(nm).size());
        // The notification holds the second message's text. The paused chat's list still shows one
        // row, so it was not refreshed.
        assertEquals("Second answer", shadowOf(shadowOf(nm).getNotification(2)).getContentText());
        assertEquals(1, list.getAdapter().getItemCount());
        // Index 1 is the second support message, after the first at index 0.
        SupportTable stored = ObjectBox.get().boxFor(SupportTable.class).getAll().get(1);
        assertEquals(2, ObjectBox.get().boxFor(SupportTable.class).count());
        assertEquals("Second answer", stored.content);
        assertEquals(2, stored.sender);
    }

    @Test
    public void newTokenLandsInSession() {
        service.onNewToken("token-42");
        assertEquals("token-42", AppController.getInstance().getSessionManager().getFcmId());
    }
}
