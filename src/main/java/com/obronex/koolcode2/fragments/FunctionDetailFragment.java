/*
 * Shows one function's details from the database in a single inflated view. newInstance stores the
 * function id and a code-only flag as arguments; onCreateView reads them, inflates the layout and
 * fills it, and setFunctionId refills the same view for another id. Because the view is reused,
 * doPopulate sets every visibility and extra text on each call rather than only on the first.
 */
package com.obronex.koolcode2.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.R;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.sql.Database;

public class FunctionDetailFragment extends Fragment {
    private Database mDatabase;

    private View mView;
    /**
     * Read from the arguments in onCreateView; when true, the min, max and factory-setting
     * container is hidden.
     */
    private boolean hideAllButCode;

    public static FunctionDetailFragment newInstance(int id, boolean hideAllButCode) {
        FunctionDetailFragment fragment = new FunctionDetailFragment();

        Bundle arg = new Bundle();
        arg.putInt(AppConstants.FUNCTION_ID, id);
        arg.putBoolean(AppConstants.HIDE_ALL_BUT_CODE, hideAllButCode);

        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Needs onCreateView to have run first, since doPopulate uses the stored view and database.
     */
    public void setFunctionId(int id) {
        doPopulate(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDatabase = KoolCodeApp.getKoolCodeApp().getDatabase();
        hideAllButCode = getArguments().getBoolean(AppConstants.HIDE_ALL_BUT_CODE);

        //inflate view and store it for future use
        mView = inflater.inflate(R.layout.function_details, container, false);

        doPopulate(getArguments().getInt(AppConstants.FUNCTION_ID));

        return mView;
    }

    private void doPopulate(int id) {
        Function function = mDatabase.getFunctionByFunctionId(id);

        // An unknown id leaves whatever the view already shows.
        if (function == null) {
            return;
        }

        ((TextView) mView.findViewById(R.id.function_details_title)).setText(function.getTitle());

        final TextView codeText = mView.findViewById(R.id.function_details_code);
        // The segment font is loaded from the assets on every populate and applied only to the
        // code text.
        final Typeface lcd = Typeface.createFromAsset(getActivity().getAssets(), "fonts/segment.ttf");
        codeText.setTypeface(lcd);
        codeText.setText(function.getCode());

        // Both branches set the container's visibility, so a reused view never keeps the state of
        // the previous function; while it is hidden, the min, max and factory texts are not
        // updated.
        if (hideAllButCode) { //only display code
            mView.findViewById(R.id.function_details_hide_all_container).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.function_details_hide_all_container).setVisibility(View.VISIBLE);

            ((TextView) mView.findViewById(R.id.function_details_min)).setText(function.getMin());
            ((TextView) mView.findViewById(R.id.function_details_max)).setText(function.getMax());
            ((TextView) mView.findViewById(R.id.function_details_factory)).setText(function.getFactorySetting());
        }

        ((TextView) mView.findViewById(R.id.function_details_desc_title)).setText(function.getTitle());
        ((TextView) mView.findViewById(R.id.function_details_desc_text)).setText(function.getDescription());

        //Extra fields - may not contain text. They start hidden and empty, so that no extra of a
        //function shown before stays.
        mView.findViewById(R.id.function_details_extra_container).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.function_details_unitconv)).setText(null);
        ((TextView) mView.findViewById(R.id.function_details_unit)).setText(null);
        ((TextView) mView.findViewById(R.id.function_details_scale)).setText(null);
        if (function.getUnitConv() != null && !function.getUnitConv().equals("")) {
            //Make container visible
            mView.findViewById(R.id.function_details_extra_container).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.function_details_unitconv)).setText(function.getUnitConv());
        }

        // Like unitConv above, any non-empty extra shows the shared container.
        if (function.getUnit() != null && !function.getUnit().equals("")) {
            //Make container visible
            mView.findViewById(R.id.function_details_extra_container).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.function_details_unit)).setText(function.getUnit());
        }

        // Example: a function with only a unit of "V" shows the container with just the unit text,
        // while a function with all three extras empty keeps it hidden.
        if (function.getScale() != null && !function.getScale().equals("")) {
            //Make container visible
            mView.findViewById(R.id.function_details_extra_container).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.function_details_scale)).setText(function.getScale());
        }
    }


}
