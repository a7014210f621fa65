/*
 * Gives typed access to the three ImageViews of R.layout.layout_image_detail: the photo and the
 * close and delete icons. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal, while bind wraps one that is already inflated. Either way, a
 * concrete subclass sets the three final fields once in the protected constructor.
 */
package com.mitatia.dictacam.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitatia.dictacam.R;

public abstract class LayoutImageDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView photo;

  /**
   * All three parameters are ImageViews, so a call that passes them out of order still compiles
   * and silently mixes up the photo and the icons; the order is imgClose, imgDelete, photo.
   */
  protected LayoutImageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgClose, ImageView imgDelete, ImageView photo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.imgDelete = imgDelete;
    this.photo = photo;
  }

  @NonNull
  public static LayoutImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true.
    return ViewDataBinding.<LayoutImageDetailBinding>inflateInternal(inflater, R.layout.layout_image_detail, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add getRoot() to a container itself.
    return ViewDataBinding.<LayoutImageDetailBinding>inflateInternal(inflater, R.layout.layout_image_detail, null, false, component);
  }

  public static LayoutImageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutImageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build, and the cast narrows the ViewDataBinding result.
    return (LayoutImageDetailBinding)bind(component, view, R.layout.layout_image_detail);
  }
}
