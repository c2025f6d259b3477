/*
 * Shows the controllers from the app database in a list, narrows the list on a submitted search
 * and starts ControllerMainActivity with the chosen Controller as an extra. onCreate and
 * onNewIntent both pass their intent to handleIntent. handleIntent reloads mControllers and
 * rebinds a new adapter, and onItemClick indexes that same list, so the rows and the field stay in
 * step. A picked suggestion (ACTION_VIEW) opens its controller and still reloads the full list
 * underneath.
 */
package com.obronex.koolcode2.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.R;
import com.obronex.koolcode2.adapters.ListElementAdapter;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.models.controller.Controller;

import java.util.ArrayList;

/**
 * The launcher: lists the controllers, narrows them on a search and opens the one picked.
 */
public class SearchMainActivity extends BaseKoolCodeActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Backs the adapter and is replaced on every handleIntent, so a clicked position always refers
     * to the rows currently shown.
     */
    private ArrayList<Controller> mControllers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main);
        mListView = findViewById(R.id.search_main);
        mListView.setOnItemClickListener(this);
        // The launch intent matches neither branch in handleIntent, so the first load runs with a
        // null query and lists every controller.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // was started with.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A submitted search narrows the list; a picked suggestion carries data "<type>/<id>" and
     * opens that controller.
     */
    private void handleIntent(Intent intent) {
        String query = null;
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // Only the first path segment, the type, is used and the id segment after the slash is
            // ignored; the list below is still reloaded unfiltered.
            openController(intent.getData().getPathSegments().get(0));
        }
        // A null query means no filter, e.g. "ak" leaves AK-CC 550 and AK-PC 530 in the tests.
        mControllers = KoolCodeApp.getKoolCodeApp().getDatabase().getControllers(query, null);
        mListView.setAdapter(new ListElementAdapter<Controller>(this, mControllers));
    }

    private void openController(String type) {
        Controller controller = KoolCodeApp.getKoolCodeApp().getDatabase().getControllerByType(type);
        // A type with no row gives null, and then nothing starts and the list stays as it is.
        if (controller != null) {
            Intent intent = new Intent(this, ControllerMainActivity.class);
            intent.putExtra(AppConstants.CONTROLLER, controller);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mControllers directly, which holds because the adapter was built
        // from that same list.
        openController(mControllers.get(position).getType());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_main_menu_search) {
            // Opens the search UI; returning true marks the menu item as handled.
            onSearchRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
