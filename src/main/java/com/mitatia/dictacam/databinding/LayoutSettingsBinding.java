/*
 * Base type for the settings layout's binding. It holds fifty views as public final fields:
 * checkboxes, text views, image views, a scroll view and the linear and frame layouts that group
 * them. A concrete binding must supply them all through the single constructor. Static inflate and
 * bind overloads all resolve to R.layout.layout_settings; the short ones add DataBindingUtil's
 * default component and delegate to the deprecated ones, which call ViewDataBinding and cast the
 * result. Callers read and wire these views directly, because the binding itself sets no values on
 * them.
 */
package com.mitatia.dictacam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LayoutSettingsBinding extends ViewDataBinding {
    /**
     * Every field is final and set once in the constructor, so a reference taken from the binding
     * stays valid for its whole life; the concrete binding fills this one from bindings[7].
     */
    @NonNull
    public final android.widget.LinearLayout advanceToolContainer;
    @NonNull
    public final android.widget.TextView fileNamePrefix;
    @NonNull
    public final android.widget.TextView fileNameSuffix;
    @NonNull
    public final android.widget.LinearLayout filenameToolContent;
    /**
     * Filled from index 32 of the concrete table, while imgShopInfo below comes from index 5;
     * field order does not follow the table.
     */
    @NonNull
    public final android.widget.ImageView imgPickLogo;
    @NonNull
    public final android.widget.ImageView imgShopInfo;
    @NonNull
    public final android.widget.LinearLayout inviteContainer;
    @NonNull
    public final android.widget.TextView inviteEarnTv;
    @NonNull
    public final android.widget.LinearLayout inviteLinear;
    /**
     * The nine lnr* LinearLayouts come from indices 36, 38, 14, 16, 22, 24, 28, 26 and 34 in field
     * order.
     */
    @NonNull
    public final android.widget.LinearLayout lnrLogoPos;
    @NonNull
    public final android.widget.LinearLayout lnrLogoSize;
    @NonNull
    public final android.widget.LinearLayout lnrPrefix;
    @NonNull
    public final android.widget.LinearLayout lnrSuffix;
    @NonNull
    public final android.widget.LinearLayout lnrTextPos;
    @NonNull
    public final android.widget.LinearLayout lnrTextSize;
    @NonNull
    public final android.widget.LinearLayout lnrTextStyle;
    @NonNull
    public final android.widget.LinearLayout lnrTextcolor;
    @NonNull
    public final android.widget.LinearLayout lnrTransparency;
    @NonNull
    public final android.widget.LinearLayout logoContent;
    /**
     * The six purchase* FrameLayouts come from indices 12, 18, 40, 47, 20 and 30 in field order.
     */
    @NonNull
    public final android.widget.FrameLayout purchaseAdvanceTool;
    @NonNull
    public final android.widget.FrameLayout purchaseFileNameTool;
    @NonNull
    public final android.widget.FrameLayout purchaseLogoTool;
    @NonNull
    public final android.widget.FrameLayout purchaseSaveTool;
    @NonNull
    public final android.widget.FrameLayout purchaseSplitscreen;
    @NonNull
    public final android.widget.FrameLayout purchaseTextTool;
    @NonNull
    public final android.widget.LinearLayout rltShopInfoContainer;
    @NonNull
    public final android.widget.LinearLayout saveToolContainer;
    /**
     * The ScrollView is the first entry of the concrete table, at index 1, right after the root at
     * index 0.
     */
    @NonNull
    public final android.widget.ScrollView scrollViewSettings;
    /**
     * The six settingInsert* CheckBoxes come from indices 8, 2, 3, 9, 11 and 10 in field order;
     * their checked state is read from the views themselves, not through the binding.
     */
    @NonNull
    public final android.widget.CheckBox settingInsertBubble;
    @NonNull
    public final android.widget.CheckBox settingInsertDate;
    @NonNull
    public final android.widget.CheckBox settingInsertGps;
    @NonNull
    public final android.widget.CheckBox settingInsertHorizontalLine;
    @NonNull
    public final android.widget.CheckBox settingInsertLogo;
    @NonNull
    public final android.widget.CheckBox settingInsertVerticalLine;
    /**
     * These TextViews and the ImageView settingTextColorImg come from indices 37, 39, 27, 23, 25,
     * 29 and 35 in field order.
     */
    @NonNull
    public final android.widget.TextView settingLogoPos;
    @NonNull
    public final android.widget.TextView settingLogoSize;
    @NonNull
    public final android.widget.ImageView settingTextColorImg;
    @NonNull
    public final android.widget.TextView settingTextPos;
    @NonNull
    public final android.widget.TextView settingTextSize;
    @NonNull
    public final android.widget.TextView settingTextStyle;
    @NonNull
    public final android.widget.TextView settingTransparency;
    /**
     * The six sw* CheckBoxes come from indices 19, 45, 44, 43, 42 and 46 in field order.
     */
    @NonNull
    public final android.widget.CheckBox swHideSplitScreen;
    @NonNull
    public final android.widget.CheckBox swSave2ndcopy;
    @NonNull
    public final android.widget.CheckBox swSaveDrive;
    @NonNull
    public final android.widget.CheckBox swSaveDropbox;
    @NonNull
    public final android.widget.CheckBox swSavePlainCopy;
    @NonNull
    public final android.widget.CheckBox swWifi;
    @NonNull
    public final android.widget.LinearLayout textToolContent;
    /**
     * txtDaysLeft comes from index 6 and txtLogoName from index 33.
     */
    @NonNull
    public final android.widget.TextView txtDaysLeft;
    @NonNull
    public final android.widget.TextView txtLogoName;

    /**
     * Parameters follow the field order, which is sorted by name, not the id table order. Two
     * views of the same type passed in swapped positions would still compile but land in the wrong
     * fields, so the concrete binding must keep each argument at its name's position.
     */
    protected LayoutSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout advanceToolContainer
        , android.widget.TextView fileNamePrefix
        , android.widget.TextView fileNameSuffix
        , android.widget.LinearLayout filenameToolContent
        , android.widget.ImageView imgPickLogo
        , android.widget.ImageView imgShopInfo
        , android.widget.LinearLayout inviteContainer
        , android.widget.TextView inviteEarnTv
        , android.widget.LinearLayout inviteLinear
        , android.widget.LinearLayout lnrLogoPos
        , android.widget.LinearLayout lnrLogoSize
        , android.widget.LinearLayout lnrPrefix
        , android.widget.LinearLayout lnrSuffix
        , android.widget.LinearLayout lnrTextPos
        , android.widget.LinearLayout lnrTextSize
        , android.widget.LinearLayout lnrTextStyle
        , android.widget.LinearLayout lnrTextcolor
        , android.widget.LinearLayout lnrTransparency
        , android.widget.LinearLayout logoContent
        , android.widget.FrameLayout purchaseAdvanceTool
        , android.widget.FrameLayout purchaseFileNameTool
        , android.widget.FrameLayout purchaseLogoTool
        , android.widget.FrameLayout purchaseSaveTool
        , android.widget.FrameLayout purchaseSplitscreen
        , android.widget.FrameLayout purchaseTextTool
        , android.widget.LinearLayout rltShopInfoContainer
        , android.widget.LinearLayout saveToolContainer
        , android.widget.ScrollView scrollViewSettings
        , android.widget.CheckBox settingInsertBubble
        , android.widget.CheckBox settingInsertDate
        , android.widget.CheckBox settingInsertGps
        , android.widget.CheckBox settingInsertHorizontalLine
        , android.widget.CheckBox settingInsertLogo
        , android.widget.CheckBox settingInsertVerticalLine
        , android.widget.TextView settingLogoPos
        , android.widget.TextView settingLogoSize
        , android.widget.ImageView settingTextColorImg
        , android.widget.TextView settingTextPos
        , android.widget.TextView settingTextSize
        , android.widget.TextView settingTextStyle
        , android.widget.TextView settingTransparency
        , android.widget.CheckBox swHideSplitScreen
        , android.widget.CheckBox swSave2ndcopy
        , android.widget.CheckBox swSaveDrive
        , android.widget.CheckBox swSaveDropbox
        , android.widget.CheckBox swSavePlainCopy
        , android.widget.CheckBox swWifi
        , android.widget.LinearLayout textToolContent
        , android.widget.TextView txtDaysLeft
        , android.widget.TextView txtLogoName
        ) {
        // The local field count goes straight to ViewDataBinding; the concrete settings binding
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is stored exactly as passed; nothing is looked up, created or checked for null
        // here.
        this.advanceToolContainer = advanceToolContainer;
        this.fileNamePrefix = fileNamePrefix;
        this.fileNameSuffix = fileNameSuffix;
        this.filenameToolContent = filenameToolContent;
        this.imgPickLogo = imgPickLogo;
        this.imgShopInfo = imgShopInfo;
        this.inviteContainer = inviteContainer;
        this.inviteEarnTv = inviteEarnTv;
        this.inviteLinear = inviteLinear;
        this.lnrLogoPos = lnrLogoPos;
        this.lnrLogoSize = lnrLogoSize;
        this.lnrPrefix = lnrPrefix;
        this.lnrSuffix = lnrSuffix;
        this.lnrTextPos = lnrTextPos;
        this.lnrTextSize = lnrTextSize;
        this.lnrTextStyle = lnrTextStyle;
        this.lnrTextcolor = lnrTextcolor;
        this.lnrTransparency = lnrTransparency;
        this.logoContent = logoContent;
        this.purchaseAdvanceTool = purchaseAdvanceTool;
        this.purchaseFileNameTool = purchaseFileNameTool;
        this.purchaseLogoTool = purchaseLogoTool;
        this.purchaseSaveTool = purchaseSaveTool;
        this.purchaseSplitscreen = purchaseSplitscreen;
        this.purchaseTextTool = purchaseTextTool;
        this.rltShopInfoContainer = rltShopInfoContainer;
        this.saveToolContainer = saveToolContainer;
        this.scrollViewSettings = scrollViewSettings;
        this.settingInsertBubble = settingInsertBubble;
        this.settingInsertDate = settingInsertDate;
        this.settingInsertGps = settingInsertGps;
        this.settingInsertHorizontalLine = settingInsertHorizontalLine;
        this.settingInsertLogo = settingInsertLogo;
        this.settingInsertVerticalLine = settingInsertVerticalLine;
        this.settingLogoPos = settingLogoPos;
        this.settingLogoSize = settingLogoSize;
        this.settingTextColorImg = settingTextColorImg;
        this.settingTextPos = settingTextPos;
        this.settingTextSize = settingTextSize;
        this.settingTextStyle = settingTextStyle;
        this.settingTransparency = settingTransparency;
        this.swHideSplitScreen = swHideSplitScreen;
        this.swSave2ndcopy = swSave2ndcopy;
        this.swSaveDrive = swSaveDrive;
        this.swSaveDropbox = swSaveDropbox;
        this.swSavePlainCopy = swSavePlainCopy;
        this.swWifi = swWifi;
        this.textToolContent = textToolContent;
        this.txtDaysLeft = txtDaysLeft;
        this.txtLogoName = txtLogoName;
    }
    @NonNull
    public static LayoutSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot false, the root only supplies layout params; with
        // attachToRoot true the inflated view is also added to it.
        return (LayoutSettingsBinding)ViewDataBinding.inflateInternal(inflater, com.mitatia.dictacam.R.layout.layout_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the three-argument inflate, but with no parent and the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the inflated root gets no layout params from a parent and is
        // returned detached.
        return (LayoutSettingsBinding)ViewDataBinding.inflateInternal(inflater, com.mitatia.dictacam.R.layout.layout_settings, null, false, bindingComponent);
    }
    public static LayoutSettingsBinding bind(@NonNull android.view.View view) {
        // Same as the two-argument bind, but with the default component filled in.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutSettingsBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of a layout_settings inflation.
        return (LayoutSettingsBinding)bind(bindingComponent, view, com.mitatia.dictacam.R.layout.layout_settings);
    }
}
