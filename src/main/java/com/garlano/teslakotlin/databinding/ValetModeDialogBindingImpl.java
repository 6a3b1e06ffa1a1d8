/*
 * Creates the valet dialog binding from an inflated root. mapBindings fills a two-slot array, with
 * slot 0 for the root LinearLayout and slot 1 for the input registered in sViewsWithIds, and the
 * constructor casts both into fields. The layout has no variables or expressions, so
 * executeBindings only clears the dirty flag that invalidateAll sets. hasPendingBindings reports
 * whether that flag is still nonzero.
 */
package com.garlano.teslakotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binds the valet_mode_dialog layout's views by index. It has no variables and no observable
 * fields.
 */
public class ValetModeDialogBindingImpl extends ValetModeDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 here must match bindings[1] in the private constructor, or the cast would pick up
        // the wrong view.
        sViewsWithIds.put(R.id.valet_dialog_input, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ValetModeDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array for the root plus one identified view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ValetModeDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Storing 0x1 makes hasPendingBindings true until executeBindings runs and resets
                // the flag to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
