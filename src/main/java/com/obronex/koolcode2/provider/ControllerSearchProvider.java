/*
 * Serves search suggestions for controllers. query takes the typed text from the first selection
 * argument and looks up matching controllers in the app's Database. It returns the matches as a
 * MatrixCursor with an _id, a display line and intent data columns, or null when the text is
 * empty. The constructor registers AUTHORITY and MODE with the recent-suggestions base class.
 * insert, delete and update all throw UnsupportedOperationException.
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
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.sql.Database;

import java.util.List;

public class ControllerSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = ControllerSearchProvider.class.getName();
    public final static int MODE = DATABASE_MODE_QUERIES;
    /**
     * Order must match the array built by createRow: _id, text line, intent data, intent data id.
     */
    private static final String[] COLUMNS = {   "_id",
                                                SearchManager.SUGGEST_COLUMN_TEXT_1,
                                                SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                                                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
    };

    private Database mDatabase;

    public ControllerSearchProvider(){
        setupSuggestions(AUTHORITY,MODE);
    }

    public boolean onCreate() {
        return super.onCreate();
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        // Requires a non-null selectionArgs with at least one element.
        String searchText = selectionArgs[0];
        mDatabase=KoolCodeApp.getKoolCodeApp ().getDatabase();
        if (searchText == null || searchText.length () == 0){
            return null;
        }

        MatrixCursor cursor = new MatrixCursor(COLUMNS);

        try {
            List<Controller> controllers = mDatabase.getControllers(searchText,null);
            // A running row index used as _id, not the controller's database id.
            int id=0;
            for(Controller controller : controllers){
                // The type fills both the shown text and the intent data. Example: a controller
                // with type "X" and id 7 at index 0 gives the row [0, "X", "X", 7].
                cursor.addRow(createRow(id++,controller.getType(),controller.getId(),controller.getType()));
            }
        }
        catch (Exception e){
            // Lookup failures are only logged, and the cursor is still returned with any rows
            // added before the failure.
            Log.e("KOOLCODE","Failed to lookup "+searchText,e);
        }

        return cursor;
    }

    /**
     * Takes the data id before the data but writes the data first, so values land in the COLUMNS
     * order.
     */
    private Object[] createRow(Integer id,String text,int intent_data_id,String intent_data){
        return new Object[]{id,text,intent_data,intent_data_id};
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
