/*
 * Drives the app end to end under Robolectric and prints what its screens show instead of
 * asserting anything. A catalogue server is started here only when no koolcode.base_url is set.
 * The launcher is opened from the package's launch intent and its controller list is printed. The
 * run then waits for a nonzero LAST_SYNC_TIME and prints any update notice. Next it clicks the row
 * whose type matches koolcode.controller and rebuilds the controller activity from a
 * parcel-marshalled copy of the started intent. Finally it prints five tabs through the recursive
 * dump helper.
 */
package com.obronex.koolcode2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.activity.SearchMainActivity;
import com.obronex.koolcode2.activity.UpdateDialogActivity;
import com.obronex.koolcode2.models.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import catalogue.CatalogueServer;

/**
 * Starts the app in Robolectric from its launcher and prints what each screen shows; the host's
 * part only. Run it as the README says: -Dkoolcode.controller names the controller to open,
 * -Dkoolcode.base_url a running server (otherwise the catalogue server stand-in is started here).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        CatalogueServer server = null;
        // The property is published before the launcher is built, so the app's calls go to the
        // server started here. When the property is already set, nothing is started here and
        // nothing is stopped at the end.
        if (System.getProperty("koolcode.base_url") == null) {
            server = new CatalogueServer(0, 3600);
            System.setProperty("koolcode.base_url", server.baseUrl());
        }
        KoolCodeApp app = KoolCodeApp.getKoolCodeApp();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SearchMainActivity launcher = Robolectric.buildActivity(SearchMainActivity.class, launch).setup().get();
        ListView list = launcher.findViewById(R.id.search_main);
        System.out.println("== Controllers ==");
        dump(list, "  ");

        System.out.println("== Sync with " + System.getProperty("koolcode.base_url") + " ==");
        // TestApp.await idles the main looper until the sync stores a nonzero time and throws
        // after about 15 seconds, so a sync that never finishes fails the run here.
        TestApp.await(() -> app.getSharedPreferences().getLongValue("LAST_SYNC_TIME", 0L) != 0L);
        // Only an UpdateDialogActivity start is reported. Its message, the list of updated
        // controllers, is printed after the localized label.
        Intent notice = shadowOf(launcher).getNextStartedActivity();
        if (notice != null && notice.getComponent().getClassName().equals(UpdateDialogActivity.class.getName())) {
            System.out.println(app.getString(R.string.new_controller_no) + notice.getStringExtra(UpdateDialogActivity.MESSAGE_TO_DISPLAY));
        }

        String type = System.getProperty("koolcode.controller", "AK-CC 550");
        // The loop does not stop at a match, and the item is cast to Controller, so the adapter
        // must hold Controller objects. Only the first activity started afterwards is used below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Controller) list.getAdapter().getItem(i)).getType().equals(type)) {
                list.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(launcher).getNextStartedActivity();
        // With no started activity the run returns early, before the server stop at the end.
        if (open == null) {
            System.out.println("No controller " + type);
            return;
        }
        // marshalled sends the intent through a Parcel, so the controller extra reaches the screen
        // serialized as on a device rather than as the same object.
        ControllerMainActivity screen = Robolectric.buildActivity(ControllerMainActivity.class, TestApp.marshalled(open)).setup().get();
        System.out.println("== " + screen.getSupportActionBar().getTitle() + " ==");
        // Five tabs are expected. Idling after each selection lets the page be built before
        // ControllerScreenTest.page fetches it.
        for (int tab = 0; tab < 5; tab++) {
            screen.getSupportActionBar().setSelectedNavigationItem(tab);
            TestApp.idle();
            System.out.println("-- " + screen.getSupportActionBar().getTabAt(tab).getText() + " --");
            dump(ControllerScreenTest.page(screen, tab), "  ");
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Prints the text of every shown TextView, list rows included. */
    private static void dump(View view, String indent) {
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Rows are built with getView and a null convertView, so every row is printed, not only
        // the visible ones. An AdapterView without an adapter falls through to the ViewGroup
        // branch, since AdapterView is a ViewGroup.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> adapterView = (AdapterView<?>) view;
            for (int i = 0; i < adapterView.getAdapter().getCount(); i++) {
                dump(adapterView.getAdapter().getView(i, null, (ViewGroup) view), indent);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getId() != R.id.element_listitem_id && view.getId() != R.id.element_listitem_type) {
            // Empty texts and the two list item id and type views are left out of the output.
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
