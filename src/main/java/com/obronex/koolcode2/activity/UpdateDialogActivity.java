/*
 * Shows an info alert whose text comes from the MESSAGE_TO_DISPLAY intent extra, and finishes the
 * activity once the alert closes. When there is no message, the activity finishes at once and
 * shows no alert.
 */
package com.obronex.koolcode2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obronex.koolcode2.R;
import com.obronex.koolcode2.util.StringUtils;

public class UpdateDialogActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the caller passes the text placed after the localized prefix.
     */
    public static final String MESSAGE_TO_DISPLAY = "MESSAGE_TO_DISPLAY";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);

        // Touches outside the window do not end the activity, so it ends only through the dialog
        // callbacks or the no-message branch.
        setFinishOnTouchOutside(false);

        final String message = getIntent().getStringExtra(MESSAGE_TO_DISPLAY);
        // Only a message that passes this check opens the dialog.
        if (StringUtils.isNonEmptyString(message)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            // The prefix string and the extra are joined directly, with no separator added here.
            dialog.setTitle(getString(R.string.controller_update_title))
                  .setMessage(getString(R.string.new_controller_no) + message)
                  .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          finish();
                      }
                  })
                  .setOnDismissListener(new DialogInterface.OnDismissListener() {
                      // Any dismissal ends the activity, not only the OK button, so it is never
                      // left open without its dialog.
                      @Override
                      public void onDismiss(final DialogInterface dialog) {
                          finish();
                      }
                  }).create().show();
        }
        else {
            finish();
        }

    }
}
