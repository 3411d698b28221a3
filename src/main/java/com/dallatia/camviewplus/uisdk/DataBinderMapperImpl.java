/*
 * Maps layout resource ids to data-binding objects for six layouts. The static table layoutIds
 * turns a resource id into a local case number from 1 to 6. The single-view getDataBinder checks
 * that the root view's tag is the exact string expected for that layout and builds the matching
 * binding. getLayoutId does the reverse lookup, from a tag string to a resource id, through
 * InnerLayoutIdLookup. collectDependencies returns one further mapper alongside this one.
 */
package com.dallatia.camviewplus.uisdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ptz.binding.PtzAdjustBindingImpl;
import app.ptz.binding.PtzControlBindingImpl;
import app.ptz.binding.PtzItemBindingImpl;
import app.ptz.binding.PtzPanelBindingImpl;
import app.ptz.binding.PtzSpeedBindingImpl;
import app.ptz.binding.ZoomControlBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MENUITEM = 1;

  private static final int LAYOUT_PTZADJUST = 2;

  private static final int LAYOUT_PTZDIRECTION = 3;

  private static final int LAYOUT_PTZPRESET = 4;

  private static final int LAYOUT_PTZSPEED = 5;

  private static final int LAYOUT_PTZTOOL = 6;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the case numbers start at 1 and 0 means
   * "not a layout handled here".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.menu_item, LAYOUT_MENUITEM);
    layoutIds.put(R.layout.ptz_adjust, LAYOUT_PTZADJUST);
    layoutIds.put(R.layout.ptz_direction, LAYOUT_PTZDIRECTION);
    layoutIds.put(R.layout.ptz_preset, LAYOUT_PTZPRESET);
    layoutIds.put(R.layout.ptz_speed, LAYOUT_PTZSPEED);
    layoutIds.put(R.layout.ptz_tool, LAYOUT_PTZTOOL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds only this base-adapters mapper, sized 1 to match.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // For example, an unrelated layout id reads 0 from the table, so the method skips straight to
    // returning null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag on a known layout throws at once, before any tag comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MENUITEM: {
          // The tag must equal this exact string: a view inflated from menu_item and tagged
          // "layout/menu_item_0" yields a PtzItemBindingImpl. Any other non-null tag throws
          // IllegalArgumentException rather than returning null. The other five cases follow the
          // same pattern.
          if ("layout/menu_item_0".equals(tag)) {
            return new PtzItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PTZADJUST: {
          if ("layout/ptz_adjust_0".equals(tag)) {
            return new ZoomControlBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_adjust is invalid. Received: " + tag);
        }
        case  LAYOUT_PTZDIRECTION: {
          if ("layout/ptz_direction_0".equals(tag)) {
            return new PtzControlBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_direction is invalid. Received: " + tag);
        }
        case  LAYOUT_PTZPRESET: {
          if ("layout/ptz_preset_0".equals(tag)) {
            return new PtzAdjustBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_preset is invalid. Received: " + tag);
        }
        case  LAYOUT_PTZSPEED: {
          if ("layout/ptz_speed_0".equals(tag)) {
            return new PtzSpeedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_PTZTOOL: {
          if ("layout/ptz_tool_0".equals(tag)) {
            return new PtzPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ptz_tool is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked for null, and no case builds a binding here, so a
      // known layout with a non-null tag still ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. An unknown tag also gives 0, via the null
    // check on the boxed result.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against, each mapped back to its
   * layout resource id.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/menu_item_0", R.layout.menu_item);
      sKeys.put("layout/ptz_adjust_0", R.layout.ptz_adjust);
      sKeys.put("layout/ptz_direction_0", R.layout.ptz_direction);
      sKeys.put("layout/ptz_preset_0", R.layout.ptz_preset);
      sKeys.put("layout/ptz_speed_0", R.layout.ptz_speed);
      sKeys.put("layout/ptz_tool_0", R.layout.ptz_tool);
    }
  }
}
