/*
 * Robolectric test of app start. It checks that the bundled database file is in place with
 * db_version "1" stored. It then checks that the launcher lists every controller, filters them on
 * a search and opens a clicked controller. Last, it checks that a picked suggestion opens its
 * controller. setUp calls TestApp.resetStatics and TestApp.offline before the test, and
 * ControllerScreenTest.suggest queries the controller suggestion provider.
 */
package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.activity.SearchMainActivity;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.provider.ControllerSearchProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestApp.resetStatics();
        TestApp.offline();
    }

    @Test
    public void appCopiesDatabaseAndLauncherListsSearchesAndOpensControllers() {
        KoolCodeApp app = KoolCodeApp.getKoolCodeApp();
        File db = app.getDatabasePath("obronex.koolcode.db");
        assertTrue(db.exists());
        // Reading back "1" from the preferences shows that the copy step also recorded its
        // version.
        assertEquals("1", app.getSharedPreferences().getStringValue("db_version", null));

        ActivityController<SearchMainActivity> launcher = Robolectric.buildActivity(SearchMainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ListView list = launcher.get().findViewById(R.id.search_main);
        // The launch intent carries no search action, so all three controllers are listed.
        assertEquals("[AK-CC 550, AK-PC 530, EKC 202]", types(list.getAdapter()));

        // newIntent goes through onNewIntent, which reloads the same ListView with query "ak".
        launcher.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ak"));
        assertEquals("[AK-CC 550, AK-PC 530]", types(list.getAdapter()));

        // Position 1 of the filtered list [AK-CC 550, AK-PC 530] is AK-PC 530.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ControllerMainActivity.class.getName(), started.getComponent().getClassName());
        Controller controller = started.getParcelableExtra(AppConstants.CONTROLLER);
        assertEquals("AK-PC 530", controller.getType());
        assertEquals("Pack controller", controller.getControllerType());

        // A picked suggestion ("<type>/<id>", as the search dialog builds it) opens that controller.
        Cursor suggestion = ControllerScreenTest.suggest(ControllerSearchProvider.AUTHORITY, "550");
        suggestion.moveToFirst();
        // Joins the values at column indexes 2 and 3 with a slash, giving data whose first path
        // segment handleIntent reads as the type.
        Uri data = Uri.parse(suggestion.getString(2) + "/" + Uri.encode(suggestion.getString(3)));
        TestApp.deliver(launcher, new Intent(Intent.ACTION_VIEW).setData(data));
        controller = shadowOf(launcher.get()).getNextStartedActivity().getParcelableExtra(AppConstants.CONTROLLER);
        assertEquals("AK-CC 550", controller.getType());
    }

    private static String types(ListAdapter adapter) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Formats the types as "[a, b]", the same form List.toString gives, so the strings
            // compare directly.
            s.append(i == 0 ? "" : ", ").append(((Controller) adapter.getItem(i)).getType());
        }
        return s.append("]").toString();
    }
}
