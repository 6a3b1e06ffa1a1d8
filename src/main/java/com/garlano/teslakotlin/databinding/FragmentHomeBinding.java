/*
 * Declares typed, final references to the views of the fragment_home layout, along with the static
 * ways to obtain them. Callers either inflate the layout through an inflate overload, each of
 * which ends in ViewDataBinding.inflateInternal with R.layout.fragment_home, or attach to an
 * already inflated view through bind. Either path yields a concrete subclass whose constructor
 * supplies each view, and the fields never change after that. The overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and defer to the deprecated overloads that take
 * one.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;
import com.google.android.gms.maps.MapView;

/**
 * Abstract, with a protected constructor, so a subclass must supply the views. This type only
 * fixes the field set and the factory methods.
 */
public abstract class   FragmentHomeBinding extends ViewDataBinding {

    /**
     * NonNull states a promise, not a check. The constructor assigns whatever it receives, so a
     * null passed in would be stored here despite the annotation.
     */
    @NonNull
    public final ImageButton airConditionBtn;
    @NonNull
    public final TextView airConditionTempText;
    @NonNull
    public final ImageView batteryIc;
    @NonNull
    public final TextView batteryPercentage;
    @NonNull
    public final Guideline batteryStateGuideline;
    @NonNull
    public final ImageView carImage;
    @NonNull
    public final ImageButton decreaseTempBtn;
    @NonNull
    public final TextView displayName;
    @NonNull
    public final TextView distanceRange;
    @NonNull
    public final TextView distanceValue;
    @NonNull
    public final ImageView fifthHorizontalBarImg;
    @NonNull
    public final ImageView fifthVerticalBarImg;
    @NonNull
    public final Guideline firstBtnGuideline;
    @NonNull
    public final ImageView firstGreyHorizontalBarImg;
    @NonNull
    public final Guideline firstGuideline;
    @NonNull
    public final ImageView firstHorizontalBarImg;
    @NonNull
    public final ImageView firstVerticalBarImg;
    @NonNull
    public final Guideline firstVerticalDivider;
    @NonNull
    public final ImageView fourthHorizontalBarImg;
    @NonNull
    public final ImageView fourthVerticalBarImg;
    @NonNull
    public final Button goHomeBtn;
    @NonNull
    public final Button goToWorkBtn;
    @NonNull
    public final ConstraintLayout homeConstraintLayout;
    /**
     * A Google Maps MapView draws nothing until its owner forwards lifecycle calls such as
     * onCreate, onResume and onDestroy to it. The binding only holds the reference and forwards
     * none of them.
     */
    @NonNull
    public final MapView homeMap;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageButton increaseTempBtn;
    @NonNull
    public final TextView insideTempText;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final Guideline nameUpdateGuideline;
    @NonNull
    public final Button openFrunkBtn;
    @NonNull
    public final Button openTrunkBtn;
    @NonNull
    public final TextView outsideTempText;
    @NonNull
    public final ImageView outsideTempeIc;
    @NonNull
    public final TextView pluggedStateText;
    @NonNull
    public final ImageView schematicCarImg;
    @NonNull
    public final Guideline secondBtnGuideline;
    @NonNull
    public final Guideline secondGuideline;
    @NonNull
    public final ImageView secondHorizontalBarImg;
    @NonNull
    public final ImageView secondVerticalBarImg;
    @NonNull
    public final Guideline secondVerticalDivider;
    @NonNull
    public final Button shareCarLocationBtn;
    @NonNull
    public final ImageView sixthHorizontalBarImg;
    @NonNull
    public final ImageView sixthVerticalBarImg;
    @NonNull
    public final Button startCarBtn;
    @NonNull
    public final ImageView thirdGreyHorizontalBarImg;
    @NonNull
    public final Guideline thirdGuideline;
    @NonNull
    public final ImageView thirdHorizontalBarImg;
    @NonNull
    public final Button unlockDoorsBtn;
    @NonNull
    public final Button unlockDoorsStartCarBtn;
    @NonNull
    public final TextView updateDate;

