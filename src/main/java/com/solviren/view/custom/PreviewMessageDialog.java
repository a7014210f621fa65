package com.solviren.view.custom;

import android.support.v7.app.AlertDialog;

import com.solviren.common.Utils;
import com.solviren.core.BaseActivity;
import com.mitatia.dictacam.R;

import java.io.File;

/**
 * Shows the text of a photo's text note under the given title.
 */
public class PreviewMessageDialog {

    /**
     * The whole file is read here, before the dialog is built, and shown as its message. Close
     * only dismisses it.
     */
    public static void startDialog(BaseActivity activity, File file, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Utils.readFromFile(file))
                .setPositiveButton(R.string.close, null)
                .show();
    }
}
