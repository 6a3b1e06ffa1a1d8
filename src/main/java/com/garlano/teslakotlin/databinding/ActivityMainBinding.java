/*
 * Declares the typed view fields of the main screen's layout and the static ways to obtain them.
 * inflate creates the views from R.layout.activity_main, while bind wraps a view that is already
 * inflated. Every path ends in the data binding library, which picks the concrete subclass through
 * the app's mapper.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of the main screen: the pager, the tabs and the two banners.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * The included banners are exposed as their own bindings rather than as views, so their inner
     * views are reached through these.
     */
    @NonNull
    public final FetchStateBannerBinding fetchStateBanner;
    @NonNull
    public final InAppNotificationBannerBinding inAppNotificationBanner;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Only subclasses call this, passing views already found in the layout; _localFieldCount is
     * the number of observable slots the base class keeps.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FetchStateBannerBinding fetchStateBanner, InAppNotificationBannerBinding inAppNotificationBanner, TabLayout tabs, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fetchStateBanner = fetchStateBanner;
        this.inAppNotificationBanner = inAppNotificationBanner;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component set as default in DataBindingUtil, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the root's layout attributes have no parent to apply to and the root
        // stays unattached, so the caller must add it where needed.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Goes through the mapper, which throws if the view's tag is not that of activity_main's
        // root, so passing any other view fails instead of yielding a wrong binding.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