    /**
     * Parameters follow the fields in alphabetical order of their names and are matched by
     * position only. Two same-typed neighbours passed in swapped order still compile but bind the
     * wrong views; distanceRange and distanceValue, for example, are both TextView.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton airConditionBtn, TextView airConditionTempText, ImageView batteryIc,
            TextView batteryPercentage, Guideline batteryStateGuideline, ImageView carImage,
            ImageButton decreaseTempBtn, TextView displayName, TextView distanceRange, TextView distanceValue,
            ImageView fifthHorizontalBarImg, ImageView fifthVerticalBarImg, Guideline firstBtnGuideline,
            ImageView firstGreyHorizontalBarImg, Guideline firstGuideline, ImageView firstHorizontalBarImg,
            ImageView firstVerticalBarImg, Guideline firstVerticalDivider, ImageView fourthHorizontalBarImg,
            ImageView fourthVerticalBarImg, Button goHomeBtn, Button goToWorkBtn,
            ConstraintLayout homeConstraintLayout, MapView homeMap, ImageView imageView,
            ImageButton increaseTempBtn, TextView insideTempText, LinearLayout linearLayout,
            LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout6,
            Guideline nameUpdateGuideline, Button openFrunkBtn, Button openTrunkBtn,
            TextView outsideTempText, ImageView outsideTempeIc, TextView pluggedStateText,
            ImageView schematicCarImg, Guideline secondBtnGuideline, Guideline secondGuideline,
            ImageView secondHorizontalBarImg, ImageView secondVerticalBarImg, Guideline secondVerticalDivider,
            Button shareCarLocationBtn, ImageView sixthHorizontalBarImg, ImageView sixthVerticalBarImg,
            Button startCarBtn, ImageView thirdGreyHorizontalBarImg, Guideline thirdGuideline,
            ImageView thirdHorizontalBarImg, Button unlockDoorsBtn, Button unlockDoorsStartCarBtn,
            TextView updateDate) {
        // Must come first under Java rules. The local field count tells ViewDataBinding how many
        // observable fields the subclass may watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.airConditionBtn = airConditionBtn;
        this.airConditionTempText = airConditionTempText;
        this.batteryIc = batteryIc;
        this.batteryPercentage = batteryPercentage;
        this.batteryStateGuideline = batteryStateGuideline;
        this.carImage = carImage;
        this.decreaseTempBtn = decreaseTempBtn;
        this.displayName = displayName;
        this.distanceRange = distanceRange;
        this.distanceValue = distanceValue;
        this.fifthHorizontalBarImg = fifthHorizontalBarImg;
        this.fifthVerticalBarImg = fifthVerticalBarImg;
        this.firstBtnGuideline = firstBtnGuideline;
        this.firstGreyHorizontalBarImg = firstGreyHorizontalBarImg;
        this.firstGuideline = firstGuideline;
        this.firstHorizontalBarImg = firstHorizontalBarImg;
        this.firstVerticalBarImg = firstVerticalBarImg;
        this.firstVerticalDivider = firstVerticalDivider;
        this.fourthHorizontalBarImg = fourthHorizontalBarImg;
        this.fourthVerticalBarImg = fourthVerticalBarImg;
        this.goHomeBtn = goHomeBtn;
        this.goToWorkBtn = goToWorkBtn;
        this.homeConstraintLayout = homeConstraintLayout;
        this.homeMap = homeMap;
        this.imageView = imageView;
        this.increaseTempBtn = increaseTempBtn;
        this.insideTempText = insideTempText;
        this.linearLayout = linearLayout;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout6 = linearLayout6;
        this.nameUpdateGuideline = nameUpdateGuideline;
        this.openFrunkBtn = openFrunkBtn;
        this.openTrunkBtn = openTrunkBtn;
        this.outsideTempText = outsideTempText;
        this.outsideTempeIc = outsideTempeIc;
        this.pluggedStateText = pluggedStateText;
        this.schematicCarImg = schematicCarImg;
        this.secondBtnGuideline = secondBtnGuideline;
        this.secondGuideline = secondGuideline;
        this.secondHorizontalBarImg = secondHorizontalBarImg;
        this.secondVerticalBarImg = secondVerticalBarImg;
        this.secondVerticalDivider = secondVerticalDivider;
        this.shareCarLocationBtn = shareCarLocationBtn;
        this.sixthHorizontalBarImg = sixthHorizontalBarImg;
        this.sixthVerticalBarImg = sixthVerticalBarImg;
        this.startCarBtn = startCarBtn;
        this.thirdGreyHorizontalBarImg = thirdGreyHorizontalBarImg;
        this.thirdGuideline = thirdGuideline;
        this.thirdHorizontalBarImg = thirdHorizontalBarImg;
        this.unlockDoorsBtn = unlockDoorsBtn;
        this.unlockDoorsStartCarBtn = unlockDoorsStartCarBtn;
        this.updateDate = updateDate;
    }

    /**
     * Inflates fragment_home with the app-wide default component. Root supplies layout parameters,
     * and when attachToRoot is true it also receives the inflated view as a child.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant that takes an explicit component. Every non-deprecated inflate passes
     * DataBindingUtil.getDefaultComponent() here, so the two behave the same when no custom
     * default is set.
     */
    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_home and returns the binding created for it,
        // typed through the explicit type argument.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so no container layout parameters are applied and the view is not
     * attached; the caller must add binding.getRoot() itself.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root together with attachToRoot false is what makes this the detached variant.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
    }

    /**
     * Binds to a view that already holds the inflated fragment_home layout. That view must be the
     * layout's root, since the layout id passed down decides which binding is built.
     */
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The static ViewDataBinding.bind returns a plain ViewDataBinding, so this cast relies on
        // R.layout.fragment_home mapping to this class.
        return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
    }
}
