/*
 * Callbacks for the two buttons of PermissionDeniedDialog; negativeListener also runs on cancel,
 * when its dialog argument is null.
 */
package com.solviren.permission;

import android.app.Activity;
import android.app.Dialog;

public interface PermissionDialogClickListener {
    public void positiveListener(Activity activity, Dialog dialog);

    public void negativeListener(Activity activity, Dialog dialog);
}
