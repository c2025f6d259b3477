/*
 * Provides the app's local SQLite store of controllers and their how-tos, applications, functions,
 * status categories and statuses. Each read method builds a query with SQLiteQueryBuilder, takes a
 * handle through the reference-counted openDatabase, maps cursor rows to model objects and
 * releases the handle with closeDatabase. Sync data arrives through saveControllerDetails, which
 * runs a background task that deletes or upserts rows table by table and reports a combined result
 * to the registered DatabaseUpdateListener. The constructor resets stored sync markers when the
 * device language differs from the stored database locale, then makes sure the database can be
 * opened, creating it if needed.
 */
package com.obronex.koolcode2.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.AsyncTask;
import android.util.Log;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.interfaces.DatabaseUpdateListener;
import com.obronex.koolcode2.models.controller.Application;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.models.controller.HowTo;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.models.controller.StatusCategory;
import com.obronex.koolcode2.models.sync_controller.ControllerUpdateData;
import com.obronex.koolcode2.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One instance holds one open helper and one shared database handle, and every read and write in
 * it goes through that handle.
 */
public class Database {
    public static final String DATABASE_NAME = "obronex.koolcode.db";
    private static final boolean DEBUG = false;

    private static final String LOG_TAG = "Database";
    /**
     * Created once in the constructor and reused by openDatabase and reloadDatabase; the
     * constructor closes it before returning, and later handles come from its getWritableDatabase.
     */
    private DatabaseOpenHelper mDbHelper = null;
    /**
     * Shared handle given to every caller of openDatabase while mOpenCounter is above zero; it is
     * closed when the count returns to zero.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. Example: a read opens (0 to
     * 1, handle fetched), a nested open goes 1 to 2 and reuses it, and two closes bring it back to
     * 0 and close the handle.
     */
    private int mOpenCounter;
    /**
     * Stays true in this class, so a failed first open in the constructor always leads to one
     * create-and-open attempt.
     */
    private boolean mRetryCreationOnFailure = true;

    /**
     * Read when DatabaseSyncTask finishes, so the listener set at that moment is the one called.
     */
    private DatabaseUpdateListener mDatabaseUpdateListener;

    /**
     * Opens the existing database without forcing creation first.
     */
    public Database(Context ctx) {
        this(ctx, false);
    }

    /**
     * With create true, createDataBase runs before any open, and an IOException from it becomes an
     * Error that stops construction.
     */
    public Database(Context ctx, boolean create) {
        // Only the language code is compared, e.g. "de" for a German locale, against the stored
        // database locale, which defaults to "en" when none was saved.
        String currentLang = Locale.getDefault().getLanguage();
        String lastLocale = KoolCodeApp.getKoolCodeApp().getSharedPreferences().getStringValue(DatabaseOpenHelper.PREFERENCE_DB_LOCALE, "en");
        if (!StringUtils.equalIgnoreCase(lastLocale, currentLang)) {
            // DB language is changed
            KoolCodeApp.getKoolCodeApp().getSharedPreferences().putLongValue(AppConstants.LAST_SYNC_TIME, 0L);
            KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue(AppConstants.SYNC_TIME_REQUEST_PARAM, AppConstants.DEFAULT_CURRENT_TIME);
        }
        mDbHelper = new DatabaseOpenHelper(ctx);
        if (create) {
            try {
                mDbHelper.createDataBase();
            } catch (IOException e) {
                throw new Error("Unable to create database", e);
            } finally {
                if (mDbHelper != null) {
                    mDbHelper.close();
                }
            }
        }
        try {
            // An SQLException from this open leads to one attempt to create the database and open
            // it again.
            mDbHelper.openDataBase();
        } catch (SQLException e) {
            if (!mRetryCreationOnFailure) {
                // Rethrowing keeps the original SQLException when the retry is turned off.
                throw e;
            }

            try {
                mDbHelper.createDataBase();
                mDbHelper.openDataBase();
            } catch (IOException e1) {
                // Only an IOException from createDataBase is wrapped here; an SQLException from
                // the second open propagates unchanged.
                throw new Error("Unable to recreate database after failure", e1);
            } finally {
                if (mDbHelper != null) {
                    mDbHelper.close();
                }
            }
        } finally {
            // Runs on success and failure alike, so the constructor always leaves the helper
            // closed.
            if (mDbHelper != null) {
                mDbHelper.close();
            }
        }
    }

