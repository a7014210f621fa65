/*
 * Builds the camera screen binding from an inflated view tree. A static table assigns 22 view ids
 * to slots 1 through 22, mapBindings fills an array of 23 views with the root RelativeLayout at
 * slot 0, and the private constructor casts each slot into the matching LayoutCameraBinding field.
 * A single dirty-flag word, read and written only while holding the binding's lock, records
 * whether a rebind is pending: invalidateAll sets it and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reports it. None of these methods write to any view, so the fields
 * keep pointing at the same widgets for the binding's life.
 */
package com.mitatia.dictacam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.mitatia.dictacam.R;

public class LayoutCameraBindingImpl extends LayoutCameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view id with its slot in the bindings array; slots run 1 to 22
        // without gaps, and the size passed to mapBindings must be at least one more than the
        // highest slot, or storing that slot would overrun the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 1);
        sViewsWithIds.put(R.id.camera, 2);
        sViewsWithIds.put(R.id.attitude_x, 3);
        sViewsWithIds.put(R.id.attitude_y, 4);
        sViewsWithIds.put(R.id.levelView, 5);
        sViewsWithIds.put(R.id.cameraTouch, 6);
        sViewsWithIds.put(R.id.txt_zoom_display, 7);
        sViewsWithIds.put(R.id.swipe_left, 8);
        sViewsWithIds.put(R.id.swipe_right, 9);
        sViewsWithIds.put(R.id.logoImgRight, 10);
        sViewsWithIds.put(R.id.logoImgLeft, 11);
        sViewsWithIds.put(R.id.liveTextTop, 12);
        sViewsWithIds.put(R.id.liveText, 13);
        sViewsWithIds.put(R.id.linearLayout1, 14);
        sViewsWithIds.put(R.id.exposure_ic, 15);
        sViewsWithIds.put(R.id.imageButton, 16);
        sViewsWithIds.put(R.id.flBtnContainer, 17);
        sViewsWithIds.put(R.id.ibSwitchCamera, 18);
        sViewsWithIds.put(R.id.ibFlash, 19);
        sViewsWithIds.put(R.id.ibCapture, 20);
        sViewsWithIds.put(R.id.ibRetake, 21);
        sViewsWithIds.put(R.id.ibUse, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutCameraBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root, putting the root at slot 0 and each view whose id
        // appears in sViewsWithIds at its slot; with sIncludes null, no included-layout bindings
        // are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private LayoutCameraBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means the base class tracks no observable fields. Arguments
        // follow the superclass's alphabetical order, so each one is fetched by slot: attitudeX
        // comes from slot 3 because R.id.attitude_x was put with 3, and cameraPreview comes from
        // slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.cameraview.CameraView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.ToggleButton) bindings[15]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ToggleButton) bindings[19]
            , (android.widget.Button) bindings[21]
            , (android.widget.ToggleButton) bindings[18]
            , (android.widget.Button) bindings[22]
            , (android.widget.ImageButton) bindings[16]
            , (com.camera.sensor.LevelViewNew) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the inflated root carried, before setRootTag records this binding on the
        // root so a later bind on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding in the dirty state and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this lock, so invalidateAll,
        // hasPendingBindings and executeBindings agree on whether work is pending.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs after the lock is released, so scheduling does not happen while other
        // threads wait on the monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id and value are accepted and discarded; returning true reports the
        // variable as handled even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields tracked, a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to 0 is the only effect of a rebind, and it is what makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
