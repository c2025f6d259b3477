/*
 * Shows the title and description of one status looked up by id. newInstance stores the id as an
 * argument, onCreateView inflates and fills the view, and setStatusId refills that same view for
 * another id.
 */
package com.obronex.koolcode2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.R;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.sql.Database;

public class StatusDetailFragment extends Fragment {
    private Database mDatabase;
    private View mView;

    public static StatusDetailFragment newInstance(int status_id) {
        StatusDetailFragment fragment = new StatusDetailFragment();

        Bundle arg = new Bundle();
        arg.putInt(AppConstants.STATUS_ID, status_id);
        fragment.setArguments(arg);

        return fragment;
    }

    /**
     * Only valid after onCreateView, which sets the database and view that doPopulate uses.
     */
    public void setStatusId(int id) {
        doPopulate(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDatabase = KoolCodeApp.getKoolCodeApp().getDatabase();

        //inflate view and store it for future use
        mView = inflater.inflate(R.layout.status_details, container, false);
        doPopulate(getArguments().getInt(AppConstants.STATUS_ID));

        return mView;
    }

    private void doPopulate(int id) {
        Status status = mDatabase.getStatusByStatusId(id);

        // An id with no status leaves the previous title and description in place.
        if (status != null) {
            ((TextView) mView.findViewById(R.id.status_details_desc_title)).setText(status.getTitle());
            ((TextView) mView.findViewById(R.id.status_details_desc_text)).setText(status.getDescription());
        }
    }
}
