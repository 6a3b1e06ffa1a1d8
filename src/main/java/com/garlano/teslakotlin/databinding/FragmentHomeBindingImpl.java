/*
 * Binds the home fragment's layout to typed view references and tracks whether a rebind is
 * pending. A static table gives each view id a slot number. The public constructor has mapBindings
 * fill a 53-slot array from the root view using that table. The private constructor then casts
 * each slot to its widget type and passes the views to FragmentHomeBinding in the order its
 * constructor expects. One dirty-flag field, read and written only inside blocks synchronized on
 * the instance, links invalidateAll, hasPendingBindings and executeBindings: the first sets it,
 * the second reads it and the third clears it.
 */
package com.garlano.teslakotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    /**
     * Null because no included layouts are mapped; it goes to mapBindings as the second lookup
     * table beside sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps each view id to its index in the bindings array. Indices run from 1 to 52 with no gaps
     * or repeats, leaving index 0 for the root layout, so a view added here needs a new index, a
     * larger array size in the public constructor and a matching cast in the private one.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_guideline, 1);
        sViewsWithIds.put(R.id.second_guideline, 2);
        sViewsWithIds.put(R.id.third_guideline, 3);
        sViewsWithIds.put(R.id.linearLayout, 4);
        sViewsWithIds.put(R.id.display_name, 5);
        sViewsWithIds.put(R.id.update_date, 6);
        sViewsWithIds.put(R.id.linearLayout6, 7);
        // For example, battery_ic is put at 8, so mapBindings stores that view in bindings[8],
        // which the private constructor casts to ImageView and passes as the third view argument.
        sViewsWithIds.put(R.id.battery_ic, 8);
        sViewsWithIds.put(R.id.battery_percentage, 9);
        sViewsWithIds.put(R.id.plugged_state_text, 10);
        sViewsWithIds.put(R.id.linearLayout3, 11);
        sViewsWithIds.put(R.id.distance_value, 12);
        sViewsWithIds.put(R.id.distance_range, 13);
        sViewsWithIds.put(R.id.car_image, 14);
        sViewsWithIds.put(R.id.linearLayout4, 15);
        sViewsWithIds.put(R.id.air_condition_btn, 16);
        sViewsWithIds.put(R.id.decrease_temp_btn, 17);
        sViewsWithIds.put(R.id.air_condition_temp_text, 18);
        sViewsWithIds.put(R.id.increase_temp_btn, 19);
        sViewsWithIds.put(R.id.imageView, 20);
        sViewsWithIds.put(R.id.inside_temp_text, 21);
        sViewsWithIds.put(R.id.outside_temp_text, 22);
        sViewsWithIds.put(R.id.outside_tempe_ic, 23);
        sViewsWithIds.put(R.id.first_horizontal_bar_img, 24);
        sViewsWithIds.put(R.id.second_horizontal_bar_img, 25);
        sViewsWithIds.put(R.id.third_horizontal_bar_img, 26);
        sViewsWithIds.put(R.id.first_vertical_bar_img, 27);
        sViewsWithIds.put(R.id.second_vertical_bar_img, 28);
        sViewsWithIds.put(R.id.fourth_vertical_bar_img, 29);
        sViewsWithIds.put(R.id.go_home_btn, 30);
        sViewsWithIds.put(R.id.go_to_work_btn, 31);
        sViewsWithIds.put(R.id.share_car_location_btn, 32);
        sViewsWithIds.put(R.id.home_map, 33);
        sViewsWithIds.put(R.id.open_frunk_btn, 34);
        sViewsWithIds.put(R.id.unlock_doors_btn, 35);
        sViewsWithIds.put(R.id.open_trunk_btn, 36);
        sViewsWithIds.put(R.id.first_vertical_divider, 37);
        sViewsWithIds.put(R.id.second_vertical_divider, 38);
        sViewsWithIds.put(R.id.first_btn_guideline, 39);
        sViewsWithIds.put(R.id.second_btn_guideline, 40);
        sViewsWithIds.put(R.id.schematic_car_img, 41);
        sViewsWithIds.put(R.id.first_grey_horizontal_bar_img, 42);
        sViewsWithIds.put(R.id.third_grey_horizontal_bar_img, 43);
        sViewsWithIds.put(R.id.unlock_doors_start_car_btn, 44);
        sViewsWithIds.put(R.id.fifth_vertical_bar_img, 45);
        sViewsWithIds.put(R.id.start_car_btn, 46);
        sViewsWithIds.put(R.id.fourth_horizontal_bar_img, 47);
        sViewsWithIds.put(R.id.fifth_horizontal_bar_img, 48);
        sViewsWithIds.put(R.id.sixth_horizontal_bar_img, 49);
        sViewsWithIds.put(R.id.sixth_vertical_bar_img, 50);
        sViewsWithIds.put(R.id.name_update_guideline, 51);
        sViewsWithIds.put(R.id.battery_state_guideline, 52);
    }

    /**
     * The size 53 is one more than the highest index in sViewsWithIds (52), so every mapped index
     * is in range, with slot 0 holding the root view.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    /**
     * Casts must line up with FragmentHomeBinding's constructor parameters one by one, and a cast
     * fails with ClassCastException if the view at that id has another type. The 0 after the root
     * is the count of observed local fields.
     */
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[52]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[45]
            , (androidx.constraintlayout.widget.Guideline) bindings[39]
            , (android.widget.ImageView) bindings[42]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[37]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.gms.maps.MapView) bindings[33]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[51]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[36]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[41]
            , (androidx.constraintlayout.widget.Guideline) bindings[40]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[28]
            , (androidx.constraintlayout.widget.Guideline) bindings[38]
            , (android.widget.Button) bindings[32]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.Button) bindings[46]
            , (android.widget.ImageView) bindings[43]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[44]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the root layout's view tag once its reference is held, and setRootTag then
        // attaches this binding to the root view so it can be found from that view.
        this.homeConstraintLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the rebind it requests sees a fully
        // built binding.
        invalidateAll();
    }

    /**
     * Sets the flags to 1 rather than all ones; any nonzero value marks a rebind as pending. It
     * then asks the framework to schedule one.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction onward, because the flags start at all ones and the constructor
     * narrows them to 1. It stays true until executeBindings resets them to 0.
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
     * Accepts every variable id and value, stores neither, and returns true in each case.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false for every field change, so no change notification marks the binding dirty; the
     * constructor registers zero local fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags in one synchronized block. An invalidateAll that races with it
     * either lands before the reset and is cleared by this pass, or lands after it and leaves the
     * flags nonzero for the next pass.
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
