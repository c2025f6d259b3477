/*
 * Robolectric tests that drive ControllerMainActivity through its tabs: 0 info, 1 how-to, 2
 * statuses, 3 parameters and 4 translate. Each test opens a controller through TestApp, selects
 * tabs through the action bar, clicks rows or delivers intents, and then checks views on the
 * current page. The page is read as the fragment that the ViewPager's PagerAdapter returns for a
 * tab. suggest and pickIntent build the query and the intent the search dialog would send, so the
 * providers and the pick path are tested without a real dialog. suggest, pager, page and text are
 * also called from the other test classes.
 */
package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.adapters.PagerAdapter;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.fragments.ControllerApplicationsFragment;
import com.obronex.koolcode2.fragments.ControllerFunctionsFragment;
import com.obronex.koolcode2.fragments.ControllerStatusesFragment;
import com.obronex.koolcode2.fragments.ControllerTranslateFragment;
import com.obronex.koolcode2.fragments.FunctionDetailFragment;
import com.obronex.koolcode2.fragments.StatusDetailFragment;
import com.obronex.koolcode2.provider.ElementSearchProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ControllerScreenTest {

    @Before
    public void setUp() {
        TestApp.resetStatics();
        TestApp.offline();
    }

    @Test
    public void infoTabShowsControllerImageAndScannedCode() throws Exception {
        // Tab 0 is the info page.
        View info = page(TestApp.openController("AK-CC 550").get(), 0);
        assertEquals("Obronex", text(info, R.id.controller_info_trademark));
        assertEquals("AK-CC 550", text(info, R.id.controller_info_type));
        assertEquals("Case controller", text(info, R.id.controller_info_controller_type));
        assertEquals("Case and room controller", text(info, R.id.controller_info_info_title));
        // No scanned code was passed, so the code field stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.controller_info_code).getVisibility());
        ImageView image = info.findViewById(R.id.controller_info_image);
        // Without a saved image file, the picture is the bundled drawable for this type.
        assertEquals(R.drawable.picakcc550, shadowOf(image.getDrawable()).getCreatedFromResId());

        // An image saved earlier by ImageUtils, and a scanned code.
        Bitmap saved = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The width check below shows that the EKC 202 info page loads the file named ekc202 in
        // the files directory.
        try (FileOutputStream out = new FileOutputStream(KoolCodeApp.getKoolCodeApp().getFilesDir() + "/ekc202")) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(KoolCodeApp.getKoolCodeApp(), ControllerMainActivity.class)
                .putExtra(AppConstants.CONTROLLER, KoolCodeApp.getKoolCodeApp().getDatabase().getControllerByType("EKC 202"))
                .putExtra(AppConstants.CONTROLLER_CODE, "A1");
        // The activity is built from this intent, so the controller and the scanned code extra
        // reach onCreate.
        info = page(Robolectric.buildActivity(ControllerMainActivity.class, TestApp.marshalled(intent)).setup().get(), 0);
        // With a code, the code field shows and the info title is hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.controller_info_code).getVisibility());
        assertEquals("A1", text(info, R.id.controller_info_code));
        assertEquals(View.GONE, info.findViewById(R.id.controller_info_info_title).getVisibility());
        image = info.findViewById(R.id.controller_info_image);
        // A width of 4 shows that the saved 4x3 bitmap is displayed instead of the resource.
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void howToTabListsItemsInDisplayOrderWithDividersBetween() {
        ViewGroup container = page(TestApp.openController("AK-CC 550").get(), 1).findViewById(R.id.controller_howto_container);
        // Three items of title plus text, with a divider only between items: 3 * 2 + 2 = 8
        // children, and child 7 is still text.
        assertEquals(8, container.getChildCount());
        assertEquals("Read the temperature", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals("The display shows the air temperature.", ((TextView) container.getChildAt(1)).getText().toString());
        assertFalse(container.getChildAt(2) instanceof TextView);
        assertEquals("Change a setting", ((TextView) container.getChildAt(3)).getText().toString());
        assertEquals("Reset an alarm", ((TextView) container.getChildAt(6)).getText().toString());
        assertTrue(container.getChildAt(7) instanceof TextView);
    }

    @Test
    public void alarmsTabOpensStatusDetailAndUpReturns() {
        ControllerMainActivity activity = TestApp.openController("AK-CC 550").get();
        // Selecting the tab and idling lets the page fragment create its views before they are
        // read.
        select(activity, 2);
        ViewGroup container = page(activity, 2).findViewById(R.id.controller_status_container);
        // "Alarms" (A1, A2, A4 with two dividers) before "Operating status" (S10).
        assertEquals(6, container.getChildCount());
        assertEquals("A1", text(container.getChildAt(0), R.id.element_listitem_code));
        assertEquals("Door open", text(container.getChildAt(4), R.id.element_listitem_title));
        assertEquals("S10", text(container.getChildAt(5), R.id.element_listitem_code));

        // Child 2 is A2, between the two dividers; its detail title is Low temperature alarm.
        container.getChildAt(2).performClick();
        TestApp.idle();
        assertTrue(pager(activity).getItem(2) instanceof StatusDetailFragment);
        assertEquals("Low temperature alarm", text(page(activity, 2), R.id.status_details_desc_title));
        // A pushed detail turns on the Up arrow.
        assertTrue(upShown(activity));

        // Up pops back to the statuses list and turns the arrow off again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestApp.idle();
        assertTrue(pager(activity).getItem(2) instanceof ControllerStatusesFragment);
        assertFalse(upShown(activity));
    }

    @Test
    public void parametersTabDrillsDownAndUpStepsBackOneLevel() {
        ControllerMainActivity activity = TestApp.openController("AK-CC 550").get();
        select(activity, 3);
        ListFragment applications = (ListFragment) pager(activity).getItem(3);
        // The applications of AK-CC 550 in list order.
        assertEquals("[Alarm settings, Thermostat]", rows(applications));

        // Position 1 is Thermostat, whose name becomes the subtitle of the functions level.
        click(applications, 1);
        assertTrue(pager(activity).getItem(3) instanceof ControllerFunctionsFragment);
        assertEquals("Thermostat", activity.getSupportActionBar().getSubtitle().toString());
        ListFragment functions = (ListFragment) pager(activity).getItem(3);
        assertEquals("[Set point, Differential, Set point limit]", rows(functions));

        click(functions, 0);
        assertTrue(pager(activity).getItem(3) instanceof FunctionDetailFragment);
        View detail = page(activity, 3);
        assertEquals("r00", text(detail, R.id.function_details_code));
        // Limits and the factory value show as stored, e.g. -50 and 50.
        assertEquals("-50", text(detail, R.id.function_details_min));
        assertEquals("50", text(detail, R.id.function_details_max));
        assertEquals("2", text(detail, R.id.function_details_factory));
        assertEquals("The temperature the controller keeps.", text(detail, R.id.function_details_desc_text));
        // r00 has a unit, a unit conversion and a scale, so the extra container shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.function_details_extra_container).getVisibility());
        assertEquals("K", text(detail, R.id.function_details_unit));
        assertEquals("x 1.8 for F", text(detail, R.id.function_details_unitconv));
        assertEquals("0.1", text(detail, R.id.function_details_scale));

        // The first Up returns to the functions list, and Up stays shown because a level remains
        // below.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestApp.idle();
        assertTrue(pager(activity).getItem(3) instanceof ControllerFunctionsFragment);
        assertTrue(upShown(activity));
        // The second Up reaches the tab root, which clears the subtitle and the Up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestApp.idle();
        assertTrue(pager(activity).getItem(3) instanceof ControllerApplicationsFragment);
        assertNull(activity.getSupportActionBar().getSubtitle());
        assertFalse(upShown(activity));

        // A function without unit conversion, unit or scale keeps the extra fields hidden.
        click((ListFragment) pager(activity).getItem(3), 0);
        // The first click opened Alarm settings; its first function, A03, has no extras.
        click((ListFragment) pager(activity).getItem(3), 0);
        assertEquals("A03", text(page(activity, 3), R.id.function_details_code));
        assertEquals(View.GONE, page(activity, 3).findViewById(R.id.function_details_extra_container).getVisibility());
    }

    @Test
    public void translateTabSearchesThisControllerAndOpensResults() {
        ActivityController<ControllerMainActivity> controller = TestApp.openController("AK-CC 550");
        ControllerMainActivity activity = controller.get();
        select(activity, 4);
        // Selecting the translate tab stores this controller's id, 1, for the element suggestions.
        assertEquals(1, com.obronex.koolcode2.util.Helpers.getSuggestionControllerId());

        // The search result list lands in tab 4.
        TestApp.deliver(controller, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "a1"));
        ListFragment translate = (ListFragment) pager(activity).getItem(4);
        // Codes or titles containing "a1", case ignored: status A1, function A13.
        assertEquals("[High temperature alarm, High alarm limit]", rows(translate));
        assertEquals("Results for: a1", activity.getSupportActionBar().getSubtitle().toString());

        // Position 1 is function A13, so a function detail opens.
        click(translate, 1);
        assertTrue(pager(activity).getItem(4) instanceof FunctionDetailFragment);
        assertEquals("A13", text(page(activity, 4), R.id.function_details_code));

        // A new search after the screen was recreated (e.g. rotated) on that detail.
        controller.recreate();
        activity = controller.get();
        // Even after recreation on a detail, a new search puts the translate list back on top.
        TestApp.deliver(controller, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz"));
        assertTrue(pager(activity).getItem(4) instanceof ControllerTranslateFragment);
        // An empty result shows the nothing_found text in the list's empty view.
        assertEquals(activity.getString(R.string.nothing_found),
                ((TextView) page(activity, 4).findViewById(android.R.id.empty)).getText().toString());
    }

    @Test
    public void translateSuggestionsComeFromThisControllerAndAPickShowsTheDetail() {
        ActivityController<ControllerMainActivity> controller = TestApp.openController("AK-CC 550");
        ControllerMainActivity activity = controller.get();
        select(activity, 4);
        // A status opened from the search results, then a picked status.
        TestApp.deliver(controller, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "a1"));
        // Position 0 is status A1.
        click((ListFragment) pager(activity).getItem(4), 0);
        assertEquals("High temperature alarm", text(page(activity, 4), R.id.status_details_desc_title));

        // "door" matches only A4, through its title Door open.
        Cursor cursor = suggest(ElementSearchProvider.AUTHORITY, "door");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("A4", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        Intent pick = pickIntent(cursor);
        // The pick replaces the status detail opened above with the detail of the picked status.
        TestApp.deliver(controller, pick);
        assertTrue(pager(activity).getItem(4) instanceof StatusDetailFragment);
        assertEquals("Door open", text(page(activity, 4), R.id.status_details_desc_title));

        cursor = suggest(ElementSearchProvider.AUTHORITY, "r00");
        cursor.moveToFirst();
        TestApp.deliver(controller, pickIntent(cursor));
        assertTrue(pager(activity).getItem(4) instanceof FunctionDetailFragment);
        // The unit K is shown for r00.
        assertEquals("K", text(page(activity, 4), R.id.function_details_unit));

        // The next function, without extras, hides those of the one before.
        cursor = suggest(ElementSearchProvider.AUTHORITY, "R02");
        cursor.moveToFirst();
        TestApp.deliver(controller, pickIntent(cursor));
        assertEquals("Set point limit", text(page(activity, 4), R.id.function_details_title));
        assertEquals(View.GONE, page(activity, 4).findViewById(R.id.function_details_extra_container).getVisibility());
        // The unit text is cleared, not only hidden, so no value from r00 remains.
        assertEquals("", text(page(activity, 4), R.id.function_details_unit));
    }

    /** Queries a suggestion provider the way the search dialog does. */
    static Cursor suggest(String authority, String query) {
        Uri uri = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + Uri.encode(query));
        // The query goes both into the path and as the only selection argument, so a provider that
        // reads either form gets it.
        return KoolCodeApp.getKoolCodeApp().getContentResolver().query(uri, null, " ?", new String[]{query}, null);
    }

    /** The intent the search dialog builds from a picked suggestion row. */
    private static Intent pickIntent(Cursor cursor) {
        // Joins the intent data and the encoded data id as "<data>/<id>", e.g. "Status/104".
        String data = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))
                + "/" + Uri.encode(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        // Uses ACTION_PICK; the launcher's handleIntent acts on ACTION_VIEW instead.
        return new Intent(Intent.ACTION_PICK).setData(Uri.parse(data));
    }

    static PagerAdapter pager(ControllerMainActivity activity) {
        // The adapter's getItem returns each tab's current fragment, including pushed details.
        return (PagerAdapter) ((ViewPager) activity.findViewById(R.id.controller_tab_pager)).getAdapter();
    }

    static View page(ControllerMainActivity activity, int tab) {
        Fragment fragment = pager(activity).getItem(tab);
        // The view is null until the fragment has created it, so callers select the tab and idle
        // first.
        return fragment.getView();
    }

    private static void select(ControllerMainActivity activity, int tab) {
        activity.getSupportActionBar().setSelectedNavigationItem(tab);
        TestApp.idle();
    }

    private static boolean upShown(ControllerMainActivity activity) {
        // Up shows when DISPLAY_HOME_AS_UP is set in the action bar's display options.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String rows(ListFragment fragment) {
        ListView list = fragment.getListView();
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for each position, so the result does not depend on which rows
            // the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            s.append(i == 0 ? "" : ", ").append(text(row, R.id.element_listitem_title));
        }
        return s.append("]").toString();
    }

    private static void click(ListFragment fragment, int position) {
        ListView list = fragment.getListView();
        // Passes a built row and the position as the id, which calls the list's item click
        // listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestApp.idle();
    }
}
