/*
 * Builds the feature binding from an inflated tree. A static table assigns 18 view ids to slots 1
 * through 18, mapBindings fills a 19-element array with the root RelativeLayout at slot 0, and the
 * private constructor casts each slot into its LayoutFeatureBinding field. One dirty-flag word,
 * read and written only while holding the binding's lock, records whether a rebind is pending:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it. No method here writes to a view after construction.
 */
package com.mitatia.dictacam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.mitatia.dictacam.R;

public class LayoutFeatureBindingImpl extends LayoutFeatureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots are contiguous from 1 to 18, so adding a view means taking slot 19 and raising the
        // array size passed to mapBindings from 19 to 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.featureSetting, 1);
        sViewsWithIds.put(R.id.inputContainer, 2);
        sViewsWithIds.put(R.id.emoji_btn, 3);
        sViewsWithIds.put(R.id.submit_btn, 4);
        sViewsWithIds.put(R.id.close_keyboard, 5);
        sViewsWithIds.put(R.id.emojicon_edit_text, 6);
        sViewsWithIds.put(R.id.chkDateTime, 7);
        sViewsWithIds.put(R.id.chkGps, 8);
        sViewsWithIds.put(R.id.chkBubble, 9);
        sViewsWithIds.put(R.id.chkXAxis, 10);
        sViewsWithIds.put(R.id.chkYAxis, 11);
        sViewsWithIds.put(R.id.chkLogo, 12);
        sViewsWithIds.put(R.id.imgPreview, 13);
        sViewsWithIds.put(R.id.cancelImg, 14);
        sViewsWithIds.put(R.id.cancelTv, 15);
        sViewsWithIds.put(R.id.saveImg, 16);
        sViewsWithIds.put(R.id.imageView, 17);
        sViewsWithIds.put(R.id.saveTv, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutFeatureBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings places the root at slot 0 and every view whose id is in sViewsWithIds at its
        // slot; with sIncludes null, no included bindings are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LayoutFeatureBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each argument is
        // fetched by slot in the superclass's alphabetical order, for example chkBubble from slot
        // 9 and chkDateTime from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (hani.momanii.supernova_emoji_library.control.EmojiconEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.Button) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the inflated root carried, before setRootTag records this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding in the dirty state and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the flags to the single bit 0x1; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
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
        // Every id and value is accepted and dropped, and true reports the variable as handled.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked observables, a change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the only effect of a rebind, and it is what lets
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
