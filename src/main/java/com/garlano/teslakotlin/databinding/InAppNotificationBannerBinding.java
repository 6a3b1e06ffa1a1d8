/*
 * Exposes the banner layout's root container as its single typed field. Its inflate methods create
 * R.layout.in_app_notification_banner, and its bind methods wrap an existing root after the app's
 * mapper checks its tag.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binding of the banner shown while the phone is offline.
 */
public abstract class InAppNotificationBannerBinding extends ViewDataBinding {

    /**
     * The only view with a field; it is the root of the layout.
     */
    @NonNull
    public final LinearLayout notificationBannerWrapper;

    /**
     * Subclasses pass the root found by mapBindings; _localFieldCount sets the base class's
     * observable slots.
     */
    protected InAppNotificationBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout notificationBannerWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notificationBannerWrapper = notificationBannerWrapper;
    }

    @NonNull
    public static InAppNotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InAppNotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id passed here is what the mapper later matches to build the subclass.
        return ViewDataBinding.<InAppNotificationBannerBinding>inflateInternal(inflater, R.layout.in_app_notification_banner, root, attachToRoot, component);
    }

    @NonNull
    public static InAppNotificationBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InAppNotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the root stays unattached.
        return ViewDataBinding.<InAppNotificationBannerBinding>inflateInternal(inflater, R.layout.in_app_notification_banner, null, false, component);
    }

    public static InAppNotificationBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InAppNotificationBannerBinding bind(@NonNull View view, @Nullable Object component) {
        // Throws through the mapper unless the view's tag is that of this layout's root.
        return (InAppNotificationBannerBinding)bind(component, view, R.layout.in_app_notification_banner);
    }
}
