/*
 * Declares public, final, typed references to the views of the fragment_maps layout, plus static
 * factories that create or attach a binding for that layout. A subclass passes every view into the
 * protected constructor, which stores each one once; callers then read the fields directly. The
 * inflate overloads all end in ViewDataBinding.inflateInternal with R.layout.fragment_maps, and
 * the bind overloads end in the inherited bind call for the same layout id. The forms without a
 * component argument supply DataBindingUtil's default component.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.teslakotlin.R;
import com.google.android.gms.maps.MapView;

/**
 * Abstract because the views arrive as constructor arguments from a subclass. Each field is final
 * and set only in the constructor, so a binding keeps pointing at the views it was built with.
 */
public abstract class FragmentMapsBinding extends ViewDataBinding {
  /**
   * The constructor takes its view parameters in the same order as these field declarations, and a
   * subclass must pass its arguments in that order.
   */
  @NonNull public final ImageButton addFavoritesBtn;

  @NonNull public final ImageButton addHomeBtn;

  @NonNull public final TextView addHomeText;

  @NonNull public final TextView addToFavoritesText;

  @NonNull public final ImageButton addWorkBtn;

  @NonNull public final TextView addWorkText;

  @NonNull public final LinearLayout addressDescriptionContainer;

  @NonNull public final TextView addressText;

  @NonNull public final ImageView bottomImageDivider;

  @NonNull public final Guideline centerHorizontallyGuideline;

  @NonNull public final Guideline centerVerticalDividerGuideline;

  @NonNull public final TextView cityText;

  @NonNull public final LinearLayout detailButtonText;

  @NonNull public final LinearLayout detailButtonsContainer;

  @NonNull public final LinearLayout detailedActionsFirstRow;

  @NonNull public final LinearLayout detailedActionsSecondRow;

  @NonNull public final Button detailedGoBtn;

  @NonNull public final ImageView detailedHorizontalDivider;

  /**
   * Like any RecyclerView, it shows nothing until a caller gives it a layout manager and an
   * adapter; recentRv below works the same way.
   */
  @NonNull public final RecyclerView favoriteRv;

  @NonNull public final Button favoritesBtn;

  @NonNull public final ImageView firstHorizontalImageDivider;

  @NonNull public final Guideline firstQuarterVerticalDividerGuideline;

  @NonNull public final LinearLayout goDetailedActionsContainer;

  @NonNull public final Button goHomeBtn;

  @NonNull public final ImageView goHomeWorkTopDivider;

  @NonNull public final Button goToWorkBtn;

  /**
   * A Google Maps MapView renders only after its owner forwards lifecycle calls such as onCreate
   * and onResume to it.
   */
  @NonNull public final MapView mapView;

  @NonNull public final Button recentBtn;

  @NonNull public final TextView recentFavEmptyText;

  @NonNull public final RecyclerView recentRv;

  @NonNull public final Guideline searchBottomDivididerGuideline;

  @NonNull public final Guideline searchBtnTopGuideline;

  @NonNull public final LinearLayout searchContainer;

  @NonNull public final Guideline searchDivididerGuideline;

  @NonNull public final ImageView searchHomeWorkBtnDivider;

  @NonNull public final FrameLayout searchRecentFavoriteFrame;

