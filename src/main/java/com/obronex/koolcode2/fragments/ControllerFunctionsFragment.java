package com.obronex.koolcode2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.R;
import com.obronex.koolcode2.adapters.ListElementAdapter;
import com.obronex.koolcode2.interfaces.OnFunctionClickedListener;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.sql.Database;

import java.util.ArrayList;

/**
 * Fragment used to display list of functions.
 *
 * Uses ListElementAdapter to display list elements
 * and lets Activity know that item has been clicked.
 */
public class ControllerFunctionsFragment extends ListFragment {
    /**
     * Written by newInstance and read by getFunctionsForApplication. A fragment made without
     * newInstance has no arguments, so getArguments() returns null.
     */
    private static final String APPLICATION_ID = "com.obronex.koolcode2.ApplicationId";

    private OnFunctionClickedListener mClickListener;
    private Database mDatabase;

    /**
     * Factory method which returns Fragment
     * @param appId
     * @return {@link Fragment}
     */
    public static ControllerFunctionsFragment newInstance(int appId) {
        ControllerFunctionsFragment fragment = new ControllerFunctionsFragment();
        Bundle args = new Bundle();
        args.putInt(APPLICATION_ID, appId);

        // Arguments are kept when the system recreates the fragment, so the id survives where a
        // constructor parameter would not.
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Creates View and populates it with functions
     * @return {@link View}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.controller_elements, container, false);

        mDatabase = KoolCodeApp.getKoolCodeApp().getDatabase();

        doPopulate();
        return view;
    }
    /**
     * Lets Activity know that Fragment has been added to it
     * @param context {@link Context}
     */
    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        try {
            mClickListener = (OnFunctionClickedListener)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnFunctionClickedListener");
        }
    }

    /**
     * Called when list item is clicked
     * Passes the action to Activity
     * @param l {@link ListView}, v {@link View}, position, id
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Parses the id the adapter put in the row; a non-numeric value throws
        // NumberFormatException.
        int functionId = Integer.parseInt(((TextView)v.findViewById(R.id.element_listitem_id)).getText().toString());
        mClickListener.onFunctionClicked(functionId);
    }

    /**
     * Method where various population methods can be called based on the state of the database
     */
    public void doPopulate() {
        ArrayList<Function> functions = getFunctionsForApplication();
        setListAdapter(new ListElementAdapter<Function>(getActivity(), functions));
    }


    /**
     * Called from doPopulate().
     * Gets a list of functions from the database based on the application id passed in the fragment arguments
     * @return {@link ArrayList} of functions
     */
    private ArrayList<Function> getFunctionsForApplication() {
        // getInt returns 0 if the key is missing, so a bundle without the id queries application
        // 0.
        return mDatabase.getFunctions(getArguments().getInt(APPLICATION_ID));
    }

    /**
     * Added as workaround for bug 19917
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores a fixed dummy entry so the saved-state bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
}
