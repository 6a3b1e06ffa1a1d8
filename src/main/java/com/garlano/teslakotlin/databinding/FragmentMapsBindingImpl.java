/*
 * Finds every view of the maps fragment's layout by id and hands each one to FragmentMapsBinding
 * as a typed reference. A static table gives each view id a slot. The public constructor asks
 * mapBindings for a 38-slot array, and the private constructor casts slots 1 through 37 into the
 * superclass fields while keeping slot 0, the root ConstraintLayout, in a private field. Rebind
 * state is one dirty-flag long, read and written under the instance lock by invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.garlano.teslakotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

public class FragmentMapsBindingImpl extends FragmentMapsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Slots 1 to 37, each used once, with slot 0 left for the root. A new view id here also needs
     * a larger array size in the public constructor and a matching cast in the private one.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_horizontal_image_divider, 1);
        sViewsWithIds.put(R.id.second_horizontal_image_divider, 2);
        sViewsWithIds.put(R.id.searchContainer, 3);
        sViewsWithIds.put(R.id.mapView, 4);
        sViewsWithIds.put(R.id.search_recent_favorite_frame, 5);
        sViewsWithIds.put(R.id.recent_rv, 6);
        sViewsWithIds.put(R.id.favorite_rv, 7);
        sViewsWithIds.put(R.id.recent_fav_empty_text, 8);
        sViewsWithIds.put(R.id.go_detailed_actions_container, 9);
        sViewsWithIds.put(R.id.detailed_actions_first_row, 10);
        sViewsWithIds.put(R.id.address_description_container, 11);
        sViewsWithIds.put(R.id.address_text, 12);
        sViewsWithIds.put(R.id.city_text, 13);
        sViewsWithIds.put(R.id.detailed_go_btn, 14);
        sViewsWithIds.put(R.id.detailed_horizontal_divider, 15);
        sViewsWithIds.put(R.id.detailed_actions_second_row, 16);
        sViewsWithIds.put(R.id.detail_buttons_container, 17);
        // For example, add_favorites_btn gets slot 18, so mapBindings stores it in bindings[18].
        // The private constructor casts that slot to ImageButton and passes it first, and it
        // becomes addFavoritesBtn.
        sViewsWithIds.put(R.id.add_favorites_btn, 18);
        sViewsWithIds.put(R.id.add_home_btn, 19);
        sViewsWithIds.put(R.id.add_work_btn, 20);
        sViewsWithIds.put(R.id.detail_button_text, 21);
        sViewsWithIds.put(R.id.add_to_favorites_text, 22);
        sViewsWithIds.put(R.id.add_home_text, 23);
        sViewsWithIds.put(R.id.add_work_text, 24);
        sViewsWithIds.put(R.id.center_horizontally_guideline, 25);
        sViewsWithIds.put(R.id.search_dividider_guideline, 26);
        sViewsWithIds.put(R.id.search_btn_top_guideline, 27);
        sViewsWithIds.put(R.id.center_vertical_divider_guideline, 28);
        sViewsWithIds.put(R.id.first_quarter_vertical_divider_guideline, 29);
        sViewsWithIds.put(R.id.recentBtn, 30);
        sViewsWithIds.put(R.id.favoritesBtn, 31);
        sViewsWithIds.put(R.id.go_home_work_top_divider, 32);
        sViewsWithIds.put(R.id.go_home_btn, 33);
        sViewsWithIds.put(R.id.bottom_image_divider, 34);
        sViewsWithIds.put(R.id.go_to_work_btn, 35);
        sViewsWithIds.put(R.id.search_home_work_btn_divider, 36);
        sViewsWithIds.put(R.id.search_bottom_dividider_guideline, 37);
    }
    /**
     * Root layout from slot 0, kept here because FragmentMapsBinding has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMapsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is one more than the highest slot, 37, so every index in sViewsWithIds fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Casts must line up with FragmentMapsBinding's constructor parameters in order, and a type
     * mismatch throws ClassCastException while the binding is built.
     */
    private FragmentMapsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[34]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[28]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[31]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[33]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.Button) bindings[35]
            , (com.google.android.gms.maps.MapView) bindings[4]
            , (android.widget.Button) bindings[30]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[37]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once it is stored; setRootTag then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after all fields are set, so the requested rebind sees them.
        invalidateAll();
    }

    /**
     * Any nonzero value means pending, so 1 is enough to make hasPendingBindings true until
     * executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction, because the flags start at all ones and invalidateAll leaves them at
     * 1. It stays true until executeBindings zeroes them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and value and keeps neither.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false, matching the zero local fields passed to the superclass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flags inside the lock, so a concurrent invalidateAll is either cleared by this
     * pass or left nonzero for the next one.
     */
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
