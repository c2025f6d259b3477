/*
 * Serves two-line search suggestions for the statuses and functions of the controller given by
 * Helpers.getSuggestionControllerId. query collects every status of each of that controller's
 * status categories and every function of each of its applications into one ListElement list, with
 * statuses first. It keeps the elements whose code or content contains the search text, ignoring
 * case. Each kept element becomes a row with code and content as the two lines, its id as intent
 * data id and its list element type name as intent data. insert, delete and update throw
 * UnsupportedOperationException.
 */
package com.obronex.koolcode2.provider;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.controller.Application;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.models.controller.StatusCategory;
import com.obronex.koolcode2.sql.Database;
import com.obronex.koolcode2.util.Helpers;

import java.util.ArrayList;
import java.util.List;

public class ElementSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = ElementSearchProvider.class.getName();
    /**
     * DATABASE_MODE_2LINES matches the second text column in COLUMNS.
     */
    public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;

    private static final String[] COLUMNS = { "_id",
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
    };

    private Database mDatabase;
    public ElementSearchProvider(){
        setupSuggestions(AUTHORITY,MODE);
    }

    public boolean onCreate() {
        return super.onCreate();
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        String searchText = selectionArgs[0];
        // Null or empty text gives null rather than an empty cursor.
        if (searchText == null || searchText.length() == 0){
            return null;
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        mDatabase = KoolCodeApp.getKoolCodeApp ().getDatabase();
        List<ListElement> list = new ArrayList<>();
        try {
            List<Application> applications = mDatabase.getApplications(Helpers.getSuggestionControllerId());
            List<StatusCategory> statusCategories = mDatabase.getStatusCategories(Helpers.getSuggestionControllerId());
            for (StatusCategory statusCategory: statusCategories) {
                list.addAll(mDatabase.getStatuses(statusCategory.getId()));
            }
            for (Application application : applications) {
                List<Function> functions = mDatabase.getFunctions(application.getId());
                list.addAll(functions);
            }
            int id=0;
            for(ListElement element : list){
                // Both sides are lowercased, so the text "al" matches the code "AL1" or the
                // content "Alarm". A null code or content throws, which ends the loop in the catch
                // below.
                if (!element.getCode().toLowerCase().contains(searchText.toLowerCase())
                        && !element.getContent().toLowerCase().contains(searchText.toLowerCase())) {
                    continue;
                }
                // _id counts only the kept rows, starting at 0, so it is not the element's id.
                cursor.addRow(createRow(id++, element.getCode(),element.getContent(), element.getId(), element.getListElementType().toString()));
            }
        }
        catch (Exception e){
            // The failure is logged and the cursor is returned with any rows added so far.
            Log.e("KOOLCODE","Failed to lookup "+searchText,e);
        }

        return cursor;
    }

    private Object[] createRow(Integer id, String text1,String text2, int intent_data_id, String intent_data) {
        return new Object [] {id, text1, text2, intent_data,  intent_data_id};
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
