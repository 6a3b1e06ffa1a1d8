/*
 * Exposes the banner layout's text view and root container as typed fields. Its inflate methods
 * create R.layout.fetch_state_banner, and its bind methods wrap an existing root. The concrete
 * class is chosen by the app's mapper from the root's tag.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binding of the banner that tells what is being fetched.
 */
public abstract class FetchStateBannerBinding extends ViewDataBinding {

    @NonNull
    public final TextView fetchState;
    /**
     * This is the layout's root view, not a child inside it.
     */
    @NonNull
    public final LinearLayout notificationBannerWrapper;

    /**
     * Subclasses pass the two views already found in the layout; _localFieldCount sets how many
     * observable slots the base class keeps.
     */
    protected FetchStateBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView fetchState, LinearLayout notificationBannerWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fetchState = fetchState;
        this.notificationBannerWrapper = notificationBannerWrapper;
    }

    @NonNull
    public static FetchStateBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FetchStateBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the layout id so the binding library can inflate the layout and ask the mapper
        // for the concrete class.
        return ViewDataBinding.<FetchStateBannerBinding>inflateInternal(inflater, R.layout.fetch_state_banner, root, attachToRoot, component);
    }

    @NonNull
    public static FetchStateBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FetchStateBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attach, so the caller adds the root where it is needed.
        return ViewDataBinding.<FetchStateBannerBinding>inflateInternal(inflater, R.layout.fetch_state_banner, null, false, component);
    }

    public static FetchStateBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FetchStateBannerBinding bind(@NonNull View view, @Nullable Object component) {
        // Throws through the mapper if the view is not a fetch_state_banner root.
        return (FetchStateBannerBinding)bind(component, view, R.layout.fetch_state_banner);
    }
}
