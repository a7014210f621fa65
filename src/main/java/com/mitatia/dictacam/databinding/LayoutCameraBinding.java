/*
 * Wraps the inflated camera screen layout, R.layout.layout_camera, as one object whose public
 * final fields point at its views: the camera view and preview frame, the capture, flash, retake,
 * use and switch-camera controls, the attitude images, the level view, the zoom text and the
 * overlay images. Callers get an instance only through the static inflate and bind methods, which
 * pass the layout id and a binding component to ViewDataBinding. A concrete subclass then sets
 * every field once in the protected constructor, and none of them change afterwards.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.camera.sensor.LevelViewNew;
import com.google.android.cameraview.CameraView;
import com.mitatia.dictacam.R;

public abstract class LayoutCameraBinding extends ViewDataBinding {
  /**
   * attitudeX and attitudeY are both plain ImageViews; the subclass takes them from slots 3 and 4
   * of its mapped view array.
   */
  @NonNull
  public final ImageView attitudeX;

  @NonNull
  public final ImageView attitudeY;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final Button cameraTouch;

  @NonNull
  public final ToggleButton exposureIc;

  @NonNull
  public final RelativeLayout flBtnContainer;

  @NonNull
  public final ImageButton ibCapture;

  @NonNull
  public final ToggleButton ibFlash;

  @NonNull
  public final Button ibRetake;

  @NonNull
  public final ToggleButton ibSwitchCamera;

  @NonNull
  public final Button ibUse;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LevelViewNew levelView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final TextView liveTextTop;

  @NonNull
  public final ImageView logoImgLeft;

  @NonNull
  public final ImageView logoImgRight;

  @NonNull
  public final ImageView swipeLeft;

  @NonNull
  public final ImageView swipeRight;

  @NonNull
  public final TextView txtZoomDisplay;

  /**
   * Only the component, root and local field count go to ViewDataBinding; the views follow in
   * alphabetical field order, not layout order. Because exposureIc, ibFlash and ibSwitchCamera are
   * all ToggleButtons, passing them in the wrong order compiles and silently puts the wrong widget
   * in a field.
   */
  protected LayoutCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attitudeX, ImageView attitudeY, CameraView camera, FrameLayout cameraPreview,
      Button cameraTouch, ToggleButton exposureIc, RelativeLayout flBtnContainer,
      ImageButton ibCapture, ToggleButton ibFlash, Button ibRetake, ToggleButton ibSwitchCamera,
      Button ibUse, ImageButton imageButton, LevelViewNew levelView, LinearLayout linearLayout1,
      TextView liveText, TextView liveTextTop, ImageView logoImgLeft, ImageView logoImgRight,
      ImageView swipeLeft, ImageView swipeRight, TextView txtZoomDisplay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attitudeX = attitudeX;
    this.attitudeY = attitudeY;
    this.camera = camera;
    this.cameraPreview = cameraPreview;
    this.cameraTouch = cameraTouch;
    this.exposureIc = exposureIc;
    this.flBtnContainer = flBtnContainer;
    this.ibCapture = ibCapture;
    this.ibFlash = ibFlash;
    this.ibRetake = ibRetake;
    this.ibSwitchCamera = ibSwitchCamera;
    this.ibUse = ibUse;
    this.imageButton = imageButton;
    this.levelView = levelView;
    this.linearLayout1 = linearLayout1;
    this.liveText = liveText;
    this.liveTextTop = liveTextTop;
    this.logoImgLeft = logoImgLeft;
    this.logoImgRight = logoImgRight;
    this.swipeLeft = swipeLeft;
    this.swipeRight = swipeRight;
    this.txtZoomDisplay = txtZoomDisplay;
  }

  /**
   * Uses whatever default component DataBindingUtil currently holds, which may be null, so callers
   * need not supply one.
   */
  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_camera into root, attaching only when attachToRoot is true,
    // and returns the binding for the new hierarchy; the explicit type argument gives the typed
    // result without a cast.
    return ViewDataBinding.<LayoutCameraBinding>inflateInternal(inflater, R.layout.layout_camera, root, attachToRoot, component);
  }

  /**
   * With no parent given, LayoutInflater cannot resolve the XML root's layout parameters against a
   * container; prefer the three-argument form when a parent is known.
   */
  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the returned root detached, so the caller must
    // add getRoot() to a container itself.
    return ViewDataBinding.<LayoutCameraBinding>inflateInternal(inflater, R.layout.layout_camera, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_camera, for example one set with setContentView,
   * instead of inflating a new hierarchy.
   */
  public static LayoutCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the cast narrows
    // its ViewDataBinding result to this type.
    return (LayoutCameraBinding)bind(component, view, R.layout.layout_camera);
  }
}
