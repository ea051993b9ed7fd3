/*
 * Maps the version_alert layout to VersionAlertBindingImpl for the data binding library and
 * answers its lookups by binding variable id and by layout tag. Layouts it does not know yield
 * null or 0, and collectDependencies names the other mappers the library consults for them. A
 * known layout whose root view has no tag, or the wrong tag, is rejected with an exception.
 */
package com.zoho.zanalytics.inappupdates;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.inappupdates.databinding.VersionAlertBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.a_2;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_VERSIONALERT = 1;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which the lookups
   * below treat as a layout this mapper does not handle.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(com.calvodex.pmp.R.layout.version_alert, LAYOUT_VERSIONALERT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VERSIONALERT: {
          // Only the tag "layout/version_alert_0" is accepted; any other tag on this layout throws
          // IllegalArgumentException.
          if ("layout/version_alert_0".equals(tag)) {
            return new VersionAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException(a_2.b("The tag for version_alert is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This multi-view overload never builds a binding: after the tag check it returns null for
    // every layout, version_alert included.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.zanalytics.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An unknown id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both return 0, the same value used for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Eighteen binding variable names keyed 0 to 17, with 0 as "_all".
     */
    private static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      SparseArray<String> keys = sKeys;
      keys.put(0, "_all");
      keys.put(1, "arrowIcon");
      keys.put(2, "attachVar");
      keys.put(3, "attachmentsTitle");
      keys.put(4, "backgroundRes");
      keys.put(5, "blurIcon");
      keys.put(6, "buttonColor");
      keys.put(7, "defaultImpl");
      keys.put(8, "diagnosisVar");
      keys.put(9, "dialogVar");
      keys.put(10, "fileSize");
      keys.put(11, "maskIcon");
      keys.put(12, "scribbleIcon");
      keys.put(13, "separatorColor");
      keys.put(14, "textColor");
      keys.put(15, "title");
      keys.put(16, "ui");
      keys.put(17, "url");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      HashMap<String, Integer> keys = sKeys;
      // The same tag accepted by getDataBinder, so getLayoutId("layout/version_alert_0") returns
      // the version_alert resource id.
      keys.put("layout/version_alert_0", com.calvodex.pmp.R.layout.version_alert);
    }

    private InnerLayoutIdLookup() {}
  }
}
