/*
 * Maps Android layout resource ids to the data-binding classes of the feedback screens. A static
 * table turns each R.layout id into a small local constant. getDataBinder looks that constant up,
 * reads the root view's tag, and builds the portrait or landscape binding class whose tag string
 * matches. Layout ids missing from the table yield null rather than an error, and
 * collectDependencies names one further mapper from the base adapters library.
 */
package com.zoho.zennonix.feedback;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityAppticsFeedbackActivityBinding;
import databinding.ActivityAppticsFeedbackActivityLandBinding;
import databinding.ActivityAppticsFeedbackDiagnosticsBinding;
import databinding.ActivityAppticsImageAnnotationBinding;
import databinding.LogListHeadingItemBinding;
import databinding.LogListItemBinding;
import databinding.ZaAttachmentItemBinding;
import databinding.ZaAttachmentItemLandBinding;
import databinding.ZaMailSpinnerLayoutBinding;
import databinding.ZaMailSpinnerLayoutLandBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYAPPTICSFEEDBACKACTIVITY = 1;

  private static final int LAYOUT_ACTIVITYAPPTICSFEEDBACKDIAGNOSTICS = 2;

  private static final int LAYOUT_ACTIVITYAPPTICSIMAGEANNOTATION = 3;

  private static final int LAYOUT_LOGLISTHEADINGITEM = 4;

  private static final int LAYOUT_LOGLISTITEM = 5;

  private static final int LAYOUT_ZAATTACHMENTITEM = 6;

  private static final int LAYOUT_ZAMAILSPINNERLAYOUT = 7;

  /**
   * Filled once in the static block before any lookup; its initial capacity of 7 matches the seven
   * entries put into it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    // Example: the id of activity_zennonix_feedback_activity maps to 1, which getDataBinder then
    // resolves by tag to the portrait or landscape binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.activity_zennonix_feedback_activity, LAYOUT_ACTIVITYAPPTICSFEEDBACKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.activity_zennonix_feedback_diagnostics, LAYOUT_ACTIVITYAPPTICSFEEDBACKDIAGNOSTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.activity_zennonix_image_annotation, LAYOUT_ACTIVITYAPPTICSIMAGEANNOTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.log_list_heading_item, LAYOUT_LOGLISTHEADINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.log_list_item, LAYOUT_LOGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.za_attachment_item, LAYOUT_ZAATTACHMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.za_mail_spinner_layout, LAYOUT_ZAMAILSPINNERLAYOUT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Holds exactly one dependency, the base adapters mapper, so the list is sized for that single
    // entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the log_list_item id gives 5; an id not in the table gives 0, fails the check below
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag string carries the resource folder, so "layout-land/..." and "layout/..." for the
      // same layout pick different binding classes.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag throws here before any switch case runs, so no binding is built for an
        // untagged view.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPTICSFEEDBACKACTIVITY: {
          // Tags are compared with exact equals, so the order of the landscape and portrait checks
          // does not change which class is chosen.
          if ("layout-land/activity_zennonix_feedback_activity_0".equals(tag)) {
            return new ActivityAppticsFeedbackActivityLandBinding(component, view);
          }
          if ("layout/activity_zennonix_feedback_activity_0".equals(tag)) {
            return new ActivityAppticsFeedbackActivityBinding(component, view);
          }
          // A tag that is present but matches neither variant is rejected with
          // IllegalArgumentException, unlike a null tag, which raises RuntimeException above.
          throw new IllegalArgumentException("The tag for activity_zennonix_feedback_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPTICSFEEDBACKDIAGNOSTICS: {
          if ("layout/activity_zennonix_feedback_diagnostics_0".equals(tag)) {
            return new ActivityAppticsFeedbackDiagnosticsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zennonix_feedback_diagnostics is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPTICSIMAGEANNOTATION: {
          if ("layout/activity_zennonix_image_annotation_0".equals(tag)) {
            return new ActivityAppticsImageAnnotationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zennonix_image_annotation is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGLISTHEADINGITEM: {
          if ("layout/log_list_heading_item_0".equals(tag)) {
            return new LogListHeadingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for log_list_heading_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGLISTITEM: {
          if ("layout/log_list_item_0".equals(tag)) {
            return new LogListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for log_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZAATTACHMENTITEM: {
          // For this layout the portrait tag is tested first, the reverse of case 1; exact
          // matching makes the order irrelevant.
          if ("layout/za_attachment_item_0".equals(tag)) {
            return new ZaAttachmentItemBinding(component, view);
          }
          if ("layout-land/za_attachment_item_0".equals(tag)) {
            return new ZaAttachmentItemLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for za_attachment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ZAMAILSPINNERLAYOUT: {
          if ("layout/za_mail_spinner_layout_0".equals(tag)) {
            return new ZaMailSpinnerLayoutBinding(component, view);
          }
          if ("layout-land/za_mail_spinner_layout_0".equals(tag)) {
            return new ZaMailSpinnerLayoutLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for za_mail_spinner_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on an empty array keeps views[0] from throwing
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, so no tag string resolves to a layout id through this mapper.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every local id; no binding resource ids are given names here.
    return null;
  }
}
