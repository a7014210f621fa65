/*
 * Binds the settings layout. The constructor pulls the root RelativeLayout and fifty more views
 * out of the inflated tree by the id-to-index table below, casts each to its widget type, and
 * passes them to LayoutSettingsBinding in field order. The layout has no variables or observed
 * fields, so the dirty flag only notes a pending rebind: invalidateAll sets it, requestRebind
 * schedules executeBindings, and executeBindings clears it under the same lock.
 */
package com.mitatia.dictacam.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mitatia.dictacam.R;

public class LayoutSettingsBindingImpl extends LayoutSettingsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indices run 1 to 50 because index 0 is the root view; adding an id means a new index
        // here, a larger count in mapBindings and a matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView_settings, 1);
        sViewsWithIds.put(R.id.setting_insert_date, 2);
        sViewsWithIds.put(R.id.setting_insert_gps, 3);
        sViewsWithIds.put(R.id.rlt_shop_info_container, 4);
        sViewsWithIds.put(R.id.img_shop_info, 5);
        sViewsWithIds.put(R.id.txt_days_left, 6);
        sViewsWithIds.put(R.id.advanceToolContainer, 7);
        sViewsWithIds.put(R.id.setting_insert_bubble, 8);
        sViewsWithIds.put(R.id.setting_insert_horizontal_line, 9);
        sViewsWithIds.put(R.id.setting_insert_vertical_line, 10);
        sViewsWithIds.put(R.id.setting_insert_logo, 11);
        sViewsWithIds.put(R.id.purchase_advanceTool, 12);
        sViewsWithIds.put(R.id.filenameToolContent, 13);
        sViewsWithIds.put(R.id.lnrPrefix, 14);
        sViewsWithIds.put(R.id.fileNamePrefix, 15);
        sViewsWithIds.put(R.id.lnrSuffix, 16);
        sViewsWithIds.put(R.id.fileNameSuffix, 17);
        sViewsWithIds.put(R.id.purchase_FileNameTool, 18);
        sViewsWithIds.put(R.id.sw_hide_split_screen, 19);
        sViewsWithIds.put(R.id.purchase_splitscreen, 20);
        sViewsWithIds.put(R.id.textToolContent, 21);
        sViewsWithIds.put(R.id.lnr_textPos, 22);
        sViewsWithIds.put(R.id.setting_text_pos, 23);
        sViewsWithIds.put(R.id.lnr_textSize, 24);
        sViewsWithIds.put(R.id.setting_text_size, 25);
        sViewsWithIds.put(R.id.lnrTextcolor, 26);
        sViewsWithIds.put(R.id.settingTextColorImg, 27);
        sViewsWithIds.put(R.id.lnrTextStyle, 28);
        sViewsWithIds.put(R.id.settingTextStyle, 29);
        sViewsWithIds.put(R.id.purchase_TextTool, 30);
        sViewsWithIds.put(R.id.logoContent, 31);
        sViewsWithIds.put(R.id.img_pick_logo, 32);
        sViewsWithIds.put(R.id.txt_logo_name, 33);
        sViewsWithIds.put(R.id.lnr_transparency, 34);
        sViewsWithIds.put(R.id.setting_transparency, 35);
        sViewsWithIds.put(R.id.lnr_logoPos, 36);
        sViewsWithIds.put(R.id.setting_logo_pos, 37);
        sViewsWithIds.put(R.id.lnr_logoSize, 38);
        sViewsWithIds.put(R.id.setting_logo_size, 39);
        sViewsWithIds.put(R.id.purchase_LogoTool, 40);
        sViewsWithIds.put(R.id.saveToolContainer, 41);
        sViewsWithIds.put(R.id.sw_save_plain_copy, 42);
        sViewsWithIds.put(R.id.sw_save_dropbox, 43);
        sViewsWithIds.put(R.id.sw_save_drive, 44);
        sViewsWithIds.put(R.id.sw_save_2ndcopy, 45);
        sViewsWithIds.put(R.id.sw_wifi, 46);
        sViewsWithIds.put(R.id.purchase_saveTool, 47);
        sViewsWithIds.put(R.id.inviteLinear, 48);
        sViewsWithIds.put(R.id.inviteContainer, 49);
        sViewsWithIds.put(R.id.invite_earn_tv, 50);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public LayoutSettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 51 slots: the root at index 0 plus the fifty ids in the table.
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private LayoutSettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts take the index from the table but appear in the parent's field order. For example,
        // the first argument, advanceToolContainer, is bindings[7] because
        // R.id.advanceToolContainer was put at 7; a view of another type under that id would make
        // the cast throw here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.FrameLayout) bindings[47]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[35]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[45]
            , (android.widget.CheckBox) bindings[44]
            , (android.widget.CheckBox) bindings[43]
            , (android.widget.CheckBox) bindings[42]
            , (android.widget.CheckBox) bindings[46]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[33]
            );
        // Index 0 is the root, which must be a RelativeLayout or this cast throws.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after all fields are set, because it schedules a rebind of this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used: after construction the value is 1, so hasPendingBindings
                // returns true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock because invalidateAll and executeBindings write the flag from
            // inside the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id and stores nothing, since this layout holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together inside the lock, so an invalidateAll that lands afterwards
            // sets the flag again instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
