/*
 * Each screen is reached by taking the intent the previous activity recorded as started and
 * building that activity through its full lifecycle with start. The steps run in a fixed order:
 * resolve the launcher activity, click through onboarding, then wait for a selected node before
 * reading the main screen. The output is printed rather than asserted. The backend is stopped in
 * the finally block even when a step throws.
 */
package com.obnotra.netflix.activities;

import static com.obnotra.netflix.TestBackend.waitFor;
import static com.obnotra.netflix.activities.Views.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.R;
import com.obnotra.netflix.TestBackend;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.backend.Backend;
import com.obnotra.netflix.viewHolders.ServersViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The run command, left out of the normal test run: {@code mvn -B test -Dtest=RunApp} starts the
 * backend replacement, launches the app from its launcher, goes through the onboarding and
 * prints what the main screen then shows.
 */
@RunWith(AppTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Backend backend = TestBackend.start();
        try {
            // The intent is first built without a class so that resolveActivity can find the
            // launcher entry, and the entry's name is then set as its component.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(AppController.getInstance().getPackageName());
            Activity screen = start(intent.setClassName(AppController.getInstance(), AppController.getInstance()
                    .getPackageManager().resolveActivity(intent, 0).activityInfo.name));
            // The launcher activity is not read; it only starts the next screen, which is taken
            // from the shadow's record of started activities.
            screen = start(shadowOf(screen).getNextStartedActivity());
            View root = screen.getWindow().getDecorView();
            // cards starts at 1 because the first card is visible before any click, and each Next
            // click adds one, so three Next clicks print 4 cards.
            int cards = 1;
            for (; shown(root, "Next") != null; cards++)
                shown(root, "Next").performClick();
            System.out.println("Onboarding: " + cards + " cards, then Finish");
            shown(root, "Finish").performClick();
            MainActivity main = (MainActivity) start(shadowOf(screen).getNextStartedActivity());
            // The main screen picks a node asynchronously. Waiting for a non-empty selected node
            // id and then idling the main looper lets the labels and list fill in before they are
            // read.
            waitFor(() -> !AppController.getInstance().getSessionManager().getSelectedNodeId().isEmpty());
            ShadowLooper.idleMainLooper();

            System.out.println("Main screen, location: " + text(main, R.id.current_location_title)
                    + ", drawer: " + text(main, R.id.nav_go_premium_textview));
            RecyclerView list = main.findViewById(R.id.list);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                ServersViewHolder row = (ServersViewHolder) list.findViewHolderForAdapterPosition(i);
                // A row counts as Free when its free layout is visible; otherwise its premium text
                // is printed.
                System.out.println("  server: " + row.title.getText() + " ("
                        + (row.free_layout.getVisibility() == View.VISIBLE ? "Free" : row.premium_text.getText()) + ")");
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * asSubclass throws ClassCastException if the named class is not an Activity, and setup runs
     * create, start and resume so the views exist.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
