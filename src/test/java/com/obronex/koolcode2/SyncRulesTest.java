/*
 * Checks the sync rules against the app's database under Robolectric. It covers which controller
 * names an update reports, how one saved update inserts, changes and deletes rows in all six
 * record tables, and when the bundled database asset is copied over the working copy. Each test
 * first clears the static singletons through TestApp.resetStatics and puts the default Locale back
 * afterwards, because the asset test changes it. save registers an update listener and then polls
 * the main looper for its Boolean, so it depends on saveControllerDetails reporting through that
 * listener.
 */
package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obronex.koolcode2.models.sync_controller.ControllerUpdateData;
import com.obronex.koolcode2.sql.Database;
import com.obronex.koolcode2.sql.DatabaseOpenHelper;
import com.obronex.koolcode2.util.ControllerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    /**
     * Default locale at the start, restored in tearDown so a later test does not inherit a
     * language set here.
     */
    private Locale mLocale;

    @Before
    public void setUp() {
        TestApp.resetStatics();
        mLocale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    private static Database db() {
        return KoolCodeApp.getKoolCodeApp().getDatabase();
    }

    /**
     * Gson parses the loose JSON used below, with unquoted names and single-quoted strings.
     */
    private static ControllerUpdateData update(String json) {
        return new Gson().fromJson(json, ControllerUpdateData.class);
    }

    /**
     * The listener is set before saving so a fast result is not missed. AtomicReference carries
     * the value across threads, and null means no answer yet, which is why await polls for
     * non-null.
     */
    private static Boolean save(ControllerUpdateData data) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        db().setOnUpdateListener(result::set);
        db().saveControllerDetails(data);
        TestApp.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void updatedControllerNamesComeThroughEveryKindOfRecord() {
        // The six kinds of record reach a controller directly, through an application or through a
        // status category. The result is two newlines followed by numbered names, and id 999
        // matches no row, so it adds nothing.
        assertEquals("\n\n1. AK-CC 550\n2. AK-PC 530\n3. EKC 202\n", ControllerUtil.getUpdatedControllerId(update(
                "{controllers:[{coId:999}], howtos:[{htId:1, controllerId:2}], applications:[{auId:1, controllerId:3}],"
                        + " statusCategories:[{scId:1, controllerId:999}], functions:[{fuId:1, applicationId:21}],"
                        + " statuses:[{stId:1, statusCategoryId:12}]}")));
        // When nothing resolves to a controller, or the update has no records, the result is an
        // empty string without the leading newlines.
        assertEquals("", ControllerUtil.getUpdatedControllerId(update("{functions:[{fuId:1, applicationId:999}]}")));
        assertEquals("", ControllerUtil.getUpdatedControllerId(new ControllerUpdateData()));
    }

    @Test
    public void syncWritesInsertsUpdatesAndDeletionsIntoEveryTable() {
        // An update carrying only a server time writes no rows, and the listener reports false.
        // The next update reports true.
        assertEquals(false, save(update("{currentTime:'2026-01-01 00:00:00'}")));
        // Every list mixes a change to an existing id, a new id and an isDeleted:1 entry, so the
        // assertions below check all three operations in each table.
        assertEquals(true, save(update("{"
                + "controllers:[{coId:3, type:'EKC 202', infoTitle:'New title'}, {coId:6, type:'ERC 101'}, {coId:4, isDeleted:1}],"
                + "howtos:[{htId:4, title:'New how-to', controllerId:3}, {htId:9, title:'Second', displayOrder:2, controllerId:3},"
                + " {htId:3, isDeleted:1}],"
                + "applications:[{auId:22, title:'Thermostat 2', controllerId:3}, {auId:24, title:'Fans', displayOrder:2, controllerId:3},"
                + " {auId:21, isDeleted:1}],"
                + "functions:[{fuId:205, code:'r01', title:'Neutral zone', applicationId:22}, {fuId:207, code:'F1', title:'Fan',"
                + " applicationId:24}, {fuId:204, isDeleted:1}],"
                + "statusCategories:[{scId:12, title:'Alarm list', controllerId:3}, {scId:14, title:'Status', controllerId:3},"
                + " {scId:10, isDeleted:1}],"
                + "statuses:[{stId:104, code:'A1', title:'Too warm', statusCategoryId:12}, {stId:106, code:'S1',"
                + " title:'Stopped', statusCategoryId:14}, {stId:103, isDeleted:1}]}")));

        assertEquals("New title", db().getControllerByType("EKC 202").getInfoTitle());
        assertEquals("ERC 101", db().getControllerName(6));
        // A deleted controller gives an empty name, not null.
        assertEquals("", db().getControllerName(4));
        assertEquals("New how-to", db().getControllerByType("EKC 202").getHowTos().get(0).getTitle());
        assertEquals("Second", db().getControllerByType("EKC 202").getHowTos().get(1).getTitle());
        // The other controller's how-tos keep their count of two.
        assertEquals(2, db().getControllerByType("AK-CC 550").getHowTos().size());
        assertEquals("Thermostat 2", db().getApplications(3).get(0).getTitle());
        assertEquals("Fans", db().getApplications(3).get(1).getTitle());
        assertEquals(1, db().getApplications(1).size());
        assertEquals("Neutral zone", db().getFunctionByFunctionId(205).getTitle());
        assertEquals("Fan", db().getFunctions(24).get(0).getTitle());
        // A deleted function, like the deleted status below, is looked up as null.
        assertNull(db().getFunctionByFunctionId(204));
        assertEquals("Alarm list", db().getStatusCategories(3).get(0).getTitle());
        assertEquals("Status", db().getStatusCategories(3).get(1).getTitle());
        assertEquals(1, db().getStatusCategories(1).size());
        assertEquals("Too warm", db().getStatusByStatusId(104).getTitle());
        assertEquals("Stopped", db().getStatuses(14).get(0).getTitle());
        assertNull(db().getStatusByStatusId(103));
    }

    /**
     * Writes straight to row 3 of controllers, outside any sync, as a marker that shows whether a
     * later asset copy replaced the working database. openDatabase and closeDatabase are used as a
     * pair around the write.
     */
    private static void changeType(String type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        SQLiteDatabase database = db().openDatabase();
        database.update("controllers", values, "_id = ?", new String[]{"3"});
        db().closeDatabase();
    }

    private static void createDataBase() throws Exception {
        new DatabaseOpenHelper(KoolCodeApp.getKoolCodeApp()).createDataBase();
    }

    @Test
    public void theAssetIsCopiedAgainOnlyForANewVersionOrALanguageLeavingItsCopy() throws Exception {
        // With the stored version and language unchanged, createDataBase keeps the working copy,
        // so the marker survives.
        changeType("changed");
        createDataBase();
        assertEquals("changed", db().getControllerName(3));

        // A language without an asset keeps an English copy.
        Locale.setDefault(Locale.FRENCH);
        createDataBase();
        assertEquals("changed", db().getControllerName(3));

        // A copy made for another language falls back to the English asset.
        KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue("db_locale", "de");
        // A stored db_locale that differs from the current language forces a copy. French has no
        // asset, so the English one is copied, the marker is gone, and db_locale becomes the
        // current language.
        createDataBase();
        assertEquals("EKC 202", db().getControllerName(3));
        assertEquals("fr", KoolCodeApp.getKoolCodeApp().getSharedPreferences().getStringValue("db_locale", null));

        // A new bundled version.
        Locale.setDefault(Locale.ENGLISH);
        KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue("db_locale", "en");
        changeType("changed");
        // A stored db_version older than the bundled one forces a copy, after which db_version
        // reads "1".
        KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue("db_version", "0");
        createDataBase();
        assertEquals("EKC 202", db().getControllerName(3));
        assertEquals("1", KoolCodeApp.getKoolCodeApp().getSharedPreferences().getStringValue("db_version", null));
    }
}
