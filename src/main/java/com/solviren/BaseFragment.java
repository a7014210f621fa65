package com.solviren;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solviren.core.BaseActivity;

/**
 * Base of the pager's pages. The pager calls reload() when a page is selected.
 */
public class BaseFragment extends Fragment {

    /**
     * True while the gallery is in multi-select mode; shared by every page and adapter.
     */
    public static boolean isMultiSelect = false;

    /**
     * The hosting activity, set when the fragment is attached.
     */
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a BaseActivity, so every page must live
        // in one. Until attach, activity is null.
        activity = (BaseActivity) context;
    }

    /**
     * Refreshes the page; fetch asks to read the data again. Nothing to do here, pages override it.
     */
    public void reload(boolean fetch) {
    }
}
