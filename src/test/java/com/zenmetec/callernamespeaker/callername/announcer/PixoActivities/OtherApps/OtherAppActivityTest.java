/*
 * Robolectric checks of OtherAppActivity, the picker of apps whose notifications are announced.
 * The activity loads installed apps on an AsyncTask: setUp sends that background work into a list,
 * and open() runs the one queued task on this thread, then idles the main looper so the loaded
 * rows reach the list. The list keeps user apps only, shown as Alpha, beta and then this app. On
 * back it saves the checked package names as a JSON array under selectedApps. The static appList
 * is cleared before each test because it outlives activity instances.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.OtherApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Choose the apps whose notifications are announced; then the stored list's parsing rules. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Background parts of AsyncTasks started during the test, in the order they were submitted.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() {
        OtherAppActivity.appList = null;
        // The loader's background part is queued and run by open(), on this thread.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        install("com.example.beta", "beta", 0);
        install("com.example.alpha", "Alpha", 0);
        // Flagged as a system app; its label would sort first, so its absence from the list shows
        // that system apps are left out.
        install("com.example.system", "Aaa system", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // The non-localized label is what the list shows, with no resources needed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private OtherAppActivity open() {
        OtherAppActivity activity = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        // Runs exactly the task queued by this launch; if none was queued, remove(0) throws.
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row the list shows for the label. */
    private View row(OtherAppActivity activity, String label) {
        ListView list = activity.findViewById(R.id.installed_app_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row fresh from the adapter and keeps its position in the tag so tap()
            // can pass it on.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.app_label)).getText().toString().equals(label)) {
                row.setTag(i);
                return row;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private void tap(OtherAppActivity activity, String label) {
        View row = row(activity, label);
        // Passes the row's position as both position and id, so the list's click listener is
        // reached as by a user tap on that row.
        int i = (Integer) row.getTag();
        ((ListView) activity.findViewById(R.id.installed_app_list)).performItemClick(row, i, i);
    }

    /** The drawable resource of the row's check mark. */
    private int checkOf(OtherAppActivity activity, String label) {
        return shadowOf(((ImageView) row(activity, label).findViewById(R.id.app_check)).getDrawable())
                .getCreatedFromResId();
    }

    private String saved() {
        // Null until the activity has saved a selection.
        return app.getSharedPreferences("PixoCallerName", 0).getString("selectedApps", null);
    }

    @Test
    public void listsUserAppsByLabelAndSavesTheCheckedOnesOnBack() {
        OtherAppActivity activity = open();
        List<String> labels = new ArrayList<>();
        ListView list = activity.findViewById(R.id.installed_app_list);
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.app_label)).getText().toString());
        }
        // This app itself is an installed user app too.
        assertEquals(List.of("Alpha", "beta", app.getString(R.string.app_name)), labels);
        // Nothing is checked before a selection was saved.
        assertEquals(R.drawable.uncheck, checkOf(activity, "Alpha"));
        assertEquals(R.drawable.uncheck, checkOf(activity, "beta"));

        tap(activity, "Alpha");
        assertEquals(R.drawable.img_check, checkOf(activity, "Alpha"));
        activity.findViewById(R.id.relBack).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes and saves only the checked package names, as a JSON array.
        assertEquals("[\"com.example.alpha\"]", saved());

        // A new launch reads the saved selection back into the check marks.
        activity = open();
        assertEquals(R.drawable.img_check, checkOf(activity, "Alpha"));
        assertEquals(R.drawable.uncheck, checkOf(activity, "beta"));
        tap(activity, "Alpha");
        activity.onBackPressed();
        // Unchecking the last app saves an empty array rather than removing the key, and the
        // system back press saves just as the back button does.
        assertEquals("[]", saved());

        activity.findViewById(R.id.relSetting).performClick();
        assertEquals(PixoUnseenSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parseSelectedAppsRules() {
        OtherAppActivity activity = open();
        // A JSON array parses to its list of strings; an empty string gives an empty list but
        // whitespace alone gives null; a truncated array or one followed by more data throws
        // JsonParseException.
        assertEquals(List.of("a", "b"), activity.parseSelectedApps("[\"a\",\"b\"]"));
        assertEquals(List.of(), activity.parseSelectedApps(""));
        assertNull(activity.parseSelectedApps("   "));
        assertThrows(JsonParseException.class, () -> activity.parseSelectedApps("[\"a\""));
        assertThrows(JsonParseException.class, () -> activity.parseSelectedApps("[\"a\"] [\"b\"]"));

        // A blank stored selection: taps on the listed rows change nothing.
        app.getSharedPreferences("PixoCallerName", 0).edit().putString("selectedApps", "   ").commit();
        // Built without running the queued loader, so the list it shows is the static appList left
        // by the earlier open().
        OtherAppActivity blank = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        ((ListView) blank.findViewById(R.id.installed_app_list)).performItemClick(null, 0, 0);
        // With a null selection the tap records nothing, and the first entry keeps its unchecked
        // mark.
        assertNull(blank.selectedPackages);
        assertEquals(R.drawable.uncheck, shadowOf(OtherAppActivity.appList.get(0).banner).getCreatedFromResId());
    }
}
