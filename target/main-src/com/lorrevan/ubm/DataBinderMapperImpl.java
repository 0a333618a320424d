package com.lorrevan.ubm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.databinding.ActivityPermissionWizardBindingImpl;
import com.lorrevan.ubm.databinding.FragmentAbstractPermissionBindingImpl;
import com.lorrevan.ubm.databinding.UbmActivityHistorySumLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmActivityWebLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmFragmentBrowserDialogBindingImpl;
import com.lorrevan.ubm.databinding.UbmItemCardSafeFactorLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmItemHisCardCarbonStatusBindingImpl;
import com.lorrevan.ubm.databinding.UbmLayoutActivityTripDetailsBindingImpl;
import com.lorrevan.ubm.databinding.UbmLayoutTripItemBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsAutoRecordLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsBasicItemLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsCarbonLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsInvalidTripLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsLineChartLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsNotByUserLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewDetailsSafeFactorItemLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewGdMapLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewLineDetailsLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewSumSafeFactorLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewTripHisEmptyLayoutBindingImpl;
import com.lorrevan.ubm.databinding.UbmViewUbmSumLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to binding classes for this module. Each layout is registered in four
 * places that must agree: a LAYOUT_ constant, an INTERNAL_LAYOUT_ID_LOOKUP entry, a case in
 * getDataBinder, and an InnerLayoutIdLookup entry. Leaving any one out makes that layout fail to
 * bind or to resolve from its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local ids start at 1 and must stay above 0. SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder reads 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYPERMISSIONWIZARD = 1;

  private static final int LAYOUT_FRAGMENTABSTRACTPERMISSION = 2;

  private static final int LAYOUT_UBMACTIVITYHISTORYSUMLAYOUT = 3;

  private static final int LAYOUT_UBMACTIVITYWEBLAYOUT = 4;

  private static final int LAYOUT_UBMFRAGMENTBROWSERDIALOG = 5;

  private static final int LAYOUT_UBMITEMCARDSAFEFACTORLAYOUT = 6;

  private static final int LAYOUT_UBMITEMHISCARDCARBONSTATUS = 7;

  private static final int LAYOUT_UBMLAYOUTACTIVITYTRIPDETAILS = 8;

  private static final int LAYOUT_UBMLAYOUTTRIPITEM = 9;

  private static final int LAYOUT_UBMVIEWDETAILSAUTORECORDLAYOUT = 10;

  private static final int LAYOUT_UBMVIEWDETAILSBASICITEMLAYOUT = 11;

  private static final int LAYOUT_UBMVIEWDETAILSCARBONLAYOUT = 12;

  private static final int LAYOUT_UBMVIEWDETAILSINVALIDTRIPLAYOUT = 13;

  private static final int LAYOUT_UBMVIEWDETAILSLINECHARTLAYOUT = 14;

  private static final int LAYOUT_UBMVIEWDETAILSNOTBYUSERLAYOUT = 15;

  private static final int LAYOUT_UBMVIEWDETAILSSAFEFACTORITEMLAYOUT = 16;

  private static final int LAYOUT_UBMVIEWGDMAPLAYOUT = 17;

  private static final int LAYOUT_UBMVIEWLINEDETAILSLAYOUT = 18;

  private static final int LAYOUT_UBMVIEWSUMSAFEFACTORLAYOUT = 19;

  private static final int LAYOUT_UBMVIEWTRIPHISEMPTYLAYOUT = 20;

  private static final int LAYOUT_UBMVIEWUBMSUMLAYOUT = 21;

  /**
   * The initial capacity of 21 equals the number of registered layouts, so filling the array never
   * grows it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Keys are R.layout ids and values are the local ids 1 to 21. For example,
    // R.layout.ubm_layout_trip_item maps to 9, which selects the UbmLayoutTripItemBindingImpl
    // case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission_wizard, LAYOUT_ACTIVITYPERMISSIONWIZARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_abstract_permission, LAYOUT_FRAGMENTABSTRACTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_activity_history_sum_layout, LAYOUT_UBMACTIVITYHISTORYSUMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_activity_web_layout, LAYOUT_UBMACTIVITYWEBLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_fragment_browser_dialog, LAYOUT_UBMFRAGMENTBROWSERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_item_card_safe_factor_layout, LAYOUT_UBMITEMCARDSAFEFACTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_item_his_card_carbon_status, LAYOUT_UBMITEMHISCARDCARBONSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_layout_activity_trip_details, LAYOUT_UBMLAYOUTACTIVITYTRIPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_layout_trip_item, LAYOUT_UBMLAYOUTTRIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_auto_record_layout, LAYOUT_UBMVIEWDETAILSAUTORECORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_basic_item_layout, LAYOUT_UBMVIEWDETAILSBASICITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_carbon_layout, LAYOUT_UBMVIEWDETAILSCARBONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_invalid_trip_layout, LAYOUT_UBMVIEWDETAILSINVALIDTRIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_line_chart_layout, LAYOUT_UBMVIEWDETAILSLINECHARTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_not_by_user_layout, LAYOUT_UBMVIEWDETAILSNOTBYUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_details_safe_factor_item_layout, LAYOUT_UBMVIEWDETAILSSAFEFACTORITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_gd_map_layout, LAYOUT_UBMVIEWGDMAPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_line_details_layout, LAYOUT_UBMVIEWLINEDETAILSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_sum_safe_factor_layout, LAYOUT_UBMVIEWSUMSAFEFACTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_trip_his_empty_layout, LAYOUT_UBMVIEWTRIPHISEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ubm_view_ubm_sum_layout, LAYOUT_UBMVIEWUBMSUMLAYOUT);
  }

  /**
   * Builds the binding for a single inflated root view. It returns null when the layout is not
   * registered here, so a mapper from collectDependencies can handle it instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout id is not registered here. That case skips the tag check and
    // the method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every registered layout needs a root tag to pick its variant. An untagged view fails here,
      // before any binding class is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case needs a binding class whose constructor takes (component, view), and none of
      // them falls through. The only way out of a case is a return or a throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPERMISSIONWIZARD: {
          // Only the exact tag "layout/<name>_0" is accepted. Any other tag on a view of this
          // layout throws, and the message includes the tag that was received.
          if ("layout/activity_permission_wizard_0".equals(tag)) {
            return new ActivityPermissionWizardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission_wizard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABSTRACTPERMISSION: {
          if ("layout/fragment_abstract_permission_0".equals(tag)) {
            return new FragmentAbstractPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_abstract_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMACTIVITYHISTORYSUMLAYOUT: {
          if ("layout/ubm_activity_history_sum_layout_0".equals(tag)) {
            return new UbmActivityHistorySumLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_activity_history_sum_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMACTIVITYWEBLAYOUT: {
          if ("layout/ubm_activity_web_layout_0".equals(tag)) {
            return new UbmActivityWebLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_activity_web_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMFRAGMENTBROWSERDIALOG: {
          if ("layout/ubm_fragment_browser_dialog_0".equals(tag)) {
            return new UbmFragmentBrowserDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_fragment_browser_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMITEMCARDSAFEFACTORLAYOUT: {
          if ("layout/ubm_item_card_safe_factor_layout_0".equals(tag)) {
            return new UbmItemCardSafeFactorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_item_card_safe_factor_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMITEMHISCARDCARBONSTATUS: {
          if ("layout/ubm_item_his_card_carbon_status_0".equals(tag)) {
            return new UbmItemHisCardCarbonStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_item_his_card_carbon_status is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMLAYOUTACTIVITYTRIPDETAILS: {
          if ("layout/ubm_layout_activity_trip_details_0".equals(tag)) {
            return new UbmLayoutActivityTripDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_layout_activity_trip_details is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMLAYOUTTRIPITEM: {
          if ("layout/ubm_layout_trip_item_0".equals(tag)) {
            return new UbmLayoutTripItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_layout_trip_item is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSAUTORECORDLAYOUT: {
          if ("layout/ubm_view_details_auto_record_layout_0".equals(tag)) {
            return new UbmViewDetailsAutoRecordLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_auto_record_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSBASICITEMLAYOUT: {
          if ("layout/ubm_view_details_basic_item_layout_0".equals(tag)) {
            return new UbmViewDetailsBasicItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_basic_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSCARBONLAYOUT: {
          if ("layout/ubm_view_details_carbon_layout_0".equals(tag)) {
            return new UbmViewDetailsCarbonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_carbon_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSINVALIDTRIPLAYOUT: {
          if ("layout/ubm_view_details_invalid_trip_layout_0".equals(tag)) {
            return new UbmViewDetailsInvalidTripLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_invalid_trip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSLINECHARTLAYOUT: {
          if ("layout/ubm_view_details_line_chart_layout_0".equals(tag)) {
            return new UbmViewDetailsLineChartLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_line_chart_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSNOTBYUSERLAYOUT: {
          if ("layout/ubm_view_details_not_by_user_layout_0".equals(tag)) {
            return new UbmViewDetailsNotByUserLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_not_by_user_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWDETAILSSAFEFACTORITEMLAYOUT: {
          if ("layout/ubm_view_details_safe_factor_item_layout_0".equals(tag)) {
            return new UbmViewDetailsSafeFactorItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_details_safe_factor_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWGDMAPLAYOUT: {
          if ("layout/ubm_view_gd_map_layout_0".equals(tag)) {
            return new UbmViewGdMapLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_gd_map_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWLINEDETAILSLAYOUT: {
          if ("layout/ubm_view_line_details_layout_0".equals(tag)) {
            return new UbmViewLineDetailsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_line_details_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWSUMSAFEFACTORLAYOUT: {
          if ("layout/ubm_view_sum_safe_factor_layout_0".equals(tag)) {
            return new UbmViewSumSafeFactorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_sum_safe_factor_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWTRIPHISEMPTYLAYOUT: {
          if ("layout/ubm_view_trip_his_empty_layout_0".equals(tag)) {
            return new UbmViewTripHisEmptyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_trip_his_empty_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UBMVIEWUBMSUMLAYOUT: {
          if ("layout/ubm_view_ubm_sum_layout_0".equals(tag)) {
            return new UbmViewUbmSumLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ubm_view_ubm_sum_layout is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the layout id is not registered here.
    return null;
  }

  /**
   * This is the overload for layouts whose root is more than one view. views[0] is the only view
   * whose tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index exception can occur
    // here.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same rule as the single-view overload applies: 0 means the layout is not registered
    // here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id. A null tag and an unknown tag both
   * return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers. The null check stops an unknown tag from being unboxed into a
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding-variable id. SparseArray.get returns null for an
   * unknown id, and that null is passed through unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the two libraries. Layouts not registered here are looked up in them,
   * which is why the lookups above return null or 0 for unknown ids instead of throwing.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The capacity of 2 matches the two mappers that are always added.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable ids 0 to 7 mapped to their names. The capacity of 8 covers every entry.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is "_all", which sits below all named variables. The names from 1 to 7 are in
      // alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "basic_item");
      sKeys.put(2, "clickProxy");
      sKeys.put(3, "onButtonClickListener");
      sKeys.put(4, "onSelectedDateClick");
      sKeys.put(5, "onSelectedTypeClick");
      sKeys.put(6, "trip_line");
      sKeys.put(7, "vm");
    }
  }

  /**
   * Root tag string to R.layout id. This is the inverse of the tags checked in getDataBinder, so
   * each key must match its case's tag exactly.
   */
  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Every tag ends in "_0", the same suffix that getDataBinder compares against.
      sKeys.put("layout/activity_permission_wizard_0", R.layout.activity_permission_wizard);
      sKeys.put("layout/fragment_abstract_permission_0", R.layout.fragment_abstract_permission);
      sKeys.put("layout/ubm_activity_history_sum_layout_0", R.layout.ubm_activity_history_sum_layout);
      sKeys.put("layout/ubm_activity_web_layout_0", R.layout.ubm_activity_web_layout);
      sKeys.put("layout/ubm_fragment_browser_dialog_0", R.layout.ubm_fragment_browser_dialog);
      sKeys.put("layout/ubm_item_card_safe_factor_layout_0", R.layout.ubm_item_card_safe_factor_layout);
      sKeys.put("layout/ubm_item_his_card_carbon_status_0", R.layout.ubm_item_his_card_carbon_status);
      sKeys.put("layout/ubm_layout_activity_trip_details_0", R.layout.ubm_layout_activity_trip_details);
      sKeys.put("layout/ubm_layout_trip_item_0", R.layout.ubm_layout_trip_item);
      sKeys.put("layout/ubm_view_details_auto_record_layout_0", R.layout.ubm_view_details_auto_record_layout);
      sKeys.put("layout/ubm_view_details_basic_item_layout_0", R.layout.ubm_view_details_basic_item_layout);
      sKeys.put("layout/ubm_view_details_carbon_layout_0", R.layout.ubm_view_details_carbon_layout);
      sKeys.put("layout/ubm_view_details_invalid_trip_layout_0", R.layout.ubm_view_details_invalid_trip_layout);
      sKeys.put("layout/ubm_view_details_line_chart_layout_0", R.layout.ubm_view_details_line_chart_layout);
      sKeys.put("layout/ubm_view_details_not_by_user_layout_0", R.layout.ubm_view_details_not_by_user_layout);
      sKeys.put("layout/ubm_view_details_safe_factor_item_layout_0", R.layout.ubm_view_details_safe_factor_item_layout);
      sKeys.put("layout/ubm_view_gd_map_layout_0", R.layout.ubm_view_gd_map_layout);
      sKeys.put("layout/ubm_view_line_details_layout_0", R.layout.ubm_view_line_details_layout);
      sKeys.put("layout/ubm_view_sum_safe_factor_layout_0", R.layout.ubm_view_sum_safe_factor_layout);
      sKeys.put("layout/ubm_view_trip_his_empty_layout_0", R.layout.ubm_view_trip_his_empty_layout);
      sKeys.put("layout/ubm_view_ubm_sum_layout_0", R.layout.ubm_view_ubm_sum_layout);
    }
  }
}
