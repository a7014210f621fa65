package com.solviren.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviren.core.PrefClient;
import com.mitatia.dictacam.R;

import java.lang.ref.WeakReference;

/**
 * Toasts and the app's small dialogs, built in code.
 */
public class L {

    /**
     * Answer of a yes/no dialog; back counts as onCancel.
     */
    public interface IL {
        void onSuccess();

        void onCancel();
    }

    /**
     * Answer of an option dialog: the chosen index, or -1 when nothing was chosen.
     */
    public interface ILOption {
        void onOption(int index);
    }

    /**
     * Answers of the save-as dialog. onChangeLocation leaves the dialog open, and only save or
     * cancel closes it.
     */
    public interface ILOptionSaveAs {
        void onSuccess();

        void onChangeLocation();

        void onCancel();
    }

    /**
     * Answers of the PDF option dialog. Closing it with back answers nothing.
     */
    public interface ILOptionPdf {
        void onOpen();

        void onSaveAs();
    }

    /**
     * The activity whose touches disableUserIntraction blocked.
     */
    private static WeakReference<Activity> blockedActivity;

    /**
     * Short toast; may be called from any thread.
     */
    public static void ok(Context context, String msg) {
        // Posting to the main looper lets background threads toast. context must stay usable until
        // the post runs.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Message with an OK button. A dialog needs an activity, so other contexts get a toast.
     */
    public static void alert(Context context, String msg) {
        // An AlertDialog needs an activity window. An application context would fail with a bad
        // token.
        if (!(context instanceof Activity)) {
            ok(context, msg);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Back or a touch outside calls onCancel, like the no button. A button click does not fire the
     * cancel listener, so il hears exactly one answer.
     */
    public static void confirmDialog(Context context, String msg, String yes, String no, IL il) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(yes, (dialog, which) -> il.onSuccess())
                .setNegativeButton(no, (dialog, which) -> il.onCancel())
                .setOnCancelListener(dialog -> il.onCancel())
                .show();
    }

    /**
     * Same as above, with a title and fixed yes and no labels.
     */
    public static void confirmDialog(Context context, String title, String msg, IL il) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, (dialog, which) -> il.onSuccess())
                .setNegativeButton(R.string.no, (dialog, which) -> il.onCancel())
                .setOnCancelListener(dialog -> il.onCancel())
                .show();
    }

    /**
     * Single choice that answers on the first tap; cancel or back answers -1.
     */
    public static void showOptionDialog(Activity activity, String title, String[] titles, int selectedIndex, ILOption il) {
        // dismiss does not fire the cancel listener, so a tap never also answers -1.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(titles, selectedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    il.onOption(which);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> il.onOption(-1))
                .setOnCancelListener(dialog -> il.onOption(-1))
                .show();
    }

    /**
     * Single choice confirmed with OK, which answers the checked index; cancel or back answers -1.
     */
    public static void showOptionDialog2(Activity activity, String title, String[] titles, int selectedIndex, ILOption il) {
        // With no tap, OK answers selectedIndex. If selectedIndex was -1, getCheckedItemPosition
        // gives ListView.INVALID_POSITION, which is also -1.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(titles, selectedIndex, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        il.onOption(((AlertDialog) dialog).getListView().getCheckedItemPosition()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> il.onOption(-1))
                .setOnCancelListener(dialog -> il.onOption(-1))
                .show();
    }

    /**
     * Edits the text of textView; OK writes the typed text into it, then calls onSuccess.
     */
    public static void showPrefixSuffixDialog(Activity activity, TextView textView, String title, IL il) {
        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setText(textView.getText());
        // Puts the cursor after the existing text, ready to append.
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Surrounding spaces are dropped, so "  ab " becomes "ab" and an all-blank
                    // entry clears the text.
                    textView.setText(editText.getText().toString().trim());
                    il.onSuccess();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> il.onCancel())
                .setOnCancelListener(dialog -> il.onCancel())
                .show();
    }

    /**
     * Asks for a new file name and shows the target folder. Save stores the typed name as
     * "temp_file_name" and calls onSuccess. "Change location" leaves the dialog open while the
     * folder picker runs; when the dialog comes back to the front it shows the folder chosen
     * there (setting "temp_file_location").
     */
    public static void saveAsDialog(Context context, String name, String location, ILOptionSaveAs il) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: at density 2.0 the padding is 32 px. There is no bottom padding because
        // the buttons follow.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        EditText editName = new EditText(context);
        editName.setSingleLine(true);
        editName.setText(name);
        TextView txtLocation = new TextView(context);
        txtLocation.setText(location);
        layout.addView(editName);
        layout.addView(txtLocation);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Save as")
                .setView(layout)
                .setPositiveButton("Save", (d, which) -> {
                    // The name reaches the caller only through the "temp_file_name" preference,
                    // because onSuccess takes no arguments.
                    PrefUtil.setPrefrence("temp_file_name", editName.getText().toString().trim());
                    il.onSuccess();
                })
                .setNeutralButton("Change location", null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> il.onCancel())
                .setOnCancelListener(d -> il.onCancel())
                .create();
        // Fires when focus returns after the folder picker. An empty "temp_file_location" keeps
        // the location already shown.
        layout.getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
            String chosen = PrefClient.getPrefSetting("temp_file_location", "");
            if (hasFocus && !TextUtils.isEmpty(chosen)) {
                txtLocation.setText(chosen);
            }
        });
        // getButton returns null until the dialog is shown.
        dialog.show();
        // Set after show() so the button does not dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> il.onChangeLocation());
    }

    /**
     * There is no cancel answer: back closes the dialog without calling il.
     */
    public static void optionDialogForPdf(Context context, String title, ILOptionPdf il) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(new String[]{"Open", "Save as"}, (dialog, which) -> {
                    // Index 0 is Open, and any other index is Save as.
                    if (which == 0) {
                        il.onOpen();
                    } else {
                        il.onSaveAs();
                    }
                })
                .show();
    }

    /**
     * Blocks touches on the activity's window until enableUserIntraction is called.
     */
    public static void disableUserIntraction(Activity activity) {
        // A weak reference lets a blocked activity still be collected. A second call replaces the
        // first, so only the last activity blocked can be unblocked.
        blockedActivity = new WeakReference<>(activity);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public static void enableUserIntraction() {
        // Does nothing if no activity was blocked or it has been collected. Calling it twice is
        // harmless.
        Activity activity = blockedActivity != null ? blockedActivity.get() : null;
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