  @NonNull public final ImageView secondHorizontalImageDivider;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the remaining
   * parameters are views in field-declaration order.
   */
  protected FragmentMapsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton addFavoritesBtn, ImageButton addHomeBtn, TextView addHomeText,
      TextView addToFavoritesText, ImageButton addWorkBtn, TextView addWorkText,
      LinearLayout addressDescriptionContainer, TextView addressText, ImageView bottomImageDivider,
      Guideline centerHorizontallyGuideline, Guideline centerVerticalDividerGuideline,
      TextView cityText, LinearLayout detailButtonText, LinearLayout detailButtonsContainer,
      LinearLayout detailedActionsFirstRow, LinearLayout detailedActionsSecondRow,
      Button detailedGoBtn, ImageView detailedHorizontalDivider, RecyclerView favoriteRv,
      Button favoritesBtn, ImageView firstHorizontalImageDivider,
      Guideline firstQuarterVerticalDividerGuideline, LinearLayout goDetailedActionsContainer,
      Button goHomeBtn, ImageView goHomeWorkTopDivider, Button goToWorkBtn, MapView mapView,
      Button recentBtn, TextView recentFavEmptyText, RecyclerView recentRv,
      Guideline searchBottomDivididerGuideline, Guideline searchBtnTopGuideline,
      LinearLayout searchContainer, Guideline searchDivididerGuideline,
      ImageView searchHomeWorkBtnDivider, FrameLayout searchRecentFavoriteFrame,
      ImageView secondHorizontalImageDivider) {
    // The superclass call must come first and takes only the component, root and field count. Each
    // view is then stored in parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.addFavoritesBtn = addFavoritesBtn;
    this.addHomeBtn = addHomeBtn;
    this.addHomeText = addHomeText;
    this.addToFavoritesText = addToFavoritesText;
    this.addWorkBtn = addWorkBtn;
    this.addWorkText = addWorkText;
    this.addressDescriptionContainer = addressDescriptionContainer;
    this.addressText = addressText;
    this.bottomImageDivider = bottomImageDivider;
    this.centerHorizontallyGuideline = centerHorizontallyGuideline;
    this.centerVerticalDividerGuideline = centerVerticalDividerGuideline;
    this.cityText = cityText;
    this.detailButtonText = detailButtonText;
    this.detailButtonsContainer = detailButtonsContainer;
    this.detailedActionsFirstRow = detailedActionsFirstRow;
    this.detailedActionsSecondRow = detailedActionsSecondRow;
    this.detailedGoBtn = detailedGoBtn;
    this.detailedHorizontalDivider = detailedHorizontalDivider;
    this.favoriteRv = favoriteRv;
    this.favoritesBtn = favoritesBtn;
    this.firstHorizontalImageDivider = firstHorizontalImageDivider;
    this.firstQuarterVerticalDividerGuideline = firstQuarterVerticalDividerGuideline;
    this.goDetailedActionsContainer = goDetailedActionsContainer;
    this.goHomeBtn = goHomeBtn;
    this.goHomeWorkTopDivider = goHomeWorkTopDivider;
    this.goToWorkBtn = goToWorkBtn;
    this.mapView = mapView;
    this.recentBtn = recentBtn;
    this.recentFavEmptyText = recentFavEmptyText;
    this.recentRv = recentRv;
    this.searchBottomDivididerGuideline = searchBottomDivididerGuideline;
    this.searchBtnTopGuideline = searchBtnTopGuideline;
    this.searchContainer = searchContainer;
    this.searchDivididerGuideline = searchDivididerGuideline;
    this.searchHomeWorkBtnDivider = searchHomeWorkBtnDivider;
    this.searchRecentFavoriteFrame = searchRecentFavoriteFrame;
    this.secondHorizontalImageDivider = secondHorizontalImageDivider;
  }

  /**
   * Inflates fragment_maps under the given parent with the default binding component. Per
   * LayoutInflater, when attachToRoot is false the parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form with an explicit component. inflateInternal inflates fragment_maps and returns
   * its binding, typed by the explicit type argument.
   */
  @NonNull
  @Deprecated
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMapsBinding>inflateInternal(inflater, R.layout.fragment_maps, root, attachToRoot, component);
  }

  /**
   * Passes no parent and no attachment, so the inflated root has no parent layout parameters until
   * it is added to a container.
   */
  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMapsBinding>inflateInternal(inflater, R.layout.fragment_maps, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_maps, using the default component.
   */
  public static FragmentMapsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the inherited bind with this layout's id and casts the result to
   * FragmentMapsBinding.
   */
  @Deprecated
  public static FragmentMapsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMapsBinding)bind(component, view, R.layout.fragment_maps);
  }
}
