/*
 * Checks the support chat against the local backend. Messages already stored in ObjectBox are
 * listed when the screen opens. Sending posts the typed text to the backend, stores it with sender
 * 1, appends it to the list and clears the input.
 */
package com.obnotra.netflix.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.Entities.SupportTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.TestBackend;
import com.obnotra.netflix.api.ApiTrust;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class SupportActivityTest {

    @Test
    public void listsStoredMessagesAndSendsANewOne() {
        Backend backend = TestBackend.start();
        try {
            new ApiTrust(null).call();
            // The screen is opened only after the trust call has put a token in the session.
            TestBackend.waitFor(() -> !AppController.getInstance().getSessionManager().getToken().isEmpty());
            // This one pre-stored row, with sender 2, makes the expected count 1 before anything
            // is sent.
            ObjectBox.get().boxFor(SupportTable.class).put(new SupportTable("How can we help?", 2));

            SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertEquals(1, list.getAdapter().getItemCount());

            ((EditText) activity.findViewById(R.id.message_et)).setText("My VPN does not connect");
            activity.findViewById(R.id.send_btn).performClick();
            // Sending finishes asynchronously, so the test polls until the list has grown to two
            // rows.
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

            assertEquals(Collections.singletonList("My VPN does not connect"), backend.messages());
            List<SupportTable> stored = ObjectBox.get().boxFor(SupportTable.class).getAll();
            // Index 1 is the message just sent, stored after the pre-stored row at index 0.
            assertEquals(1, stored.get(1).sender);
            assertEquals("", ((EditText) activity.findViewById(R.id.message_et)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
