/*
 * Turns layout resource ids and view tags into binding objects for the app's ten layouts.
 * getDataBinder maps a resource id to a small local index through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the root view carries the expected "layout/<name>_0" tag, and only then builds the
 * matching binding. getLayoutId does the reverse, from tag to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names binding-variable ids, and collectDependencies
 * returns the mappers of two libraries alongside this one.
 */
package com.mitatia.dictacam;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.mitatia.dictacam.databinding.ActivityMainBindingImpl;
import com.mitatia.dictacam.databinding.ActivityPdfViewBindingImpl;
import com.mitatia.dictacam.databinding.ActivityShopBindingImpl;
import com.mitatia.dictacam.databinding.ActivityShopInfoBindingImpl;
import com.mitatia.dictacam.databinding.LayoutCameraBindingImpl;
import com.mitatia.dictacam.databinding.LayoutFeatureBindingImpl;
import com.mitatia.dictacam.databinding.LayoutHomeBindingImpl;
import com.mitatia.dictacam.databinding.LayoutImageDetailBindingImpl;
import com.mitatia.dictacam.databinding.LayoutImageSliderBindingImpl;
import com.mitatia.dictacam.databinding.LayoutSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYPDFVIEW = 2;

  private static final int LAYOUT_ACTIVITYSHOP = 3;

  private static final int LAYOUT_ACTIVITYSHOPINFO = 4;

  private static final int LAYOUT_LAYOUTCAMERA = 5;

  private static final int LAYOUT_LAYOUTFEATURE = 6;

  private static final int LAYOUT_LAYOUTHOME = 7;

  private static final int LAYOUT_LAYOUTIMAGEDETAIL = 8;

  private static final int LAYOUT_LAYOUTIMAGESLIDER = 9;

  private static final int LAYOUT_LAYOUTSETTINGS = 10;

  /**
   * Sized for exactly the ten layouts registered in the static block below; each resource id maps
   * to one LAYOUT_ constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.activity_pdf_view, LAYOUT_ACTIVITYPDFVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.activity_shop, LAYOUT_ACTIVITYSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.activity_shop_info, LAYOUT_ACTIVITYSHOPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.layout_camera, LAYOUT_LAYOUTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.layout_feature, LAYOUT_LAYOUTFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.layout_home, LAYOUT_LAYOUTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.layout_image_detail, LAYOUT_LAYOUTIMAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.layout_image_slider, LAYOUT_LAYOUTIMAGESLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitatia.dictacam.R.layout.layout_settings, LAYOUT_LAYOUTSETTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id outside the table yields 0, which skips the switch and falls through to
    // returning null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A binding is built only from a tagged root view; an untagged view throws before any case
      // is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its "_0" tag and throws IllegalArgumentException naming the layout
      // for any other tag. For example, R.layout.activity_main with tag "layout/activity_main_0"
      // builds an ActivityMainBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFVIEW: {
          if ("layout/activity_pdf_view_0".equals(tag)) {
            return new ActivityPdfViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOP: {
          if ("layout/activity_shop_0".equals(tag)) {
            return new ActivityShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPINFO: {
          if ("layout/activity_shop_info_0".equals(tag)) {
            return new ActivityShopInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCAMERA: {
          if ("layout/layout_camera_0".equals(tag)) {
            return new LayoutCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFEATURE: {
          if ("layout/layout_feature_0".equals(tag)) {
            return new LayoutFeatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOME: {
          if ("layout/layout_home_0".equals(tag)) {
            return new LayoutHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGEDETAIL: {
          if ("layout/layout_image_detail_0".equals(tag)) {
            return new LayoutImageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_image_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGESLIDER: {
          if ("layout/layout_image_slider_0".equals(tag)) {
            return new LayoutImageSliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_image_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSETTINGS: {
          if ("layout/layout_settings_0".equals(tag)) {
            return new LayoutSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Even for a known layout, this overload only insists that the first view has a tag and then
    // returns null; none of the ten layouts is built from several root views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The tag must match a key exactly. "layout/activity_main_0" gives R.layout.activity_main, and
    // any other string gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered ("_all"), so any other id returns null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds the base-adapters mapper and the emoji library's mapper, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new hani.momanii.supernova_emoji_library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Declared with room for two entries but filled with one.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys must stay identical to the tag strings checked in getDataBinder; otherwise a tag
     * could resolve here but be rejected there.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_main_0", com.mitatia.dictacam.R.layout.activity_main);
      sKeys.put("layout/activity_pdf_view_0", com.mitatia.dictacam.R.layout.activity_pdf_view);
      sKeys.put("layout/activity_shop_0", com.mitatia.dictacam.R.layout.activity_shop);
      sKeys.put("layout/activity_shop_info_0", com.mitatia.dictacam.R.layout.activity_shop_info);
      sKeys.put("layout/layout_camera_0", com.mitatia.dictacam.R.layout.layout_camera);
      sKeys.put("layout/layout_feature_0", com.mitatia.dictacam.R.layout.layout_feature);
      sKeys.put("layout/layout_home_0", com.mitatia.dictacam.R.layout.layout_home);
      sKeys.put("layout/layout_image_detail_0", com.mitatia.dictacam.R.layout.layout_image_detail);
      sKeys.put("layout/layout_image_slider_0", com.mitatia.dictacam.R.layout.layout_image_slider);
      sKeys.put("layout/layout_settings_0", com.mitatia.dictacam.R.layout.layout_settings);
    }
  }
}
