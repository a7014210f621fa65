/*
 * Base type for the image slider layout's binding: it exposes the layout's SnappyRecyclerView as a
 * final field and offers static inflate and bind entry points that all resolve to
 * R.layout.layout_image_slider. Each short overload fills in DataBindingUtil's default component
 * and delegates to the deprecated overload with an explicit component. That overload asks
 * ViewDataBinding to inflate or bind and casts the result back to this type.
 */
package com.mitatia.dictacam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LayoutImageSliderBinding extends ViewDataBinding {
    @NonNull
    public final com.solviren.view.custom.SnappyRecyclerView recyclerView;

    protected LayoutImageSliderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solviren.view.custom.SnappyRecyclerView recyclerView
        ) {
        // The local field count goes straight to ViewDataBinding; the concrete slider binding
        // passes 0 because it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static LayoutImageSliderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutImageSliderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot false, the root only supplies layout params; with
        // attachToRoot true the inflated view is also added to it.
        return (LayoutImageSliderBinding)ViewDataBinding.inflateInternal(inflater, com.mitatia.dictacam.R.layout.layout_image_slider, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutImageSliderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutImageSliderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the inflated root gets no layout params from a parent and is
        // returned detached.
        return (LayoutImageSliderBinding)ViewDataBinding.inflateInternal(inflater, com.mitatia.dictacam.R.layout.layout_image_slider, null, false, bindingComponent);
    }
    public static LayoutImageSliderBinding bind(@NonNull android.view.View view) {
        // Same as the two-argument bind, but with the default component filled in.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutImageSliderBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of a layout_image_slider inflation.
        return (LayoutImageSliderBinding)bind(bindingComponent, view, com.mitatia.dictacam.R.layout.layout_image_slider);
    }
}
