/*
 * Holds typed references to the views of R.layout.layout_home: a tab layout, a RecyclerView, a
 * SwipeRefreshLayout, a no-data text, a progress bar and the gallery RelativeLayout. The static
 * inflate and bind methods pass the layout id and a binding component to ViewDataBinding, and a
 * concrete subclass fills each final field once in the protected constructor.
 */
package com.mitatia.dictacam.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitatia.dictacam.R;

public abstract class LayoutHomeBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pdfProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rltGallery;

  @NonNull
  public final SwipeRefreshLayout swiperefreshlayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txtNoDataFound;

  /**
   * Each parameter has a distinct type, so passing views in the wrong order fails to compile
   * rather than silently mixing them up; the order is alphabetical by field name.
   */
  protected LayoutHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pdfProgress, RecyclerView recyclerView, RelativeLayout rltGallery,
      SwipeRefreshLayout swiperefreshlayout, TabLayout tabLayout, TextView txtNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pdfProgress = pdfProgress;
    this.recyclerView = recyclerView;
    this.rltGallery = rltGallery;
    this.swiperefreshlayout = swiperefreshlayout;
    this.tabLayout = tabLayout;
    this.txtNoDataFound = txtNoDataFound;
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_home into root, attaching only when attachToRoot is true, and returns the
    // typed binding.
    return ViewDataBinding.<LayoutHomeBinding>inflateInternal(inflater, R.layout.layout_home, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<LayoutHomeBinding>inflateInternal(inflater, R.layout.layout_home, null, false, component);
  }

  /**
   * Wraps an existing layout_home view instead of inflating a new one.
   */
  public static LayoutHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build, and the cast narrows the library's
    // ViewDataBinding result.
    return (LayoutHomeBinding)bind(component, view, R.layout.layout_home);
  }
}
