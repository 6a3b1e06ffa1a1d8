/*
 * Binds the fragment_controls layout to Java code by holding one final reference for each view
 * with an id in that layout. The protected constructor stores views that the data binding
 * framework has already found in the inflated tree, and each reference stays fixed for the life of
 * the binding. The static inflate overloads build a new view tree from R.layout.fragment_controls
 * through ViewDataBinding.inflateInternal. The bind overloads wrap a tree that was already
 * inflated from that layout. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, so each pair differs only in which
 * component is used. The class is abstract, so every instance returned is a subclass supplied by
 * the data binding framework.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

public abstract class FragmentControlsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView battery50Divider;

  @NonNull
  public final ImageView battery60Divider;

  @NonNull
  public final ImageView battery70Divider;

  @NonNull
  public final ImageView battery80Divider;

  @NonNull
  public final ImageView battery90Divider;

  /**
   * The battery controls are split across fields of different types: ImageButtons here, a TextView
   * for the percentage and a SeekBar. This class links none of them to another, so keeping the
   * text in step with the slider is left to whoever holds the binding.
   */
  @NonNull
  public final ImageButton batteryDecreaseBtn;

  @NonNull
  public final ImageButton batteryIncreaseBtn;

  /**
   * A Guideline is a ConstraintLayout helper with no size that is never drawn. Other views are
   * constrained to it, so moving it at runtime, for example with setGuidelinePercent or
   * setGuidelineBegin, shifts every view attached to it.
   */
  @NonNull
  public final Guideline batteryLeftConstraintGuideline;

  @NonNull
  public final TextView batteryPercentageText;

  /**
   * This class registers no listener on the slider. Any reaction to the user dragging it must be
   * set up by the caller, and its progress values use the range fixed in the layout XML.
   */
  @NonNull
  public final SeekBar batterySlider;

  /**
   * Typed as LinearLayout, so its children are placed in a single row or column by LinearLayout
   * rules rather than by constraints like most of the layout.
   */
  @NonNull
  public final LinearLayout batterySliderContainer;

  @NonNull
  public final TextView batteryState;

  @NonNull
  public final ImageView carFirstDivider;

  @NonNull
  public final ImageView carSecIcon;

  @NonNull
  public final ImageView carSecondDivider;

  @NonNull
  public final Guideline carStarAndUnlockBtnGuideline;

  @NonNull
  public final Guideline centerVerticalDividerSettingsLeft;

  @NonNull
  public final Guideline centerVerticalDividerSettingsRight;

  @NonNull
  public final ImageButton controlsClimateBtn;

  /**
   * This is the only ConstraintLayout field, so constraint changes made at runtime, for example
   * through ConstraintSet.applyTo, would target this view. Its field name mirrors the layout id as
   * spelled there.
   */
  @NonNull
  public final ConstraintLayout controlsConstraitLayout;

  @NonNull
  public final ImageButton controlsLessTempBtn;

  @NonNull
  public final ImageButton controlsMoreTempBtn;

  @NonNull
  public final TextView controlsTemperatureSubtitleText;

  @NonNull
  public final TextView controlsTemperatureText;

  @NonNull
  public final ImageButton decreaseVolumeBtn;

  @NonNull
  public final Button defrostBtn;

  /**
   * Declared as plain View rather than a widget subclass, so only View methods such as
   * setBackground or setVisibility are reachable without a cast.
   */
  @NonNull
  public final View energyBackground;

  @NonNull
  public final ImageView energyGreyDivider;

  @NonNull
  public final Guideline energyHorizontalDivider;

  @NonNull
  public final ImageView energySecIcon;

  @NonNull
  public final Guideline firstSectionGuideline;

  @NonNull
  public final Guideline firstThirdVerticalDivider;

  @NonNull
  public final ImageView flashIcon;

  @NonNull
  public final Button flashLightsBtn;

  @NonNull
  public final TextView flashTitle;

  @NonNull
  public final Guideline fourthSectionGuideline;

  @NonNull
  public final ImageView frunkIcon;

  @NonNull
  public final Button homelinkBtn;

  @NonNull
  public final TextView homelinkTitleText;

  @NonNull
  public final Button honkBtn;

  @NonNull
  public final TextView honkTitleText;

  /**
   * The six settings divider Guidelines come in Top and Bot pairs for First, Second and Third.
   * Each is a separate field with no link in code between the pair, so moving one line of a pair
   * does not move the other.
   */
  @NonNull
  public final Guideline horizontalDividerSettingsFirstBot;

  @NonNull
  public final Guideline horizontalDividerSettingsFirstTop;

  @NonNull
  public final Guideline horizontalDividerSettingsSecondBot;

  @NonNull
  public final Guideline horizontalDividerSettingsSecondTop;

  @NonNull
  public final Guideline horizontalDividerSettingsThirdBot;

  @NonNull
  public final Guideline horizontalDividerSettingsThirdTop;

  @NonNull
  public final Guideline iconLeftGuideline;

  @NonNull
  public final ImageButton increaseVolumeBtn;

  @NonNull
  public final TextView maxChargeText;

  @NonNull
  public final ImageView mediaSecIcon;

  @NonNull
  public final ImageButton nextTrackBtn;

  @NonNull
  public final Button openCloseChargingPortBtn;

  @NonNull
  public final Button openFrunkBtn;

  @NonNull
  public final ImageView openFrunkDivider;

  @NonNull
  public final TextView openFrunkText;

  @NonNull
  public final TextView openFrunkTitle;

  @NonNull
  public final Button openTrunkBtn;

  @NonNull
  public final TextView openTrunkTitle;

  @NonNull
  public final ImageButton playPauseTrackBtn;

  @NonNull
  public final ImageButton previousTrackBtn;

  @NonNull
  public final Button seatHeatLeftBtn;

  @NonNull
  public final Button seatHeatRightBtn;

  @NonNull
  public final Guideline secThirdVerticalDivider;

  @NonNull
  public final Guideline secondSectionGuideline;

  @NonNull
  public final Button sentryModeBtn;

  @NonNull
  public final ImageView sentryModeDivider;

  @NonNull
  public final ImageView sentryModeIcon;

  @NonNull
  public final TextView sentryModeOnOffText;

  @NonNull
  public final TextView sentryModeText;

  /**
   * Like energyBackground, a plain View, probably used only as a drawn backdrop that other views
   * are placed over.
   */
  @NonNull
  public final View settingsBackground;

  @NonNull
  public final ImageView settingsCenterDivider;

  @NonNull
  public final Guideline settingsFirstHorGuideline;

  @NonNull
  public final ImageView settingsHomelinkIcon;

  @NonNull
  public final ImageView settingsHonkIcon;

  @NonNull
  public final Guideline settingsLeftVertGuideline;

  @NonNull
  public final Guideline settingsRightVertGuideline;

  @NonNull
  public final ImageView settingsSecIcon;

  @NonNull
  public final Guideline settingsSecondHorGuideline;

  @NonNull
  public final Guideline settingsThirdHorGuideline;

  @NonNull
  public final Button startCarBtn;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final Button startStopChargingPortBtn;

  @NonNull
  public final TextView startText;

  @NonNull
  public final ImageView tempSecIcon;

  /**
   * A second SeekBar separate from batterySlider. The two share no state in this class, and each
   * keeps its own progress and listeners.
   */
  @NonNull
  public final SeekBar tempSlideBar;

  @NonNull
  public final ImageView temperatureFirstButtonImageDivider;

  @NonNull
  public final Guideline temperatureHorizontalDivider;

  @NonNull
  public final ImageView temperatureSecondButtonImageDivider;

  @NonNull
  public final Guideline thirdSectionGuideline;

  @NonNull
  public final ImageView trunkDivider;

  @NonNull
  public final ImageView trunkIcon;

  @NonNull
  public final TextView trunkStateText;

  @NonNull
  public final Button unlockLockBtn;

  @NonNull
  public final ImageView unlockLockIcon;

  @NonNull
  public final ImageView unlockLockStartIcon;

  @NonNull
  public final TextView unlockLockStartText;

  @NonNull
  public final TextView unlockLockText;

  @NonNull
  public final Button unlockStartCarBtn;

  @NonNull
  public final Button valetModeBtn;

  @NonNull
  public final ImageView valetModeDivider;

  @NonNull
  public final ImageView valetModeIcon;

  @NonNull
  public final TextView valetModeStateText;

  @NonNull
  public final TextView valetModeTitle;

  @NonNull
  public final Guideline verticalCenterGuideline;

  /**
   * Typed as plain View. It has no link to the view parameter of bind, which is a separate local
   * name.
   */
  @NonNull
  public final View view;

  /**
   * view2 through view7 are ImageView fields whose names come from the layout ids. Their position
   * in the constructor parameter list must match the position used by the code that calls it.
   */
  @NonNull
  public final ImageView view2;

  @NonNull
  public final ImageView view3;

  @NonNull
  public final ImageView view4;

  @NonNull
  public final ImageView view5;

  @NonNull
  public final ImageView view6;

  @NonNull
  public final ImageView view7;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final Button windowsVentBtn;

  @NonNull
  public final ImageView windowsVentDivider;

  @NonNull
  public final ImageView windowsVentIcon;

  @NonNull
  public final TextView windowsVentText;

  @NonNull
  public final TextView windowsVentTitle;

  /**
   * Receives each view in a fixed order that matches the field list. Several parameters share a
   * type, such as dozens of ImageView or Guideline, so swapping two same-typed arguments would
   * still compile but wire the wrong view to a field.
   */
  protected FragmentControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView battery50Divider, ImageView battery60Divider, ImageView battery70Divider,
      ImageView battery80Divider, ImageView battery90Divider, ImageButton batteryDecreaseBtn,
      ImageButton batteryIncreaseBtn, Guideline batteryLeftConstraintGuideline,
      TextView batteryPercentageText, SeekBar batterySlider, LinearLayout batterySliderContainer,
      TextView batteryState, ImageView carFirstDivider, ImageView carSecIcon,
      ImageView carSecondDivider, Guideline carStarAndUnlockBtnGuideline,
      Guideline centerVerticalDividerSettingsLeft, Guideline centerVerticalDividerSettingsRight,
      ImageButton controlsClimateBtn, ConstraintLayout controlsConstraitLayout,
      ImageButton controlsLessTempBtn, ImageButton controlsMoreTempBtn,
      TextView controlsTemperatureSubtitleText, TextView controlsTemperatureText,
      ImageButton decreaseVolumeBtn, Button defrostBtn, View energyBackground,
      ImageView energyGreyDivider, Guideline energyHorizontalDivider, ImageView energySecIcon,
      Guideline firstSectionGuideline, Guideline firstThirdVerticalDivider, ImageView flashIcon,
      Button flashLightsBtn, TextView flashTitle, Guideline fourthSectionGuideline,
      ImageView frunkIcon, Button homelinkBtn, TextView homelinkTitleText, Button honkBtn,
      TextView honkTitleText, Guideline horizontalDividerSettingsFirstBot,
      Guideline horizontalDividerSettingsFirstTop,
      Guideline horizontalDividerSettingsSecondBot,
      Guideline horizontalDividerSettingsSecondTop, Guideline horizontalDividerSettingsThirdBot,
      Guideline horizontalDividerSettingsThirdTop, Guideline iconLeftGuideline,
      ImageButton increaseVolumeBtn, TextView maxChargeText, ImageView mediaSecIcon,
      ImageButton nextTrackBtn, Button openCloseChargingPortBtn, Button openFrunkBtn,
      ImageView openFrunkDivider, TextView openFrunkText, TextView openFrunkTitle,
      Button openTrunkBtn, TextView openTrunkTitle, ImageButton playPauseTrackBtn,
      ImageButton previousTrackBtn, Button seatHeatLeftBtn, Button seatHeatRightBtn,
      Guideline secThirdVerticalDivider, Guideline secondSectionGuideline, Button sentryModeBtn,
      ImageView sentryModeDivider, ImageView sentryModeIcon, TextView sentryModeOnOffText,
      TextView sentryModeText, View settingsBackground, ImageView settingsCenterDivider,
      Guideline settingsFirstHorGuideline, ImageView settingsHomelinkIcon,
      ImageView settingsHonkIcon, Guideline settingsLeftVertGuideline,
      Guideline settingsRightVertGuideline, ImageView settingsSecIcon,
      Guideline settingsSecondHorGuideline, Guideline settingsThirdHorGuideline, Button startCarBtn,
      ImageView startIcon, Button startStopChargingPortBtn, TextView startText,
      ImageView tempSecIcon, SeekBar tempSlideBar,
      ImageView temperatureFirstButtonImageDivider, Guideline temperatureHorizontalDivider,
      ImageView temperatureSecondButtonImageDivider, Guideline thirdSectionGuideline,
      ImageView trunkDivider, ImageView trunkIcon, TextView trunkStateText, Button unlockLockBtn,
      ImageView unlockLockIcon, ImageView unlockLockStartIcon, TextView unlockLockStartText,
      TextView unlockLockText, Button unlockStartCarBtn, Button valetModeBtn,
      ImageView valetModeDivider, ImageView valetModeIcon, TextView valetModeStateText,
      TextView valetModeTitle, Guideline verticalCenterGuideline, View view, ImageView view2,
      ImageView view3, ImageView view4, ImageView view5, ImageView view6, ImageView view7,
      ImageView volumeIcon, Button windowsVentBtn, ImageView windowsVentDivider,
      ImageView windowsVentIcon, TextView windowsVentText, TextView windowsVentTitle) {
    // Java requires the superclass constructor to run first. ViewDataBinding stores the root view
    // and the component here, and uses _localFieldCount to size its table of observed values
    // before any field below is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter shadows the field of the same name, so the this. prefix is needed. Without it
    // the line would assign the parameter to itself, leave the final field unset, and fail to
    // compile.
    this.battery50Divider = battery50Divider;
    this.battery60Divider = battery60Divider;
    this.battery70Divider = battery70Divider;
    this.battery80Divider = battery80Divider;
    this.battery90Divider = battery90Divider;
    this.batteryDecreaseBtn = batteryDecreaseBtn;
    this.batteryIncreaseBtn = batteryIncreaseBtn;
    this.batteryLeftConstraintGuideline = batteryLeftConstraintGuideline;
    this.batteryPercentageText = batteryPercentageText;
    this.batterySlider = batterySlider;
    this.batterySliderContainer = batterySliderContainer;
    this.batteryState = batteryState;
    this.carFirstDivider = carFirstDivider;
    this.carSecIcon = carSecIcon;
    this.carSecondDivider = carSecondDivider;
    this.carStarAndUnlockBtnGuideline = carStarAndUnlockBtnGuideline;
    this.centerVerticalDividerSettingsLeft = centerVerticalDividerSettingsLeft;
    this.centerVerticalDividerSettingsRight = centerVerticalDividerSettingsRight;
    this.controlsClimateBtn = controlsClimateBtn;
    this.controlsConstraitLayout = controlsConstraitLayout;
    this.controlsLessTempBtn = controlsLessTempBtn;
    this.controlsMoreTempBtn = controlsMoreTempBtn;
    this.controlsTemperatureSubtitleText = controlsTemperatureSubtitleText;
    this.controlsTemperatureText = controlsTemperatureText;
    this.decreaseVolumeBtn = decreaseVolumeBtn;
    this.defrostBtn = defrostBtn;
    this.energyBackground = energyBackground;
    this.energyGreyDivider = energyGreyDivider;
    this.energyHorizontalDivider = energyHorizontalDivider;
    this.energySecIcon = energySecIcon;
    this.firstSectionGuideline = firstSectionGuideline;
    this.firstThirdVerticalDivider = firstThirdVerticalDivider;
    this.flashIcon = flashIcon;
    this.flashLightsBtn = flashLightsBtn;
    this.flashTitle = flashTitle;
    this.fourthSectionGuideline = fourthSectionGuideline;
    this.frunkIcon = frunkIcon;
    this.homelinkBtn = homelinkBtn;
    this.homelinkTitleText = homelinkTitleText;
    this.honkBtn = honkBtn;
    this.honkTitleText = honkTitleText;
    this.horizontalDividerSettingsFirstBot = horizontalDividerSettingsFirstBot;
    this.horizontalDividerSettingsFirstTop = horizontalDividerSettingsFirstTop;
    this.horizontalDividerSettingsSecondBot = horizontalDividerSettingsSecondBot;
    this.horizontalDividerSettingsSecondTop = horizontalDividerSettingsSecondTop;
    this.horizontalDividerSettingsThirdBot = horizontalDividerSettingsThirdBot;
    this.horizontalDividerSettingsThirdTop = horizontalDividerSettingsThirdTop;
    this.iconLeftGuideline = iconLeftGuideline;
    this.increaseVolumeBtn = increaseVolumeBtn;
    this.maxChargeText = maxChargeText;
    this.mediaSecIcon = mediaSecIcon;
    this.nextTrackBtn = nextTrackBtn;
    this.openCloseChargingPortBtn = openCloseChargingPortBtn;
    this.openFrunkBtn = openFrunkBtn;
    this.openFrunkDivider = openFrunkDivider;
    this.openFrunkText = openFrunkText;
    this.openFrunkTitle = openFrunkTitle;
    this.openTrunkBtn = openTrunkBtn;
    this.openTrunkTitle = openTrunkTitle;
    this.playPauseTrackBtn = playPauseTrackBtn;
    this.previousTrackBtn = previousTrackBtn;
    this.seatHeatLeftBtn = seatHeatLeftBtn;
    this.seatHeatRightBtn = seatHeatRightBtn;
    this.secThirdVerticalDivider = secThirdVerticalDivider;
    this.secondSectionGuideline = secondSectionGuideline;
    this.sentryModeBtn = sentryModeBtn;
    this.sentryModeDivider = sentryModeDivider;
    this.sentryModeIcon = sentryModeIcon;
    this.sentryModeOnOffText = sentryModeOnOffText;
    this.sentryModeText = sentryModeText;
    this.settingsBackground = settingsBackground;
    this.settingsCenterDivider = settingsCenterDivider;
    this.settingsFirstHorGuideline = settingsFirstHorGuideline;
    this.settingsHomelinkIcon = settingsHomelinkIcon;
    this.settingsHonkIcon = settingsHonkIcon;
    this.settingsLeftVertGuideline = settingsLeftVertGuideline;
    this.settingsRightVertGuideline = settingsRightVertGuideline;
    this.settingsSecIcon = settingsSecIcon;
    this.settingsSecondHorGuideline = settingsSecondHorGuideline;
    this.settingsThirdHorGuideline = settingsThirdHorGuideline;
    this.startCarBtn = startCarBtn;
    this.startIcon = startIcon;
    this.startStopChargingPortBtn = startStopChargingPortBtn;
    this.startText = startText;
    this.tempSecIcon = tempSecIcon;
    this.tempSlideBar = tempSlideBar;
    this.temperatureFirstButtonImageDivider = temperatureFirstButtonImageDivider;
    this.temperatureHorizontalDivider = temperatureHorizontalDivider;
    this.temperatureSecondButtonImageDivider = temperatureSecondButtonImageDivider;
    this.thirdSectionGuideline = thirdSectionGuideline;
    this.trunkDivider = trunkDivider;
    this.trunkIcon = trunkIcon;
    this.trunkStateText = trunkStateText;
    this.unlockLockBtn = unlockLockBtn;
    this.unlockLockIcon = unlockLockIcon;
    this.unlockLockStartIcon = unlockLockStartIcon;
    this.unlockLockStartText = unlockLockStartText;
    this.unlockLockText = unlockLockText;
    this.unlockStartCarBtn = unlockStartCarBtn;
    this.valetModeBtn = valetModeBtn;
    this.valetModeDivider = valetModeDivider;
    this.valetModeIcon = valetModeIcon;
    this.valetModeStateText = valetModeStateText;
    this.valetModeTitle = valetModeTitle;
    this.verticalCenterGuideline = verticalCenterGuideline;
    // Assigned last in the run of view fields, but the order of these assignments has no effect
    // because none of them reads another field.
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.volumeIcon = volumeIcon;
    this.windowsVentBtn = windowsVentBtn;
    this.windowsVentDivider = windowsVentDivider;
    this.windowsVentIcon = windowsVentIcon;
    this.windowsVentText = windowsVentText;
    this.windowsVentTitle = windowsVentTitle;
  }

  /**
   * Follows LayoutInflater semantics for root and attachToRoot. If attachToRoot is true, the new
   * tree is added to root. If root is non-null but attachToRoot is false, root is used only to
   * build the top view's layout parameters, and the tree is left detached.
   */
  @NonNull
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so a caller never has to supply one. With no component set
    // through DataBindingUtil, this is null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated so that callers choose the overload without a component. Behavior is the
   * same apart from the component being taken from the argument instead of the default.
   */
  @NonNull
  @Deprecated
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_controls and returns the binding object
    // registered for that layout id. The explicit type argument lets the result be returned
    // without a cast.
    return ViewDataBinding.<FragmentControlsBinding>inflateInternal(inflater, R.layout.fragment_controls, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. As with LayoutInflater and a null root, the top element's layout_
   * attributes have no parent to resolve against, so the caller must add the tree to a container
   * with suitable layout parameters.
   */
  @NonNull
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which passes a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root together with false is the only valid pairing here, because the tree
    // cannot be attached to a missing parent.
    return ViewDataBinding.<FragmentControlsBinding>inflateInternal(inflater, R.layout.fragment_controls, null, false, component);
  }

  /**
   * The view must be the root of a tree already inflated from fragment_controls. The data binding
   * framework picks the binding class by layout id, not by the view's type.
   */
  public static FragmentControlsBinding bind(@NonNull View view) {
    // Supplies the default component, as the inflate overloads do, so every path into the binding
    // sees the same component unless a caller passes one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentControlsBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind(component, view, layoutId) returns a ViewDataBinding. The cast narrows it
    // to this class, which succeeds because the layout id passed is the one this class is
    // registered for.
    return (FragmentControlsBinding)bind(component, view, R.layout.fragment_controls);
  }
}
