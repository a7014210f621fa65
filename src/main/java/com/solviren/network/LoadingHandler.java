/*
 * Holds one process-wide progress dialog that callers drive through show and dismiss. These only
 * post message 1 or 0 to a Handler, and the Handler's callback creates or dismisses the
 * ProgressDialog. init must be called before getInstance returns anything. Calling init again
 * keeps the instance and only swaps the context used for new dialogs.
 */
package com.solviren.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mitatia.dictacam.R;

import java.lang.ref.WeakReference;

public class LoadingHandler {

    private String message;
    private ProgressDialog mProgress;
    private WeakReference<Context> weakReference;
    private static LoadingHandler loadingHandler;

    private LoadingHandler(Context context) {
        this.weakReference = new WeakReference<>(context);
    }

    /**
     * Re-init replaces the context but keeps the current dialog and message.
     */
    public static void init(Context context) {
        if (loadingHandler != null)
            loadingHandler.weakReference = new WeakReference<>(context);
        else
            loadingHandler = new LoadingHandler(context);
    }

    public static LoadingHandler getInstance() {
        return loadingHandler;
    }

    /**
     * Stores the text in a shared field that is read later when the message is handled, so a newer
     * show call can change what an earlier one displays.
     */
    public void show(String message) {
        this.message = message;
        handler.sendEmptyMessage(1);
    }

    public void dismiss() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Built without an explicit Looper, so it runs on the Looper of the thread that constructs the
     * instance, which is the thread that first calls init.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any open dialog is closed first so only one is ever shown.
                    if (mProgress != null)
                        mProgress.dismiss();
                    if (weakReference.get() != null) {
                        // An empty message falls back to the busy string, which is then kept in
                        // the field.
                        if (TextUtils.isEmpty(message)) {
                            message = weakReference.get().getString(R.string.busy);
                        }
                        mProgress = new ProgressDialog(weakReference.get());
                        mProgress.setMessage(message);
                        mProgress.setCancelable(false);
                        mProgress.show();
                    }
                    break;
                case 0:
                    if (mProgress != null)
                        mProgress.dismiss();
                    break;
            }
            return false;
        }
    });
}
