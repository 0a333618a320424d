package com.lorrevan.ubm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.ui.view.TripItemView;
import com.lorrevan.ubm.ui.view.TripStartEndPointView;

/**
 * Eight view fields, all assigned once in the constructor in parameter order. That order is not
 * the slot order used by the implementation.
 */
public abstract class UbmViewDetailsBasicItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TripItemView averageSpeed;

  @NonNull
  public final TripItemView driveDuration;

  @NonNull
  public final TripItemView tripKilo;

  @NonNull
  public final ImageView nightDriverIcon;

  @NonNull
  public final LinearLayout tripBasicLayout;

  @NonNull
  public final TextView basicDate;

  @NonNull
  public final View gradientView;

  @NonNull
  public final TripStartEndPointView startEndPoint;

  /**
   * The three TripItemView parameters share a type. Swapping averageSpeed, driveDuration and
   * tripKilo would still compile but would bind the wrong views.
   */
  public UbmViewDetailsBasicItemLayoutBinding(Object _bindingComponent, View _root,
      TripItemView averageSpeed, TripItemView driveDuration,
      TripItemView tripKilo, ImageView nightDriverIcon, LinearLayout tripBasicLayout,
      TextView basicDate, View gradientView, TripStartEndPointView startEndPoint) {
    super(_bindingComponent, _root, 0);
    this.averageSpeed = averageSpeed;
    this.driveDuration = driveDuration;
    this.tripKilo = tripKilo;
    this.nightDriverIcon = nightDriverIcon;
    this.tripBasicLayout = tripBasicLayout;
    this.basicDate = basicDate;
    this.gradientView = gradientView;
    this.startEndPoint = startEndPoint;
  }

  /**
   * Implemented as an empty method in UbmViewDetailsBasicItemLayoutBindingImpl.
   */
  public abstract void onBindingsReady();
}
