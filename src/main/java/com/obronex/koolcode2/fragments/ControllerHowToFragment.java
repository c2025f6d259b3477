/*
 * Builds the how-to screen in code: for the controller held by ControllerMainActivity it adds a
 * bold title TextView and a body TextView for each HowTo entry, with thin divider views between
 * entries. Sizes and margins are read once from dimension resources before the loop. Each of the
 * three LayoutParams objects is shared by every view of its kind, so changing one changes all of
 * those views.
 */
package com.obronex.koolcode2.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obronex.koolcode2.R;
import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.HowTo;

/**
 * Fragment which displays how to items for the controller
 * Nr of items varies per controller
 * Short title at the top followed by explanation text below
 */
public class ControllerHowToFragment extends Fragment {
    /**
     * Factory method which returns Fragment
     * @return {@link Fragment}
     */
    public static ControllerHowToFragment newInstance() {
        ControllerHowToFragment fragment = new ControllerHowToFragment();
        return fragment;
    }

    /**
     * Creates View and populates it with controller how to items
     * @return {@link View}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so attributes on the XML root are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.controller_howto, null);
        ViewGroup layout = view.findViewById(R.id.controller_howto_container);

        // The cast requires the host to be ControllerMainActivity; any other host throws
        // ClassCastException.
        Controller controller = ((ControllerMainActivity)getActivity()).getController();

        // getDimension returns pixels already scaled for the screen density, and the int cast
        // drops any fraction.
        int paddingLeft = (int)getActivity().getResources().getDimension(R.dimen.contentpaddingleft);
        int paddingTop = (int)getActivity().getResources().getDimension(R.dimen.contentpaddingtop);
        int titleTextSize = (int)getActivity().getResources().getDimension(R.dimen.info_title_textsize);
        int textTextSize = (int)getActivity().getResources().getDimension(R.dimen.info_text_textsize);

        // Layout params for titles
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The top margin goes above each title and the bottom margin below each text, so the gap
        // falls between entries while a title stays close to its text.
        titleParams.setMargins(paddingLeft, paddingTop, paddingLeft, 0);

        // Layout params for textviews
        LayoutParams textParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        textParams.setMargins(paddingLeft, 0, paddingLeft, paddingTop);

        // Layout params for views
        LayoutParams viewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int)getActivity().getResources().getDimension(R.dimen.borderthickness));


        int index = 0;
        // An empty list adds no views, leaving the container blank.
        for (HowTo howTo : controller.getHowTos()) {
            TextView title = new TextView(getActivity());
            title.setLayoutParams(titleParams);
            // The unit is raw pixels because the dimension is already converted; a unit such as sp
            // here would scale the size a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            title.setTypeface(null, Typeface.BOLD);
            title.setText(howTo.getTitle());
            layout.addView(title);

            TextView text = new TextView(getActivity());
            text.setLayoutParams(textParams);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTextSize);
            text.setText(howTo.getText());
            layout.addView(text);

            // Add divider after every item but the last
            if (index < controller.getHowTos().size() - 1) {
                // For three entries, size - 1 is 2, so the entries at index 0 and 1 get a divider
                // and the one at index 2 does not.
                View divider = new View(getActivity());
                divider.setBackgroundResource(R.color.bordercolor);
                divider.setLayoutParams(viewParams);
                layout.addView(divider);
            }

            index++;
        }

        return view;
    }

    /**
     * Added as workaround for bug 19917
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
}
