/*
 * Builds the statistics binding from a twenty-slot array filled by mapBindings. Slot 0 is the root
 * ScrollView, and slots 1 to 19 are the views with ids, numbered in layout order. The private
 * constructor reorders those slots into the base class's alphabetical parameters. No expressions
 * exist, so the dirty flag is only set and cleared.
 */
package com.garlano.teslakotlin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlano.teslakotlin.R;

/**
 * Binds the fragment_statistics layout's views by index. It has no variables and no observable
 * fields.
 */
public class FragmentStatisticsBindingImpl extends FragmentStatisticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run through the layout: the radio group at 1 and the three buttons at 2 to 4. Then
        // come wrapper, title and chart for each chart in turn, from distance at 5 to 7 to savings
        // at 17 to 19.
        sViewsWithIds.put(R.id.daily_weekly_monthly_button_view, 1);
        sViewsWithIds.put(R.id.day_radio_btn, 2);
        sViewsWithIds.put(R.id.week_radio_btn, 3);
        sViewsWithIds.put(R.id.month_radio_btn, 4);
        sViewsWithIds.put(R.id.distance_chart_wrapper, 5);
        sViewsWithIds.put(R.id.distance_chart_main_title, 6);
        sViewsWithIds.put(R.id.distance_chart, 7);
        sViewsWithIds.put(R.id.energy_added_chart_wrapper, 8);
        sViewsWithIds.put(R.id.energy_added_chart_main_title, 9);
        sViewsWithIds.put(R.id.energy_added_chart, 10);
        sViewsWithIds.put(R.id.energy_spent_chart_wrapper, 11);
        sViewsWithIds.put(R.id.energy_spent_chart_main_title, 12);
        sViewsWithIds.put(R.id.energy_spent_chart, 13);
        sViewsWithIds.put(R.id.energy_costs_chart_wrapper, 14);
        sViewsWithIds.put(R.id.energy_costs_chart_main_title, 15);
        sViewsWithIds.put(R.id.energy_costs_chart, 16);
        sViewsWithIds.put(R.id.savings_chart_wrapper, 17);
        sViewsWithIds.put(R.id.savings_chart_main_title, 18);
        sViewsWithIds.put(R.id.savings_chart, 19);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentStatisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the root plus the 19 ids above; a slot index at or over this count would fall
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentStatisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced example: energyCostsChart comes before energySpentChart in the parameters, so it
        // reads bindings[16] and energySpentChart reads bindings[13], though spent comes before
        // costs in the layout.
        super(bindingComponent, root, 0
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (com.github.mikephil.charting.charts.BarChart) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.github.mikephil.charting.charts.BarChart) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.github.mikephil.charting.charts.BarChart) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (com.github.mikephil.charting.charts.BarChart) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[4]
            , (com.github.mikephil.charting.charts.BarChart) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RadioButton) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the layout tag the mapper checked, then the binding is stored on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single flag bit; requestRebind schedules executeBindings.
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
        // No variables: any id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is all the work; there are no views to update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
