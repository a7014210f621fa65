package com.solviren.view.custom;

import android.support.v7.app.AlertDialog;

import com.solviren.core.BaseActivity;
import com.mitatia.dictacam.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows the text of a photo's text note under the given title.
 */
public class PreviewMessageDialog {

    public static void startDialog(BaseActivity activity, File file, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(readText(file))
                .setPositiveButton(R.string.close, null)
                .show();
    }

    private static String readText(File file) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
