/*
 * Checks that the app-filter screen lists the packages installed on the device, each row with its
 * label and an icon. Fake packages are registered with Robolectric's package manager before the
 * screen is built, so they are already installed when the screen fills its list during setup.
 */
package com.obnotra.netflix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AppFilterActivityTest {

    /**
     * Registers a package whose label is a non-localized string, so the row text can be compared
     * with the given label directly; the ApplicationInfo carries the same package name as the
     * PackageInfo.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsInstalledAppsWithLabelAndIcon() {
        install("org.example.mail", "Mail");
        install("org.example.maps", "Maps");
        // setup() runs create, start, resume and visible, so the list has been laid out and its
        // rows are attached as children.
        AppFilterActivity activity = Robolectric.buildActivity(AppFilterActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);

        List<String> labels = new ArrayList<>();
        // Only laid-out rows are children of the RecyclerView; the count check below makes sure
        // every adapter item got a row before the labels are judged.
        for (int i = 0; i < rv.getChildCount(); i++) {
            labels.add(((TextView) rv.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
            assertNotNull(((ImageView) rv.getChildAt(i).findViewById(R.id.app_icon)).getDrawable());
        }
        assertEquals(rv.getAdapter().getItemCount(), labels.size());
        // The list may hold more packages than the two installed here, so only containment is
        // checked, not the exact list.
        assertTrue(labels.contains("Mail") && labels.contains("Maps"));
    }
}