    /**
     * Recreates the database and stores the current locale as the database locale.
     */
    public void reloadDatabase() {
        try {
            if (mDbHelper != null) {
                // The locale is saved only after both create and open succeed, so a failure keeps
                // the old locale and the constructor's sync reset stays pending.
                mDbHelper.createDataBase();
                mDbHelper.openDataBase();
                String currentLang = Locale.getDefault().getLanguage();
                KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue(DatabaseOpenHelper.PREFERENCE_DB_LOCALE, currentLang);
            }
        } catch (IOException | SQLException e) {
            // Either failure becomes an Error, which a catch of Exception in a caller does not
            // intercept.
            throw new Error("Unable to create database", e);
        } finally {
            if (mDbHelper != null) {
                mDbHelper.close();
            }
        }
    }

    /**
     * Finds the first controller whose type equals the given text, then loads its how-to entries
     * ordered by display_order on the same handle, closing it once at the end.
     */
    public Controller getControllerByType(String type) {

        SQLiteQueryBuilder c = new SQLiteQueryBuilder();
        c.setTables("controllers");
        c.appendWhere("type=");
        // The value is quoted and escaped; String.valueOf turns a null type into the text "null",
        // so null matches a row typed "null" rather than failing.
        c.appendWhereEscapeString(String.valueOf(type));
        Cursor cursor = null;
        SQLiteDatabase database = openDatabase();
        cursor = c.query(database, null, null, null, null, null, null);
        Controller tempController = null;
        ArrayList<HowTo> tempHowTos = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                tempController = getControllerFromCursor(cursor);
            }
            cursor.close();
        }

        // No match returns null after releasing the handle taken above, keeping the open count
        // balanced.
        if (tempController == null) {
            closeDatabase();
            return null;
        }

        c = new SQLiteQueryBuilder();
        c.setTables("howto");
        // The id is written as a quoted literal, e.g. controller_id='7'.
        c.appendWhere("controller_id='" + tempController.getId() + "'");
        cursor = c.query(database, null, null, null, null, null, "display_order");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The list exists only when at least one row is found, so a controller with no
                // how-tos gets null rather than an empty list.
                tempHowTos = new ArrayList<>();

                do {
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String text = cursor.getString(cursor.getColumnIndex("text"));
                    int displayOrder = cursor.getInt(cursor.getColumnIndex("display_order"));
                    tempHowTos.add(new HowTo(title, text, displayOrder));
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        tempController.setHowTos(tempHowTos);
        closeDatabase();
        return tempController;
    }

    /**
     * Returns one controller's categories sorted by title, or an empty list (never null) when none
     * match.
     */
    public ArrayList<StatusCategory> getStatusCategories(int controllerId) {
        ArrayList<StatusCategory> categories = new ArrayList<>();
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("status_categories");
        c.appendWhere("controller_id=" + controllerId);
        cursor = c.query(openDatabase(), null, null, null, null, null, "title");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StatusCategory status = new StatusCategory();
                    // Only _id and title are copied; the controller id is not set on the returned
                    // objects.
                    status.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    status.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    categories.add(status);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closeDatabase();
        return categories;
    }

    /**
     * Returns one category's statuses sorted by code, or an empty list when none match.
     */
    public ArrayList<Status> getStatuses(int idStatusCategory) {
        ArrayList<Status> statuses = new ArrayList<>();
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("statuses");
        c.appendWhere("statusCategory_id=" + idStatusCategory);
        cursor = c.query(openDatabase(), null, null, null, null, null, "code");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    statuses.add(getStatusFromCursor(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closeDatabase();
        return statuses;
    }

    /**
     * Returns one controller's applications sorted by displayOrder; the controller_id column is
     * not copied into the objects.
     */
    public ArrayList<Application> getApplications(int idController) {

        ArrayList<Application> applications = new ArrayList<>();
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("applications");
        c.appendWhere("controller_id=" + idController);
        cursor = c.query(openDatabase(), null, null, null, null, null, "displayOrder");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Application application = new Application();
                    application.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    application.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    application.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    application.setDisplayOrder(cursor.getInt(cursor.getColumnIndex("displayOrder")));
                    applications.add(application);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closeDatabase();
        return applications;
    }

    /**
     * Sorting by UPPER(code) ignores case, e.g. codes "a2" and "A1" come out as A1 then a2.
     */
    public ArrayList<Function> getFunctions(int idApplication) {

        ArrayList<Function> functions = new ArrayList<>();
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("functions");
        c.appendWhere("application_id=" + idApplication);
        cursor = c.query(openDatabase(), null, null, null, null, null, "UPPER(code)");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    functions.add(getFunctionFromCursor(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closeDatabase();
        return functions;
    }

    /**
     * Returns the function with this _id, or null when no row matches.
     */
    public Function getFunctionByFunctionId(int id) {
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("functions");
        c.appendWhere("_id=" + id);
        cursor = c.query(openDatabase(), null, null, null, null, null, null);

        Function function = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                function = getFunctionFromCursor(cursor);
            }
            cursor.close();
        }
        closeDatabase();
        return function;
    }

    /**
     * Returns the status with this _id, or null when no row matches.
     */
    public Status getStatusByStatusId(int id) {

        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("statuses");
        c.appendWhere("_id=" + id);
        cursor = c.query(openDatabase(), null, null, null, null, null, null);

        Status status = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = getStatusFromCursor(cursor);
            }
            cursor.close();
        }
        closeDatabase();
        return status;
    }

    /**
     * Lists non-generic controllers sorted by type, optionally narrowed by a substring of type and
     * an exact family; a null or empty filter is ignored.
     */
    public ArrayList<Controller> getControllers(String searchWith, String familyName) {

        ArrayList<Controller> controllers = new ArrayList<>();
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("controllers");
        c.appendWhere("type <> 'generic'");

        if (null != searchWith && !searchWith.equals("")) {
            // Example: searchWith "10" adds AND type LIKE '%10%', so any type containing 10
            // matches.
            c.appendWhere(" AND type LIKE ");
            c.appendWhereEscapeString("%" + searchWith + "%");
        }

        if (null != familyName && !familyName.equals("")) {
            c.appendWhere(" AND controller_family = ");
            c.appendWhereEscapeString(familyName);
        }

        // Only these four columns are read, so other Controller fields such as family and image
        // are not set from the database.
        String[] columns = {"_id", "type", "info_title", "info_text"};
        cursor = c.query(openDatabase(), columns, null, null, null, null, "type");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Controller controller = new Controller();
                    controller.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    controller.setType(cursor.getString(cursor.getColumnIndex("type")));
                    controller.setInfoTitle(cursor.getString(cursor.getColumnIndex("info_title")));
                    controller.setInfoText(cursor.getString(cursor.getColumnIndex("info_text")));
                    controllers.add(controller);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closeDatabase();
        return controllers;
    }

    /**
     * Maps each controller family to one controller_type, taken from the distinct family/type
     * pairs of non-generic controllers.
     */
    public Map<String, String> getControllerFamilies() {

        Map<String, String> families = new HashMap<>();
        Cursor cursor = null;
        SQLiteQueryBuilder c = new SQLiteQueryBuilder();

        c.setTables("controllers");
        c.appendWhere("type <> 'generic'");

        String[] columns = {"controller_family", "controller_type"};
        // DISTINCT applies to the family/type pair, so a family with two types yields two rows.
        c.setDistinct(true);
        cursor = c.query(openDatabase(), columns, null, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String family = cursor.getString(cursor.getColumnIndex("controller_family"));
                    String type = cursor.getString(cursor.getColumnIndex("controller_type"));
                    // Missing values get placeholder text, so the map never holds null keys or
                    // values.
                    if (family == null) {
                        family = "Unknown";
                    }
                    if (type == null) {
                        type = "Unknown Type";
                    }
                    // A later row for the same family replaces the earlier one, and with no ORDER
                    // BY which type remains is not fixed; rows (A, t1) and (A, t2) leave a single
                    // entry for A.
                    families.put(family, type);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closeDatabase();
        return families;
    }


    /**
     * Reads the cursor's current row; the cursor must include every column read here, which the
     * full-column queries in getFunctions and getFunctionByFunctionId provide. application_id is
     * not copied.
     */
    private Function getFunctionFromCursor(Cursor cursor) {
        Function function = new Function();
        function.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        function.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        function.setCode(cursor.getString(cursor.getColumnIndex("code")));
        function.setMin(cursor.getString(cursor.getColumnIndex("min")));
        function.setMax(cursor.getString(cursor.getColumnIndex("max")));
        function.setFactorySetting(cursor.getString(cursor.getColumnIndex("factory_setting")));
        function.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        function.setUnitConv(cursor.getString(cursor.getColumnIndex("unit_conv")));
        function.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
        function.setScale(cursor.getString(cursor.getColumnIndex("scale")));
        return function;

    }

    /**
     * Maps a full controller row; getControllerByType uses it with a query returning all columns,
     * and each row read is logged with its type and info title.
     */
    private Controller getControllerFromCursor(Cursor cursor) {
        Controller controller = new Controller();
        controller.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        controller.setType(cursor.getString(cursor.getColumnIndex("type")));
        controller.setControllerType(cursor.getString(cursor.getColumnIndex("controller_type")));
        controller.setControllerFamily(cursor.getString(cursor.getColumnIndex("controller_family")));
        controller.setTrademark(cursor.getString(cursor.getColumnIndex("trademark")));
        controller.setInfoTitle(cursor.getString(cursor.getColumnIndex("info_title")));
        controller.setInfoText(cursor.getString(cursor.getColumnIndex("info_text")));
        controller.setImage(cursor.getString(cursor.getColumnIndex("image")));
        Log.d("DEBUG_INFO_TITLE", "Fetched Controller: "
                + controller.getType() + ", InfoTitle: " + controller.getInfoTitle());
        return controller;

    }

    /**
     * Used by getStatuses and getStatusByStatusId; statusCategory_id is not copied.
     */
    private Status getStatusFromCursor(Cursor cursor) {
        Status status = new Status();
        status.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        status.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        status.setCode(cursor.getString(cursor.getColumnIndex("code")));
        status.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        return status;
    }

    /**
     * Applies sync rows to the controllers table: rows with isDeleted 1 are removed by _id and all
     * others are upserted with every column. A delete that matches nothing is only logged and the
     * loop continues.
     */
    private boolean updateControllerToDatabase(ArrayList<Controller> controllers) {
        try {
            SQLiteDatabase database = openDatabase();
            for (Controller controller : controllers) {

                Log.d("DB_SAVE_CHECK", "Saving Controller: " + controller.getType()
                        + ", InfoTitle: " + controller.getInfoTitle()
                        + ", InfoText: " + controller.getInfoText());

                if (controller.getIsDeleted() == 1) {
                    if (database.delete("controllers", "_id=" + controller.getId(), null) == 0) {
                        Log.d(LOG_TAG, "Not able to delete controller info from table" + controller.getId());
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", controller.getId());
                    values.put("type", controller.getType());
                    values.put("controller_type", controller.getControllerType());
                    values.put("controller_family", controller.getControllerFamily());
                    values.put("trademark", controller.getTrademark());
                    values.put("info_title", controller.getInfoTitle());
                    values.put("info_text", controller.getInfoText());
                    values.put("image", controller.getImage());
                    // Upsert by _id: the row is updated in place, and it is inserted only when the
                    // update matched no row. Returns false on the first failed insert and skips
                    // the remaining rows, releasing the database first. No transaction wraps the
                    // loop, so rows already written stay written.
                    if (database.update("controllers", values, "_id=" + controller.getId(), null) == 0
                            && database.insert("controllers", null, values) < 0) {
                        closeDatabase();
                        return false;
                    }
                }
            }
            closeDatabase();
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Exception" + e.getLocalizedMessage());
            closeDatabase();
            return false;
        }
    }

    /**
     * The same delete-or-upsert pass as for controllers, applied to how-to rows together with
     * their controller_id link.
     */
    private boolean updateHowToDatabase(ArrayList<HowTo> howToList) {
        try {
            SQLiteDatabase database = openDatabase();
            for (HowTo howTo : howToList) {

                if (howTo.getIsDeleted() == 1) {
                    if (database.delete("howto", "_id=" + howTo.getId(), null) == 0) {
                        Log.d(LOG_TAG, "Not able to delete how to info from table" + howTo.getId());
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", howTo.getId());
                    values.put("title", howTo.getTitle());
                    values.put("text", howTo.getText());
                    values.put("display_order", howTo.getDisplayOrder());
                    values.put("controller_id", howTo.getControllerId());

                    // The update runs first and the insert only when no row has this _id; insert
                    // returns -1 on failure, which stops the batch with false.
                    if (database.update("howto", values, "_id=" + howTo.getId(), null) == 0
                            && database.insert("howto", null, values) < 0) {
                        closeDatabase();
                        return false;
                    }
                }
            }
            closeDatabase();
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Exception" + e.getLocalizedMessage());
            closeDatabase();
            return false;
        }
    }

    /**
     * The same delete-or-upsert pass, applied to applications with their controller_id link; a
     * delete that matches nothing is only logged.
     */
    private boolean updateApplicationToDatabase(ArrayList<Application> applications) {
        try {
            SQLiteDatabase database = openDatabase();
            for (Application application : applications) {

                if (application.getIsDeleted() == 1) {
                    if (database.delete("applications", "_id=" + application.getId(), null) == 0) {
                        Log.d(LOG_TAG, "Not able to delete application info from table" + application.getId());
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", application.getId());
                    values.put("title", application.getTitle());
                    values.put("code", application.getCode());
                    values.put("displayOrder", application.getDisplayOrder());
                    values.put("controller_id", application.getControllerId());

                    if (database.update("applications", values, "_id=" + application.getId(), null) == 0
                            && database.insert("applications", null, values) < 0) {
                        closeDatabase();
                        return false;
                    }
                }
            }
            closeDatabase();
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Exception" + e.getLocalizedMessage());
            closeDatabase();
            return false;
        }
    }

    /**
     * The same delete-or-upsert pass, applied to functions with their application_id link and
     * every value column.
     */
    private boolean updateFunctionToDatabase(ArrayList<Function> functions) {
        try {
            SQLiteDatabase database = openDatabase();
            for (Function function : functions) {

                if (function.getIsDeleted() == 1) {
                    if (database.delete("functions", "_id=" + function.getId(), null) == 0) {
                        Log.d(LOG_TAG, "Not able to delete function from table" + function.getId());
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", function.getId());
                    values.put("title", function.getTitle());
                    values.put("code", function.getCode());
                    values.put("min", function.getMin());
                    values.put("max", function.getMax());
                    values.put("factory_setting", function.getFactorySetting());
                    values.put("description", function.getDescription());
                    values.put("unit_conv", function.getUnitConv());
                    values.put("unit", function.getUnit());
                    values.put("scale", function.getScale());
                    values.put("application_id", function.getApplicationId());

                    if (database.update("functions", values, "_id=" + function.getId(), null) == 0
                            && database.insert("functions", null, values) < 0) {
                        closeDatabase();
                        return false;
                    }
                }
            }
            closeDatabase();
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Exception" + e.getLocalizedMessage());
            closeDatabase();
            return false;
        }
    }

    /**
     * The same delete-or-upsert pass, applied to statuses with their statusCategory_id link.
     */
    private boolean updateStatusToDatabase(ArrayList<Status> statuses) {
        try {
            SQLiteDatabase database = openDatabase();
            for (Status status : statuses) {

                if (status.getIsDeleted() == 1) {
                    if (database.delete("statuses", "_id=" + status.getId(), null) == 0) {
                        Log.d(LOG_TAG, "Not able to delete Status from table" + status.getId());
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", status.getId());
                    values.put("title", status.getTitle());
                    values.put("code", status.getCode());
                    values.put("description", status.getDescription());
                    values.put("statusCategory_id", status.getStatusCategoryId());

                    if (database.update("statuses", values, "_id=" + status.getId(), null) == 0
                            && database.insert("statuses", null, values) < 0) {
                        closeDatabase();
                        return false;
                    }
                }
            }
            closeDatabase();
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Exception" + e.getLocalizedMessage());
            closeDatabase();
            return false;
        }
    }

    /**
     * The same delete-or-upsert pass, applied to status categories with their controller_id link.
     */
    private boolean updateStatusCategoryToDatabase(ArrayList<StatusCategory> statusCategories) {
        try {
            SQLiteDatabase database = openDatabase();
            for (StatusCategory statusCategory : statusCategories) {

                if (statusCategory.getIsDeleted() == 1) {
                    if (database.delete("status_categories", "_id=" + statusCategory.getId(), null) == 0) {
                        Log.d(LOG_TAG, "Not able to delete Status Category from table" + statusCategory.getId());
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", statusCategory.getId());
                    values.put("title", statusCategory.getTitle());
                    values.put("controller_id", statusCategory.getControllerId());

                    if (database.update("status_categories", values, "_id=" + statusCategory.getId(), null) == 0
                            && database.insert("status_categories", null, values) < 0) {
                        closeDatabase();
                        return false;
                    }
                }
            }
            closeDatabase();
            return true;
        } catch (SQLException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Exception" + e.getLocalizedMessage());
            closeDatabase();
            return false;
        }
    }

    /**
     * Returns the controller_id of a status category, or 0 when the category is missing or the
     * query throws.
     */
    public int getControllerIdFromStatusCategory(int categoryId) {
        int id = 0;
        try {
            SQLiteQueryBuilder c = new SQLiteQueryBuilder();
            c.setTables("status_categories");
            // The id is compared as a quoted literal, e.g. _id='12'.
            c.appendWhere("_id='" + categoryId + "'");
            Cursor cursor = c.query(openDatabase(), null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    id = cursor.getInt(cursor.getColumnIndex("controller_id"));
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return id;
    }

    /**
     * Returns the controller_id of an application, or 0 when the application is missing or the
     * query throws.
     */
    public int getControllerIdFromApplication(int applicationId) {
        int id = 0;
        try {
            SQLiteQueryBuilder c = new SQLiteQueryBuilder();
            c.setTables("applications");
            c.appendWhere("_id='" + applicationId + "'");
            Cursor cursor = c.query(openDatabase(), null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    id = cursor.getInt(cursor.getColumnIndex("controller_id"));
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return id;
    }

    /**
     * Returns the controller's type text, or an empty string when no row matches or the query
     * throws.
     */
    public String getControllerName(int controllerId) {
        String name = "";
        try {
            SQLiteQueryBuilder c = new SQLiteQueryBuilder();
            c.setTables("controllers");
            c.appendWhere("_id='" + controllerId + "'");
            Cursor cursor = c.query(openDatabase(), null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex("type"));
                }
                cursor.close();
            }
            closeDatabase();
        } catch (Exception e) {
            return "";
        }
        return name;
    }

    /**
     * Replaces any earlier listener; with null, sync results are not reported.
     */
    public void setOnUpdateListener(DatabaseUpdateListener databaseUpdateListener) {
        mDatabaseUpdateListener = databaseUpdateListener;
    }

    /**
     * Each call starts a new DatabaseSyncTask; the writes run off the main thread and the combined
     * result reaches the listener when the task ends.
     */
    public void saveControllerDetails(ControllerUpdateData controllerUpdateData) {
        new DatabaseSyncTask().execute(controllerUpdateData);
    }

    /**
     * Synchronized so callers on different threads, such as the sync task and a read, share one
     * handle and one count; the handle is fetched only on the step from 0 to 1.
     */
    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            // Opening new database
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Closes the shared handle only when the last holder releases it; each open needs exactly one
     * matching close for the count to reach zero.
     */
    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            // Closing database
            mDatabase.close();
        }
    }

    /**
     * Background writer for one ControllerUpdateData; its Boolean result is the combined success
     * flag passed to the listener.
     */
    private class DatabaseSyncTask extends AsyncTask<ControllerUpdateData, Void, Boolean> {

        @Override
        protected Boolean doInBackground(ControllerUpdateData... args) {
            // Only the first argument is used.
            ControllerUpdateData updateData = args[0];
            boolean isUpdated = false;
            if (updateData != null) {
                ArrayList<Controller> controllers = updateData.getControllers();
                if (controllers != null && controllers.size() > 0) {

                    for (Controller controller : controllers) {
                        Log.d("CLOUD_DATA_CHECK", "Received Controller: " + controller.getType()
                                + ", InfoTitle: " + controller.getInfoTitle()
                                + ", InfoText: " + controller.getInfoText());
                    }

                    // The result of this first controller write is not kept; the block below
                    // writes the same list again and records that result.
                    updateControllerToDatabase(controllers);
                }
                // Each table is updated; the result is true if any of the updates succeeded
                if (controllers != null && controllers.size() > 0) {
                    // With |=, a failed controller write (false) followed by a successful
                    // application write (true) gives true; only all failures, or nothing to write,
                    // gives false.
                    isUpdated |= updateControllerToDatabase(controllers);
                }
                // Tables are written in this order: controllers, applications, functions, how-tos,
                // status categories, statuses; null or empty lists are skipped.
                ArrayList<Application> applications = updateData.getApplicationList();
                if (applications != null && applications.size() > 0) {
                    isUpdated |= updateApplicationToDatabase(applications);
                }
                ArrayList<Function> functions = updateData.getFunctionsList();
                if (functions != null && functions.size() > 0) {
                    isUpdated |= updateFunctionToDatabase(functions);
                }
                ArrayList<HowTo> howTos = updateData.getHowtoList();
                if (howTos != null && howTos.size() > 0) {
                    isUpdated |= updateHowToDatabase(howTos);
                }

                ArrayList<StatusCategory> statusCategories = updateData.getStatusCategoryList();
                if (statusCategories != null && statusCategories.size() > 0) {
                    isUpdated |= updateStatusCategoryToDatabase(statusCategories);
                }
                ArrayList<com.obronex.koolcode2.models.controller.Status> statuses = updateData.getStatusList();
                if (statuses != null && statuses.size() > 0) {
                    isUpdated |= updateStatusToDatabase(statuses);
                }

                return isUpdated;
            }
            // A null payload reports false.
            return isUpdated;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            if (mDatabaseUpdateListener != null) {
                mDatabaseUpdateListener.onUpdate(res);
            }
        }
    }
}
