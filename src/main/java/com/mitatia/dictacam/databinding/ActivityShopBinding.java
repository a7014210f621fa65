/*
 * Gives the shop screen's three purchase buttons as fields, plus static ways to create the
 * binding. Every inflate overload reaches inflateInternal with R.layout.activity_shop, and every
 * bind overload reaches the library's bind with the same id, casting the generated subclass to
 * this type. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.mitatia.dictacam.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mitatia.dictacam.R;

/**
 * Binding for R.layout.activity_shop, holding one purchase button per version for sale.
 */
public abstract class ActivityShopBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBusiness;

  @NonNull
  public final Button btnLight;

  @NonNull
  public final Button btnNoads;

  /**
   * Views come in alphabetical field order.
   */
  protected ActivityShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBusiness, Button btnLight, Button btnNoads) {
    // The generated subclass passes 0 for the observed field count.
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so the button references are fixed once the binding is built.
    this.btnBusiness = btnBusiness;
    this.btnLight = btnLight;
    this.btnNoads = btnNoads;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShopBinding>inflateInternal(inflater, R.layout.activity_shop, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached; the caller places the root.
    return ViewDataBinding.<ActivityShopBinding>inflateInternal(inflater, R.layout.activity_shop, null, false, component);
  }

  public static ActivityShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The app's mapper creates the binding for this id; the cast assumes view is an inflated
    // activity_shop root.
    return (ActivityShopBinding)bind(component, view, R.layout.activity_shop);
  }
}
