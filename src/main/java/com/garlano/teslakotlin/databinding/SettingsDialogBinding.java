/*
 * Exposes two views of the settings_dialog layout, an EditText and a TextView, as fields set once
 * in the constructor. The static factories either inflate R.layout.settings_dialog or attach to a
 * view already inflated from it. Each overload without a component argument forwards to its
 * deprecated twin with DataBindingUtil's default component. ViewDataBinding then does the
 * inflation and view lookup for that layout id.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binding of the settings screen's number dialog.
 */
public abstract class SettingsDialogBinding extends ViewDataBinding {

    @NonNull
    public final EditText editTextNumber;
    @NonNull
    public final TextView settingsTitle;

    protected SettingsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText editTextNumber, TextView settingsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTextNumber = editTextNumber;
        this.settingsTitle = settingsTitle;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the returned view is not
     * added to it, so the caller must attach it.
     */
    @NonNull
    public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SettingsDialogBinding>inflateInternal(inflater, R.layout.settings_dialog, root, attachToRoot, component);
    }

    /**
     * No parent is passed, so the root view gets no layout parameters from a container.
     */
    @NonNull
    public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<SettingsDialogBinding>inflateInternal(inflater, R.layout.settings_dialog, null, false, component);
    }

    /**
     * Does not inflate anything, so view must be the root inflated from settings_dialog, because
     * the lookup is keyed by that layout id.
     */
    public static SettingsDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (SettingsDialogBinding)bind(component, view, R.layout.settings_dialog);
    }
}
