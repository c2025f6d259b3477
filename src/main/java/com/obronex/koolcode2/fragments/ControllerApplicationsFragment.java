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
import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.adapters.ListElementAdapter;
import com.obronex.koolcode2.interfaces.OnApplicationClickedListener;
import com.obronex.koolcode2.models.controller.Application;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.sql.Database;

import java.util.ArrayList;

/**
 * Fragment used to display list of applications.
 *
 * Uses ListElementAdapter to display list elements
 * and lets ControllerMainActivity know that item has been clicked.
 */
public class ControllerApplicationsFragment extends ListFragment {
	private OnApplicationClickedListener mClickListener;
	private Database mDatabase;
	private Controller mController;
    /**
     * Factory method which returns Fragment
     * @return {@link Fragment}
     */
	public static ControllerApplicationsFragment newInstance() {
		ControllerApplicationsFragment fragment = new ControllerApplicationsFragment();
		return fragment;
	}

    /**
     * Creates View and populates it with applications
     * @return {@link View}
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.controller_elements, container, false);

		mDatabase = KoolCodeApp.getKoolCodeApp().getDatabase();
		// The host must be ControllerMainActivity or the cast fails. A null controller is allowed
		// and gives an empty list.
		mController = ((ControllerMainActivity)getActivity()).getController();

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
			// Checked on attach, so a host without the listener fails right away and not on the
			// first click.
			mClickListener = (OnApplicationClickedListener)getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement OnParameterGroupClickedListener");
		}
	}

    /**
	 * Called when list item is clicked
	 * Passes the action to Activity
     * @param l {@link ListView}, v {@link View}, position, id
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The id is read back from the row's id TextView, so the adapter must write an integer
		// there or parseInt throws NumberFormatException.
		int appId = Integer.parseInt(((TextView)v.findViewById(R.id.element_listitem_id)).getText().toString());
		CharSequence title = ((TextView)v.findViewById(R.id.element_listitem_title)).getText();
		mClickListener.onApplicationClicked(appId, title);
	}

	/**
	 * Method where various population methods can be called based on the state of the database
	 */
	public void doPopulate() {
		ArrayList<Application> applications = getDataForProduct();
		setListAdapter(new ListElementAdapter<Application>(getActivity(), applications));
	}

    /**
     * Populates the list with applications
     * @return {@link ArrayList} of applications
     */
	private ArrayList<Application> getDataForProduct() {
		ArrayList<Application> appList = new ArrayList<Application>();
		// Without a controller no query is made and the list stays empty.
		if(mController != null){
			for (Application app : mDatabase.getApplications(mController.getId())) {
				appList.add(app);
			}
		}
		return appList;
	}

	/**
	 * Added as workaround for bug 19917
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores a fixed dummy entry so the saved-state bundle is never empty; no code here reads
		// it back.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", 
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
