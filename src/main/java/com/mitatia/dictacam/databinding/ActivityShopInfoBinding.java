/*
 * Exposes the licence check button of the shop info layout, plus static creators. The inflate
 * overloads all reach inflateInternal with R.layout.activity_shop_info, and the bind overloads
 * reach the library's bind with that id and cast the generated subclass to this type. Overloads
 * lacking a component pass DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.activity_shop_info, holding the company licence check button.
 */
public abstract class ActivityShopInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCheckLicence;

  /**
   * Views come in alphabetical field order.
   */
  protected ActivityShopInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCheckLicence) {
    // The generated subclass passes 0 observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckLicence = btnCheckLicence;
  }

  @NonNull
  public static ActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return ViewDataBinding.<ActivityShopInfoBinding>inflateInternal(inflater, R.layout.activity_shop_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the deprecated two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShopInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityShopInfoBinding>inflateInternal(inflater, R.layout.activity_shop_info, null, false, component);
  }

  public static ActivityShopInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper builds the binding for this layout id; the cast expects view to be an inflated
    // activity_shop_info root.
    return (ActivityShopInfoBinding)bind(component, view, R.layout.activity_shop_info);
  }
}
