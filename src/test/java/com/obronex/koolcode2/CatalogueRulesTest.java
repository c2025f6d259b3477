/*
 * Robolectric tests of the catalogue rules. They cover which controllers each query returns, the
 * order of function, status and category lists, and the lookups other screens use. They also cover
 * what the two suggestion providers return and which background a list row gets by its position.
 * The last test checks that each controller tab keeps its own back stack and the analytics screen
 * name recorded for it. Each test first calls TestApp.resetStatics and TestApp.offline.
 */
package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.analytics.AnalyticsTracker;
import com.google.android.gms.analytics.Tracker;
import com.obronex.koolcode2.adapters.ListElementAdapter;
import com.obronex.koolcode2.adapters.PagerAdapter;
import com.obronex.koolcode2.fragments.ControllerFunctionsFragment;
import com.obronex.koolcode2.fragments.ControllerApplicationsFragment;
import com.obronex.koolcode2.fragments.ControllerStatusesFragment;
import com.obronex.koolcode2.fragments.StatusDetailFragment;
import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.provider.ControllerSearchProvider;
import com.obronex.koolcode2.provider.ElementSearchProvider;
import com.obronex.koolcode2.sql.Database;
import com.obronex.koolcode2.util.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {

    @Before
    public void setUp() {
        TestApp.resetStatics();
        TestApp.offline();
    }

    /**
     * The app's single Database object, the same one the activities query.
     */
    private static Database db() {
        return KoolCodeApp.getKoolCodeApp().getDatabase();
    }

    private static String types(List<Controller> controllers) {
        List<String> types = new ArrayList<>();
        for (Controller controller : controllers) {
            types.add(controller.getType());
        }
        return types.toString();
    }

    @Test
    public void controllerQueriesLeaveOutGenericAndFilterBySearchAndFamily() {
        // A null search with an empty family filters nothing, yet the generic controller is
        // absent, as the "generic" query below confirms.
        assertEquals("[AK-CC 550, AK-PC 530, EKC 202]", types(db().getControllers(null, "")));
        // Search text matches regardless of case: "cC" finds AK-CC 550.
        assertEquals("[AK-CC 550]", types(db().getControllers("cC", null)));
        // An empty search with family "AK-PC" keeps only that family.
        assertEquals("[AK-PC 530]", types(db().getControllers("", "AK-PC")));
        // Search and family combine: "ak" within EKC leaves nothing.
        assertEquals("[]", types(db().getControllers("ak", "EKC")));
        assertEquals("[]", types(db().getControllers("generic", null)));
        // A type with no row yields null rather than an exception.
        assertNull(db().getControllerByType("none"));
        // The miss released the database, so the next query closes it again.
        SQLiteDatabase handle = db().openDatabase();
        db().closeDatabase();
        assertFalse(handle.isOpen());
    }

    @Test
    public void listsComeInTheirOrder() {
        List<String> codes = new ArrayList<>();
        // 20 is the id passed to onApplicationClicked for Thermostat below; its functions come
        // sorted by upper-cased code.
        for (Function function : db().getFunctions(20)) {
            codes.add(function.getCode());
        }
        // UPPER(code): "R02" sorts after "r01".
        assertEquals("[r00, r01, R02]", codes.toString());
        // Index 0 is the first category and the first application of controller 1.
        assertEquals("Alarms", db().getStatusCategories(1).get(0).getTitle());
        assertEquals("Alarm settings", db().getApplications(1).get(0).getTitle());
        List<String> statusCodes = new ArrayList<>();
        // Category 11 holds three statuses, which the row-background test below reuses as first,
        // middle and last.
        for (Status status : db().getStatuses(11)) {
            statusCodes.add(status.getCode());
        }
        assertEquals("[A1, A2, A4]", statusCodes.toString());
    }

    @Test
    public void dataCallsForOtherScreens() {
        // The TreeMap orders the families by key, so the string does not depend on the map type
        // getControllerFamilies returns.
        assertEquals("{AK-CC=Case controller, AK-PC=Pack controller, EKC=Temperature controller}",
                new TreeMap<>(db().getControllerFamilies()).toString());
        KoolCodeApp app = KoolCodeApp.getKoolCodeApp();
        // The lookup must match despite the leading space in " AK-CC".
        assertEquals("Case controller", Controller.getControllerTypeForFamily(app, " AK-CC", "base"));
        // An unknown family gives back the default, and a null default becomes an empty string.
        assertEquals("base", Controller.getControllerTypeForFamily(app, "Other", "base"));
        assertEquals("", Controller.getControllerTypeForFamily(app, "Other", null));
        assertEquals(1, db().getControllerIdFromApplication(21));
        assertEquals(3, db().getControllerIdFromStatusCategory(12));
        // Misses give 0 for ids and an empty string for names, not null.
        assertEquals(0, db().getControllerIdFromApplication(999));
        assertEquals("EKC 202", db().getControllerName(3));
        assertEquals("", db().getControllerName(999));
    }

    @Test
    public void suggestionProvidersAnswerOnlyForText() {
        // An empty query yields no cursor at all.
        assertNull(ControllerScreenTest.suggest(ControllerSearchProvider.AUTHORITY, ""));
        Cursor cursor = ControllerScreenTest.suggest(ControllerSearchProvider.AUTHORITY, "pc");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // A controller row carries its type as intent data and its id separately, here 2 for AK-PC
        // 530.
        assertEquals("AK-PC 530", cursor.getString(cursor.getColumnIndex("suggest_intent_data")));
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("suggest_intent_data_id")));

        // The element provider reads this static id, so it is set before querying; id 3 is EKC
        // 202.
        Helpers.setSuggestionControllerId(3);
        assertNull(ControllerScreenTest.suggest(ElementSearchProvider.AUTHORITY, ""));
        cursor = ControllerScreenTest.suggest(ElementSearchProvider.AUTHORITY, "a1");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Status", cursor.getString(cursor.getColumnIndex("suggest_intent_data")));
        // An element row carries its kind, "Status", as data and the element id, 104, separately.
        assertEquals(104, cursor.getInt(cursor.getColumnIndex("suggest_intent_data_id")));
        // By title, case ignored; statuses before functions.
        Helpers.setSuggestionControllerId(1);
        cursor = ControllerScreenTest.suggest(ElementSearchProvider.AUTHORITY, "HIGH");
        assertEquals(2, cursor.getCount());
        // The last of the two rows is the function, since statuses come first.
        cursor.moveToLast();
        assertEquals("A13", cursor.getString(cursor.getColumnIndex("suggest_text_1")));
    }

    @Test
    public void listRowsGetFirstMiddleLastAndSingleBackgrounds() {
        // Three statuses give one row each for first, middle and last.
        ArrayList<ListElement> three = new ArrayList<>(db().getStatuses(11));
        ListElementAdapter<ListElement> adapter = new ListElementAdapter<>(KoolCodeApp.getKoolCodeApp(), three);
        FrameLayout parent = new FrameLayout(KoolCodeApp.getKoolCodeApp());
        assertRow(adapter.getView(0, null, parent), R.drawable.listitem_background_top, View.VISIBLE, View.GONE);
        assertRow(adapter.getView(1, null, parent), R.drawable.listitem_background, View.GONE, View.GONE);
        assertRow(adapter.getView(2, null, parent), R.drawable.listitem_background_bottom, View.GONE, View.VISIBLE);
        assertEquals("A2", ControllerScreenTest.text(adapter.getView(1, null, parent), R.id.element_listitem_code));
        assertEquals("Status", ControllerScreenTest.text(adapter.getView(1, null, parent), R.id.element_listitem_type));

        // A one-item list uses the single background with both margins visible.
        ArrayList<Controller> one = db().getControllers("EKC", null);
        View row = new ListElementAdapter<>(KoolCodeApp.getKoolCodeApp(), one).getView(0, null, parent);
        assertRow(row, R.drawable.listitem_background_single, View.VISIBLE, View.VISIBLE);
        // Controller rows hide the code field.
        assertEquals(View.GONE, row.findViewById(R.id.element_listitem_code).getVisibility());
        // A controller's row used again for a status shows the code.
        assertEquals(View.VISIBLE, adapter.getView(1, row, parent).findViewById(R.id.element_listitem_code).getVisibility());
    }

    /** The screen name of the last hit the analytics tracker recorded. */
    private static String lastScreen() throws Exception {
        // tracker is a private field, so it is read by reflection; the last hit in the list is the
        // newest, and its "&cd" entry holds the screen name.
        java.lang.reflect.Field field = AnalyticsTracker.class.getDeclaredField("tracker");
        field.setAccessible(true);
        List<Map<String, String>> hits = ((Tracker) field.get(AnalyticsTracker.getInstance())).getHits();
        return hits.get(hits.size() - 1).get("&cd");
    }

    private static void assertRow(View row, int background, int top, int bottom) {
        // getCreatedFromResId gives the drawable resource that the background was inflated from.
        assertEquals(background, shadowOf(row.findViewById(R.id.element_listitem_content).getBackground()).getCreatedFromResId());
        assertEquals(top, row.findViewById(R.id.element_listitem_topmargin).getVisibility());
        assertEquals(bottom, row.findViewById(R.id.element_listitem_bottommargin).getVisibility());
    }

    @Test
    public void eachTabKeepsItsOwnBackStack() throws Exception {
        // Tab 2 holds statuses and tab 3 holds applications, as the fragment classes asserted
        // below show.
        ControllerMainActivity activity = TestApp.openController("AK-CC 550").get();
        ActionBar bar = activity.getSupportActionBar();
        PagerAdapter pager = ControllerScreenTest.pager(activity);
        bar.setSelectedNavigationItem(2);
        TestApp.idle();
        // Pushes a status detail onto tab 2 before tab 3 gets its own pushed level, so the two
        // stacks can be told apart.
        activity.onStatusClicked(101);
        TestApp.idle();
        bar.setSelectedNavigationItem(3);
        TestApp.idle();
        activity.onApplicationClicked(20, "Thermostat");
        TestApp.idle();
        // getItem returns the fragment on top of that tab's stack, not the tab's root.
        assertEquals(ControllerFunctionsFragment.class, pager.getItem(3).getClass());

        assertEquals("Controller Parameter Group", lastScreen());
        // back pops only tab 3's top, which restores the applications list and its screen name.
        pager.back();
        TestApp.idle();
        assertEquals(ControllerApplicationsFragment.class, pager.getItem(3).getClass());
        assertEquals("Controller Parameters", lastScreen());
        assertEquals(StatusDetailFragment.class, pager.getItem(2).getClass());
        // Nothing left to go back to in this tab: the caller handles Up.
        assertEquals(false, pager.back());

        bar.setSelectedNavigationItem(2);
        TestApp.idle();
        // Tab 2 still holds its status detail, so back succeeds there and restores the statuses
        // list.
        assertEquals(true, pager.back());
        TestApp.idle();
        assertEquals(ControllerStatusesFragment.class, pager.getItem(2).getClass());
    }
}
