/*
 * Searches the current controller's statuses and functions for the activity's query and lists the
 * matches. The host activity must implement ControllerDataListener, which supplies the controller
 * and query, and OnSearchResultClickedListener, which receives each clicked result's type and id.
 * onCreateView fetches the database and controller and runs a first search, and onResume resets
 * the empty-list text and searches again.
 */
package com.obronex.koolcode2.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.R;
import com.obronex.koolcode2.adapters.ListElementAdapter;
import com.obronex.koolcode2.interfaces.ControllerDataListener;
import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.interfaces.OnSearchResultClickedListener;
import com.obronex.koolcode2.models.ListElementType;
import com.obronex.koolcode2.models.controller.Application;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.models.controller.StatusCategory;
import com.obronex.koolcode2.sql.Database;

import java.util.ArrayList;

/**
 * Fragment that lists elements after a search for a userquery
 */
public class ControllerTranslateFragment extends ListFragment {
    /**
     * Set in onCreateView; doPopulate dereferences both, so it must not run before then.
     */
    private Database mDatabase;
    private Controller mController;

    /**
     * Null until onCreateView, and setDescText does nothing while it is null.
     */
    private View mRootView;

    private OnSearchResultClickedListener mClickListener;

    /**
     * Becomes true in onCreateView and is never reset, so callers can check it before calling
     * doPopulate.
     */
    private boolean mIsCreated = false;

    //Workaround for bug 19917
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    public boolean getIsCreated(){ return mIsCreated; }

    public static ControllerTranslateFragment newInstance() {
        ControllerTranslateFragment fragment = new ControllerTranslateFragment();
        return fragment;
    }

    public ControllerTranslateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.controller_elements, container, false);
        mIsCreated = true;

        mDatabase = KoolCodeApp.getKoolCodeApp().getDatabase();
        //get controller from activity
        mController = ((ControllerDataListener) getActivity()).getController();

        doPopulate();

        //Update the empty-list text when dismissing searchbox
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The dismiss callback is registered on the system SearchManager each time the view is
        // created.
        searchManager.setOnDismissListener(new SearchManager.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDescText(R.string.search_bar_dismissed);
            }
        });


        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default text is set first so that doPopulate can overwrite it with nothing_found
        // when the search matches nothing.
        setDescText(R.string.no_search_string);
        doPopulate();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The context argument is not used; the cast is done on getActivity(), and a failure
            // is rethrown with a message naming the activity.
            mClickListener = (OnSearchResultClickedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnSearchResultClickedListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        //Get ID and Type from listview	
        TextView idView = v.findViewById(R.id.element_listitem_id);
        // Relies on the adapter having written a decimal id and the exact enum constant name into
        // these rows: type text "Function" with id text "42" opens function 42. Other text throws
        // NumberFormatException or IllegalArgumentException.
        int id_from_view = Integer.parseInt(idView.getText().toString());
        TextView typeView = v.findViewById(R.id.element_listitem_type);
        ListElementType type_from_view = ListElementType.valueOf(typeView.getText().toString());

        //Launch correct detailview
        mClickListener.onSearchResultClicked(type_from_view, id_from_view);
    }

    /**
     * Populate the list with results from the search query from the database
     */
    public void doPopulate() {
        //Do setup based on values from search query
        String query = getQuery();

        // A null or empty query only sets the no-search text and leaves the current adapter in
        // place.
        if (query != null && !query.equals("")) {
            // Uppercasing the query here and each field in isResult makes matching
            // case-insensitive, so "e12" matches a code "E12".
            query = query.toUpperCase();

            ArrayList<ListElement> elements = new ArrayList<ListElement>();

            // Statuses are gathered before functions, walking every status category and then every
            // application of the controller, so results appear in that order.
            for (StatusCategory category : mDatabase.getStatusCategories(mController.getId())) {
                for (Status status : mDatabase.getStatuses(category.getId())) {
                    if (isResult(status, query)) {
                        elements.add(status);
                    }
                }
            }

            for (Application app : mDatabase.getApplications(mController.getId())) {
                for (Function function : mDatabase.getFunctions(app.getId())) {
                    if (isResult(function, query)) {
                        elements.add(function);
                    }
                }
            }

            ListAdapter adapter = new ListElementAdapter<ListElement>(getActivity(), elements);

            setListAdapter(adapter);

            // A non-empty list hides the empty view, so its text only matters when nothing
            // matched.
            if (elements.size() <= 0) {
                setDescText(R.string.nothing_found);
            }
        } else {
            setDescText(R.string.no_search_string);
        }
    }

    /**
     * @param element The element to check for result
     * @param query   The query to check for
     * @return true if the element is a result of the query
     */
    private boolean isResult(ListElement element, String query) {
        // Matches when the query is a substring of either the code or the content text, which for
        // statuses and functions is the title.
        return element.getCode().toUpperCase().contains(query) || element.getContent().toUpperCase().contains(query);
    }

    /**
     * Remember to synchronize query between activity and fragment
     * Return query from activity
     *
     * @return The query
     */
    private String getQuery() {
        // The query is read from the activity on every call rather than stored, so it reflects the
        // activity's current value.
        return ((ControllerDataListener) getActivity()).getQuery();
    }

    public void setDescText(int res_id){
        if(mRootView != null){
            TextView textView = mRootView.findViewById(android.R.id.empty);
            textView.setText(res_id);
        }
    }
}
