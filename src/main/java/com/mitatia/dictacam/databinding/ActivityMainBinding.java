/*
 * Gives typed access to the three id-bearing views of the main layout and static ways to create
 * it. Every inflate overload ends in inflateInternal with R.layout.activity_main, and every bind
 * overload ends in the library's bind with that same layout id, which returns the generated
 * subclass cast to this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.mitatia.dictacam.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mitatia.dictacam.R;

/**
 * Binding for R.layout.activity_main: the home pager and the first-launch help over it.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button closeHelp;

  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Views come in alphabetical field order.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeHelp, RelativeLayout helpLayout, ViewPager viewpager) {
    // _localFieldCount is the number of observable fields the subclass watches; the generated
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeHelp = closeHelp;
    this.helpLayout = helpLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the app-wide default component, so both paths
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root view comes back detached, for the caller to add.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The app's mapper builds the binding for this layout id; the cast assumes view is the root of
    // an inflated activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
