/*
 * Exposes the single EditText of the valet_mode_dialog layout as valetDialogInput, assigned once
 * in the constructor. The static factories either inflate R.layout.valet_mode_dialog or bind to a
 * view already inflated from it. Overloads without a component pass DataBindingUtil's default
 * component on to their deprecated twins, and ViewDataBinding performs the inflation and lookup.
 */
package com.garlano.teslakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binding of the valet mode PIN dialog.
 */
public abstract class ValetModeDialogBinding extends ViewDataBinding {

    @NonNull
    public final EditText valetDialogInput;

    protected ValetModeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText valetDialogInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valetDialogInput = valetDialogInput;
    }

    /**
     * root provides the layout parameters, and the view is added to it only when attachToRoot is
     * true.
     */
    @NonNull
    public static ValetModeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ValetModeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ValetModeDialogBinding>inflateInternal(inflater, R.layout.valet_mode_dialog, root, attachToRoot, component);
    }

    /**
     * With no parent, the root view's layout attributes are not turned into layout parameters.
     */
    @NonNull
    public static ValetModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ValetModeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ValetModeDialogBinding>inflateInternal(inflater, R.layout.valet_mode_dialog, null, false, component);
    }

    /**
     * The view must be the root inflated from valet_mode_dialog, since binding is resolved by that
     * layout id.
     */
    public static ValetModeDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ValetModeDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (ValetModeDialogBinding)bind(component, view, R.layout.valet_mode_dialog);
    }
}
