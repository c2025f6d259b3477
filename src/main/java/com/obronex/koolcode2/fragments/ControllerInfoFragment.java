package com.obronex.koolcode2.fragments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obronex.koolcode2.R;
import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.util.ImageUtils;

/**
 * Fragment used to display controller info.
 */
public class ControllerInfoFragment extends Fragment {
    private Controller mController;
    private ImageView controllerImageView;

    /**
     * Factory method which returns Fragment
     * @return {@link Fragment}
     */
    public static ControllerInfoFragment newInstance() {
        ControllerInfoFragment fragment = new ControllerInfoFragment();
        return fragment;
    }

    /**
     * Creates View and populates it with relevant information
     * @return {@link View}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the fragments view
        View view = inflater.inflate(R.layout.controller_info, null);

        // Getting data for controller
        mController = ((ControllerMainActivity)getActivity()).getController();

        // Getting scanned code from activity
        String scannedCode = ((ControllerMainActivity)getActivity()).getScannedCode();

        // Must be assigned before setControllerImage, which writes to this view.
        controllerImageView = view.findViewById(R.id.controller_info_image);
        ((TextView)view.findViewById(R.id.controller_info_trademark)).setText(mController.getTrademark());
        ((TextView)view.findViewById(R.id.controller_info_type)).setText(mController.getType());
        ((TextView)view.findViewById(R.id.controller_info_controller_type)).setText(mController.getControllerType());
        setControllerImage();

        TextView codeTxt = view.findViewById(R.id.controller_info_code);

        // Only null hides the code and its divider; an empty string still shows both, with empty
        // text.
        if(scannedCode == null){
            codeTxt.setVisibility(View.GONE);
            view.findViewById(R.id.controller_info_code_divider).setVisibility(View.GONE);
        }else{
            codeTxt.setText(scannedCode);
        }

        // The title is hidden when it is null or empty; the text below follows the same rule.
        if(mController.getInfoTitle() != null && !mController.getInfoTitle().equals("")){
            ((TextView)view.findViewById(R.id.controller_info_info_title)).setText(mController.getInfoTitle());
        }else{
            view.findViewById(R.id.controller_info_info_title).setVisibility(View.GONE);
        }

        if(mController.getInfoText() != null && !mController.getInfoText().equals("")){
            ((TextView)view.findViewById(R.id.controller_info_info_text)).setText(mController.getInfoText());
        }else{
            view.findViewById(R.id.controller_info_info_text).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Called when controller image is to be set.
     * Tries to find resource id by name.
     * If found sets to image view.
     * Else retrieves the image, if available, from device storage and sets it to the image view.
     * Else downloads the image from server and displays it.
     */
    private void setControllerImage(){
        Resources res= getResources();
        // getIdentifier returns 0 when no drawable has this name. The name is lowercased because
        // resource names are lowercase, and the lookup uses that package.
        int resourceId= res.getIdentifier(mController.getImage().toLowerCase(), "drawable",
                "com.obronex.koolcode2");
        if (resourceId != 0) {
            controllerImageView.setImageResource(resourceId);
        }else{
            // Fallback order: bundled drawable, then an image stored on the device, then a
            // download.
            Bitmap bitmap = ImageUtils.retrieveImageFromStorage(mController.getImage());

            if(bitmap != null) {
                controllerImageView.setImageBitmap(bitmap);
            } else {
                ImageUtils.downloadImageFromServer(mController.getImage(), AppConstants.CONTROLLER_IMAGE, new ImageUtils.OnImageDownload() {
                    @Override
                    public void onImageReceive(final Bitmap image) {
                        // The callback can arrive after the fragment is detached, when
                        // getActivity() is null; a null image leaves the view unchanged.
                        if (image != null && getActivity() != null) {
                            // The callback may run off the UI thread, so the view is updated
                            // through runOnUiThread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    controllerImageView.setImageBitmap(image);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     *Used as workaround for bug 19917
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores a fixed dummy entry so the saved-state bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
}
