/*
 * Turns a layout resource id, or a root view's tag string, into the generated binding for one of
 * three layouts. getDataBinder first maps the resource id through INTERNAL_LAYOUT_ID_LOOKUP to a
 * small local code (1 to 3). It then checks the root view's tag against the expected
 * "layout/NAME_0" string before it constructs the binding. getLayoutId goes the other way, from
 * tag to resource id. The lookup tables are static and are filled once in static initializers, so
 * they are shared and only read after class loading.
 */
package com.example.aiphotoenhancer.boostart;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywall2BindingImpl;
import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywall2OldBindingImpl;
import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywall3BindingImpl;

import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Build-generated class (the Android Gradle plugin writes it for an app's data-binding layouts;
 * this project has no such plugin, so it is kept here). It maps the app's three data-binding
 * layouts to their binding classes. Each layout's root carries the tag "layout/NAME_0", which is
 * checked before the binding is made.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * id is not one of these three layouts.
   */
  private static final int LAYOUT_ACTIVITYPAYWALL2 = 1;

  private static final int LAYOUT_ACTIVITYPAYWALL2OLD = 2;

  private static final int LAYOUT_ACTIVITYPAYWALL3 = 3;

  /**
   * Keyed by the R.layout resource id and valued by a local code; its capacity of 3 matches the
   * three entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.aiphotoenhancer.boostart.R.layout.activity_paywall2, LAYOUT_ACTIVITYPAYWALL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.aiphotoenhancer.boostart.R.layout.activity_paywall2_old, LAYOUT_ACTIVITYPAYWALL2OLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.aiphotoenhancer.boostart.R.layout.activity_paywall3, LAYOUT_ACTIVITYPAYWALL3);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, skips the whole block and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked, so it fails loudly instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPAYWALL2: {
          // equals is called on the literal, so a tag that is not a String, or a different string,
          // fails the match and reaches the IllegalArgumentException, which prints the tag.
          if ("layout/activity_paywall2_0".equals(tag)) {
            return new ActivityPaywall2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paywall2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYWALL2OLD: {
          if ("layout/activity_paywall2_old_0".equals(tag)) {
            return new ActivityPaywall2OldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paywall2_old is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYWALL3: {
          if ("layout/activity_paywall3_0".equals(tag)) {
            return new ActivityPaywall3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paywall3 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-view variant: the switch below has no cases, so a known layout whose first view is
   * tagged still ends in null, while a known layout whose first view has no tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the layouts has a <merge> root, so there is nothing to bind from several views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_paywall3_0" gives R.layout.activity_paywall3; any other string
    // gives null here and so 0. The Integer is unboxed into the int return.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present and maps to "_all"; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No library with its own data-binding layouts is on the class path.
    return new ArrayList<DataBinderMapper>(0);
  }

  /**
   * Nested holder classes: the JVM builds their static maps only when they are first touched, by
   * convertBrIdToString or getLayoutId.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * These tag keys must match the strings checked in getDataBinder, and their values are the same
   * resource ids keyed in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_paywall2_0", com.example.aiphotoenhancer.boostart.R.layout.activity_paywall2);
      sKeys.put("layout/activity_paywall2_old_0", com.example.aiphotoenhancer.boostart.R.layout.activity_paywall2_old);
      sKeys.put("layout/activity_paywall3_0", com.example.aiphotoenhancer.boostart.R.layout.activity_paywall3);
    }
  }
}
