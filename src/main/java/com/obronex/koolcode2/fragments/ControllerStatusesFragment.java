package com.obronex.koolcode2.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.R;
import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.interfaces.OnStatusClickedListener;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.models.controller.StatusCategory;
import com.obronex.koolcode2.sql.Database;

import java.util.ArrayList;

/**
 * Fragment used to display list of statuses.
 *
 * Populates scrollview by itself.
 * Lets ControllerMainActivity know that item has been clicked.
 */
public class ControllerStatusesFragment extends Fragment {
	private OnStatusClickedListener mClickListener;
	private Database mDatabase;

	private ScrollView mScrollView;
	/**
	 * Held only in this field and not in the saved bundle, so it survives view recreation while
	 * this instance lives but not a new instance.
	 */
	private int mScrollY;

	/**
	 * Factory method which returns Fragment
	 * @return {@link Fragment}
	 */
	public static ControllerStatusesFragment newInstance() {
		ControllerStatusesFragment fragment = new ControllerStatusesFragment();
		return fragment;
	}

	/**
	 * Creates View and populates it with statuses based on controller id
	 * @return {@link View}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Controller controller = ((ControllerMainActivity)getActivity()).getController();

		// Getting the fragments root view - regular scroll view
		mScrollView = (ScrollView) inflater.inflate(R.layout.controller_statuses, null);

		ViewGroup layout = mScrollView.findViewById(R.id.controller_status_container);

		mDatabase = KoolCodeApp.getKoolCodeApp().getDatabase();
		// One query for the categories, then one more query per category for its statuses.
		ArrayList<StatusCategory> categories = mDatabase.getStatusCategories(controller.getId());
		
		// Loading custom font from assets
		Typeface segmentFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/segment.ttf");
		
		// Rendering the statuses
		for (StatusCategory category : categories) {

			// An empty category adds no views, not even dividers.
			ArrayList<Status> statuses = mDatabase.getStatuses(category.getId());

			// For each status add a container view - with the correct background etc
			int index = 0;
			for (Status status : statuses) {
				// Setting the layout based on listitem_element xml
				LinearLayout statusHolder = (LinearLayout)inflater.inflate(R.layout.element_listitem, null);
				statusHolder.setClickable(true);
				// Reads the id back from the row's id TextView, which is filled with
				// status.getId() below.
				statusHolder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int statusId = Integer.parseInt(((TextView)v.findViewById(R.id.element_listitem_id)).getText().toString());
						mClickListener.onStatusClicked(statusId);
					}

				});
				
				// Fetching the views we need to manage
				View content = statusHolder.findViewById(R.id.element_listitem_content);
				View topMargin = statusHolder.findViewById(R.id.element_listitem_topmargin);
				View bottomMargin = statusHolder.findViewById(R.id.element_listitem_bottommargin);
				
				// Determining what backgrounds to use
				// If we have a single status we want a rounded rectangle on all four sides
				if (statuses.size() == 1) {
					content.setBackgroundResource(R.drawable.listitem_background_single);
					topMargin.setVisibility(View.VISIBLE);
					bottomMargin.setVisibility(View.VISIBLE);
				} else if (index == statuses.size() - 1) { // Special background if the status is the last item in the category
					content.setBackgroundResource(R.drawable.listitem_background_bottom);
					topMargin.setVisibility(View.GONE);
					bottomMargin.setVisibility(View.VISIBLE);
				} else if (index == 0) { // Special background if the status is the first item in the category
					content.setBackgroundResource(R.drawable.listitem_background_top);
					topMargin.setVisibility(View.VISIBLE);
					bottomMargin.setVisibility(View.GONE);
				} else {
					content.setBackgroundResource(R.drawable.listitem_background);
					topMargin.setVisibility(View.GONE);
					bottomMargin.setVisibility(View.GONE);
				}

				// Setting the title
				TextView title = statusHolder.findViewById(R.id.element_listitem_title);
				title.setText(status.getTitle());
				// 14 sp, so the title scales with the user's font size setting.
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				
				// Setting the code
				TextView code = statusHolder.findViewById(R.id.element_listitem_code);
				// The font is loaded once before the loop and reused for every code.
				code.setTypeface(segmentFont);
		    	code.setText(status.getCode());
		    	((TextView)statusHolder.findViewById(R.id.element_listitem_id)).setText(status.getId() + "");

				// Finally adding the statusholder to the controllerstatuses
				layout.addView(statusHolder);

				// Add divider after every item but the last
				if (index < statuses.size() - 1) {
					// Dividers are placed only between statuses of one category, never after the
					// last one.
					layout.addView(inflater.inflate(R.layout.divider, null));
				}
				
				index++;
			}
		}

		return mScrollView;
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
			mClickListener = (OnStatusClickedListener)getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement OnStatusClickedListener");
		}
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
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Scrolling back to the stored position
		if (mScrollView != null && mScrollY > 0) {
			// Posted so the scroll runs after layout, when the content height is known. A position
			// of 0 needs no scroll.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, mScrollY);
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Storing current scrollposition
		if (mScrollView != null) {
			// Saved on pause so onResume can restore it when the view is still held.
			mScrollY = mScrollView.getScrollY();
		}
	}
}
