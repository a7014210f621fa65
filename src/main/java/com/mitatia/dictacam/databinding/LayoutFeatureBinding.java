/*
 * Exposes the views of R.layout.layout_feature as public final fields: an emoji-capable text input
 * with its emoji, submit and close-keyboard buttons, six option checkboxes, a preview button, and
 * the cancel and save controls. The static inflate and bind methods hand the layout id and a
 * binding component to ViewDataBinding, which builds a concrete subclass. That subclass sets each
 * field once in the protected constructor, and none of them change afterwards.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitatia.dictacam.R;

import hani.momanii.supernova_emoji_library.control.EmojiconEditText;

public abstract class LayoutFeatureBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout cancelImg;

  @NonNull
  public final TextView cancelTv;

  /**
   * The six CheckBox fields, chkBubble through chkYAxis, share one type, so a misordered
   * constructor call fails no cast and compiles; only their position in the argument list tells
   * them apart.
   */
  @NonNull
  public final CheckBox chkBubble;

  @NonNull
  public final CheckBox chkDateTime;

  @NonNull
  public final CheckBox chkGps;

  @NonNull
  public final CheckBox chkLogo;

  @NonNull
  public final CheckBox chkXAxis;

  @NonNull
  public final CheckBox chkYAxis;

  @NonNull
  public final ImageView closeKeyboard;

  @NonNull
  public final ImageView emojiBtn;

  /**
   * emojiconEditText is the only field whose type comes from the emoji library rather than from
   * the Android framework.
   */
  @NonNull
  public final EmojiconEditText emojiconEditText;

  @NonNull
  public final LinearLayout featureSetting;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button imgPreview;

  @NonNull
  public final RelativeLayout inputContainer;

  @NonNull
  public final RelativeLayout saveImg;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final ImageView submitBtn;

  /**
   * Views arrive in alphabetical field order, not layout order; the base class receives only the
   * component, root and local field count.
   */
  protected LayoutFeatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout cancelImg, TextView cancelTv, CheckBox chkBubble, CheckBox chkDateTime,
      CheckBox chkGps, CheckBox chkLogo, CheckBox chkXAxis, CheckBox chkYAxis,
      ImageView closeKeyboard, ImageView emojiBtn, EmojiconEditText emojiconEditText,
      LinearLayout featureSetting, ImageView imageView, Button imgPreview,
      RelativeLayout inputContainer, RelativeLayout saveImg, TextView saveTv, ImageView submitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelImg = cancelImg;
    this.cancelTv = cancelTv;
    this.chkBubble = chkBubble;
    this.chkDateTime = chkDateTime;
    this.chkGps = chkGps;
    this.chkLogo = chkLogo;
    this.chkXAxis = chkXAxis;
    this.chkYAxis = chkYAxis;
    this.closeKeyboard = closeKeyboard;
    this.emojiBtn = emojiBtn;
    this.emojiconEditText = emojiconEditText;
    this.featureSetting = featureSetting;
    this.imageView = imageView;
    this.imgPreview = imgPreview;
    this.inputContainer = inputContainer;
    this.saveImg = saveImg;
    this.saveTv = saveTv;
    this.submitBtn = submitBtn;
  }

  @NonNull
  public static LayoutFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_feature into root, attaching only when attachToRoot is true, and returns the
    // typed binding.
    return ViewDataBinding.<LayoutFeatureBinding>inflateInternal(inflater, R.layout.layout_feature, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root is detached, and the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<LayoutFeatureBinding>inflateInternal(inflater, R.layout.layout_feature, null, false, component);
  }

  /**
   * Binds a view already inflated from layout_feature instead of inflating a new one.
   */
  public static LayoutFeatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFeatureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the cast narrows the
    // ViewDataBinding result.
    return (LayoutFeatureBinding)bind(component, view, R.layout.layout_feature);
  }
}
