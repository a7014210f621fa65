/*
 * Shows a custom dialog inflated from a layout, with a title, a message and two clickable rows
 * that forward to a PermissionDialogClickListener. Empty title or message text leaves the layout's
 * own text in place. Cancelling the dialog calls negativeListener with a null dialog. Any
 * exception while building or showing is swallowed, so nothing appears.
 */
package com.solviren.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitatia.dictacam.R;

public class PermissionDeniedDialog {

    Activity activity;
    AlertDialog.Builder alertDialog;
    PermissionDialogClickListener dialogClickListner;
    /**
     * The listener and the dialog are fields reset on each showDialog call, and the click handlers
     * read them when clicked, so they see the values from the latest call.
     */
    Dialog dialog;

    public PermissionDeniedDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String message, PermissionDialogClickListener dialogClickListener) {
        try {
            this.dialogClickListner = dialogClickListener;
            alertDialog = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.permission_denied_dialog, null);
            alertDialog.setView(view);
            // The Dialog is built on each call, so it shows the view inflated for this call.
            dialog = alertDialog.create();
            LinearLayout positiveButton = view.findViewById(R.id.positive_button);
            LinearLayout negativeButton = view.findViewById(R.id.negative_button);
            TextView mTitle = view.findViewById(R.id.title);
            TextView mMessage = view.findViewById(R.id.message);
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                mMessage.setText(message);
            }
            TextView negativeText = view.findViewById(R.id.negative_txt);
            TextView positiveText = view.findViewById(R.id.positive_txt);

            // Each row's click reports the activity and this dialog; dismissing it is left to the
            // listener.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClickListner.positiveListener(activity, dialog);
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClickListner.negativeListener(activity, dialog);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // A cancel, such as a back press, passes null, so negativeListener must accept
                    // a null dialog.
                    dialogClickListner.negativeListener(activity, null);
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }
}
